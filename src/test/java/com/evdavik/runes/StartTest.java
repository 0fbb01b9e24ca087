/*
 * Robolectric tests of ActivityStart's first launch and its colour style. A first start shows the
 * light style, with black startDivination text and one toast that carries the novelty text in its
 * toasterText view; a later start does not repeat the toast. The style icon, driven through
 * switchStyle, moves to dark and back, and each switch is checked by the text colour and by the
 * "isWhite" flag in "runesPrefs".
 */
package com.evdavik.runes;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: the main menu and its colour style. */
public class StartTest extends AppTest {

    private static int textColor(ActivityStart activity) {
        return ((TextView) activity.findViewById(R.id.startDivination)).getCurrentTextColor();
    }

    @Test
    public void launcherOpensLightMenuWithNoveltyToastOnlyOnFirstStart() {
        ActivityStart activity = start().get();
        assertEquals(activity.getColor(R.color.black), textColor(activity));
        assertEquals(1, ShadowToast.shownToastCount());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.toasterText);
        assertEquals(activity.getString(R.string.novelty), toastText.getText().toString());

        // ShadowToast counts every toast shown during the test, so a count still at 1 means the
        // second start showed none.
        start();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void styleIconSwitchesToDarkAndBack() {
        ActivityController<ActivityStart> controller = start();
        ActivityStart dark = switchStyle(controller);
        assertEquals(dark.getColor(R.color.textColor), textColor(dark));
        // The default of false makes a missing key fail, so the flag must really be stored as true
        // in the dark style.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("runesPrefs", Context.MODE_PRIVATE).getBoolean("isWhite", false));

        assertEquals(dark.getColor(R.color.black), textColor(switchStyle(controller)));
        // The default of true likewise makes a missing key fail, so switching back must store
        // false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("runesPrefs", Context.MODE_PRIVATE).getBoolean("isWhite", true));
    }
}
