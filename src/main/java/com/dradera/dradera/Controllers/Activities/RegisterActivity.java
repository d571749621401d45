/*
 * Registration screen: the register action validates the email and password fields and, on
 * success, sends them with the optional phone to the auth service. A successful registration logs
 * an analytics event, opens RegisterNawActivity_ with the entered email and phone, and closes this
 * screen. A failed one shows the returned message in a dialog.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradera.dradera.Data.API.Requests.RegisterRequest;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.analytics.AnalyticsEvent;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class RegisterActivity extends BaseActivity implements Validator.ValidationListener {

    AuthService mAuthService;

    /**
     * Created in afterViews, so register works only after the views are bound.
     */
    Validator validator;

    /**
     * Both fields must be non-empty for validation to pass; etPhone has no rule and may be blank.
     */
    @NotEmpty
    EditText etMail, etPassword;

    EditText etPhone;

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.REGISTER;
    }

    protected void afterViews() {
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    //========================================= EVENT HANDLERS ===================================================\\

    void register() {
        // The result arrives through onValidationSucceeded or onValidationFailed rather than as a
        // return value.
        validator.validate();
    }

    void back() {
        finish();
        // Plays the right-hand slide animation on leaving, the reverse of the left-hand one used
        // when moving forward.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    //============================================ LOGIC =========================================================\\
    String email = "";
    /**
     * Kept as fields because the asynchronous success callback reads them after
     * onValidationSucceeded returns; each stays an empty string if its view is missing.
     */
    String phone = "";


    @Override
    public void onValidationSucceeded() {

        // The loading overlay is cleared in both the success and the error branch.
        startLoading();

        // register user
        RegisterRequest body = new RegisterRequest();

        // The null checks skip a view that was not bound and leave that request property unset.
        if(etMail != null) {
            email = etMail.getText().toString();
            body.setEmail(email);
        }

        if(etPassword != null)
            body.setPassword(etPassword.getText().toString());

        if(etPhone != null) {
            phone = etPhone.getText().toString();
            body.setPhone(phone);
        }

        // do register
        mAuthService.register(body, new FetchObjectErrorListener<RegisterResponse>() {
            @Override
            public void done(RegisterResponse object) {

                mAnalyticsManager.trackEvent(AnalyticsEvent.REGISTER);

                stopLoading();

                // open nav
                Intent intent = RegisterNawActivity_.intent(RegisterActivity.this).email(email).phone(phone).get();
                // Moving forward slides in from the left, mirroring the right-hand animation that
                // back uses.
                Bundle bundle = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_in, R.anim.left_out).toBundle();
                startActivity(intent, bundle);

                // Finishing takes the registration screen off the back stack, so back from the
                // next step does not return here.
                finish();
            }
            @Override
            public void error(String message) {
                stopLoading();
                showError(message);
            }
        });

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing EditText shows its collated message as an inline error; failures on other
        // view types are not shown.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    //=========================================== Dialogs ========================================================\\

    void showError(String message) {
        // The OK button does nothing beyond the dialog's default dismissal.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.register_failed))
                .setMessage(message)
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                })
                .show();
    }
}
