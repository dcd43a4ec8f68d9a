package com.zendarix.myappointments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** My ratings, from the menu: the customers' ratings in two tabs, all of them (ShowAll) or last week's (LastWeek). */
public class MyRatings extends AppCompatActivity {

    private Button showAll, lastWeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ratings);
        showAll = (Button) findViewById(R.id.btn_showall);
        lastWeek = (Button) findViewById(R.id.btn_lastweek);
        showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ShowAll(), showAll, lastWeek);
            }
        });
        lastWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new LastWeek(), lastWeek, showAll);
            }
        });
        if (savedInstanceState == null) {
            show(new ShowAll(), showAll, lastWeek);
        }
    }

    private void show(Fragment tab, Button selected, Button other) {
        selected.setTextColor(Color.parseColor("#1565C0"));
        other.setTextColor(Color.parseColor("#616161"));
        getSupportFragmentManager().beginTransaction().replace(R.id.ratings_container, tab).commit();
    }
}
