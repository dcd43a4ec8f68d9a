/*
 * Turns a Directions reply into flat lists of string maps for drawing a route: parse walks routes,
 * then legs, then steps, and hands each step's encoded polyline to decodePoly, whose points it
 * writes back as decimal strings. A caller tells the two header maps of a leg from the point maps
 * only by their keys.
 */
package com.zendarix.myappointments;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Directions API reply. Each route becomes one list: per leg a map with its "distance"
 * text, a map with its "duration" text, then one map per point ("lat", "lng") of the steps'
 * polylines.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONObject jLeg = (JSONObject) jLegs.get(j);
                    HashMap<String, String> hmDistance = new HashMap<String, String>();
                    hmDistance.put("distance", jLeg.getJSONObject("distance").getString("text"));
                    HashMap<String, String> hmDuration = new HashMap<String, String>();
                    hmDuration.put("duration", jLeg.getJSONObject("duration").getString("text"));
                    path.add(hmDistance);
                    path.add(hmDuration);
                    JSONArray jSteps = jLeg.getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = ((JSONObject) jSteps.get(k)).getJSONObject("polyline").getString("points");
                        for (LatLng point : decodePoly(polyline)) {
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(point.latitude));
                            hm.put("lng", Double.toString(point.longitude));
                            path.add(hm);
                        }
                    }
                }
                // The route is added only after all its legs were read, so a route that fails
                // partway is never added.
                routes.add(path);
            }
        } catch (JSONException e) {
            // A missing key or wrong type stops the whole loop: routes finished before it are
            // returned, later ones are lost, and a bad first route gives an empty list.
            e.printStackTrace();
        }
        return routes;
    }

    /** Decodes an encoded polyline (Google's polyline algorithm). */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Each pass reads two complete varints, latitude then longitude; a string that ends inside
        // one makes charAt throw, and that is not a JSONException.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each character minus 63 is a 5-bit chunk, lowest bits first, and 0x20 set means
                // another chunk follows; for example 'A' (65) gives 2, which ends the value with
                // result 2.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative delta: result 2 adds 1, result 3 adds ~1, which is -2.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // lat and lng are running sums in units of 1e-5 degree, so each point is an offset
            // from the one before; a total of 1 is 0.00001 degrees.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
