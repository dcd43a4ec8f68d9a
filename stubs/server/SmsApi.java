// Part of the stand-in server (see StandInServer): the SMS-marketing area. A company's customer
// groups (made from phone contacts or customers, renamed, thinned, deleted), the text messages sent
// to groups or to chosen contacts (kept with their recipients; nothing goes to a phone network), and
// the SMS auto-reminder plans. No plan purchase goes through: a trial account is asked to upgrade,
// any other is declined (written down in the company's declinedPayments), so no company has a plan.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Company;
import server.Store.Customer;
import server.Store.SmsContact;
import server.Store.SmsGroup;
import server.Store.SmsMessage;

public class SmsApi {

    /** The SMS auto-reminder plans: id, SMS credit, cost in dollars. */
    static final String[][] PLANS = {{"1", "100", "10"}, {"2", "200", "20"}, {"3", "500", "50"}};

    private final Store store;
    private final List<SmsGroup> groups;
    private final List<SmsMessage> messages;

    public SmsApi(StandInServer server) {
        this.store = server.store;
        this.groups = store.smsGroups;
        this.messages = store.smsMessages;
        server.route("groupList", this::groupList);
        server.route("groupDetail", this::groupDetail);
        server.route("deleteGroup", this::deleteGroup);
        server.route("deleteGroupContact", this::deleteGroupContact);
        server.route("grpMyCustomer", this::myCustomers);
        server.route("updateGroup", this::updateGroup);
        server.route("sendMessageToGroup", this::sendToGroups);
        server.route("sendMessageToContact", this::sendToContacts);
        server.route("auto_sms_subscribe", this::autoSms);
    }

    /** The company named by the call (company_id, companyId or id), else the one of its user (userId). */
    private Company company(Map<String, String> p) {
        for (String k : new String[]{"company_id", "companyId", "id"}) {
            Company c = store.company(p.getOrDefault(k, "").trim());
            if (c != null) return c;
        }
        return store.companyOf(p.getOrDefault("userId", "").trim());
    }

    private synchronized SmsGroup group(Company c, String id) {
        for (SmsGroup g : groups) if (c != null && g.companyId.equals(c.id) && g.id.equals(id.trim())) return g;
        return null;
    }

    // ---- groups (error "0" as text for groupList; getInt error 0 for the others)

    synchronized Object groupList(Map<String, String> p) {
        Company c = company(p);
        List<Object> out = new ArrayList<>();
        if (c == null) return Json.obj("error", "1", "error_msg", "Unknown company.", "Group", out);
        for (SmsGroup g : groups)
            if (g.companyId.equals(c.id))
                out.add(Json.obj("groupId", g.id, "groupName", g.name, "persons", String.valueOf(g.members.size())));
        return Json.obj("error", "0", "Group", out);
    }

    /** The members, with lower-case "phone" as the client reads it here. */
    synchronized Object groupDetail(Map<String, String> p) {
        SmsGroup g = group(company(p), p.getOrDefault("groupId", ""));
        List<Object> out = new ArrayList<>();
        if (g == null) return Json.obj("error", 1, "message", "No such group.", "Contact", out);
        for (SmsContact m : g.members) out.add(Json.obj("name", m.name, "phone", m.phone));
        return Json.obj("error", 0, "groupName", g.name, "Contact", out);
    }

    synchronized Object deleteGroup(Map<String, String> p) {
        SmsGroup g = group(company(p), p.getOrDefault("groupId", ""));
        if (g == null) return Json.obj("error", 1, "error_msg", "No such group.");
        groups.remove(g);
        return Json.obj("error", 0, "message", "Group deleted successfully.");
    }

    synchronized Object deleteGroupContact(Map<String, String> p) {
        SmsGroup g = group(company(p), p.getOrDefault("groupId", ""));
        if (g == null) return Json.obj("error", 1, "error_msg", "No such group.", "message", "No such group.");
        String phone = p.getOrDefault("phone", "");
        if (!g.members.removeIf(m -> m.phone.equals(phone)))
            return Json.obj("error", 1, "error_msg", "This number is not in the group.", "message", "This number is not in the group.");
        return Json.obj("error", 0, "message", "Contact removed from " + g.name + ".");
    }

    /** The company's customers that have a phone number ("Cutomers" and "Phone" spelt as the client reads them). */
    Object myCustomers(Map<String, String> p) {
        Company c = company(p);
        List<Object> out = new ArrayList<>();
        if (c != null) {
            synchronized (store) {
                for (Customer x : store.customers)
                    if (x.companyId.equals(c.id) && !x.contactNumber.trim().isEmpty())
                        out.add(Json.obj("customerId", x.id, "name", x.fullName(),
                                "Phone", x.contactNumber.trim(), "customerImage", x.profilePicture == null ? "" : x.profilePicture));
            }
        }
        if (out.isEmpty()) return Json.obj("error", 1, "message", "No customers with a phone number yet.", "Cutomers", out);
        return Json.obj("error", 0, "Cutomers", out);
    }

