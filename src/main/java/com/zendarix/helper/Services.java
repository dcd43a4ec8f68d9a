package com.zendarix.helper;

/**
 * A service (id, name) offered in the add-appointment form.
 */
public class Services extends Countries {

    public Services(int id, String name) {
        super(id, name);
    }
}
