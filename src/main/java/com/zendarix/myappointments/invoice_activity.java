/*
 * Collects who is charged, their email, the amount and what for, checks them in turn and saves
 * them to MyPref before the signature screen opens. One custom toast is built at start and reused,
 * with its text swapped for each message. A nested regex filter limits the amount while it is
 * typed.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Charge now, first step (the help menu's "Charge now", ChargeNow1): who is charged, how much and
 * what for. The amount takes at most four digits and two decimals. Next takes the customer's
 * signature (Drawing, in its "charge" mode), which leads on to ChargeNow2 for the card.
 */
public class invoice_activity extends Activity {

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	EditText edt_name, edt_email, edt_amount, edt_description;
	TextView text;
	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invoice_activity);
		pref = getSharedPreferences("MyPref", 0);
		editor = pref.edit();
		// One toast view is inflated once and kept in fields, so each check below only sets its
		// text and calls show.
		View layout = getLayoutInflater().inflate(R.layout.customtoast, (ViewGroup) findViewById(R.id.toast_layout_root));
		text = (TextView) layout.findViewById(R.id.text);
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_amount = (EditText) findViewById(R.id.edt_amount);
		edt_description = (EditText) findViewById(R.id.edt_description);
		// The filter subtracts one from each argument, so 5 and 3 allow at most four digits before
		// the point and two after.
		edt_amount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(this, 5, 3)});

		((Button) findViewById(R.id.btn_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edt_name.getText().toString().trim();
				String email = edt_email.getText().toString().trim();
				String amount = edt_amount.getText().toString().trim();
				String description = edt_description.getText().toString().trim();
				// The checks stop at the first failure, so each tap shows at most one toast.
				if (name.equals("") || email.equals("") || amount.equals("") || description.equals("")) {
					text.setText("Please fill in all the fields!");
					toast.show();
				} else if (!AppConfig.emailValidator(email)) {
					text.setText("Please enter a valid email address!");
					toast.show();
				} else if (amount.equals(".") || Double.parseDouble(amount) <= 0) {
					text.setText("Please enter the amount to charge!");
					toast.show();
				} else {
					editor.putString("key_chargename", name);
					editor.putString("key_chargeemail", email);
					editor.putString("key_chargeamount", amount);
					editor.putString("key_chargedescription", description);
					// commit writes synchronously, so all four values are stored before Drawing
					// starts.
					editor.commit();
					Intent sign = new Intent(invoice_activity.this, Drawing.class);
					sign.putExtra("aKey", "charge");
					startActivity(sign);
					// Because this screen finishes, pressing back on the signature screen skips
					// this form.
					finish();
				}
			}
		});
		findViewById(R.id.closetop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	static class DecimalDigitsInputFilter
	   implements InputFilter
	 {
	  final invoice_activity invoiceActivity;
	  Pattern mPattern;

	  public DecimalDigitsInputFilter(invoice_activity invoiceActivity, int digitsBeforeZero, int digitsAfterZero)
	  {
	    this.invoiceActivity = invoiceActivity;
	    // With 5 and 3, a match is up to four digits with an optional point and up to two digits,
	    // an empty string, or a lone point; "1234.56" matches, but "12.345" does not.
	    mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
	  }

	  @Override
	  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	  {
	    // The match runs against dest, the text before this edit; returning "" drops the typed
	    // characters and null keeps them.
	    Matcher matcher = mPattern.matcher(dest);
	    if (!matcher.matches())
	    {
	      return "";
	    }

	    return null;
	  }
	}
}
