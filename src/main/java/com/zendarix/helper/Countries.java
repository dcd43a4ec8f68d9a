package com.zendarix.helper;

/**
 * A country (id, name) of the customer address in the add-appointment form; States and Services
 * have the same shape.
 */
public class Countries {
    private int id;
    private String name;

    public Countries(int id, String name) {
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
