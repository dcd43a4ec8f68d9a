/*
 * Runs one page of an onboarding wizard where the user picks one channel for inviting people (a
 * Google account, typed email addresses or phone contacts) and then sends those invites to the app
 * server. Three groups of toggle images drive the flags isGmail, isEmail and isphone, and btnNext2
 * routes on them. Typed email opens an in-page entry panel that btnNext3 finishes, while the Gmail
 * and phone choices hand off to other activities. Every invite goes out through invitesuser, a
 * Volley POST whose address list is built from the typed text, the selected-list pair and
 * emailist. A separate Google chain runs sign-in, a token exchange in GoogleAuthToken and a
 * contacts download in invitesusertokan, which fills emailist and then calls invitesuser.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zendarix.adapter.invitesfrandmodal;
import com.zendarix.helper.ConnectionDetector;
import com.zendarix.helper.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted as a framework Fragment. The connection and location-settings callbacks it implements
 * have empty bodies, so connection events cause nothing visible here.
 */
public class WizardInviteActivity extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>{
    /**
     * text sits inside the custom toast layout rather than the fragment's own view. Every toast
     * message in this class is written into it just before toast.show().
     */
    TextView text, text_ti,txt_select_platform;
    TextView txt3,txt_gmail,txt_email;
    static Context mContext;
    private TextView btn_marketing;
    private TextView btn_booking;
    private TextView btn_payments;
    String countryname="";
    /**
     * lstEmails and lstEmailsSelect are parallel lists. The flag at index i decides whether the
     * address at the same index is sent, so getParams needs lstEmails to be at least as long as
     * lstEmailsSelect.
     */
    ArrayList<String> lstEmails = new ArrayList<>();
    Button previousdate, nextdate;
    Button edit, save;
    Button calendar,btnNext2,btnNext3;
    View layout;
    Toast toast;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView imgGmail,imgGmailSelect,imgGmailSelect1,imgEmail,imgEmailSelect,imgEmailSelect1,
            imgphone,imgSelectphone1,imgSelectphone;
    EditText edtEmails;
    /**
     * Holds the OAuth access token set by GoogleAuthToken. invitesusertokan reads this field, not
     * its argument, when it builds the contacts request.
     */
    String tok;
    /**
     * Scratch arrays for the contacts feed, reassigned for each entry on the background thread of
     * invitesusertokan.
     */
    JSONArray jsonarray;
    JSONArray jsonarray1;
    /**
     * Addresses parsed from the Google contacts feed, which getParams appends after any typed or
     * selected addresses. Items are only ever added, so a later download adds to the ones already
     * held.
     */
    ArrayList<invitesfrandmodal> emailist = new ArrayList<>();
    ArrayList<Boolean> lstEmailsSelect=new ArrayList<>();
    Boolean isInternetPresent = false;
    String email="";
    private SessionManager session;
    String strcheckback="0";
    /**
     * At most one of these three flags is true. Every handler that sets one to true also sets the
     * other two to false, and turning a channel off leaves all three false, which btnNext2
     * rejects.
     */
    boolean isGmail = false;
    boolean isEmail = false;
    boolean isphone = false;

    /**
     * uid is re-read from preferences each time request parameters are built. token keeps the
     * Google ID token from the latest successful sign-in.
     */
    static String uid;
    static String token = "";
    Context mcontext;
    RelativeLayout relLayout3;
    LinearLayout leyEmail,lin_phone;

    GoogleSignInOptions gso;
    /**
     * Matched in onActivityResult to pick the Google sign-in result out of any other results
     * delivered to this fragment.
     */
    private static final int RC_SIGN_IN = 7;
    GoogleApiClient mGoogleApiClient;

    ConnectionDetector cd;

    FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout leyLayout2;

   /**
    * Preferences file MyPref, read for the country name here and for the user id when invites are
    * sent.
    */
   SharedPreferences loginpref;
   SharedPreferences.Editor logeditor;

