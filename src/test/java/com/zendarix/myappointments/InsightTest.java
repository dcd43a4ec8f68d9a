/*
 * Robolectric tests cover the customer insight screen, the ratings list and the report screen
 * activityreatingreport. setUp creates a user, marks the wizard finished and adds a Haircut
 * service to the user's company; book and rate then create appointments and ratings through
 * StandIn calls. fromHome opens a screen through a MainActivity1 menu entry, and most checks wait
 * with idleUntil because the screens fill in only after the replies arrive. Some tests set
 * activity fields such as jsonObject or a testimonial's date directly, to reach paths the server
 * replies do not.
 */
package com.zendarix.myappointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import model.testimonial;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class InsightTest {

    private SharedPreferences pref;
    private String uid;
    /**
     * Every booking uses this service; its "40" shows up as the price, so two bookings make $80.
     */
    private Store.Service service;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        StandIn.newUser("insight");
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // Stored before any home screen is built, so MainActivity1 stays home rather than opening
        // the wizard.
        pref.edit().putString("is_finish", "YES").commit();
        // Read after newUser, which stores the user's id in the preferences.
        uid = pref.getString("key_uid", "");
        service = StandIn.addService(store().account(uid).companyId, "Haircut", 30, "40");
    }

    private static Store store() {
        return StandIn.server().store;
    }

    /** Books the customer ("Bea Cole") into the Haircut at 10:00 AM on date, through the stand-in's calls. */
    private Store.Appointment book(LocalDate date, String name) {
        String email = name.replace(' ', '.').toLowerCase() + "@mail.test";
        // Every booking starts at 10:00 AM, whatever the date.
        return StandIn.book(uid, service, date, "10:00 AM", "email=" + StandIn.enc(email) + "&name=" + StandIn.enc(name)
                + "&contact_number=5550100");
    }

    /** The customer rates the appointment on the rating page. */
    private static void rate(Store.Appointment a, int stars, String comment) {
        // Fails the test unless the reply contains "Thank you".
        assertTrue(StandIn.post(AppConfig.BASE_URL + "rate", "appointment_id=" + a.id + "&rating=" + stars
                + "&comment=" + StandIn.enc(comment)).contains("Thank you"));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the home screen and taps the menu entry, then opens the screen it starts. */
    private static <T extends Activity> T fromHome(int entry, Class<T> screen) {
        // Built without an intent; the screen relies on the login stored in the preferences.
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The started intent must name screen, or the test fails before the screen is built.
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void customerInsightShowsVisitsAndSpendOfTwoPastAppointments() throws Exception {
        // Bookings ten and three days ago; the later one gives the "3 days ago" text below.
        book(LocalDate.now().minusDays(10), "Bea Cole");
        Store.Appointment last = book(LocalDate.now().minusDays(3), "Bea Cole");
        // As the home list stores the row it opens; the picture opens the insight once the details have loaded.
        pref.edit().putString("key_appointmentid", last.id).putString("key_customername", "Bea Cole")
                .putString("key_appointmentdate", last.date.toString()).putString("key_starttime", "10:00:00")
                .putString("key_endtime", "10:30:00").commit();
        // Built with no intent, so the preferences written above are all the row it opens.
        AdvancedAppointmentDetails d = Robolectric.buildActivity(AdvancedAppointmentDetails.class).setup().get();
        View picture = d.findViewById(R.id.customer_profile_picture);
        // Clicking earlier would open nothing, since the picture is enabled only after the details
        // have loaded.
        StandIn.idleUntil(picture::isEnabled, 10000);
        picture.performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(last.customerId, next.getStringExtra("customer_id"));
        customerinsight c = Robolectric.buildActivity(customerinsight.class, next).setup().get();

        StandIn.idleUntil(() -> text(c, R.id.txt_spent).length() > 0, 10000);
        // Two past bookings at 40 each give "$80 USD".
        assertEquals("$80 USD", text(c, R.id.txt_spent));
        assertEquals("Bea Cole", text(c, R.id.txt_username));
        assertEquals("Last booking was 3 days ago !", text(c, R.id.txt_webdays));
        assertEquals("Haircut", c.name1);
        // c.num1 counts Haircut bookings: both visits, so 2.
        assertEquals(2, c.num1);
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_req_graph).getVisibility());
    }

    @Test
    public void ratingsListShowsStoredRatingsAndLastWeekOnlyRecentOnes() throws Exception {
        rate(book(LocalDate.now().minusDays(20), "Old Timer"), 3, "Fine");
        rate(book(LocalDate.now().minusDays(2), "Bea Cole"), 5, "Lovely cut");
        // Backdates the 3-star rating to 18 days ago; otherwise both ratings carry the time they
        // were made and both would appear in last week.
        for (Store.Rating r : store().ratings)
            if (store().appointment(r.appointmentId).expertId.equals(uid) && r.stars == 3)
                r.created = LocalDateTime.now().minusDays(18);

        MyRatings ratings = fromHome(R.id.btn_ratings, MyRatings.class);
        // Both ratings show in the full list, the newest first at index 0.
        StandIn.idleUntil(() -> count(ratings, R.id.list_showall) == 2, 10000);
        ListView all = ratings.findViewById(R.id.list_showall);
        View newest = all.getAdapter().getView(0, null, all);
        assertEquals("Bea Cole", ((TextView) newest.findViewById(R.id.customername)).getText().toString());
        assertEquals("Lovely cut", ((TextView) newest.findViewById(R.id.comment)).getText().toString());
        assertEquals("Service Received: Haircut", ((TextView) newest.findViewById(R.id.service)).getText().toString());
        assertEquals(5f, ((RatingBar) newest.findViewById(R.id.customerrating)).getRating(), 0f);

        ratings.findViewById(R.id.btn_lastweek).performClick();
        // Only the rating from two days ago falls in last week, so the list has 1 row.
        StandIn.idleUntil(() -> count(ratings, R.id.list_lastweek) == 1, 10000);
        ListView week = ratings.findViewById(R.id.list_lastweek);
        assertEquals("Bea Cole", ((TextView) week.getAdapter().getView(0, null, week).findViewById(R.id.customername))
                .getText().toString());
    }

    /**
     * Returns -1 while the list or its adapter is missing, so waiting for a count of 0 does not
     * pass before the list is filled.
     */
    private static int count(Activity a, int list) {
        ListView l = a.findViewById(list);
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    @Test
    public void noRatingsShowTheEmptyState() {
        MyRatings ratings = fromHome(R.id.btn_ratings, MyRatings.class);
        // Waits for the progress bar to be hidden, which marks the ratings load as finished.
        StandIn.idleUntil(() -> ratings.findViewById(R.id.progressBar1) != null
                && ratings.findViewById(R.id.progressBar1).getVisibility() == View.GONE, 10000);
        assertEquals(0, count(ratings, R.id.list_showall));
        assertEquals(View.VISIBLE, ratings.findViewById(R.id.empty).getVisibility());
        assertEquals("No ratings yet.", text(ratings, R.id.empty));
    }

    @Test
    public void reportShowsTodaysBookingsTipsAndTheNewsFeed() throws Exception {
        // Two bookings today and one yesterday; only today's count, so the total is 2 and the
        // takings $ 80.00 (2 × 40).
        book(LocalDate.now(), "Bea Cole");
        book(LocalDate.now(), "Cy Dunn");
        book(LocalDate.now().minusDays(1), "Old Timer");
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        StandIn.idleUntil(() -> text(r, R.id.txt_totalchart).equals("2"), 10000);
        assertEquals("Bookings", text(r, R.id.txt_totalbooking));
        // Both of today's bookings are pay-later; none is prepaid.
        assertEquals("2", text(r, R.id.txtpay_later));
        assertEquals("0", text(r, R.id.txtpre_paid));
        assertEquals("$ 80.00", text(r, R.id.txt_dollor));
        // The first open shows the first two tips, not the first one twice.
        ListView tips = r.findViewById(R.id.lst_todaytips);
        assertEquals(2, tips.getAdapter().getCount());
        assertEquals("2 of today's bookings pay later: offer prepaid booking to secure them.",
                ((TextView) tips.getAdapter().getView(0, null, tips).findViewById(R.id.txt_detail)).getText().toString());
        assertEquals("Ask your customers for a rating after their visit: good ratings bring new customers.",
                ((TextView) tips.getAdapter().getView(1, null, tips).findViewById(R.id.txt_detail)).getText().toString());

        // The news feed loads separately from the figures, so it needs its own wait.
        StandIn.idleUntil(() -> text(r, R.id.txt_feedname).length() > 0, 10000);
        assertEquals("Bookings this week", text(r, R.id.txt_name));
        assertTrue(text(r, R.id.txt_title).startsWith("Businesses took "));
        assertEquals("Customer ratings", text(r, R.id.txt_feedname));
    }

    @Test
    public void trendShowsTheFirstDayOfTheMonth() throws Exception {
        // A booking on the first day of the month is the only one in the trend: 1 booking for $
        // 40.00.
        book(LocalDate.now().withDayOfMonth(1), "Bea Cole");
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        r.findViewById(R.id.txt_trands).performClick();
        StandIn.idleUntil(() -> text(r, R.id.txt_totalcharttrands).equals("1"), 10000);
        assertEquals("Booking", text(r, R.id.txt_totalbookingtrands));
        assertEquals(" $ 40.00", text(r, R.id.txt_dollortrands));
        assertEquals("1", text(r, R.id.txt_no1));
    }

    @Test
    public void testimonialsTabShowsRatingsOrItsEmptyText() throws Exception {
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        // With no ratings the testimonials tab shows the empty text; the second click below
        // reloads the tab after a rating exists.
        r.findViewById(R.id.txt_testimonial).performClick();
        StandIn.idleUntil(() -> r.findViewById(R.id.txt_notestimon).getVisibility() == View.VISIBLE, 10000);
        assertEquals("There are no any testimonials to show for now.", text(r, R.id.txt_notestimon));

        rate(book(LocalDate.now().minusDays(1), "Bea Cole"), 4, "Great");
        r.findViewById(R.id.txt_testimonial).performClick();
        StandIn.idleUntil(() -> count(r, R.id.lst_dailytipslist) == 1, 10000);
        ListView list = r.findViewById(R.id.lst_dailytipslist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Great", ((TextView) row.findViewById(R.id.txt_discription)).getText().toString());
        // The rating was made today; the pattern ends in a space and follows the default locale.
        assertEquals("Haircut on " + new java.text.SimpleDateFormat("MMMM dd, yyyy ").format(new java.util.Date()),
                ((TextView) row.findViewById(R.id.txt_dateevent)).getText().toString());
    }

    @Test
    public void firstOpenAfterLoginPlaysTheIntroVideoOnce() {
        SharedPreferences x = RuntimeEnvironment.getApplication().getSharedPreferences("X", 0);
        // A check_video1 value of "1" makes the report open the intro video, and opening sets it
        // to "2" so later opens do not.
        x.edit().putString("check_video1", "1").commit();
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        Intent video = shadowOf(r).getNextStartedActivity();
        assertEquals(activity_youtube.class.getName(), video.getComponent().getClassName());
        assertEquals("2", x.getString("check_video1", ""));

        activity_youtube player = Robolectric.buildActivity(activity_youtube.class, video).setup().get();
        // The player shows this toast and finishes itself.
        assertEquals("The intro video needs the YouTube app.", StandIn.toastText());
        assertTrue(player.isFinishing());
    }

    @Test
    public void socialStripAndWeekSeriesStayOnTheTrendsTab() throws Exception {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        book(first, "Bea Cole");
        book(first.plusDays(1), "Cy Dunn");
        // Posts a news item published at 0:01 on the first day of the month; the reply must
        // contain "week_post_count".
        assertTrue(StandIn.post(AppConfig.URL_POST_NEWS, "expert_id=" + uid + "&scheduled_post=0&type=youtube"
                + "&description_text=Offer&publishing_time=" + StandIn.enc(first + " 0:01:00")).contains("week_post_count"));
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        // Waits until the report's web view has its "Android" JavaScript interface.
        assertTrue(StandIn.idleUntil(() -> shadowOf(r.webView).getJavascriptInterface("Android") != null, 10000));
        r.findViewById(R.id.txt_trands).performClick();
        TwoWayView strip = r.findViewById(R.id.list_horizontal);
        // The strip on the trends tab holds the single posted item.
        assertTrue(StandIn.idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 1, 10000));
        // Drawing the selected post shows its figures; it does not ask for the strip to be drawn again.
        int[] refreshed = {0};
        // Counts onChanged calls, so the check below shows drawing a row does not notify the
        // adapter's observers.
        strip.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0]++;
            }
        });
        strip.getAdapter().getView(0, null, strip);
        assertEquals(0, refreshed[0]);
        // Built with Locale.US, so the expected text does not depend on the device's locale.
        assertEquals(first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)) + " | 0 Likes | 0 Comment",
                text(r, R.id.txt_selectedtext));

        // The week series goes to the trends chart; the today chart keeps today's figures.
        ((Spinner) r.findViewById(R.id.spn_days)).setSelection(1);
        assertTrue(StandIn.idleUntil(() -> text(r, R.id.txt_totalcharttrands).equals("2"), 10000));
        assertTrue(shadowOf(r.webView).getJavascriptInterface("Android") instanceof activityreatingreport.WebAppInterface);
    }

    @Test
    public void trendReplyWithAnEmptyMonthAndNoDayDrawsNoBars() throws Exception {
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        r.findViewById(R.id.txt_trands).performClick();
        assertTrue(StandIn.idleUntil(() -> r.listview.getViewAdapter() != null, 10000));
        // A reply whose month is empty and which has no day data; both the month series (2) and
        // the day series (0) must then draw 0 items.
        r.jsonObject = new JSONObject("{\"data\":{\"month\":{}}}");
        Spinner series = r.findViewById(R.id.spn_days);
        series.setSelection(2);
        // dayweekmonth holds the chosen series as a string, so waiting for it shows the selection
        // has been handled.
        assertTrue(StandIn.idleUntil(() -> "2".equals(r.dayweekmonth), 10000));
        assertEquals(0, r.listview.getViewAdapter().getItemsCount());
        series.setSelection(0);
        assertTrue(StandIn.idleUntil(() -> "0".equals(r.dayweekmonth), 10000));
        assertEquals(0, r.listview.getViewAdapter().getItemsCount());
    }

    @Test
    public void testimonialWithAnUnreadableDateStillShowsItsRow() throws Exception {
        rate(book(LocalDate.now().minusDays(1), "Bea Cole"), 4, "Great");
        activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
        r.findViewById(R.id.txt_testimonial).performClick();
        assertTrue(StandIn.idleUntil(() -> count(r, R.id.lst_dailytipslist) == 1, 10000));
        ListView list = r.findViewById(R.id.lst_dailytipslist);
        ((testimonial) list.getAdapter().getItem(0)).setDate("2024-05-01T10:00:00");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Great", ((TextView) row.findViewById(R.id.txt_discription)).getText().toString());
        assertEquals("Haircut on 2024-05-01T10:00:00", ((TextView) row.findViewById(R.id.txt_dateevent)).getText().toString());
    }

    @Test
    public void aJapaneseDeviceShowsTheTipsAgainAndNamesTheTrendDay() throws Exception {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        book(first, "Bea Cole");
        Locale before = Locale.getDefault();
        // The default locale is changed for the whole JVM and restored in finally, so later tests
        // keep their own.
        Locale.setDefault(Locale.JAPAN);
        try {
            // The report is opened twice; both opens must show the two tips.
            activityreatingreport once = fromHome(R.id.btn_report, activityreatingreport.class);
            assertTrue(StandIn.idleUntil(() -> count(once, R.id.lst_todaytips) == 2, 10000));
            activityreatingreport r = fromHome(R.id.btn_report, activityreatingreport.class);
            assertTrue(StandIn.idleUntil(() -> count(r, R.id.lst_todaytips) == 2, 10000));

            r.findViewById(R.id.txt_trands).performClick();
            assertTrue(StandIn.idleUntil(() -> text(r, R.id.txt_totalcharttrands).equals("1"), 10000));
            // The trend day is checked against Locale.US names, not Japanese ones.
            assertEquals(first.format(DateTimeFormatter.ofPattern("EEE MMMM", Locale.US)) + ", " + first.getYear(),
                    text(r, R.id.text02));
        } finally {
            Locale.setDefault(before);
        }
    }
}
