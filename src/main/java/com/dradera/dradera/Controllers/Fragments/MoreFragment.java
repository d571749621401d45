/*
 * Shows a list of links and opens the tapped entry's address in a Custom Tab coloured with the
 * app's primary colour. afterInject creates the adapter. afterviews binds the adapter to rvMore,
 * fetches the entries through MoreService and hands the result to showMore, which either replaces
 * the adapter data or clears the list.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Adapters.MoreAdapter;
import com.dradera.dradera.Controllers.Fragments.Interfaces.MoreItem;
import com.dradera.dradera.Data.Models.More;
import com.dradera.dradera.Data.Services.MoreService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment implements MoreItem {
    MoreService mMoreService;

    RecyclerView rvMore;

    private MoreAdapter mMoreAdapter;

    private List<More> mMore;

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.MORE;
    }

    protected void afterInject(){
        mMoreAdapter = new MoreAdapter();
    }

    protected void afterviews(){
        rvMore.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mMoreAdapter.bindToRecyclerView(rvMore);

        startLoading();
        mMoreService.getMore(new FetchObjectListener<List<More>>() {
            @Override
            public void done(List<More> result) {
                stopLoading();
                mMore = result;
                showMore(mMore);
            }

            @Override
            public void error() {
                stopLoading();
            }
        });

        mMoreAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            More more = (More) adapter.getItem(position);
            // A position with no item is ignored, so no tab opens.
            if (more == null) {
                return;
            }

            CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
            // Resources.getColor with a theme parameter exists only from API 23 (M); older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tabsBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary, view.getContext().getTheme()));
            } else {
                tabsBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            }
            CustomTabsIntent customTabsIntent = tabsBuilder.build();
            // The entry's uri string is parsed as it is and opened in the Custom Tab.
            customTabsIntent.launchUrl(view.getContext(), Uri.parse(more.getUri()));
        });
    }

    protected void showMore(List<More> more) {
        // Skips the update only when the fragment is neither visible nor added; null or empty
        // input clears the list.
        if (!isVisible() && !isAdded())
            return;

        if (more != null && more.size() > 0) {
            mMoreAdapter.replaceData(more);
        } else {
            mMoreAdapter.replaceData(new ArrayList<>());
            rvMore.removeAllViews();
        }
    }
}
