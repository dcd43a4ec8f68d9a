// Part of the stand-in server (see StandInServer): adding appointments. A basic one (the expert's own
// time, one-off or repeating) and a customer booked into a service: the service list, the slot hold
// with the service's duration, the customers of the company, and the card payment of a prepaid
// booking, which is always declined (no payment goes through the stand-in).
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static server.StandInServer.CLIENT_TIME;
import static server.StandInServer.date;
import static server.StandInServer.time;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Appointment;
import server.Store.Company;
import server.Store.Customer;
import server.Store.Service;

/**
 * Registers handlers on the server's routes for adding appointments and answers each call with a
 * map built by Json.obj, working on the shared store and locking it while appointments or
 * customers are changed. A basic appointment is checked by checkBasic and then saved once for each
 * day that days() gives for its date and repeat rule. Booking a customer takes two calls in order:
 * duration creates or reuses a held appointment whose end is the start plus the service's minutes,
 * and addAdvance, given that appointment_id while holdsTime() is true, stores or updates the
 * customer by email within the company, turns the hold into the booking and copies it onto each
 * further repeat day. The card payment call returns an error whether or not the appointment is
 * found.
 */
public class BookingApi {

    private final Store store;

    public BookingApi(StandInServer server) {
        this.store = server.store;
        server.route("check_expert_availibility", this::checkAvailability);
        server.route("URL_ADDBASICAPPOINTMENT", this::addBasic);
        server.route("URL_GETSERVICES", this::services);
        server.route("URL_GETSERVICEDURATION", this::duration);
        server.route("URL_userlist", this::userList);
        server.route("URL_GETCUSTOMERBYEMAIL", this::customerByEmail);
        server.route("URL_add_advance_appointment_with_repeat", this::addAdvance);
        server.route("URL_GETpublic", this::publicKey);
        server.route("URL_ADDADVANCEDAPPOINTMENT2", this::pay);
    }

    // ---- basic appointments

    /** Overlap check before a basic appointment is added: "error" true when one of its days clashes. */
    Object checkAvailability(Map<String, String> p) {
        Object bad = checkBasic(p);
        if (bad != null) return bad;
        String clash = clash(p.get("expert_id"), days(p), time(p.get("start_time")), time(p.get("end_time")), null);
        return clash == null ? Json.obj("error", false) : Json.obj("error", true, "error_msg", clash);
    }

    Object addBasic(Map<String, String> p) {
        Object bad = checkBasic(p);
        if (bad != null) return bad;
        Account expert = store.account(p.get("expert_id"));
        for (LocalDate d : days(p)) {
            Appointment a = new Appointment();
            a.id = store.newId();
            a.type = "basic";
            a.expertId = expert.uid;
            a.date = d;
            a.start = time(p.get("start_time"));
            a.end = time(p.get("end_time"));
            a.name = p.get("name").trim();
            a.description = p.getOrDefault("Description", "").trim();
            a.createdById = expert.uid;
            a.createdBy = expert.fullName();
            a.platformUsed = p.getOrDefault("platform_used", "");
            repeat(a, p);
            synchronized (store) {
                store.appointments.add(a);
            }
        }
        return Json.obj("error", false, "success", "Appointment added successfully.");
    }

    private Object checkBasic(Map<String, String> p) {
        if (store.account(p.getOrDefault("expert_id", "")) == null)
            return Json.obj("error", true, "error_msg", "Unknown expert.");
        if (p.getOrDefault("name", "").trim().isEmpty())
            return Json.obj("error", true, "error_msg", "Please fill in appointment name and description!");
        LocalTime s = time(p.get("start_time")), e = time(p.get("end_time"));
        LocalDate d = date(p.get("appointment_date"));
        if (s == null || e == null || d == null)
            return Json.obj("error", true, "error_msg", "Please fill appointment date and time!");
        if (!e.isAfter(s))
            return Json.obj("error", true, "error_msg", "The end time must be after the start time.");
        return null;
    }

    // ---- services and the slot hold

    Object services(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (Service s : servicesOf(p.getOrDefault("expert_id", "")))
            data.add(Json.obj("id", Integer.parseInt(s.id), "service_name", s.name, "outcall", s.outcall));
        if (data.isEmpty()) return Json.obj("error", true, "error_msg", "No services found. Please add your services first.");
        return Json.obj("error", false, "data", data);
    }

