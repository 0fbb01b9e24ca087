/*
 * Covers the unpaid and paid paths through the real screens; the BillingClient test hooks
 * setProduct and setBought decide which product exists and whether it is owned. On an unpaid app
 * the price is hidden, saving is refused and the save button turns into a purchase link. Buying
 * makes the app full and closes the purchase screen. A full app lists saved spreads and can
 * reopen, recomment and delete them, and the share button hands a picture to other apps through
 * the FileProvider.
 */
package com.evdavik.runes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 12, 13, 15 and 16: the purchase, saved spreads and sharing. */
public class FullVersionTest extends AppTest {

    /**
     * Roman numerals indexed from 0 for January, matching Calendar.MONTH. The date column is
     * expected as day, numeral and two-digit year joined by dashes, so the fifth of March begins
     * "05-III-".
     */
    private static final String[] MONTHS = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"};

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition finds only rows already laid out, so the row must be on
     * screen after a settle.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the save dialog from the left button, types the comment, confirms, then lets the
     * looper run the save.
     */
    private static void saveWithComment(ActivityDivination divination, String comment) {
        divination.findViewById(R.id.leftButton).performClick();
        Dialog dialog = dialog(divination);
        ((EditText) dialog.findViewById(R.id.comment)).setText(comment);
        dialog.findViewById(R.id.saveDialog).performClick();
        settle(0);
    }

    @Test
    public void unpaidAppOffersFullVersionAndSavingLeadsToPurchase() {
        ActivityStart start = start().get();
        assertEquals(start.getString(R.string.full), ((Button) start.findViewById(R.id.startFull)).getText().toString());
        ActivityBuy buy = open(start, R.id.startFullFrame, ActivityBuy.class);
        // No product is registered, so the store gave no price and the field is hidden.
        assertEquals(View.GONE, buy.findViewById(R.id.price).getVisibility());

        ActivityDivination divination = divine(start, 1);
        Button save = divination.findViewById(R.id.leftButton);
        save.performClick();
        // The first tap only shows the restriction toast. Half a second later the same button
        // reads "buy", and a second tap opens ActivityBuy.
        assertEquals(divination.getString(R.string.restrictSave),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasterText)).getText().toString());
        settle(500);
        assertEquals(divination.getString(R.string.buy), save.getText().toString());
        save.performClick();
        assertEquals(ActivityBuy.class.getName(), nextIntent(divination).getComponent().getClassName());
    }

    @Test
    public void buyingTheRegisteredProductMakesTheAppFull() {
        // Registers the product with a price, which then appears as text on the purchase screen.
        BillingClient.setProduct(RuntimeEnvironment.getApplication().getString(R.string.fullId), "1,99 €");
        ActivityStart start = start().get();
        ActivityBuy buy = open(start, R.id.startFullFrame, ActivityBuy.class);
        assertEquals("1,99 €", ((TextView) buy.findViewById(R.id.price)).getText().toString());

        // While the product is not owned, tapping buy leaves the app unpaid and the screen open.
        // Only after setBought does the same tap make the app full and finish the screen; the menu
        // button then offers the saves.
        buy.findViewById(R.id.buyButton).performClick();
        settle(0);
        assertFalse(MyLab.get(buy).isFullVersion());
        assertFalse(buy.isFinishing());

        BillingClient.setBought(buy.getString(R.string.fullId));
        buy.findViewById(R.id.buyButton).performClick();
        settle(0);
        assertTrue(MyLab.get(buy).isFullVersion());
        assertTrue(buy.isFinishing());
        assertEquals(start.getString(R.string.startSave), ((Button) start.findViewById(R.id.startFull)).getText().toString());
    }

    @Test
    public void savedSpreadsAreListedReopenedCommentedAndDeleted() {
        // The product is owned before launch, so the app starts full and the menu frame opens the
        // save list instead of the purchase.
        BillingClient.setBought(RuntimeEnvironment.getApplication().getString(R.string.fullId));
        ActivityStart start = start().get();
        ActivitySave empty = open(start, R.id.startFullFrame, ActivitySave.class);
        // With nothing saved, the empty notice shows and the list is gone.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.savedEmpty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        ActivityDivination first = divine(start, 1);
        saveWithComment(first, "first question");
        // The save button is hidden once the reading has been saved.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.leftButton).getVisibility());
        saveWithComment(divine(start, 5), "");

        ActivitySave saved = open(start, R.id.startFullFrame, ActivitySave.class);
        RecyclerView list = saved.findViewById(R.id.recyclerView);
        // Rows follow save order: row 0 holds the first save and row 1 the second, whose empty
        // comment is shown as noComment.
        assertEquals(2, list.getAdapter().getItemCount());
        // The row shows the stored save time, which a minute may separate from a clock read here.
        Calendar now = Calendar.getInstance();
        now.setTime(saved.savedSpreads.get(0).getDate());
        assertEquals(new SimpleDateFormat("dd-").format(now.getTime()) + MONTHS[now.get(Calendar.MONTH)]
                + new SimpleDateFormat("-yy").format(now.getTime()), text(row(list, 0), R.id.saveRecyclerDate));
        assertEquals(new SimpleDateFormat("HH:mm").format(now.getTime()), text(row(list, 0), R.id.saveRecyclerTime));
        assertEquals(first.spread.getName(), text(row(list, 0), R.id.saveRecyclerSpread));
        assertEquals("first question", text(row(list, 0), R.id.saveComment));
        assertEquals(saved.getString(R.string.noComment), text(row(list, 1), R.id.saveComment));

        tapRow(list, 0);
        ActivityDivination reopened = next(saved, ActivityDivination.class);
        for (int i = 0; i < 3; i++) {
            // The reopened reading has the same rune at each of the three positions and shows no
            // save button.
            assertEquals(first.fragment.getRune(i), reopened.fragment.getRune(i));
        }
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.leftButton).getVisibility());

        row(list, 1).findViewById(R.id.commentSave).performClick();
        Dialog comment = dialog(saved);
        ((EditText) comment.findViewById(R.id.comment)).setText("second");
        comment.findViewById(R.id.saveDialog).performClick();
        settle(0);
        // The edited comment shows in the row without reopening the screen.
        assertEquals("second", text(row(list, 1), R.id.saveComment));

        row(list, 0).findViewById(R.id.deleteSaveImg).performClick();
        dialog(saved).findViewById(R.id.rightButton).performClick();
        settle(0);
        // After the delete is confirmed, the second save moves to row 0 and the stored comments
        // are exactly "second#", so the deleted comment has left preferences as well.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("second", text(row(list, 0), R.id.saveComment));
        assertEquals("second#", saved.getSharedPreferences(ActivitySave.PREFS, Context.MODE_PRIVATE).getString(ActivitySave.COMMENTS, ""));
    }

    @Test
    public void shareSendsTheSpreadPictureThroughTheFileProvider() {
        ActivityDivination divination = divine(start().get(), 0);
        divination.findViewById(R.id.rightButton).performClick();
        Intent chooser = nextIntent(divination);
        // Sharing goes through a chooser that wraps ACTION_SEND. Its stream is a content uri with
        // the app's FileProvider authority, and the picture is written as rune_screen.jpeg in the
        // app's external Downloads folder, which must not be empty.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.evdavik.runes.fileprovider", stream.getAuthority());
        assertTrue(new File(divination.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "rune_screen.jpeg").length() > 0);
    }
}
