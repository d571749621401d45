/*
 * Fetches, searches and follows auction lots through the remote API and mirrors the followed set
 * in the local DBFlow database, where every stored Lot row counts as followed. Each remote method
 * hands a lambda to the inherited api helper, enqueues a Retrofit call and reports through a
 * FetchObjectListener: done on a usable body, error otherwise. Follow, unfollow and the
 * followed-list fetch read authService.getUserId(). A nonzero id goes to the server and changes
 * local rows only after a 200 status, while zero works on the local tables alone. Lots saved
 * locally are later pushed to the server one by one and then cleared.
 */
package com.dradera.dradera.Data.Services;

import android.accounts.NetworkErrorException;

import com.dradera.dradera.Data.API.Requests.TrackLotRequest;
import com.dradera.dradera.Data.API.Responses.TrackResponse;
import com.dradera.dradera.Data.Database.DradeRaDb;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.Lot_Table;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

import timber.log.Timber;

/**
 * The service class handling all lot-related manipulations and communications
 *
 */
public class LotService extends ApiService {

  /**
   * Must be assigned before followLot, unFollowLot or getFollowedList run, since they read
   * getUserId() from it; LotService_ sets it in init_.
   */
  public AuthService authService;

  public void getLots(int auctionId, int categoryId, final FetchObjectListener<List<Lot>> listener) {
    api(apiCaller -> apiCaller.getLots(auctionId, categoryId)
        .enqueue(new Callback<List<Lot>>() {
          @EverythingIsNonNull
          @Override
          public void onResponse(Call<List<Lot>> call, Response<List<Lot>> response) {
            // A null body and an empty list both go to error, so done is only ever called with at
            // least one lot.
            if (response.body() != null && !response.body().isEmpty())
            {
              listener.done(response.body());
              Timber.i("Lots call succeeded: %s", response.message());
            }
            else
            {
              listener.error();
            }
          }

          @EverythingIsNonNull
          @Override
          public void onFailure(Call<List<Lot>> call, Throwable t) {
            Timber.e(t);
            listener.error();
          }
        })
    );
  }

  /**
   * The single-lot endpoint also answers with a list, and the caller gets that whole list rather
   * than its first element.
   */
  public void getSingleLot(int lotId, final FetchObjectListener<List<Lot>> listener){
    api(apiCaller -> apiCaller.getLotSingle(lotId)
        .enqueue(new Callback<List<Lot>>() {
          @EverythingIsNonNull
          @Override
          public void onResponse(Call<List<Lot>> call, Response<List<Lot>> response) {
            if (response.body() != null && !response.body().isEmpty()){
              listener.done(response.body());
              Timber.i(response.message(), "Single Lot call succeeded");
            }
            else
            {
              listener.error();
            }
          }

          @EverythingIsNonNull
          @Override
          public void onFailure(Call<List<Lot>> call, Throwable t) {
            Timber.e(t);
            listener.error();
          }
        })
    );
  }

  public void searchLots(String searchTerm, final FetchObjectListener<List<Lot>> listener) {
    // The first argument is the fixed string "en"; only the search term comes from the caller.
    api(apiCaller -> apiCaller.searchLots("en", searchTerm)
        .enqueue(new Callback<List<Lot>>() {
          @EverythingIsNonNull
          @Override
          public void onResponse(Call<List<Lot>> call,
                                 Response<List<Lot>> response) {
            if (response.body() != null && !response.body().isEmpty())
            {
              listener.done(response.body());
              Timber.i(response.message(), "Lots searchcall succeeded");
            }
            else
            {
              listener.error();
            }
          }

          @EverythingIsNonNull
          @Override
          public void onFailure(Call<List<Lot>> call, Throwable t) {
            Timber.e(t);
            listener.error();
          }
        })
    );
  }

  /**
   * With a nonzero user id the lot is posted and saved locally only once the response carries
   * statusCode 200. With id 0 it is saved locally and done(null) fires at once on the caller's
   * thread. The listener may be null on both paths.
   */
  public void followLot(Lot lot, FetchObjectListener<TrackResponse> listener) {
    if (authService.getUserId() != 0) {
      api(apiCaller -> apiCaller.postTrackedLot(new TrackLotRequest(lot.getId(), authService.getUserId()))
          .enqueue(new Callback<TrackResponse>() {
              @EverythingIsNonNull
              @Override
              public void onResponse(Call<TrackResponse> call,
                                     Response<TrackResponse> response) {
                if (response.body() != null && response.body().getStatusCode() == 200) {
                  followLotLocal(lot);
                  if (listener != null) listener.done(response.body());
                  Timber.i(response.message(), "Track lot call succeeded");
                } else {
                  // Non-200 statuses and missing bodies are routed into onFailure, so every
                  // failure shares one logging and listener.error path; the message is empty when
                  // there is no body to read a reason phrase from.
                  onFailure(call, new NetworkErrorException(response.body() != null ?
                      response.body().getReasonPhrase() : ""));
                }
              }

              @EverythingIsNonNull
              @Override
              public void onFailure(Call<TrackResponse> call, Throwable t) {
                Timber.e(t, "Track lot failed");
                if (listener != null) listener.error();
              }
            })
      );
    }
    else {
      this.followLotLocal(lot);
      if (listener != null) listener.done(null);
    }
  }

