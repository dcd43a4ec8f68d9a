/*
 * Runs a three-legged OAuth 1.0a exchange on worker threads and touches the UI only through a
 * main-looper handler. onCreate builds the OAuth client, fetches a request token off the UI thread
 * and then loads Tumblr's authorize page. The WebViewClient watches for the callback URL and hands
 * its verifier to fetchAccount on a new thread. Any exception on either worker thread goes to fail
 * instead of the success path.
 */
package com.zendarix.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zendarix.myappointments.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.HttpRequest;
import twitter4j.RequestMethod;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Tumblr sign-in (OAuth 1.0a, through twitter4j's OAuth client pointed at Tumblr): the user
 * allows the app in a WebView, then the user's name and blogs are read. The outcome goes back
 * through the default preferences, which the calling screens read in onResume: TUMBLR_OAUTH_TOKEN,
 * TUMBLR_OAUTH_TOKEN_SECRET, tumblrUserName, blog_id and blog_Name (comma-joined, by position),
 * and tumblr-process "yes". A failure shows a toast and ends the screen with RESULT_CANCELED.
 */
public class TumblrLoginActivity extends Activity {

    private static final String REQUEST_TOKEN_URL = "https://www.tumblr.com/oauth/request_token";
    private static final String AUTHORIZE_URL = "https://www.tumblr.com/oauth/authorize";
    private static final String ACCESS_TOKEN_URL = "https://www.tumblr.com/oauth/access_token";
    private static final String USER_INFO_URL = "https://api.tumblr.com/v2/user/info";

    /**
     * Bound to the main looper, so worker threads post their WebView, toast, setResult and finish
     * calls through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OAuthAuthorization oauth;
    /**
     * Set by the onCreate worker before the authorize page loads, and read later by fetchAccount
     * once the callback arrives from that page.
     */
    private RequestToken requestToken;
    private String callbackUrl;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle("Tumblr");
        // Used both as the callback given when asking for the request token and as the prefix that
        // marks the redirect back, so the two always agree.
        callbackUrl = getString(R.string.tumblr_callback);
        oauth = new OAuthAuthorization(new ConfigurationBuilder()
                .setOAuthConsumerKey(getString(R.string.tumblr_consumer_key))
                .setOAuthConsumerSecret(getString(R.string.tumblr_consumer_secret))
                .setOAuthRequestTokenURL(REQUEST_TOKEN_URL)
                .setOAuthAuthorizationURL(AUTHORIZE_URL)
                .setOAuthAccessTokenURL(ACCESS_TOKEN_URL)
                .build());
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match, so a query string can follow the callback. Returning
                // true keeps the WebView from loading the callback itself, while other URLs return
                // false and load normally.
                if (url.startsWith(callbackUrl)) {
                    final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                    new Thread() {
                        public void run() {
                            fetchAccount(verifier);
                        }
                    }.start();
                    return true;
                }
                return false;
            }
        });
        // Getting the request token is a network call, so it runs here; only loadUrl is posted
        // back, because the WebView must be used on the main thread.
        new Thread() {
            public void run() {
                try {
                    requestToken = oauth.getOAuthRequestToken(callbackUrl);
                    handler.post(new Runnable() {
                        public void run() {
                            webView.loadUrl(requestToken.getAuthorizationURL());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }
        }.start();
    }

    /** Exchanges the verifier for the access token, reads the user's name and blogs and stores them. */
    private void fetchAccount(String verifier) {
        try {
            AccessToken token = oauth.getOAuthAccessToken(requestToken, verifier);
            HttpURLConnection conn = (HttpURLConnection) new URL(USER_INFO_URL).openConnection();
            // The header is signed by the oauth client, which now holds the access token, so the
            // user-info GET is made as this user.
            conn.setRequestProperty("Authorization",
                    oauth.getAuthorizationHeader(new HttpRequest(RequestMethod.GET, USER_INFO_URL, null, oauth, null)));
            // An HTTP error status makes getInputStream throw, which ends in fail.
            InputStream in = conn.getInputStream();
            // With the \A delimiter, next() returns the whole stream as one token; an empty body
            // throws NoSuchElementException and goes to fail.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            JSONObject user = new JSONObject(body).getJSONObject("response").getJSONObject("user");
            JSONArray blogs = user.getJSONArray("blogs");
            StringBuilder ids = new StringBuilder(), names = new StringBuilder();
            for (int i = 0; i < blogs.length(); i++) {
                JSONObject blog = blogs.getJSONObject(i);
                if (i > 0) {
                    ids.append(',');
                    names.append(',');
                }
                // The id is the uuid when there is one, or else the name. The name fallback is
                // evaluated first, so a blog with no name throws. Example:
                // [{uuid:"t:a",name:"a"},{name:"b"}] gives blog_id "t:a,b" and blog_Name "a,b".
                ids.append(blog.optString("uuid", blog.getString("name")));
                names.append(blog.getString("name"));
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("TUMBLR_OAUTH_TOKEN", token.getToken());
            editor.putString("TUMBLR_OAUTH_TOKEN_SECRET", token.getTokenSecret());
            editor.putString("tumblrUserName", user.getString("name"));
            editor.putString("blog_id", ids.toString());
            editor.putString("blog_Name", names.toString());
            editor.putString("tumblr-process", "yes");
            // commit writes synchronously, so the values are stored before finish and before the
            // caller's onResume reads them.
            editor.commit();
            handler.post(new Runnable() {
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    /**
     * fail is called from worker threads, so the toast and the cancel result are posted to the
     * main thread.
     */
    private void fail() {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(TumblrLoginActivity.this, "Tumblr login failed. Please try again.", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
