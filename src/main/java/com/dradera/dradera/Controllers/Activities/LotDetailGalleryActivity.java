/*
 * Shows a list of image URLs full screen in a pager. afterViews closes the activity when there are
 * no extras. Otherwise it sets the page margin, installs the adapter, registers itself for zoom
 * events and opens at the requested index. Zooming in turns off paging and zooming out turns it
 * back on, so a pan while zoomed does not switch pages.
 */
package com.dradera.dradera.Controllers.Activities;

import com.dradera.dradera.Controllers.Adapters.FullScreenImageAdapter;
import com.dradera.dradera.Utils.Helpers.DisableViewPager;
import com.dradera.dradera.analytics.AnalyticsScreen;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

public class LotDetailGalleryActivity extends BaseActivity implements FullScreenImageAdapter.Listener {

    @Extra
    protected int index;

    @Extra
    protected ArrayList<String> urls;

    @ViewById
    protected DisableViewPager viewPager;

    protected void afterViews() {
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // Converts 5 dp to pixels. For example, a density of 2.0 gives round(10.0) = 10 px.
        int margin = Math.round(5 * getResources().getDisplayMetrics().density);
        viewPager.setPageMargin(margin);

        viewPager.setAdapter(new FullScreenImageAdapter(this, urls));
        ((FullScreenImageAdapter) viewPager.getAdapter()).setListener(this);
        viewPager.setCurrentItem(index);
    }

    @Click
    void back() {
        finish();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.LOT_DETAIL_GALLERY;
    }

    @Override
    public void onZoomIn() {
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void onZoomOut() {
        viewPager.setPagingEnabled(true);
    }
}
