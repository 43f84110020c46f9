/*
 * Retrofit callback for the password policy request of the change-password screen. Every HTTP
 * response, error statuses included, goes with its call to ChangePasswordActivity.forwardResponse
 * for the stored activity. onFailure, which Retrofit calls for network or conversion errors, does
 * nothing, so in that case the screen gets no policy.
 */
package app.changepassword.listener;

import eu.dorrivik.service2.response.GetPasswordPolicyReponse;
import eu.quatelor.x_mobileapp.ui.account.changepassword.ChangePasswordActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordPolicyChangeCallback implements Callback<GetPasswordPolicyReponse>
{
    public final ChangePasswordActivity changePasswordActivity;

    public PasswordPolicyChangeCallback(final ChangePasswordActivity activity)
    {
        this.changePasswordActivity = activity;
    }

    @Override
    public void onResponse(
        final Call<GetPasswordPolicyReponse> call,
        final Response<GetPasswordPolicyReponse> response)
    {
        ChangePasswordActivity.forwardResponse(changePasswordActivity, call, response);
    }

    @Override
    public void onFailure(final Call<GetPasswordPolicyReponse> call, final Throwable t)
    {
        // Failures are ignored.
    }
}