    /**
     * Inflates the page, builds the Google client and the custom toast, redraws the check marks
     * from AppConfig.tabselectid and wires every click handler. No network call happens until a
     * button is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_wizard_invite, container, false);

        Log.e("activity_wizard_invite","activity_wizard_invite");
        mcontext=v.getContext();
        cd = new ConnectionDetector(mcontext);
        isInternetPresent = cd.isConnectingToInternet();


        // The server auth code is what GoogleAuthToken later trades for an access token, and the
        // read-only contacts scope is what lets that token read the contacts feed. Both are needed
        // for the Google import chain to work.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
                .requestEmail().build();

        // enableAutoManage ties connecting and disconnecting to the host activity, so
        // getActivity() must be a FragmentActivity or this cast throws. onDestroyView undoes this
        // binding because the library manages only one auto-managed client per id on an activity.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage((FragmentActivity) getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).addScope(new Scope(Scopes.PROFILE)).build();

        loginpref=mcontext.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        logeditor=loginpref.edit();

        // Falls back to an empty string when the key is absent, which takes the else branch below
        // and hides the phone option.
        countryname=loginpref.getString("country_name","");

        bar = (ProgressBar) v.findViewById(R.id.progressBar1);
        text_ti=(TextView)v.findViewById(R.id.text_ti);
        txt3=(TextView)v.findViewById(R.id.txt3);
        leyLayout2=(LinearLayout) v.findViewById(R.id.leySecond);
        lin_phone=(LinearLayout)v.findViewById(R.id.lin_phone);

        // Phone contacts are offered only for these two exact country names. Any other value,
        // including a different case, hides the row.
        if(countryname.equals("United States") || countryname.equals("Canada"))
        {
            lin_phone.setVisibility(View.VISIBLE);
        }else
        {
            lin_phone.setVisibility(View.GONE);
        }

        txt_select_platform=(TextView)v.findViewById(R.id.txt_select_platform);


        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        // The toast layout is inflated once and reused for every message on this page.
        layout = inflater1.inflate(R.layout.customtoast, (ViewGroup) v.findViewById(R.id.toast_layout_root));
        text = (TextView) layout.findViewById(R.id.text);

        toast = new Toast(mcontext);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        text.setTypeface(AppController.muliregular);

        imgGmail=(ImageView)v.findViewById(R.id.imgGmail);
        imgGmailSelect=(ImageView)v.findViewById(R.id.imgSelectGmail);
        imgGmailSelect1=(ImageView)v.findViewById(R.id.imgSelectGmail1);
        btnNext3=(Button)v.findViewById(R.id.btnNext3);
        btnNext2=(Button)v.findViewById(R.id.btnNext2);
        imgEmail=(ImageView)v.findViewById(R.id.imgEmail);
        imgEmailSelect=(ImageView)v.findViewById(R.id.imgSelectEmail);
        imgEmailSelect1=(ImageView)v.findViewById(R.id.imgSelectEmail1);
        imgphone=(ImageView)v.findViewById(R.id.imgphone);
        imgSelectphone1=(ImageView)v.findViewById(R.id.imgSelectphone1);
        imgSelectphone=(ImageView)v.findViewById(R.id.imgSelectphone);

        txt_gmail=(TextView)v.findViewById(R.id.txt_gmail);
        txt_email=(TextView)v.findViewById(R.id.txt_email1);

        relLayout3=(RelativeLayout) v.findViewById(R.id.relLayout3);
        leyEmail=(LinearLayout)v.findViewById(R.id.leyEmail);
        edtEmails=(EditText)v.findViewById(R.id.edtEmails);

        cd = new ConnectionDetector(mcontext);

        text_ti.setTypeface(AppController.muliregular);
        txt_gmail.setTypeface(AppController.muliregular);
        txt_email.setTypeface(AppController.muliregular);
        txt_select_platform.setTypeface(AppController.mulisemobold);

        btnNext2.setTypeface(AppController.muliregular);
        btnNext3.setTypeface(AppController.muliregular);
        edtEmails.setTypeface(AppController.muliregular);
        txt3.setTypeface(AppController.muliregular);

        // AppConfig.tabselectid is static wizard state written by btnNext2: 1 means Gmail, 2 typed
        // email and 3 phone. Returning to this page redraws the marks of the last channel sent on.
        // Only the icons are set here; the selection flags change only through the click handlers.
        if(AppConfig.tabselectid.equals("1")){
            strcheckback="1";
            imgGmailSelect1.setVisibility(View.GONE);
            imgGmailSelect.setVisibility(View.VISIBLE);
            imgEmailSelect.setVisibility(View.GONE);
            imgEmailSelect1.setVisibility(View.VISIBLE);
            imgSelectphone.setVisibility(View.GONE);
            imgSelectphone1.setVisibility(View.VISIBLE);
        }else if(AppConfig.tabselectid.equals("2"))
        {
            strcheckback="1";
            imgGmailSelect1.setVisibility(View.VISIBLE);
            imgGmailSelect.setVisibility(View.GONE);
            imgEmailSelect.setVisibility(View.VISIBLE);
            imgEmailSelect1.setVisibility(View.GONE);
            imgSelectphone.setVisibility(View.GONE);
            imgSelectphone1.setVisibility(View.VISIBLE);
        }else if(AppConfig.tabselectid.equals("3"))
        {
            strcheckback="1";
            imgGmailSelect1.setVisibility(View.VISIBLE);
            imgGmailSelect.setVisibility(View.GONE);
            imgEmailSelect.setVisibility(View.GONE);
            imgEmailSelect1.setVisibility(View.VISIBLE);
            imgSelectphone.setVisibility(View.VISIBLE);
            imgSelectphone1.setVisibility(View.GONE);
        }


        // Routes on the chosen channel. Typed email stays on this page with the entry panel open,
        // Gmail opens WizardemailActivity and phone opens WizardcontactActivity.
        btnNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("btnNext2","btnNext2");
                strcheckback="1";
                // With all three flags false nothing advances, and the shared toast asks for a
                // choice.
                if(isEmail==false && isGmail==false && isphone==false)
                {
                    text.setText("Please select atleast one Platform");
                    toast.show();

                }else
                {
                    // Swaps the platform list for the email-entry panel. The Gmail and phone
                    // branches below swap it back, so only the typed-email choice stays on the
                    // panel.
                    leyLayout2.setVisibility(View.GONE);
                    relLayout3.setVisibility(View.VISIBLE);
                    btnNext3.setVisibility(View.VISIBLE);
                    btnNext2.setVisibility(View.GONE);
                    if(isEmail==true)
                    {
                        AppConfig.tabselectid="2";
                        leyEmail.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        leyEmail.setVisibility(View.GONE);
                    }

                    // The page is reset to the platform list before the Gmail activity starts, so
                    // coming back shows the choice screen rather than the email panel.
                    if(isGmail==true)
                    {
                        AppConfig.tabselectid="1";
                        leyLayout2.setVisibility(View.VISIBLE);
                        relLayout3.setVisibility(View.GONE);
                        btnNext3.setVisibility(View.GONE);
                        btnNext2.setVisibility(View.VISIBLE);
                        Intent i=new Intent(mcontext, WizardemailActivity.class);
                        i.putExtra("Activity","wizard");
                        startActivity(i);
                    }

                    // Same reset as the Gmail branch, then the phone-contacts activity starts
                    // without any extra.
                    if(isphone==true)
                    {
                        AppConfig.tabselectid="3";
                        leyLayout2.setVisibility(View.VISIBLE);
                        relLayout3.setVisibility(View.GONE);
                        btnNext3.setVisibility(View.GONE);
                        btnNext2.setVisibility(View.VISIBLE);
                        Intent i=new Intent(mcontext, WizardcontactActivity.class);
                        startActivity(i);
                    }

                }

            }
        });

        // Sends invites from the email panel. With typed email it first requires non-blank text;
        // with Gmail it sends whatever getParams gathers. Either way the page returns to the
        // platform list before the request, and nothing is sent when neither flag is set.
        btnNext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strcheckback="1";
                Log.e("btnNext3","btnNext3");
                if(isEmail==true)
                {
                    // Only blank or whitespace-only input is caught here. getParams passes
                    // everything else on, comma-joined.
                    if(edtEmails.getText().toString().trim().equals("")) {
                        text.setText("Please enter atleast one email");
                        toast.show();
                    }else
                    {
                        leyLayout2.setVisibility(View.VISIBLE);
                        relLayout3.setVisibility(View.GONE);
                        btnNext3.setVisibility(View.GONE);
                        btnNext2.setVisibility(View.VISIBLE);
                        // Connectivity is checked at send time instead of relying on
                        // isInternetPresent, which was sampled once when the view was created.
                        if ((isNetworkAvailable(mcontext))) {
                            invitesuser();
                        } else {
                            showAlertDialog(mcontext, "No Internet Connection",
                                    "You don't have Internet connection.", false);
                        }
                    }

                }else if(isGmail==true)
                {

                    leyLayout2.setVisibility(View.VISIBLE);
                    relLayout3.setVisibility(View.GONE);
                    btnNext3.setVisibility(View.GONE);
                    btnNext2.setVisibility(View.VISIBLE);
                    if ((isNetworkAvailable(mcontext))) {
                        invitesuser();
                    } else {
                        showAlertDialog(mcontext, "No Internet Connection",
                                "You don't have Internet connection.", false);
                    }
                }
            }
        });

        // The Gmail logo and both of its marks share this toggle. Tapping while Gmail is selected
        // clears it; otherwise Gmail is selected and the email and phone marks and flags are
        // cleared. Example: with email selected, a tap here leaves isGmail true, isEmail and
        // isphone false, and shows only Gmail's selected mark.
        imgGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isGmail==true) {
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;
                }
                else {
                    imgGmailSelect1.setVisibility(View.GONE);
                    imgGmailSelect.setVisibility(View.VISIBLE);

                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;

                    imgSelectphone1.setVisibility(View.VISIBLE);
                    imgSelectphone.setVisibility(View.GONE);
                    isphone=false;

                    isGmail=true;
                    isEmail=false;
                    isphone=false;
                }
            }
        });

        // Same toggle as the Gmail logo, bound to the unselected mark so that a tap on either mark
        // behaves like a tap on the logo.
        imgGmailSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isGmail==true) {
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;
                }
                else {
                    imgGmailSelect1.setVisibility(View.GONE);
                    imgGmailSelect.setVisibility(View.VISIBLE);

                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;

                    imgSelectphone1.setVisibility(View.VISIBLE);
                    imgSelectphone.setVisibility(View.GONE);
                    isphone=false;

                    isGmail=true;
                    isEmail=false;
                    isphone=false;
                }
            }
        });

        // Same toggle again, bound to the selected mark, so a tap on it deselects Gmail.
        imgGmailSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isGmail==true) {
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;
                }
                else {
                    imgGmailSelect1.setVisibility(View.GONE);
                    imgGmailSelect.setVisibility(View.VISIBLE);

                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;

                    imgSelectphone1.setVisibility(View.VISIBLE);
                    imgSelectphone.setVisibility(View.GONE);
                    isphone=false;

                    isGmail=true;
                    isEmail=false;
                    isphone=false;
                }
            }
        });

        // The email toggle, mirroring the Gmail one. It selects email and clears Gmail and phone,
        // or clears email if it was already on.
        imgEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isEmail==true) {
                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;
                }else {
                    imgEmailSelect.setVisibility(View.VISIBLE);
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;

                    imgEmailSelect1.setVisibility(View.GONE);

                    imgSelectphone1.setVisibility(View.VISIBLE);
                    imgSelectphone.setVisibility(View.GONE);
                    isphone=false;

                    isEmail=true;
                    isGmail=false;
                    isphone=false;
                }
            }
        });

        // Same email toggle, bound to the selected mark.
        imgEmailSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isEmail==true) {
                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;
                }else {
                    imgEmailSelect.setVisibility(View.VISIBLE);
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;

                    imgEmailSelect1.setVisibility(View.GONE);
                    isEmail=false;

                    imgSelectphone1.setVisibility(View.VISIBLE);
                    imgSelectphone.setVisibility(View.GONE);
                    isphone=false;

                    isEmail=true;
                    isGmail=false;
                    isphone=false;
                }
            }
        });

        // Same email toggle, bound to the unselected mark.
        imgEmailSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isEmail==true) {
                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;
                }else {
                    imgEmailSelect.setVisibility(View.VISIBLE);

                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;

                    imgEmailSelect1.setVisibility(View.GONE);
                    isEmail=false;

                    imgSelectphone1.setVisibility(View.VISIBLE);
                    imgSelectphone.setVisibility(View.GONE);
                    isphone=false;

                    isEmail=true;
                    isGmail=false;
                    isphone=false;
                }
            }
        });

        // The phone toggle. It selects phone and clears the Gmail and email marks and flags, or
        // clears phone if it was already on.
        imgphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isphone==true) {
                    imgSelectphone.setVisibility(View.GONE);
                    imgSelectphone1.setVisibility(View.VISIBLE);
                    isphone=false;
                }else {
                    imgEmailSelect.setVisibility(View.GONE);
                    imgEmailSelect1.setVisibility(View.VISIBLE);
                    isEmail=false;

                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);
                    isGmail=false;

                    imgSelectphone.setVisibility(View.VISIBLE);
                    imgSelectphone1.setVisibility(View.GONE);

                    isphone=true;
                    isGmail=false;
                    isEmail=false;
                }
            }
        });

        // Same phone toggle, bound to the selected mark.
        imgSelectphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isphone==true) {
                    imgSelectphone.setVisibility(View.GONE);
                    imgSelectphone1.setVisibility(View.VISIBLE);
                    isphone=false;
                }else {
                    imgEmailSelect.setVisibility(View.GONE);
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);

                    imgEmailSelect1.setVisibility(View.VISIBLE);

                    imgSelectphone.setVisibility(View.VISIBLE);
                    imgSelectphone1.setVisibility(View.GONE);

                    isEmail=false;
                    isGmail=false;
                    isphone=true;
                }
            }
        });

        // Same phone toggle, bound to the unselected mark.
        imgSelectphone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strcheckback="1";
                if(isphone==true) {
                    imgSelectphone.setVisibility(View.GONE);
                    imgSelectphone1.setVisibility(View.VISIBLE);
                    isphone=false;
                }else {
                    imgEmailSelect.setVisibility(View.GONE);
                    imgGmailSelect.setVisibility(View.GONE);
                    imgGmailSelect1.setVisibility(View.VISIBLE);

                    imgEmailSelect1.setVisibility(View.VISIBLE);

                    imgSelectphone.setVisibility(View.VISIBLE);
                    imgSelectphone1.setVisibility(View.GONE);

                    isEmail=false;
                    isGmail=false;
                    isphone=true;
                }
            }
        });

        return v;
    }

    /**
     * Starts the Google contacts chain: sign-in, then onActivityResult, handleSignInResult,
     * GoogleAuthToken, invitesusertokan and finally invitesuser.
     */
    protected void launchAuthDialog() {
        onSignInClicked();
    }

