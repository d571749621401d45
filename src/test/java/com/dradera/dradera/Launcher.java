package com.dradera.dradera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start. Android is the app's host; here Robolectric stands in for it, and this does the
 * host's part and no more: it launches the launcher activity named in the manifest, starts the
 * activity that one asks for, runs the main looper until the menu shows the auctions with their
 * pictures, then prints the texts on screen and saves a screenshot to target/screenshot.png.
 * Robolectric runs inside JUnit, so the README's start command runs this class through Maven's test runner, which starts
 * the stand-in backend first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Screens.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity menu = Screens.startNext();
        Screens.await("the auctions", () -> ((RecyclerView) menu.findViewById(R.id.rvAuctions)).getChildCount() > 0);
        Screens.await("their pictures", () -> ((ImageView) menu.findViewById(R.id.ivMainImage)).getDrawable() instanceof BitmapDrawable);

        View screen = menu.getWindow().getDecorView();
        System.out.print(Screens.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
