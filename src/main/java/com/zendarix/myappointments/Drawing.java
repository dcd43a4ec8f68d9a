/*
 * Captures a signature drawn on a MyDrawView, renders it as a 480x320 PNG kept as Base64, uploads
 * a copy to Amazon S3, and passes both on to the next screen. onCreate wires three buttons:
 * submit, clear and close. Submit acts only while myDrawView.flag is true. It renders on the main
 * thread and uploads on a worker thread. It then writes the Base64 image and the S3 URL to the
 * "MyPref" preferences and opens ChargeNow2 or PrepaidAppointment3. The "aKey" extra picks between
 * those two screens for both submit and close.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Drawing extends Activity {

	MyDrawView myDrawView;
	/**
	 * Defaults to "" so the contains("charge") tests work when the launching intent has no "aKey"
	 * extra; any value containing "charge", such as "recharge", routes to ChargeNow2.
	 */
	String value="";
	SharedPreferences.Editor editor,logeditor;
	/**
	 * Both preference fields open the same "MyPref" file in private mode, so editor and logeditor
	 * write into one store and differ only in which keys each writes.
	 */
	SharedPreferences pref,loginpref;

	TextView text;
	Toast toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drawing);
		Log.e("Drawing", "Drawing");
		// permitAll turns StrictMode's checks off for this screen's main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		pref =  getApplicationContext().getSharedPreferences("MyPref", 0);
		editor = pref.edit();
		loginpref=getSharedPreferences("MyPref", 0);
		logeditor=loginpref.edit();

		myDrawView = (MyDrawView) findViewById(R.id.draw);
		Button change = (Button)findViewById(R.id.changepass);
		Button hindi = (Button)findViewById(R.id.button2);
		ImageButton closetop = (ImageButton)findViewById(R.id.closetop);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.customtoast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		Intent in=getIntent();
		if(in.hasExtra("aKey"))
		{
			value=in.getStringExtra("aKey");

		}
		System.out.println(pref.getString("key_appid", ""));
		System.out.println(pref.getString("key_chargeid", ""));
		// Read once here and captured by the submit handler, where it is the fallback if key_uid
		// is absent when the handler writes it back.
		final String uid=loginpref.getString("key_uid", "");
		System.out.println(uid);

		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While flag is false, a tap does nothing: the button stays enabled and the screen
				// stays put.
				if(myDrawView.flag == true){
					Log.e("sdsssd","true");
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					Bitmap back = myDrawView.getBitmap();
					// Fixed 480x320 ARGB target; the drawing is scaled into it below whatever the
					// view's size.
					Bitmap smallbackground=Bitmap.createBitmap(480, 320, Config.ARGB_8888);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					Canvas c = new Canvas(smallbackground);
					// Painting white first makes transparent pixels of the drawing come out white
					// rather than clear in the PNG.
					c.drawRect(new Rect(0, 0, 480, 320), paint);   
					// Source is the whole drawing and destination the whole target, so aspect
					// ratio is not kept: a 960x640 drawing halves on both axes, while a 1080x480
					// one shrinks 2.25 times across but only 1.5 times down.
					c.drawBitmap(back, new Rect(0, 0, back.getWidth(), back.getHeight()), new Rect(0, 0, 480, 320), null);
					smallbackground.compress(Bitmap.CompressFormat.PNG, 100, bao);
					byte[] ba = bao.toByteArray();
					// Base64.DEFAULT wraps the output with line breaks; this string is what gets
					// stored under key_signimage.
					String AbsoluteImage = Base64.encodeToString(ba, Base64.DEFAULT);
					System.out.println(AbsoluteImage);
					Log.e("s","s"+AbsoluteImage);
					// The upload runs off the main thread, so a slow network does not freeze the
					// screen; the preferences and the next screen follow on the main thread. Submit
					// stays off meanwhile, as the screen always moves on after it.
					v.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							String amazone_image;
							try {
								SharedPreferences sharedPreferences = getSharedPreferences("X", 0);
								String AMAZON_ACCESS_KEY = sharedPreferences.getString("AMAZON_ACCESS_KEY", "");
								String AMAZON_SECRET_KEY = sharedPreferences.getString("AMAZON_SECRET_KEY", "");
								AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(AMAZON_ACCESS_KEY, AMAZON_SECRET_KEY));
								// The client is handed to AppConfig.storage before the upload uses
								// it.
								AppConfig.storage(s3);
								// Second-resolution timestamp names both the cache file and the S3
								// key, so two submits within the same second share a name.
								String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
								File f = new File(Drawing.this.getCacheDir(), timeStamp + ".png");
								FileOutputStream fos;
								fos = new FileOutputStream(f);
								OutputStream os = new FileOutputStream(f);
								smallbackground.compress(Bitmap.CompressFormat.JPEG, 90, os);
								os.flush();
								os.close();
								// The object key is the company id from preferences, then
								// "/signature/", then the timestamp followed by "tb.png".
								s3.putObject(new PutObjectRequest("example-bucket", loginpref.getString("key_company_id", "") + "/signature/" + timeStamp + "tb.png", f));
								// Built from AppConfig.URL_S3, the bucket name and the same key
								// passed to putObject, so it points at the object just written.
								amazone_image = AppConfig.URL_S3 + "example-bucket/" + loginpref.getString("key_company_id", "") + "/signature/" + timeStamp + "tb.png";
							} catch (Exception e) {
								// Any failure, from writing the file to the upload, leaves the URL
								// empty; the preferences are still written and the next screen
								// still opens.
								e.printStackTrace();
								amazone_image = "";
							}
							// Copied into a final local so the UI-thread Runnable can capture it.
							final String amazone_url = amazone_image;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Both branches store the same keys and differ only in the
									// screen opened; finish() drops this screen so Back does not
									// return to the pad.
									if(value.contains("charge")){
										// key_appid and key_chargeid are rewritten with their
										// current values, so a missing key ends up stored as an
										// empty string.
										editor.putString("key_appid", pref.getString("key_appid", ""));
										editor.putString("key_chargeid", pref.getString("key_chargeid", ""));
										editor.putString("key_signimage", AbsoluteImage);
										editor.putString("key_signimage_amzon", amazone_url);
										editor.commit();
										logeditor.putString("key_uid", loginpref.getString("key_uid", uid));
										logeditor.commit();
										Intent in1=new Intent(Drawing.this,ChargeNow2.class);
										startActivity(in1);
										finish();
									}
									else
									{
										editor.putString("key_appid", pref.getString("key_appid", ""));
										editor.putString("key_chargeid", pref.getString("key_chargeid", ""));
										editor.putString("key_signimage", AbsoluteImage);
										editor.putString("key_signimage_amzon", amazone_url);
										editor.commit();
										logeditor.putString("key_uid", loginpref.getString("key_uid", uid));
										logeditor.commit();
										Intent in1=new Intent(Drawing.this,PrepaidAppointment3.class);
										startActivity(in1);
										finish();
									}
								}
							});
						}
					}).start();
				}
			}
		});


		hindi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDrawView.clear();
			}
		});
		closetop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(value.contains("charge")){
					Intent in6=new Intent(Drawing.this,ChargeNow2.class);
					// REORDER_TO_FRONT brings an existing instance of the target in this task
					// forward instead of stacking a new one; nothing is written to preferences on
					// this path.
					in6.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
					startActivity(in6);
					finish();
				}
				else
				{
					Intent in6=new Intent(Drawing.this,PrepaidAppointment3.class);
					in6.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
					startActivity(in6);
					finish();
				}
			}
		});

	}

}
