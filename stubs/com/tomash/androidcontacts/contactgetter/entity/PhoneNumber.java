// Stand-in for the android-contacts library (com.tomash.androidcontacts), which no registry serves:
// only what the app calls. One phone number of a device contact.
package com.tomash.androidcontacts.contactgetter.entity;

public class PhoneNumber {

    private final String mainData;

    public PhoneNumber(String mainData) {
        this.mainData = mainData;
    }

    public String getMainData() {
        return mainData;
    }
}
