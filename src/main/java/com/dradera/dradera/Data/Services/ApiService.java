/*
 * Obtains an OAuth client-credentials token, caches it, and hands out REST clients that carry it.
 * getClientToken posts the credentials, and a non-null reply is stored in Hawk with an expiry
 * computed from expires_in. api checks that expiry to choose between fetching a fresh token and
 * reusing the stored one, and subclasses call it to get a ready client. Token state lives in Hawk,
 * not in the instance, so every ApiService reads the same stored token.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.API.Requests.OAuthTokenRequest;
import com.dradera.dradera.Data.API.RestClient;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;
import com.orhanobut.hawk.Hawk;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ApiService extends BaseService {

    /**
     * Hawk storage keys; of these, only Authorization and EXPIRE_DATE are read or written in this
     * class.
     */
    class ClientCredentials{
        static final String Authorization = "authorization";
        static final String EXPIRE_DATE = "EXPIRE_DATE";
        static final String SIGNALR_EXPIRE_DATE = "SIGNALR_EXPIRE_DATE";
        static final String BEARER_TOKEN = "BEARER_TOKEN";
        static final String USER_ID = "USER_ID";
        static final String SIGNALR_AUTH = "SIGNALR_AUTH";
        static final String EXPIRED_MESSAGE_SHOWN = "EXPIRED_MESSAGE_SHOWN";
    }

    public static final String ACCESS_TOKEN = "access_token";

    public void getClientToken (OnReadyListener<AuthData> listener) {
        Timber.d("Requesting api client_credentials token...");

        OAuthTokenRequest oAuthTokenRequest = new OAuthTokenRequest("YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                "YOUR_API_SCOPE",
                "client_credentials");

        getRest().client(true).getApiToken(oAuthTokenRequest.getClient_id(),
                oAuthTokenRequest.getClient_secret(),
                oAuthTokenRequest.getScope(),
                oAuthTokenRequest.getGrant_type()).enqueue(new Callback<AuthData>() {
            @Override
            public void onResponse(Call<AuthData> call, Response<AuthData> result) {
                Timber.d("Client_credentials response received");
                // body() is null on an HTTP error; onClientTokenReceived then stores nothing and
                // the listener gets null.
                AuthData authData = result.body();

                onClientTokenReceived(authData);
                listener.done(authData);
            }

            @Override
            public void onFailure(Call<AuthData> call, Throwable t) {
                Timber.e(t, "Client_credentials response failed");
                listener.done(null);
            }
        });

    }

    private void onClientTokenReceived(AuthData authData) {
        if (authData != null) {
            Hawk.put(ClientCredentials.Authorization, authData);
            // Example: expires_in of 3600 stores a date one hour from now.
            Hawk.put(ClientCredentials.EXPIRE_DATE, (expires(authData.getExpiresIn())));
        }
    }

    public static String getAccessToken() {
        AuthData data = Hawk.get(ClientCredentials.Authorization);
        // Empty string when no token has been stored yet.
        return data != null ? data.getAccessToken () : "";
    }

    private RestClient getClient(String value) {
        // Sets the token on the rest helper and builds a client from it.
        return getRest().setAccessToken(value).client ();
    }

    /**
     * Fetches a new token when it is missing or expired. If that fetch yields null, the listener
     * gets a client with the stored token, so the call still runs and reports its own failure.
     */
    protected void api(OnReadyListener<RestClient> listener) {
        if (isExpired(ClientCredentials.EXPIRE_DATE)) {
            getClientToken(authData -> {
                if (authData != null) {
                    RestClient client = getClient(authData.getAccessToken());
                    listener.done(client);
                } else {
                    listener.done(getClient(getAccessToken()));
                }
            });
        } else {
            RestClient client = getClient(getAccessToken());
            listener.done(client);
        }
    }

    /**
     * A missing date counts as expired, so the first call always fetches a token; a date equal to
     * now is not before it and still counts as valid.
     */
    public static boolean isExpired(String key){
        Date expiredDate = Hawk.get(key);
        if(expiredDate== null){
            return true;
        }
        else{
            Date currentDate= new Date();
            return expiredDate.before(currentDate);
        }
    }

    /**
     * Adds expires_in seconds to the current time; a value of 0 gives an expiry of now.
     */
    public static Date expires(int expires_in) {
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.SECOND, expires_in);
        return cal.getTime();
    }
}
