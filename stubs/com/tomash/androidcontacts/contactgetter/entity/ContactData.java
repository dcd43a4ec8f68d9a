// Stand-in for the android-contacts library (com.tomash.androidcontacts), which no registry serves:
// only what the app calls. A device contact: its id, display name and phone numbers.
package com.tomash.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

public class ContactData {

    private final int contactId;
    private final String compositeName;
    private final List<PhoneNumber> phoneList = new ArrayList<PhoneNumber>();

    public ContactData(int contactId, String compositeName) {
        this.contactId = contactId;
        this.compositeName = compositeName;
    }

    public int getContactId() {
        return contactId;
    }

    public String getCompositeName() {
        return compositeName;
    }

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }
}
