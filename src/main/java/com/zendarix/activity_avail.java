/*
 * Builds a screen for picking time slots for a date: three range bars for morning, afternoon and
 * evening, seven day tabs, a note with a tappable link, and save and back buttons. All work
 * happens in onCreate, which inflates the layout, looks up views, creates the range bars in code,
 * and attaches listeners. Range bar listeners write the chosen bounds into the label pairs. Day
 * tab listeners restyle all seven tabs so the tapped one alone is highlighted. Save and back both
 * open MainActivity1 and close this screen.
 */
package com.zendarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarix.myappointments.MainActivity1;
import com.zendarix.myappointments.R;

/**
 * Holds every view reference as a field so that the anonymous listeners created in onCreate can
 * restyle any of them later.
 */
public class activity_avail extends Activity {

    ImageView btn_back;
    Button btn_save;
    TextView txt_bottom_text;
    /**
     * Label pairs that show the lower and upper bound of each range bar; only the range bar
     * listeners write to them.
     */
    TextView morning_left, morning_right, afternoon_left, afternoon_right, evening_left, evening_right;
    CheckBox chk_morning, chk_afternoon, chk_evening;
    ViewGroup morninglayout, afternoonlayout, eveninglayout;

    /**
     * Each weekday has three parallel views: a RelativeLayout tab that takes clicks, a TextView
     * caption and a plain View marker; the day handlers restyle all three together.
     */
    TextView txt_sunday, txt_monday, txt_tuesday, txt_wedensday, txt_thirstday, txt_friday, txt_saterday;
    View v_sunday, v_monday, v_tuesday, v_wedensday, v_thirstday, v_friday, v_saterday;
    RelativeLayout btn_sunday, btn_monday, btn_tuesday, btn_wedensday, btn_thirstday, btn_friday, btn_saterday;

    /**
     * Created in code rather than found in the layout, so each bar only appears once it is added
     * to its container ViewGroup.
     */
    RangeSeekBar<Integer> seekBarmorning, seekBarafternoon, seekBarevening;

    TextView txt_morning, txt_afternoon, txt_evening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature cannot be called once
        // content has been added and Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_avail);
        Log.e("activity_avail", "activity_avail");

        // Each lookup casts to the view type the code expects, so a missing id in the layout
        // returns null and fails later at the first method call on that field.
        txt_morning = (TextView) findViewById(R.id.txt_morning);

