/*
 * Shows a list of image addresses as clipped thumbnails and reports a tap with the image's
 * position in the adapter's data.
 */
package com.dradera.dradera.Controllers.Adapters;

import android.widget.ImageView;

import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.GlideApp;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAdapter extends BaseAdapter<String, BaseViewHolder> {
    private Listener listener;

    public ImageAdapter() {
        super(R.layout.item_lot_image);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.ivImage);
        // A null address skips loading, so a reused holder keeps the image it already had.
        if (item != null) {
            GlideApp.with(mContext)
                    .load(item)
                    .fallback(R.drawable.on_boarding)
                    .error(R.drawable.on_boarding)
                    .into(imageView);
        }

        imageView.setClipToOutline(true);
        imageView.setOnClickListener(v -> {
            if (listener == null) return;
            // indexOf returns the first match. With duplicate addresses, a tap on a later copy
            // reports the earlier position.
            listener.onImageClick(mData.indexOf(item));
        });
    }

    public interface Listener {
        void onImageClick(int position);
    }
}
