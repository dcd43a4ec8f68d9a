/*
 * Shows the booking page's currency on wizard page two, built from four static AppConfig strings.
 * The text is set once when the view is created and again whenever the page becomes visible, so
 * values that arrive later still reach the screen.
 */
package com.zendarix.myappointments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wizard page 2: the currency the booking page charges in, as basic_settings_data loaded it into
 * AppConfig when the wizard opened.
 */
public class wizard_bookingpage_screen_second extends Fragment {
    TextView txt_titlefirst, txt_descriptionfirst, txt_currency;

    public wizard_bookingpage_screen_second() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wizard_bookingpage_screen_second, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("wizard_bookingpage", "wizard_bookingpage_screen_second");
        txt_titlefirst = (TextView) view.findViewById(R.id.txt_titlefirst);
        txt_descriptionfirst = (TextView) view.findViewById(R.id.txt_descriptionfirst);
        txt_currency = (TextView) view.findViewById(R.id.txt_currency);
        txt_titlefirst.setTypeface(AppController.mulibold);
        txt_descriptionfirst.setTypeface(AppController.muliregular);
        txt_currency.setTypeface(AppController.mulibold);
        // This first fill uses whatever AppConfig holds at this moment.
        showCurrency();
    }

    /** The page may be built before basic_settings_data answers, so it is filled again when shown. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated has found the view; in that case txt_currency
        // is still null and the update is skipped, and onViewCreated fills it later.
        if (isVisibleToUser && txt_currency != null) {
            showCurrency();
        }
    }

    /**
     * The text reads country, display name, then code and symbol in brackets. With "India",
     * "Rupee", "INR" and "₹" it gives "India Rupee (INR ₹)". A null field prints as "null" through
     * string concatenation.
     */
    private void showCurrency() {
        txt_currency.setText(AppConfig.currency_country_name + " " + AppConfig.currency_display_name
                + " (" + AppConfig.str_currency + " " + AppConfig.str_currencysymbol + ")");
    }
}
