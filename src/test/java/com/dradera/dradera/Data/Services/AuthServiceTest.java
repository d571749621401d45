/*
 * Calls AuthService and MemberService as the screens do. Each call reports to a Result that the
 * test blocks on. get() demands success, while await() accepts either outcome so that the error
 * message or the failed flag can be read. Registration takes three calls: mail and password, then
 * the NAW details, then the confirmation mail. One test swaps the services' RestHelper so that the
 * service host returns a fixed body, and it restores both helpers in finally.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradera.dradera.BuildConfig;
import com.dradera.dradera.Data.API.RestClient;
import com.dradera.dradera.Data.API.RestHelper;
import com.dradera.dradera.Data.API.Requests.EditProfileRequest;
import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Requests.RegisterNAWRequest;
import com.dradera.dradera.Data.API.Requests.RegisterRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.R;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/** Sign-in, registration, profile and password recovery through AuthService and MemberService. */
public class AuthServiceTest extends BackendTest {

    @Test
    public void loginStoresTokenAndUserIdAndRegistersTheDeviceToken() {
        // Login is run while the log is watched, so the test also waits for the follow-up
        // device-token update, which shows up only as a log line.
        runAndAwaitLog("Successfully updated token", () -> {
            // login returns the user id that the service stored after sign-in; this account's id
            // is 1002.
            assertEquals(1002, login("emma.smith@example.com", "Claret#77"));
            assertTrue(auth().getBearerToken().length() > 0);
        });
    }

    @Test
    public void wrongPasswordGivesTheServersErrorText() {
        // await is used instead of get because this call is expected to fail.
        Result<List<LoginResponse>> result = new Result<>();
        auth().login(new LoginRequest("emma.smith@example.com", "wrong", BuildConfig.CLIENT_ID,
                BuildConfig.CLIENT_SECRET), result);

        // The server's error text reaches the listener as it is. After a failed login no bearer
        // token is in Hawk and the stored user id is 0.
        assertEquals("The e-mail address or password is incorrect", result.await().message);
        assertNull(Hawk.get("BEARER_TOKEN"));
        assertEquals(0, auth().getUserId());
    }

    @Test
    public void registrationWithNawDetailsSendsTheConfirmationMail() {
        String email = uniqueEmail();
        // The account is created first, so registering the same mail again must fail with the
        // duplicate message.
        register(email);

        RegisterRequest again = new RegisterRequest();
        again.setEmail(email);
        again.setPassword(PASSWORD);
        Result<RegisterResponse> duplicate = new Result<>();
        auth().register(again, duplicate);
        assertEquals("This e-mail address is already registered", duplicate.await().message);

        // The NAW step sends the personal details for the mail registered above and must answer
        // with status 200.
        RegisterNAWRequest naw = new RegisterNAWRequest();
        naw.setEmail(email);
        naw.setLanguage("nl");
        naw.setFirstName("Sanne");
        naw.setLastName("Jansen");
        naw.setGender("f");
        naw.setAddress("Dorpsstraat 1");
        naw.setZipCode("1234 AB");
        naw.setCity("Zwolle");
        naw.setCountry("NL");
        naw.setPhone("0612345678");
        Result<RegisterResponse> registered = new Result<>();
        auth().registerNAW(naw, registered);
        assertEquals(200, registered.get().getStatusCode());

        Result<RegisterResponse> mail = new Result<>();
        // The confirmation mail is requested for the same address as the NAW details.
        auth().sendRegistrationConfirmation(naw.getEmail(), mail);
        assertEquals(200, mail.get().getStatusCode());
    }

    @Test
    public void profileEditShowsInTheMemberProfile() {
        String email = uniqueEmail();
        register(email);
        // A fresh account and its login give the user id that the edit request targets.
        int userId = login(email, PASSWORD);
        MemberService memberService = MemberService_.getInstance_(context);

        // Only some fields are set. Reading the member afterwards must show them, and a new
        // account has 0 bids.
        EditProfileRequest edit = new EditProfileRequest();
        edit.setId(userId);
        edit.setFirstName("Pieter");
        edit.setLastName("Bakker");
        edit.setCity("Utrecht");
        edit.setCountry("BE");
        Result<RegisterResponse> edited = new Result<>();
        memberService.editProfile(edit, edited);
        assertEquals(200, edited.get().getStatusCode());

        Result<Member> profile = new Result<>();
        memberService.getMember(userId, profile);
        Member member = profile.get();
        assertEquals(email, member.getEmail());
        assertEquals("Pieter", member.getFirstName());
        assertEquals("Utrecht", member.getCity());
        assertEquals("BE", member.getCountry());
        assertEquals(0, member.getTotalBids());
    }

    @Test
    public void aBodyWithAnotherStatusCodeIsReportedAsAnError() {
        MemberService memberService = MemberService_.getInstance_(context);
        RestHelper memberRest = memberService.mRest;
        RestHelper authRest = auth().mRest;
        // The auth client (isAuth true) stays the real one, so token requests still work. Every
        // other call gets HTTP 200 with a body whose statusCode is 400, so success must be judged
        // by the body's status code and not by HTTP.
        RestHelper rejecting = new RestHelper() {
            @Override
            public RestClient client(boolean isAuth) {
                // The service host answers every call with HTTP 200 and a body that rejects it.
                String body = "{\"statusCode\": 400, \"reasonPhrase\": \"Bad Request\"}";
                // The interceptor builds its response without touching the network, so no request
                // leaves the client.
                OkHttpClient rejected = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder()
                        .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()).build();
                return isAuth ? super.client(true) : new Retrofit.Builder().baseUrl("https://service.example/")
                        .client(rejected).addConverterFactory(JacksonConverterFactory.create()).build()
                        .create(RestClient.class);
            }
        };
        // Both services get the same helper, so both the profile edit and the registration meet
        // the rejecting body.
        memberService.mRest = rejecting;
        auth().mRest = rejecting;
        try {
            Result<RegisterResponse> edited = new Result<>();
            memberService.editProfile(new EditProfileRequest(), edited);
            assertTrue(edited.await().failed);

            Result<RegisterResponse> registered = new Result<>();
            auth().register(new RegisterRequest(), registered);
            assertTrue(registered.await().failed);
        } finally {
            // Putting the original helpers back in finally keeps the replacement from staying on
            // the services when an assertion fails.
            memberService.mRest = memberRest;
            auth().mRest = authRest;
        }
    }

    @Test
    public void passwordRecoveryForKnownAndUnknownEmail() {
        Result<String> known = new Result<>();
        // For a known address the listener gets the app's own forgot_password_succes string; for
        // an unknown one it gets the server's text through the error path.
        auth().forgotPassword("jan.devries@example.com", known);
        assertEquals(context.getString(R.string.forgot_password_succes), known.get());

        Result<String> unknown = new Result<>();
        auth().forgotPassword(uniqueEmail(), unknown);
        assertEquals("There is no account with this e-mail address", unknown.await().message);
    }
}
