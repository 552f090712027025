package com.midato.aantonov.tyconpowersystems;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midato.aantonov.tyconpowersystems.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on this machine: its launcher activity under Robolectric, the Android host here.
 * Run as the README says. The steps in -Dapp.steps, separated by ";", drive it by view id names:
 * menu:ITEM picks an options menu item, type:ID=TEXT types into a field, tap:ID clicks a view,
 * row:ID=N taps row N of a list, auth:ID=HOST has the WebView get the HTTP auth request that a
 * device's page would send (no page comes back under Robolectric). After the start and after each
 * step it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the first screen exists
        // before anything is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== start");
        print(activity.findViewById(android.R.id.content), "");
        // With no app.steps the only step is empty and is skipped, so only the start is printed.
        for (String step : System.getProperty("app.steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            // Every step needs a ":", or verb[1] throws.
            String[] verb = step.trim().split(":", 2);
            // The limit of 2 lets TEXT contain "=". The type, row and auth steps need the "="
            // part.
            String[] target = verb[1].split("=", 2);
            System.out.println("== " + step.trim());
            // An id name that doesn't exist gives 0, which matches no view or menu item.
            int id = activity.getResources().getIdentifier(target[0], "id", activity.getPackageName());
            if ("menu".equals(verb[0])) {
                shadowOf(activity).clickMenuItem(id);
            } else if ("type".equals(verb[0])) {
                ((TextView) find(activity, id)).setText(target[1]);
            } else if ("tap".equals(verb[0])) {
                find(activity, id).performClick();
            } else if ("row".equals(verb[0])) {
                shadowOf((ListView) find(activity, id)).performItemClick(Integer.parseInt(target[1]));
            } else if ("auth".equals(verb[0])) {
                WebView webView = (WebView) find(activity, id);
                shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, new HttpAuthHandler() {
                    @Override
                    public void proceed(String username, String password) {
                        System.out.println("  login handed to the page: " + username + " / " + password);
                    }
                }, target[1], "device");
            }
            settle();
            print(activity.findViewById(android.R.id.content), "");
            // The latest dialog is kept after it is dismissed, hence the check that it is still
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                // The reset keeps this toast from printing again after the next step.
                ShadowToast.reset();
            }
        }
    }

    /**
     * A view of the open dialog, else of the activity.
     */
    private static View find(MainActivity activity, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The open dialog is searched first, so the ids of the login fields reach the dialog
        // rather than the screen behind it.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    /**
     * Lets a scan started on the screen finish, then runs what it handed to the main thread.
     */
    public static void settle() throws InterruptedException {
        // execute() queues an AsyncTask on SERIAL_EXECUTOR, which runs one task after another.
        // This countdown therefore runs only after a scan queued before it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // After 30 seconds it goes on even if the scan hasn't finished.
        done.await(30, TimeUnit.SECONDS);
        // The scan's result is posted to the main looper and lands only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id, whose id is NO_ID or -1, print with no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        // EditText extends TextView, so it must be tested first or its hint would never print.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + name + "[" + field.getText() + "]" + (field.getHint() != null ? " (" + field.getHint() + ")" : ""));
        } else if (view instanceof TextView) {
            System.out.println(indent + name + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println(indent + name + list.getCount() + " rows");
            for (int row = 0; row < list.getCount(); row++) {
                // The newline inside a row is replaced so each row prints on one line.
                System.out.println(indent + "  " + row + ": " + String.valueOf(list.getItemAtPosition(row)).replace("\n", " | "));
            }
        } else if (view instanceof WebView) {
            System.out.println(indent + name + "loads " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int child = 0; child < group.getChildCount(); child++) {
                print(group.getChildAt(child), indent);
            }
        }
    }
}
