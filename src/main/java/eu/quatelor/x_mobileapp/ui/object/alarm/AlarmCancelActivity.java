/*
 * Shows one alarm's details and lets the user either close the screen or dial the configured phone
 * number. setupViews fills the layout from model, cast to AlarmObjectAlarms, and from
 * PushStorage.details. Taps on its two buttons reach onClick, which routes them by view id to
 * onCancel or onOK. When the device has no phone radio or no number is stored, the buttons are
 * hidden and the number is shown as text instead.
 */
package eu.quatelor.x_mobileapp.ui.object.alarm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.session.PushStorage;
import app.ui.base.BaseActivity;

import eu.dorrivik.service2.model.AlarmObjectAlarms;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

import java.text.DateFormat;
import java.util.Date;

public class AlarmCancelActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void setupViews(Bundle savedInstanceState) {

        XmobileApplication.appSettings.isLoggingEnabled();
        // Without a model this method returns before inflating any layout.
        if(this.model == null) {
            return;
        }
        AlarmObjectAlarms data = (AlarmObjectAlarms) model;
        XmobileApplication.appSettings.refreshSettings();
        // The title is the R.string.cl text followed directly by the object reference, with no
        // separator; PushStorage.details and its details must be non-null here.
        String title = getResources().getString(R.string.cl) + PushStorage.details.details.getReference();
        inflateLayoutWithTitle(R.layout.alarm_details_activity,title);

        // getTime is in seconds and Date wants milliseconds, so 90 becomes 90000; the long literal
        // keeps the product in long arithmetic even if getTime returns an int.
        String time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM).format(new Date(data.getTime()*1000L));

        TextView dateView = (TextView) findViewById(R.id.alarm_details_date);
        // Only the date view is null-checked; the later lookups assume the layout contains those
        // ids.
        if(dateView != null) {
            dateView.setText(time);
        }

        TextView line1 = (TextView)findViewById(R.id.alarm_details_1);
        line1.setText(data.getProblem());
        TextView line2 = (TextView)findViewById(R.id.alarm_details_2);
        line2.setText(data.getSource());
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // The buttons are wired only when the device has a phone type and the stored number is
        // non-empty; otherwise the else branch shows the number as plain text, which may then be
        // null or empty.
        if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && (XmobileApplication.appSettings.getPhoneNumber() != null && XmobileApplication.appSettings.getPhoneNumber().length()!=0)) {
            Button b = (Button) findViewById(R.id.alarm_details_cancel);
            b.setOnClickListener(this);
            b = (Button) findViewById(R.id.alarm_details_call);
            b.setOnClickListener(this);
        } else {
            View linearLayoutContainer = findViewById(R.id.buttonsContainer);
            linearLayoutContainer.setVisibility(View.GONE);
            TextView phoneNumberTextView = (TextView) findViewById(R.id.telephoneField);
            phoneNumberTextView.setText(XmobileApplication.appSettings.getPhoneNumber());
            phoneNumberTextView.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public void onCancel(View ignore) {
        XmobileApplication.appSettings.isLoggingEnabled();
        finish();
    }

    public void onOK(View ignore){
        if(XmobileApplication.appSettings.isLoggingEnabled()) {
            String message = "AlarmCancelActivity call ARC:";
            message+=XmobileApplication.appSettings.getPhoneNumber();
        }

        boolean needPermission = true;
        // Any result other than -1 skips the permission request and dials straight away.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != -1) {
            needPermission = false;
        }
        if(!needPermission) {
            String uri = "tel:" + XmobileApplication.appSettings.getPhoneNumber();
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
            // and the screen then finishes.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
            finish();
        } else {
            // The runtime permission request is made only on API 23 and newer; on older versions
            // this branch does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views other than these two buttons are ignored.
        if(id == R.id.alarm_details_cancel) {
            onCancel(v);
        } else if(id == R.id.alarm_details_call) {
            onOK(v);
        }
    }
}
