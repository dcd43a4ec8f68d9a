/*
 * Reuses the parent's contact tabs, views and toast, and changes only the header and what Next
 * does. Next checks that jsonarry holds at least one contact and that a network is available, then
 * posts the new group. On success, the group list reopens and this screen finishes. Back always
 * goes to the group list without saving anything.
 */
package com.zendarix.myappointments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the contacts of a new group, named AppConfig.group_name in activity_manage_group: the same
 * two tabs as Add_contact_from_group (phone contacts, my customers). Next saves the group through
 * updateGroup with no groupId, then the group list is shown again.
 */
public class activity_select_contact_for_group extends Add_contact_from_group {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent's onCreate must run first, because it sets up repeatgap, btn_next, the toast
        // and jsonarry.
        repeatgap.setText("New Group: " + AppConfig.group_name);
        // This replaces the listener the parent set on btn_next.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConfig.jarray is pointed at the selection before any check, so it is set even
                // when nothing is saved.
                AppConfig.jarray = jsonarry;
                if (jsonarry.length() > 0) {
                    if (isNetworkAvailable(activity_select_contact_for_group.this)) {
                        createGroup();
                    } else {
                        text.setText("No Internet Connection, You don't have Internet connection.");
                        toast.show();
                    }
                } else {
                    text.setText("Select your contact.");
                    toast.show();
                }
            }
        });
    }

    private void createGroup() {
        // Volley calls both listeners on the main thread, so they can update the toast and start
        // activities directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.updateGroup, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Log.e("createGroup", "" + jObj);
                    // An error of 0 means the group was saved, and any other value shows
                    // error_msg. A reply that is not JSON or lacks these keys is only logged, and
                    // the screen stays as it is.
                    if (jObj.getInt("error") == 0) {
                        text.setText(jObj.getString("message"));
                        toast.show();
                        startActivity(new Intent(activity_select_contact_for_group.this, activity_manage_group.class));
                        finish();
                    } else {
                        text.setText(jObj.getString("error_msg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errors) {
                Log.e("createGroup", "" + errors);
                text.setText("Unable to create group, please try again.");
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the request body, so jsonarry is read at send
                // time, not at the click.
                Map<String, String> params = new HashMap<String, String>();
                params.put("secure_key", AppConfig.secure_key);
                params.put("groupId", "");
                params.put("groupName", AppConfig.group_name);
                params.put("contacts", jsonarry.toString());
                // If no user is logged in, userId is sent as an empty string.
                params.put("userId", loginpref.getString("key_uid", ""));
                return params;
            }
        };
        // Allows one retry. With a backoff multiplier of 1, the retry's timeout grows to 400000 +
        // 400000 = 800000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1f));
        AppController.getInstance().addToRequestQueue(strReq, "req_password");
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity_select_contact_for_group.this, activity_manage_group.class));
        finish();
    }
}
