/*
 * Login screen. The login button first checks that both fields are filled, then starts the loader
 * and sends the username, the password and the build's client credentials to the auth service. On
 * success it hides the loader, hands the legacy followed lots to a background call, closes the
 * screen, resets the expired-session message and logs a login event. On failure it shows the
 * server message or a default text. Two other buttons open registration or password reset with
 * slide animations.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradera.dradera.BuildConfig;
import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.analytics.AnalyticsEvent;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements Validator.ValidationListener {

    @AfterViews
    protected void afterViews() {
        // The validator is created after view injection so it can read the @NotEmpty rules on both
        // fields; login() relies on this step having run.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @ViewById(R.id.etUsername)
    @NotEmpty
    EditText etUsername;

    @ViewById(R.id.etPassword)
    @NotEmpty
    EditText etPassword;

    @Bean
    AuthService mAuthService;

    @Bean
    LotService lotService;

    Validator validator;

    @Click(R.id.btnLogin)
    void login() {
        validator.validate();
    }

    @Click(R.id.btnBack)
    void back() {
        finish();
    }

    @Click(R.id.btnRegisterIntent)
    void register() {
        // RegisterActivity_ is the generated subclass of the annotated activity, so its intent
        // builder is used instead of the plain class.
        Intent intent = RegisterActivity_.intent(this).get();
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_in, R.anim.left_out);
        startActivity(intent, options.toBundle());
    }

    @Click(R.id.textViewBtnForgotPasswordIntent)
    void forgot_password() {
        Intent intent = ForgotPasswordActivity_.intent(this).get();
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_in, R.anim.right_out);
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onValidationSucceeded() {
        // The loader appears before the request is sent, and both callbacks stop it.
        startLoading();

        LoginRequest loginRequest = new LoginRequest(etUsername.getText().toString(), etPassword.getText().toString(), BuildConfig.CLIENT_ID, BuildConfig.CLIENT_SECRET);
        mAuthService.login(loginRequest, new FetchObjectErrorListener<List<LoginResponse>>() {
            @Override
            public void done(List<LoginResponse> object) {
                stopLoading();
                // The sync runs on a background thread through @Background, so finish() does not
                // wait for it; the lotService field is passed in explicitly.
                sendLegacyFollowedLots(lotService);
                finish();
                mAuthService.expiredMessageReset();
                mAnalyticsManager.trackEvent(AnalyticsEvent.LOGIN);
            }

            @Override
            public void error(String message) {
                stopLoading();
                // A null or empty message falls back to the login_failed string, so the user never
                // sees an empty dialog.
                if (message != null && !message.equals(""))
                    showError(message);
                else
                    showError(getString(R.string.login_failed));
            }
        });
    }

    @Background
    void sendLegacyFollowedLots(LotService lotService) {
        lotService.sendLegacyFollowedLots();
    }

    void showError(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                }).show();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Only EditText views can show inline errors; both validated fields here are
            // EditTexts, so each of their errors is displayed.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.LOGIN;
    }
}