    /**
     * With no groupId: a new group named groupName of the contacts. With one: the contacts not yet in
     * it are added, and it takes groupName as its name.
     */
    synchronized Object updateGroup(Map<String, String> p) {
        Company c = company(p);
        if (c == null) return Json.obj("error", 1, "error_msg", "Unknown user.");
        String name = p.getOrDefault("groupName", "").trim();
        List<SmsContact> contacts = contacts(p.getOrDefault("contacts", ""));
        if (name.isEmpty()) return Json.obj("error", 1, "error_msg", "Please enter group name.");
        if (contacts.isEmpty()) return Json.obj("error", 1, "error_msg", "Select your contact.");
        String id = p.getOrDefault("groupId", "").trim();
        SmsGroup g;
        if (id.isEmpty()) {
            g = new SmsGroup();
            g.id = store.newId();
            g.companyId = c.id;
            groups.add(g);
        } else {
            g = group(c, id);
            if (g == null) return Json.obj("error", 1, "error_msg", "No such group.");
        }
        g.name = name;
        int added = 0;
        for (SmsContact m : contacts) {
            if (g.members.stream().noneMatch(x -> x.phone.equals(m.phone))) {
                g.members.add(m);
                added++;
            }
        }
        return Json.obj("error", 0, "groupId", g.id, "message", id.isEmpty() ? "Group " + name + " created."
                : added + (added == 1 ? " contact" : " contacts") + " added to " + name + ".");
    }

    // ---- messages (getInt error 0; the failure text in "message")

    /** groupId is a JSON array text: [{"id":"5"},{"id":"9"}]; each member gets it once. */
    synchronized Object sendToGroups(Map<String, String> p) {
        Company c = company(p);
        String text = p.getOrDefault("message", "").trim();
        if (c == null) return Json.obj("error", 1, "message", "Unknown company.");
        if (text.isEmpty()) return Json.obj("error", 1, "message", "Enter your message.");
        SmsMessage msg = new SmsMessage();
        for (String o : Json.objects(p.getOrDefault("groupId", ""))) {
            SmsGroup g = group(c, Json.field(o, "id"));
            if (g == null) return Json.obj("error", 1, "message", "No such group.");
            msg.groupIds.add(g.id);
            for (SmsContact m : g.members)
                if (msg.recipients.stream().noneMatch(x -> x.phone.equals(m.phone))) msg.recipients.add(m);
        }
        if (msg.groupIds.isEmpty()) return Json.obj("error", 1, "message", "Please select atleast one group.");
        return send(c, p, text, msg);
    }

    /** contacts is a JSON array text: [{"name":"..","Phone":".."}]. */
    synchronized Object sendToContacts(Map<String, String> p) {
        Company c = company(p);
        String text = p.getOrDefault("message", "").trim();
        if (c == null) return Json.obj("error", 1, "message", "Unknown company.");
        if (text.isEmpty()) return Json.obj("error", 1, "message", "Enter your message.");
        SmsMessage msg = new SmsMessage();
        for (SmsContact m : contacts(p.getOrDefault("contacts", "")))
            if (msg.recipients.stream().noneMatch(x -> x.phone.equals(m.phone))) msg.recipients.add(m);
        return send(c, p, text, msg);
    }

    private Object send(Company c, Map<String, String> p, String text, SmsMessage msg) {
        if (msg.recipients.isEmpty()) return Json.obj("error", 1, "message", "Select your contact.");
        msg.id = store.newId();
        msg.companyId = c.id;
        msg.expertId = p.getOrDefault("expert_id", p.getOrDefault("userId", ""));
        msg.text = text;
        messages.add(msg);
        int n = msg.recipients.size();
        return Json.obj("error", 0, "message", "Your message has been sent to " + n + (n == 1 ? " recipient." : " recipients."));
    }

    // ---- SMS plans: getPlan "status" as text; the others read "error" (absent) else "status", true = success

    Object autoSms(Map<String, String> p) {
        Company c = company(p);
        String action = p.getOrDefault("action", "");
        if (c == null) return Json.obj("status", false, "msg", "Unknown company.");
        switch (action) {
            case "getPlan": {
                List<Object> plans = new ArrayList<>();
                for (String[] k : PLANS) plans.add(Json.obj("id", k[0], "credit_sms", k[1], "sms_cost", k[2]));
                return Json.obj("status", "true", "plan", plans, "isPlan", "0", "sms_plan_id", "");
            }
            case "subscribeSmsPlan":
            case "updateSmsPlan": {
                String[] plan = null;
                for (String[] k : PLANS) if (k[0].equals(p.getOrDefault("plan", "").trim())) plan = k;
                if (plan == null) return Json.obj("status", false, "msg", "Please select a plan.");
                // A trial is asked to upgrade: activity_sms_packages shows that prompt for is_trial "1"
                // in a successful reply; activity_subscription_sms reads no is_trial, so there it fails.
                String upgrade = "SMS plans are not part of the free trial. Upgrade your account to subscribe.";
                if (onTrial(c)) return action.equals("subscribeSmsPlan")
                        ? Json.obj("status", true, "is_trial", "1", "msg", upgrade)
                        : Json.obj("status", false, "msg", upgrade);
                synchronized (store) {
                    c.declinedPayments.add("SMS plan " + plan[0] + ": " + plan[1] + " SMS for $" + plan[2]);
                }
                return Json.obj("status", false, "msg", AccountApi.DECLINED);
            }
            case "unSubscribeSmsPlan":
                return Json.obj("status", false, "msg", "You are not subscribed to any SMS plan.");
            default:
                return Json.obj("status", false, "msg", "Unknown action.");
        }
    }

    /** Whether the company's owner account is still on its trial. */
    private boolean onTrial(Company c) {
        synchronized (store) {
            for (Account a : store.accounts) if (a.companyId.equals(c.id)) return a.isTrial;
        }
        return false;
    }

    // ---- JSON arrays of flat objects, as the client sends them

    private static List<SmsContact> contacts(String json) {
        List<SmsContact> out = new ArrayList<>();
        for (String o : Json.objects(json)) {
            String phone = Json.field(o, "Phone").trim();
            if (!phone.isEmpty()) out.add(new SmsContact(Json.field(o, "name").trim(), phone));
        }
        return out;
    }
}
