package com.zendarix.helper;

/**
 * A country of the Stripe set-up list in the wizard's payment page: its id and name.
 */
public class wizard_currency_model {

    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
