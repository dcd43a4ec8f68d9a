// Part of the stand-in server (see StandInServer): sign-up (the free-trial page, and the Facebook
// trial sign-up in three steps), log-in, forgotten password, the company of a user, the product tour's
// log-in, the packages, and every payment of an account: buying a package, upgrading, updating the
// card, reactivating and charging. No payment goes through the stand-in: each one is declined and
// written down in the company's declinedPayments.
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StandInServer.html;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Company;

public class AccountApi {

    /**
     * The reply text for every declined payment, whether it was a purchase, a card update, a
     * reactivation or a charge.
     */
    static final String DECLINED = "Your card was declined. No payment was taken.";

    /** The packages on sale: tag, monthly and yearly price in dollars. */
    static final String[][] PACKAGES = {
            {"1", "Basic", "19", "190"},
            {"2", "Professional", "29", "290"},
            {"3", "Professional Plus", "39", "390"},
            {"4", "Premium", "49", "490"}};

    /** Countries with their states: {country id, name, state names...}; state ids are country id * 100 + n. */
    static final String[][] COUNTRIES = {
            {"1", "United States", "California", "Florida", "New York", "Texas"},
            {"2", "Canada", "British Columbia", "Ontario", "Quebec"},
            {"3", "United Kingdom", "England", "Northern Ireland", "Scotland", "Wales"},
            {"4", "Australia", "New South Wales", "Queensland", "Victoria"}};

    /**
     * A category's id is its position plus one, so categories sends Beauty salon as "1" and Other
     * as "8".
     */
    static final String[] CATEGORIES = {"Beauty salon", "Barber", "Fitness", "Health and wellness",
            "Consulting", "Cleaning", "Tutoring", "Other"};

    /**
     * Shared with the server. This class changes the store's lists only while holding the store's
     * lock, as signUp and trialCompanyAdd do.
     */
    private final Store store;
    /** Companies whose Facebook sign-up has begun (URL_trialcompany) but not ended (trialCompanyAdd). */
    private final Set<String> pendingSignUps = new HashSet<>();
    /** What the trial sign-up's second step gave about each company. */
    private final Map<String, Map<String, String>> companyDetails = new HashMap<>();
    /** Product-tour leads by email: {tour id, facebook id, start date}. */
    private final Map<String, String[]> tourLeads = new HashMap<>();

    /**
     * Each route name is the request name the app uses. Each handler gets the request's parameters
     * as a map and returns the reply object.
     */
    public AccountApi(StandInServer server) {
        this.store = server.store;
        server.route("free_trial", this::freeTrial);
        server.route("URL_LOGIN", this::login);
        server.route("URL_login_data", this::loginData);
        server.route("URL_FORGOTPASSWORD", this::forgotPassword);
        server.route("URL_GET_COMPANY_ID", this::companyId);
        server.route("URL_trialcompany", this::trialCompany);
        server.route("aurl_ajex", this::ajax);
        server.route("URL_compnayadd", this::companyAdd);
        server.route("URL_company_add", this::creditValidation);
        server.route("URL_GETCOUNTRY", this::countries);
        server.route("URL_GETSTATES", this::states);
        server.route("URL_getcompnaycategoiry", this::categories);
        // URL_package lists all four packages, while package_sms leaves out Basic and so offers
        // only the three upgrades.
        server.route("URL_package", p -> Json.obj("error", "false", "data", packages(false)));
        server.route("package_sms", p -> Json.obj("error", "false", "data", packages(true)));
        server.route("URL_UPDATECARD", this::updateCard);
        server.route("URL_REACTIVE", this::reactivate);
        server.route("URL_CHARGECUSTOMER", this::charge);
        server.route("URL_ios_tour_leads", this::tourLead);
    }

