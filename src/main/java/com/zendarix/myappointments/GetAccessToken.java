package com.zendarix.myappointments;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Trades a Google sign-in server auth code for tokens ({access_token, expires_in, refresh_token,
 * token_type}). Blocking: the callers run it in AsyncTask.doInBackground. Returns null on failure.
 */
public class GetAccessToken {

    public JSONObject gettoken(String address, String code, String client_id, String client_secret,
                               String redirect_uri, String grant_type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("client_id", client_id));
        params.add(new BasicNameValuePair("client_secret", client_secret));
        params.add(new BasicNameValuePair("redirect_uri", redirect_uri));
        params.add(new BasicNameValuePair("grant_type", grant_type));
        return WebAPIRequest.makeJsonObjHttpRequest(address, "POST", params);
    }
}
