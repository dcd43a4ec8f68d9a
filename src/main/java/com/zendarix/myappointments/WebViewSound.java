/*
 * Turns a page address passed in the launching intent into embed markup and shows it in a WebView.
 * onCreate stores the extra in url, shows the progress bar and starts LoadUrlAsyncTask, which only
 * spawns LoadUrlThread. That thread asks the SoundCloud oEmbed endpoint about url, overwrites url
 * with the returned "html" snippet and posts a message to the LoadUrlThread handler. The handler
 * hides the progress bar and either shows a toast (what 1) or loads the snippet.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendarix.helper.ServerData;

import org.json.JSONObject;

public class WebViewSound extends Activity {
	private WebView webView;
	/**
	 * Holds the incoming page address until LoadUrlThread succeeds, then the embed HTML that the
	 * handler loads as content.
	 */
	String url;
	ProgressBar progress;
	/**
	 * Intent extra key callers use to pass the page address; a null extra triggers finish().
	 */
	public static String EXTRA_URL = "extra_url";
	public ProgressDialog ProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Log.e("activity_webviewsound", "activity_webviewsound");
		TextView txtDone = (TextView) findViewById(R.id.txtDone);
		txtDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("Login");
		url = getIntent().getStringExtra(EXTRA_URL);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		progress.setVisibility(View.VISIBLE);
		if (null == url) {
			finish();
		}
		showProgress();
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		new LoadUrlAsyncTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		webView = null;
	}

	void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	void removeProgress() {
		progress.setVisibility(View.GONE);
	}

	class MyWebViewClient extends WebViewClient {

		public void onPageStarted(WebView view, String url) {
			showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			removeProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			removeProgress();
			Toast.makeText(WebViewSound.this,
					"Something went wrong, Please try again.",
					Toast.LENGTH_SHORT).show();
			webView.loadUrl(url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.contains(getResources().getString(R.string.twitter_callback))) {
				Uri uri = Uri.parse(url);

				String oauth_verifier = uri.getQueryParameter(getString(R.string.twitter_oauth_verifier));

				Intent resultIntent = new Intent();
				resultIntent.putExtra(getString(R.string.twitter_oauth_verifier), oauth_verifier);

				setResult(Activity.RESULT_OK, resultIntent);
				finish();
				return true;
			} else {
				if (!ProgressDialog.isShowing())
					showProgress();
				return false;
			}
		}
	}

	private class LoadUrlAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// doInBackground only starts the thread and returns at once, so completion is reported
			// through the handler rather than onPostExecute.
			Thread thread = new LoadUrlThread();
			thread.start();
			return null;
		}

	}

	private class LoadUrlThread extends Thread {

		@Override
		public void run() {
			try {
				String response;
				failed = false;
				ServerData s = new ServerData(WebViewSound.this);
				Log.v("url",
						"https://soundcloud.com/oembed?format=json&url=" + url);
				response = s
						.loadUrl("https://soundcloud.com/oembed?format=json&auto_play=true&url="
								+ Uri.encode(url));
				Log.v("response", response);
				JSONObject jsonObject = new JSONObject(response);
				// A non-JSON reply or one without an "html" string throws JSONException, which
				// sets failed and leaves url holding the original address.
				url = jsonObject.getString("html");
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			// Sent even after an exception, so the progress bar is always hidden; loadData
			// runs only when the request succeeded.
			LoadUrlThread.sendMessage(LoadUrlThread.obtainMessage(failed ? 1 : 0));
		}

		private boolean failed;
	}

	/**
	 * Created during field initialization on the main thread, so it is bound to the main looper
	 * and handleMessage may touch views.
	 */
	Handler LoadUrlThread = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			removeProgress();
			if (msg.what == 1) {
				Toast.makeText(WebViewSound.this,
						"Something went wrong, Please try again.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				webView.getSettings().setJavaScriptEnabled(true);
				// The snippet is loaded as inline UTF-8 HTML with a null base URL rather than
				// navigated to as an address.
				webView.loadDataWithBaseURL(null, WebViewSound.this.url, "text/html", "UTF-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
}
