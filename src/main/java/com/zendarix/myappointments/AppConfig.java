/*
 * Holds three kinds of members: endpoint strings fixed when the class loads, public mutable static
 * fields that one screen writes and a later screen reads, and an e-mail check. Each endpoint is
 * built from BASE_URL during class initialisation, so changing the zendarix.base property after
 * AppConfig is first used has no effect. The static state lasts only as long as the process, and
 * nothing here resets it, so a value from an earlier flow stays until some screen overwrites it.
 */
package com.zendarix.myappointments;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * The app's settings and the state that one screen hands to the next.
 * Every URL of the app's own web service is built from one base, BASE_URL, which the system
 * property "zendarix.base" sets (default: the stand-in server on this machine).
 */
public final class AppConfig {

    /**
     * Read once, when the class loads. Endpoints are appended to it with no separator, so the
     * value must end in "/": with base "B/", URL_LOGIN is "B/URL_LOGIN", but with "B" it would
     * become "BURL_LOGIN".
     */
    public static final String BASE_URL = System.getProperty("zendarix.base", "http://127.0.0.1:8080/");

    public static final String secure_key = "YOUR_SECURE_KEY";

    // Endpoints of the app's own web service
    public static final String add_company_services = BASE_URL + "add_company_services";
    /**
     * Each field's path is its own name, sometimes with "?" added; free_trail_url and URL_gps are
     * the only exceptions in this list.
     */
    public static final String add_stripe_api_key = BASE_URL + "add_stripe_api_key";
    public static final String add_team_member = BASE_URL + "add_team_member";
    public static final String aurl_ajex = BASE_URL + "aurl_ajex";
    public static final String auto_sms_subscribe = BASE_URL + "auto_sms_subscribe";
    public static final String basic_settings = BASE_URL + "basic_settings";
    /**
     * A trailing "?" marks an endpoint that takes a query string. For example, appending "a=1&b=2"
     * gives BASE_URL + "basic_settings_data?a=1&b=2". Endpoints without it end at the path.
     */
    public static final String basic_settings_data = BASE_URL + "basic_settings_data?";
    public static final String check_expert_availibility = BASE_URL + "check_expert_availibility";
    public static final String delete_company_services = BASE_URL + "delete_company_services";
    public static final String delete_team_member = BASE_URL + "delete_team_member";
    public static final String deleteGroup = BASE_URL + "deleteGroup";
    public static final String deleteGroupContact = BASE_URL + "deleteGroupContact";
    public static final String form_steps = BASE_URL + "form_steps";
    /**
     * The field name and the path differ here: the request goes to the path "free_trial".
     */
    public static final String free_trail_url = BASE_URL + "free_trial";
    public static final String get_company_services_list = BASE_URL + "get_company_services_list?";
    public static final String get_stripe_api_key = BASE_URL + "get_stripe_api_key?";
    public static final String get_team_member_list = BASE_URL + "get_team_member_list?";
    public static final String groupDetail = BASE_URL + "groupDetail";
    public static final String groupList = BASE_URL + "groupList";
    public static final String grpMyCustomer = BASE_URL + "grpMyCustomer";
    public static final String invite_user_email = BASE_URL + "invite_user_email";
    public static final String invite_user_phone = BASE_URL + "invite_user_phone";
    public static final String package_sms = BASE_URL + "package_sms";
    public static final String sendMessageToContact = BASE_URL + "sendMessageToContact";
    public static final String sendMessageToGroup = BASE_URL + "sendMessageToGroup";
    public static final String stripe_connect = BASE_URL + "stripe_connect";
    public static final String updateGroup = BASE_URL + "updateGroup";
    public static final String URL_add_advance_appointment_with_repeat = BASE_URL + "URL_add_advance_appointment_with_repeat";
    /**
     * Unlike the endpoints around it, this one ends in "?", so parameters go straight after it.
     */
    public static final String URL_ADDADVANCEDAPPOINTMENT2 = BASE_URL + "URL_ADDADVANCEDAPPOINTMENT2?";
    public static final String URL_ADDBASICAPPOINTMENT = BASE_URL + "URL_ADDBASICAPPOINTMENT";
    public static final String URL_APPOINTMENTDEATIL = BASE_URL + "URL_APPOINTMENTDEATIL";
    public static final String URL_cal_sync_type = BASE_URL + "URL_cal_sync_type";
    public static final String URL_CANCELAPPOINTMENT = BASE_URL + "URL_CANCELAPPOINTMENT";
    public static final String URL_CHARGECUSTOMER = BASE_URL + "URL_CHARGECUSTOMER";
    public static final String URL_company_add = BASE_URL + "URL_company_add";
    public static final String URL_compnayadd = BASE_URL + "URL_compnayadd";
    public static final String URL_EDITAPPOINTMENTTIME = BASE_URL + "URL_EDITAPPOINTMENTTIME";
    public static final String URL_EDITAPPOINTMENTTIMESLOTS = BASE_URL + "URL_EDITAPPOINTMENTTIMESLOTS";
    public static final String URL_EDITBASICAPPOINTMENT = BASE_URL + "URL_EDITBASICAPPOINTMENT";
    public static final String URL_FACEBOOK = BASE_URL + "URL_FACEBOOK";
    public static final String URL_FORGOTPASSWORD = BASE_URL + "URL_FORGOTPASSWORD";
    public static final String URL_get_cal_setting = BASE_URL + "URL_get_cal_setting";
    public static final String URL_get_comment = BASE_URL + "URL_get_comment";
    public static final String URL_GET_COMPANY_ID = BASE_URL + "URL_GET_COMPANY_ID";
    public static final String URL_get_company_stripe = BASE_URL + "URL_get_company_stripe";
    public static final String URL_get_eta_detail = BASE_URL + "URL_get_eta_detail";
    public static final String URL_get_expert_appointment_between_date = BASE_URL + "URL_get_expert_appointment_between_date";
    public static final String URL_get_expert_news_likes = BASE_URL + "URL_get_expert_news_likes";
    public static final String URL_get_expert_report = BASE_URL + "URL_get_expert_report";
    public static final String URL_GET_FILTER = BASE_URL + "URL_GET_FILTER";
    public static final String URL_get_google_cal = BASE_URL + "URL_get_google_cal";
    public static final String URL_get_userinfo = BASE_URL + "URL_get_userinfo";
    public static final String URL_getallservice = BASE_URL + "URL_getallservice";
    public static final String URL_getcompnaycategoiry = BASE_URL + "URL_getcompnaycategoiry";
    public static final String URL_GETCOUNTRY = BASE_URL + "URL_GETCOUNTRY";
    public static final String URL_GETCUSTOMERBYEMAIL = BASE_URL + "URL_GETCUSTOMERBYEMAIL";
    public static final String URL_GETpublic = BASE_URL + "URL_GETpublic";
    public static final String URL_GETSERVICEDURATION = BASE_URL + "URL_GETSERVICEDURATION";
    public static final String URL_GETSERVICES = BASE_URL + "URL_GETSERVICES";
    public static final String URL_GETSTATES = BASE_URL + "URL_GETSTATES";
    /**
     * This endpoint points at the script gps/LiveTracking.php under the base rather than at a
     * name-for-path endpoint, and ends in "?" ready for parameters.
     */
    public static final String URL_gps = BASE_URL + "gps/LiveTracking.php?";
    public static final String URL_icloud_cal = BASE_URL + "URL_icloud_cal";
    public static final String URL_INVITES_USER = BASE_URL + "URL_INVITES_USER";
    public static final String URL_ios_tour_leads = BASE_URL + "URL_ios_tour_leads?";
    public static final String URL_LOGIN = BASE_URL + "URL_LOGIN";
    public static final String URL_login_data = BASE_URL + "URL_login_data";
    public static final String URL_news_comment_add = BASE_URL + "URL_news_comment_add";
    public static final String URL_news_comment_delete = BASE_URL + "URL_news_comment_delete";
    public static final String URL_news_comment_edit = BASE_URL + "URL_news_comment_edit";
    public static final String URL_outlook_cal = BASE_URL + "URL_outlook_cal";
    public static final String URL_package = BASE_URL + "URL_package";
    public static final String URL_PINTEREST = BASE_URL + "URL_PINTEREST";
    public static final String URL_POST_NEWS = BASE_URL + "URL_POST_NEWS";
    public static final String URL_PUBLISHED = BASE_URL + "URL_PUBLISHED";
    public static final String URL_PUBLISHED_DELETE = BASE_URL + "URL_PUBLISHED_DELETE";
    public static final String URL_RATING = BASE_URL + "URL_RATING";
    public static final String URL_REACTIVE = BASE_URL + "URL_REACTIVE";
    public static final String URL_RETRIEVEDATEAVAILABILITY = BASE_URL + "URL_RETRIEVEDATEAVAILABILITY";
    public static final String URL_save_token = BASE_URL + "URL_save_token";
    public static final String URL_SCHEDULED = BASE_URL + "URL_SCHEDULED";
    public static final String URL_SCHEDULED_DELETE = BASE_URL + "URL_SCHEDULED_DELETE";
    public static final String URL_SCHEDULED_EDIT = BASE_URL + "URL_SCHEDULED_EDIT";
    public static final String URL_STORAGE_KEYS = BASE_URL + "URL_STORAGE_KEYS";
    public static final String URL_sync_turn_off = BASE_URL + "URL_sync_turn_off";
    public static final String URL_testimonial = BASE_URL + "URL_testimonial";
    public static final String URL_trialcompany = BASE_URL + "URL_trialcompany";
    public static final String URL_TUMBLR = BASE_URL + "URL_TUMBLR";
    public static final String URL_TWITTER = BASE_URL + "URL_TWITTER";
    public static final String URL_UPDATEAVAILABILITYCHECKBOX = BASE_URL + "URL_UPDATEAVAILABILITYCHECKBOX";
    public static final String URL_UPDATECARD = BASE_URL + "URL_UPDATECARD";
    public static final String URL_UPDATEDATEAVAILABILITY = BASE_URL + "URL_UPDATEDATEAVAILABILITY";
    public static final String URL_userlist = BASE_URL + "URL_userlist";
    public static final String URLadd_expert_user_favorite = BASE_URL + "URLadd_expert_user_favorite";

