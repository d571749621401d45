/*
 * Supplies one zoomable page per image address to a ViewPager. Each page is inflated on demand,
 * filled through Glide and added to the container. The page view itself is returned as the page
 * key, so isViewFromObject can match pages by identity. Zoom events from any page are forwarded to
 * one optional listener.
 */
package com.dradera.dradera.Controllers.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imagePaths;
    private FullScreenImageAdapter.Listener listener;

    public FullScreenImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    public void setListener(FullScreenImageAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // Pages are keyed by their root view, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout;
        if (layoutInflater != null) {
            // Inflated without a parent, because the view is added to the container below.
            viewLayout = layoutInflater.inflate(R.layout.layout_fullscreen_image, null);
        } else {
            // Without an inflater, an empty View is returned and is not added to the container.
            return new View(context);
        }
        // A position past the end gets the inflated layout with no image and no zoom listener.
        if (position < imagePaths.size()) {
            String image = imagePaths.get(position);
            TouchImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
            imgDisplay.setOnZoomListener(new TouchImageView.onZoomedListener() {
                @Override
                public void onZoomIn() {
                    // The listener is read when the event happens, so one set after the page was
                    // built still receives zoom events.
                    if (listener == null) return;
                    listener.onZoomIn();
                }

                @Override
                public void onZoomOut() {
                    if (listener == null) return;
                    listener.onZoomOut();
                }
            });

            Glide.with(context).load(image).into(imgDisplay);
        }
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The cast requires each page object to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Receives zoom changes from whichever page is being zoomed.
     */
    public interface Listener {
        void onZoomIn();

        void onZoomOut();
    }
}
