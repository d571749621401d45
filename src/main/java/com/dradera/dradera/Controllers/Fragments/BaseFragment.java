package com.dradera.dradera.Controllers.Fragments;

import androidx.fragment.app.Fragment;

import com.dradera.dradera.Controllers.Activities.MenuActivity;
import com.dradera.dradera.analytics.AnalyticsManager;
import com.dradera.dradera.analytics.AnalyticsScreen;

public abstract class BaseFragment extends Fragment {

    AnalyticsManager mAnalyticsManager;

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onReload() {
        // Does nothing by default; subclasses may override
    }

    protected abstract AnalyticsScreen getAnalyticsScreen();

    /**
     * Ignored when the fragment has no activity.
     */
    public void startLoading() {
        // Will call loading screen on MenuActivity if possible
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).startLoading();
        }
    }

    public void stopLoading() {
        // Will close loading screen on MenuActivity if possible
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).stopLoading();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, including a return from the back stack. mAnalyticsManager must
        // be assigned before the first onResume.
        mAnalyticsManager.trackScreen(getActivity(), getAnalyticsScreen());
    }
}
