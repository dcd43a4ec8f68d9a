/*
 * Holds one appointment's details as plain String fields, each with its own getter and setter.
 * Nothing is parsed, checked or converted here, so dates, times, durations and flags come back
 * exactly as the caller stored them. Values go in through the 23-argument constructor or through
 * the setters. Five fields (photo, outcoll, tracking, ETA and availability) are not constructor
 * arguments and can only be filled through their setters.
 */
package com.zendarix.helper;

public class AppointmentTime {
    /**
     * Every field is a String, including dates, times, duration and the flag-like fields such as
     * active and is_repeated, so readers must parse them themselves. A field that is never set
     * stays null.
     */
    private String time, appointment_id, isappointment_present, appointment_type, name, description, appointment_date, start_time, end_time,
            active, customer_name, duration, repeat_on, is_repeated, repeat_end, day, thankyounote, service_type, appointment_in_progress,
            cus_email, created_by_id1, created_by_type;

    /**
     * cus_phone is filled by the full constructor, but cus_photo is not and stays null until
     * setCus_photo is called.
     */
    private String cus_photo, cus_phone;

    public String getCus_photo() {
        return cus_photo;
    }

    public void setCus_photo(String cus_photo) {
        this.cus_photo = cus_photo;
    }

    /**
     * outcoll is not a constructor argument, so it is null unless setOutcoll has been called.
     */
    private String outcoll;

    public String getOutcoll() {
        return outcoll;
    }

    public void setOutcoll(String outcoll) {
        this.outcoll = outcoll;
    }

    public String getIs_tracking() {
        return is_tracking;
    }

    public void setIs_tracking(String is_tracking) {
        this.is_tracking = is_tracking;
    }

    /**
     * This field is declared after its accessors, which is legal because Java fields are visible
     * across the whole class whatever their position.
     */
    private String is_tracking;


    public String getIs_eta() {
        return Is_eta;
    }

    public void setIs_eta(String is_eta) {
        Is_eta = is_eta;
    }

    public String getIs_available() {
        return is_available;
    }

    public void setIs_available(String is_available) {
        this.is_available = is_available;
    }

    /**
     * Neither field is set by the full constructor; both stay null until their setters run.
     */
    private String Is_eta, is_available;

    /**
     * Leaves every field null, so the object is meant to be filled through the setters.
     */
    public AppointmentTime() {
    }

    /**
     * All arguments are Strings and are matched by position, so swapped values still compile. Note
     * that repeat_end comes before is_repeated and repeat_on, the reverse of the field declaration
     * order, and cus_phone sits between cus_email and created_by_id1.
     */
    public AppointmentTime(String time, String appointment_id, String isappointment_present, String appointment_type, String name, String description,
                           String appointment_date, String start_time, String end_time, String active, String customer_name,
                           String duration, String repeat_end, String is_repeated, String repeat_on, String day, String thankyounote,
                           String service_type, String appointment_in_progress, String cus_email, String cus_phone,
                           String created_by_id1, String created_by_type) {

        this.time = time;
        this.appointment_id = appointment_id;
        this.isappointment_present = isappointment_present;
        this.appointment_type = appointment_type;
        this.name = name;
        this.description = description;
        this.appointment_date = appointment_date;
        this.start_time = start_time;
        this.end_time = end_time;
        this.active = active;
        this.customer_name = customer_name;
        this.duration = duration;
        this.repeat_end = repeat_end;
        this.is_repeated = is_repeated;
        this.repeat_on = repeat_on;
        this.day = day;
        this.thankyounote = thankyounote;
        this.service_type = service_type;
        this.appointment_in_progress = appointment_in_progress;
        this.cus_email = cus_email;
        this.cus_phone = cus_phone;
        this.created_by_id1 = created_by_id1;
        this.created_by_type = created_by_type;
    }

    /**
     * From here on most accessors keep the field's lower-case spelling after get or set
     * (getcreated_by_type, not getCreated_by_type), so callers must use these exact names.
     */
    public String getcreated_by_type() {
        return created_by_type;
    }

    public void setcreated_by_type(String created_by_type) {
        this.created_by_type = created_by_type;
    }

    public String getcreated_by_id1() {
        return created_by_id1;
    }

    public void setcreated_by_id1(String created_by_id1) {
        this.created_by_id1 = created_by_id1;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getappointment_id() {
        return appointment_id;
    }

    public void setappointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getIsappointment_present() {
        return isappointment_present;
    }

    public void setIsappointment_present(String isappointment_present) {
        this.isappointment_present = isappointment_present;
    }

    public String getappointment_type() {
        return appointment_type;
    }

    public void setappointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getappointment_date() {
        return appointment_date;
    }

    public void setappointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getstart_time() {
        return start_time;
    }

    public void setstart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getend_time() {
        return end_time;
    }

    public void setend_time(String end_time) {
        this.end_time = end_time;
    }

    public String getactive() {
        return active;
    }

    public void setactive(String active) {
        this.active = active;
    }

    public String getcustomer_name() {
        return customer_name;
    }

    public void setcustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getduration() {
        return duration;
    }

    public void setduration(String duration) {
        this.duration = duration;
    }

    public String getrepeat_end() {
        return repeat_end;
    }

    public void setrepeat_end(String repeat_end) {
        this.repeat_end = repeat_end;
    }

    public String getrepeat_on() {
        return repeat_on;
    }

    public void setrepeat_on(String repeat_on) {
        this.repeat_on = repeat_on;
    }

    public String getis_repeated() {
        return is_repeated;
    }

    public void setis_repeated(String is_repeated) {
        this.is_repeated = is_repeated;
    }

    public String getday() {
        return day;
    }

    public void setday(String day) {
        this.day = day;
    }

    public String getthankyounote() {
        return thankyounote;
    }

    public void setthankyounote(String thankyounote) {
        this.thankyounote = thankyounote;
    }

    public String getservice_type() {
        return service_type;
    }

    public void setservice_type(String service_type) {
        this.service_type = service_type;
    }

    public String getappointment_in_progress() {
        return appointment_in_progress;
    }

    public void setappointment_in_progress(String appointment_in_progress) {
        this.appointment_in_progress = appointment_in_progress;
    }

    public String getcus_email() {
        return cus_email;
    }

    /**
     * Stores the address as given; no format check is made.
     */
    public void setcus_email(String cus_email) {
        this.cus_email = cus_email;

    }

    public String getcus_phone() {
        return cus_phone;
    }

    public void setcus_phone(String cus_phone) {
        this.cus_phone = cus_phone;
    }
}
