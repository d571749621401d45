/*
 * Shared base for the app's activities. It shows and hides a full-screen loader view, using flags
 * so that repeated start or stop calls are ignored. It also reports the screen that each subclass
 * names to analytics every time the activity resumes.
 */
package com.dradera.dradera.Controllers.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager;
import com.dradera.dradera.analytics.AnalyticsScreen;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.ViewById;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean isLoading = false;
    public boolean isPopupLoading = false;
    @ViewById(R.id.loader)
    ConstraintLayout loader;
    @ViewById(R.id.tvLoadingText)
    TextView tvLoadingText;
    @Bean
    AnalyticsManager mAnalyticsManager;

    public void startLoading() {
        // Both the flag and the null check guard this step, so a second call while loading does
        // nothing and a layout without a loader view is skipped.
        if (!isLoading && loader != null) {
            loader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(getString(R.string.loading));
            isLoading = true;
        }
    }

    public void stopLoading() {
        if (isLoading && loader != null) {
            loader.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    protected abstract AnalyticsScreen getAnalyticsScreen();

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.trackScreen(this, getAnalyticsScreen());
    }

}
