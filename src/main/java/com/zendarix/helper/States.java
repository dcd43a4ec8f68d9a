package com.zendarix.helper;

/**
 * A state (id, name) of the customer address in the add-appointment form.
 */
public class States {
    private int id;
    private String name;

    public States(int id, String name) {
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