    /** The free-trial page: a form; posted, it makes the account and its company, with a trial from today. */
    Object freeTrial(Map<String, String> p) {
        // The message is empty on the first visit, so the form shows with a blank message; a
        // failed post shows the form again with the reason.
        String message = "";
        // The form is handled only once it is posted with an email field; any other request just
        // gets the empty form.
        if (p.containsKey("email")) {
            String email = p.getOrDefault("email", "").trim();
            // Email and business name count as missing when they hold only spaces. The password is
            // checked untrimmed, so a password made of spaces passes.
            if (email.isEmpty() || p.getOrDefault("password", "").isEmpty() || p.getOrDefault("company", "").trim().isEmpty()) {
                message = "Please fill in every field.";
            } else if (store.accountByEmail(email) != null) {
                message = "An account with this email address already exists.";
            } else {
                // Missing first and last names become empty strings; password and company are
                // present here because they passed the check above.
                signUp(p.getOrDefault("firstname", ""), p.getOrDefault("lastname", ""), email, p.get("password"), p.get("company"));
                return "<html><body><h2>Your free trial has started</h2><p>Log in with " + html(email) + ".</p></body></html>";
            }
        }
        return "<html><body><h2>Start your free trial</h2><p>" + html(message) + "</p>"
                + "<form method=\"post\" action=\"free_trial\">"
                + "<p>First name <input name=\"firstname\"></p><p>Last name <input name=\"lastname\"></p>"
                + "<p>Business <input name=\"company\"></p><p>Email <input name=\"email\" type=\"email\"></p>"
                + "<p>Password <input name=\"password\" type=\"password\"></p>"
                + "<p><input type=\"submit\" value=\"Start free trial\"></p></form></body></html>";
    }

    /**
     * Gives the company and its account fresh ids from the store and links them through companyId.
     * The handle is the lower-cased name with every run of characters outside a-z and 0-9 removed,
     * so "Joe's Hair & Co" gives "joeshairco".
     */
    public synchronized Account signUp(String first, String last, String email, String password, String companyName) {
        Company c = new Company();
        c.id = store.newId();
        c.name = companyName.trim();
        c.url = companyName.trim().toLowerCase().replaceAll("[^a-z0-9]+", "");
        Account a = new Account();
        a.uid = store.newId();
        a.firstname = first.trim();
        a.lastname = last.trim();
        a.email = email.trim();
        a.password = password;
        a.companyId = c.id;
        // Both lists change together under the store's lock, and the company goes in first, so a
        // reader holding the lock never sees an account whose company is not listed.
        synchronized (store) {
            store.companies.add(c);
            store.accounts.add(a);
        }
        return a;
    }

    Object login(Map<String, String> p) {
        Account a = store.accountByEmail(p.getOrDefault("email", ""));
        // Accounts from an unfinished Facebook sign-up have an empty password, so they can't log
        // in until trialCompanyAdd sets one. A missing password parameter never matches.
        if (a == null || a.password.isEmpty() || !a.password.equals(p.get("password"))) {
            return Json.obj("error", true, "error_msg", "Incorrect email or password. Please try again!");
        }
        return account(a);
    }

    /** Log-in by email alone, after an upgrade: the account as URL_LOGIN gives it. */
    Object loginData(Map<String, String> p) {
        // No password is asked for; the email alone finds the account.
        Account a = store.accountByEmail(p.getOrDefault("email", ""));
        if (a == null) {
            return Json.obj("error", true, "account_status", "", "error_msg", "No account with this email address.");
        }
        return account(a);
    }

    private Map<String, Object> account(Account a) {
        Company c = store.company(a.companyId);
        String status = a.accountStatus();
        // Before any payment has started, the app gets only the status and the company's id and
        // handle, with no uid and no user block.
        if (a.paymentStatus.equals("not_started")) {
            return Json.obj("error", false, "account_status", status, "payment_status", "not_started",
                    "company_id", c.id, "company_url", c.url);
        }
        // error_msg is empty only for an active account. An inactive trial gets the expired-trial
        // text, and any other inactive account gets the subscription text.
        return Json.obj("error", false, "payment_status", a.paymentStatus, "uid", a.uid,
                "account_status", status, "error_msg", status.equals("active") ? ""
                        : a.isTrial ? "Your trial is expired." : "Your subscription is not active.",
                "is_company", "1", "manage_advanced_settings", "1",
                "company_id", c.id, "company_type_id", c.typeId, "company_url", c.url,
                "is_add_services", c.addServices ? "1" : "0", "user", user(a),
                "currency_details", Json.obj("currency_symbol", c.currencySymbol, "stripe_api_published_key", c.stripePublishedKey));
    }

