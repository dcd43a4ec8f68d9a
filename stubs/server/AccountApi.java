// Part of the stand-in server (see StandInServer): sign-up through the free-trial page, log-in,
// forgotten password and the company of a user.
package server;

import java.util.Map;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Company;

public class AccountApi {

    private final Store store;

    public AccountApi(StandInServer server) {
        this.store = server.store;
        server.route("free_trial", this::freeTrial);
        server.route("URL_LOGIN", this::login);
        server.route("URL_FORGOTPASSWORD", this::forgotPassword);
        server.route("URL_GET_COMPANY_ID", this::companyId);
    }

    /** The free-trial page: a form; posted, it makes the account and its company, with a trial from today. */
    Object freeTrial(Map<String, String> p) {
        String message = "";
        if (p.containsKey("email")) {
            String email = p.getOrDefault("email", "").trim();
            if (email.isEmpty() || p.getOrDefault("password", "").isEmpty() || p.getOrDefault("company", "").trim().isEmpty()) {
                message = "Please fill in every field.";
            } else if (store.accountByEmail(email) != null) {
                message = "An account with this email address already exists.";
            } else {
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
        synchronized (store) {
            store.companies.add(c);
            store.accounts.add(a);
        }
        return a;
    }

    Object login(Map<String, String> p) {
        Account a = store.accountByEmail(p.getOrDefault("email", ""));
        if (a == null || !a.password.equals(p.get("password"))) {
            return Json.obj("error", true, "error_msg", "Incorrect email or password. Please try again!");
        }
        Company c = store.company(a.companyId);
        if (a.paymentStatus.equals("not_started")) {
            return Json.obj("error", false, "payment_status", "not_started", "company_id", c.id, "company_url", c.url);
        }
        Map<String, Object> user = Json.obj("firstname", a.firstname, "lastname", a.lastname, "email", a.email,
                "is_trial", a.isTrial ? "1" : "0", "trial", a.isTrial && !a.trialActive() ? "expired" : "active",
                "allowed_social_media_post", "10",
                "canceled_subscription", a.canceledSubscription ? "1" : "0",
                "monthly_subscription_failed", a.monthlySubscriptionFailed ? "1" : "0",
                "allowed_media", Json.obj("facebook", "1", "twitter", "1", "pinterest", "1", "linked_in", "1"));
        return Json.obj("error", false, "payment_status", a.paymentStatus, "uid", a.uid,
                "account_status", a.accountStatus, "is_company", "1", "manage_advanced_settings", "1",
                "company_id", c.id, "company_type_id", c.typeId, "company_url", c.url,
                "is_add_services", c.addServices ? "1" : "0", "user", user,
                "currency_details", Json.obj("currency_symbol", c.currencySymbol, "stripe_api_published_key", c.stripePublishedKey));
    }

    Object forgotPassword(Map<String, String> p) {
        Account a = store.accountByEmail(p.getOrDefault("email", ""));
        if (a == null || a.isTrial && !a.trialActive()) {
            return Json.obj("error", true, "error_msg", "No account with this email address.");
        }
        return Json.obj("error", false);
    }

    Object companyId(Map<String, String> p) {
        Account a = store.account(p.getOrDefault("expert_id", ""));
        return Json.obj("data", Json.obj("company_id", a == null ? "" : a.companyId));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
