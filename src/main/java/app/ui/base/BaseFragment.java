/*
 * Base for fragments: onCreate caches the host's application as SessionState, showProgress lazily
 * builds one loading dialog that onPause dismisses, and onResume hides the soft keyboard for the
 * fragment's window.
 */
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

    /**
     * Holds the Application, not the Activity; stays null if the fragment had no activity at
     * onCreate.
     */
    public SessionState activity;

    public View rootView;

    public ProgressDialog progressDialog;

    public void dismissProgress(){
        ProgressDialog progressDialog = this.progressDialog;
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void showProgress(){
        if(progressDialog == null){
            // Needs an attached activity; a null getActivity() here throws NullPointerException.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(eu.quatelor.sas.installer.R.string.loading));
        }
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() != null){
            activity = (SessionState)getActivity().getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setAlarmDetails(AlarmObjectDetails alarmDetails) {
        this.alarmDetails = alarmDetails;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on every pause so a dialog never outlives the paused fragment; the dialog
        // object is kept for reuse.
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // getView() is null when no view was created; that exception, like any other here, is
            // swallowed and the keyboard stays as it is.
            if(getActivity()!= null && getActivity().getWindow() != null && getView().getWindowToken() != null) {
                // The always-hidden mode also stops the keyboard from opening on its own when the
                // window gains focus.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        } catch (Exception ex){}
    }
}
