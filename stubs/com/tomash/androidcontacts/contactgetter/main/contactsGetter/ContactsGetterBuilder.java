// Stand-in for the android-contacts library (com.tomash.androidcontacts), which no registry serves:
// only what the app calls. Reads the device contacts (ContactsContract; needs READ_CONTACTS), each
// with its phone numbers, optionally only those that have a phone, in the given order.
package com.tomash.androidcontacts.contactgetter.main.contactsGetter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;
import com.tomash.androidcontacts.contactgetter.main.Sorting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads contact ids and names (a null name becomes "") in the chosen order into an
 * insertion-ordered map, optionally only contacts flagged as having a phone; then scans each phone
 * row, attaching non-null numbers to contacts already in the map, and with onlyWithPhones drops
 * those still without numbers.
 */
public class ContactsGetterBuilder {

    private final Context context;
    private boolean onlyWithPhones;
    private Sorting sorting = Sorting.BY_DISPLAY_NAME_ASC;

    public ContactsGetterBuilder(Context context) {
        this.context = context;
    }

    public ContactsGetterBuilder onlyWithPhones() {
        onlyWithPhones = true;
        return this;
    }

    public ContactsGetterBuilder setSortOrder(Sorting sortOrder) {
        sorting = sortOrder;
        return this;
    }

    public List<ContactData> buildList() {
        ContentResolver resolver = context.getContentResolver();
        Map<Integer, ContactData> contacts = new LinkedHashMap<Integer, ContactData>();
        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                onlyWithPhones ? ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1" : null, null,
                sorting.getSorting());
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String name = c.getString(1);
                    contacts.put(c.getInt(0), new ContactData(c.getInt(0), name == null ? "" : name));
                }
            } finally {
                c.close();
            }
        }
        Cursor p = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (p != null) {
            try {
                while (p.moveToNext()) {
                    ContactData contact = contacts.get(p.getInt(0));
                    if (contact != null && p.getString(1) != null) {
                        contact.getPhoneList().add(new PhoneNumber(p.getString(1)));
                    }
                }
            } finally {
                p.close();
            }
        }
        List<ContactData> list = new ArrayList<ContactData>();
        for (ContactData contact : contacts.values()) {
            if (!onlyWithPhones || !contact.getPhoneList().isEmpty()) list.add(contact);
        }
        return list;
    }
}
