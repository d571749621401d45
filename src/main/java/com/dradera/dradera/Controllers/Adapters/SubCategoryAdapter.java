/*
 * Fills one subcategory row using the same row layout as the category list, but with this item's
 * own counts rather than sums over children. Taps on the row block are reported as child clicks.
 */
package com.dradera.dradera.Controllers.Adapters;

import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class SubCategoryAdapter extends BaseAdapter<Category, BaseViewHolder> {
    public SubCategoryAdapter() {
        super(R.layout.item_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        if (item.getName() != null && !item.getName().isEmpty() && !item.getName().get(0).getValue().equals("")) {
            helper.setText(R.id.tvName, item.getName().get(0).getValue());
        }

        // Counts of zero or below are shown as 0. For example, lots of -1 with 4 open lots shows
        // 4/0.
        int lots = 0;
        if (item.getLots() > 0) {
            lots = item.getLots();
        }

        int openLots = 0;
        if (item.getOpenLots() > 0) {
            openLots = item.getOpenLots();
        }

        String open = String.valueOf(openLots) + "/" + String.valueOf(lots);
        helper.setText(R.id.tvOpenLots, open);

        // Bids are shown exactly as stored, without the clamping applied to the lot counts.
        helper.setText(R.id.tvBids, String.valueOf(item.getBids()));

        helper.addOnClickListener(R.id.clBlock);
    }

}
