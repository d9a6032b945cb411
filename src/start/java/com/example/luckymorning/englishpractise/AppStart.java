/*
 * Command-line entry point that runs one Robolectric JUnit class by hand. main starts DictServer,
 * runs Screen, stops the server, prints each failure's trace and exits with the result.
 * Screen.show launches the package's launcher intent and follows each activity that finished after
 * starting another one. It then prints the shown views of the screen where it stops.
 */
package com.example.luckymorning.englishpractise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dict.DictServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (no test): runs the manifest's launcher activity in Robolectric, with the dictionary
 * replacement of stubs/ running, follows the screens it opens at once, and prints what the
 * screen shows.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        DictServer server = DictServer.start();
        Result result = new JUnitCore().run(Screen.class);
        // The server is stopped before the traces are printed and before System.exit ends the JVM.
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when show passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = start(intent);
            Intent next;
            // Only a finishing activity is followed, as MainActivity finishes and starts
            // LoginActivity when no user is signed in. The loop stops at the first screen that
            // stays open or starts nothing.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = start(next);
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private Activity start(Intent intent) throws ClassNotFoundException {
            // The intent's component names the class to build; setup takes it through create,
            // start and resume and makes it visible.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        }

        private void print(View view) {
            // Hidden views are skipped together with their whole subtree.
            if (!view.isShown()) {
                return;
            }
            // Ids are printed by resource entry name, as in " #tvWord".
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            // Text views with text print their text. Other views print only when they are
            // clickable or are a leaf with an id, so plain layouts stay out of the output.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
            } else if (view.isClickable() || view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
                System.out.println("  " + view.getClass().getSimpleName() + id);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
