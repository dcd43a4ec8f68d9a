package com.zendarix.myappointments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adds an appointment at the slot chosen in the day list (MyPref key_fromtime, key_currentdate):
 * hosts the Basic fragment (the expert's own time) and the Prepaid fragment (a customer booked into
 * a service) on two tabs. Opening it starts the slot hold, Session_service, which marks
 * MyPref key_session after seven minutes; Prepaid and PrepaidAppointment3 then refuse to save.
 */
public class AddAppointment extends Activity {

	/** The running AddAppointment, closed by PrepaidAppointment3 when the booking flow ends. */
	public static Activity fa;
	/** The note under the tabs, where Prepaid shows the server's overlap message. */
	static TextView text11;

	Button basic, prepaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_appointment);
		fa = this;

		getSharedPreferences("MyPref", 0).edit().remove("key_session").commit();
		startService(new Intent(this, Session_service.class));

		text11 = (TextView) findViewById(R.id.text11);
		text11.setVisibility(View.GONE);
		basic = (Button) findViewById(R.id.basic);
		prepaid = (Button) findViewById(R.id.prepaid);
		ImageView back = (ImageView) findViewById(R.id.back);

		basic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new Basic(), basic, prepaid);
			}
		});
		prepaid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new Prepaid(), prepaid, basic);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (savedInstanceState == null) {
			show(new Basic(), basic, prepaid);
		}
	}

	private void show(Fragment fragment, Button on, Button off) {
		on.setBackgroundColor(Color.parseColor("#1565C0"));
		on.setTextColor(Color.WHITE);
		off.setBackgroundColor(Color.parseColor("#E4EAF1"));
		off.setTextColor(Color.parseColor("#212121"));
		getFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
	}

	/** Shows the note (text11) once Prepaid has set a message in it. */
	static void gonedata() {
		text11.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity1.class));
		finish();
	}
}
