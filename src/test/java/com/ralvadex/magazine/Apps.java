/*
 * Shared helpers for Robolectric tests. They start the ApiServer once and route HTTP to it through
 * the JVM proxy properties. They launch activities as the device would, read list rows back
 * through the adapters, and drive the paused main looper. Tests call server before any request so
 * that the proxy is set first. waitFor and awaitAnswer mix the looper's clock with short real
 * sleeps so that answers from background HTTP threads can arrive.
 */
package com.ralvadex.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiServer;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helpers: launch the app as its manifest declares the launcher, and wait on the main looper.
 */
public final class Apps {

    private static ApiServer sServer;

    private Apps() {
    }

    /**
     * Starts the stand-in API server once for the whole run and points the app's HTTP at it
     * through the proxy properties, before the app's HTTP client exists.
     */
    public static ApiServer server() {
        if (sServer == null) {
            try {
                // Port 0 is passed in, and the real port is read back through getPort for the
                // proxy setting.
                sServer = ApiServer.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
        }
        return sServer;
    }

    /** Runs the steps while the stand-in does not answer, then brings it back on the same port. */
    public static void withServerDown(Runnable steps) {
        int port = server().getPort();
        sServer.stop();
        try {
            steps.run();
        } finally {
            try {
                // Restarted in finally on the same port, so the proxy properties set earlier stay
                // valid even when the steps fail.
                sServer = ApiServer.start(port);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the headline tab's list and focus gallery have both arrived, so that leaving the
     * tab (which cancels the activity's requests) finds none in flight.
     */
    public static void headlineLoaded(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Both conditions must hold at once; rows are counted through the adapter, so header rows
        // are not included.
        waitFor(() -> rowTitles(list).size() >= 18
                && activity.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
    }

    /** Asks the stand-in for a path, as the app does, through the proxy setting. */
    public static void request(String path) {
        server();
        try {
            // The stream is closed at once; only the server's handling of the request matters.
            new URL("http://api.app.autoportal.example" + path).openStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity that the manifest declares, as the home screen would. */
    public static FragmentActivity launch() {
        return launchController().get();
    }

    public static ActivityController<? extends FragmentActivity> launchController() {
        server();
        // Restricted to this app's package, so only its own launcher activity resolves.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; get(0) throws if the manifest declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        try {
            // asSubclass throws ClassCastException if the launcher is not a FragmentActivity;
            // setup drives create, start and resume.
            Class<? extends FragmentActivity> type = Class.forName(info.activityInfo.name).asSubclass(FragmentActivity.class);
            return Robolectric.buildActivity(type, main).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The titles that the list's data rows show, as its adapter binds them. */
    public static List<String> rowTitles(ListView list) {
        // Unwrapping the header adapter leaves only data rows, so index 0 is the first item.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is bound afresh with no recycled view, so the text is what the adapter
            // binds now.
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.new_title_text)).getText().toString());
        }
        return titles;
    }

    /** Runs what the main looper has due, letting a few milliseconds of its clock pass for layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Waits, without running the main looper, until an HTTP answer (android-async-http's success
     * or failure message, 0 or 1; its start message is 2) is queued on it.
     */
    public static void awaitAnswer() {
        waitFor(() -> {
            // Walks the queue's private linked list by reflection without dispatching anything, so
            // the answer stays queued for the test to deliver.
            for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                    m = ReflectionHelpers.getField(m, "next")) {
                if (m.what <= 1 && m.getTarget() != null && m.getTarget().getClass().getName().startsWith("com.loopj")) {
                    return true;
                }
            }
            return false;
        }, false);
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, true);
    }

    private static void waitFor(Callable<Boolean> condition, boolean idling) {
        // The ten seconds are wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked first, so one that already holds returns without idling.
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out");
                }
                if (idling) {
                    idle();
                }
                // A real sleep lets background HTTP threads make progress between checks.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // AssertionError is an Error, not an Exception, so the timeout above passes through
            // unwrapped; exceptions from the condition or the sleep are wrapped.
            throw new AssertionError(e);
        }
    }
}