    /**
     * The chosen service at the chosen slot: holds the slot (a held appointment, kept
     * Appointment.HOLD_MINUTES unless saved) and answers its duration, price and payment type.
     */
    Object duration(Map<String, String> p) {
        String expertId = p.getOrDefault("expert_id", "");
        Account expert = store.account(expertId);
        Service s = service(expertId, p.getOrDefault("service_id", ""));
        if (expert == null || s == null) return Json.obj("error", true, "error_msg", "Incorrect service.");
        LocalTime start = time(p.get("start_time"));
        LocalDate date = date(p.get("appointment_date"));
        if (start == null || date == null)
            return Json.obj("error", true, "error_msg", "Please choose a time slot from your day list.");
        Appointment a = store.appointment(p.getOrDefault("appointment_id", ""));
        synchronized (store) {
            if (a == null || !a.held || !a.expertId.equals(expertId)) {
                a = new Appointment();
                a.id = store.newId();
                a.expertId = expertId;
                a.held = true;
                store.appointments.add(a);
            }
            a.heldAt = System.currentTimeMillis();
            a.cancelled = false;
            a.date = date;
            a.start = start;
            a.end = start.plusMinutes(s.minNeeded);
            a.serviceId = s.id;
            a.name = a.serviceName = s.name;
            a.serviceType = s.type;
            a.outcall = s.outcall;
            a.cost = s.cost;
            a.createdByType = p.getOrDefault("created_by_type", a.createdByType);
            a.createdById = p.getOrDefault("created_by_id", a.createdById);
        }
        Company c = store.company(expert.companyId);
        Map<String, Object> reply = Json.obj("error", false, "appointment_id", a.id,
                "min_needed", String.valueOf(s.minNeeded), "cost", s.cost, "currency", "usd", "type", s.type,
                "currency_symbol", c.currencySymbol, "expert_appointment_id", a.id,
                "public_key", c.stripePublishedKey);
        String clash = clash(expertId, List.of(date), a.start, a.end, a.id);
        if (clash != null) reply.put("overlaps", clash);
        return reply;
    }

    // ---- customers

    Object userList(Map<String, String> p) {
        List<Object> result = new ArrayList<>();
        synchronized (store) {
            for (Customer c : store.customers)
                if (c.companyId.equals(p.getOrDefault("companyid", ""))) result.add(Json.obj("email", c.email));
        }
        return Json.obj("result", result);
    }

    Object customerByEmail(Map<String, String> p) {
        Customer c = null;
        synchronized (store) {
            for (Customer x : store.customers)
                if (x.email.equalsIgnoreCase(p.getOrDefault("email", "").trim())) c = x;
        }
        if (c == null) return Json.obj("error", true, "error_msg", "No customer with this email.");
        return Json.obj("error", false, "data", Json.obj("name", c.name, "last_name", c.lastName,
                "contact_number", c.contactNumber, "address", c.address, "city", c.city, "suite", c.suite,
                "zipcode", c.zipcode, "country_id", c.countryId, "state_id", c.stateId,
                "phone_country_code", c.phoneCountryCode));
    }

    // ---- booking a customer into a service, and its payment

    /** Saves the held slot as the customer's appointment (and its repeats); the customer is kept by email. */
    Object addAdvance(Map<String, String> p) {
        String expertId = p.getOrDefault("expert_id", "");
        Account expert = store.account(expertId);
        Appointment held = store.appointment(p.getOrDefault("appointment_id", ""));
        if (expert == null || held == null || !held.expertId.equals(expertId) || !held.holdsTime())
            return Json.obj("error", true, "error_msg", "Your session has expired. Please start over!");
        String email = p.getOrDefault("email", "").trim();
        String fullName = p.getOrDefault("name", "").trim();
        if (email.isEmpty() || fullName.isEmpty())
            return Json.obj("error", true, "error_msg", "Please enter the customer's name and email!");
        Customer c;
        synchronized (store) {
            c = store.customerByEmail(expert.companyId, email);
            if (c == null) {
                c = new Customer();
                c.id = store.newId();
                c.companyId = expert.companyId;
                c.email = email;
                store.customers.add(c);
            }
            // name and last_name both carry the full name: the first word is the name.
            int sp = fullName.indexOf(' ');
            c.name = sp < 0 ? fullName : fullName.substring(0, sp);
            c.lastName = sp < 0 ? "" : fullName.substring(sp + 1).trim();
            c.contactNumber = p.getOrDefault("contact_number", "");
            c.address = p.getOrDefault("address", "");
            c.city = p.getOrDefault("city", "");
            c.suite = p.getOrDefault("suite", "");
            c.zipcode = p.getOrDefault("zipcode", "");
            c.countryId = p.getOrDefault("country_id", "");
            c.stateId = p.getOrDefault("state_id", "");
            c.phoneCountryCode = p.getOrDefault("country_code", "");

            held.held = false;
            held.customerId = c.id;
            held.createdById = expertId;
            held.createdBy = p.getOrDefault("created_by", "");
            held.platformUsed = p.getOrDefault("platform_used", "");
            repeat(held, p);
            for (LocalDate d : days(p, held.date)) {
                if (d.equals(held.date)) continue;
                Appointment r = copy(held);
                r.id = store.newId();
                r.date = d;
                store.appointments.add(r);
            }
        }
        return Json.obj("error", false, "appointment_id", held.id, "success", "Appointment booked successfully.");
    }

    Object publicKey(Map<String, String> p) {
        Company c = store.companyOf(p.getOrDefault("expert_id", ""));
        return Json.obj("public_key", c == null ? "" : c.stripePublishedKey);
    }

