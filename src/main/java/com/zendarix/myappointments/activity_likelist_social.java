/*
 * Shows who liked a news item. On start it checks connectivity, then posts the secure key and
 * AppConfig.news_id to the likes endpoint through the app's Volley queue and turns the JSON data
 * array into news_like_model entries. Those entries live in getlikerarray, which the inner
 * ListAdapter shares and draws as a name, an avatar and a formatted like time per row. Server and
 * JSON failures show one reusable custom toast, and being offline shows an alert dialog.
 * ImageLoader is initialized in onCreate before any row asks it to display an avatar.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zendarix.helper.news_like_model;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields and the toast are set up once in onCreate, and every response path reuses them.
 */
public class activity_likelist_social extends Activity {
    LayoutInflater inflater;
    View layout;
    TextView text;
    Toast toast;
    ListView lst_likelist;
    ImageView Imag_back;
    /**
     * Filled by newslikes and handed to ListAdapter as its backing list, so the adapter and the
     * activity read the same object.
     */
    ArrayList<news_like_model> getlikerarray = new ArrayList<news_like_model>();
    ListAdapter mListAdapter;
    private DisplayImageOptions optionprofpics;
    ProgressBar progressbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_likelist_social);// xml layout
        Log.e("activity_likelist_social", "activity_likelist_social");

        // Avatar options: back_default stands in for an empty URI, while loading and on failure.
        // Images are cached in memory and on disk and decoded as RGB_565, at two bytes per pixel.
        optionprofpics = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.back_default)
                .showImageOnLoading(R.drawable.back_default)
                .showImageOnFail(R.drawable.back_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //Custom Toast Code
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);
        // One Toast instance is reused: each caller sets the text view first and then calls show.
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        Imag_back=(ImageView)findViewById(R.id.menu);

        lst_likelist=(ListView)findViewById(R.id.lst_likelist);

        progressbar = (ProgressBar) findViewById(R.id.progressBar1);// initiate
        // Stays hidden until newslikes starts the request.
        progressbar.setVisibility(View.GONE);


        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(activity_likelist_social.this);
        // Has to run before any row calls displayImage in getView.
        ImageLoader.getInstance().init(config);

        Imag_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                finish();
            }

        });
        // Connectivity is checked only here, so the request is sent once per onCreate and is not
        // retried when the network returns.
        Boolean isInternetPresent = isNetworkAvailable(
                activity_likelist_social.this);
        if (isInternetPresent) {
            newslikes();

        } else {
            progressbar.setVisibility(View.GONE);
            showAlertDialog(activity_likelist_social.this,
                    "No Internet Connection",
                    "You don't have Internet connection.", false);
        }

    }

    /**
     * Volley delivers both callbacks on the main thread, so they can touch views directly. Every
     * path through them hides the progress bar again.
     */
    private void newslikes() {
        progressbar.setVisibility(View.VISIBLE); // show progress bar

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_get_expert_news_likes,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // hide the progress dialog
                        progressbar.setVisibility(View.GONE);
                        try {
                            // Cleared first so the list holds only this response's likers.
                            getlikerarray.clear();
                            JSONObject jObj = new JSONObject(response);
                            Log.e("jObj", "" + jObj);
                            // Only the exact string "0" counts as success. A missing "error" or
                            // "data" key throws JSONException, which shows the server error toast;
                            // the progress bar is already hidden by then.
                            String strReason = jObj.getString("error");
                            if (strReason.equals("0"))
                            {
                                JSONArray jarray = jObj.getJSONArray("data");
                                // Each of the four keys is required. A missing key throws
                                // JSONException, which stops the loop, keeps the entries already
                                // added and leaves the adapter unset.
                                for (int i = 0; i < jarray.length(); i++) {
                                    news_like_model like_model = new news_like_model();
                                    like_model.setStr_firstname(jarray.getJSONObject(i).getString("first_name"));
                                    like_model.setStr_lastname(jarray.getJSONObject(i).getString("last_name"));
                                    like_model.setStr_imagename(jarray.getJSONObject(i).getString("user_image"));
                                    like_model.setStr_datetime(jarray.getJSONObject(i).getString("date_time"));
                                    getlikerarray.add(like_model);
                                }
                                // An empty data array leaves the list with no adapter and shows no
                                // message.
                                if (getlikerarray.size() > 0) {
                                    mListAdapter = new ListAdapter(activity_likelist_social.this, getlikerarray);
                                    lst_likelist.setAdapter(mListAdapter);
                                }

                            } else {
                                progressbar.setVisibility(View.GONE);
                                // If error_msg is missing, this throws and the catch shows the
                                // generic server text instead.
                                String msg = jObj.getString("error_msg");
                                text.setText(msg);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                            text.setText("Error in our server!");
                            toast.show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failure, timeout or an error HTTP status.
                text.setText("Error in our server!");
                toast.show();
                progressbar.setVisibility(View.GONE);
            }
        }) {

            // Volley calls this when it builds the POST body, so news_id is read from AppConfig at
            // send time, not at construction.
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("secure_key", AppConfig.secure_key);
                params.put("news_id", AppConfig.news_id);


                // the secure key is left out of the log
                Log.e("getservice apilink",AppConfig.URL_getallservice+"{news_id="+AppConfig.news_id+"}");

                //returning parameters
                return params;
            }
        };


        // Drops any cached entry stored under the likes URL before queueing.
        AppController.getInstance().getRequestQueue().getCache()
                .remove(AppConfig.URL_get_expert_news_likes);
        // 400000 ms gives an initial timeout of 400 seconds per attempt, with Volley's default
        // retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req");
    }

    /**
     * status picks the icon: true gives edit_icon and false gives fail. The only call here passes
     * false.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // Left empty because an AlertDialog button dismisses the dialog by itself.
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Backed by the list passed to the constructor, which here is getlikerarray itself.
     */
    public class ListAdapter extends ArrayAdapter<news_like_model> {
        TextView txt_servicename, txt_time, txt_active_inactive,txt_amount,txt_paidunpaid;
        TextView txt_make_active_inactive;
        LinearLayout lin_active_inactive;
        ImageView img_edit;
        public Context mContext;
        private ArrayList<news_like_model> arraylist = new ArrayList<news_like_model>();

        public ListAdapter(Context context, ArrayList<news_like_model> listadapter) {
            super(context, R.layout.social_liker_adptor, listadapter);
            mContext = context;
            this.arraylist = listadapter;
        }

        /**
         * Empties the shared backing list, so getlikerarray is emptied too, and does not notify
         * the ListView.
         */
        @Override
        public void clear() {
            arraylist.clear();
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public news_like_model getItem(int position) {
            return arraylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row view is inflated on every call.
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = mInflater.inflate(R.layout.social_liker_adptor,
                    parent, false);
            CircularImageView img_likerimg = (CircularImageView) mView.findViewById(R.id.img_likerimg);
            TextView txt_liker_name = (TextView) mView.findViewById(R.id.txt_liker_name);
            TextView txt_likeddate = (TextView) mView.findViewById(R.id.txt_likeddate);

            // Only the regular Candara face is applied to both text views.
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "fonts/Candara.ttf");
            Typeface.createFromAsset(getAssets(),
                    "fonts/Candara Bold.ttf");
            txt_liker_name.setTypeface(tf);
            txt_likeddate.setTypeface(tf);

            //Get the position of arraylist
            news_like_model get_likemodel = getlikerarray.get(position);
            // The name is set only when the first name is non-empty and not the literal "null".
            // The last name is appended under the same test, and otherwise the layout's default
            // text stays.
            if (!get_likemodel.getStr_firstname().equals("") && !get_likemodel.getStr_firstname().equals("null") && !get_likemodel.getStr_firstname().equals(null)) {
                if (!get_likemodel.getStr_lastname().equals("") && !get_likemodel.getStr_lastname().equals("null") && !get_likemodel.getStr_lastname().equals(null)) {
                    txt_liker_name.setText(get_likemodel.getStr_firstname()+" "+get_likemodel.getStr_lastname());
                } else {
                    txt_liker_name.setText(get_likemodel.getStr_firstname());
                }
            }

            // A blank or "null" image value skips displayImage, so the row keeps whatever the
            // layout shows.
            if (!get_likemodel.getStr_imagename().equals("") && !get_likemodel.getStr_imagename().equals("null") && !get_likemodel.getStr_imagename().equals(null)) {
                ImageLoader.getInstance().displayImage(get_likemodel.getStr_imagename(), img_likerimg, optionprofpics, null, null);
            }

            // date_time is read as a date before the first space and a time after it, in the form
            // yyyy-MM-dd HH:mm.
            if (!get_likemodel.getStr_datetime().equals("") && !get_likemodel.getStr_datetime().equals("null") && !get_likemodel.getStr_datetime().equals(null) && get_likemodel.getStr_datetime().contains(" ")) {
                String convertDateTime =get_likemodel.getStr_datetime();
                String[] parts = convertDateTime.split(" ");
                String date = parts[0];
                String time = parts[1];
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                try {
                    String formatedate= formatter.format(sdf.parse(date));
                    SimpleDateFormat formatter_time = new SimpleDateFormat("HH:mm");
                    // parse reads HH:mm from the start of the string and ignores the trailing
                    // text. For example, "14:30:00" parses as 14:30 and is printed below as "02:30
                    // PM".
                    Date dateObj = formatter_time.parse(time);

                    // Produces text like "Liked on" followed by the MMM dd, yyyy date and "at
                    // 02:30 PM", with "Liked " in bold.
                    txt_likeddate.setText(Html.fromHtml("<b>"+"Liked "+"</b>"+"on "+formatedate+" at "+new SimpleDateFormat("hh:mm a").format(dateObj)));

                } catch (ParseException e) {
                    // On a parse failure the date text keeps its layout default.
                    e.printStackTrace();
                }

            }

            return mView;

        }

    }


    /**
     * Returns true only when there is an active network that is connecting or connected, available
     * and connected. No active network gives false.
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager =    (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()){
            return true;
        }
        else{
            return false;
        }
    }
}
