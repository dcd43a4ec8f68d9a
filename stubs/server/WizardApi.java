// Part of the stand-in server (see StandInServer): the set-up wizard's calls. The company's currency,
// Stripe keys and set-up state, its team and its services (in Store, which other areas read), and
// the invitations the experts send (kept here).
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Company;
import server.Store.Service;
import server.Store.TeamMember;

public class WizardApi {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** The countries where a business can open a Stripe account here (id = ISO code). */
    private static final String[][] STRIPE_COUNTRIES = {
            {"US", "United States"}, {"CA", "Canada"}, {"GB", "United Kingdom"}, {"AU", "Australia"},
            {"IE", "Ireland"}, {"NZ", "New Zealand"}};

    /** An invitation an expert sent, by email or to a phone. */
    static class Invite {
        String expertId, kind, address, name;
        LocalDate sent = LocalDate.now();
    }

    private final Store store;
    final List<Invite> invites = new ArrayList<>();

    public WizardApi(StandInServer server) {
        this.store = server.store;
        server.route("basic_settings_data", this::basicSettingsData);
        server.route("basic_settings", this::basicSettings);
        server.route("form_steps", this::formSteps);
        server.route("get_team_member_list", this::teamList);
        server.route("add_team_member", this::addTeamMember);
        server.route("delete_team_member", this::deleteTeamMember);
        server.route("get_company_services_list", this::serviceList);
        server.route("add_company_services", this::addService);
        server.route("delete_company_services", this::deleteService);
        server.route("get_stripe_api_key", this::stripeKeys);
        server.route("add_stripe_api_key", this::addStripeKeys);
        server.route("stripe_connect", this::stripeConnect);
        server.route("invite_user_email", this::inviteEmail);
        server.route("invite_user_phone", this::invitePhone);
        server.route("URL_INVITES_USER", this::inviteFriends);
    }

    private Company company(Map<String, String> p) {
        return store.company(p.getOrDefault("company_id", ""));
    }

    private static Map<String, Object> error(String msg) {
        return Json.obj("error", "1", "error_msg", msg);
    }

    // ---- company settings

    Object basicSettingsData(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        return Json.obj("error", "0", "currency_country_name", c.currencyCountryName,
                "currency_display_name", c.currencyDisplayName, "currency_display", c.currencyDisplay,
                "currency_symbol", c.currencySymbol);
    }

    Object basicSettings(Map<String, String> p) {
        List<Object> countries = new ArrayList<>();
        for (String[] c : STRIPE_COUNTRIES) countries.add(Json.obj("id", c[0], "country_name", c[1]));
        return Json.obj("error", "0", "strip_countries", countries);
    }

    /** Finish on the wizard's last page: the company's set-up is done. */
    Object formSteps(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        c.setupFinished = true;
        return Json.obj("error", "0");
    }

    // ---- team

