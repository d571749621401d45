/*
 * Password-reset screen. The confirm button runs Saripaar validation on the email field, and only
 * a passing result starts the loader and sends the address to the auth service. The service
 * answers through a listener: on success the returned message appears in a dialog whose OK button
 * closes the screen, and on failure the error is shown and the loader is hidden.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_forgotpassword)
public class ForgotPasswordActivity extends BaseActivity implements Validator.ValidationListener {

    @AfterViews
    protected void afterViews() {
        // The validator is built here, after view injection, because it reads the annotated etMail
        // field; a call to confirm() before this point would find a null validator.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @ViewById(R.id.etMail)
    @NotEmpty
    @Email
    EditText etMail;

    @Bean
    AuthService mAuthService;

    Validator validator;

    @Click(R.id.btnBack)
    void back() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Click(R.id.btnConfirm)
    void confirm() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        startLoading();

        String username = etMail.getText().toString();
        // The typed text is sent unchanged as the username; on error the loader is stopped after
        // the dialog is shown, and on success finishForgot stops it.
        mAuthService.forgotPassword(username, new FetchObjectErrorListener<String>() {
            @Override
            public void done(String object) {
                finishForgot(object);
            }

            @Override
            public void error(String error) {
                showError(error);
                stopLoading();
            }
        });

    }

    void showError(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setIcon(R.drawable.icon_mail)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                }).show();
    }

    void finishForgot(String message) {
        stopLoading();
        new AlertDialog.Builder(this)
                .setTitle(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> back())
                .setIcon(R.drawable.icon_mail)
                .show();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule puts an inline error on its EditText; views of other types get no
        // message.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.FORGOT_PASSWORD;
    }
}
