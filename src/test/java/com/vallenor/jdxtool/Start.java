/*
 * Prints the visible view tree, one line per view, indented by depth, with each view's id name and
 * its text or content description. It also prints the permissions the activity asked for during
 * setup. The launcher class is looked up from the launch intent, so renaming that activity needs
 * no change here.
 */
package com.vallenor.jdxtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: mvn -q test -Dtest=Start). It starts
 * the launcher activity that the manifest names, as Android does, and prints what the screen shows.
 * It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must name a MAIN/LAUNCHER activity; without one, getLaunchIntentForPackage
        // returns null.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent makes getIntent() inside the activity return it, as it would
        // on a device.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println(context.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        // Stays null when setup made no permission request, so nothing is printed then.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            System.out.println("The system asks for: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        }
    }

    /**
     * Depth first: a view that is not VISIBLE is skipped together with its whole subtree, because
     * its children are never reached.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                // getResourceEntryName throws a RuntimeException for ids with no resource entry,
                // so the line is printed without a name.
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                // an id that the framework made at run time
            }
        }
        // TextView covers its subclasses such as Button, so their text is printed in quotes; other
        // views fall back to their content description.
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view.getContentDescription() != null) {
            line += " [" + view.getContentDescription() + "]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Each level adds two spaces, so a child of the decor view's child starts with four.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
