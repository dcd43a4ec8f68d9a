/*
 * Offers three actions: opening a help page in the browser when online, going to
 * activity_stripesetting, or going to MainActivity1. The last two finish this screen after a slide
 * transition. A custom toast built once in onCreate reports a missing connection. showAlertDialog
 * shows a titled message whose icon is chosen by a flag.
 */
package com.zendarix.myappointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class activity_stripepayment extends Activity{
   TextView btn_openlink;
    Button btn_stripesetting,btn_keyupdate;
    TextView text;
    View layout;
    Toast toast;
    LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activty_stripepayment);
        Log.e("activity_stripepayment", "activity_stripepayment");
        inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.customtoast,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        text=(TextView)layout.findViewById(R.id.text);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        btn_openlink=(TextView)findViewById(R.id.btn_openlink);
        btn_stripesetting=(Button)findViewById(R.id.btn_stripesetting);
        btn_keyupdate=(Button)findViewById(R.id.btn_keyupdate);

        btn_openlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked first. Offline, no browser is started and the shared
                // toast text is set instead.
                if (isNetworkAvailable(activity_stripepayment.this)) {
                    // ACTION_VIEW hands the URI to whichever installed app handles web links.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://docs.example/help/?p=131"));
                    startActivity(intent);
                } else {
                    text.setText("No Internet Connection, You don't have Internet connection.");
                    toast.show();
                }
            }
        });
        btn_stripesetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity_stripepayment.this, activity_stripesetting.class);
                startActivity(intent);
                // The slide animation runs, then finish removes this screen from the back stack.
                overridePendingTransition(R.animator.rightin, R.animator.rightout);
                finish();

            }
        });
        btn_keyupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity_stripepayment.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(R.animator.rightin, R.animator.rightout);
                finish();
            }
        });

    }

    /**
     * Same check as in activity_sms_packages: true only with an active network that is
     * connected-or-connecting, available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * A true status picks edit_icon and a false one picks fail. A null status throws
     * NullPointerException when it is unboxed.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status )
    {
        AlertDialog alertDialog;

        // Setting Dialog Title
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The listener does nothing. AlertDialog closes itself after a button click.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();

    }
}