    private Map<String, Object> user(Account a) {
        // Flags go out as the strings "1" and "0". The trial field comes from trialExpired and is
        // separate from is_trial. The post limit and every social network are sent as fixed
        // values.
        return Json.obj("firstname", a.firstname, "lastname", a.lastname, "email", a.email,
                "is_trial", a.isTrial ? "1" : "0", "trial", a.trialExpired() ? "expired" : "active",
                "allowed_social_media_post", "10",
                "canceled_subscription", a.canceledSubscription ? "1" : "0",
                "monthly_subscription_failed", a.monthlySubscriptionFailed ? "1" : "0",
                "allowed_media", Json.obj("facebook", "1", "twitter", "1", "pinterest", "1", "linked_in", "1"));
    }

    Object forgotPassword(Map<String, String> p) {
        Account a = store.accountByEmail(p.getOrDefault("email", ""));
        // An account whose trial has expired is answered as if it did not exist. No password is
        // changed or sent here; a known account just gets error false.
        if (a == null || a.trialExpired()) {
            return Json.obj("error", true, "error_msg", "No account with this email address.");
        }
        return Json.obj("error", false);
    }

    Object companyId(Map<String, String> p) {
        // expert_id is looked up as an account uid. An unknown one gives an empty company_id
        // rather than an error.
        Account a = store.account(p.getOrDefault("expert_id", ""));
        return Json.obj("data", Json.obj("company_id", a == null ? "" : a.companyId));
    }

    /** Step 0 of the Facebook trial sign-up: the account and an unnamed company, the trial from today. */
    synchronized Object trialCompany(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        // The string "null" counts as no email, just like an empty one.
        if (email.isEmpty() || email.equals("null")) {
            return trialReply("", 0, "Your Facebook account did not give an email address.");
        }
        Account a = store.accountByEmail(email);
        // An existing account is refused unless its own Facebook sign-up is still pending. In that
        // case the step is repeated and returns the same company id.
        if (a != null && !pendingSignUps.contains(a.companyId)) {
            return trialReply("", 0, a.trialExpired() ? "Your trial is expired."
                    : "An account with this email address already exists. Please log in.");
        }
        if (a == null) {
            // Password and company name are both empty, so the company stays unnamed with an empty
            // handle, and the account can't log in until trialCompanyAdd finishes.
            a = signUp(p.getOrDefault("firstname", ""), p.getOrDefault("lastname", ""), email, "", "");
            pendingSignUps.add(a.companyId);
        }
        return trialReply(a.companyId, 1, "");
    }

    private static Map<String, Object> trialReply(String companyId, int status, String message) {
        // Status 1 means the sign-up may go on. error is the string "1" exactly when status is 0.
        return Json.obj("company_id", companyId, "error_msg", message, "status", status, "error", status == 0 ? "1" : "0");
    }

    /** The booking-page handle check: "true" when no company has that handle yet. */
    Object ajax(Map<String, String> p) {
        // companyPageValidate is the only known action; any other action gets valid "false".
        if (!"companyPageValidate".equals(p.get("action"))) {
            return Json.obj("valid", "false", "error_msg", "Unknown action.");
        }
        String handle = p.getOrDefault("company_page_name", "").trim();
        // Matching ignores case, so "JoesHairCo" counts as taken when a company already has
        // "joeshairco". An empty handle is never valid.
        return Json.obj("valid", !handle.isEmpty() && companyByHandle(handle) == null ? "true" : "false");
    }

