/*
 * Drives the app from Splash to the screen it settles on, following each activity that next
 * reports. On the SignIn screen it types a name into the first text field and presses the first
 * button. When no further screen follows, it prints the last screen's visible text and draws its
 * decor view into a PNG under target. The device location comes from the "location" system
 * property, written as "lat,lng".
 */
package com.ixranix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the host's part only. Opens Splash, signs in the name given as -Dname
 * where the sign-in stand-in asks, follows each screen the app opens, prints what the last one
 * shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start extends AppRun {

    @Test
    public void start() throws Exception {
        // The property must hold a comma; "12.97" alone gives a one-element array and place[1]
        // throws.
        String[] place = System.getProperty("location", "12.97,77.59").split(",");
        device(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        // The loop ends once next yields null, leaving screen as the last activity reached.
        for (Activity next; (next = next(screen, 8000)) != null; ) {
            screen = next;
            View root = screen.getWindow().getDecorView();
            EditText name = find(root, EditText.class);
            // The class is matched by simple name, and only the first EditText and first Button
            // found depth-first are used.
            if (name != null && screen.getClass().getSimpleName().equals("SignIn")) {
                name.setText(System.getProperty("name", "Alice"));
                find(root, Button.class).performClick();
            }
        }
        runUntil(() -> false, 3000);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + shown(root));
        // The decor view must already have a nonzero size, because createBitmap throws for a width
        // or height of 0.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The directory is created first so FileOutputStream does not fail when target is absent.
        new java.io.File("target").mkdirs();
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
