package com.zendarix.helper;

/**
 * A service (id, name) offered in the add-appointment form.
 */
public class Services {
    private int id;
    private String name;

    public Services(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
