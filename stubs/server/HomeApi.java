// Part of the stand-in server (see StandInServer): the home screen's list of an expert's
// appointments by day, and the help page. (Charge now's URL_CHARGECUSTOMER is AccountApi's.)
package server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.SERVER_TIME;

import server.StandInServer.Json;
import server.Store.Appointment;
import server.Store.Customer;

public class HomeApi {

    private final Store store;

    public HomeApi(StandInServer server) {
        this.store = server.store;
        server.route("URL_get_expert_appointment_between_date", this::betweenDates);
        server.route("mobile/help", this::help);
    }

    /**
     * Each day from start_date to end_date, keyed by its date: its appointments and its free slots
     * ("no appointment", Store.freeStarts) in time order; a day with neither has is_data "false".
     */
    Object betweenDates(Map<String, String> p) {
        String expert = p.getOrDefault("expert_id", "");
        LocalDate from = LocalDate.parse(p.get("start_date"));
        LocalDate to = LocalDate.parse(p.get("end_date"));
        Map<String, Object> data = new LinkedHashMap<>();
        int cnt = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            List<Object> detail = new ArrayList<>();
            for (Appointment a : store.appointmentsOn(expert, d)) detail.add(slot(a));
            for (LocalTime t : store.freeStarts(expert, d, Store.DayHours.SLOT_MINUTES, null))
                detail.add(Json.obj("appointment_type", "no appointment", "time", t.format(SERVER_TIME),
                        "appointment_in_progress", "0", "isappointment_present", "0"));
            detail.sort(java.util.Comparator.comparing(o -> (String) ((Map<?, ?>) o).get("time")));
            if (!detail.isEmpty()) cnt++;
            data.put(d.toString(), Json.obj("is_data", detail.isEmpty() ? "false" : "true", "date", d.toString(),
                    "detail", detail));
        }
        return Json.obj("cnt", cnt, "data", data);
    }

    private Map<String, Object> slot(Appointment a) {
        Customer c = store.customer(a.customerId);
        Map<String, Object> details = Json.obj("id", a.id, "name", a.name,
                "customer_name", c == null ? "" : c.fullName(),
                "start_time", a.start.format(SERVER_TIME), "end_time", a.end.format(SERVER_TIME),
                "appointment_date", a.date.toString(), "service_type", a.serviceType,
                "contact_number", c == null ? "" : c.contactNumber, "outcall", a.outcall,
                "email", c == null ? "" : c.email, "created_by_type", a.createdByType,
                "created_by_id", a.createdById, "created_by", a.createdBy, "description", a.description,
                "duration", Duration.between(a.start, a.end).toMinutes() + " min", "cost", a.cost,
                "paid", a.paid ? "1" : "0", "profile_picture", c == null ? "" : c.profilePicture,
                "basic_appointment_details", Json.obj("day", a.day, "is_repeated", a.isRepeated,
                        "repeat_end", a.repeatEnd, "repeat_on", a.repeatOn));
        // A slot hold not yet saved is a booking in progress.
        return Json.obj("appointment_type", a.type, "time", a.start.format(SERVER_TIME),
                "appointment_in_progress", a.held ? "1" : "0", "isappointment_present", "1",
                "appointment_details", details);
    }

    Object help(Map<String, String> p) {
        return "<html><body><h2>Help</h2><p>Your appointments of the day are on the home screen; its menu"
                + " leads to availability, marketing, reports, ratings, calendar sync and settings.</p></body></html>";
    }
}
