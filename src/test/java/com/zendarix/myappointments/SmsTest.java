/*
 * Covers the SMS marketing screens: customer groups built from booked customers or phone contacts,
 * messages sent to groups or chosen contacts, and the two SMS plan screens. Everything is driven
 * by clicks under Robolectric against the store behind StandIn.server(). setUp signs up a fresh
 * owner, writes the login preferences the screens read, grants contact access and registers
 * PhoneContacts as the contacts provider. Helpers either create data directly through StandIn
 * (customer, group) or follow started activities (next, fromHub) and wait for lists filled over
 * the network (loaded). Tests then compare what the screens show with what the store kept.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import server.Store;

/** Customer groups, text messages to groups or chosen contacts, and SMS plans. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    /** The phone's contacts, served as the device's contacts provider would: id, name, number. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each entry is id, display name, number; the first number carries a country prefix,
         * brackets and spaces, the second only dashes, so tests can see which form the app stores
         * (5550109999 for the first).
         */
        static final String[][] PEOPLE = {{"1", "Dee Fox", "+1 (555) 010-9999"}, {"2", "Eli Gray", "555-010-8888"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One provider answers both the contact list query and the per-contact phone query,
            // and the URI prefix tells the two apart.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(phones
                    ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Contact queries list every person with HAS_PHONE_NUMBER 1, so the app goes on to ask
            // for numbers; phone queries return only the person whose id equals args[0], e.g. args
            // {"2"} yields 555-010-8888, so args must not be null there.
            for (String[] p : PEOPLE) {
                if (!phones) c.addRow(new Object[]{p[0], p[1], 1});
                else if (p[0].equals(args[0])) c.addRow(new Object[]{p[2]});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Store store;
    private Store.Account owner;
    /**
     * Created by the first customer() call in a test and reused, so every booking in that test is
     * for the same service.
     */
    private Store.Service service;

    @Before
    public void setUp() throws Exception {
        store = StandIn.server().store;
        owner = StandIn.signUp("sms" + System.nanoTime() + "@shop.test");
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // clear() drops whatever earlier tests left in MyPref before the owner's uid and company
        // id are written, and commit() writes synchronously so screens built next already see
        // them.
        pref.edit().clear().putString("key_uid", owner.uid).putString("key_company_id", owner.companyId)
                .putString("is_finish", "YES").commit();
        // Once registered under ContactsContract.AUTHORITY, PhoneContacts answers the contact
        // screens' queries in place of the device's contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    /** A customer with a phone number, booked tomorrow at the time through the stand-in's calls. */
    private void customer(String name, String phone, String time) {
        if (service == null) service = StandIn.addService(owner.companyId, "Haircut", 30, "40");
        // The email is built from the name, e.g. "First Last" becomes first.last%40mail.test,
        // where %40 is an encoded @, and the name itself is URL-encoded for the form.
        StandIn.book(owner.uid, service, LocalDate.now().plusDays(1), time, "email="
                + name.replace(' ', '.').toLowerCase() + "%40mail.test&name=" + StandIn.enc(name) + "&contact_number=" + phone);
    }

    /** A group made through the stand-in's updateGroup call, as activity_select_contact_for_group makes it. */
    private Store.SmsGroup group(String name, String contactsJson) {
        // An empty groupId makes the call create a new group rather than update one; contacts is
        // the same JSON list of name and Phone that the picker sends.
        StandIn.post(AppConfig.updateGroup, "groupId=&groupName=" + StandIn.enc(name) + "&userId=" + owner.uid
                + "&contacts=" + StandIn.enc(contactsJson) + "&secure_key=k");
        // The new group is taken as the last of the owner's groups in store order.
        return groups().get(groups().size() - 1);
    }

    private List<Store.SmsGroup> groups() {
        List<Store.SmsGroup> out = new ArrayList<>();
        // smsGroups holds groups of every company, so the owner's are picked out by companyId,
        // keeping store order.
        for (Store.SmsGroup g : store.smsGroups) if (g.companyId.equals(owner.companyId)) out.add(g);
        return out;
    }

    private List<String> phones(List<Store.SmsContact> contacts) {
        List<String> out = new ArrayList<>();
        for (Store.SmsContact c : contacts) out.add(c.phone);
        return out;
    }

    /** The screen the activity starts next (waiting for Volley), opened with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // StandIn.next waits for the activity that from started; a null means nothing was started
        // and fails here rather than later.
        Intent i = StandIn.next(from);
        assertNotNull(i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // The screen is built with the started intent, so it receives exactly the extras the app
        // passed.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static <T extends Activity> T fromHub(int button, Class<T> screen) {
        // Each call builds a new hub, taps one of its buttons and returns the screen that button
        // opened.
        activity_sms_marketing hub = Robolectric.buildActivity(activity_sms_marketing.class).setup().get();
        hub.findViewById(button).performClick();
        return next(hub, screen);
    }

    private static ListView loaded(Activity a, int list, int rows) {
        ListView l = a.findViewById(list);
        // Waits until the adapter exists and reports exactly rows items; any other count fails the
        // test once the wait limit of 10000 runs out.
        assertTrue(StandIn.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == rows, 10000));
        return l;
    }

    private static View row(ListView l, int i) {
        // Rows are inflated fresh from the adapter with no recycled view, so they exist even
        // though the ListView was never laid out.
        return l.getAdapter().getView(i, null, l);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ---- customer groups

    @Test
    public void groupMadeFromTwoCustomersComesBackInTheGroupList() throws Exception {
        // Two bookings give the owner two customers, which is what the My Contacts list then
        // shows.
        customer("Bea Cole", "5550101", "10:00 AM");
        customer("Cal Dunn", "5550102", "11:00 AM");
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        home.findViewById(R.id.btn_smsmarketing).performClick();
        activity_sms_marketing hub = next(home, activity_sms_marketing.class);
        hub.findViewById(R.id.btn_manage_group).performClick();
        activity_manage_group list = next(hub, activity_manage_group.class);

        list.findViewById(R.id.create_group).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // Saving with no name only shows a toast; the dialog stays open for the second try below.
        name.findViewById(R.id.rel_YES).performClick();
        assertEquals("Please enter group name.", StandIn.toastText());
        ((EditText) name.findViewById(R.id.txt_exer_complet)).setText("Regulars");
        // With a name entered, the dialog opens the contact picker.
        name.findViewById(R.id.rel_YES).performClick();
        activity_select_contact_for_group pick = next(list, activity_select_contact_for_group.class);
        // Next with no contact chosen is refused with a toast.
        pick.findViewById(R.id.btn_next).performClick();
        assertEquals("Select your contact.", StandIn.toastText());
        pick.findViewById(R.id.rel_MyContacts).performClick();
        ListView customers = loaded(pick, R.id.lst_myCustomer, 2);
        // Clicking both rows selects both customers for the group.
        row(customers, 0).performClick();
        row(customers, 1).performClick();
        pick.findViewById(R.id.btn_next).performClick();

        // Next saves the group and returns to the group list, which reloads from the server.
        activity_manage_group back = next(pick, activity_manage_group.class);
        assertEquals("Group Regulars created.", StandIn.toastText());
        View shown = row(loaded(back, R.id.lst_group, 1), 0);
        assertEquals("Regulars", text(shown, R.id.txt_groupname));
        // The person count shown equals the two members stored.
        assertEquals("2 persons", text(shown, R.id.txt_person));
        // Members are stored by phone number in the order they were picked.
        assertEquals(List.of("5550101", "5550102"), phones(groups().get(0).members));
    }

    @Test
    public void editingAGroupRemovesOneContactAndAddsOneFromThePhone() throws Exception {
        // The group is made directly so the test starts at the edit screen.
        Store.SmsGroup g = group("Regulars", "[{\"name\":\"Bea Cole\",\"Phone\":\"5550101\"},{\"name\":\"Cal Dunn\",\"Phone\":\"5550102\"}]");
        activity_manage_group list = fromHub(R.id.btn_manage_group, activity_manage_group.class);
        row(loaded(list, R.id.lst_group, 1), 0).findViewById(R.id.mng_grp_pop).performClick();
        // Chooses Edit from the row's popup menu.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.edit_menu, 0);
        activity_manage_group_to_edit edit = next(list, activity_manage_group_to_edit.class);
        // The edit screen's title sits in the view with id repeatgap.
        assertEquals("Edit Group: Regulars", text(edit.getWindow().getDecorView(), R.id.repeatgap));

        // Deletes the first member after confirming; g is the store's own object, so its members
        // list shows the removal directly.
        row(loaded(edit, R.id.lst_group, 2), 0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_YES).performClick();
        StandIn.awaitToast("Contact removed from Regulars.");
        loaded(edit, R.id.lst_group, 1);
        assertEquals(List.of("5550102"), phones(g.members));

        edit.findViewById(R.id.btn_next).performClick();
        Add_contact_from_group add = next(edit, Add_contact_from_group.class);
        // The phone list shows both PhoneContacts people.
        ListView phone = loaded(add, R.id.lst_phoneContact, 2);
        View dee = row(phone, 0);
        assertEquals("5550109999", text(dee, R.id.txt_person)); // "+1 (555) 010-9999" as the app keeps it
        dee.performClick();
        add.findViewById(R.id.btn_next).performClick();
        activity_manage_group_to_edit after = next(add, activity_manage_group_to_edit.class);
        assertEquals("1 contact added to Regulars.", StandIn.toastText());
        // The edit screen is reopened with act set to addcontact.
        assertEquals("addcontact", after.getIntent().getStringExtra("act"));
        // The added number is appended after the remaining member, in the stored digits-only form.
        assertEquals(List.of("5550102", "5550109999"), phones(g.members));
        loaded(after, R.id.lst_group, 2);
    }

    @Test
    public void deletedGroupLeavesTheListEmpty() throws Exception {
        group("Regulars", "[{\"name\":\"Bea Cole\",\"Phone\":\"5550101\"}]");
        activity_manage_group list = fromHub(R.id.btn_manage_group, activity_manage_group.class);
        row(loaded(list, R.id.lst_group, 1), 0).findViewById(R.id.mng_grp_pop).performClick();
        // Delete does not remove at once: it shows an in-screen panel naming the group (through
        // the public field txt_groupname1) that must be confirmed.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delet_menu, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.Lin_deletePopUp).getVisibility());
        assertEquals("Regulars", list.txt_groupname1.getText().toString());
        list.findViewById(R.id.Rel_popup_Confirm).performClick();

        View empty = list.findViewById(R.id.txt_alertshow);
        // An emptied list shows txt_alertshow, and the store then holds no group for the company.
        assertTrue(StandIn.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertTrue(groups().isEmpty());
    }

    // ---- text messages

    @Test
    public void messageToTwoGroupsIsStoredForEachMember() throws Exception {
        Store.SmsGroup a = group("Regulars", "[{\"name\":\"Bea Cole\",\"Phone\":\"5550101\"},{\"name\":\"Cal Dunn\",\"Phone\":\"5550102\"}]");
        // The two groups share the number 5550102, so there are four members in all but only three
        // distinct numbers.
        Store.SmsGroup b = group("New", "[{\"name\":\"Cal Dunn\",\"Phone\":\"5550102\"},{\"name\":\"Dee Fox\",\"Phone\":\"5550103\"}]");
        activity_choose_contact choose = fromHub(R.id.btn_send_mesage, activity_choose_contact.class);
        choose.findViewById(R.id.btn_send_group).performClick();
        activity_select_group_send_message pick = next(choose, activity_select_group_send_message.class);
        ListView l = loaded(pick, R.id.lst_group, 2);
        pick.findViewById(R.id.btn_next).performClick();
        assertEquals("Please select atleast one group.", StandIn.toastText());
        row(l, 0).performClick();
        row(l, 1).performClick();
        pick.findViewById(R.id.btn_next).performClick();
        activity_review_receipient review = next(pick, activity_review_receipient.class);
        loaded(review, R.id.lst_contact, 4); // each group's members
        // The review counts each group's members with duplicates included: 2 + 2 = 4.
        assertEquals("Total receipients: 4", ((TextView) review.findViewById(R.id.txt_total_receipient)).getText().toString());
        review.findViewById(R.id.btn_next).performClick();
        activity_sendmessage send = next(review, activity_sendmessage.class);

        send.findViewById(R.id.btn_send).performClick();
        // Send with an empty message is refused.
        assertEquals("Enter your message.", StandIn.toastText());
        ((EditText) send.findViewById(R.id.edt_msg)).setText("20% off this week");
        send.findViewById(R.id.btn_send).performClick();
        next(send, activity_sms_marketing.class);
        // The sent count uses distinct numbers: 5550102 is in both groups, so 4 members become 3
        // recipients.
        assertEquals("Your message has been sent to 3 recipients.", StandIn.toastText());
        Store.SmsMessage m = store.smsMessages.get(store.smsMessages.size() - 1);
        assertEquals("20% off this week", m.text);
        // The message keeps the group ids in selection order and the recipients de-duplicated in
        // first-seen order.
        assertEquals(List.of(a.id, b.id), m.groupIds);
        assertEquals(List.of("5550101", "5550102", "5550103"), phones(m.recipients));
    }

    @Test
    public void messageToChosenPhoneContactsIsStoredWithThem() throws Exception {
        activity_choose_contact choose = fromHub(R.id.btn_send_mesage, activity_choose_contact.class);
        choose.findViewById(R.id.btn_send_contact).performClick();
        activity_contact_from_group pick = next(choose, activity_contact_from_group.class);
        // Both PhoneContacts people are listed for picking.
        ListView l = loaded(pick, R.id.lst_phoneContact, 2);
        pick.findViewById(R.id.btn_next).performClick();
        assertEquals("Select your contact.", StandIn.toastText());
        row(l, 0).performClick();
        row(l, 1).performClick();
        pick.findViewById(R.id.btn_next).performClick();
        activity_sendmessage send = next(pick, activity_sendmessage.class);
        ((EditText) send.findViewById(R.id.edt_msg)).setText("Open on Sunday");
        send.findViewById(R.id.btn_send).performClick();

        next(send, activity_sms_marketing.class);
        assertEquals("Your message has been sent to 2 recipients.", StandIn.toastText());
        Store.SmsMessage m = store.smsMessages.get(store.smsMessages.size() - 1);
        assertEquals(owner.companyId, m.companyId);
        assertEquals("Open on Sunday", m.text);
        // Stored numbers are digits only: "+1 (555) 010-9999" becomes 5550109999 and
        // "555-010-8888" becomes 5550108888, and each recipient keeps the contact's name.
        assertEquals(List.of("5550109999", "5550108888"), phones(m.recipients));
        assertEquals("Dee Fox", m.recipients.get(0).name);
    }

    // ---- SMS plans

    @Test
    public void trialAccountSubscribingToAPlanGetsTheUpgradePrompt() {
        activity_sms_packages plans = fromHub(R.id.btn_sms_plan, activity_sms_packages.class);
        Spinner spinner = plans.findViewById(R.id.spn_plan);
        // The plans arrive from the server, so the test waits for the spinner's adapter before
        // reading it.
        assertTrue(StandIn.idleUntil(() -> spinner.getAdapter() != null, 10000));
        assertEquals(4, spinner.getAdapter().getCount());
        // Position 2 holds Plan 2; selecting it below sets str_subscribe_plan_id to "2".
        assertEquals("Plan 2: 200 SMS Auto Reminder Credit for $20", spinner.getAdapter().getItem(2));
        // txt_cur_plan stays hidden for this newly signed-up owner.
        assertEquals(View.GONE, plans.findViewById(R.id.txt_cur_plan).getVisibility());
        spinner.setSelection(2);
        // Idling lets the spinner's selection listener run before the plan id is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", plans.str_subscribe_plan_id);
        plans.findViewById(R.id.btn_send).performClick();

        // The refusal comes from the server, so the test waits until the upgrade dialog is
        // actually showing.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("SMS plans are not part of the free trial. Upgrade your account to subscribe.",
                text(upgrade.getWindow().getDecorView(), R.id.txt_exer_complet));
        assertEquals("Upgrade", text(upgrade.getWindow().getDecorView(), R.id.txt_YES));
        upgrade.findViewById(R.id.txt_YES).performClick();
        assertEquals(trialexpire_activity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
        // No declined payment is recorded for the company after the refusal.
        assertTrue(store.company(owner.companyId).declinedPayments.isEmpty());
    }

    @Test
    public void changingThePlanIsRefusedAndNothingIsSubscribed() {
        activity_subscription_sms change = fromHub(R.id.btn_change_plan, activity_subscription_sms.class);
        Spinner spinner = change.findViewById(R.id.spn_plan);
        assertTrue(StandIn.idleUntil(() -> spinner.getAdapter() != null, 10000));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On this screen position 1 already maps to plan id "2".
        assertEquals("2", change.str_subscribe_plan_id);
        change.findViewById(R.id.btn_send).performClick();
        // Confirming the change brings back the trial refusal as a toast, and the screen stays
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_YES).performClick();
        StandIn.awaitToast("SMS plans are not part of the free trial. Upgrade your account to subscribe.");
        assertFalse(change.isFinishing());

        // Cancelling is refused too, because the owner has no SMS plan to cancel.
        change.findViewById(R.id.btn_cancel_subscription).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_YES).performClick();
        StandIn.awaitToast("You are not subscribed to any SMS plan.");
        assertFalse(change.isFinishing());
    }
}
