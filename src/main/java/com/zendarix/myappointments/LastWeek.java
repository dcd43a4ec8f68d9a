/*
 * Shows the signed-in expert's customer ratings from the last week in a list. When the view is
 * built, it reads the user id from the "MyPref" preferences. It then posts that id with range
 * "last_week" to the rating endpoint through the app's shared Volley queue. Each entry of the
 * response's "data" array becomes a CustomerRating, with its timestamp reformatted for display.
 * The entries refill the list the adapter already holds, and the adapter is then told to redraw. A
 * progress bar is visible only while the request is in flight.
 */
package com.zendarix.myappointments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.CustomListAdapter;
import com.zendarix.helper.CustomerRating;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastWeek extends Fragment{

    private androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }

    /**
     * Backing list owned by this fragment and handed to the adapter by reference, so it must be
     * cleared and refilled in place rather than replaced.
     */
    private List<CustomerRating> ratingList = new ArrayList<CustomerRating>();
    private ListView listView;
    private CustomListAdapter adapter;
    String range = "";
    ProgressBar progressbar;
    //sharedpreference
    SharedPreferences loginpref;
    SharedPreferences.Editor logeditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ratings_last_week, container, false);
        Log.e("LastWeek","LastWeek");

        progressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Hidden until createlistview starts a request.
        progressbar.setVisibility(View.GONE);

        listView = (ListView) view.findViewById(R.id.list_lastweek);
        // The adapter keeps this same list instance, which is why notifyDataSetChanged after a
        // refill is enough to redraw.
        adapter = new CustomListAdapter(getLifecycleActivity(), ratingList);
        listView.setAdapter(adapter);
        // The "empty" view is shown whenever the list has no rows, including before the first
        // response arrives.
        listView.setEmptyView(view.findViewById(R.id.empty));


        loginpref = getLifecycleActivity().getSharedPreferences("MyPref", 0); // 0 - for private mode
        logeditor = loginpref.edit();
        // Falls back to an empty string when no user is stored, and that empty id is still sent as
        // expert_id.
        String uid = loginpref.getString("key_uid", "");
        System.out.println(uid);

        //for font style
        Typeface.createFromAsset(getLifecycleActivity().getAssets(), "fonts/Candara.ttf");
        Typeface boldFont = Typeface.createFromAsset(getLifecycleActivity().getAssets(), "fonts/Candara Bold.ttf");

        TextView txt_empty = (TextView)view.findViewById(R.id.empty);
        txt_empty.setTypeface(boldFont);

        // Runs after the adapter and progress bar exist, because the response callback touches
        // both.
        createlistview(uid,range);
        return view;
    }

    /**
     * Volley runs the listener and error listener on the main thread, so they can update views and
     * the list directly.
     */
    private void createlistview(final String uid, String range) {
        // Creating volley request obj
        progressbar.setVisibility(View.VISIBLE);
        StringRequest rating_req = new StringRequest(Request.Method.POST, AppConfig.URL_RATING,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("", "Response: " + response.toString());
                        // Hidden on success here and on failure in onErrorResponse, so every
                        // finished request clears it.
                        progressbar.setVisibility(View.GONE);

                        try {
                            JSONObject jObject = new JSONObject(response);
                            // A missing "error" key throws JSONException and drops the whole
                            // response, leaving the previous rows on screen.
                            boolean error = jObject.getBoolean("error");
                            if (!error) {

                                JSONArray arr = jObject.getJSONArray("data");
                                // Cleared only once the server reports no error, so a failed reply
                                // keeps the earlier rows instead of showing an empty list.
                                ratingList.clear();

                                for (int i = 0; i < arr.length(); i++) {
                                    // The per-item try lets a malformed entry be skipped while the
                                    // rest of the array is still added.
                                    try {
                                        JSONObject obj = arr.getJSONObject(i);
                                        CustomerRating ratingModel = new CustomerRating();
                                        ratingModel.setCustomer_name(obj.getString("name"));
                                        ratingModel.setComment(obj.getString("comment"));
                                        // The rating arrives as a string and is parsed to a float.
                                        ratingModel.setRating(Float.parseFloat(obj.getString("rating")));
                                        ratingModel.setService(obj.getString("service"));
                                        String created = obj.getString("created");
                                        // Converts the server's "yyyy-MM-dd HH:mm:ss" timestamp
                                        // into the display form "MM/dd/yyyy", keeping only the
                                        // date part.
                                        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        SimpleDateFormat spf1 = new SimpleDateFormat("MM/dd/yyyy");
                                        Date newDate = null;
                                        try {
                                            try {
                                                // If parsing fails, newDate stays null and format
                                                // below throws. The RuntimeException catch absorbs
                                                // that, so the item is still added with no date set.
                                                newDate = spf.parse(created);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            String _date = spf1.format(newDate);
                                            ratingModel.setRatedondate(_date);
                                        } catch (RuntimeException e) {
                                            e.printStackTrace();
                                        }

                                        // adding rating to ratings list
                                        ratingList.add(ratingModel);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Called once after the whole array is processed, so the list
                                // redraws a single time.
                                adapter.notifyDataSetChanged();

                            } else {
                                jObject.getString("error_msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures only hide the progress bar; the list keeps whatever
                // it held before.
                progressbar.setVisibility(View.GONE);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // uid is final so this anonymous subclass can capture it.
                params.put("expert_id", uid);
                params.put("range", "last_week");
                return params;
            }

        };



        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(rating_req, "req");
    }
}