        morning_left = (TextView) findViewById(R.id.morning_left);
        morning_right = (TextView) findViewById(R.id.morning_right);
        morninglayout = (ViewGroup) findViewById(R.id.morninglayout);
        // Constructed with the bounds 1 and 12 and this activity as its context; the afternoon and
        // evening bars use the same bounds.
        seekBarmorning = new RangeSeekBar<Integer>(1, 12, activity_avail.this);
        // The listener receives the current lower and upper values and turns them into text, so
        // the labels change only when the bar reports a change.
        seekBarmorning.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // The suffix is fixed per bar: if the bar reports 3 and 9, the morning labels read
                // "3 AM" and "9 AM".
                morning_left.setText(minValue + " AM");
                morning_right.setText(maxValue + " AM");
            }
        });
        // Without this addView the bar exists but is never drawn, because it belongs to no view
        // hierarchy.
        morninglayout.addView(seekBarmorning);

        txt_afternoon = (TextView) findViewById(R.id.txt_afternoon);
        afternoon_left = (TextView) findViewById(R.id.afternoon_left);
        afternoon_right = (TextView) findViewById(R.id.afternoon_right);
        afternoonlayout = (ViewGroup) findViewById(R.id.afternoonlayout);
        // Same 1 to 12 bounds as the morning bar; only the labels and their suffix differ.
        seekBarafternoon = new RangeSeekBar<Integer>(1, 12, activity_avail.this);
        seekBarafternoon.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Uses the " PM" suffix, so values 1 and 5 are shown as "1 PM" and "5 PM".
                afternoon_left.setText(minValue + " PM");
                afternoon_right.setText(maxValue + " PM");
            }
        });
        afternoonlayout.addView(seekBarafternoon);

        txt_evening = (TextView) findViewById(R.id.txt_evening);
        evening_left = (TextView) findViewById(R.id.evening_left);
        evening_right = (TextView) findViewById(R.id.evening_right);
        eveninglayout = (ViewGroup) findViewById(R.id.eveninglayout);
        // Third bar built the same way, placed in its own container and using its own label pair.
        seekBarevening = new RangeSeekBar<Integer>(1, 12, activity_avail.this);
        seekBarevening.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Also uses the " PM" suffix, so the evening labels look just like the afternoon
                // labels for the same values.
                evening_left.setText(minValue + " PM");
                evening_right.setText(maxValue + " PM");
            }
        });
        eveninglayout.addView(seekBarevening);

        //----------------------------bottom text click link---------------------------------//
        txt_bottom_text = (TextView) findViewById(R.id.txt_bottom_text);
        // LinkMovementMethod is what makes the anchor in the HTML respond to taps; without it the
        // link is styled but inert.
        txt_bottom_text.setClickable(true);
        txt_bottom_text.setMovementMethod(LinkMovementMethod.getInstance());
        // HTML string with bold, a colored font span and an anchor; it is converted to styled text
        // below rather than shown as raw markup.
        String text = "<b>Note:</b> You are changing your time slot for the above date so your customers can book you appropriately from your booking page (<font color='#845f8f'>" +
                "<a href='http://booking.example/Page'> http://booking.example/Page </a></font>). This change does not change your daily availability but only for the date selected. You can change your daily Availability by clicking on Calendar menu and then selecting Availability.";
        // Html.fromHtml turns the tags into spans, which the movement method set above needs so it
        // can find the clickable link.
        txt_bottom_text.setText(Html.fromHtml(text));

        btn_save = (Button) findViewById(R.id.btn_save);
        // Save and back run the same steps, so both leave the screen the same way.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity1 and then finishes this activity, so pressing back from
                // MainActivity1 does not return here.
                Intent samp = new Intent(activity_avail.this, MainActivity1.class);
                startActivity(samp);
                // finish() is called after startActivity so the next screen is launched before
                // this one is removed from the back stack.
                activity_avail.this.finish();
            }
        });

        btn_back = (ImageView) findViewById(R.id.btn_back);
        // Uses the same navigation as save: open MainActivity1, then close this screen.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent samp = new Intent(activity_avail.this, MainActivity1.class);
                startActivity(samp);
                activity_avail.this.finish();
            }
        });

        // The seven tabs that receive clicks; each gets its own listener below.
        btn_sunday = (RelativeLayout) findViewById(R.id.btn_sunday);
        btn_monday = (RelativeLayout) findViewById(R.id.btn_monday);
        btn_tuesday = (RelativeLayout) findViewById(R.id.btn_tuesday);
        btn_wedensday = (RelativeLayout) findViewById(R.id.btn_wedensday);
        btn_thirstday = (RelativeLayout) findViewById(R.id.btn_thirstday);
        btn_friday = (RelativeLayout) findViewById(R.id.btn_friday);
        btn_saterday = (RelativeLayout) findViewById(R.id.btn_saterday);


        // Captions recolored by the day handlers to show which day is selected.
        txt_sunday = (TextView) findViewById(R.id.txt_sunday);
        txt_monday = (TextView) findViewById(R.id.txt_monday);
        txt_tuesday = (TextView) findViewById(R.id.txt_tuesday);
        txt_wedensday = (TextView) findViewById(R.id.txt_wedensday);
        txt_thirstday = (TextView) findViewById(R.id.txt_thirstday);
        txt_friday = (TextView) findViewById(R.id.txt_friday);
        txt_saterday = (TextView) findViewById(R.id.txt_saterday);

        // Plain Views used only as colored markers under or beside each day; only their background
        // color is ever set.
        v_sunday = findViewById(R.id.v_sunday);
        v_monday = findViewById(R.id.v_monday);
        v_tuesday = findViewById(R.id.v_tuesday);
        v_wedensday = findViewById(R.id.v_wedensday);
        v_thirstday = findViewById(R.id.v_thirstday);
        v_friday = findViewById(R.id.v_friday);
        v_saterday = findViewById(R.id.v_saterday);

        // Every day handler restyles all 21 day views, not just the one tapped, so after any tap
        // exactly one day is highlighted. Adding or removing a day means changing every handler.
        // Before the first tap the styling comes from the layout alone.
        btn_sunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets a drawable background while the others get a flat color;
                // setBackgroundColor replaces that drawable, which is how a previously selected
                // tab loses its highlight.
                btn_sunday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_sunday.setTextColor(Color.parseColor("#437ac5"));
                v_sunday.setBackgroundColor(Color.parseColor("#437ac5"));
                // Each view is written once per handler, so the order of these writes does not
                // change the result; every unselected tab gets #f2f2f2 and its caption and marker
                // get #9999a0.
                btn_monday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_monday.setTextColor(Color.parseColor("#9999a0"));
                v_monday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_tuesday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_tuesday.setTextColor(Color.parseColor("#9999a0"));
                v_tuesday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_wedensday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_wedensday.setTextColor(Color.parseColor("#9999a0"));
                v_wedensday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_thirstday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_thirstday.setTextColor(Color.parseColor("#9999a0"));
                v_thirstday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_friday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_friday.setTextColor(Color.parseColor("#9999a0"));
                v_friday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_saterday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_saterday.setTextColor(Color.parseColor("#9999a0"));
                v_saterday.setBackgroundColor(Color.parseColor("#9999a0"));
            }
        });
        // Same pattern as the Sunday handler, except Monday gets the drawable and the #437ac5
        // caption and marker while Sunday is reset.
        btn_monday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sunday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_sunday.setTextColor(Color.parseColor("#9999a0"));
                v_sunday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_monday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_monday.setTextColor(Color.parseColor("#437ac5"));
                v_monday.setBackgroundColor(Color.parseColor("#437ac5"));
                btn_tuesday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_tuesday.setTextColor(Color.parseColor("#9999a0"));
                v_tuesday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_wedensday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_wedensday.setTextColor(Color.parseColor("#9999a0"));
                v_wedensday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_thirstday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_thirstday.setTextColor(Color.parseColor("#9999a0"));
                v_thirstday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_friday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_friday.setTextColor(Color.parseColor("#9999a0"));
                v_friday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_saterday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_saterday.setTextColor(Color.parseColor("#9999a0"));
                v_saterday.setBackgroundColor(Color.parseColor("#9999a0"));
            }
        });
        // Tuesday version: Tuesday is highlighted and the other six days are reset to the plain
        // colors.
        btn_tuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sunday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_sunday.setTextColor(Color.parseColor("#9999a0"));
                v_sunday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_monday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_monday.setTextColor(Color.parseColor("#9999a0"));
                v_monday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_tuesday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_tuesday.setTextColor(Color.parseColor("#437ac5"));
                v_tuesday.setBackgroundColor(Color.parseColor("#437ac5"));
                btn_wedensday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_wedensday.setTextColor(Color.parseColor("#9999a0"));
                v_wedensday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_thirstday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_thirstday.setTextColor(Color.parseColor("#9999a0"));
                v_thirstday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_friday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_friday.setTextColor(Color.parseColor("#9999a0"));
                v_friday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_saterday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_saterday.setTextColor(Color.parseColor("#9999a0"));
                v_saterday.setBackgroundColor(Color.parseColor("#9999a0"));
            }
        });
        // Wednesday version of the same full restyle.
        btn_wedensday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sunday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_sunday.setTextColor(Color.parseColor("#9999a0"));
                v_sunday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_monday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_monday.setTextColor(Color.parseColor("#9999a0"));
                v_monday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_tuesday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_tuesday.setTextColor(Color.parseColor("#9999a0"));
                v_tuesday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_wedensday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_wedensday.setTextColor(Color.parseColor("#437ac5"));
                v_wedensday.setBackgroundColor(Color.parseColor("#437ac5"));
                btn_thirstday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_thirstday.setTextColor(Color.parseColor("#9999a0"));
                v_thirstday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_friday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_friday.setTextColor(Color.parseColor("#9999a0"));
                v_friday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_saterday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_saterday.setTextColor(Color.parseColor("#9999a0"));
                v_saterday.setBackgroundColor(Color.parseColor("#9999a0"));
            }
        });
        // Thursday version of the same full restyle.
        btn_thirstday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sunday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_sunday.setTextColor(Color.parseColor("#9999a0"));
                v_sunday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_monday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_monday.setTextColor(Color.parseColor("#9999a0"));
                v_monday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_tuesday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_tuesday.setTextColor(Color.parseColor("#9999a0"));
                v_tuesday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_wedensday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_wedensday.setTextColor(Color.parseColor("#9999a0"));
                v_wedensday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_thirstday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_thirstday.setTextColor(Color.parseColor("#437ac5"));
                v_thirstday.setBackgroundColor(Color.parseColor("#437ac5"));
                btn_friday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_friday.setTextColor(Color.parseColor("#9999a0"));
                v_friday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_saterday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_saterday.setTextColor(Color.parseColor("#9999a0"));
                v_saterday.setBackgroundColor(Color.parseColor("#9999a0"));
            }
        });
        // Friday version: Friday gets the drawable and highlight color, and every other day is
        // reset.
        btn_friday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sunday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_sunday.setTextColor(Color.parseColor("#9999a0"));
                v_sunday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_monday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_monday.setTextColor(Color.parseColor("#9999a0"));
                v_monday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_tuesday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_tuesday.setTextColor(Color.parseColor("#9999a0"));
                v_tuesday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_wedensday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_wedensday.setTextColor(Color.parseColor("#9999a0"));
                v_wedensday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_thirstday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_thirstday.setTextColor(Color.parseColor("#9999a0"));
                v_thirstday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_friday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_friday.setTextColor(Color.parseColor("#437ac5"));
                v_friday.setBackgroundColor(Color.parseColor("#437ac5"));
                btn_saterday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_saterday.setTextColor(Color.parseColor("#9999a0"));
                v_saterday.setBackgroundColor(Color.parseColor("#9999a0"));

            }
        });
        // Saturday version of the same full restyle.
        btn_saterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sunday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_sunday.setTextColor(Color.parseColor("#9999a0"));
                v_sunday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_monday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_monday.setTextColor(Color.parseColor("#9999a0"));
                v_monday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_tuesday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_tuesday.setTextColor(Color.parseColor("#9999a0"));
                v_tuesday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_wedensday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_wedensday.setTextColor(Color.parseColor("#9999a0"));
                v_wedensday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_thirstday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_thirstday.setTextColor(Color.parseColor("#9999a0"));
                v_thirstday.setBackgroundColor(Color.parseColor("#9999a0"));
                btn_friday.setBackgroundColor(Color.parseColor("#f2f2f2"));
                txt_friday.setTextColor(Color.parseColor("#9999a0"));
                v_friday.setBackgroundColor(Color.parseColor("#9999a0"));
                // Set last here, but since no other line in this handler touches Saturday's views,
                // moving it earlier would give the same final look.
                btn_saterday.setBackgroundResource(R.drawable.availability_selecttime);
                txt_saterday.setTextColor(Color.parseColor("#437ac5"));
                v_saterday.setBackgroundColor(Color.parseColor("#437ac5"));

            }
        });
    }
}
