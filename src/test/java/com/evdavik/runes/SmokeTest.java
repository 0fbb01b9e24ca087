package com.evdavik.runes;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evdavik.runes");
        assertNotNull(launch);
        ActivityStart a = Robolectric.buildActivity(ActivityStart.class, launch).setup().get();
        assertNotNull(a.findViewById(R.id.startDivination));
    }
}
