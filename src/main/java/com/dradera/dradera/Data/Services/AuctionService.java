/*
 * Fetches the auction list or a single auction through a REST client obtained from api, and
 * reports the result to a FetchObjectListener. Each enqueued call ends in exactly one done or
 * error, whether it fails at the HTTP level, in transport, or with an empty body.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AuctionService extends ApiService {

    public void getAuctions(final FetchObjectListener<List<Auction>> auctionFetchListener) {

        // If the token fetch fails, the call goes out with the stored token and reports its own
        // failure.
        api(restClient -> restClient.getAuctionList().enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, Response<List<Auction>> response) {
                // body() is null on an HTTP error, which is reported through error.
                if (response.body() != null) {
                    auctionFetchListener.done(response.body());
                } else {
                    auctionFetchListener.error();
                }

                // Logged whether or not the body was present.
                Timber.i(response.message(), "AuctionList call succceed");
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                Timber.e(t, "AuctionList call failed");
                auctionFetchListener.error();
            }
        }));
    }

    public void getAuctionsSingle(int auctionId, final FetchObjectListener<Auction> auctionFetchListener) {

        // The endpoint returns a list; only its first element is passed on, and a null or empty
        // list counts as an error.
        api(restClient -> restClient.getAuctionSingle(auctionId).enqueue(new Callback<List<Auction>>() {
            @Override
            public void onResponse(Call<List<Auction>> call, Response<List<Auction>> response) {

                if(response.body()!=null && !response.body().isEmpty()) {
                    auctionFetchListener.done(response.body().get (0));

                    Timber.i(response.message(), "Auction single call succceed");
                }else {
                    auctionFetchListener.error();
                }
            }

            @Override
            public void onFailure(Call<List<Auction>> call, Throwable t) {
                // Transport failures log only the message text before reporting the error.
                Timber.e(t.getMessage());
                auctionFetchListener.error();
            }
        }));
    }
}