    /** The owners (accounts of the company, not deletable), then the members added in the wizard. */
    Object teamList(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (Account a : store.accounts)
                if (c.id.equals(a.companyId))
                    list.add(Json.obj("id", a.uid, "firstname", a.firstname, "lastname", a.lastname, "email", a.email,
                            "delete_button", "NO"));
            for (TeamMember m : store.teamMembers)
                if (m.companyId.equals(c.id))
                    list.add(Json.obj("id", m.id, "firstname", m.firstname, "lastname", m.lastname, "email", m.email,
                            "delete_button", "YES"));
        }
        return Json.obj("error", "0", "team_member_list", list);
    }

    Object addTeamMember(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        String first = p.getOrDefault("FirstName", "").trim();
        String last = p.getOrDefault("LastName", "").trim();
        String email = p.getOrDefault("Email", "").trim();
        if (first.isEmpty() || last.isEmpty()) return error("First name and last name are required.");
        if (!EMAIL.matcher(email).matches()) return error("Please enter a valid email address.");
        synchronized (store) {
            for (Account a : store.accounts)
                if (c.id.equals(a.companyId) && a.email.equalsIgnoreCase(email))
                    return error("This email address is already on your team.");
            for (TeamMember m : store.teamMembers)
                if (m.companyId.equals(c.id) && m.email.equalsIgnoreCase(email))
                    return error("This email address is already on your team.");
            TeamMember m = new TeamMember();
            m.id = store.newId();
            m.companyId = c.id;
            m.firstname = first;
            m.lastname = last;
            m.email = email;
            store.teamMembers.add(m);
        }
        return Json.obj("error", "0");
    }

    /** Removes a member, and takes them off the services they gave. */
    Object deleteTeamMember(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        String id = p.getOrDefault("expert_id", "");
        synchronized (store) {
            TeamMember member = null;
            for (TeamMember m : store.teamMembers) if (m.id.equals(id) && m.companyId.equals(c.id)) member = m;
            if (member == null) {
                Account a = store.account(id);
                return error(a != null && c.id.equals(a.companyId)
                        ? "The account owner can't be removed from the team." : "Team member not found.");
            }
            store.teamMembers.remove(member);
            for (Service s : store.services) s.expertIds.remove(id);
        }
        return Json.obj("error", "0", "success", "Team member deleted successfully.");
    }

    /** True when id is an owner or a member of the company. */
    private boolean onTeam(Company c, String id) {
        Account a = store.account(id);
        if (a != null && c.id.equals(a.companyId)) return true;
        for (TeamMember m : store.teamMembers) if (m.id.equals(id) && m.companyId.equals(c.id)) return true;
        return false;
    }

    // ---- services

    /** Each service with its length as whole hours and the minutes left over, and how many give it. */
    Object serviceList(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (Service s : store.services)
                if (s.companyId.equals(c.id))
                    list.add(Json.obj("id", s.id, "name", s.name, "min_needed", String.valueOf(s.minNeeded % 60),
                            "hour_needed", String.valueOf(s.minNeeded / 60), "cost", s.cost,
                            "member", String.valueOf(s.expertIds.size())));
        }
        return Json.obj("error", "0", "company_service", list);
    }

    /**
     * min_needed is the whole length in minutes; expert_id the ids as a list text, e.g. "[12, 15]".
     * The company then has services (login's is_add_services, which keeps the wizard from opening).
     */
    Object addService(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) return error("Service name is required.");
        int minutes;
        double cost;
        try {
            minutes = Integer.parseInt(p.getOrDefault("min_needed", "").trim());
            cost = Double.parseDouble(p.getOrDefault("cost", "").trim());
        } catch (NumberFormatException e) {
            return error("Please enter the duration and the cost as numbers.");
        }
        if (minutes <= 0) return error("Duration is required.");
        if (cost < 0) return error("Cost can't be negative.");
        Service s = new Service();
        synchronized (store) {
            for (String id : p.getOrDefault("expert_id", "").replace("[", "").replace("]", "").split(",")) {
                id = id.trim();
                if (id.isEmpty() || s.expertIds.contains(id)) continue;
                if (!onTeam(c, id)) return error("Team member not found.");
                s.expertIds.add(id);
            }
            s.id = store.newId();
            s.companyId = c.id;
            s.name = name;
            s.minNeeded = minutes;
            s.cost = String.format(java.util.Locale.US, "%.2f", cost);
            store.services.add(s);
            c.addServices = true;
        }
        return Json.obj("error", "0");
    }

    Object deleteService(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        String id = p.getOrDefault("services_id", "");
        synchronized (store) {
            if (!store.services.removeIf(s -> s.id.equals(id) && s.companyId.equals(c.id)))
                return error("Service not found.");
            c.addServices = store.services.stream().anyMatch(s -> s.companyId.equals(c.id));
        }
        return Json.obj("error", "0", "success", "Service deleted successfully.");
    }

    // ---- Stripe

    Object stripeKeys(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        return Json.obj("error", "0", "stripe_api", c.stripeSecretKey, "stripe_api_published_key", c.stripePublishedKey);
    }

    Object addStripeKeys(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return error("Company not found.");
        String secret = p.getOrDefault("stripe_api", "").trim();
        String published = p.getOrDefault("stripe_api_published_key", "").trim();
        if (!secret.startsWith("sk_") || !published.startsWith("pk_"))
            return error("Please enter your Stripe secret key (sk_...) and publishable key (pk_...).");
        c.stripeSecretKey = secret;
        c.stripePublishedKey = published;
        return Json.obj("error", "0");
    }

    /** Opening a Stripe account needs Stripe itself, which the stand-in can't reach: it always fails. */
    Object stripeConnect(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return Json.obj("success", "False", "message", "Company not found.");
        if (!EMAIL.matcher(p.getOrDefault("email", "").trim()).matches())
            return Json.obj("success", "False", "message", "Please enter a valid email address.");
        boolean known = false;
        for (String[] country : STRIPE_COUNTRIES) known |= country[0].equals(p.get("country"));
        if (!known) return Json.obj("success", "False", "message", "Please choose your country.");
        return Json.obj("success", "False", "message", "Stripe could not be reached, so no Stripe account was set up. Please try again later.");
    }

    // ---- invitations

    /** Stores an invitation to each valid address; returns the addresses that were not valid. */
    private List<String> invite(String expertId, String kind, List<String[]> to) {
        List<String> failed = new ArrayList<>();
        synchronized (invites) {
            for (String[] t : to) {
                String address = t[0].trim();
                boolean valid = kind.equals("email") ? EMAIL.matcher(address).matches()
                        : address.replaceAll("[^0-9]", "").length() >= 7;
                if (!valid) {
                    failed.add(address);
                    continue;
                }
                boolean already = false;
                for (Invite i : invites)
                    already |= i.expertId.equals(expertId) && i.kind.equals(kind) && i.address.equalsIgnoreCase(address);
                if (already) continue;
                Invite i = new Invite();
                i.expertId = expertId;
                i.kind = kind;
                i.address = address;
                i.name = t[1];
                invites.add(i);
            }
        }
        return failed;
    }

    private static List<String[]> addresses(String commaList) {
        List<String[]> out = new ArrayList<>();
        for (String a : commaList.split(",")) if (!a.trim().isEmpty()) out.add(new String[]{a.trim(), ""});
        return out;
    }

    /** Typed or Gmail addresses, comma-separated. */
    Object inviteEmail(Map<String, String> p) {
        if (store.account(p.getOrDefault("expert_id", "")) == null) return Json.obj("success", false, "msg", "Unknown user.");
        List<String[]> to = addresses(p.getOrDefault("email", ""));
        List<String> failed = invite(p.get("expert_id"), "email", to);
        int sent = to.size() - failed.size();
        if (sent == 0) return Json.obj("success", false, "msg", "Please enter a valid email address.");
        return Json.obj("success", true, "msg", "Invitations sent to " + sent + (sent == 1 ? " email address." : " email addresses.")
                + (failed.isEmpty() ? "" : " Not valid: " + String.join(", ", failed) + "."));
    }

    /** phone is a JSON array text: [{"contactId","name","phone"}]. */
    Object invitePhone(Map<String, String> p) {
        if (store.account(p.getOrDefault("expert_id", "")) == null) return Json.obj("success", false, "msg", "Unknown user.");
        List<String[]> to = new ArrayList<>();
        for (String contact : Json.objects(p.getOrDefault("phone", "")))
            to.add(new String[]{Json.field(contact, "phone"), Json.field(contact, "name")});
        List<String> failed = invite(p.get("expert_id"), "phone", to);
        int sent = to.size() - failed.size();
        if (sent == 0) return Json.obj("success", false, "msg", "Please select at least one contact with a phone number.");
        return Json.obj("success", true, "msg", "Invitations sent to " + sent + (sent == 1 ? " contact." : " contacts."));
    }

    /** Invite friends outside the wizard: emails[] repeated in the URL; failedRecords counts the ones not sent. */
    Object inviteFriends(Map<String, String> p) {
        if (store.account(p.getOrDefault("expert_id", "")) == null) return Json.obj("error", true, "error_msg", "Unknown user.");
        List<String[]> to = addresses(p.getOrDefault("emails[]", ""));
        if (to.isEmpty()) return Json.obj("error", true, "error_msg", "Please select one email.");
        List<String> failed = invite(p.get("expert_id"), "email", to);
        return Json.obj("error", false, "data", Json.obj("failedRecords", String.valueOf(failed.size())));
    }
}
