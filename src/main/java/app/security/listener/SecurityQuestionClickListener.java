/*
 * List dialog handler for choosing a security question: it closes the dialog, then fills the
 * activity's question field with the question at the tapped index.
 */
package app.security.listener;

import android.content.DialogInterface;

import eu.quatelor.x_mobileapp.ui.account.security.SecurityQuestionActivity;

import java.util.List;

/**
 * Dialog click listener that puts the chosen security question
 * into the question field.
 */
public class SecurityQuestionClickListener implements DialogInterface.OnClickListener
{
    public final SecurityQuestionActivity securityQuestionActivity;

    public SecurityQuestionClickListener(final SecurityQuestionActivity activity)
    {
        this.securityQuestionActivity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();

        final List<String> questionList = securityQuestionActivity.securityInfo.getQuestions();
        // which is the tapped row, so the dialog's items must be in the same order as
        // getQuestions().
        securityQuestionActivity.questionField.setText(questionList.get(which));
    }
}
