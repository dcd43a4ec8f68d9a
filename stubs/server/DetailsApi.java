// Part of the stand-in server (see StandInServer): one appointment's details, moving a booked
// appointment to another free slot, editing a basic appointment, cancelling, and the working hours
// of single dates (from which the free slots are computed, see Store.freeStarts).
package server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StandInServer.SERVER_TIME;
import static server.StandInServer.date;
import static server.StandInServer.time;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Appointment;
import server.Store.Customer;
import server.Store.DayHours;

public class DetailsApi {

    static final String[] PERIODS = {"morning", "afternoon", "evening"};

    private final Store store;

    public DetailsApi(StandInServer server) {
        this.store = server.store;
        server.route("URL_APPOINTMENTDEATIL", this::details);
        server.route("URL_EDITAPPOINTMENTTIMESLOTS", this::slots);
        server.route("URL_EDITAPPOINTMENTTIME", this::moveTime);
        server.route("URL_EDITBASICAPPOINTMENT", this::editBasic);
        server.route("URL_CANCELAPPOINTMENT", this::cancel);
        server.route("URL_RETRIEVEDATEAVAILABILITY", this::retrieveHours);
        server.route("URL_UPDATEAVAILABILITYCHECKBOX", this::updateWorking);
        server.route("URL_UPDATEDATEAVAILABILITY", this::updateHours);
    }

    // ---- a booked appointment

    /** The customer side of a booked appointment; "error" "0" when found. */
    Object details(Map<String, String> p) {
        Appointment a = store.appointment(p.getOrDefault("appointment_id", ""));
        Customer c = a == null ? null : store.customer(a.customerId);
        if (a == null || a.cancelled || c == null)
            return Json.obj("error", "1", "error_msg", "Appointment not found.");
        return Json.obj("error", "0", "response", Json.obj("outcall", a.outcall, "customer_id", c.id,
                "customer_address", c.address, "customer_city", c.city, "customer_zipcode", c.zipcode,
                "customer_profile_picture", c.profilePicture.isEmpty() ? null : c.profilePicture,
                "customer_name", c.fullName(), "appointment_name", a.name,
                "customer_contact_number", c.contactNumber.isEmpty() ? null : c.contactNumber));
    }

    /** The free slots of a date that a booked appointment, at its length, can move to. */
    Object slots(Map<String, String> p) {
        Appointment a = own(p);
        if (a == null) return Json.obj("error", true, "error_msg", "Appointment not found.");
        LocalDate date = date(p.getOrDefault("ondate", ""));
        if (date == null) return Json.obj("error", true, "error_msg", "No time slots available.");
        if (!store.hours(a.expertId, date).working)
            return Json.obj("error", true, "error_msg", "Today is your day off.");
        List<Object> data = new ArrayList<>();
        for (LocalTime t : store.freeStarts(a.expertId, date, length(a), a.id))
            data.add(Json.obj("time", t.format(SERVER_TIME), "isappointment_present", "0", "appointment_type", ""));
        if (data.isEmpty()) return Json.obj("error", true, "error_msg", "No time slots available.");
        return Json.obj("error", false, "data", data);
    }

    /** Moves a booked appointment to start_time on appointment_date, if it fits there. */
    Object moveTime(Map<String, String> p) {
        Appointment a = own(p);
        if (a == null) return Json.obj("error", true, "error_msg", "Appointment not found.");
        LocalDate date = date(p.getOrDefault("appointment_date", ""));
        LocalTime start = time(p.getOrDefault("start_time", ""));
        if (date == null || start == null)
            return Json.obj("error", true, "error_msg", "Please choose a time slot.");
        synchronized (store) {
            if (!store.freeStarts(a.expertId, date, length(a), a.id).contains(start))
                return Json.obj("error", true, "error_msg", "This time slot is no longer available.");
            int minutes = length(a);
            a.date = date;
            a.start = start;
            a.end = start.plusMinutes(minutes);
        }
        return Json.obj("error", false, "success", "Your appointment has been rescheduled successfully.");
    }

    /** Cancels a booked appointment that has not yet taken place; its time becomes free again. */
    Object cancel(Map<String, String> p) {
        Appointment a = own(p);
        if (a == null) return Json.obj("error", true, "error_msg", "Appointment not found.");
        if (a.date.isBefore(LocalDate.now()))
            return Json.obj("error", true, "error_msg", "You are not able to cancel this appointment..");
        a.cancelled = true;
        return Json.obj("error", false, "success", "Your appointment has been cancelled.");
    }

