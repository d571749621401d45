/*
 * Handles account calls made through the REST client that api(...) supplies: login, two kinds of
 * registration, the registration confirmation mail and password reset. Each call reports back to a
 * FetchObjectErrorListener through done or error. Session values are kept in Hawk under string
 * keys. A login whose first result has a bearer token stores that token and the user id, and the
 * getters read them back with "" and 0 as defaults. Error bodies are read as JSON and their
 * "error" field is passed on, while an unreadable error body becomes error(""). logout deletes the
 * token and the id, clears followed lots through the injected LotService and removes the messaging
 * token.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Requests.RegisterNAWRequest;
import com.dradera.dradera.Data.API.Requests.RegisterRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.API.Responses.PasswordForgetResponse;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.FirebaseMessagingServiceHelper;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * One shared instance; AuthService_ fills in its fields and moves the network calls onto a
 * background executor.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AuthService extends ApiService {

    /**
     * Set by AuthService_.init_ through LotService_.getInstance_; logout needs it to clear the
     * followed lots.
     */
    @Bean
    LotService lotService;

    public void login(LoginRequest loginRequest, FetchObjectErrorListener<List<LoginResponse>> listener) {
        api(api -> api.login(loginRequest).enqueue(new Callback<List<LoginResponse>>() {
            @Override
            public void onResponse(Call<List<LoginResponse>> call, Response<List<LoginResponse>> response) {
                // Only the first list element is looked at. A null or empty body falls through to
                // the error-body branch, and when there is also no error body the listener is not
                // called at all.
                if (response.body() != null && !response.body().isEmpty()) {

                    // Token and id are saved before done fires, so a listener that calls
                    // getBearerToken or getUserId already sees the new values. A null token skips
                    // the storing and the messaging token update, but done still fires.
                    if (response.body().get(0).getBearerToken() != null) {
                        onBearerTokenReceived(response.body().get(0).getBearerToken());
                        onUserIdReceived(response.body().get(0).getId());
                        FirebaseMessagingServiceHelper.Companion.updateToken();
                    }

                    listener.done(response.body());
                } else if (response.errorBody() != null) {
                    try {
                        String error = response.errorBody().string();
                        JSONObject json = new JSONObject(error);
                        // getString throws JSONException when the body has no "error" key, and
                        // that case ends in error("").
                        String displayError = json.getString("error");
                        listener.error(displayError);
                    }
                    catch (IOException e) {
                        listener.error("");
                        e.printStackTrace();
                    }

                    catch (JSONException e) {
                        listener.error("");
                        e.printStackTrace();
                    }
                }
                // Runs for every response, whether done, error or no callback was given.
                Timber.i(response.message(), "login call succceed");
            }

            @Override
            public void onFailure(Call<List<LoginResponse>> call, Throwable t) {
                // Network failures and failures to convert the body both end in error("").
                Timber.e(t, "login call failed");
                listener.error("");
            }
        }));
    }

    /**
     * The error-body check and the body check are independent. done fires only for a body whose
     * status code is 200; any other code, or no body, without an error body gives error("").
     */
    public void register(RegisterRequest registerRequest, FetchObjectErrorListener<RegisterResponse> listener) {
        api(api -> api.register(registerRequest).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

                // An error body is read here, and the else-branch below then skips its own
                // error(""), so error fires only once per response.
                if (response.errorBody() != null) {
                    try {
                        String error = response.errorBody().string();
                        JSONObject json = new JSONObject(error);
                        String displayError = json.getString("error");
                        listener.error(displayError);
                    }
                    catch (IOException e) {
                        listener.error("");
                        e.printStackTrace();
                    }

                    catch (JSONException e) {
                        listener.error("");
                        e.printStackTrace();
                    }
                }

                if (response.body() != null && response.body().getStatusCode() == 200) {
                    listener.done(response.body());
                    Timber.i(response.message(), "register call succceed");
                } else if (response.errorBody() == null) {
                    listener.error("");
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Timber.e(t, "register call failed");
                listener.error("");
            }
        }));
    }

    /**
     * Handles the response exactly like register, but posts a RegisterNAWRequest through the
     * client's registerNAW call.
     */
    public void registerNAW(RegisterNAWRequest registerRequest, FetchObjectErrorListener<RegisterResponse> listener) {
        api(api -> api.registerNAW(registerRequest).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

                if (response.errorBody() != null) {
                    try {
                        String error = response.errorBody().string();
                        JSONObject json = new JSONObject(error);
                        String displayError = json.getString("error");
                        listener.error(displayError);
                    }
                    catch (IOException e) {
                        listener.error("");
                        e.printStackTrace();
                    }

                    catch (JSONException e) {
                        listener.error("");
                        e.printStackTrace();
                    }
                }

                if (response.body() != null && response.body().getStatusCode() == 200) {
                    listener.done(response.body());
                    Timber.i(response.message(), "register call succceed");
                } else if (response.errorBody() == null) {
                    listener.error("");
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Timber.e(t, "register call failed");
                listener.error("");
            }
        }));
    }

    /**
     * Same flow as register, with only the email sent; done also requires statusCode 200 here.
     */
    public void sendRegistrationConfirmation(String email, FetchObjectErrorListener<RegisterResponse> listener) {
        api(api -> api.sendRegistrationConfirmation(email).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

                if (response.errorBody() != null) {
                    try {
                        String error = response.errorBody().string();
                        JSONObject json = new JSONObject(error);
                        String displayError = json.getString("error");
                        listener.error(displayError);
                    }
                    catch (IOException e) {
                        listener.error("");
                        e.printStackTrace();
                    }

                    catch (JSONException e) {
                        listener.error("");
                        e.printStackTrace();
                    }
                }

                if (response.body() != null && response.body().getStatusCode() == 200) {
                    listener.done(response.body());
                    Timber.i(response.message(), "registermail  call succceed");
                } else if (response.errorBody() == null) {
                    listener.error("");
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Timber.e(t, "register call failed");
                listener.error("");
            }
        }));
    }

    /**
     * Reports the outcome as display text rather than as a response object: the server's "error"
     * text goes through error, and stored success text goes through done.
     */
    public void forgotPassword(String email, FetchObjectErrorListener<String> listener) {
        api(api -> api.passwordForget(email).enqueue(new Callback<PasswordForgetResponse>() {
            @Override
            public void onResponse(Call<PasswordForgetResponse> call, Response<PasswordForgetResponse> response) {
                if (response.errorBody() != null) {
                    try {
                        String error = response.errorBody().string();
                        JSONObject json = new JSONObject(error);
                        String displayError = json.getString("error");
                        listener.error(displayError);
                    }
                    catch (IOException e) {
                        listener.error("");
                        e.printStackTrace();
                    }

                    catch (JSONException e) {
                        listener.error("");
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        // Any other exception while parsing the error body also maps to error("").
                        listener.error("");
                        e.printStackTrace();
                    }
                } else {
                    // Any response without an error body counts as success, even one whose body is
                    // null.
                    listener.done(mContext.getResources().getString(R.string.forgot_password_succes));
                }
            }

            @Override
            public void onFailure(Call<PasswordForgetResponse> call, Throwable t) {
                // A transport failure is still reported through done, carrying the failure text,
                // so the caller shows it like any other message instead of handling error.
                listener.done(mContext.getResources().getString(R.string.forgot_password_failed));
            }
        }));
    }

    /**
     * Stores the whole AuthData and the value that expires returns for its expiresIn; a null
     * argument leaves both keys unchanged.
     */
    private void onSignalRTokenReceived(AuthData signalRAuth) {
        if(signalRAuth != null) {
            Hawk.put("SIGNALR_AUTH", signalRAuth);
            Hawk.put("SIGNALR_EXPIRE_DATE", expires(signalRAuth.getExpiresIn()));
        }
    }

    /**
     * Static, so it can be read without an instance; returns "" when no SignalR auth is stored.
     */
    public static String getSignalRToken() {
        AuthData info = Hawk.get("SIGNALR_AUTH");
        if(info != null)
            return info.getAccessToken();
        return "";
    }

    /**
     * A null token is ignored, so any token saved before stays in place.
     */
    final void onBearerTokenReceived(String bearerToken) {
        if(bearerToken != null) {
            Hawk.put("BEARER_TOKEN", bearerToken);
        }
    }

    public String getBearerToken() {
        String info = Hawk.get("BEARER_TOKEN");
        if(info == null || info.equals(""))
            info = "";

        return info;
    }

    /**
     * Stored as a String. An id of 0 is not saved, which matches the 0 that getUserId returns when
     * nothing is stored.
     */
    final void onUserIdReceived(int userId) {
        if(userId != 0) {
            Hawk.put("USER_ID", String.valueOf(userId));
        }
    }

    public int getUserId() {
        String userId = Hawk.get("USER_ID");
        if(userId != null){
            // Parses the String form that onUserIdReceived wrote.
            return Integer.parseInt(userId);
        }
        return 0;
    }

    /**
     * The flag lives in Hawk, so it outlasts single calls. isExpiredMessageShown reads false until
     * expiredMessageIsShown runs, and this method sets it back to false.
     */
    public void expiredMessageReset(){
        Hawk.put("EXPIRED_MESSAGE_SHOWN", false);
    }

    public void expiredMessageIsShown(){
        Hawk.put("EXPIRED_MESSAGE_SHOWN", true);
    }

    public boolean isExpiredMessageShown(){
        // The null check keeps a missing key from being unboxed, which would throw
        // NullPointerException.
        return Hawk.get("EXPIRED_MESSAGE_SHOWN") != null ? Hawk.get("EXPIRED_MESSAGE_SHOWN") : false;
    }

    /**
     * Only the user id and bearer token keys are deleted, so afterwards getBearerToken returns ""
     * and getUserId returns 0. The SignalR auth and the expired-message flag are left as they are.
     */
    public void logout() {
        Hawk.delete("USER_ID");
        Hawk.delete("BEARER_TOKEN");
        lotService.clearFollowedLots();
        FirebaseMessagingServiceHelper.Companion.removeToken();
    }

}
