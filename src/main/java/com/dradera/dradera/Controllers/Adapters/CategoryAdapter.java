/*
 * Fills one category row with its first localized name and with totals summed over its direct
 * subcategories: open lots over all lots, and bids. Taps on the row block are reported as child
 * clicks.
 */
package com.dradera.dradera.Controllers.Adapters;

import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class CategoryAdapter extends BaseAdapter<Category, BaseViewHolder> {
    public CategoryAdapter() {
        super(R.layout.item_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        // Only the first entry of the name list is shown. When that value is blank, the name field
        // is left untouched.
        if (item.getName() != null && !item.getName().isEmpty() && !item.getName().get(0).getValue().equals("")) {
            helper.setText(R.id.tvName, item.getName().get(0).getValue());
        }

        int openLots = 0;
        int lots = 0;
        int bids = 0;
        // Example: subcategories with 3 of 10 and 2 of 5 lots open, and 4 and 1 bids, show 5/15
        // and 5. With no subcategories both fields show zeros, and the category's own counts are
        // not used.
        if (item.getSubCategories() != null && !item.getSubCategories().isEmpty()) {
            for (Category subCategory : item.getSubCategories()) {
                lots += subCategory.getLots();
                openLots += subCategory.getOpenLots();
                bids += subCategory.getBids();
            }
            String open = String.valueOf(openLots) + "/" + String.valueOf(lots);
            helper.setText(R.id.tvOpenLots, open);
            helper.setText(R.id.tvBids, String.valueOf(bids));
        } else {
            helper.setText(R.id.tvOpenLots, "0/0");
            helper.setText(R.id.tvBids, "0");
        }


        helper.addOnClickListener(R.id.clBlock);
    }

}
