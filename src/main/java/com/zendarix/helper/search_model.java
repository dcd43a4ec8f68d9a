/*
 * Holds a single description string, which is null until setDescription is called.
 */
package com.zendarix.helper;

public class search_model {

    String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
