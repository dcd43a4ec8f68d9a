package com.zendarix.helper;

/**
 * A phone contact in the group pickers: name, number and a "0"/"1" selection flag.
 */
public class mycontact_modal {

    String name, number, strcheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStrcheck() {
        return strcheck;
    }

    public void setStrcheck(String strcheck) {
        this.strcheck = strcheck;
    }
}
