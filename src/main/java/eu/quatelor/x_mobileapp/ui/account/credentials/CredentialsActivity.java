/*
 * Builds a credential-entry form from the credential list in the screen's model and submits the
 * values together with a captcha answer. setupViews creates one text field per credential and
 * chains them vertically in the RelativeLayout. onClick copies each field's text back into the
 * matching Credential by key and runs a CredentialsSaveTask through a ServiceCallHandler.
 * onTaskResult refreshes the captcha and reports errors. The model, kept in credentialResult, is
 * needed by both submission and captcha refresh. Logout restarts LoginActivity as a fresh task
 * with the logout extra set.
 */
package eu.quatelor.x_mobileapp.ui.account.credentials;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.rest.tasks.CredentialsSaveTask;
import app.rest.tasks.ResultListener;
import app.rest.tasks.RestTask;
import app.rest.tasks.ServiceCallHandler;

import app.ui.base.BaseActivity;

import eu.dorrivik.service2.response.AppRestBaseResult;
import eu.dorrivik.service2.response.Credential;
import eu.quatelor.sas.installer.R;
import eu.quatelor.x_mobileapp.XmobileApplication;
import eu.quatelor.x_mobileapp.ui.account.login.LoginActivity;

import java.util.ArrayList;

public class CredentialsActivity extends BaseActivity implements View.OnClickListener, ResultListener
{
    public Button submitButton;
    public Button logoutButton;
    public EditText captchaText;
    public ImageView captchaImage;
    /**
     * Set from the model in setupViews. It stays null when the screen has no model, which blocks
     * submission and the captcha refresh in onTaskResult.
     */
    public AppRestBaseResult credentialResult;
	
    @Override
	public void setupViews(Bundle savedInstanceState) 
	{
        app.track();
		inflateLayoutWithTitleRes(R.layout.credentials, R.string.title_credentials);

        submitButton = (Button) findViewById(R.id.buttonSetCredentials);
        submitButton.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.buttonLogout);
        logoutButton.setOnClickListener(this);

        captchaText  = (EditText) findViewById(R.id.editCaptcha);
        captchaText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        captchaImage = (ImageView) findViewById(R.id.imageCaptcha);

        // Without a model only the static views are wired up, and no credential fields are
        // generated.
        if (model==null) return;

        ViewGroup vg = (ViewGroup) submitButton.getParent();

        credentialResult = (AppRestBaseResult) model;
        Bitmap captchaBitmap = credentialResult.getCaptchaImage();
        captchaImage.setImageBitmap(captchaBitmap);

        // Generated fields get view ids 1..n in list order, so each can be anchored below the one
        // before it. With two credentials, field 1 sits below typeText, field 2 below id 1, and
        // the image container below id 2.
        int id = 0;
        for (int i=0;i<credentialResult.getCredentialType().getCredentials().size();++i)
        {
            ++id;
            Credential c = credentialResult.getCredentialType().getCredentials().get(i);
            EditText editText = (EditText) getLayoutInflater().inflate(R.layout.edittext_style, null);
            editText.setId(id);
            // The credential key stored as the tag is how onClick later maps the field's text back
            // to its Credential.
            editText.setTag(c.getKey());
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

            // With fixed hints, the first field gets label_code_1 and every later field gets
            // label_code_2. Otherwise the server's key text is used, falling back to the same two
            // labels when it is null or empty.
            if (XmobileApplication.appSettings.useFixedCodeHints()) {
                if (id == 1) editText.setHint(R.string.label_code_1);
                else editText.setHint(R.string.label_code_2);
            }
            else
            {
                String key = c.getKeyText();
                if (key == null || key.length() == 0) {
                    if (id == 1) editText.setHint(R.string.label_code_1);
                    else editText.setHint(R.string.label_code_2);
                } else
                    editText.setHint(key);
            }
            if (id==1) par.addRule(RelativeLayout.BELOW, R.id.typeText);
            else par.addRule(RelativeLayout.BELOW, id-1);
            editText.setLayoutParams(par);
            // Inserting at childCount-1 places each new field before the container's last child
            // rather than after it.
            vg.addView(editText, vg.getChildCount()-1);
        }
        // The image container is moved below the last generated id only when at least one field
        // was added.
        if(id > 0)
        {
            ViewGroup imgGroup = (ViewGroup) findViewById(R.id.imageContainer);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) imgGroup.getLayoutParams();
            par.addRule(RelativeLayout.BELOW, id);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == logoutButton)
        {
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("param_extra_logout", true);
            startActivity(i);
            finish();

        }
        else if(v == submitButton)
        {
            boolean valid = true;

            // Only the captcha is checked here; the generated credential fields may be submitted
            // empty.
            if(captchaText.getText().toString().length() == 0)
            {
                captchaText.setError(getResources().getString(R.string.validate_captcha));
                captchaText.requestFocus();
                valid = false;
            }

            if (!valid) hideProgress();

            // Also returns when credentialResult is null, since there is then no credential list
            // to fill or submit.
            if(!valid || credentialResult == null) return;

            showProgress();

            ViewGroup vg = (ViewGroup) submitButton.getParent();
            // Scans every sibling of the submit button and treats only EditTexts that carry a tag
            // as credential fields. Each tag is matched to the first credential with an equal key,
            // so if two credentials share a key, both fields write into that first one.
            for(int i = 0; i < vg.getChildCount(); i++)
            {
                View v2 = vg.getChildAt(i);
                if(v2 instanceof EditText)
                {
                    EditText editText = (EditText) v2;
                    if(editText.getTag() != null)
                    {
                        String keyStr = (String) editText.getTag();
                        Credential c = null;
                        ArrayList<Credential> credsTmp = credentialResult.getCredentialType().getCredentials();
                        for (int j=0;j<credsTmp.size();++j)
                        {
                            if (keyStr.equals(credsTmp.get(j).getKey()))
                            {
                                c = credsTmp.get(j);
                                break;
                            }
                        }
                        // Values are written into the model's own Credential objects, which form
                        // the list handed to the save task below.
                        if (c!=null) c.setValue(editText.getText().toString());
                    }
                }
            }

            String captcha = captchaText.getText().toString();
            CredentialsSaveTask credentialsTask =
                    new CredentialsSaveTask(credentialResult.getCredentialType().getType(),
                            credentialResult.getCredentialType().getCredentials(), captcha);
            ServiceCallHandler serviceCallHandler = new ServiceCallHandler(this);
            serviceCallHandler.execute(credentialsTask, true);
        }
    }

    @Override
    public void onTaskResult(RestTask t)
    {
        // A new captcha in the response replaces the shown one and clears the typed answer, since
        // the old answer no longer applies.
        Bitmap captchaBitmap = t.getResult().getCaptchaImage();
        if (captchaBitmap != null && credentialResult!=null)
        {
            captchaImage.setImageBitmap(captchaBitmap);
            captchaText.getEditableText().clear();
            captchaText.requestFocus();
        }
        String errorMsg;
        // Any exception while reaching the error text, such as a missing failure or error object,
        // falls back to the generic server error message.
        try {
            errorMsg = t.getFailure().getError().getErrorText();
        } catch (Exception ex) {
            errorMsg = getResources().getString(R.string.server_error);
        }
        // Progress is hidden only when there is a message to show; a null or empty error text
        // leaves the progress state as it is.
        if (errorMsg != null && errorMsg.length() > 0)
        {
            hideProgress();
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean allowsBackNavigation() {
        return true;
    }

    @Override
    public boolean isAccountScreen() {
        return true;
    }
}
