/*
 * Carries one comment's fields as strings from the code that fills them through the setters to the
 * code that reads them through the getters; nothing is parsed, checked or converted here.
 */
package com.zendarix.helper;

/**
 * One comment on a social post, as URL_get_comment lists it.
 */
public class comment_model {

    /**
     * The fields are package-private, so other classes in com.zendarix.helper can reach them
     * directly; each one stays null until its setter runs.
     */
    String str_id;
    String str_str_name;
    String str_lastname;
    String str_comment;
    String str_userimage;
    String str_date;
    /**
     * Kept as text like every other field here, even where the value is an id.
     */
    String str_expertid;
    String str_type;

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getStr_str_name() {
        return str_str_name;
    }

    public void setStr_str_name(String str_str_name) {
        this.str_str_name = str_str_name;
    }

    public String getStr_lastname() {
        return str_lastname;
    }

    public void setStr_lastname(String str_lastname) {
        this.str_lastname = str_lastname;
    }

    public String getStr_comment() {
        return str_comment;
    }

    public void setStr_comment(String str_comment) {
        this.str_comment = str_comment;
    }

    public String getStr_userimage() {
        return str_userimage;
    }

    public void setStr_userimage(String str_userimage) {
        this.str_userimage = str_userimage;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getStr_expertid() {
        return str_expertid;
    }

    public void setStr_expertid(String str_expertid) {
        this.str_expertid = str_expertid;
    }

    public String getStr_type() {
        return str_type;
    }

    public void setStr_type(String str_type) {
        this.str_type = str_type;
    }
}
