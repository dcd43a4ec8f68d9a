// Part of the stand-in server (see StandInServer): the data that more than one area of the app
// reads, kept in memory. Each area's own data stays in its *Api class.
package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

public class Store {

    /** Days a trial runs from the sign-up date. */
    public static final int TRIAL_DAYS = 14;

    private int nextId = 100;

    public final List<Account> accounts = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();
    /** Owner: booking. Customers of the companies, and every appointment (basic and advance). */
    public final List<Customer> customers = new ArrayList<>();
    public final List<Appointment> appointments = new ArrayList<>();
    /** Owner: details. The working hours an expert set for single dates (activity_timeslot), by expert id + " " + date. */
    public final java.util.Map<String, DayHours> dayHours = new java.util.HashMap<>();

    /** Owner: social. The social posts of the experts, with their likes and comments. */
    public final List<Post> posts = new ArrayList<>();
    /** Owner: social. expert id → network ("facebook", "twitter", "pinterest", "tumblr") → the fields it last sent. */
    public final java.util.Map<String, java.util.Map<String, java.util.Map<String, String>>> socialConnections = new java.util.HashMap<>();

    /** Owner: insight. The customers' ratings of their appointments (the rating page of InsightApi). */
    public final List<Rating> ratings = new ArrayList<>();

    /** Owner: wizard. The companies' team members (besides their owners) and their services. */
    public final List<TeamMember> teamMembers = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();

    /** Owner: sms. The companies' customer groups, and the text messages sent (to groups or chosen contacts). */
    public final List<SmsGroup> smsGroups = new ArrayList<>();
    public final List<SmsMessage> smsMessages = new ArrayList<>();

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    public synchronized Account account(String uid) {
        for (Account a : accounts) if (a.uid.equals(uid)) return a;
        return null;
    }

    public synchronized Company company(String id) {
        for (Company c : companies) if (c.id.equals(id)) return c;
        return null;
    }

    /** The company of the account with this uid, or null. */
    public synchronized Company companyOf(String uid) {
        Account a = account(uid);
        return a == null ? null : company(a.companyId);
    }

    public synchronized Customer customer(String id) {
        for (Customer c : customers) if (c.id.equals(id)) return c;
        return null;
    }

