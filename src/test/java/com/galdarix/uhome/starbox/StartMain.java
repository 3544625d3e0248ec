/*
 * Runs the app's launcher activity inside Robolectric from a plain main method, prints the visible
 * texts or hints of its first screen, and saves a PNG of that screen. main first checks that the
 * launcher class can be found. It then passes the output path through a system property and runs
 * the nested Run class with JUnitCore. Run starts the cloud server, builds the activity, draws its
 * decor view at display size into a bitmap and writes the file.
 */
package com.galdarix.uhome.starbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program: the stand-ins from stubs/, then the app in Robolectric (its host) from the
 * launcher. Prints the texts that the first screen shows and writes a PNG of it.
 * Run with: mvn -q test-compile exec:java [-Dexec.args=target/start.png]
 */
public final class StartMain {
    /**
     * Kept as a string because the class may be absent from the build: main only looks it up, and
     * Run loads it inside the sandbox.
     */
    static final String LAUNCHER = "com.galdarix.uhome.starbox.login.LoginActivity_";

    public static void main(String[] args) throws Exception {
        // JUnitCore passes no arguments to a test, so the path travels in a property: the first
        // argument if one is given, otherwise target/start.png.
        System.setProperty("start.png", args.length > 0 ? args[0] : "target/start.png");
        try {
            // With initialize set to false this only checks that the class can be found, without
            // running its static initializers outside Robolectric's sandbox.
            Class.forName(LAUNCHER, false, StartMain.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.err.println("The launcher " + LAUNCHER + " is not in the build yet: see README, 'Not in the build'.");
            System.exit(1);
        }
        // Each failure's trace goes to stderr, and the exit code below is 0 only when the whole
        // run succeeded.
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon main thread running: exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not a surefire test: a nested class that JUnitCore runs in Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            // in the sandbox, so that the cloud and the app drive the same device stand-in
            standin.cloud.CloudServer.startOnce();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(LAUNCHER);
            // setup() creates, starts and resumes the activity, and idling the main looper then
            // runs the work it posted, so the tree below reflects the settled screen.
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            ShadowLooper.idleMainLooper();
            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(decor);
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            // Measuring and laying out with EXACTLY at the display size gives the bitmap the
            // screen's dimensions; the NATIVE graphics mode makes the drawing produce real pixels.
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("start.png")).getAbsoluteFile();
            // The path was made absolute, so it always has a parent, and mkdirs creates any
            // missing folders.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Picture of the screen: " + out);
        }

        /**
         * Depth-first walk of the view tree. A view that is not VISIBLE is skipped with its whole
         * subtree. A TextView prints its text, or its hint in brackets when the text is empty, and
         * prints nothing when both are empty.
         */
        private static void printTexts(View v) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                CharSequence hint = ((TextView) v).getHint();
                if (t != null && t.length() > 0) {
                    System.out.println("  " + t);
                } else if (hint != null && hint.length() > 0) {
                    System.out.println("  [" + hint + "]");
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    printTexts(g.getChildAt(i));
                }
            }
        }
    }
}
