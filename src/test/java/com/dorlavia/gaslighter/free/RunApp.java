/*
 * Starts the app the way the launcher does and follows each activity that asks to start another,
 * up to ten hops. It then saves a PNG screenshot of the last activity's decor view and prints the
 * view tree. Output lines are prefixed "[app]" so they can be picked out.
 */
package com.dorlavia.gaslighter.free;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the app" under Robolectric: the launcher intent from the manifest, then every activity it
 * starts, and a screenshot of the last one in target/app.png. Not matched by surefire's default
 * includes, so it runs only on demand: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Because the intent is asserted non-null, the loop runs at least once, and current is
        // always set when the screenshot is taken.
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        System.out.println("[app] application " + app.getClass().getName());
        Activity current = null;
        // The loop stops when an activity starts nothing more, or after ten hops, so two
        // activities that start each other cannot loop forever.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("[app] started " + cls.getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(current).getNextStartedActivity();
        }
        View decor = current.getWindow().getDecorView();
        // createBitmap needs a positive width and height, so this expects the decor view to have
        // been laid out by setup.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The app.screenshot system property overrides the default path.
        File out = new File(System.getProperty("app.screenshot", "target/app.png"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[app] screen " + shot.getWidth() + "x" + shot.getHeight() + " -> " + out.getAbsolutePath());
        dump(decor, "  ");
    }

    private static void dump(View v, String indent) {
        // Only views with a positive id are named; views without an id get an empty suffix.
        String id = v.getId() > 0 ? safeName(v) : "";
        System.out.println("[app]" + indent + v.getClass().getSimpleName() + id
                + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try {
            // getResourceEntryName throws when the id is not a resource, such as a generated id,
            // and that case yields an empty name.
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
