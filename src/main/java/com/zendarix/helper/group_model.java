/*
 * Nothing here is parsed or validated; counts, costs and the selection flag all stay as the text
 * the caller set.
 */
package com.zendarix.helper;

/**
 * A customer group (id, name, number of persons, "0"/"1" selection flag), or an SMS plan (g_id, credit_sms, sms_cost).
 */
public class group_model {

    /**
     * Both field sets share one class, and whichever set a caller does not fill stays null.
     * str_gcheck is text, so test it with equals("1") and not with ==.
     */
    String groupId, g_name, g_person, str_gcheck, g_id, credit_sms, sms_cost;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_person() {
        return g_person;
    }

    public void setG_person(String g_person) {
        this.g_person = g_person;
    }

    public String getStr_gcheck() {
        return str_gcheck;
    }

    public void setStr_gcheck(String str_gcheck) {
        this.str_gcheck = str_gcheck;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getCredit_sms() {
        return credit_sms;
    }

    public void setCredit_sms(String credit_sms) {
        this.credit_sms = credit_sms;
    }

    public String getSms_cost() {
        return sms_cost;
    }

    public void setSms_cost(String sms_cost) {
        this.sms_cost = sms_cost;
    }
}
