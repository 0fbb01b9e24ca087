package com.evdavik.runes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, from a fresh state: the process-wide singletons that
 * Robolectric keeps between tests are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * These static singletons would carry one test's state into the next. They are cleared so each
     * test builds them anew. BillingClient.reset drops what setProduct and setBought stored.
     */
    @Before
    public void freshState() throws Exception {
        setStatic(MyLab.class, "myLab");
        setStatic(BillingHelper.class, "mBillingHelper");
        setStatic(Picasso.class, "singleton");
        BillingClient.reset();
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Uses the package manager's launch intent, so the manifest's launcher entry is exercised as
     * on a device.
     */
    static ActivityController<ActivityStart> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<ActivityStart> controller = Robolectric.buildActivity(ActivityStart.class, launch).setup();
        settle(0);
        return controller;
    }

    /** Lets the main looper run what is due within the given time, layout passes included. */
    static void settle(long millis) {
        // The extra 100 ms lets tasks posted for exactly the given delay run too.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis + 100));
    }

    /** Starts the activity that the given one asked for, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its views are ready.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(0);
        return activity;
    }

    /** Taps a frame of the main menu and starts the activity it asks for. */
    static <T extends Activity> T open(ActivityStart start, int frame, Class<T> type) {
        start.findViewById(frame).performClick();
        return next(start, type);
    }

    /**
     * Settles first so the pending fragment transaction has added the fragment tagged "dialog".
     */
    static Dialog dialog(FragmentActivity activity) {
        settle(0);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** Taps the row of a list at the adapter position. */
    static void tapRow(RecyclerView list, int position) {
        // Scrolls first: findViewHolderForAdapterPosition returns null for a row not laid out.
        list.scrollToPosition(position);
        settle(0);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        settle(0);
    }

    /** Taps the menu's style icon and returns the menu that it recreates. */
    static ActivityStart switchStyle(ActivityController<ActivityStart> controller) {
        controller.get().findViewById(R.id.startStyle).performClick();
        settle(0);
        return controller.get();
    }

    static Intent nextIntent(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call gives the following one or
        // null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Chooses the spread of the given row from the main menu and draws all its runes. */
    static ActivityDivination divine(ActivityStart start, int row) {
        ActivityChoose choose = open(start, R.id.startDivinationFrame, ActivityChoose.class);
        tapRow(choose.findViewById(R.id.recyclerView), row);
        ActivityDivination divination = next(choose, ActivityDivination.class);
        // Lets the divination screen's delayed start run before any rune is drawn.
        settle(2500);
        for (int i = 0; i < divination.spread.getNumberOfRunes(); i++) {
            divination.findViewById(R.id.chooseRuneHeader).performClick();
            // Row 0 every time: the deck chooses the rune at random, whatever row is tapped.
            tapRow(dialog(divination).findViewById(R.id.recyclerView), 0);
            settle(1000);
        }
        return divination;
    }
}
