// Part of the stand-in server (see StandInServer): the GPS area. Positions and ETAs that the expert
// (NotifyMap) and the customer send for an appointment, arrival notices, the ETA state read by the
// appointment details and the tracking screens; and, in place of Google's web services, geocoding,
// directions and distance matrix answered from the request: straight-line distance at a fixed
// speed per travel mode.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GpsApi {

    /** Where the stand-in geocoder places addresses: within about 11 km of this point. */
    static final double CENTRE_LAT = 40.0, CENTRE_LNG = -75.0, SPREAD = 0.2;

    /** A party's last position and ETA (seconds) for an appointment. */
    public static class Position {
        public String id, lat, lan, eta;
    }

    /** One appointment's trip: the positions by party ("expert" or "user"), the ETA last notified, the arrival. */
    public static class Trip {
        public final Map<String, Position> byType = new LinkedHashMap<>();
        public String notifiedEta;
        public boolean arrived;
    }

    private final Store store;
    private final Map<String, Trip> trips = new LinkedHashMap<>();

    public GpsApi(StandInServer server) {
        this.store = server.store;
        server.route("gps/notifyETAUpdate.php", p -> notify(p, false));
        server.route("gps/send_arrivalNotification.php", p -> notify(p, true));
        server.route("gps/LiveTracking.php", this::liveTracking);
        server.route("gps/getETADetails.php", this::etaDetails);
        server.route("URL_get_eta_detail", this::etaDetails);
        server.route("maps/api/geocode/json", this::geocodeApi);
        server.route("maps/api/directions/json", this::directions);
        server.route("maps/api/distancematrix/json", this::distanceMatrix);
    }

    private static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    private static Map<String, Object> error(String msg) {
        return StandInServer.Json.obj("error", "1", "error_msg", msg);
    }

    private synchronized Position put(String appointmentId, String type, String id, String lat, String lan, String eta) {
        Trip trip = trips.computeIfAbsent(appointmentId, k -> new Trip());
        Position pos = new Position();
        pos.id = id;
        pos.lat = lat;
        pos.lan = lan;
        pos.eta = eta;
        trip.byType.put(type, pos);
        return pos;
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** notifyETAUpdate / send_arrivalNotification: the sender's (currentType) position and ETA. */
    private Object notify(Map<String, String> params, boolean arrival) {
        String appointmentId = p(params, "appointment_id");
        Store.Appointment a = store.appointment(appointmentId);
        if (a == null) return error("Appointment not found");
        String type = p(params, "currentType").isEmpty() ? "expert" : p(params, "currentType");
        String id = type.equals("expert") ? p(params, "expert_id") : p(params, "user_id");
        String lat = p(params, "lat"), lan = p(params, "lan");
        if (!isNumber(lat) || !isNumber(lan)) return error("Position missing");
        put(appointmentId, type, id, lat, lan, p(params, "eta"));
        synchronized (this) {
            Trip trip = trips.get(appointmentId);
            trip.notifiedEta = p(params, "eta");
            trip.arrived |= arrival;
        }
        return StandInServer.Json.obj("error", "0", "message", arrival ? "Arrival notification sent" : "ETA sent");
    }

    /**
     * LiveTracking.php: with lat/lan it stores the position of the currentType party (id) for the
     * appointment; without, it answers that party's last position for the appointment, or, with no
     * appointment_id, the last one that id sent.
     */
    private Object liveTracking(Map<String, String> params) {
        String type = p(params, "currentType").isEmpty() ? "user" : p(params, "currentType");
        String appointmentId = p(params, "appointment_id"), id = p(params, "id");
        if (params.containsKey("lat")) {
            if (store.appointment(appointmentId) == null) return error("Appointment not found");
            if (!isNumber(p(params, "lat")) || !isNumber(p(params, "lan"))) return error("Position missing");
            put(appointmentId, type, id, p(params, "lat"), p(params, "lan"), p(params, "eta"));
            return StandInServer.Json.obj("error", "0", "message", "Position saved");
        }
        Position pos = null;
        synchronized (this) {
            if (!appointmentId.isEmpty()) {
                Trip trip = trips.get(appointmentId);
                if (trip != null) pos = trip.byType.get(type);
            } else {
                for (Map.Entry<String, Trip> e : trips.entrySet()) {
                    Position x = e.getValue().byType.get(type);
                    if (x != null && x.id.equals(id)) {
                        pos = x;
                        appointmentId = e.getKey();
                    }
                }
            }
        }
        if (pos == null) return error("No position yet");
        Store.Appointment a = store.appointment(appointmentId);
        String name = "", phone = "", photo = "";
        if (type.equals("user")) {
            Store.Customer c = store.customer(pos.id);
            if (c != null) {
                name = c.name;
                phone = c.contactNumber;
                photo = c.profilePicture;
            }
        } else {
            Store.Account acc = store.account(pos.id);
            if (acc != null) name = acc.firstname;
        }
        Map<String, Object> data = StandInServer.Json.obj("id", pos.id, "current_lat", pos.lat,
                "current_lan", pos.lan, "eta", pos.eta, "first_name", name, "firstname", name,
                "phone", phone, "profile_photo", photo,
                "service_name", a == null ? "" : (a.serviceName.isEmpty() ? a.name : a.serviceName));
        return StandInServer.Json.obj("error", "0", "data", data);
    }

    /**
     * getETADetails: is_eta "1" for an out-call appointment; is_tracking "0" before anyone sent a
     * position, "1" while a trip runs, "2" after the arrival notice; eta the ETA last notified, else
     * the last one tracked.
     */
    private Object etaDetails(Map<String, String> params) {
        String appointmentId = p(params, "appointment_id");
        Store.Appointment a = store.appointment(appointmentId);
        if (a == null) return error("Appointment not found");
        String tracking = "0", eta = "";
        synchronized (this) {
            Trip trip = trips.get(appointmentId);
            if (trip != null && !trip.byType.isEmpty()) {
                tracking = trip.arrived ? "2" : "1";
                Position pos = trip.byType.get(a.outcall.equals("1") ? "expert" : "user");
                if (trip.notifiedEta != null) eta = trip.notifiedEta;
                else if (pos != null) eta = pos.eta;
            }
        }
        return StandInServer.Json.obj("error", "0", "data",
                StandInServer.Json.obj("is_eta", a.outcall.equals("1") ? "1" : "0", "is_tracking", tracking, "eta", eta));
    }

    // ---- Google web services, answered from the request ----

    /**
     * Places an address: "lat,lng" as given; an address that starts with a stored customer's street
     * address goes to that customer's place (so "street" and "street. city zip" agree); any other
     * text to a fixed point derived from it. Null for a blank address.
     */
    public static double[] geocode(Store store, String address) {
        String text = address == null ? "" : address.trim();
        if (text.isEmpty()) return null;
        double[] ll = latLng(text);
        if (ll != null) return ll;
        String key = text.toLowerCase(Locale.ROOT);
        int best = 0;
        synchronized (store) {
            for (Store.Customer c : store.customers) {
                String street = c.address.trim().toLowerCase(Locale.ROOT);
                if (street.length() > best && key.startsWith(street)) {
                    best = street.length();
                    key = (street + "|" + c.city + "|" + c.zipcode).toLowerCase(Locale.ROOT);
                }
            }
        }
        long h = 1125899906842597L;
        for (char ch : key.toCharArray()) h = 31 * h + ch;
        double dLat = ((h & 0xFFFF) / 65535.0 - 0.5) * SPREAD;
        double dLng = (((h >>> 16) & 0xFFFF) / 65535.0 - 0.5) * SPREAD;
        return new double[]{CENTRE_LAT + dLat, CENTRE_LNG + dLng};
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2 || !isNumber(parts[0].trim()) || !isNumber(parts[1].trim())) return null;
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres. */
    public static double metres(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** Travel time in seconds at a fixed speed: walking 5 km/h, bicycling 15 km/h, else 40 km/h. */
    public static long seconds(double metres, String mode) {
        double kmh = "walking".equals(mode) ? 5 : "bicycling".equals(mode) ? 15 : 40;
        return Math.round(metres / (kmh / 3.6));
    }

    private static Map<String, Object> distance(double m) {
        String text = m < 1000 ? Math.round(m) + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000);
        return StandInServer.Json.obj("text", text, "value", Math.round(m));
    }

    /** Google's duration text: "1 min", "12 mins", "1 hour 5 mins", "2 hours". */
    private static Map<String, Object> duration(long s) {
        long mins = Math.max(1, Math.round(s / 60.0));
        String text;
        if (mins < 60) {
            text = mins + (mins == 1 ? " min" : " mins");
        } else {
            long h = mins / 60, m = mins % 60;
            text = h + (h == 1 ? " hour" : " hours") + (m == 0 ? "" : " " + m + (m == 1 ? " min" : " mins"));
        }
        return StandInServer.Json.obj("text", text, "value", s);
    }

    private Object geocodeApi(Map<String, String> params) {
        double[] ll = geocode(store, params.get("address"));
        if (ll == null) return StandInServer.Json.obj("status", "ZERO_RESULTS", "results", new ArrayList<>());
        Map<String, Object> result = StandInServer.Json.obj("formatted_address", p(params, "address"),
                "geometry", StandInServer.Json.obj("location", StandInServer.Json.obj("lat", ll[0], "lng", ll[1])));
        return StandInServer.Json.obj("status", "OK", "results", List.of(result));
    }

    private Object directions(Map<String, String> params) {
        double[] from = latLng(p(params, "origin")), to = geocode(store, params.get("destination"));
        if (from == null || to == null) return StandInServer.Json.obj("status", "NOT_FOUND", "routes", new ArrayList<>());
        double m = metres(from, to);
        long s = seconds(m, p(params, "mode"));
        Map<String, Object> step = StandInServer.Json.obj("distance", distance(m), "duration", duration(s),
                "polyline", StandInServer.Json.obj("points", polyline(from, to)));
        Map<String, Object> leg = StandInServer.Json.obj("distance", distance(m), "duration", duration(s),
                "start_location", StandInServer.Json.obj("lat", from[0], "lng", from[1]),
                "end_location", StandInServer.Json.obj("lat", to[0], "lng", to[1]), "steps", List.of(step));
        return StandInServer.Json.obj("status", "OK", "routes", List.of(StandInServer.Json.obj("legs", List.of(leg))));
    }

    private Object distanceMatrix(Map<String, String> params) {
        double[] from = latLng(p(params, "origins"));
        if (from == null) return StandInServer.Json.obj("status", "INVALID_REQUEST", "rows", new ArrayList<>());
        double[] to = geocode(store, params.get("destinations"));
        Map<String, Object> element;
        if (to == null) {
            element = StandInServer.Json.obj("status", "NOT_FOUND");
        } else {
            double m = metres(from, to);
            element = StandInServer.Json.obj("status", "OK", "distance", distance(m), "duration", duration(seconds(m, p(params, "mode"))));
        }
        return StandInServer.Json.obj("status", "OK", "origin_addresses", List.of(p(params, "origins")),
                "destination_addresses", List.of(p(params, "destinations")),
                "rows", List.of(StandInServer.Json.obj("elements", List.of(element))));
    }

    /** The straight line from a to b in Google's encoded-polyline form. */
    private static String polyline(double[] a, double[] b) {
        long[] values = {Math.round(a[0] * 1e5), Math.round(a[1] * 1e5),
                Math.round(b[0] * 1e5) - Math.round(a[0] * 1e5), Math.round(b[1] * 1e5) - Math.round(a[1] * 1e5)};
        StringBuilder sb = new StringBuilder();
        for (long v : values) {
            long n = v < 0 ? ~(v << 1) : v << 1;
            while (n >= 0x20) {
                sb.append((char) ((0x20 | (n & 0x1f)) + 63));
                n >>= 5;
            }
            sb.append((char) (n + 63));
        }
        return sb.toString();
    }
}
