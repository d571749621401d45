/*
 * Fetches the list of More items from the API and passes it to a FetchObjectListener, which gets
 * error only when the call itself fails.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.Models.More;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The service class handling all more service manipulations and communications
 *
 */
public class MoreService extends ApiService {

    public void getMore(final FetchObjectListener<List<More>> listener) {
        api(apiCaller -> apiCaller.getMoreList()
                .enqueue(new Callback<List<More>>() {
                    @Override
                    public void onResponse(Call<List<More>> call, Response<List<More>> response) {
                        // Unlike the other services, done receives the body as it is: it may be an
                        // empty list, or null when Retrofit gets a non-2xx response.
                        listener.done(response.body());
                        Timber.i(response.message(), "Morelist call succceed");
                    }

                    @Override
                    public void onFailure(Call<List<More>> call, Throwable t) {
                        Timber.e(t, "Morelist call failed");
                        listener.error();
                    }
                })
        );
    }
}