    /** Edits a basic appointment: name, description, date and times (no expert id is sent). */
    Object editBasic(Map<String, String> p) {
        Appointment a = store.appointment(p.getOrDefault("appointment_id", ""));
        if (a == null || a.cancelled || !a.type.equals("basic"))
            return Json.obj("error", true, "error_msg", "Appointment not found.");
        String name = p.getOrDefault("name", "").trim();
        LocalDate date = date(p.getOrDefault("appointment_date", ""));
        LocalTime s = time(p.getOrDefault("start_time", "")), e = time(p.getOrDefault("end_time", ""));
        if (name.isEmpty()) return Json.obj("error", true, "error_msg", "Please fill in appointment name and description!");
        if (date == null || s == null || e == null)
            return Json.obj("error", true, "error_msg", "Please fill appointment date and time!");
        if (!e.isAfter(s)) return Json.obj("error", true, "error_msg", "The end time must be after the start time.");
        synchronized (store) {
            a.name = name;
            a.description = p.getOrDefault("description", "").trim();
            a.date = date;
            a.start = s;
            a.end = e;
        }
        return Json.obj("error", false, "success", "Appointment updated successfully.");
    }

    /** The appointment named in the call, when it is one of the calling expert's and not cancelled. */
    private Appointment own(Map<String, String> p) {
        Appointment a = store.appointment(p.getOrDefault("appointment_id", ""));
        if (a == null || a.cancelled || a.held || !a.expertId.equals(p.getOrDefault("expert_id", ""))) return null;
        return a;
    }

    private static int length(Appointment a) {
        return (int) Duration.between(a.start, a.end).toMinutes();
    }

    // ---- working hours of a date

    Object retrieveHours(Map<String, String> p) {
        Account a = store.account(p.getOrDefault("expert_id", ""));
        LocalDate date = date(p.getOrDefault("ondate", ""));
        if (a == null || date == null) return Json.obj("error", true, "error_msg", "Unknown expert or date.");
        DayHours h = store.hours(a.uid, date);
        Map<String, Object> data = Json.obj("day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                "trial", a.trialExpired() ? "expired" : "active", "is_trial", a.isTrial ? "1" : "0",
                "working", h.working ? "1" : "0");
        for (int i = 0; i < 3; i++) {
            data.put(PERIODS[i] + "_working", h.on[i] ? "1" : "0");
            data.put(PERIODS[i] + "_start", h.start[i].format(SERVER_TIME));
            data.put(PERIODS[i] + "_end", h.end[i].format(SERVER_TIME));
        }
        return Json.obj("error", false, "data", data);
    }

    /** The "I'm working" switch of a date. A failure's text goes in "success", where the client reads it. */
    Object updateWorking(Map<String, String> p) {
        Account a = store.account(p.getOrDefault("expert_id", ""));
        LocalDate date = date(p.getOrDefault("ondate", ""));
        if (a == null || date == null) return Json.obj("error", true, "success", "Unknown expert or date.");
        synchronized (store) {
            store.dayHours.computeIfAbsent(a.uid + " " + date, k -> new DayHours()).working = "1".equals(p.get("working"));
        }
        return Json.obj("error", false);
    }

    /**
     * Saves a date's hours. The client sends each range end as the text of its label ("7 AM",
     * "12 PM", "11:59 PM"); within a period the hour is read by that period's part of the day.
     */
    Object updateHours(Map<String, String> p) {
        Account a = store.account(p.getOrDefault("expert_id", ""));
        LocalDate date = date(p.getOrDefault("ondate", ""));
        if (a == null || date == null) return Json.obj("error", true, "error_msg", "Unknown expert or date.");
        DayHours h = new DayHours();
        h.working = "1".equals(p.get("working"));
        for (int i = 0; i < 3; i++) {
            h.on[i] = "1".equals(p.get(PERIODS[i] + "_working"));
            LocalTime s = periodTime(i, p.get(PERIODS[i] + "_start")), e = periodTime(i, p.get(PERIODS[i] + "_end"));
            if (s == null || e == null)
                return Json.obj("error", true, "error_msg", "Please choose the " + PERIODS[i] + " hours.");
            if (h.on[i] && DayHours.min(s) >= DayHours.min(e))
                return Json.obj("error", true, "error_msg", "The " + PERIODS[i] + " hours must end after they start.");
            h.start[i] = s;
            h.end[i] = e;
        }
        synchronized (store) {
            store.dayHours.put(a.uid + " " + date, h);
        }
        return Json.obj("error", false);
    }

    private static final Pattern HOUR = Pattern.compile("^\\s*(\\d{1,2})(?::(\\d{2}))?");

    /** A label time read in its period: morning hours are before noon (12 is noon), afternoon and evening ones after; 12 or 11:59 in the evening is the end of the day. */
    static LocalTime periodTime(int period, String text) {
        Matcher m = text == null ? null : HOUR.matcher(text);
        if (m == null || !m.find()) return null;
        int h = Integer.parseInt(m.group(1)), min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        if (h < 1 || h > 12 || min > 59) return null;
        if (period == 0) return LocalTime.of(h, min);
        if (period == 2 && (h == 12 || (h == 11 && min == 59))) return LocalTime.MIDNIGHT;
        return LocalTime.of(h == 12 ? 12 : h + 12, min);
    }
}
