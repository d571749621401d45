/*
 * Shows one menu entry's text per row and reports taps on the row block through child clicks. A
 * null value leaves the holder's earlier text in place.
 */
package com.dradera.dradera.Controllers.Adapters;

import com.dradera.dradera.Data.Models.More;
import com.dradera.dradera.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class MoreAdapter extends BaseAdapter<More, BaseViewHolder> {
    public MoreAdapter() {
        super(R.layout.item_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, More item) {
        if (item.getValue() != null) {
            helper.setText(R.id.tvName, item.getValue());
        }

        helper.addOnClickListener(R.id.clBlock);
    }

}
