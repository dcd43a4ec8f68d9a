/*
 * Holds three strings for one entry (an id, a summary and a time zone), which are set and read
 * through plain accessors with no parsing or checks.
 */
package com.zendarix.helper;

public class googlegetdatamodel {

    /**
     * Package-private, and null until set.
     */
    String str_googleid;
    String str_googlesummary;
    String str_googletimezone;

    public String getStr_googleid() {
        return str_googleid;
    }

    public void setStr_googleid(String str_googleid) {
        this.str_googleid = str_googleid;
    }

    public String getStr_googlesummary() {
        return str_googlesummary;
    }

    public void setStr_googlesummary(String str_googlesummary) {
        this.str_googlesummary = str_googlesummary;
    }

    public String getStr_googletimezone() {
        return str_googletimezone;
    }

    public void setStr_googletimezone(String str_googletimezone) {
        this.str_googletimezone = str_googletimezone;
    }
}