    public synchronized Customer customerByEmail(String companyId, String email) {
        for (Customer c : customers)
            if (c.companyId.equals(companyId) && c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    public synchronized Appointment appointment(String id) {
        for (Appointment a : appointments) if (a.id.equals(id)) return a;
        return null;
    }

    /** The expert's working hours on a date: those set for that date, else the default day. */
    public synchronized DayHours hours(String expertId, LocalDate date) {
        DayHours h = dayHours.get(expertId + " " + date);
        return h != null ? h : new DayHours();
    }

    /**
     * The start times, every SLOT_MINUTES, at which an appointment of the given length fits on the date:
     * inside a working period and clear of the expert's other appointments (except the one given);
     * on today only times still to come.
     */
    public synchronized List<LocalTime> freeStarts(String expertId, LocalDate date, int minutes, String exceptId) {
        List<LocalTime> out = new ArrayList<>();
        DayHours h = hours(expertId, date);
        if (!h.working || date.isBefore(LocalDate.now())) return out;
        List<Appointment> taken = appointmentsOn(expertId, date);
        int now = date.equals(LocalDate.now()) ? LocalTime.now().toSecondOfDay() / 60 : -1;
        for (int i = 0; i < 3; i++) {
            if (!h.on[i]) continue;
            for (int t = DayHours.min(h.start[i]); t + minutes <= DayHours.min(h.end[i]) && t < 24 * 60; t += DayHours.SLOT_MINUTES) {
                if (t <= now) continue;
                LocalTime s = LocalTime.ofSecondOfDay(t * 60L);
                boolean free = true;
                for (Appointment a : taken)
                    if (!a.id.equals(exceptId) && DayHours.min(a.start) < t + minutes && t < DayHours.min(a.end)) free = false;
                if (free && !out.contains(s)) out.add(s);
            }
        }
        return out;
    }

    /** The expert's appointments on a day that hold time (booked, or a slot hold not yet expired), by start. */
    public synchronized List<Appointment> appointmentsOn(String expertId, LocalDate date) {
        List<Appointment> out = new ArrayList<>();
        for (Appointment a : appointments)
            if (a.expertId.equals(expertId) && a.date.equals(date) && a.holdsTime()) out.add(a);
        out.sort((x, y) -> x.start.compareTo(y.start));
        return out;
    }

    /** A user of the app: a business owner or one of its experts. */
    public static class Account {
        public String uid, email, password, firstname, lastname, companyId;
        /** "not_started" until a package is bought; "trial" for a trial; "completed" once paid. */
        public String paymentStatus = "trial";
        public boolean isTrial = true;
        public LocalDate signUp = LocalDate.now();
        public boolean canceledSubscription, monthlySubscriptionFailed;

        public boolean trialActive() {
            return !LocalDate.now().isAfter(signUp.plusDays(TRIAL_DAYS));
        }

        /** "active" while the account may use the app: a running trial, or a subscription neither cancelled nor failed. */
        public String accountStatus() {
            return (isTrial ? trialActive() : !canceledSubscription && !monthlySubscriptionFailed) ? "active" : "inactive";
        }

        /** A trial whose days have run out. */
        public boolean trialExpired() {
            return isTrial && !trialActive();
        }

        public String fullName() {
            return (firstname + " " + lastname).trim();
        }
    }

    public static class Company {
        public String id, name, url, typeId = "1";
        public String currencySymbol = "$", stripePublishedKey = "";
        public boolean addServices;
        /** Owner: wizard. The company's currency and Stripe secret key, and whether its set-up wizard was finished. */
        public String currencyCountryName = "United States", currencyDisplayName = "US Dollar", currencyDisplay = "USD";
        public String stripeSecretKey = "";
        public boolean setupFinished;
        /** Owner: account. Each payment, card update or reactivation tried for the company (all declined). */
        public final List<String> declinedPayments = new ArrayList<>();
    }

    /** Owner: wizard. A member of a company's team who delivers services (the owner is one too, as an Account). */
    public static class TeamMember {
        public String id, companyId, firstname = "", lastname = "", email = "";
    }

    /**
     * Owner: wizard. A service of a company: its length in minutes, its price, and the experts (account
     * or team member ids) who give it. type is the payment type ("1" free, "2" prepaid, else pay later),
     * outcall "0" in-call, "1" out-call, "2" virtual.
     */
    public static class Service {
        public String id, companyId, name = "", cost = "0", type = "3", outcall = "0";
        public int minNeeded;
        public final List<String> expertIds = new ArrayList<>();
    }

    /** A customer of a company (booked through Prepaid, or online). */
    public static class Customer {
        public String id, companyId, email = "", name = "", lastName = "", contactNumber = "";
        public String address = "", city = "", suite = "", zipcode = "", countryId = "", stateId = "";
        public String phoneCountryCode = "", profilePicture = "";
        public LocalDate joinDate = LocalDate.now();

        public String fullName() {
            return (name + " " + lastName).trim();
        }
    }

    /**
     * An appointment of an expert. type "advance" (a customer booked into a service) or "basic"
     * (the expert's own time). An advance one starts as a slot hold (URL_GETSERVICEDURATION) that lapses
     * after HOLD_MINUTES unless saved.
     */
    public static class Appointment {
        public static final int HOLD_MINUTES = 7;
        public String id, expertId, type = "advance";
        public LocalDate date;
        public LocalTime start, end;
        /** basic: its name and description; advance: the service name. */
        public String name = "", description = "";
        public String customerId = "", serviceId = "", serviceName = "";
        /** The service's payment type: "1" free, "2" prepaid, else pay later; outcall "0" in-call, "1" out-call, "2" virtual. */
        public String serviceType = "1", outcall = "0", cost = "0", currency = "usd";
        public boolean paid, held, cancelled;
        public long heldAt;
        /** created_by_type "1" the expert, "2" a customer booking online; created_by the creator's name. */
        public String createdByType = "1", createdById = "", createdBy = "", platformUsed = "";
        public String isRepeated = "0", repeatOn = "", repeatStart = "", repeatEnd = "", day = "";
        public String thankYouSent = "0";

        /** Booked, or held within the last HOLD_MINUTES. */
        public boolean holdsTime() {
            if (cancelled) return false;
            return !held || System.currentTimeMillis() - heldAt < HOLD_MINUTES * 60_000L;
        }

        public boolean overlaps(LocalTime s, LocalTime e) {
            return start.isBefore(e) && s.isBefore(end);
        }
    }

    /**
     * A social post of an expert (URL_POST_NEWS). type "image", "youtube" or "sound"; published once
     * sent with scheduled "0" or once its publishing time has passed, else scheduled.
     */
    public static class Post {
        public String id, expertId, type = "image", description = "", imageUrl = "", youtubeUrl = "", soundcloudUrl = "";
        public String onFacebook = "0", onTwitter = "0", onPinterest = "0", onTumblr = "0", filterId = "";
        public boolean scheduled;
        public java.time.LocalDateTime publishingTime, created = java.time.LocalDateTime.now();
        public final List<PostComment> comments = new ArrayList<>();
        public final List<PostLike> likes = new ArrayList<>();

        public boolean published() {
            return !scheduled || !publishingTime.isAfter(java.time.LocalDateTime.now());
        }
    }

    /** A comment on a post; type "expert" when an expert of the app wrote it, else a customer's. */
    public static class PostComment {
        public String id, userId, name = "", lastName = "", image = "", text = "", type = "expert";
        public java.time.LocalDateTime at = java.time.LocalDateTime.now();
    }

    /** A customer's like of a post (customers like posts where they were shared, not in this app). */
    public static class PostLike {
        public String firstName = "", lastName = "", image = "";
        public java.time.LocalDateTime at = java.time.LocalDateTime.now();
    }

    /** A customer's rating of one appointment (whose expert, customer and service it is): 1 to 5 stars and a comment. */
    public static class Rating {
        public String id, appointmentId, comment = "";
        public int stars;
        public java.time.LocalDateTime created = java.time.LocalDateTime.now();
    }

    /**
     * Owner: details. The working hours of one date: a working flag and three periods (morning,
     * afternoon, evening), each on or off with its range. An end of MIDNIGHT is the end of the day.
     */
    public static class DayHours {
        public static final int SLOT_MINUTES = 30;
        public boolean working = true;
        public final boolean[] on = {true, true, false};
        public final LocalTime[] start = {LocalTime.of(9, 0), LocalTime.of(13, 0), LocalTime.of(18, 0)};
        public final LocalTime[] end = {LocalTime.NOON, LocalTime.of(18, 0), LocalTime.of(21, 0)};

        /** Minutes since the start of the day; an end of MIDNIGHT counts as 24:00. */
        public static int min(LocalTime t) {
            return t.equals(LocalTime.MIDNIGHT) ? 24 * 60 : t.toSecondOfDay() / 60;
        }
    }

    /** Owner: sms. A customer group of a company; its members are phone numbers with names. */
    public static class SmsGroup {
        public String id, companyId, name;
        public final List<SmsContact> members = new ArrayList<>();
    }

    public static class SmsContact {
        public String name, phone;

        public SmsContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /** Owner: sms. A text message an expert sent, to the members of groups or to chosen contacts. */
    public static class SmsMessage {
        public String id, companyId, expertId, text;
        public final List<String> groupIds = new ArrayList<>();
        public final List<SmsContact> recipients = new ArrayList<>();
        public final java.time.LocalDateTime at = java.time.LocalDateTime.now();
    }
}
