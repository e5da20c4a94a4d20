package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsOnFirstScreen() throws Exception {
        MainActivity activity = TestSupport.startApp();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Bes", activity.getTitle().toString());
    }
}
