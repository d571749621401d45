package com.dradera.dradera.Data.API.Interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON answers. The body keeps its own content type, so the form-encoded token call stays
 * form-encoded.
 */
public class JsonInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Request newRequest = request.newBuilder()
				.header("Accept", "application/json")
				.build();

		return chain.proceed(newRequest);
	}
}
