/*
 * Collects a new user's name, address, gender and country, checks the required fields, and sends
 * them to the auth service; after that it asks for a registration confirmation mail. The email and
 * phone come in as intent extras. The country is picked on a separate screen, and its returned key
 * is looked up in the country service's list; only a key found there goes into countryCode for the
 * request. A failed registration shows an error and keeps the screen open, while either outcome of
 * the mail request ends in a dialog that closes it.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dradera.dradera.Data.API.Requests.RegisterNAWRequest;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.CountryService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.KeyboardUtils;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The Validator calls the two listener methods back from validator.validate().
 */
@EActivity(R.layout.activity_register_naw)
public class RegisterNawActivity extends BaseActivity implements Validator.ValidationListener {

    @NotEmpty
    @ViewById(R.id.etName)
    EditText etName;
    @NotEmpty
    @ViewById(R.id.etLastName)
    EditText etLastName;
    @NotEmpty
    @ViewById(R.id.etAddress)
    EditText etAddress;
    @NotEmpty
    @ViewById(R.id.etPostal)
    EditText etPostal;
    @NotEmpty
    @ViewById(R.id.etCity)
    EditText etCity;
    /**
     * The country field is also required, so setCountry must have filled it from the picker before
     * saving succeeds.
     */
    @NotEmpty
    @ViewById(R.id.etCountry)
    EditText etCountry;
    /**
     * Gender is not validated; with nothing checked the request is sent without a gender.
     */
    @ViewById(R.id.rgGender)
    RadioGroup rgGender;
    @ViewById(R.id.btnSave)
    Button btnSave;

    /**
     * Read from the intent extras; passed to the request unchanged.
     */
    @Extra("email")
    String email;
    @Extra("phone")
    String phone;

    /**
     * Created in afterViews, so save() relies on afterViews having run first.
     */
    Validator validator;

    @Bean
    AuthService mAuthservice;
    @Bean
    CountryService countryService;

    /**
     * Lets onActivityResult tell the country picker's result apart from others.
     */
    private static final int REQUEST_CODE_COUNTRY_SELECTION  = 1;

    /**
     * Stays "" until getCountryCode finds a returned key in the country list; a later unknown key
     * keeps the previous value.
     */
    private String countryCode = "";

    @AfterViews
    protected void afterViews() {
        // Save is hidden while the soft keyboard is shown and restored when it closes; the null
        // checks cover a callback before the button is bound.
        KeyboardUtils.addKeyboardToggleListener(this, isVisible -> {
            if (isVisible) {
                if (btnSave != null) {
                    btnSave.setVisibility(View.GONE);
                }
            } else {
                if (btnSave != null) {
                    btnSave.setVisibility(View.VISIBLE);
                }
            }
        });

        // The Validator reads the annotated fields of this activity and reports results to this
        // listener.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any result with a "countrySelectionKey" extra is used; a
        // result with null data leaves the country as it was.
        if (requestCode == REQUEST_CODE_COUNTRY_SELECTION) {
            if (data != null) {
                getCountryCode(data.getStringExtra("countrySelectionKey"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Click(R.id.btnSave)
    void save() {
        // Runs every @NotEmpty rule, then calls onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // The loader stays on until the first error or the outcome of the confirmation mail.
        startLoading();
        RegisterNAWRequest request = new RegisterNAWRequest();
        request.setEmail(email);
        request.setLanguage("nl");
        request.setFirstName(etName.getText().toString());
        request.setLastName(etLastName.getText().toString());
        // rbMale gives "m", rbFemale gives "f"; any other id, including none checked, leaves
        // gender unset.
        if (rgGender.getCheckedRadioButtonId() == R.id.rbMale) {
            request.setGender("m");
        } else if (rgGender.getCheckedRadioButtonId() == R.id.rbFemale) {
            request.setGender("f");
        }
        request.setAddress(etAddress.getText().toString());
        request.setZipCode(etPostal.getText().toString());
        request.setCity(etCity.getText().toString());
        // Sends the stored key, not the country name shown in etCountry.
        request.setCountry(countryCode);
        request.setPhone(phone);

        mAuthservice.registerNAW(request, new FetchObjectErrorListener<RegisterResponse>() {
            @Override
            public void error(String error) {
                stopLoading();
                showError(error);
            }

            @Override
            public void done(RegisterResponse object) {
                // Only requested once registration succeeded; a failure here still counts as
                // registered, so showDone(false) is shown rather than an error.
                mAuthservice.sendRegistrationConfirmation(request.getEmail(), new FetchObjectErrorListener<RegisterResponse>() {
                    @Override
                    public void error(String error) {
                        stopLoading();
                        showDone(false);
                    }

                    @Override
                    public void done(RegisterResponse object) {
                        stopLoading();
                        showDone(true);
                    }
                });
            }
        });
    }

    /**
     * Both dialogs differ only in title, and their OK button closes the screen with the slide-out
     * animation.
     */
    @UiThread
    void showDone(boolean mailSent) {
        if (mailSent) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.register_done))
                    .setIcon(R.drawable.icon_mail)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    })
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.register_done_mail_not_sent))
                    .setIcon(R.drawable.icon_mail)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    })
                    .show();
        }
    }

    @UiThread
    void showError(String error) {
        // OK only dismisses the dialog, so the user can correct the fields and save again.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.register_failed))
                .setMessage(error)
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Called from the country service callback; skips quietly when etCountry is not bound.
     */
    @UiThread
    void setCountry(String country) {
        if (etCountry != null) {
            etCountry.setText(country);
        }
    }

    @UiThread
    void setCountryError(String error) {
        if (etCountry != null) {
            etCountry.setError(error);
        }
    }

    /**
     * Only EditText views show the collated message; errors on other views are ignored.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    @Click(R.id.tvBack)
    void back() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Click(R.id.clCountry)
    void selectCountry() {
        startActivityForResult(CountrySelectionActivity_.intent(this).get(), REQUEST_CODE_COUNTRY_SELECTION, ActivityOptions.makeCustomAnimation(getApplicationContext(),
                R.anim.bottom_in, R.anim.nothing).toBundle());
    }

    /**
     * Clicks on the country field open the same picker as the surrounding row.
     */
    @Click(R.id.etCountry)
    void selectCountryProxy() {
        selectCountry();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.REGISTER_DETAILS;
    }

    /**
     * A null or empty key does nothing. If the map holds key k with name n, n is shown and
     * countryCode becomes k; if k is absent, an error is set on the field and countryCode keeps
     * its old value.
     */
    private void getCountryCode(String countryKey) {
        if (countryKey != null && !countryKey.equals("")) {

            countryService.getCountries(new FetchObjectListener<LinkedHashMap<String, String>>() {
                @Override
                public void done(LinkedHashMap<String, String> object) {
                    String country = object.get(countryKey);
                    if (country != null) {
                        setCountry(country);
                        countryCode = countryKey;
                    } else {
                        setCountryError(getString(R.string.country_selection_key_error));
                    }
                }

                @Override
                public void error() {
                    setCountryError(getString(R.string.country_selection_error));
                }
            });
        }
    }
}
