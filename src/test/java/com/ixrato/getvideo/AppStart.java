package com.ixrato.getvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): the sites' stand-in and MainActivity under Robolectric, the app's host
 * here; prints what the main screen shows. Not part of the test run (its name is no *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = TestSupport.startApp();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        print(TestSupport.latestDialog().getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v instanceof EditText) {
            System.out.println("[" + ((EditText) v).getText() + "] " + ((EditText) v).getHint());
        } else if (v instanceof TextView) {
            System.out.println(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
