/*
 * Static helpers around the soft keyboard. One reports keyboard show and hide changes to a
 * listener by checking the window's visible frame on every layout pass. The other two open the
 * keyboard or close it for a given view's window.
 */
package com.dradera.dradera.Utils.Helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers. The toggle listener watches the window's visible height: when more than
 * a quarter of the screen is covered, the keyboard counts as shown.
 */
public class KeyboardUtils {

    public interface Listener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * The listener hears every change, starting from hidden.
     */
    public static void addKeyboardToggleListener(Activity activity, Listener listener) {
        // The root view spans the whole window, so its height is the screen height used below.
        final View root = activity.findViewById(android.R.id.content).getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasVisible;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getHeight();
                // Integer arithmetic. With a height of 2000, the limit is 500: a visible bottom of
                // 1200 leaves 800 covered, which counts as shown, while a bottom of 1900 leaves
                // 100, which counts as hidden.
                boolean isVisible = screenHeight - visible.bottom > screenHeight / 4;
                // Only changes reach the listener, so repeated layout passes in one state call it
                // once.
                if (isVisible != wasVisible) {
                    wasVisible = isVisible;
                    listener.onToggleSoftKeyboard(isVisible);
                }
            }
        });
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the current state, so calling this while the keyboard is up
            // hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes the keyboard for the window that holds the given view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
