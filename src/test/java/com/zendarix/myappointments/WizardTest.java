/*
 * Drives the business set-up wizard under Robolectric and checks both its screens and the records
 * that StandIn.server().store holds for the logged-in company. setUp clears the static AppConfig
 * fields that steer the wizard, then signs up and logs in with a fresh email, so each test works
 * on its own company. Each test opens wizard_screen_main_activity at a chosen page, finds that
 * page's fragment by its pager tag, and clicks through its views. Most checks first poll with
 * StandIn.idleUntil, for up to 10000 ms, until a list count or a visibility is reached, and only
 * then assert.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarix.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

/** The business set-up wizard, from its own pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    private String email;
    private SharedPreferences pref;
    private Intent home;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        // The AppConfig fields are static and outlive a test: the Stripe test leaves str_whatsnew
        // at "1", for example, which would open the next wizard on the invitations page.
        // currency_country_name is cleared so that the first test can wait for it to be filled
        // again.
        AppConfig.str_whatsnew = "";
        AppConfig.str_wizardstep = "";
        AppConfig.tabselectid = "";
        AppConfig.currency_country_name = "";
        AppConfig.str_stripe_api = "";
        // System.nanoTime makes the address new on every run, so this sign-up cannot clash with an
        // account made by an earlier test.
        email = "wiz" + System.nanoTime() + "@shop.test";
        StandIn.signUp(email);
        // Mode 0 is Context.MODE_PRIVATE. The company id and user id that the tests read
        // (key_company_id, key_uid) are read from this file after logIn.
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // Kept so that the Finish test can reopen the home activity as a logged-in user.
        home = StandIn.logIn(email, "secret1");
    }

    /**
     * Reads the company id from MyPref on every call, so each call returns the store's current
     * record for that company.
     */
    private Store.Company company() {
        return StandIn.server().store.company(pref.getString("key_company_id", ""));
    }

    /** Opens the wizard as the app does: str_whatsnew jumps to a page, else str_wizardstep picks it after basic_settings_data. */
    private wizard_screen_main_activity wizard(String whatsnew, String step) {
        AppConfig.str_whatsnew = whatsnew;
        AppConfig.str_wizardstep = step;
        return Robolectric.buildActivity(wizard_screen_main_activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(wizard_screen_main_activity w, int i) {
        // Looks up the tag "android:switcher:<R.id.mViewPager>:<i>", so page 3 is the fragment
        // with tag "...:3". The result of idleUntil is ignored here: if the page never appears,
        // the cast gives null and the caller fails on it.
        StandIn.idleUntil(() -> w.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i) != null, 10000);
        return (T) w.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i);
    }

    private static <T extends View> T view(Fragment f, int id) {
        // Assumes the fragment's view has been created; a page that is not yet laid out makes this
        // throw.
        return f.getView().findViewById(id);
    }

    // ---- the booking pages and Finish

    @Test
    public void newAccountWizardShowsTheBookingPageAndCurrency() {
        wizard_screen_main_activity w = wizard("", "1");
        // setUp blanked currency_country_name, so this waits until the wizard has set it again
        // before paging on to the currency page.
        StandIn.idleUntil(() -> !AppConfig.currency_country_name.isEmpty(), 10000);
        // mViewPager is a static field of the activity, so it refers to the pager of the wizard
        // opened most recently.
        assertEquals(0, wizard_screen_main_activity.mViewPager.getCurrentItem());
        w.findViewById(R.id.btn_next).performClick();
        Fragment booking = page(w, 1);
        // The booking link is the fixed prefix followed by the url that the store gave the new
        // company.
        assertEquals("https://pages.scheduler.example/" + company().url,
                ((TextView) view(booking, R.id.txt_bookingurl)).getText().toString());
        w.findViewById(R.id.btn_next).performClick();
        Fragment currency = page(w, 2);
        assertEquals(2, wizard_screen_main_activity.mViewPager.getCurrentItem());
        assertEquals("United States US Dollar (USD $)", ((TextView) view(currency, R.id.txt_currency)).getText().toString());
    }

    @Test
    public void finishReturnsHomeAndTheWizardDoesNotOpenAgain() {
        // str_whatsnew "7" opens the wizard on its last page, whose next button reads Finish.
        wizard_screen_main_activity w = wizard("7", "");
        TextView next = w.findViewById(R.id.txt_next);
        assertEquals("Finish", next.getText().toString());
        w.findViewById(R.id.btn_next).performClick();
        assertEquals(MainActivity1.class.getName(), StandIn.next(w).getComponent().getClassName());
        assertTrue(w.isFinishing());
        assertEquals("YES", pref.getString("is_finish", ""));
        assertTrue(company().setupFinished);

        // Reopens home with the login intent. Because is_finish and setupFinished are now set, it
        // may start nothing or start another screen, but not the wizard.
        MainActivity1 again = Robolectric.buildActivity(MainActivity1.class, home).setup().get();
        Intent next2 = shadowOf(again).getNextStartedActivity();
        assertTrue(next2 == null || !next2.getComponent().getClassName().equals(wizard_screen_main_activity.class.getName()));
    }

    // ---- the team

    private static void addMember(wizard_team_screen team, String first, String last, String mail) {
        ListView list = view(team, R.id.lst_addmember);
        // The row count includes the trailing add row, so index before - 1 is that add row,
        // freshly inflated here.
        int before = list.getAdapter().getCount();
        View add = list.getAdapter().getView(before - 1, null, list).findViewById(R.id.addicon);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(View.VISIBLE, view(team, R.id.add_service_section).getVisibility());
        ((EditText) view(team, R.id.edt_firstname)).setText(first);
        ((EditText) view(team, R.id.edt_lastname)).setText(last);
        ((EditText) view(team, R.id.edt_email)).setText(mail);
        // Saving updates the list asynchronously, so callers wait for the new count with listed
        // rather than reading it straight away.
        view(team, R.id.txt_save).performClick();
    }

    private static ListAdapter listed(wizard_team_screen team, int rows) {
        ListView list = view(team, R.id.lst_addmember);
        // Fails the test if the adapter does not reach exactly rows items within 10 seconds. It
        // returns the adapter so that its rows can be inflated.
        assertTrue(StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000));
        return list.getAdapter();
    }

    private static String rowText(ListAdapter adapter, int i) {
        // The row is inflated with a null parent, which is enough to read its texts.
        View row = adapter.getView(i, null, null);
        return ((TextView) row.findViewById(R.id.txt_name)).getText() + " " + ((TextView) row.findViewById(R.id.txt_lastname)).getText()
                + " " + ((TextView) row.findViewById(R.id.txt_email)).getText();
    }

    @Test
    public void teamMembersAreAddedListedAndDeleted() {
        wizard_screen_main_activity w = wizard("", "3");
        wizard_team_screen team = page(w, 3);
        listed(team, 2); // the owner and the add row
        addMember(team, "Bo", "Diaz", "bo@shop.test");
        // Each saved member adds one row: 2 becomes 3 here, then 4 after Cy.
        listed(team, 3);
        addMember(team, "Cy", "Eng", "cy@shop.test");
        ListAdapter adapter = listed(team, 4);
        assertEquals("Bo Diaz bo@shop.test", rowText(adapter, 1));
        assertEquals("Cy Eng cy@shop.test", rowText(adapter, 2));
        // Row 0 is the owner, whose delete icon is hidden.
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.deleteicon).getVisibility());

        // Deletes Bo at index 1 and confirms with the positive button of the most recent
        // AlertDialog.
        adapter.getView(1, null, null).findViewById(R.id.deleteicon).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.awaitToast("Team member deleted successfully.");
        // With Bo gone the list is back to 3 rows, and Cy moves up to index 1.
        assertEquals("Cy Eng cy@shop.test", rowText(listed(team, 3), 1));
        // Only Cy is left among the store's team members for this company, which shows the owner
        // row is not counted among them.
        assertEquals(1, StandIn.server().store.teamMembers.stream().filter(m -> m.companyId.equals(company().id)).count());
    }

    @Test
    public void aTeamMemberTwiceIsRefusedWithTheServerMessage() {
        wizard_team_screen team = page(wizard("", "3"), 3);
        listed(team, 2);
        // Uses the owner's own sign-up email, which the server refuses, so the list stays at the
        // owner row and the add row.
        addMember(team, "Ann", "Lee", email);
        StandIn.awaitToast("This email address is already on your team.");
        assertEquals(2, listed(team, 2).getCount());
    }

    // ---- the services

    /** A row of the services list, bound as the list binds it (which also wires the page's form buttons). */
    private static View serviceRow(RecyclerView rv, int i) {
        // Builds a fresh, unattached holder of view type 0 and binds position i to it, exactly as
        // the list would.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** Opens the add form from the list's last row, the only one with the add icon. */
    private static void openServiceForm(wizard_service_screen svc, RecyclerView rv) {
        // On an empty services list the item count is 1, so this binds index 0, the add row.
        View add = serviceRow(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.addicon);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(View.VISIBLE, view(svc, R.id.add_service_section).getVisibility());
    }

    private static void turn(LoopView wheel, int rows) {
        // Taken as the wheel's row height: 25sp in pixels times 1.8. At a scaled density of 1 that
        // is 45 px, so turning 2 rows drags up by 90 px, from y = 200 to y = 110.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, wheel.getResources().getDisplayMetrics()) * 1.8f;
        long t = SystemClock.uptimeMillis();
        // A down, move, up gesture spread over 100 ms and dragged upward by rows × row height. One
        // hour row and two minute rows are expected to give "1 hr 30 min".
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 - rows * row, 0));
    }

    private static RecyclerView services(wizard_service_screen svc, int rows) {
        // On this page the id lst_addmember belongs to a RecyclerView of services, whose last row
        // is the add row.
        RecyclerView rv = view(svc, R.id.lst_addmember);
        // A count of 1 means no services, only the add row.
        assertTrue(StandIn.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows, 10000));
        return rv;
    }

    @Test
    public void aServiceDeliveredByANewMemberIsListedBack() {
        wizard_screen_main_activity w = wizard("", "3");
        wizard_team_screen team = page(w, 3);
        listed(team, 2);
        addMember(team, "Bo", "Diaz", "bo@shop.test");
        listed(team, 3);
        addMember(team, "Cy", "Eng", "cy@shop.test");
        listed(team, 4);
        // From the team page (3) the next button moves to the services page (4).
        w.findViewById(R.id.btn_next).performClick();
        wizard_service_screen svc = page(w, 4);
        ListView members = view(svc, R.id.lst_member);
        // The expert picker lists the owner, Bo and Cy, with no add row.
        assertTrue(StandIn.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3, 10000));

        openServiceForm(svc, services(svc, 1));
        ((EditText) view(svc, R.id.edt_s_name)).setText("Colour");
        view(svc, R.id.edt_s_time).performClick();
        turn(view(svc, R.id.total_hour), 1);
        turn(view(svc, R.id.total_min), 2);
        view(svc, R.id.btn_totalconfirm).performClick();
        assertEquals("1 hr 30 min", ((TextView) view(svc, R.id.edt_s_time)).getText().toString());
        view(svc, R.id.edt_s_member).performClick();
        members.getAdapter().getView(0, null, members).performClick(); // the owner, chosen by default, off
        members.getAdapter().getView(2, null, members).performClick(); // Cy on
        // btn_save closes the expert picker; btn_saveservise below saves the service itself.
        view(svc, R.id.btn_save).performClick();
        ((EditText) view(svc, R.id.edt_s_price)).setText("45");
        view(svc, R.id.btn_saveservise).performClick();

        // The new service takes row 0, and the add row moves to index 1.
        View row = serviceRow(services(svc, 2), 0);
        assertEquals("Colour 1hr 30min", ((TextView) row.findViewById(R.id.txt_s_name)).getText().toString());
        assertEquals("$45.00", ((TextView) row.findViewById(R.id.txt_price)).getText().toString());
        // txt_member shows how many experts deliver the service, here only Cy.
        assertEquals("1", ((TextView) row.findViewById(R.id.txt_member)).getText().toString());
        List<String> cy = new ArrayList<>();
        // The new email is unique within this company, so cy holds exactly Cy's id.
        StandIn.server().store.teamMembers.stream().filter(m -> m.email.equals("cy@shop.test") && m.companyId.equals(company().id))
                .forEach(m -> cy.add(m.id));
        Store.Service s = StandIn.server().store.services.stream().filter(x -> x.companyId.equals(company().id)).findFirst().get();
        assertEquals(90, s.minNeeded);
        assertEquals(cy, s.expertIds);
    }

    /** Fills the open form with a 1 hr 30 min service at $45 and saves it; returns the experts stored for it. */
    private List<String> saveService(wizard_service_screen svc, String name, int services) {
        ((EditText) view(svc, R.id.edt_s_name)).setText(name);
        view(svc, R.id.edt_s_time).performClick();
        turn(view(svc, R.id.total_hour), 1);
        turn(view(svc, R.id.total_min), 2);
        view(svc, R.id.btn_totalconfirm).performClick();
        ((EditText) view(svc, R.id.edt_s_price)).setText("45");
        view(svc, R.id.btn_saveservise).performClick();
        services(svc, services + 1);
        return StandIn.server().store.services.stream().filter(x -> x.companyId.equals(company().id) && x.name.equals(name)).findFirst().get().expertIds;
    }

    @Test
    public void pickedMembersStayThroughAReloadAndCancelGoesBackToTheFirstMember() {
        // Adds Bo straight through the server before the wizard opens, so the expert picker loads
        // with the owner and Bo. The @ in the email is URL-encoded as %40.
        StandIn.post(AppConfig.add_team_member, "company_id=" + company().id + "&FirstName=Bo&LastName=Diaz&Email=bo%40shop.test");
        String owner = pref.getString("key_uid", "");
        // findFirst gives Bo, since the owner is not among the company's team member records.
        String bo = StandIn.server().store.teamMembers.stream().filter(m -> m.companyId.equals(company().id)).findFirst().get().id;
        AppConfig.str_wizardstep = "4";
        // The controller is built by hand, rather than through wizard(), so that the test can
        // pause and resume it later.
        ActivityController<wizard_screen_main_activity> c = Robolectric.buildActivity(wizard_screen_main_activity.class).setup();
        wizard_service_screen svc = page(c.get(), 4);
        ListView members = view(svc, R.id.lst_member);
        assertTrue(StandIn.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2, 10000));
        openServiceForm(svc, services(svc, 1));
        view(svc, R.id.edt_s_member).performClick();
        members.getAdapter().getView(1, null, members).performClick(); // Bo on, beside the owner
        view(svc, R.id.btn_save).performClick();
        c.pause().resume(); // the team list is read again
        StandIn.settle();
        openServiceForm(svc, services(svc, 1));
        // Both picks, the owner and Bo, survive the pause, the resume and the re-read of the team
        // list.
        assertEquals("2", ((TextView) view(svc, R.id.edt_s_member)).getText().toString());
        // The experts are stored in list order, the owner first.
        assertEquals(List.of(owner, bo), saveService(svc, "Colour", 1));

        openServiceForm(svc, services(svc, 2));
        view(svc, R.id.edt_s_member).performClick();
        members.getAdapter().getView(0, null, members).performClick(); // the owner off
        // Cancel throws away turning the owner off; the picks fall back to the first member alone,
        // shown as "1".
        view(svc, R.id.btn_cancel).performClick();
        assertEquals("1", ((TextView) view(svc, R.id.edt_s_member)).getText().toString());
        assertEquals(List.of(owner), saveService(svc, "Trim", 2));
    }

    @Test
    public void aServiceWithoutDurationIsRefused() {
        wizard_service_screen svc = page(wizard("", "4"), 4);
        openServiceForm(svc, services(svc, 1));
        ((EditText) view(svc, R.id.edt_s_name)).setText("Trim");
        ((EditText) view(svc, R.id.edt_s_price)).setText("20");
        view(svc, R.id.btn_saveservise).performClick();
        StandIn.awaitToast("Duration is required.");
        // Lets queued work finish before checking that no service reached the store.
        StandIn.settle();
        assertFalse(StandIn.server().store.services.stream().anyMatch(x -> x.companyId.equals(company().id)));
    }

    // ---- Stripe

    /** The wizard's Stripe page, once it has read the company's keys. */
    private static wizard_paymentsetting_second stripePage(wizard_screen_main_activity w) {
        // Page 5 of the wizard is the Stripe page.
        wizard_paymentsetting_second pay = page(w, 5);
        assertTrue(StandIn.idleUntil(() -> view(pay, R.id.strpe_mainpart).getVisibility() == View.VISIBLE, 10000));
        return pay;
    }

    @Test
    public void stripeKeysAreSavedAndTheWizardGoesOnToInvitationsWithPhoneContacts() {
        AppConfig.str_wizardstep = "5";
        ActivityController<wizard_screen_main_activity> c = Robolectric.buildActivity(wizard_screen_main_activity.class).setup();
        wizard_screen_main_activity w = c.get();
        wizard_paymentsetting_second pay = stripePage(w);
        view(pay, R.id.btn_yespart2).performClick();
        c.pause().resume(); // the owner looks up the keys in Stripe and comes back
        // The key entry section is still shown after the pause and resume.
        assertEquals(View.VISIBLE, view(pay, R.id.show_stripe_section).getVisibility());
        ((EditText) view(pay, R.id.edt_livekey)).setText("sk_test_51abc");
        ((EditText) view(pay, R.id.edt_publisgedkey)).setText("pk_test_51abc");
        view(pay, R.id.btn_submit).performClick();
        StandIn.awaitToast("Add stripe data successfully.");
        // A successful save restarts the wizard with str_whatsnew set to "1", which opens it on
        // the invitations page, 6.
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(wizard_screen_main_activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", AppConfig.str_whatsnew);
        assertEquals("sk_test_51abc", company().stripeSecretKey);
        assertEquals("pk_test_51abc", company().stripePublishedKey);
        // Home (and the Prepaid tab) take the key from MyPref at once.
        assertEquals("pk_test_51abc", pref.getString("stripe_api_published_key", ""));
        // The invitations page offers phone contacts: the business is in the United States.
        wizard_screen_main_activity invite = Robolectric.buildActivity(wizard_screen_main_activity.class, next).setup().get();
        // The intent that was captured starts the same wizard the app would open.
        assertEquals(View.VISIBLE, view(page(invite, 6), R.id.lin_phone).getVisibility());
    }

    @Test
    public void stripeConnectFailureShowsTheServerMessageAndStays() {
        wizard_screen_main_activity w = wizard("", "5");
        wizard_paymentsetting_second pay = stripePage(w);
        view(pay, R.id.btn_Nopart2).performClick();
        view(pay, R.id.btn_setupstripe).performClick();
        // The Stripe setup form is filled in beforehand with the account email and the business's
        // country.
        assertEquals(email, ((EditText) view(pay, R.id.edt_email)).getText().toString());
        assertEquals("United States", ((Spinner) view(pay, R.id.spn_country)).getSelectedItem());
        view(pay, R.id.btn_setsubmit).performClick();
        StandIn.awaitToast("Stripe could not be reached, so no Stripe account was set up. Please try again later.");
        // A failed connect starts no activity, and the setup section stays on screen.
        assertEquals(null, shadowOf(w).getNextStartedActivity());
        assertEquals(View.VISIBLE, view(pay, R.id.set_stripe_section).getVisibility());
    }

    @Test
    public void stripeSettingsOutsideTheWizardSaveTheKeys() {
        activity_stripepayment payment = Robolectric.buildActivity(activity_stripepayment.class).setup().get();
        payment.findViewById(R.id.btn_stripesetting).performClick();
        // Opens the settings screen through the very intent that the payment screen started.
        Intent next = shadowOf(payment).getNextStartedActivity();
        activity_stripesetting settings = Robolectric.buildActivity(activity_stripesetting.class, next).setup().get();
        // Waits for the loading spinner to hide; the result of idleUntil is not checked here.
        StandIn.idleUntil(() -> settings.findViewById(R.id.progressBar1).getVisibility() == View.GONE, 10000);
        ((EditText) settings.findViewById(R.id.edt_livekey)).setText("sk_live_9");
        // With only the secret key entered, the submit is refused.
        settings.findViewById(R.id.btn_submit).performClick();
        StandIn.awaitToast("Stripe Publishable key is required.");
        ((EditText) settings.findViewById(R.id.edt_publisgedkey)).setText("pk_live_9");
        settings.findViewById(R.id.btn_submit).performClick();
        StandIn.awaitToast("Add stripe data successfully.");
        assertTrue(settings.isFinishing());
        // After saving, AppConfig.str_stripe_api holds the secret key, while the store keeps the
        // published key.
        assertEquals("sk_live_9", AppConfig.str_stripe_api);
        assertEquals("pk_live_9", company().stripePublishedKey);
    }

    // ---- invitations

    private static WizardInviteActivity inviteTyped(wizard_screen_main_activity w, String emails) {
        WizardInviteActivity invite = page(w, 6);
        // Picks the email route, moves to the typing step, then submits the typed addresses.
        view(invite, R.id.imgEmail).performClick();
        view(invite, R.id.btnNext2).performClick();
        assertEquals(View.VISIBLE, view(invite, R.id.relLayout3).getVisibility());
        ((EditText) view(invite, R.id.edtEmails)).setText(emails);
        view(invite, R.id.btnNext3).performClick();
        return invite;
    }

    @Test
    public void twoTypedEmailsAreInvitedAndTheWizardShowsWhatsNext() {
        wizard_screen_main_activity w = wizard("1", "");
        assertEquals(6, wizard_screen_main_activity.mViewPager.getCurrentItem());
        // Two comma-separated addresses are counted as 2 invitations, and the pager then moves on
        // to page 7.
        inviteTyped(w, "kim@cust.test, lou@cust.test");
        StandIn.awaitToast("Invitations sent to 2 email addresses.");
        assertEquals(7, wizard_screen_main_activity.mViewPager.getCurrentItem());
        assertEquals("Finish", ((TextView) w.findViewById(R.id.txt_next)).getText().toString());
    }

    @Test
    public void invitationsWithNoValidEmailStayOnThePage() {
        wizard_screen_main_activity w = wizard("1", "");
        inviteTyped(w, "kim at cust");
        StandIn.awaitToast("Please enter a valid email address.");
        // Text with no valid address leaves the pager on page 6.
        assertEquals(6, wizard_screen_main_activity.mViewPager.getCurrentItem());
        assertNotEquals("Finish", ((TextView) w.findViewById(R.id.txt_next)).getText().toString());
    }
}
