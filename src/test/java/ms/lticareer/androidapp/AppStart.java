/*
 * Launches the activity the manifest names for the launcher, then follows each screen that
 * finishes while starting another until one stays open. It prints that screen's visible views, and
 * any dialog still showing over it, as an indented text outline. print walks views depth first and
 * lists adapter rows through the adapter, so every row the adapter holds is printed, not only rows
 * attached as children.
 */
package ms.lticareer.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, from the launcher activity that the manifest names, against the
 * stub web service, and prints what the screen that opens shows. Run by the README's start command.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher: " + screen.getClass().getSimpleName());
        // The loop ends only when waitFor times out, after 1000 rounds of 100 ms idle time,
        // without the current screen both finishing and having started another.
        while (true) {
            Intent[] started = new Intent[1];
            Activity from = screen;
            try {
                // Both conditions must hold, so a screen that opens another but stays open counts
                // as the one that opens. The intent is captured through a one-element array, and
                // the screen through the copy from, because a lambda can capture only effectively
                // final locals.
                waitFor(() -> from.isFinishing() && (started[0] = shadowOf(from).getNextStartedActivity()) != null);
            } catch (AssertionError stays) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class), started[0]).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) {
                System.out.println("Dialog over it:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
    }

    /**
     * An invisible view is skipped along with its whole subtree. EditText is tested before
     * TextView because it is a TextView subclass, so a field prints as [hint: text] rather than as
     * plain text.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof EditText)
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            System.out.println(indent + "(image)");
        // Adapter views are not also walked as ViewGroups. Each row is built with getView and a
        // null convert view, prefixed "- ", so it prints once.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                print(list.getAdapter().getView(i, null, list), indent + "- ");
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