  /**
   * Runs the same steps as followLotLocal: the two default-setting calls run before save, inside
   * one database transaction.
   */
  public void updateLot(Lot model) {
    FlowManager.getDatabase(DradeRaDb.class).executeTransaction(dbWrapper -> {
      model.setDefaultTitle();
      model.setDefaultDescription();
      model.save();
    });
  }

  /**
   * Mirrors followLot, but the listener is called with no null check on both paths, so callers
   * must pass one. With id 0 the row is deleted locally and done(null) fires synchronously.
   */
  public void unFollowLot(Lot lot, FetchObjectListener<TrackResponse> listener) {
      if (authService.getUserId() != 0) {
        api(apiCaller -> apiCaller.deleteTrackedLot(lot.getId(), authService.getUserId())
                  .enqueue(new Callback<TrackResponse>() {
                    @EverythingIsNonNull
                    @Override
                    public void onResponse(Call<TrackResponse> call, Response<TrackResponse> response) {
                      if (response.body() != null && response.body().getStatusCode() == 200) {
                        unFollowLotLocally(lot);
                        listener.done(response.body());
                        Timber.i(response.message(), "Un-Track lot call succeeded");
                      } else {
                        onFailure(call, new NetworkErrorException(response.body() != null ?
                                response.body().getReasonPhrase() : ""));
                      }
                    }

                    @EverythingIsNonNull
                    @Override
                    public void onFailure(Call<TrackResponse> call, Throwable t) {
                      Timber.e(t, "Un-Track lot failed");
                      listener.error();
                    }
                  })
        );
      } else {
        unFollowLotLocally(lot);
        listener.done(null);
      }
  }

  public void getFollowedList(FetchObjectListener<List<Lot>> listener) {
    if (authService.getUserId() != 0) {
      api(apiCaller -> apiCaller.getTrackedLots(authService.getUserId())
          .enqueue(new Callback<List<Lot>>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<List<Lot>> call,
                                   Response<List<Lot>> response) {
              // An empty remote list counts as a failure, so local rows stay untouched and error
              // is reported instead of wiping the stored lots.
              if (response.body() != null && !response.body().isEmpty()) {
                // Clearing first also deletes every Auction row, not only Lot rows, before the
                // remote lots are saved one by one.
                clearFollowedLots();
                // Replace the locally stored followed lots with the remote list
                for (Lot lot : response.body()) {
                  followLotLocal(lot);
                }
                listener.done(response.body());
                Timber.i(response.message(), "Un-Track lot call succeeded");
              }
              else {
                onFailure(call, new NetworkErrorException());
              }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<List<Lot>> call, Throwable t) {
              Timber.e(t, "Un-Track lot failed");
              listener.error();
            }
          })
      );
    }
    else {
      // Without a user id the answer comes straight from the local table, before this method
      // returns.
      listener.done(getLocallyStoredTrackedLots());
    }
  }

  public List<Lot> getLocallyStoredTrackedLots() {
      // No filter is applied: each stored Lot row is returned as a tracked lot.
      return SQLite.select().from(Lot.class).queryList();
  }

  public boolean isLotFollowed(Lot lot) {
      // Matches by id alone, so a lot counts as followed if any row with its id exists, whatever
      // its other fields hold.
      return SQLite.select()
              .from(Lot.class)
              .where(Lot_Table.id.eq(lot.getId()))
              .querySingle() != null;
  }

  /**
   * Every locally stored lot is pushed through followLot, one at a time. When the list runs out,
   * the local Lot and Auction tables are cleared. A lot that fails stops the round and leaves the
   * local lots stored, so a later round sends them again.
   */
  public void sendLegacyFollowedLots() {
      List<Lot> followedLots = getLocallyStoredTrackedLots();
      if (!followedLots.isEmpty())
        followLegacyLotsRecursively(followedLots);
  }

  public void clearFollowedLots() {
    // Both tables are emptied, so stored Auction rows go along with the lots.
    SQLite.delete().from(Lot.class).execute();
    SQLite.delete().from(Auction.class).execute();
  }

  private void followLotLocal(Lot model) {
    FlowManager.getDatabase(DradeRaDb.class).executeTransaction(dbWrapper -> {
      model.setDefaultTitle();
      model.setDefaultDescription();
      model.save();
    });
  }

  /**
   * Deletes the row matching the model inside a transaction; it is final and package-private,
   * unlike the private save helper.
   */
  final void unFollowLotLocally(Lot model) {
      FlowManager.getDatabase(DradeRaDb.class).executeTransaction(dbWrapper -> model.delete());
  }

  private void followLegacyLotsRecursively(List<Lot> legacyLots) {
    // Reaching an empty list is the only way the tables get cleared, so an error partway through
    // leaves every lot, sent or not, still stored.
    if (legacyLots.isEmpty()) {
      clearFollowedLots();
      return;
    }
    // remove(0) shrinks the same list at each step. For example, three lots give three followLot
    // calls, each started from the previous done, and then the clear. With user id 0, followLot
    // finishes synchronously, so the whole chain runs within this call and still ends by clearing.
    followLot(legacyLots.remove(0), new FetchObjectListener<TrackResponse>() {
      @Override
      public void done(TrackResponse object) {
        followLegacyLotsRecursively(legacyLots);
      }

      @Override
      public void error() {
      }
    });
  }
}
