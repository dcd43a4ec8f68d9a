/*
 * Shows the page at AppConfig.free_trail_url in a title-less, JavaScript-enabled WebView; the back
 * image opens Login and closes this screen, and load errors from either error callback end in an
 * empty handler, so no message or retry follows.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class WebView_Activity extends Activity {
	private WebView mWebview;
	ImageView back;
    SharedPreferences prefe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.free_tirallogin_activity);

		mWebview = (WebView) findViewById(R.id.webview);
		Log.e("WebView_Activity","WebView_Activity");
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.loadUrl(AppConfig.free_trail_url);
		back = (ImageView) findViewById(R.id.trialback);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() after starting Login removes this screen from the back stack, so Back
				// from Login does not return here.
				Intent i = new Intent(WebView_Activity.this,Login.class);
				startActivity(i);
				finish();
			}
		});


		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view,WebResourceRequest request, WebResourceError error) {
				// forward to the legacy error callback
				onReceivedError(view,error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				return;

			}
	});
	}

}
