/*
 * Shows one appointment's details from static AppConfig fields, with a map of the source and
 * destination points that is redrawn every 8 seconds. onCreate fills the text views and starts
 * LoadImage for the photo unless image_path is "NA". It then schedules a Timer whose task starts a
 * LiveTrack each tick; LiveTrack's onPostExecute clears the map and calls setmarker. The map
 * arrives asynchronously through initilizeMap, so googleMap is null until onMapReady runs, and
 * each refresh before that is skipped. The MapView lifecycle calls are forwarded from the
 * activity, and onDestroy cancels the timer.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class OtherNotify extends Activity {

	/**
	 * Text copies of AppConfig.SourceLat and SourceLan, rewritten by LiveTrack.doInBackground on
	 * every tick.
	 */
	String lat,lan;
	/**
	 * Last image decoded by LoadImage; because it is a field, a failed download returns whatever
	 * it held before, or null.
	 */
	Bitmap bitmap;
	private ImageView bck1,direct,image_path;
	MapView mMapView;
	private Timer timer;
	private GoogleMap googleMap;
	private TextView eta1,cust_name,appointment_name,cust_num,textView6,update_eta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_notify);
		Log.e("OtherNotify", "OtherNotify");

		mMapView = (MapView) findViewById(R.id.mapView);
		// The MapView receives onCreate with the saved state before getMapAsync is requested; the
		// onResume call starts it rendering straight away.
		mMapView.onCreate(savedInstanceState);
		mMapView.onResume();

		try {
			// A failure here is only printed, and map setup carries on.
			MapsInitializer.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initilizeMap();
		
		eta1 = (TextView) findViewById(R.id.eta1);
		bck1=(ImageView)findViewById(R.id.bck1);
		cust_name=(TextView)findViewById(R.id.cust_name);
		appointment_name=(TextView)findViewById(R.id.appointment_name);
		cust_name.setText(AppConfig.cust_name);
		appointment_name.setText(AppConfig.appointment_name);
		direct=(ImageView)findViewById(R.id.direct);
		cust_num=(TextView)findViewById(R.id.cust_num);
		cust_num.setText(AppConfig.cust_num);
		image_path=(ImageView)findViewById(R.id.image_path);
		textView6=(TextView)findViewById(R.id.textView6);
		
		eta1.setText(AppConfig.time);
		
		cust_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The label holds "na", in any letter case, when no number is known; that shows a
				// toast instead of dialling.
				if(cust_num.getText().toString().equalsIgnoreCase("na"))
				{
					Toast.makeText(getApplicationContext(), "Phone Number is not available", Toast.LENGTH_LONG).show();
				}else
				{
					// ACTION_CALL dials at once rather than opening the dialler, which requires
					// the CALL_PHONE permission.
					Intent callIntent=new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+cust_num.getText().toString()));
					startActivity(callIntent);
				}
			}
		});
		// Any value other than "NA" is treated as an image URL and fetched off the main thread.
		if(!AppConfig.image_path.equalsIgnoreCase("NA"))
		{
			new LoadImage().execute(AppConfig.image_path);
		}
		// Refresh the markers every 8 seconds
		timer = new Timer();
		// A delay of 0 runs the first refresh immediately. The task runs on the Timer's thread, so
		// it only starts a LiveTrack and leaves the map work to onPostExecute.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				new LiveTrack().execute();        
			}

		}, 0, 8000);
	}
	
	/**
	 * Requests the map; googleMap stays null until this callback fires.
	 */
	private void initilizeMap() {
		mMapView.getMapAsync(new OnMapReadyCallback() {
			@SuppressWarnings("deprecation")
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap=map;
				googleMap.setMyLocationEnabled(true);
				// Centres the camera at zoom 12 on the source point, the same point setmarker
				// draws with the custom icon.
				CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(AppConfig.SourceLat, AppConfig.SourceLan)).zoom(12)
				.build();
				googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				
				// check if map is created successfully or not
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),"Sorry! unable to create maps",
							Toast.LENGTH_SHORT).show();
				}              
			}
		});

	}
	
	/**
	 * Adds two markers: the source with the rescicicle drawable and the destination with the
	 * default pin. It needs a non-null googleMap. It is called right after clear(), so each
	 * refresh leaves exactly these two markers.
	 */
	public void setmarker(){
		MarkerOptions marker1 = new MarkerOptions().position(new LatLng(AppConfig.SourceLat, AppConfig.SourceLan));
		marker1.icon(BitmapDescriptorFactory.fromResource(R.drawable.rescicicle));
		googleMap.addMarker(marker1);
		MarkerOptions marker2 = new MarkerOptions().position(new LatLng(AppConfig.DestLat, AppConfig.DestLan));
		googleMap.addMarker(marker2);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the 8-second refresh so no further LiveTrack is started once the activity is going
		// away.
		timer.cancel();
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * True only when an active network exists and reports connecting-or-connected, available and
	 * connected. The last two checks fetch getActiveNetworkInfo again.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}
	
	class LiveTrack extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			lat=Double.toString(AppConfig.SourceLat);
			lan=Double.toString(AppConfig.SourceLan);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The map may not be ready yet
			if (googleMap == null) {
				return;
			}
			// Clearing first keeps markers from piling up across ticks.
			googleMap.clear();
			setmarker();
		}
	}
	
	public class LoadImage extends AsyncTask<String, String, Bitmap> {
		
		@Override
		protected Bitmap doInBackground(String... args) {
			try {
				// The getContent result is cast to a stream. The close in finally runs whether or
				// not decoding succeeds, and any exception leaves bitmap unchanged.
				InputStream in = (InputStream)new URL(args[0]).getContent();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap image) {
			// Null means the download or decode failed, and the ImageView keeps its current
			// content.
			if(image != null){
				image_path.setImageBitmap(image);
			}
		}
	}

}
