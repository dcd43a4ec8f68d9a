package com.zendarix.helper;

/**
 * A subscription package from the server: its id, its tag (such as "Basic") and its monthly and
 * yearly prices.
 */
public class package_model {

    String id;
    String tag;
    String monthly;
    String yearly;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getYearly() {
        return yearly;
    }

    public void setYearly(String yearly) {
        this.yearly = yearly;
    }
}