    private Company companyByHandle(String handle) {
        // Walks the companies under the store's lock, so a sign-up adding a company can't change
        // the list during the loop.
        synchronized (store) {
            for (Company c : store.companies) if (handle.equalsIgnoreCase(c.url)) return c;
        }
        return null;
    }

    Object companyAdd(Map<String, String> p) {
        // The end of a trial sign-up and a card purchase both arrive on URL_compnayadd; the action
        // parameter decides which one runs.
        if ("trialCompanyAdd".equals(p.get("action"))) return trialCompanyAdd(p);
        return creditValidation(p);
    }

    /** The end of the Facebook trial sign-up: names the company, gives it its handle, sets the password. */
    synchronized Object trialCompanyAdd(Map<String, String> p) {
        String id = p.getOrDefault("company_id", "");
        Company c = store.company(id);
        // Only a company still in pendingSignUps may be finished, so this step succeeds once per
        // sign-up.
        if (c == null || !pendingSignUps.contains(id)) {
            return Json.obj("result", false, "name", "", "message", "This sign-up has not been started.");
        }
        String handle = p.getOrDefault("company_page_name", "").trim();
        // The handle must be non-empty and not taken by any company (compared without case), and a
        // password must be given.
        if (handle.isEmpty() || companyByHandle(handle) != null || p.getOrDefault("password", "").isEmpty()) {
            return Json.obj("result", false, "name", "", "message", "Booking page handle already exists.");
        }
        // A missing name leaves the company named with the empty string.
        c.name = p.getOrDefault("name", "");
        c.url = handle;
        synchronized (store) {
            // Every account of this company gets the password, which lets login accept those
            // accounts from now on.
            for (Account a : store.accounts) if (a.companyId.equals(id)) a.password = p.get("password");
        }
        // Keeps a copy of every parameter of this step, keyed by company id.
        companyDetails.put(id, new LinkedHashMap<>(p));
        // This runs last, after every check has passed, so a rejected attempt above leaves the
        // sign-up pending for another try.
        pendingSignUps.remove(id);
        return Json.obj("result", true, "name", c.name, "message", "");
    }

    /** Buying or upgrading a package with a card: declined. */
    Object creditValidation(Map<String, String> p) {
        // This route finds the company through the ids parameter, while the other payment routes
        // use company_id.
        Company c = store.company(p.getOrDefault("ids", ""));
        if (c == null) {
            return Json.obj("result", false, "message", "We can't find your company.");
        }
        // With package_tag 2 and card 4242 4242 4242 4242, the record reads "package 2
        // <package_type> on card ...4242"; only the last four digits are kept.
        decline(c, "package " + p.getOrDefault("package_tag", "") + " " + p.getOrDefault("package_type", "")
                + " on card " + last4(p.get("cardnumber")));
        return Json.obj("result", false, "message", DECLINED);
    }

    Object updateCard(Map<String, String> p) {
        return declined(p, "card update to " + last4(p.get("number")));
    }

    Object reactivate(Map<String, String> p) {
        return declined(p, "reactivation");
    }

    Object charge(Map<String, String> p) {
        // Without an amount, the record names the failed monthly payment instead.
        return declined(p, "charge " + p.getOrDefault("amount", "of the failed monthly payment"));
    }

    private Object declined(Map<String, String> p, String what) {
        // An unknown company records nothing, and a known one always records the decline, so the
        // reply has error true either way.
        Company c = store.company(p.getOrDefault("company_id", ""));
        if (c == null) {
            return Json.obj("error", true, "error_msg", "We can't find your company.");
        }
        decline(c, what);
        return Json.obj("error", true, "error_msg", DECLINED);
    }

    private static void decline(Company c, String what) {
        // creditValidation and declined are not synchronized, so locking the list itself is what
        // keeps adds from concurrent requests apart.
        synchronized (c.declinedPayments) {
            c.declinedPayments.add(what);
        }
    }

