/*
 * Keeps the four strings of one like exactly as the caller set them, and the getters return them
 * unchanged; nothing is parsed or formatted here.
 */
package com.zendarix.helper;

/**
 * One person who liked a social post, as URL_get_expert_news_likes lists it.
 */
public class news_like_model {

    /**
     * Package-private, and null until set.
     */
    String str_firstname;
    String str_lastname;
    String str_imagename;
    /**
     * The date and time stay as text, in whatever form the setter received them.
     */
    String str_datetime;

    public String getStr_firstname() {
        return str_firstname;
    }

    public void setStr_firstname(String str_firstname) {
        this.str_firstname = str_firstname;
    }

    public String getStr_lastname() {
        return str_lastname;
    }

    public void setStr_lastname(String str_lastname) {
        this.str_lastname = str_lastname;
    }

    public String getStr_imagename() {
        return str_imagename;
    }

    public void setStr_imagename(String str_imagename) {
        this.str_imagename = str_imagename;
    }

    public String getStr_datetime() {
        return str_datetime;
    }

    public void setStr_datetime(String str_datetime) {
        this.str_datetime = str_datetime;
    }
}
