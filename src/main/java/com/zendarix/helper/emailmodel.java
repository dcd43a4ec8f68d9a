package com.zendarix.helper;

/**
 * A customer e-mail address in the suggestion list of the add-appointment form.
 */
public class emailmodel {
    private String str_email;

    public String getStr_email() {
        return str_email;
    }

    public void setStr_email(String str_email) {
        this.str_email = str_email;
    }
}
