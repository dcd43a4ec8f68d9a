/*
 * Shows a seven-page walkthrough in a ViewPager with a circle indicator, in full screen and
 * without a title bar. The pages are fixed fragment instances held in PAGES, and MyPagerAdapter
 * hands them out by position. Every visibility call here makes the skip button visible. Tapping it
 * clears the xx preferences and returns to Login. Whenever the adapter is queried, the button's
 * label is set to Finish if the pager is on index 6 and to Skip otherwise.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendarix.pageindicator.CircleIndicator;

public class activity_takeatour_walkthrough extends AppCompatActivity {
    /**
     * One instance per page, created together with the activity. Index 6 is the last entry, and
     * the label logic below checks for it.
     */
    private final Fragment[] PAGES = new Fragment[]{
            new walkthroughquicksetup(),
            new walkthrought_appointmentlist(),
            new walkthrought_manageyourhours(),
            new walkthrought_easypayment_processing(),
            new walkthrought_customerinsight(),
            new walkthrought_syncyourdata(),
            new walkthrought_menu()
    };
    private CircleIndicator mIndicator;
    ViewPager mViewPager;
    /**
     * Nothing assigns this in the class, so it stays at 0 and the pager opens on the first page.
     */
    int mPage;
    TextView txt_screentext;
    TextView btn_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_takeatour_walkthrough);
        Log.e("activity_takeatour_walkthrough", "activity_takeatour_walkthrough");
        showTitle();
        txt_screentext = (TextView) findViewById(R.id.txt_screentext);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        btn_skip = (TextView) findViewById(R.id.btn_skip);
        btn_skip.setVisibility(View.VISIBLE);
        btn_skip.setTypeface(AppController.muliregular);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("btn_skip", "btn_skip");
                SharedPreferences sp = getSharedPreferences("xx", MODE_PRIVATE);
                // Clears every key in xx, including key_userid written by the tour login, before
                // leaving for Login.
                sp.edit().clear().commit();
                Intent obj = new Intent(activity_takeatour_walkthrough.this, Login.class);
                startActivity(obj);
                finish();
            }
        });
        FragmentPagerAdapter adapter = new MyPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mPage);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator_slide);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Returns the current page plus i. Every branch leaves the skip button visible.
     */
    private int getItem(int i) {
        int index = mViewPager.getCurrentItem() + i;
        if (index == 1) {
            btn_skip.setVisibility(View.VISIBLE);
        }
        if (index == 6) {
            btn_skip.setVisibility(View.VISIBLE);
        } else {
            btn_skip.setVisibility(View.VISIBLE);
        }
        return index;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The label follows the pager's current item at the time of the query, not the
            // requested position. For example, while the pager is on page 6, every query sets
            // Finish.
            if (mViewPager.getCurrentItem() == 6) {
                btn_skip.setVisibility(View.VISIBLE);
                btn_skip.setText("Finish");
            } else {
                btn_skip.setVisibility(View.VISIBLE);
                btn_skip.setText("Skip");
            }

            return PAGES[position];
        }

        @Override
        public int getCount() {
            // The count is always PAGES.length, which is 7, and the label is updated in the same
            // way as in getItem.
            if (mViewPager.getCurrentItem() == 6) {
                btn_skip.setVisibility(View.VISIBLE);
                btn_skip.setText("Finish");
            } else {
                btn_skip.setVisibility(View.VISIBLE);
                btn_skip.setText("Skip");
            }

            return PAGES.length;
        }
    }

    /**
     * Hides the parent container of the framework title view when one is found. Then it makes the
     * window full screen by adding FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN.
     */
    private void showTitle() {
        try {
            View titleView = findViewById(android.R.id.title);
            if (titleView != null) {
                ViewParent parent = titleView.getParent();
                if (parent != null && (parent instanceof View)) {
                    View parentView = (View) parent;
                    parentView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // the title bar may not exist
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
