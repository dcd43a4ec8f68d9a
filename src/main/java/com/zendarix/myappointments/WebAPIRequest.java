package com.zendarix.myappointments;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Blocking requests for the AsyncTasks: sends the pairs as a form POST, or in the query string of
 * a GET, and returns the reply parsed as JSON, or null when the request or the parsing fails.
 */
public class WebAPIRequest {

    public static JSONObject makeJsonObjHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            return new JSONObject(request(url, method, params));
        } catch (Exception e) {
            Log.e("WebAPIRequest", "" + e);
            return null;
        }
    }

    public static JSONArray makeJsonArryHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            return new JSONArray(request(url, method, params));
        } catch (Exception e) {
            Log.e("WebAPIRequest", "" + e);
            return null;
        }
    }

    /** The reply body as text (also for ServiceHandler and JsonParser, which take it unparsed). */
    public static String request(String url, String method, List<NameValuePair> params) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        HttpUriRequest request;
        if (method.equals("POST")) {
            HttpPost post = new HttpPost(url);
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            request = post;
        } else {
            if (params != null && !params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
            }
            request = new HttpGet(url);
        }
        try {
            HttpResponse response = httpClient.execute(request);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            Log.v("WebAPIRequest", url + " " + body);
            return body;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