    /** The storage (S3) of the app's pictures, path-style: a picture's address is URL_S3 + bucket + "/" + key. */
    public static final String URL_S3 = BASE_URL + "s3/";

    /** Points an S3 client at URL_S3. */
    public static void storage(AmazonS3Client s3) {
        // Path-style access keeps the bucket in the path instead of the host name, so every bucket
        // is reached under the one URL_S3 host: bucket "b" and key "p/1.jpg" give URL_S3 +
        // "b/p/1.jpg". Call this before the client's first request so that every request uses this
        // endpoint.
        s3.setEndpoint(URL_S3);
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    // State handed from one screen to the next
    public static String auto_sms_plan = "";
    /**
     * From here on, each field is a public static shared by all screens of the process. Strings
     * start as "" and doubles as 0, so a reader cannot tell an unset value from one that was set
     * to "" or 0. All of them are lost when the process ends.
     */
    public static String gps_type = "";
    public static String alertmsg = "";
    public static String checkactivity = "";
    public static String str_autosuggestionview = "";
    public static String cust_image = "";
    public static String addressroot = "";
    public static String eta_time = "";
    public static String str_whatsnew = "";
    /**
     * 0 is also a real coordinate, on the equator or the prime meridian, so a 0 here cannot by
     * itself mean that no location was set.
     */
    public static double curr_lat = 0;
    public static String expert_id = "";
    public static double curr_long = 0;
    public static String tabselectid = "";
    public static String appointment_id = "";
    public static String appointment_name = "";
    /**
     * One list object for the whole life of the process; items added to it build up across screens
     * until some code clears it.
     */
    public static ArrayList<String> groupidarray = new ArrayList<String>();
    public static String contactNo = "";
    public static String str_postdescription = "";
    public static String str_wizardstep = "";
    public static String cust_num = "";
    public static String image_path = "";
    /**
     * DestLan/DestLat, DestLan1/DestLat1 and SourceLan/SourceLat are separate pairs of doubles,
     * and each starts at 0 like curr_lat.
     */
    public static double DestLan = 0;
    public static double DestLat = 0;
    public static String group_id = "";
    public static String news_id = "";
    public static String package_type = "";
    public static String select_mode = "";
    /**
     * xmaldescription, xmallink and xmaltitle are three separate lists; nothing here keeps their
     * lengths or their order in step.
     */
    public static ArrayList<String> xmaldescription = new ArrayList<String>();
    public static String backcardnumber = "";
    public static String cardnumber = "";
    public static String cardzip = "";
    public static String cust_id = "";
    public static String cust_name = "";
    public static String expert_name = "";
    public static String group_name = "";
    /**
     * A single shared JSONArray; put appends to this same instance, so entries from an earlier use
     * stay unless the field is replaced.
     */
    public static JSONArray jarray = new JSONArray();
    public static String name_on_card = "";
    public static ArrayList<String> xmallink = new ArrayList<String>();
    public static ArrayList<String> xmaltitle = new ArrayList<String>();
    public static double DestLan1 = 0;
    public static double DestLat1 = 0;
    public static double SourceLan = 0;
    public static double SourceLat = 0;
    public static String exp_image = "";
    public static double explat = 0;
    public static double explong = 0;
    public static String other_off = "";
    public static String str_currencysymbol = "";
    public static String str_postimage = "";
    public static String str_stripe_api = "";
    public static String stripe_api_published_key = "";
    public static String timeslot_date = "";
    public static String chk_social = "";
    public static String currenlat = "";
    public static String expiredate = "";
    public static String service_name = "";
    public static String cardtype = "";
    public static String currency_country_name = "";
    public static String currency_display_name = "";
    public static String eta = "";
    public static String expireyear = "";
    public static String gps_appointment_id = "";
    public static String gps_id = "";
    public static String img = "";
    public static String package_tag = "";
    public static String select_sms_pack = "";
    public static String sendbtn = "";
    public static String str_currency = "";
    public static String str_mPath = "";
    public static String type = "";
    public static String user_lan = "";
    public static String user_lat = "";
    public static String exp_name = "";
    public static String seactvity_name = "";
    /**
     * Stored as text like every field in this block; any date format comes from the screen that
     * writes it.
     */
    public static String select_date = "";
    public static String service_name1 = "";
    public static String time = "";

    /**
     * Local part: one run of letters, digits, _, - or +, then optional dot-separated runs that may
     * not contain +. Domain: a first label that may contain -, then labels of letters and digits,
     * ending in a dot and at least two letters. So the local part "a+b.c" passes but "a.b+c"
     * fails, and the domain "my-host.co.uk" passes but "x.my-host.com" and "x.c" fail.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    public static boolean emailValidator(String email) {
        // matches() needs the whole string to fit the pattern, not just part of it. "" returns
        // false, and a null argument throws NullPointerException from Pattern.matcher.
        return EMAIL.matcher(email).matches();
    }

    /**
     * Private, so AppConfig is used only through its static members and is never instantiated.
     */
    private AppConfig() {
    }
}
