/*
 * Fills one lot row with its title, lot id, current price converted by the currency helper, bid
 * count, UTC start and end dates shown in the device locale, a status that depends on where now
 * falls between start and end, and an image. While the lot is open, a per-holder CountDownTimer
 * rewrites the status every second with the time left, then shows the closed label when it
 * finishes. Timers are kept in a map by holder, so a later bind of the same holder cancels the old
 * one before deciding whether to start another.
 */
package com.dradera.dradera.Controllers.Adapters;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Helpers.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class LotAdapter extends BaseAdapter<Lot, BaseViewHolder> {

    /**
     * Supplied at construction and used to format each row's current bid with the lot's currency.
     */
    CurrencyHelper mCurrencyHelper;
    /**
     * The running countdown of each holder. Holders are reused, so a rebind cancels it.
     */
    Map<BaseViewHolder, CountDownTimer> countdownTimers = new HashMap<>();

    public LotAdapter(CurrencyHelper currencyHelper) {
        super(R.layout.item_lot);

        mCurrencyHelper = currencyHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, Lot item) {
        // Only the first title entry is shown, and only when it is non-blank. Otherwise the name
        // field keeps its earlier text.
        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            if (item.getTitle().get(0) != null && item.getTitle().get(0).getValue() != null && !item.getTitle().get(0).getValue().equals("")) {
                helper.setText(R.id.tvName, item.getTitle().get(0).getValue());
                helper.itemView.invalidate();
            }
        }

        if (item.getLotId() != null && !item.getLotId().equals("")) {
            helper.setText(R.id.tvId, item.getLotId());
        }

        // The price is written on every bind, so it never shows a previous lot's value.
        helper.setText(R.id.tvPrice, mCurrencyHelper.getConvertedValueString(item.getCurrentBid(), item.getValuta()));

        helper.setText(R.id.tvBids, mContext.getString(R.string.bids_number, String.valueOf(item.getTotalBids())));

        // Timestamps end in a literal Z and are parsed as UTC. They are then formatted with a long
        // date and a short time in the device's first locale, so the shown time is local.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, getCurrentLocale(mContext));

        // A missing or unparseable date leaves its field as it was.
        if (item.getStartDate() != null && !item.getStartDate().equals("")) {
            try {
                helper.setText(R.id.tvStartDate, dateFormatter.format(dateFormat.parse(item.getStartDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (item.getEndDate() != null && !item.getEndDate().equals("")) {
            try {
                helper.setText(R.id.tvEndDate, dateFormatter.format(dateFormat.parse(item.getEndDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The old timer is cancelled before any date check. A row with missing dates therefore
        // never keeps another lot's timer writing into its status.
        CountDownTimer previousTimer = countdownTimers.remove(helper);
        if (previousTimer != null) {
            previousTimer.cancel();
        }

        // startDate and endDate are created just after currentDate, so a date that fails to parse
        // stays at about now. If the start date fails, the end date is not parsed at all.
        Date currentDate = Calendar.getInstance().getTime();
        Date startDate = new Date();
        Date endDate = new Date();
        // The status and countdown need both dates; with either one missing, the status is left
        // untouched.
        if (item.getStartDate() != null && !item.getStartDate().equals("") && item.getEndDate() != null && !item.getEndDate().equals("")) {
            try {
                startDate = dateFormat.parse(item.getStartDate());
                endDate = dateFormat.parse(item.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Example: a start in an hour shows not open yet. A start an hour ago with an end in
            // two days shows open and starts a countdown. An end already past, or a start equal to
            // now to the millisecond, shows closed.
            if (startDate.after(currentDate)) {
                helper.setText(R.id.tvStatus, mContext.getString(R.string.lot_not_open_yet));
            } else if (startDate.before(currentDate) && currentDate.before(endDate)) {
                helper.setText(R.id.tvStatus, mContext.getString(R.string.lot_open));

                // The timer runs for the milliseconds left until the end and ticks every 1000 ms,
                // writing to the holder it captured.
                countdownTimers.put(helper, new CountDownTimer(endDate.getTime() - currentDate.getTime(), 1000) {
                    // A single builder is reused across ticks and emptied at the start of each
                    // one.
                    StringBuilder builder = new StringBuilder();

                    public void onTick(long millisUntilFinished) {
                        builder.setLength(0);

                        // Example: 90,061,000 ms is more than a day, so it shows "1 day" and then
                        // the remaining 3,661,000 ms as 1:01:01. Exactly one day is not greater
                        // and shows as 24:00:00.
                        if (millisUntilFinished > DateUtils.DAY_IN_MILLIS) {
                            long days = millisUntilFinished / DateUtils.DAY_IN_MILLIS;

                            if (days > 1) {
                                builder.append(days).append(" days ");
                            } else {
                                builder.append(days).append(" day ");
                            }

                            millisUntilFinished = millisUntilFinished % DateUtils.DAY_IN_MILLIS;
                        }

                        // Rounded to the nearest second, so 1,500 ms left shows 00:02.
                        builder.append(DateUtils.formatElapsedTime(Math.round((double) millisUntilFinished / 1000)));

                        helper.setText(R.id.tvStatus, builder.toString());
                    }

                    // The map entry stays after the finish until the holder is bound again.
                    public void onFinish() {
                        helper.setText(R.id.tvStatus, mContext.getString(R.string.lot_closed));
                    }
                }.start());
            } else {
                helper.setText(R.id.tvStatus, mContext.getString(R.string.lot_closed));
            }
        }

        ImageView imageView = helper.getView(R.id.ivImage);
        // Loading is skipped for an empty address, leaving the holder's previous image in place.
        if (item.getDefaultImage() != null && !item.getDefaultImage().equals("")) {
            GlideApp.with(mContext)
                    .load(item.getDefaultImage())
                    .fallback(R.drawable.on_boarding)
                    .error(R.drawable.on_boarding)
                    .into(imageView);
        }

        imageView.setClipToOutline(true);

        helper.addOnClickListener(R.id.clBlock);
        helper.addOnClickListener(R.id.clBidButton);
    }

    /**
     * Uses the first configured locale on API 24 and later, and the single legacy locale field
     * before that.
     */
    Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }
}
