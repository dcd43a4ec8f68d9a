package com.zendarix.helper;

/**
 * A state (id, name) of the customer address in the add-appointment form.
 */
public class States extends Countries {

    public States(int id, String name) {
        super(id, name);
    }
}
