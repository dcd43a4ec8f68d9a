package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Trial sign-up, the tour, packages, the upgrade after the trial, reactivation, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String DECLINED = "Your card was declined. No payment was taken.";
    private String email;

    @Before
    public void setUp() {
        StandIn.server();
        email = "acct" + System.nanoTime() + "@shop.test";
    }

    // ---- helpers

    /** A user signed up through the free-trial page (password secret1). */
    private Store.Account signUp(String company) {
        return StandIn.signUp(email, "secret1", company);
    }

    private Store.Company company(Store.Account a) {
        return StandIn.server().store.company(a.companyId);
    }

    private static boolean await(BooleanSupplier cond) {
        return StandIn.idleUntil(cond, StandIn.WAIT_MS);
    }

    private static Intent next(Activity a) {
        return StandIn.next(a);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent i, Class<T> expected) {
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int items(Activity a, int spinner) {
        Spinner s = a.findViewById(spinner);
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    /** Clicks and waits for the next toast; returns its text. */
    private static String clickForToast(Activity a, int id) {
        return StandIn.toastAfter(() -> a.findViewById(id).performClick());
    }

    private Intent logIn(String password) {
        return StandIn.logIn(email, password);
    }

    private static List<String> declined(Store.Company c, int atLeast) {
        await(() -> {
            synchronized (c.declinedPayments) {
                return c.declinedPayments.size() >= atLeast;
            }
        });
        synchronized (c.declinedPayments) {
            return new ArrayList<>(c.declinedPayments);
        }
    }

    // ---- free trial

    @Test
    public void freeTrialButtonShowsTheSignUpPageAndBackReturnsToLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_freetrial).performClick();
        WebView_Activity page = open(next(login), WebView_Activity.class);
        assertEquals(AppConfig.free_trail_url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.trialback).performClick();
        assertEquals(Login.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** Step 0's call, as triallogin_activity makes it once Facebook has given the user's details. */
    private Intent afterFacebook() throws Exception {
        JSONObject r = new JSONObject(StandIn.get(AppConfig.URL_trialcompany + "?email=" + StandIn.enc(email)
                + "&social_id=fb77&secure_key=" + AppConfig.secure_key + "&firstname=Bea&lastname=Ray"));
        assertEquals(1, r.getInt("status"));
        return new Intent(RuntimeEnvironment.getApplication(), trialloginstep_activity.class)
                .putExtra("fb_username", "Bea").putExtra("companyid", r.getString("company_id")).putExtra("fb_emailid", email);
    }

    private trialloginstep2_activity stepTwo(String companyName) throws Exception {
        trialloginstep_activity one = Robolectric.buildActivity(trialloginstep_activity.class, afterFacebook()).setup().get();
        StandIn.settle();
        type(one, R.id.edt_phonenumber, "6502530000");
        type(one, R.id.edt_comapanyname, companyName);
        type(one, R.id.edt_selectpassword, "Secret12");
        type(one, R.id.edt_retypepassword, "Secret12");
        one.findViewById(R.id.rel_next).performClick();
        trialloginstep2_activity two = open(next(one), trialloginstep2_activity.class);
        await(() -> items(two, R.id.state) > 0 && items(two, R.id.companytype) > 0);
        StandIn.settle();
        type(two, R.id.edt_aboutcompany, "Nails and hands");
        type(two, R.id.edt_adddress, "1 Main St");
        type(two, R.id.edt_city, "Springfield");
        type(two, R.id.edt_suite, "2");
        type(two, R.id.edt_zipcode, "94043");
        return two;
    }

    @Test
    public void facebookSignUpStepsMakeATrialAccountThatLogsIn() throws Exception {
        String handle = "Nails" + System.nanoTime() % 1000000;
        trialloginstep2_activity two = stepTwo("Nails " + handle.substring(5));
        assertEquals(handle, text(two, R.id.edt_bookingpage));
        two.findViewById(R.id.rel_nextstep2).performClick();
        trialstep3_activity done = open(next(two), trialstep3_activity.class);
        Store.Account a = StandIn.server().store.accountByEmail(email);
        assertEquals(handle, company(a).url);
        assertTrue(a.isTrial && a.trialActive());

        done.findViewById(R.id.rel_requestupgrade).performClick();
        assertEquals(Login.class.getName(), next(done).getComponent().getClassName());
        assertEquals(MainActivity1.class.getName(), logIn("Secret12").getComponent().getClassName());
    }

    @Test
    public void signUpStepOneRejectsMissingFieldsWithTheCodesMessages() throws Exception {
        trialloginstep_activity one = Robolectric.buildActivity(trialloginstep_activity.class, afterFacebook()).setup().get();
        StandIn.settle();
        assertEquals("Please enter a valid phone number.", clickForToast(one, R.id.rel_next));
        type(one, R.id.edt_phonenumber, "6502530000");
        assertEquals("Please enter a company name!", clickForToast(one, R.id.rel_next));
        type(one, R.id.edt_comapanyname, "Bea Nails");
        assertEquals("Please enter a Password!", clickForToast(one, R.id.rel_next));
        type(one, R.id.edt_selectpassword, "Secret12");
        type(one, R.id.edt_retypepassword, "Secret13");
        assertEquals("New password and re-type passwords do not match!", clickForToast(one, R.id.rel_next));
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void signUpStepTwoRejectsAnEmptyFieldAndATakenHandle() throws Exception {
        String taken = company(signUp("Cut Above")).url;
        email = "acct" + System.nanoTime() + "@shop.test";
        trialloginstep2_activity two = stepTwo("Cut Above");
        await(() -> text(two, R.id.edt_bookingpage).equals("CutAbove_1"));
        StandIn.settle();

        type(two, R.id.edt_aboutcompany, "");
        assertEquals("Please enter a company about!", clickForToast(two, R.id.rel_nextstep2));
        type(two, R.id.edt_aboutcompany, "Hair");
        type(two, R.id.edt_bookingpage, taken);
        assertEquals("Booking page handle already exists.", clickForToast(two, R.id.rel_nextstep2));
        assertNull(shadowOf(two).getNextStartedActivity());
        assertEquals("", StandIn.server().store.accountByEmail(email).password);
    }

    // ---- the tour

    @Test
    public void tourPagesThroughToFinishAndBackToLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_taketour).performClick();
        activity_takeatour_walkthrough tour = open(next(login), activity_takeatour_walkthrough.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("xx", 0).edit().putString("key_userid", "tour").commit();
        ViewPager pager = tour.findViewById(R.id.mViewPager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("Skip", text(tour, R.id.btn_skip));
        for (int page = 1; page < 7; page++) {
            pager.setCurrentItem(page);
            StandIn.settle();
        }
        assertEquals("Finish", text(tour, R.id.btn_skip));
        tour.findViewById(R.id.btn_skip).performClick();
        assertEquals(Login.class.getName(), next(tour).getComponent().getClassName());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("xx", 0).contains("key_userid"));
    }

    // ---- a package after sign-up

    @Test
    public void paymentNotStartedGoesToPackagesAndTheCardIsDeclined() throws Exception {
        Store.Account a = signUp("Bea Nails");
        a.paymentStatus = "not_started";
        activity_package pack = open(logIn("secret1"), activity_package.class);
        await(() -> items(pack, R.id.spntype) == 4);
        ((Spinner) pack.findViewById(R.id.spntype)).setSelection(1);
        await(() -> text(pack, R.id.txt_monthlycost).equals("$29"));
        assertEquals("$58.0", text(pack, R.id.txt_firstmonthpayment));
        pack.findViewById(R.id.btn_next).performClick();

        activity_packagesecond card = open(next(pack), activity_packagesecond.class);
        StandIn.settle();
        assertEquals("Enter your Name of the Card.", clickForToast(card, R.id.btn_payment));
        type(card, R.id.edt_nameofcard, "Bea Ray");
        assertEquals("Enter your Card Number.", clickForToast(card, R.id.btn_payment));
        type(card, R.id.edt_cardnumber, "4242424242424242");
        type(card, R.id.edt_backofcardnumber, "123");
        type(card, R.id.edt_zipcode, "94043");
        assertEquals(DECLINED, clickForToast(card, R.id.btn_payment));
        assertNull(shadowOf(card).getNextStartedActivity());
        assertEquals("package Professional monthly on card ...4242", declined(company(a), 1).get(0));
        assertEquals("not_started", a.paymentStatus);
    }

    // ---- upgrade after the trial

    @Test
    public void expiredTrialUpgradeWithACardIsDeclined() throws Exception {
        Store.Account a = signUp("Bea Nails");
        a.signUp = LocalDate.now().minusDays(Store.TRIAL_DAYS + 1);
        trialexpire_activity expired = open(logIn("secret1"), trialexpire_activity.class);
        expired.findViewById(R.id.rel_nextstep3).performClick();
        triallogin_activity1 upgrade = open(next(expired), triallogin_activity1.class);
        await(() -> items(upgrade, R.id.packagetype) == 4 && items(upgrade, R.id.packagecost) > 0);
        StandIn.settle();
        type(upgrade, R.id.edt_nameofcard, "Bea Ray");
        type(upgrade, R.id.edt_creaditcardnumber, "4000000000000002");
        type(upgrade, R.id.edt_expirationdate, "12/30");
        type(upgrade, R.id.edt_cvvcode, "123");
        type(upgrade, R.id.edt_bilingzipcode, "94043");
        assertEquals(DECLINED, clickForToast(upgrade, R.id.upgrade));
        assertEquals("package Basic monthly on card ...0002", declined(company(a), 1).get(0));
        assertFalse(a.trialActive());
    }

    // ---- reactivation and a failed monthly payment

    private reactivecard_activity cardScreen(boolean cancelled) throws Exception {
        Store.Account a = signUp("Bea Nails");
        a.isTrial = false;
        a.canceledSubscription = cancelled;
        a.monthlySubscriptionFailed = !cancelled;
        Intent i = logIn("secret1");
        assertEquals(cancelled ? "Reactive" : "monthaly", i.getStringExtra(cancelled ? "Reactive" : "monthaly"));
        reactivecard_activity screen = open(i, reactivecard_activity.class);
        type(screen, R.id.edt_nameofcard, "Bea Ray");
        type(screen, R.id.edt_creaditcardnumber, "4000000000009995");
        type(screen, R.id.edt_expirationdate, "11/29");
        type(screen, R.id.edt_cvvcardnumber, "321");
        return screen;
    }

    @Test
    public void cancelledAccountReactivationIsDeclined() throws Exception {
        reactivecard_activity screen = cardScreen(true);
        assertEquals("REACTIVATE ACCOUNT", text(screen, R.id.repeatgap));
        screen.findViewById(R.id.upgrade).performClick();
        Store.Account a = StandIn.server().store.accountByEmail(email);
        assertEquals(List.of("card update to ...9995", "reactivation"), declined(company(a), 2));
        assertTrue(a.canceledSubscription);
    }

    @Test
    public void failedMonthlyPaymentOpensUpdateCardAndTheChargeIsDeclined() throws Exception {
        reactivecard_activity screen = cardScreen(false);
        assertEquals("UPDATE CARD", text(screen, R.id.repeatgap));
        screen.findViewById(R.id.upgrade).performClick();
        Store.Account a = StandIn.server().store.accountByEmail(email);
        List<String> tried = declined(company(a), 2);
        assertEquals("card update to ...9995", tried.get(0));
        assertTrue(tried.get(1).startsWith("charge"));
        assertTrue(a.monthlySubscriptionFailed);
    }

    // ---- upgrade from inside the app

    @Test
    public void upgradeFromInsideTheAppChecksTheCardAndIsDeclined() throws Exception {
        Store.Account a = signUp("Bea Nails");
        assertEquals(MainActivity1.class.getName(), logIn("secret1").getComponent().getClassName());
        updatesubscription_activity up = Robolectric.buildActivity(updatesubscription_activity.class).setup().get();
        await(() -> items(up, R.id.packagetypesubscription) == 3 && items(up, R.id.spin_subplan) == 2);
        StandIn.settle();
        type(up, R.id.edt_cardName, "Bea Ray");
        type(up, R.id.edt_credit, "4242");
        type(up, R.id.ed_expired, "10/28");
        type(up, R.id.edt_billingCode, "94043");
        type(up, R.id.edt_CVV, "123");
        assertEquals("Please enter 16 digits card number.", clickForToast(up, R.id.upgradepackage));
        type(up, R.id.edt_credit, "4242424242424242");
        assertEquals("Please select card type", clickForToast(up, R.id.upgradepackage));
        ((Spinner) up.findViewById(R.id.spin_cardType)).setSelection(1);
        StandIn.settle();
        assertEquals(DECLINED, clickForToast(up, R.id.upgradepackage));
        assertEquals("package Professional 29 on card ...4242", declined(company(a), 1).get(0));
        assertEquals("", text(up, R.id.edt_credit));
    }
}
