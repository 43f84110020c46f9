/*
 * Shows a terms-acceptance screen with two link buttons that open the terms and privacy pages in a
 * browser, a checkbox and a submit button. Submit only goes ahead when the checkbox is ticked; it
 * then runs an AuthenticationTask through a ServiceCallHandler with this activity as the listener.
 * A failed task comes back to onTaskResult, which hides the progress indicator and shows the error
 * text. createNextTask returns null, so no follow-up task is chained here.
 */
package eu.quatelor.x_mobileapp.ui.account.terms;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import app.rest.tasks.AuthenticationTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;
import app.rest.tasks.TaskFactory;
import app.ui.base.BaseActivity;

import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;

public class AcceptTermsActivity extends BaseActivity implements View.OnClickListener, ResultListener, TaskFactory {

    public Button termsButton, privacyButton;
    public Button submitButton;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isDebugBuild();

        int layout = R.layout.accept_terms;

        this.inflateLayoutWithTitleRes(layout, R.string.account_accept_terms_btn_terms);

        termsButton = (Button)this.findViewById(R.id.linkButtonA);
        // The underline flag is OR-ed into the existing paint flags, so the button keeps its other
        // text flags and reads as a link.
        termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsButton.setOnClickListener(this);

        privacyButton = (Button)this.findViewById(R.id.linkButtonB);
        privacyButton.setOnClickListener(this);
        privacyButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        termsButton.setText(getResources().getString(R.string.account_accept_terms_btn_terms));

        privacyButton.setText(getResources().getString(R.string.account_accept_terms_btn_privacy));

        submitButton = (Button)this.findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Does nothing on a null or empty URL; otherwise hands the parsed URI to a generic view
     * intent, so the system picks the app that opens it.
     */
    public final void openUrl(String url){
        if(url==null || url.isEmpty()) return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        if(view == termsButton){
            // With provider info loaded, the department's own terms URL is used; without it, the
            // URL comes from the app's string resource.
            String url = XmobileApplication.appSettings.hasProviderInfo() ? XmobileApplication.appSettings.department.getTermsUrl() : getString(R.string.agree_terms);
            openUrl(url);
        }
        else if(view == privacyButton){
            String url = XmobileApplication.appSettings.hasProviderInfo() ? XmobileApplication.appSettings.department.getPrivacyUrl() : getString(R.string.privacy_link);
            openUrl(url);
        }
        else if(view == submitButton){
            // The checkbox is looked up on each click rather than held in a field; an unticked box
            // gets an inline error and stops the submit.
            CheckBox checkBox = this.findViewById(R.id.checkTerms);
            boolean valid = true;
            if(!checkBox.isChecked()) {
                checkBox.setError(getResources().getString(R.string.validate_agree_terms));
                valid = false;
            }
            if(!valid) return;
            AuthenticationTask taskAuth = new AuthenticationTask();
            // The handler is given this activity, which serves as the result listener and task
            // factory for the authentication call.
            ServiceCallHandler helper = new ServiceCallHandler(this);
            helper.execute(taskAuth, true);
        }
    }

    @Override
    public void onTaskResult(RestTask response) {
        // Reads the failure's error text, so the failure and its error object must be non-null
        // here. Progress is hidden and a long toast shown only when that text is non-empty; an
        // empty message leaves the screen as it is.
        String message = response.getFailure().getError().getErrorText();
        if(message!=null && message.length()>0) {
            this.hideProgress();

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public RestTask createNextTask(RestTask response) {
        // Returning null ends the task chain after authentication.
        return null;
    }

    @Override
    public boolean allowsBackNavigation(){
        return true;
    }

    @Override
    public boolean isAccountScreen() {
        return true;
    }
}
