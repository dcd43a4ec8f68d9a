/*
 * Displays a login web page in a WebView and returns the Twitter OAuth verifier to the calling
 * activity. onCreate reads the start URL from the intent extra, shows a blocking progress dialog
 * and loads the page. The inner client hides the dialog when a page finishes or fails, and shows
 * it again for each new navigation it lets through. When a navigation URL contains the callback
 * string, the verifier query parameter goes into a result intent with RESULT_OK and the activity
 * finishes.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewActivity extends Activity {

    /**
     * Intent extra key for the start URL; the result set later only reaches a caller that started
     * this activity for a result.
     */
    public static String EXTRA_URL = "extra_url";
    String url;
    private WebView webView;
    public ProgressDialog ProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Log.e("WebViewActivity", "WebViewActivity");
        setTitle("Login");
        url = getIntent().getStringExtra(EXTRA_URL);
        Log.e("url",""+url);
        if (url == null) {
            Log.e("Twitter", "URL cannot be null");
            finish();
        }
        showProgress();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);
    }

    void showProgress() {
        // Each call creates a new dialog and replaces the field, so removeProgress dismisses only
        // the most recent one.
        ProgressDialog = new ProgressDialog(WebViewActivity.this);
        ProgressDialog.setMessage("Please wait...");
        ProgressDialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot close it; it stays until removeProgress runs.
        ProgressDialog.setCancelable(false);
        ProgressDialog.show();
    }

    void removeProgress() {
        if (ProgressDialog != null)
            ProgressDialog.dismiss();
    }

    class MyWebViewClient extends WebViewClient {
        // Two-argument overload; the WebView framework does not call this one.
        public void onPageStarted(WebView view, String url) {
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (ProgressDialog.isShowing())
                removeProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            if (ProgressDialog.isShowing())
                removeProgress();

            Toast.makeText(WebViewActivity.this, "Something went wrong, Please try again.",Toast.LENGTH_SHORT).show();

            // Here url is the activity field, not failingUrl, so an error on another page reloads
            // the starting page.
            if (!url.equals(failingUrl))
                webView.loadUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Intercept the Twitter callback and hand the OAuth verifier back to the caller
            if (url.contains(getResources().getString(R.string.twitter_callback))) {
                Uri uri = Uri.parse(url);
                // For a callback URL whose query carries the verifier key with value abc, value
                // becomes "abc"; if the key is absent, getQueryParameter returns null and null is
                // stored as the extra.
                String value = uri.getQueryParameter(getString(R.string.twitter_oauth_verifier));
                Intent intent = new Intent();
                intent.putExtra(getString(R.string.twitter_oauth_verifier),value);
                setResult(Activity.RESULT_OK,intent);
                removeProgress();
                finish();
                return true;
            } else {

                if (!ProgressDialog.isShowing())
                    showProgress();
                // Returning false lets the WebView load the URL itself, and onPageFinished later
                // hides the dialog shown here.
                return false;
            }
        }

    }
}
