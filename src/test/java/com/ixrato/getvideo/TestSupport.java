package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sites.StandIn;

/** Drives the app as a user does: start, open a screen from the menu, click, wait, choose. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the sites' stand-in and MainActivity. */
    public static MainActivity startApp() throws Exception {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen at MainActivity.SCREENS[index] through the menu, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity activity, int index) {
        shadowOf(activity).clickMenuItem(index);
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_TAG);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the view shows text, and returns it. */
    public static String waitText(TextView view) {
        waitFor("text", () -> view.getText().length() > 0);
        return view.getText().toString();
    }

    public static AlertDialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("an AlertDialog is showing, got " + d, d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /** Types text into the latest dialog's input (a search dialog) and presses one of its buttons. */
    public static void answerDialog(String text, int which) {
        AlertDialog dialog = latestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(which).performClick();
        idle();
    }

    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Runs the steps and waits for the background threads that they start; fails when one of them throws. */
    public static void noThreadThrows(Runnable steps) throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            steps.run();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("Background")) t.join(20_000);
            }
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    /** Starts a request, then leaves the screen for the prober's while the stand-in holds the answer. */
    public static void leaveBeforeAnswer(MainActivity activity, Runnable start) throws InterruptedException {
        noThreadThrows(() -> {
            CountDownLatch hold = new CountDownLatch(1);
            StandIn.hold = hold;
            try {
                start.run();
                open(activity, 9);
            } finally {
                StandIn.hold = null;
                hold.countDown();
            }
        });
    }

    /** The list of the chooser that is showing. */
    public static ListView chooserList() {
        return latestDialog().findViewById(R.id.chooser_list);
    }

    /** Waits until the showing chooser has at least n rows, and returns their titles. */
    @SuppressWarnings("unchecked")
    public static List<String> chooserTitles(int n) {
        ListView list = chooserList();
        waitFor(n + " chooser rows", () -> list.getAdapter().getCount() >= n);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((HashMap<String, String>) list.getAdapter().getItem(i)).get("title"));
        }
        return titles;
    }

    /** Taps the chooser row whose title is given. */
    public static void choose(String title) {
        ListView list = chooserList();
        int i = chooserTitles(1).indexOf(title);
        assertTrue("row " + title + " in " + chooserTitles(1), i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /** The chooser's next-page button. */
    public static void nextPage() {
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
    }

    /** The chooser's back (confirm) button. */
    public static void back() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
