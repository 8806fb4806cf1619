/*
 * Adds helpers for driving screens in Robolectric tests: taps spaced out in real time, short
 * looper runs, and waits for a toast, a dialog, a started activity or an attached fragment. The
 * waits rest on AppTestBase.waitUntil, which idles the main looper until a condition holds or
 * fails at its timeout. lastTap is static, so the spacing between taps holds across tests in the
 * same JVM as well.
 */
package com.prisavia.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.di.AppComponent;

/** Screens, dialogs, toasts and the member state for the emergency-contact and membership tests. */
public abstract class AccountTestBase extends AppTestBase {

    /**
     * Wall-clock time of the previous tap in milliseconds; zero before the first, so the first tap
     * never waits.
     */
    private static long lastTap;

    /**
     * Casts the application's generated component, failing with ClassCastException if it is of
     * another type.
     */
    static AppComponent component() {
        return (AppComponent) app().generatedComponent();
    }

    /**
     * The app keeps its hidden-named settings under one key; the session reads it when first made. It is made now,
     * before the start's answers fill that key, as on a phone where those answers take longer.
     */
    @Before
    public void makeSessionFirst() {
        repository();
    }


    /**
     * Runs the main looper over 100 ms of shadow time, so posted and briefly delayed work runs
     * without a real sleep.
     */
    static void frame() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A tap as a person makes it: the app drops a second tap within 600 ms. */
    static void tap(View view) {
        // 650 ms leaves a 50 ms margin past the 600 ms window; e.g. a tap 200 ms after the last
        // one sleeps 450 ms first.
        long wait = lastTap + 650 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        // performClick returns false when no click listener ran, so tapping a view with nothing
        // attached fails the test.
        assertTrue(view.performClick());
        frame();
    }

    static void toast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shownDialog(Class<T> type) {
        // Looks only at the latest dialog; an earlier dialog of the requested type that is still
        // showing does not count.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    static Class<?> nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        try {
            // Null when no activity was started; each call takes one started intent off the
            // shadow's queue.
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Waits until a fragment of the type is attached, runs one more frame, then returns the
        // first match in the manager's list.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        frame();
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .findFirst().get());
    }

    /** A view of the page itself, not of a list row with the same id. */
    static View pageView(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        // RecyclerView subtrees are skipped so an id repeated in list rows is not matched; the
        // search is depth-first and returns the first hit.
        if (root instanceof ViewGroup && !(root instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = pageView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
