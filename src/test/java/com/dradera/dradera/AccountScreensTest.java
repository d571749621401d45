/*
 * Drives the account screens in Robolectric through the Screens helpers, which start activities,
 * type, click and wait on conditions. Each test checks what a user would see: field errors, alert
 * dialogs, screens that finish and intents that get started. Registration passes through three
 * activities. The mail step opens the details step, and the details step starts the country picker
 * for a result, which the test hands back by hand. The last two tests stay inside the menu
 * activity and switch its bottom tabs; the profile tab shows a login panel until a member is
 * signed in.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static com.dradera.dradera.Screens.awaitText;
import static com.dradera.dradera.Screens.click;
import static com.dradera.dradera.Screens.start;
import static com.dradera.dradera.Screens.startNext;
import static com.dradera.dradera.Screens.texts;
import static com.dradera.dradera.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dradera.dradera.Controllers.Activities.CountrySelectionActivity_;
import com.dradera.dradera.Controllers.Activities.ForgotPasswordActivity_;
import com.dradera.dradera.Controllers.Activities.LoginActivity_;
import com.dradera.dradera.Controllers.Activities.RegisterActivity_;
import com.dradera.dradera.Controllers.Activities.RegisterNawActivity_;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Login, registration in two steps with the country picker, forgot password, and the more and
 * profile tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void loginRejectsEmptyFieldsAndWrongPasswordsThenSignsIn() throws Exception {
        // Both errors are asserted right after the click with no wait, so empty fields are flagged
        // on the click itself.
        Activity login = start(LoginActivity_.class);
        click(login, R.id.btnLogin);
        assertNotNull(((EditText) login.findViewById(R.id.etUsername)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());

        // This sign-in fails, and the screen answers with an alert dialog. isFinishing staying
        // false is what separates this outcome from a successful sign-in.
        type(login, R.id.etUsername, "jan.devries@example.com");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        await("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(login.isFinishing());

        // Only the password is typed again; the username from the failed attempt is still in its
        // field. A screen that finishes counts as signed in.
        type(login, R.id.etPassword, "Wijn2024!");
        click(login, R.id.btnLogin);
        await("the login screen to close", login::isFinishing);
    }

    @Test
    public void registrationTakesMailAndPasswordThenTheDetailsWithAPickedCountry() throws Exception {
        Activity register = start(RegisterActivity_.class);
        // Pressing register on an empty form must first put an error on the mail field.
        click(register, R.id.btnRegister);
        assertNotNull(((EditText) register.findViewById(R.id.etMail)).getError());
        // nanoTime makes each run's mail new to the server, which rejects an address that is
        // already registered.
        String mail = "new" + System.nanoTime() + "@example.com";
        type(register, R.id.etMail, mail);
        type(register, R.id.etPassword, "Secret#1");
        type(register, R.id.etPhone, "+3212345678");
        click(register, R.id.btnRegister);

        // The register click must have opened the details step as the next started activity.
        Activity details = startNext();
        assertTrue(details instanceof RegisterNawActivity_);
        click(details, R.id.clCountry);
        // The picker is started for a result. Its request intent is kept so that receiveResult
        // below can answer that same request.
        Intent pick = shadowOf(details).peekNextStartedActivityForResult().intent;
        Activity countries = startNext();
        assertTrue(countries instanceof CountrySelectionActivity_);
        // Waiting for one known country makes sure the list has loaded before it is filtered.
        awaitText(countries, "Netherlands");
        // The appcompat search button opens the search view. Its text field then takes "belg",
        // which must leave exactly one row.
        click(countries, androidx.appcompat.R.id.search_button);
        ((EditText) countries.findViewById(androidx.appcompat.R.id.search_src_text)).setText("belg");
        await("the list filtered", () -> ((RecyclerView) countries.findViewById(R.id.recyclerView)).getChildCount() == 1);
        ((RecyclerView) countries.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping the row finishes the picker at once, without a wait.
        assertTrue(countries.isFinishing());
        // Robolectric does not carry the picker's result back by itself. Its result code and
        // intent are passed to the details screen for the kept request, and the screen then shows
        // the picked country's name.
        shadowOf(details).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        awaitText(details, "Belgium");

        // Every field and a gender are filled in before saving. On success the screen shows a
        // dialog titled with the register_done string.
        type(details, R.id.etName, "Anna");
        type(details, R.id.etLastName, "Peeters");
        type(details, R.id.etAddress, "Meir 1");
        type(details, R.id.etPostal, "2000");
        type(details, R.id.etCity, "Antwerpen");
        click(details, R.id.rbFemale);
        click(details, R.id.btnSave);
        await("the done dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(details.getString(R.string.register_done), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void forgotPasswordChecksTheMailAndReportsTheRequest() throws Exception {
        Activity forgot = start(ForgotPasswordActivity_.class);
        // A value without mail form gets an error straight after the click.
        type(forgot, R.id.etMail, "not a mail");
        click(forgot, R.id.btnConfirm);
        assertNotNull(((EditText) forgot.findViewById(R.id.etMail)).getError());

        type(forgot, R.id.etMail, "emma.smith@example.com");
        click(forgot, R.id.btnConfirm);
        await("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Pressing the answer dialog's positive button is what closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the screen to close", forgot::isFinishing);
    }

    @Test
    public void moreOpensItsLinksAndProfileShowsTheMemberUntilLogout() throws Exception {
        // Tab 3 is the links tab, recognised by its "Privacy statement" entry.
        Activity menu = Screens.menu();
        AHBottomNavigation tabs = menu.findViewById(R.id.bottom_navigation);
        tabs.getViewAtPosition(3).performClick();
        awaitText(menu, "Privacy statement");
        // Tapping clBlock opens the first link as a VIEW intent for its address, the same address
        // that CatalogueServiceTest expects first from the more service.
        click(menu, R.id.clBlock);
        Intent link = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://www.example.com/terms"), link.getData());

        // Tab 4 is the profile tab, which shows clLogin while nobody is signed in.
        tabs.getViewAtPosition(4).performClick();
        await("the login panel", () -> menu.findViewById(R.id.clLogin).isShown());
        // After sign-in the panel shows the member's full name and an address line made of postal
        // code, city and country name.
        Screens.signIn(menu, "emma.smith@example.com", "Claret#77");
        awaitText(menu, "Emma Smith");
        assertTrue(texts(menu).contains("NW1 6XE London United Kingdom"));

        // The edit form counts as loaded once the city field holds the stored city. Saving it
        // unchanged gives a dialog titled with edit_profile_done.
        click(menu, R.id.clEdit);
        await("the form", () -> "London".equals(((EditText) menu.findViewById(R.id.etCity)).getText().toString()));
        click(menu, R.id.btnSave);
        await("the done dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.edit_profile_done), shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the dialog is closed the profile is back. Logout asks for confirmation, and
        // accepting it brings the login panel back.
        awaitText(menu, "Emma Smith");
        click(menu, R.id.tvLogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the login panel", () -> menu.findViewById(R.id.clLogin).isShown());
    }

    @Test
    public void profileStopsLoadingWhenTheMemberCannotBeLoaded() throws Exception {
        // Signed in as a member that the server no longer has.
        Hawk.put("USER_ID", "4242");
        // The menu is started only after the Hawk write, so the screen finds this user id when it
        // opens.
        Activity menu = Screens.menu();
        ((AHBottomNavigation) menu.findViewById(R.id.bottom_navigation)).getViewAtPosition(4).performClick();
        // The logout row stays visible, so the signed-in layout is kept, and the loader must
        // disappear even though the member could not be loaded.
        await("the loader to go", () -> menu.findViewById(R.id.tvLogout).isShown() && !menu.findViewById(R.id.loader).isShown());
    }
}
