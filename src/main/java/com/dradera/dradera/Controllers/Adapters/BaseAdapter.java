package com.dradera.dradera.Controllers.Adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Common base of the app's list adapters: one row layout each, bound in convert.
 */
public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }
}
