/*
 * Displays the logged-in member's profile, or a login panel when no one is logged in. `afterviews`
 * and `onReload` use the same branch. When logged in they hide the panel and fetch the member by
 * the auth user id, then fetch the country list to turn the member's country key into a name.
 * `showMember` fills the labels and remembers the member, which `edit` passes to
 * `ProfileEditFragment`. `logout` confirms with a dialog, clears the session and reloads into the
 * logged-out state. The app version is shown on both the profile and the login panel.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.dradera.dradera.Controllers.Activities.LoginActivity_;
import com.dradera.dradera.Controllers.Activities.MenuActivity;
import com.dradera.dradera.Controllers.Fragments.Interfaces.ProfileItem;
import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.CountryService;
import com.dradera.dradera.Data.Services.MemberService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;

import java.util.LinkedHashMap;

public class ProfileFragment extends BaseFragment implements ProfileItem {

    TextView tvName;

    TextView tvMail;

    TextView tvAdress;

    TextView tvPostalCode;

    TextView tvBids;

    TextView tvWon;

    TextView tvInvoices;

    TextView tvPhone;

    TextView tvAppVersion;

    TextView tvAppVersionLogin;

    /**
     * Login panel: visible when logged out, gone when logged in.
     */
    ConstraintLayout clLogin;

    AuthService mAuthService;

    MemberService mMemberService;

    CountryService countryService;

    /**
     * Set only by `showMember`, so it stays null until a load succeeds; `edit` passes whatever it
     * holds.
     */
    private Member mMember;

    public ProfileFragment() {

    }

    protected void afterviews() {
        // Casts the host, so this fragment requires a `MenuActivity` as its activity.
        if (((MenuActivity) getActivity()).isLoggedIn()) {

            if (clLogin != null && clLogin.getVisibility() != View.GONE) {
                clLogin.setVisibility(View.GONE);
            }

            loadData(mAuthService.getUserId());
        } else {
            if (clLogin != null && clLogin.getVisibility() != View.VISIBLE) {
                clLogin.setVisibility(View.VISIBLE);
            }
        }

        showAppVersion();
    }

    /**
     * The member is loaded first, then the country list. showMember stops the loading indicator,
     * and so does a failed member load.
     */
    private void loadData(int id) {

        startLoading();
        mMemberService.getMember(id, new FetchObjectListener<Member>() {
            @Override
            public void done(Member object) {
                loadCountryData(object);
            }

            @Override
            public void error() {
                stopLoading();
            }
        });
    }

    private void loadCountryData(Member member) {

        countryService.getCountries(new FetchObjectListener<LinkedHashMap<String, String>>() {
            @Override
            public void done(LinkedHashMap<String, String> countryList) {
                // An unknown key yields null, and `showMember` then falls back to showing the raw
                // key.
                showMember(member, countryList.get(member.getCountry()));
            }

            @Override
            public void error() {
                // A failed country fetch still shows the member, just without a country name.
                showMember(member, null);
            }
        });
    }

    void showMember(Member member, String country) {

        stopLoading();
        mMember = member;

        if (tvName != null) {
            // For first name "Ann" and last name "Lee" this gives "Ann Lee"; with no last name it
            // gives "Ann " with a trailing space.
            String name = "";
            if (member.getFirstName() != null) {
                name += member.getFirstName() + " ";
            }
            if (member.getLastName() != null) {
                name += member.getLastName();
            }
            tvName.setText(name);
        }
        if (tvMail != null) {
            if (member.getEmail() != null)
                tvMail.setText(member.getEmail());
        }
        if (tvBids != null) {
            tvBids.setText(String.valueOf(member.getTotalBids()));
        }
        if (tvWon != null) {
            tvWon.setText(String.valueOf(member.getTotalLotsWon()));
        }
        if (tvInvoices != null) {
            tvInvoices.setText(String.valueOf(member.getTotalInvoices()));
        }
        if (tvAdress != null) {
            String address = "";
            if (member.getAddress() != null) {
                address += member.getAddress() + " ";
            }
            if (member.getAddressSecond() != null) {
                address += member.getAddressSecond();
            }
            tvAdress.setText(address);
        }
        if (tvPostalCode != null) {
            // Zip "1000", city "Paris" and country name "France" give "1000 Paris France"; without
            // a name, the stored country key is appended instead.
            String adressData = "";
            if (member.getZipCode() != null) {
                adressData += member.getZipCode() + " ";
            }
            if (member.getCity() != null) {
                adressData += member.getCity() + " ";
            }
            if (country != null) {
                adressData += country;
            } else {
                if (member.getCountry() != null) {
                    adressData += member.getCountry();
                }
            }
            tvPostalCode.setText(adressData);
        }
        if (tvPhone != null) {
            if (member.getPhone() != null)
                tvPhone.setText(member.getPhone());
        }
    }

    void showAppVersion() {
        PackageInfo pinfo = null;
        String version = "";
        try {
            // If the package lookup throws, `version` stays "" and both version labels keep their
            // existing text.
            pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        if (!version.equals("")) {
            // The same text goes to both labels, so the version shows whether the profile or the
            // login panel is visible.
            String appVersionString = getString(R.string.app_version) + " " + version;
            tvAppVersion.setText(appVersionString);
            tvAppVersionLogin.setText(appVersionString);
        }
    }

    public void edit() {
        FragmentManager fm = getFragmentManager();

        if (fm != null) {
            // The fragment is added to the back stack, so the edit screen's back handling returns
            // here.
            ProfileEditFragment pef = ProfileEditFragment_.builder().member(mMember).build();

            fm.beginTransaction().replace(R.id.content_area, pef).addToBackStack(null).commit();
        }
    }

    public void login() {
        LoginActivity_.intent(getActivity()).start();
    }

    public void logout() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.logout_message))
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.logout, (dialog, which) -> {
                    // The service logout and the activity flag must both change before `onReload`,
                    // which reads `isLoggedIn` to show the login panel.
                    mAuthService.logout();
                    ((MenuActivity) getActivity()).setLoggedIn(false);
                    onReload();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void onReload() {
        // Repeats the branch in `afterviews`, so a reload after login or logout switches the panel
        // and refetches the member.
        super.onReload();

        if (((MenuActivity) getActivity()).isLoggedIn()) {
            if (clLogin != null && clLogin.getVisibility() != View.GONE) {
                clLogin.setVisibility(View.GONE);
            }

            loadData(mAuthService.getUserId());
        } else {
            if (clLogin != null && clLogin.getVisibility() != View.VISIBLE) {
                clLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.PROFILE;
    }
}