    /**
     * Shared progress bar. Each network step shows it and hides it on completion, so during the
     * Google chain it turns on and off once per step.
     */
    ProgressBar bar;
    /**
     * Queues one POST carrying expert_id, the comma-joined email list and secure_key. Success
     * shows the server's msg, logs an analytics event and advances the wizard; a server-side
     * refusal shows msg only.
     */
    private void invitesuser() {
        bar.setVisibility(View.VISIBLE);
        // Tag used to cancel the request
        String tag_string_req = "req_login";


        // Volley delivers these listeners on the main thread, which is why they change views
        // directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.invite_user_email, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("2", "2");
                Log.e("", "Login Response: " + response.toString());

                bar.setVisibility(View.GONE);

                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);
                    Log.e("Response login", response);
                    // A response without a success key throws JSONException, caught below. The bar
                    // is already hidden by then, but no message is shown.
                    boolean errView = jObj.getBoolean("success");

                    if (errView) {

                        // The analytics event is logged only when the server reports success.
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("a_fa_onboarding_email_invite", "a_fa_onboarding_email_invite");
                        mFirebaseAnalytics.logEvent("a_fa_onboarding_email_invite", bundle);

                        text.setText(jObj.getString("msg"));
                        toast.show();
                        // Moves the wizard's shared ViewPager to page index 7 with smooth
                        // scrolling. This is how a successful invite advances the wizard.
                        wizard_screen_main_activity.mViewPager.setCurrentItem(7, true);
                    } else {
                        text.setText(jObj.getString("msg"));
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request hides the bar and tells the user. There is no further retry
                // beyond the retry policy.
                bar.setVisibility(View.GONE);
                text.setText("Invites could not be sent. Please try again.");
                toast.show();
            }
        }) {
            // Volley calls this when it builds the request body. Addresses are therefore gathered
            // from the current text, selections and emailist at send time, not when invitesuser is
            // called.
            @Override
            protected Map<String, String> getParams() {
                email = "";
                if (isEmail) {
                    // split drops trailing empty pieces and the empty check below skips leading
                    // ones. Example: ",a,b," splits to "", "a", "b" and joins to "a,b". Spaces
                    // around addresses are kept as typed.
                    String[] myEmail = edtEmails.getText().toString().split(",");
                    for (int j = 0; j < myEmail.length; j++) {
                        // email is a field that is reset at the start of each build, so each
                        // build gathers its addresses afresh.
                        if (email.toString().equals("")) {
                            email = myEmail[j];
                        } else {
                            email = email + "," + myEmail[j];
                        }
                    }
                }else
                {
                    // Used when typed email is not the channel. Each index i whose flag is true
                    // adds lstEmails.get(i), in list order.
                    for(int i=0;i<lstEmailsSelect.size();i++)
                    {
                        if(lstEmailsSelect.get(i))
                        {
                            if (email.toString().equals(""))
                            {
                                email =lstEmails.get(i);
                            }
                            else
                            {
                                email = email + "," + lstEmails.get(i);
                            }
                        }
                    }
                }

                // Contact addresses are appended whatever the chosen channel. When emailist is
                // empty and nothing else was picked, email stays empty and is still sent.
                if (emailist.size() > 0) {
                    for (int j = 0; j < emailist.size(); j++) {
                        if (emailist.get(j) != null) {
                            String emailgmail = (emailist.get(j).getEmail()).toString().trim();
                                if (email.toString().equals(""))
                                {
                                    email = emailgmail;
                                }
                                else
                                {
                                    email = email + "," + emailgmail;
                                }
                        }
                    }
                }


                // Read at send time. If the key is missing, an empty expert_id is sent.
                uid = loginpref.getString("key_uid", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("expert_id", uid);
                params.put("email", email);
                params.put("secure_key", AppConfig.secure_key);


                Log.e("URL_LOGIN", AppConfig.invite_user_email);

                return params;
            }
        };

        // Drops any response cached under this URL before the request is queued.
        AppController.getInstance().getRequestQueue().getCache().remove(AppConfig.invite_user_email);
        // Initial timeout 400000 ms, one retry, backoff multiplier 1.0. The retry's timeout grows
        // to 400000 + 400000 × 1.0 = 800000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(400000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Starts Google's sign-in screen; its result returns through onActivityResult tagged with
     * RC_SIGN_IN.
     */
    private void onSignInClicked() {
        Log.e("onSignInClicked","onSignInClicked");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, stores the ID token in token and starts GoogleAuthToken with the server auth
     * code. On failure it only logs, leaving tok and emailist unchanged.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        Log.e("google",""+result.isSuccess());
        if (result.isSuccess()) {

            Log.e("isSuccess","isSuccess");

            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("acct.id",""+acct.getId());
            Log.e("getIdToken",""+(acct.getIdToken() != null));
            Log.e("acct.getServerAuthCode",""+(acct.getServerAuthCode() != null));
            token = acct.getIdToken();
            // getServerAuthCode has a value only because requestServerAuthCode was set on gso.
            if ((isNetworkAvailable(mcontext))) {
                new GoogleAuthToken(mcontext).execute(acct.getServerAuthCode());
            } else {
                showAlertDialog(mcontext, "No Internet Connection",
                        "You don't have Internet connection.", false);
            }
        } else {
            Log.e("Not isSuccess","Not isSuccess");
        }
    }

    /**
     * Sign-in was started with this fragment's own startActivityForResult, so its result arrives
     * here. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode account",""+requestCode);
        Log.e("RC_SIGN_IN account",""+RC_SIGN_IN);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.e("idToken account",""+result.getSignInAccount());
            handleSignInResult(result);
        }

    }

    /**
     * Stops auto-management and disconnects before the view goes away, so the next onCreateView
     * can register a fresh auto-managed client on the same activity.
     */
    @Override
    public void onDestroyView() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage((FragmentActivity) getActivity());
            mGoogleApiClient.disconnect();
        }
        super.onDestroyView();
    }

    /**
     * status picks the icon: edit_icon for true, fail for false. Every call in this class passes
     * false. The OK listener is empty because pressing the button already dismisses the dialog.
     */
    public void showAlertDialog(final Context context, String str_title,
                                String str_msg, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(str_title);
        alertDialog.setMessage(str_msg);
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**
     * A null active network returns false straight away. Otherwise the network must be connected
     * or connecting, available and connected, so one that is still connecting fails the final
     * check.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Wraps text in an HTML font tag without escaping it. Example: "Hi" and "#FF0000" give <font
     * color=#FF0000>Hi</font>.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * The client built in onCreateView never registers this fragment as a listener; only the
     * anonymous failure listener is attached to it.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Required by ResultCallback on the class; it has an empty body.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {

    }


    /**
     * Exchanges the server auth code for an access token off the main thread, then starts
     * invitesusertokan with that token.
     */
    private class GoogleAuthToken extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private Context context;

        public GoogleAuthToken(Context con) {
            this.context = con;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar.setVisibility(View.VISIBLE);
        }

        /**
         * params[0] is the server auth code. GetAccessToken.gettoken posts it with the client
         * settings from GoogleConstants and returns the resulting JSON, or null.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            String authCode = params[0];
            GetAccessToken jsonParser = new GetAccessToken();
            // Getting the response from the web server
            JSONObject json = jsonParser.gettoken(GoogleConstants.TOKEN_URL, authCode, GoogleConstants.CLIENT_ID, GoogleConstants.CLIENT_SECRET, GoogleConstants.REDIRECT_URI, GoogleConstants.GRANT_TYPE);
            return json;
        }

        /**
         * A null result means the exchange produced nothing, so only the bar is hidden. If
         * access_token is missing, the bar is hidden before the exception and no contacts fetch
         * starts.
         */
        @Override
        protected void onPostExecute(JSONObject json) {
            if (json != null) {
                try {
                    bar.setVisibility(View.GONE);
                    Log.e("tok123", "" + (json.getString("access_token") != null));
                    tok = json.getString("access_token");
                    if ((isNetworkAvailable(mcontext))) {
                        // tok is assigned before the task starts, so the argument passed only
                        // repeats the field the task actually reads.
                        new invitesusertokan().execute(tok);
                    } else {
                        showAlertDialog(mcontext, "No Internet Connection",
                                "You don't have Internet connection.", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Downloads the signed-in user's Google contacts with tok, adds every address of every entry
     * to emailist, then calls invitesuser whether or not parsing succeeded.
     */
    private class invitesusertokan extends AsyncTask<String, String, String> {
        /**
         * params stays an empty list and is passed to the GET call as is.
         */
        private List<NameValuePair> params;
        private JSONObject jsonObject;
        String new_comment, scuss, comment_id;
        String[] emailList;
        int pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("invitesusertokan","invitesusertokan");
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {

            // max-results caps the feed at 1000 contacts for this request.
            String urlString = "https://www.google.com/m8/feeds/contacts/default/full?alt=json&v=3.0&max-results=1000&oauth_token=" + tok;

            params = new ArrayList<NameValuePair>();
            // If this returns null, the getJSONObject call below throws and the empty catch ends
            // parsing.
            jsonObject = WebAPIRequest.makeJsonObjHttpRequest(urlString, "GET", params);

            try {
                // The expected layout is feed.entry, an array of contacts, each holding a gd$email
                // array of objects with an address. An entry without gd$email throws, and the
                // catch stops the whole loop, keeping only the addresses read before it.
                JSONObject jObj = jsonObject.getJSONObject("feed");
                jsonarray = null;
                invitesfrandmodal item;

                jsonarray = jObj.getJSONArray("entry");
                for (int i = 0; i < jsonarray.length(); i++) {

                    jsonarray1 = null;
                    jsonarray1 = jsonarray.getJSONObject(i).getJSONArray(
                            "gd$email");

                    // Each address becomes its own item. Example: entries holding 2 and 1
                    // addresses add 3 items to emailist.
                    for (int j = 0; j < jsonarray1.length(); j++) {

                        item = new invitesfrandmodal();
                        item.setEmail(jsonarray1.getJSONObject(j).getString(
                                "address"));
                        emailist.add(item);
                    }

                    Log.e("emailist", "" + emailist.size());
                }
            } catch (Exception e) {
            }

            // Always null. onPostExecute ignores the value and relies on emailist instead.
            return null;
        }

        /**
         * Runs on the main thread even when parsing stopped early, so emailist may be partial or
         * unchanged when invitesuser sends.
         */
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            bar.setVisibility(View.GONE);

            if((isNetworkAvailable(mcontext)))
            {
                Log.e("call invitesuser","call invitesuser");
                invitesuser();
            }
            else
            {
                showAlertDialog(mcontext, "No Internet Connection",
                        "You don't have Internet connection.", false);
            }
        }
    }

}
