/*
 * Shows followed lots and keeps each row live. Each bind asks the row's view model connector for a
 * SignalR connection and routes its events first to updateView, then to the listener given through
 * setSignalRMessageListener. A Handler per holder rewrites the status every second from the view
 * model's remaining time, and the countdownHandlers map lets a rebind or resetHandlers stop old
 * ticks. A marker's background shows the signed-in user's place among the bids: green when first
 * in the list, red when bidding but not first, white otherwise. The forwarding calls use
 * mSignalRMessageListener, so it has to be set before the first event arrives.
 */
package com.dradera.dradera.Controllers.Adapters;

import android.os.Handler;
import android.widget.ImageView;

import com.dradera.dradera.Data.Models.Bid;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Objects.LotFollowViewModel;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Helpers.GlideApp;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FollowAdapter extends BaseAdapter<LotFollowViewModel, BaseViewHolder> {
    /**
     * Supplied at construction and used by updateView to turn the live current bid into display
     * text.
     */
    CurrencyHelper            mCurrencyHelper;
    /**
     * Receives each connection event after this adapter's own handling of it.
     */
    SignalRMessageListener    mSignalRMessageListener;
    /**
     * Zero means no user, which turns off marker colouring in both convert and updateView.
     */
    int                       userId          = 0;
    /**
     * The countdown handler of each holder. A rebind stops the holder's previous one, and
     * resetHandlers stops them all.
     */
    Map<BaseViewHolder, Handler> countdownHandlers = new HashMap<>();

    public FollowAdapter(CurrencyHelper currencyHelper) {
        super(R.layout.item_follow);

        mCurrencyHelper = currencyHelper;

    }

    @Override
    protected void convert(BaseViewHolder helper, LotFollowViewModel vm) {
        // A connection request is made on every bind, each time with a new listener that captures
        // this holder and view model. updateView later checks that the holder still shows that
        // view model.
        vm.getmSignalRConnector().getConnection("https://signalr.auction-api.example/lotr",  new SignalRMessageListener() {
            @Override
            public void message(String key, String value) {
            mSignalRMessageListener.message(key,value);
            }

            @Override
            public void lot(LotSignalR lot) {
                updateView(lot,helper,vm);
                mSignalRMessageListener.lot(lot);
            }

            @Override
            public void preview(PreviewSignalR lot) {
                mSignalRMessageListener.preview(lot);
            }

            @Override
            public void update(LotSignalR lot) {
                    updateView(lot,helper,vm);
                    mSignalRMessageListener.update(lot);
            }

            @Override
            public void done(Object value) {
             // On done, the connector is given this row's lot uId before the outer listener hears
             // of it.
             vm.getmSignalRConnector().initLot(vm.getMlot().getuId());
             mSignalRMessageListener.done(value);
            }

        });

        // Holders are reused, so the bid button, status and highest bid are reset here. The
        // countdown hides the button again once the lot has closed.
        helper.setVisible(R.id.clBidButton, true);
        helper.setText(R.id.tvStatus,"");
        helper.setText(R.id.tvHighestBid,"");
        // The title comes from the lot id and the default title; getLotNameString handles the
        // blank cases.
        helper.setText(R.id.tvName, getLotNameString(vm.getMlot().getLotId(), vm.getMlot().getDefaultTitle()));
        helper.setText(R.id.tvBids, String.valueOf(vm.getMlot().getTotalBids()) + "x");
        ImageView imageView = helper.getView(R.id.ivMainImage);
        if (imageView != null) {
            GlideApp.with(mContext)
                    .load(vm.getMlot().getDefaultImage())
                    .fallback(R.drawable.on_boarding)
                    .error(R.drawable.on_boarding)
                    .into(imageView);
        }

        // Runs at once, then posts itself again every 1000 ms until the holder's next bind or
        // resetHandlers removes its callbacks. An empty remaining time means the lot is closed.
        Handler countdownHandler = new Handler();
        countdownHandler.post(new Runnable() {
            @Override
            public void run() {
                // Remaining time is read from the view model on every tick, so changes that
                // updateView makes to it show up within a second.
                String remainingTime = vm.getRemainingTime();

                if (remainingTime.equals("")) {
                    helper.setText(R.id.tvStatus, mContext.getString(R.string.lot_closed));
                    helper.setVisible(R.id.clBidButton, false);
                } else {
                    helper.setText(R.id.tvStatus, remainingTime);
                }
                countdownHandler.postDelayed(this, 1000);
            }
        });
        // put returns the handler this holder had before. Its callbacks are removed after the new
        // one is posted, which leaves one countdown running per holder.
        Handler previousHandler = countdownHandlers.put(helper, countdownHandler);
        if (previousHandler != null) {
            previousHandler.removeCallbacksAndMessages(null);
        }

        // Example with userId 7: bidders [7, 3] give green, [3, 7] give red, and [3, 5] or no bids
        // give white.
        if(userId != 0){
            if (vm.getMlot().getBids() != null && !vm.getMlot().getBids().isEmpty()) {
                if(userId != vm.getMlot().getBids().get(0).getBidderId()){
                    boolean isContains = false;
                    for (Bid bid : vm.getMlot().getBids()){
                        if(bid.getBidderId() == userId){
                            isContains = true;
                            break;
                        }
                    }
                    if(isContains){
                        helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.red));
                    }
                    else{
                        helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.white));
                    }
                }
                else{
                    helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.green));
                }
            }else {
                helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.white));
            }
        }

        helper.addOnClickListener(R.id.clBlock);
        helper.addOnClickListener(R.id.clBidButton);
    }

    /**
     * Posts its work to the main looper, so views are touched on the main thread whichever thread
     * delivered the event.
     */
    void updateView(LotSignalR lot,BaseViewHolder helper,LotFollowViewModel lotFollowViewModel){
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(() -> {
         // Only events whose id matches this row's lot change the row, and only while the holder
         // still shows this view model: holders are reused for other lots.
         if(getItem(helper.getAdapterPosition()) == lotFollowViewModel && lotFollowViewModel.getMlot().getId() == lot.getId()){
            // A blank incoming title keeps the current name. The lot id part always comes from the
            // view model.
            if (lot.getTitle() != null && !lot.getTitle().equals("")) {
                helper.setText(R.id.tvName,getLotNameString(lotFollowViewModel.getMlot().getLotId(),lot.getTitle()));
            }
            helper.setText(R.id.tvBids, String.valueOf(lot.getTotalBids()) + "x");
             // A current bid of zero or below leaves the highest-bid field as it is, which convert
             // has reset to empty.
             if(lot.getCurrentBid() > 0){
                 helper.setText(R.id.tvHighestBid, mCurrencyHelper.getConvertedValueString(lot.getCurrentBid(), lot.getValuta()));
             }
             // Same colouring rule as in convert, but applied to the bids carried by the event.
             if (userId != 0) {
                 if (lot.getBids() != null && !lot.getBids().isEmpty()) {
                     if (userId != lot.getBids().get(0).getBidderId()) {
                         boolean isContains = false;
                         for (Bid bid : lot.getBids()) {
                             if (bid.getBidderId() == userId) {
                                 isContains = true;
                                 break;
                             }
                         }
                         if (isContains) {
                             helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.red));
                         } else {
                             helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.white));
                         }
                     } else {
                         helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.green));
                     }
                 } else {
                     helper.setBackgroundColor(R.id.tvColor, mContext.getResources().getColor(R.color.white));
                 }
             }

                // The event's end date is stored on the view model, and the countdown reads
                // remaining time from that same view model every second.
                lotFollowViewModel.setEndDate(lot.getEndDate());
        }
        });
    }

    /**
     * Colours already drawn stay until the row is bound again or receives an event.
     */
    public void setUserId(int id) {
        userId = id;
    }

    public void setSignalRMessageListener(SignalRMessageListener signalRMessageListener) {
        mSignalRMessageListener = signalRMessageListener;
    }

    /**
     * Stops every countdown created so far. The map itself is not cleared.
     */
    public void resetHandlers() {
        // Handlers are only stopped and remain as map values. A later bind of the same holder
        // replaces its entry.
        for (Handler countdownHandler : countdownHandlers.values()) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Example: id A12 with name Vase gives "A12 - Vase", and a blank id gives "Vase". A blank name
     * gives an empty string even when the id is set.
     */
    private String getLotNameString(String id, String name) {
        if (name != null && !name.equals("")) {
            if (id != null && !id.equals("")) {
                return String.format(Locale.getDefault(), "%s - %s", id, name);
            } else {
                return name;
            }
        }

        return "";
    }
}
