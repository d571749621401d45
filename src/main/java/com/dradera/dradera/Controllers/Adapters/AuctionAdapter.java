/*
 * Fills one auction row per item: its lot number, title, lot count, a status badge chosen from the
 * status string, long-format start and end dates, and a main image with a placeholder. Each bind
 * sets, clears or hides each field it owns, so values from a reused row do not carry over. Taps on
 * the row block reach the host through the adapter's child-click mechanism.
 */
package com.dradera.dradera.Controllers.Adapters;

import android.util.Log;
import android.widget.ImageView;

import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AuctionAdapter extends BaseAdapter<Auction, BaseViewHolder> {
    public AuctionAdapter() {
        super(R.layout.item_auction);
    }

    @Override
    protected void convert(BaseViewHolder helper, Auction item) {
        // A zero or negative id, or an empty name, leaves its field empty.
        if (item.getId() > 0) {
            helper.setText(R.id.tvLotNumber, String.valueOf(item.getId()));
        } else {
            helper.setText(R.id.tvLotNumber, "");
        }

        if (item.getName() != null && !item.getName().equals("")) {
            helper.setText(R.id.tvTitle, item.getName());
        } else {
            helper.setText(R.id.tvTitle, "");
        }

        // The lot count is put into a format string resource, so the wording around the number
        // comes from the app's resources.
        helper.setText(R.id.tvLots, mContext.getResources().getString(R.string.lots_amount, item.getTotalLots()));

        // Only these three status values show the badge, and any other string, including an empty
        // one, hides it. A null status throws here, since a switch on a String calls its hashCode.
        switch (item.getStatus()) {
            case "online":
                helper.setText(R.id.btnStatus, R.string.auctions_status_online);
                helper.setVisible(R.id.btnStatus, true);
                break;
            case "closed":
                helper.setText(R.id.btnStatus, R.string.auctions_status_closed);
                helper.setVisible(R.id.btnStatus, true);
                break;
            case "under_construction":
                helper.setText(R.id.btnStatus, R.string.auctions_status_under_construction);
                helper.setVisible(R.id.btnStatus, true);
                break;
            default:
                helper.setVisible(R.id.btnStatus, false);
                break;
        }

        // The parser expects local timestamps with no zone suffix: a four-digit year, month and
        // day, a literal T, then hours, minutes and seconds. The result is shown in the device's
        // long date format, without the time of day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat dateFormatter = android.text.format.DateFormat.getLongDateFormat(mContext);
        // Both date fields are cleared first, so a missing or unparseable value shows blank
        // instead of the previous row's date.
        helper.setText(R.id.tvStartDate, "");
        helper.setText(R.id.tvEndDate, "");
        if (item.getDateStart() != null && !item.getDateStart().equals("")) {
            try {
                // If parsing fails, the field stays empty.
                helper.setText(R.id.tvStartDate, dateFormatter.format(dateFormat.parse(item.getDateStart())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (item.getDateEnd() != null && !item.getDateEnd().equals("")) {
            try {
                helper.setText(R.id.tvEndDate, dateFormatter.format(dateFormat.parse(item.getDateEnd())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        ImageView ivMainImage = helper.getView(R.id.ivMainImage);
        // The item's image path is appended to a fixed base address. The placeholder covers both
        // the wait while loading and any failed load.
        String url = "https://cdn.auction-host.example/images/" + item.getDefaultImage();
        Log.e("ImageHome->", "convert: " + url);
        GlideApp.with(mContext)
                .load(url)
                .placeholder(R.drawable.auction_placeholder)
                .error(R.drawable.auction_placeholder)
                .into(ivMainImage);

        // Registers the row block for child clicks, so the host hears taps through the adapter's
        // child-click listener rather than through a listener set here.
        helper.addOnClickListener(R.id.clBlock);
    }
}
