/*
 * Sends HTTP requests over one shared DefaultHttpClient and returns each response body as a
 * String. Each field-taking request method appends its named fields to the shared nameValuePairs
 * list, then calls getData, which posts the list as a URL-encoded form, clears it and reads the
 * body line by line. getGETData sends a bare GET, leaves the list alone and decodes the body as
 * ISO-8859-1. Both readers hold the response stream in the shared is field, close it through
 * closeStream, and return an empty string when the body can't be read. Because the list, stream
 * and buffers are instance fields, calls on one instance must not overlap.
 */
package com.zendarix.helper;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;

public class ServerData {
	InputStream is = null;
	StringBuilder sb = null;
	/**
	 * getData and getGETData overwrite this before returning it, and return an empty string on
	 * failure instead, so neither hands back the starting "0".
	 */
	String result = "0";
	Context context;
	/**
	 * Passed to ConnManagerParams.setTimeout, which counts milliseconds spent waiting for a
	 * connection from the connection manager, so 3600 allows 3.6 seconds; it sets no connect or
	 * read timeout.
	 */
	int timeoutConnection = 3600;
	
	HttpPost httppost;
	HttpGet httpGet;
	HttpClient httpclient = null;
	/**
	 * Each request method appends to this list, and getData clears it once the request has been
	 * built, so each call sends only its own pairs.
	 * Repeated names go out as repeated form fields.
	 */
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	public ServerData(Context con) {
		context = con;
		BasicHttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, timeoutConnection);
		// The client is built once here and reused by every request, so any cookies it stores from
		// one response go out on later requests from this instance.
		httpclient = new DefaultHttpClient(httpParameters);
	}
	
	
	/**
	 * Queues expert_id, start, items and secure_key in that order, and the form keeps this order
	 * on the wire.
	 */
	public String getPublished(String url,String expert_id, String start, String items, String secure_key) {
		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("items", items));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
				Log.e("function", url + "");
		return getData(url);
	}
	public String getappointmentdata(String url,String expert_id, String ondate, String secure_key) {
		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("ondate", ondate));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
				
		return getData(url);
	}

	/**
	 * The form field names copy the parameter names, including the str prefix on the two consumer
	 * fields.
	 */
	public String getTumblrDetails(String url, String strConsumerKey, String strConsumerSecret,
			String oauth_token, String oauth_token_secret, String secure_key) {
		nameValuePairs.add(new BasicNameValuePair("strConsumerKey",
				strConsumerKey));
		nameValuePairs.add(new BasicNameValuePair("strConsumerSecret",
				strConsumerSecret));
		nameValuePairs.add(new BasicNameValuePair("oauth_token", oauth_token));
		nameValuePairs.add(new BasicNameValuePair("oauth_token_secret",
				oauth_token_secret));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	public String deleteNews(String url, String expert_id, String news_id, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("news_id",
				news_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	public String editNews(String url, String expert_id, String news_id,
			String description_text, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("news_id",
				news_id));
		nameValuePairs.add(new BasicNameValuePair("description_text",
				description_text));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	/**
	 * Queues seven fields; email and access_token share names with fields of other methods, but
	 * they don't collide because getData empties the list between calls.
	 */
	public String doneFacebook(String url, String expert_id, String facebook_page_id,
			String access_token, String page_name, String email,
			String facebook_user_id, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("facebook_page_id",
				facebook_page_id));
		nameValuePairs.add(new BasicNameValuePair("access_token",
				access_token));
		nameValuePairs.add(new BasicNameValuePair("page_name", page_name));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("facebook_user_id",
				facebook_user_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	public String donePinterest(String url, String expert_id, String pinterest_board_id,
			String access_token, String board_name, String pinterest_user_id,
			String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("pinterest_board_id",
				pinterest_board_id));
		nameValuePairs.add(new BasicNameValuePair("access_token",
				access_token));
		nameValuePairs.add(new BasicNameValuePair("board_name", board_name));
		nameValuePairs.add(new BasicNameValuePair("pinterest_user_id",
				pinterest_user_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	public String doneTumblr(String url, String expert_id, String tumblr_token,
			String tumblr_name, String tumblr_secret, String tumblr_page,
			String tumblr_page_id, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("tumblr_token",
				tumblr_token));
		nameValuePairs.add(new BasicNameValuePair("tumblr_name", tumblr_name));
		nameValuePairs.add(new BasicNameValuePair("tumblr_secret",
				tumblr_secret));
		nameValuePairs.add(new BasicNameValuePair("tumblr_page", tumblr_page));
		nameValuePairs.add(new BasicNameValuePair("tumblr_page_id",
				tumblr_page_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	/**
	 * Posts whatever pairs are in the list. getData clears the list after each request, so the
	 * form body is normally empty.
	 */
	public String loadUrl(String url) {
		return getData(url);
	}
	
	/**
	 * These field names differ from the Twitter ones in uploadNews, which sends twitter_user_id
	 * and tweeter_oauth_token instead of user_id and oauth_token.
	 */
	public String doneTwitter(String url, String expert_id, String oauth_token,
			String oauth_token_secret, String screen_name, String email,
			String user_id, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("oauth_token", oauth_token));
		nameValuePairs.add(new BasicNameValuePair("oauth_token_secret",
				oauth_token_secret));
		nameValuePairs.add(new BasicNameValuePair("screen_name", screen_name));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}

	

	public String getFilter(String url, String expert_id, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		return getData(url);
	}
	
	/**
	 * Queues 26 fields and posts them in one request; nothing here skips a field, so an empty
	 * value is still sent under its name.
	 */
	public String uploadNews(String url, String expert_id,
			String scheduled_post, String description_text, String type,
			String onFacebook, String onTwitter, String onPinterest,
			String onTumblr, String filter_id, String image_url,
			String facebook_page_id, String facebook_access_token,
			String page_name, String facebook_user_id,
			String tweeter_oauth_token, String Twitter_oauth_token_secret,
			String screen_name,
			String twitter_user_id, String youtube_url, String soundcloud_url,
			String publishing_time, String pinterest_board_id,
			String pinterest_access_token, String board_name,
			String pinterest_user_id, String secure_key) {

		nameValuePairs.add(new BasicNameValuePair("expert_id", expert_id));
		nameValuePairs.add(new BasicNameValuePair("scheduled_post",
				scheduled_post));
		nameValuePairs.add(new BasicNameValuePair("description_text",
				description_text));
		// Android's Log throws a NullPointerException for a null message, so a null
		// description_text stops the upload here, before any request is sent.
		Log.e("description_text", description_text);
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("onFacebook", onFacebook));
		nameValuePairs.add(new BasicNameValuePair("onTwitter", onTwitter));
		// onTumblr is queued before onPinterest, the reverse of the parameter order, and the form
		// follows the add order.
		nameValuePairs.add(new BasicNameValuePair("onTumblr", onTumblr));
		nameValuePairs.add(new BasicNameValuePair("onPinterest", onPinterest));
		nameValuePairs.add(new BasicNameValuePair("filter_id", filter_id));
		nameValuePairs.add(new BasicNameValuePair("image_url", image_url));
		nameValuePairs.add(new BasicNameValuePair("facebook_page_id",facebook_page_id));
		nameValuePairs.add(new BasicNameValuePair("facebook_access_token",facebook_access_token));
		nameValuePairs.add(new BasicNameValuePair("page_name", page_name));
		nameValuePairs.add(new BasicNameValuePair("facebook_user_id",facebook_user_id));
		nameValuePairs.add(new BasicNameValuePair("tweeter_oauth_token",tweeter_oauth_token));
		// The Twitter_oauth_token_secret parameter goes out under the plain name
		// oauth_token_secret, while its token uses tweeter_oauth_token.
		nameValuePairs.add(new BasicNameValuePair("oauth_token_secret",Twitter_oauth_token_secret));
		nameValuePairs.add(new BasicNameValuePair("screen_name", screen_name));
		nameValuePairs.add(new BasicNameValuePair("twitter_user_id",twitter_user_id));
		nameValuePairs.add(new BasicNameValuePair("youtube_url", youtube_url));
		nameValuePairs.add(new BasicNameValuePair("soundcloud_url",soundcloud_url));
		nameValuePairs.add(new BasicNameValuePair("publishing_time",publishing_time));
		nameValuePairs.add(new BasicNameValuePair("pinterest_board_id",pinterest_board_id));
		nameValuePairs.add(new BasicNameValuePair("pinterest_access_token",pinterest_access_token));
		nameValuePairs.add(new BasicNameValuePair("board_name", board_name));
		nameValuePairs.add(new BasicNameValuePair("pinterest_user_id",pinterest_user_id));
		nameValuePairs.add(new BasicNameValuePair("secure_key", secure_key));
		
		return getData(url);
	}
	
	/**
	 * Any HTTP status is accepted, so the body of an error response is returned just like a
	 * success body.
	 */
	public String getData(String url) {
		try {
			httppost = new HttpPost(url);
			// No charset is passed, so the form uses the library's default encoding; a failure
			// while building or sending is only printed, and is keeps its earlier value.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing in finally empties the list even when building or sending failed, so one
			// failed call's fields never reach the next request.
			nameValuePairs.clear();
		}
		// If the request failed and is is still null, building the reader throws and the method
		// returns an empty string.
		try {
			// The body is decoded as UTF-8, so multi-byte characters arrive intact. The reader
			// buffer holds 8 chars.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);
			sb = new StringBuilder();
			String line = null;
			// readLine drops each line terminator and a \n is added back, so a body of "ok\r\n" or
			// "ok" both come back as "ok\n", and an empty body as an empty string.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
			Log.v("response", result + "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			closeStream();
		}
		return result;

	}
	
	/**
	 * The url must already carry any query string; the pair list is neither sent nor cleared, so
	 * fields queued before this call stay for the next getData.
	 */
	public String getGETData(String url) {
		try {
			httpGet = new HttpGet(url);
			Log.v("function", url + "");
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// ISO-8859-1 maps each byte to one char, so the body comes back byte for byte with its
			// line breaks, but a two-byte UTF-8 character comes back as two chars.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			sb = new StringBuilder();
			int BUFFER_SIZE = 20;
			char[] buffer = new char[BUFFER_SIZE];
			int read = 0;
			// Reads up to 20 chars at a time and appends only the count returned; a 45-char body
			// typically takes reads of 20, 20 and 5, then -1 ends the loop.
			while ((read = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, read);
			}
			is.close();
			result = sb.toString();
			Log.v("response", result + "");
			return result;

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			closeStream();
		}

	}

	/**
	 * Closes the shared stream if one was ever set; is is not reset to null, so it keeps pointing
	 * at the closed stream until the next response replaces it.
	 */
	private void closeStream() {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


}
