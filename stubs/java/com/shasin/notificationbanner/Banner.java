// Stand-in for the notification banner library (com.shasin.notificationbanner.Banner), which no
// registry here serves: make(...).show() really shows the message as a bar on the given root view
// and removes it after the given duration.
package com.shasin.notificationbanner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Banner {

    public static final int INFO = 1;
    public static final int TOP = 1;

    private final View rootView;
    private final TextView bannerView;
    private final int duration;
    private final int gravity;

    private Banner(View rootView, Context context, int type, String message, int position, int duration) {
        this.rootView = rootView;
        this.duration = duration;
        this.gravity = position == TOP ? Gravity.TOP : Gravity.BOTTOM;
        bannerView = new TextView(context);
        bannerView.setText(message);
        bannerView.setTextColor(Color.WHITE);
        bannerView.setBackgroundColor(type == INFO ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        bannerView.setPadding(padding, padding, padding, padding);
    }

    public static Banner make(View rootView, Context context, int type, String message, int position, int duration) {
        return new Banner(rootView, context, type, message, position, duration);
    }

    /** Adds the bar on top of the root view's content (from any thread) for the duration in ms. */
    public void show() {
        rootView.post(() -> {
            ViewGroup parent = rootView instanceof ViewGroup ? (ViewGroup) rootView : (ViewGroup) rootView.getRootView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            parent.addView(bannerView, params);
            bannerView.bringToFront();
            bannerView.postDelayed(() -> parent.removeView(bannerView), duration);
        });
    }
}