    /** A card payment for a prepaid booking: no payment goes through the stand-in, so it is declined. */
    Object pay(Map<String, String> p) {
        Appointment a = store.appointment(p.getOrDefault("appointment_id", ""));
        if (a == null) return Json.obj("error", true, "error_msg", "Appointment not found.");
        return Json.obj("error", true, "error_msg", "Your card was declined. The appointment is booked but unpaid.");
    }

    // ---- helpers

    /** The services of the expert's company that the expert gives. */
    private List<Service> servicesOf(String expertId) {
        List<Service> out = new ArrayList<>();
        Account a = store.account(expertId);
        if (a == null) return out;
        synchronized (store) {
            for (Service s : store.services)
                if (s.companyId.equals(a.companyId) && (s.expertIds.isEmpty() || s.expertIds.contains(expertId)))
                    out.add(s);
        }
        return out;
    }

    private Service service(String expertId, String serviceId) {
        for (Service s : servicesOf(expertId)) if (s.id.equals(serviceId)) return s;
        return null;
    }

    /** A message naming the first appointment of the expert on one of the days that overlaps start..end. */
    private String clash(String expertId, List<LocalDate> days, LocalTime start, LocalTime end, String except) {
        for (LocalDate d : days)
            for (Appointment a : store.appointmentsOn(expertId, d))
                if (!a.id.equals(except) && a.overlaps(start, end))
                    return "This time overlaps with " + (a.name.isEmpty() ? "another appointment" : a.name)
                            + " (" + a.start.format(CLIENT_TIME) + " - " + a.end.format(CLIENT_TIME) + ") on " + d + ".";
        return null;
    }

    private static void repeat(Appointment a, Map<String, String> p) {
        a.isRepeated = "1".equals(p.get("is_repeated")) ? "1" : "0";
        if (a.isRepeated.equals("1")) {
            a.repeatOn = p.getOrDefault("repeats_on", "");
            a.repeatStart = p.getOrDefault("repeat_start", "");
            a.repeatEnd = p.getOrDefault("repeat_end", "");
            a.day = p.getOrDefault("day", "");
        }
    }

    private static Appointment copy(Appointment h) {
        Appointment r = new Appointment();
        r.expertId = h.expertId;
        r.type = h.type;
        r.start = h.start;
        r.end = h.end;
        r.name = h.name;
        r.description = h.description;
        r.customerId = h.customerId;
        r.serviceId = h.serviceId;
        r.serviceName = h.serviceName;
        r.serviceType = h.serviceType;
        r.outcall = h.outcall;
        r.cost = h.cost;
        r.createdByType = h.createdByType;
        r.createdById = h.createdById;
        r.createdBy = h.createdBy;
        r.platformUsed = h.platformUsed;
        r.isRepeated = h.isRepeated;
        r.repeatOn = h.repeatOn;
        r.repeatStart = h.repeatStart;
        r.repeatEnd = h.repeatEnd;
        r.day = h.day;
        return r;
    }

    private static List<LocalDate> days(Map<String, String> p) {
        return days(p, date(p.get("appointment_date")));
    }

    /**
     * The days an appointment falls on: its own date and, when it repeats, each day from repeat_start
     * to repeat_end that the rule gives (Weekly or Bi-Weekly on the listed week days, Monthly on the
     * same day of the month, Yearly on the same date).
     */
    static List<LocalDate> days(Map<String, String> p, LocalDate date) {
        TreeSet<LocalDate> out = new TreeSet<>();
        if (date == null) return new ArrayList<>();
        out.add(date);
        if ("1".equals(p.get("is_repeated"))) {
            LocalDate from = date(p.get("repeat_start")), to = date(p.get("repeat_end"));
            String rule = p.getOrDefault("repeats_on", "");
            List<DayOfWeek> weekDays = new ArrayList<>();
            for (String d : p.getOrDefault("day", "").split(",")) {
                for (DayOfWeek w : DayOfWeek.values())
                    if (w.name().equalsIgnoreCase(d.trim())) weekDays.add(w);
            }
            if (from != null && to != null && !to.isBefore(from) && ChronoUnit.DAYS.between(from, to) <= 731) {
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    boolean on;
                    if (rule.equals("Weekly")) on = weekDays.contains(d.getDayOfWeek());
                    else if (rule.equals("Bi-Weekly"))
                        on = weekDays.contains(d.getDayOfWeek())
                                && ChronoUnit.WEEKS.between(from.with(DayOfWeek.MONDAY), d.with(DayOfWeek.MONDAY)) % 2 == 0;
                    else if (rule.equals("Monthly")) on = d.getDayOfMonth() == date.getDayOfMonth();
                    else if (rule.equals("Yearly"))
                        on = d.getDayOfMonth() == date.getDayOfMonth() && d.getMonth() == date.getMonth();
                    else on = false;
                    if (on) out.add(d);
                }
            }
        }
        return new ArrayList<>(out);
    }
}
