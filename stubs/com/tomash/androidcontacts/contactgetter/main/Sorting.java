// Stand-in for the android-contacts library (com.tomash.androidcontacts), which no registry serves:
// only what the app calls. The order of the contacts list.
package com.tomash.androidcontacts.contactgetter.main;

import android.provider.ContactsContract;

public enum Sorting {
    BY_DISPLAY_NAME_ASC(ContactsContract.Contacts.DISPLAY_NAME + " ASC");

    private final String order;

    Sorting(String order) {
        this.order = order;
    }

    public String getSorting() {
        return order;
    }
}
