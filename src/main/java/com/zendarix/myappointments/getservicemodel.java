/*
 * Plain holder for one service's values. Each value is a String with a getter and setter pair,
 * with no conversion or checks.
 */
package com.zendarix.myappointments;

/**
 * Every field starts as null, so a getter returns null until its setter has run. str_service_cost
 * and str_service_min_needed stay text, so any arithmetic on them needs parsing first.
 */
public class getservicemodel {
    String str_service_id;
    String str_service_name;
    String str_service_min_needed;
    String str_service_cost;
    String str_service_active;
    String str_service_type;

    public String getStr_service_id() {
        return str_service_id;
    }

    public void setStr_service_id(String str_service_id) {
        this.str_service_id = str_service_id;
    }

    public String getStr_service_name() {
        return str_service_name;
    }

    public void setStr_service_name(String str_service_name) {
        this.str_service_name = str_service_name;
    }

    public String getStr_service_min_needed() {
        return str_service_min_needed;
    }

    public void setStr_service_min_needed(String str_service_min_needed) {
        this.str_service_min_needed = str_service_min_needed;
    }

    public String getStr_service_cost() {
        return str_service_cost;
    }

    public void setStr_service_cost(String str_service_cost) {
        this.str_service_cost = str_service_cost;
    }

    public String getStr_service_active() {
        return str_service_active;
    }

    public void setStr_service_active(String str_service_active) {
        this.str_service_active = str_service_active;
    }
    public String getStr_service_type() {
        return str_service_type;
    }

    public void setStr_service_type(String str_service_type) {
        this.str_service_type = str_service_type;
    }
}
