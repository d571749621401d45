/*
 * Builds a new RestClient on each client() call: a fresh OkHttpClient with 60-second connect and
 * read timeouts, the JSON interceptor and, unless isAuth is true, a bearer AuthInterceptor. isAuth
 * also picks the base URL: the login host for token calls and the service host for everything
 * else.
 */
package com.dradera.dradera.Data.API;

import com.dradera.dradera.Data.API.Interceptor.AuthInterceptor;
import com.dradera.dradera.Data.API.Interceptor.JsonInterceptor;
import com.dradera.dradera.Data.Services.ApiService;
import com.dradera.dradera.Utils.DradeRaApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RestHelper {

    DradeRaApplication mApp;

    private String mAccessToken;

    public RestHelper() {

    }

    public RestHelper setAccessToken(String apiToken) {
        this.mAccessToken = apiToken;

        return this;
    }

    /**
     * The no-argument form targets the service host with the bearer header attached.
     */
    public RestClient client() { return client(false); }

    public RestClient client(boolean isAuth) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        // Add the json interceptor
        okHttpClientBuilder.interceptors().add(new JsonInterceptor());

        // Add token authorisation except when we want to retrieve a new token
        if (isAuth != true) {
            // The token is read once here, so the returned client keeps sending this value even if
            // ApiService later holds a new one.
            String accessToken = ApiService.getAccessToken();

            okHttpClientBuilder.interceptors().add(new AuthInterceptor(accessToken, true));
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(isAuth ? "https://login.example/" : "https://service.example")
                .client(okHttpClientBuilder.build())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();

        return retrofit.create(RestClient.class);
    }


}
