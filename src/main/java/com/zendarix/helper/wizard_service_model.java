package com.zendarix.helper;

/**
 * One service row of the set-up wizard: id, name, duration as hours (hour) and the minutes left
 * over (time), price and the number of team members who deliver it.
 */
public class wizard_service_model {

    String service_id;
    String service_name;
    String time;
    String hour;
    String price;
    String member;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }
}
