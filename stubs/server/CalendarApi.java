// Part of the stand-in server (see StandInServer): calendar sync (activity_synccalendar). It keeps the
// calendar accounts seen at each provider (an iCloud Apple ID and its password, a Google or Outlook
// access token) with their calendars, and each expert's chosen calendar and sync state.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Json;

public class CalendarApi {

    /** The kinds of sync, in the order the screen reads them: Google, iCloud, Outlook. */
    static final String[] SYNC_NAMES = {"Google", "iCloud", "Outlook"};

    /** A calendar account at a provider: its user id, password (iCloud) and calendars (id → name). */
    static class CalendarAccount {
        String userId, password;
        final Map<String, String> calendars = new LinkedHashMap<>();
    }

    private final Store store;
    /** "2:" + Apple ID, "1:" / "3:" + access token → the account (sync type + ":" + login). */
    final Map<String, CalendarAccount> accounts = new HashMap<>();
    /** Expert id → the sync it turned on: sync_type, calendar_id and the account's login. */
    final Map<String, Map<String, String>> syncs = new HashMap<>();

    public CalendarApi(StandInServer server) {
        this.store = server.store;
        server.route("URL_cal_sync_type", this::syncTypes);
        server.route("URL_get_cal_setting", this::setting);
        server.route("URL_get_google_cal", p -> calendars("1", p));
        server.route("URL_icloud_cal", this::icloud);
        server.route("URL_outlook_cal", p -> calendars("3", p));
        server.route("URL_save_token", this::saveToken);
        server.route("URL_sync_turn_off", this::turnOff);
    }

    Object syncTypes(Map<String, String> p) {
        List<Object> types = new ArrayList<>();
        for (int i = 0; i < SYNC_NAMES.length; i++) types.add(Json.obj("id", String.valueOf(i + 1), "name", SYNC_NAMES[i]));
        return Json.obj("error", "false", "sync_types", types);
    }

    synchronized Object setting(Map<String, String> p) {
        Map<String, String> sync = syncs.get(p.getOrDefault("expert_id", ""));
        if (sync == null) return Json.obj("error", "true", "msg", "Calendar sync is off");
        return Json.obj("error", "false", "expertCalendarSync", Json.obj("expert_id", p.get("expert_id"),
                "sync_type", sync.get("sync_type"), "calendar_id", sync.get("calendar_id")));
    }

    /** The calendars of the iCloud account; an Apple ID seen first gets iCloud's Home and Work calendars. */
    synchronized Object icloud(Map<String, String> p) {
        String user = p.getOrDefault("username", "").trim(), pass = p.getOrDefault("password", "");
        if (user.isEmpty() || pass.isEmpty())
            return Json.obj("error", "true", "error_msg", "Apple ID and password are required");
        CalendarAccount a = accounts.get("2:" + user.toLowerCase());
        if (a == null) {
            a = new CalendarAccount();
            a.userId = store.newId();
            a.password = pass;
            a.calendars.put("/" + a.userId + "/calendars/home/", "Home");
            a.calendars.put("/" + a.userId + "/calendars/work/", "Work");
            accounts.put("2:" + user.toLowerCase(), a);
        } else if (!a.password.equals(pass)) {
            return Json.obj("error", "true", "error_msg", "Apple ID or password is incorrect");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> c : a.calendars.entrySet())
            list.add(Json.obj("name", List.of(c.getValue()), "href", List.of(c.getKey())));
        return Json.obj("userId", a.userId, "calendars", list);
    }

    /** Google (1) or Outlook (3): the calendars of the account behind the access token; a new one has its main calendar. */
    synchronized Object calendars(String type, Map<String, String> p) {
        String token = Json.field(p.getOrDefault("token_info", ""), "access_token");
        List<Object> list = new ArrayList<>();
        if (token.isEmpty()) return Json.obj("error", "true", "error_msg", "No access token", "calendars", list);
        CalendarAccount a = accounts.computeIfAbsent(type + ":" + token, k -> {
            CalendarAccount n = new CalendarAccount();
            n.userId = store.newId();
            n.calendars.put(type.equals("1") ? "primary" : "calendar-" + n.userId, "Calendar");
            return n;
        });
        for (Map.Entry<String, String> c : a.calendars.entrySet())
            list.add(type.equals("1") ? Json.obj("id", c.getKey(), "summary", c.getValue(), "timeZone", "UTC")
                    : Json.obj("Id", c.getKey(), "Name", c.getValue()));
        return Json.obj("calendars", list);
    }

    /** Turns on the expert's sync to the chosen calendar, which must be one of the account's. */
    synchronized Object saveToken(Map<String, String> p) {
        String expert = p.getOrDefault("expert_id", ""), type = p.getOrDefault("sync_type", "");
        String info = p.getOrDefault("token_info", "");
        if (store.account(expert) == null) return Json.obj("error", "true", "error_msg", "Unknown expert");
        if (!type.matches("[123]")) return Json.obj("error", "true", "error_msg", "Unknown calendar type");
        String login = type.equals("2") ? Json.field(info, "username").trim().toLowerCase() : Json.field(info, "access_token");
        CalendarAccount a = accounts.get(type + ":" + login);
        if (a == null || (type.equals("2") && !a.password.equals(Json.field(info, "password"))))
            return Json.obj("error", "true", "error_msg", "Could not sign in to your " + SYNC_NAMES[type.charAt(0) - '1'] + " calendar");
        String calendar = Json.field(info, "calendar_id");
        if (!a.calendars.containsKey(calendar)) return Json.obj("error", "true", "error_msg", "Calendar not found");
        Map<String, String> sync = new HashMap<>();
        sync.put("sync_type", type);
        sync.put("calendar_id", calendar);
        sync.put("login", login);
        syncs.put(expert, sync);
        return Json.obj("error", "false", "message", "Your appointments now sync with your "
                + SYNC_NAMES[type.charAt(0) - '1'] + " calendar " + a.calendars.get(calendar));
    }

    synchronized Object turnOff(Map<String, String> p) {
        String expert = p.getOrDefault("expert_id", "");
        Map<String, String> sync = syncs.get(expert);
        if (sync == null || !sync.get("sync_type").equals(p.get("sync_type")))
            return Json.obj("error", "true", "error_msg", "That calendar sync is not on");
        syncs.remove(expert);
        return Json.obj("error", "false", "message", "Calendar sync turned off");
    }
}