    private static String last4(String number) {
        // Keeps only the digits, then the last four: "4242 4242 4242 4242" gives "...4242", "12"
        // gives "...12" and a null number gives "...".
        String n = number == null ? "" : number.replaceAll("\\D", "");
        return "..." + n.substring(Math.max(0, n.length() - 4));
    }

    private static List<Object> packages(boolean upgradesOnly) {
        List<Object> out = new ArrayList<>();
        for (String[] k : PACKAGES) {
            // Packages are compared by tag name, so upgradesOnly drops Basic and keeps ids 2 to 4.
            if (upgradesOnly && k[1].equals("Basic")) continue;
            out.add(Json.obj("id", k[0], "tag", k[1], "monthly", k[2], "yearly", k[3]));
        }
        return out;
    }

    Object countries(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        // Country ids go out as numbers, while package ids stay strings.
        for (String[] c : COUNTRIES) out.add(Json.obj("id", Integer.parseInt(c[0]), "country_name", c[1]));
        return Json.obj("error", false, "data", out);
    }

    Object states(Map<String, String> p) {
        for (String[] c : COUNTRIES) {
            // country_id is trimmed before it is compared with the table's ids.
            if (!c[0].equals(p.getOrDefault("country_id", "").trim())) continue;
            List<Object> out = new ArrayList<>();
            for (int i = 2; i < c.length; i++) {
                // For Canada (2), British Columbia at i = 2 gives 2*100+2-1 = 201, Ontario gives
                // 202 and Quebec gives 203.
                out.add(Json.obj("id", Integer.parseInt(c[0]) * 100 + i - 1, "state_name", c[i]));
            }
            return Json.obj("error", false, "data", out);
        }
        // An unknown or missing country gives an error together with an empty list, rather than
        // leaving data out.
        return Json.obj("error", true, "error_msg", "Unknown country.", "data", new ArrayList<>());
    }

    Object categories(Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        // A LinkedHashMap keeps the ids in insertion order, 1 to 8.
        for (int i = 0; i < CATEGORIES.length; i++) data.put(String.valueOf(i + 1), CATEGORIES[i]);
        return Json.obj("data", data);
    }

    /** The product tour's log-in after Facebook: a tour lead by email, with the account if there is one. */
    synchronized Object tourLead(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (email.isEmpty() || email.equals("null")) {
            return Json.obj("error", true, "error_msg", "Your Facebook account did not give an email address.");
        }
        // The lead is keyed by the lower-cased email and created only on the first visit, so later
        // visits keep the first tour id, Facebook id and start date.
        String[] lead = tourLeads.computeIfAbsent(email.toLowerCase(),
                e -> new String[]{store.newId(), p.getOrDefault("facebook_id", ""), LocalDate.now().toString()});
        Account a = store.accountByEmail(email);
        Company c = a == null ? null : store.company(a.companyId);
        // Without an account, the user block carries placeholder values and no allowed media.
        Map<String, Object> user = a != null ? user(a) : Json.obj("firstname", "", "lastname", "", "email", email,
                "trial", "active", "is_trial", "1", "allowed_social_media_post", "0",
                "canceled_subscription", "0", "monthly_subscription_failed", "0", "allowed_media", "");
        // Diff counts the days from the lead's start to today: a lead started on the 10th and
        // visited on the 13th gives "3". The currency block is empty when there is no account or
        // company.
        return Json.obj("error", false, "uid", a == null ? "" : a.uid, "company_id", c == null ? "" : c.id,
                "tour_id", lead[0], "tour_facebook_id", lead[1], "tour_email", email, "tour_start_date", lead[2],
                "Diff", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(lead[2]), LocalDate.now())),
                "user", user, "currency_details", c == null ? Json.obj()
                        : Json.obj("currency_symbol", c.currencySymbol, "stripe_api", c.stripePublishedKey));
    }
}
