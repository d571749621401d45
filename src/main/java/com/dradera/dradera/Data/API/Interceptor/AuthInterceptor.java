/*
 * OkHttp interceptor that attaches one fixed access token to each outgoing request, either as a
 * bearer Authorization header or as an access_token query parameter, as chosen in the constructor.
 */
package com.dradera.dradera.Data.API.Interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

	private String mAccessToken;
	private boolean mAsHeader = false;

	public AuthInterceptor(String accessToken, boolean asHeader)
	{
		mAccessToken = accessToken;
		mAsHeader = asHeader;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (mAsHeader)
		{
            // addHeader appends rather than replaces any existing Authorization header; a token of
            // abc gives Bearer abc, and a null token gives Bearer null through String.format.
            Request newRequest = request.newBuilder()
                    .addHeader("Authorization", String.format("Bearer %s", mAccessToken))
                    .build();

            return chain.proceed(newRequest);
		}

		HttpUrl originalHttpUrl = request.url();
		HttpUrl url = originalHttpUrl.newBuilder().addQueryParameter("access_token", mAccessToken).build();
		Request newRequest = request.newBuilder().url(url).build();

		return chain.proceed(newRequest);
	}
}
