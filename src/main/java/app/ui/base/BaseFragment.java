package app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.settings.SessionState;

import eu.dorrivik.service2.model.AlarmObjectDetails;

public abstract class BaseFragment extends Fragment {

    public AlarmObjectDetails alarmDetails;

    public Parcelable savedModel;

    public SessionState activity;

    public View rootView;

    public ProgressDialog progressDialog;

    /**
     * Does nothing when no dialog was ever created.
     */
    public void dismissProgress(){
        ProgressDialog progressDialog = this.progressDialog;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void showProgress(){
        // One dialog is created on first use and reused after that. Its message is set only at
        // creation.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(i());
            progressDialog.setMessage(i().getString(eu.quatelor.sas.installer.R.string.loading));
        }
        progressDialog.show();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if(i() != null){
            activity = (SessionState)i().getApplication();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    public void setAlarmDetails(AlarmObjectDetails alarmDetails) {
        this.alarmDetails = alarmDetails;
    }

    @Override
    public void q0() {
        G = true;
        dismissProgress();
    }

    @Override
    public void v0() {
        G = true;
        try {
            // The keyboard is hidden only when every value checked here is non-null. Any exception
            // in this block is ignored.
            if(i()!= null && i().getWindow() != null && R().getWindowToken() != null) {
                i().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm = (InputMethodManager) i()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(R().getWindowToken(), 0);
            }
        } catch (Exception ex){}
    }
}
