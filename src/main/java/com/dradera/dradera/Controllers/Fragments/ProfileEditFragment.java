/*
 * Shows an editable form for one member's profile and sends the changes to the server. The
 * `Member` supplied to the fragment fills the fields. Its country field also holds the chosen
 * country key: `getCountryCode` sets it after a lookup, and `editProfile` reads it back. Choosing
 * a country opens a separate selection screen whose result comes back through `onActivityResult`.
 * Saving builds an `EditProfileRequest` from the non-empty fields and calls `MemberService`. The
 * success or error dialog then returns to the previous screen. A keyboard listener hides the save
 * button while the soft keyboard is shown.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dradera.dradera.Controllers.Activities.CountrySelectionActivity_;
import com.dradera.dradera.Controllers.Activities.MenuActivity;
import com.dradera.dradera.Controllers.Fragments.Interfaces.ProfileItem;
import com.dradera.dradera.Data.API.Requests.EditProfileRequest;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Data.Services.CountryService;
import com.dradera.dradera.Data.Services.MemberService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.KeyboardUtils;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;

import java.util.LinkedHashMap;

public class ProfileEditFragment extends BaseFragment implements ProfileItem {

    /**
     * Request code for the country picker; `onActivityResult` handles only this code itself and
     * passes any other to the superclass.
     */
    private static final int REQUEST_CODE_COUNTRY_SELECTION = 1;

    /**
     * Set from the fragment arguments. `getCountryCode` overwrites its country with the selected
     * key, and `editProfile` requires it to be non-null because it reads the id and country
     * without a check.
     */
    Member member;

    EditText etName;

    EditText etLastName;

    EditText etMail;

    EditText etPhone;

    EditText etAddress;

    EditText etAddressSecond;

    EditText etPostal;

    EditText etCity;

    /**
     * Shows the country's display name, not its key, which is why the key is kept on `member`
     * instead.
     */
    TextView etCountry;

    View clCountry;

    RadioGroup rgGender;

    Button btnSave;

    NestedScrollView nsvMain;

    MemberService memberService;

    CountryService countryService;


    /**
     * While the keyboard is visible the save button is gone. When the keyboard hides, the button
     * returns and the form scrolls back to the top. The form is filled only when a member was
     * supplied.
     */
    protected void afterviews() {
        KeyboardUtils.addKeyboardToggleListener(getActivity(), isVisible -> {
            if (isVisible) {
                if (btnSave != null) {
                    btnSave.setVisibility(View.GONE);
                }
            } else {
                if (btnSave != null) {
                    btnSave.setVisibility(View.VISIBLE);
                }
                updateScrollToTop();
            }
        });
        if (member != null) {
            loadMember(member);
        }
    }

    void back() {
        getActivity().onBackPressed();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `resultCode` is not checked. A null intent leaves the country as it was; otherwise the
        // returned key is resolved and stored by `getCountryCode`.
        if (requestCode == REQUEST_CODE_COUNTRY_SELECTION) {
            if (data != null) {
                getCountryCode(data.getStringExtra("countrySelectionKey"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void showMenu() {
        ((MenuActivity) getActivity()).showMenu();
    }

    public void hideMenu() {
        ((MenuActivity) getActivity()).hideMenu();
    }

    protected void updateScrollToTop() {
        if (nsvMain != null) {
            nsvMain.smoothScrollTo(0, 0);
        }
    }

    /**
     * Each text field is set only when the value is non-empty and the view is bound, so empty
     * values leave the field's existing text. The country name arrives later, from an asynchronous
     * lookup.
     */
    void loadMember(Member member) {

        if (member.getFirstName() != null && !member.getFirstName().equals("") && etName != null) {
            etName.setText(member.getFirstName());
        }
        if (member.getLastName() != null && !member.getLastName().equals("") &&  etLastName != null) {
            etLastName.setText(member.getLastName());
        }
        if (member.getEmail() != null && !member.getEmail().equals("") &&  etMail != null) {
            etMail.setText(member.getEmail());
        }
        if (member.getPhone() != null && !member.getPhone().equals("") &&  etPhone != null) {
            etPhone.setText(member.getPhone());
        }
        if (member.getAddress() != null && !member.getAddress().equals("") &&  etAddress != null) {
            etAddress.setText(member.getAddress());
        }
        if (member.getAddressSecond() != null && !member.getAddressSecond().equals("") &&  etAddressSecond != null) {
            etAddressSecond.setText(member.getAddressSecond());
        }
        if (member.getZipCode() != null && !member.getZipCode().equals("") &&  etPostal != null) {
            etPostal.setText(member.getZipCode());
        }
        if (member.getCity() != null && !member.getCity().equals("") &&  etCity != null) {
            etCity.setText(member.getCity());
        }

        getCountryCode(member.getCountry());

        // "m", "onbekend", "man" and "male" check `rbMale`. Any other non-empty value, for example
        // "f", checks `rbFemale`. A null or empty gender leaves the group as it was.
        if (member.getGender() != null && !member.getGender().equals("")) {
            if (member.getGender().equals("m") || member.getGender().equals("onbekend") ||
                    member.getGender().equals("man") || member.getGender().equals("male")) {
                rgGender.check(R.id.rbMale);
            } else {
                rgGender.check(R.id.rbFemale);
            }
        }
    }

    /**
     * A null or empty key does nothing. If the key is in the fetched map, its display name is
     * shown and the key is stored on `member`. If it is missing, both are cleared to "". If the
     * fetch fails, nothing changes.
     */
    private void getCountryCode(String countryKey) {
        if (countryKey != null && !countryKey.equals("")) {
            countryService.getCountries(new FetchObjectListener<LinkedHashMap<String, String>>() {
                @Override
                public void done(LinkedHashMap<String, String> object) {
                    String country = object.get(countryKey);
                    if (country != null) {
                        setCountry(country);
                        member.setCountry(countryKey);
                    } else {
                        member.setCountry("");
                        setCountry("");
                    }
                }

                @Override
                public void error() {

                }
            });
        }
    }

    void setCountry(String country) {
        if (etCountry != null) {
            etCountry.setText(country);
        }
    }

    void selectCountry() {
        startActivityForResult(CountrySelectionActivity_.intent(this).get(), REQUEST_CODE_COUNTRY_SELECTION,
                ActivityOptions.makeCustomAnimation(requireContext().getApplicationContext(), R.anim.bottom_in, R.anim.nothing).toBundle());
    }

    /**
     * Fields left empty are not set on the request at all, rather than being sent as empty
     * strings.
     */
    void editProfile() {

        EditProfileRequest data = new EditProfileRequest();
        data.setId(member.getId());

        if (etName != null && etName.getText() != null && !etName.getText().toString().equals("")) {
            data.setFirstName(etName.getText().toString());
        }
        if (etLastName != null && etLastName.getText() != null && !etLastName.getText().toString().equals("")) {
            data.setLastName(etLastName.getText().toString());
        }
        if (etMail != null && etMail.getText() != null && !etMail.getText().toString().equals("")) {
            data.setEmail(etMail.getText().toString());
        }
        if (etPhone != null && etPhone.getText() != null && !etPhone.getText().toString().equals("")) {
            data.setPhone(etPhone.getText().toString());
        }
        if (etAddress != null && etAddress.getText() != null && !etAddress.getText().toString().equals("")) {
            data.setAddress(etAddress.getText().toString());
        }
        if (etAddressSecond != null && etAddressSecond.getText() != null && !etAddressSecond.getText().toString().equals("")) {
            data.setAddressSecond(etAddressSecond.getText().toString());
        }
        if (etPostal != null && etPostal.getText() != null && !etPostal.getText().toString().equals("")) {
            data.setZipCode(etPostal.getText().toString());
        }
        if (etCity != null && etCity.getText() != null && !etCity.getText().toString().equals("")) {
            data.setCity(etCity.getText().toString());
        }
        // The country comes from `member`, not from `etCountry`, because the view holds the
        // display name and the request needs the key.
        if (member.getCountry() != null) {
            data.setCountry(member.getCountry());
        }
        // Any state other than `rbMale` checked, including no selection, sends "f".
        if (rgGender != null) {
            if (rgGender.getCheckedRadioButtonId() == R.id.rbMale) {
                data.setGender("m");
            } else {
                data.setGender("f");
            }
        }

        // The loading indicator started here is stopped by both `showDone` and `showError`.
        startLoading();
        memberService.editProfile(data, new FetchObjectErrorListener<RegisterResponse>() {
            @Override
            public void done(RegisterResponse object) {
                showDone();
            }

            @Override
            public void error(String error) {
                showError(error);
            }
        });
    }

    /**
     * Confirming the success dialog leaves the edit screen through the activity's back handling.
     */
    void showDone() {

        stopLoading();
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.edit_profile_done))
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    getActivity().onBackPressed();
                })
                .show();
    }

    /**
     * The error dialog also navigates back on OK, so the user's unsaved edits are discarded after
     * a failed save.
     */
    void showError(String error) {

        stopLoading();
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.edit_profile_error))
                .setMessage(error)
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    getActivity().onBackPressed();
                })
                .show();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.EDIT_PROFILE;
    }
}
