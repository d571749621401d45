/*
 * Adapts Retrofit's Callback so subclasses get a decoded body through onSuccess and every failed
 * HTTP status through onFailure. A non-2xx error body is parsed with Jackson into AEError and
 * wrapped in AEThrowable. A parse exception is passed on as it is, and a missing error body gives
 * an AEThrowable with no error.
 */
package com.dradera.dradera.Data.API;

import android.content.Context;

import com.dradera.dradera.Data.API.Responses.AEError;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AECallback<T> implements Callback<T> {

    public static final String INVALID_TOKEN = "INVALID_TOKEN";

    private Context mContext;

    private Context getContext()
    {
        return mContext;
    }

    public AECallback(Context context) {
        mContext = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        if (response.isSuccessful())
        {
            onSuccess(call, response.body());
        }
        else
        {
            if (response.errorBody() != null)
            {
                try {
                    AEError error = new ObjectMapper().readValue(response.errorBody().string(), AEError.class);

                    if (error != null) {
                        onFailure(call, new AEThrowable(error));
                        return;
                    }
                }
                catch (Exception ex)
                {
                    onFailure(call, ex);
                    return;
                }
            }

            // Reached when there is no error body or Jackson returned null, so getError() on this
            // throwable returns null.
            onFailure(call, new AEThrowable());
        }
    }

    protected abstract void onSuccess(Call<T> call, T result);
}
