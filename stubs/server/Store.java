// Part of the stand-in server (see StandInServer): the data that more than one area of the app
// reads, kept in memory. Each area's own data stays in its *Api class.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class Store {

    /** Days a trial runs from the sign-up date. */
    public static final int TRIAL_DAYS = 14;

    private int nextId = 100;

    public final List<Account> accounts = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();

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

    /** A user of the app: a business owner or one of its experts. */
    public static class Account {
        public String uid, email, password, firstname, lastname, companyId;
        public String accountStatus = "active";
        /** "not_started" until a package is bought; "trial" for a trial; "completed" once paid. */
        public String paymentStatus = "trial";
        public boolean isTrial = true;
        public LocalDate signUp = LocalDate.now();
        public boolean canceledSubscription, monthlySubscriptionFailed;

        public boolean trialActive() {
            return !LocalDate.now().isAfter(signUp.plusDays(TRIAL_DAYS));
        }
    }

    public static class Company {
        public String id, name, url, typeId = "1";
        public String currencySymbol = "$", stripePublishedKey = "";
        public boolean addServices;
    }
}
