/*
 * Pairs a contact's name and number as two Strings. Both are null until set, and same-package code
 * may also reach the fields directly.
 */
package com.zendarix.helper;

public class ContactsModel  {


    String str_name,str_number;

    public String getStr_name() {
        return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String getStr_number() {
        return str_number;
    }

    public void setStr_number(String str_number) {
        this.str_number = str_number;
    }

}
