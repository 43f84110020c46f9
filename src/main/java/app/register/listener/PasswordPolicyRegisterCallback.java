/*
 * Retrofit callback for the password policy request of the registration screen. Any HTTP response,
 * including error statuses, is passed with its call to RegisterActivity.onPasswordPolicyResponse
 * for the stored activity. Network or conversion failures reach onFailure, which does nothing.
 */
package app.register.listener;

import eu.dorrivik.service2.response.GetPasswordPolicyReponse;
import eu.quatelor.x_mobileapp.ui.account.register.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordPolicyRegisterCallback implements Callback<GetPasswordPolicyReponse> {
    public final RegisterActivity registerActivity;

    public PasswordPolicyRegisterCallback(final RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    public void onResponse(
            final Call<GetPasswordPolicyReponse> call,
            final Response<GetPasswordPolicyReponse> response) {
        RegisterActivity.onPasswordPolicyResponse(registerActivity, call, response);
    }

    @Override
    public void onFailure(final Call<GetPasswordPolicyReponse> call, final Throwable t) {
        // Failures are ignored.
    }
}
