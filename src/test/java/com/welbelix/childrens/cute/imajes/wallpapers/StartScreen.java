/*
 * Launches whichever activity the manifest marks as launcher, run through setup with the app's
 * shipped settings. It then prints that activity's class name and whether it is finishing. After
 * that it prints one line per view that has an id, walking the tree depth first from the content
 * root.
 */
package com.welbelix.childrens.cute.imajes.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test of the default run (README: mvn -B -q test -Dtest=StartScreen):
 * launches the activity that the manifest names as launcher, with the settings the app ships, and
 * prints each view of its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent lets the activity read the same intent that a real launch
        // gives it.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Views without an id, and the content root, print nothing, but their children are still
        // visited below.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String line = view.getResources().getResourceEntryName(view.getId())
                    + (view.getVisibility() == View.VISIBLE ? " visible" : " gone");
            if (view instanceof TextView)
                line += " text=\"" + ((TextView) view).getText() + "\"";
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
                line += " image=" + view.getResources().getResourceEntryName(
                        shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
            System.out.println(line);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
