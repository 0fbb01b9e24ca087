/*
 * Robolectric tests that reach the main menu's other entries by clicking views on ActivityStart,
 * or by building ActivityGallery directly, and then check what follows. They check the text on the
 * gallery's description pages, the content and adapters of dialogs, the view intents that links
 * fire, the stored text size and the back-button flow. Helpers from AppTest start activities, find
 * the showing dialog, tap list rows, read the next started intent and let queued work run through
 * settle(0). Some tests start ActivityStart more than once and rely on what an earlier start
 * stored, such as the language choice or the rating click.
 */
package com.evdavik.runes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.Adapters.ContactsAdapter;
import com.evdavik.runes.Adapters.DivinationAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 4 to 8 and 14: the main menu's other entries. */
public class MenuTest extends AppTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of a description page: Robolectric's switcher keeps it in either child. */
    private static String page(FragmentPager page) {
        // Joining both children lets callers match with contains, startsWith or endsWith whichever
        // child holds the text. The equality check after recreation also holds because both sides
        // are built the same way.
        return text(page.txt.getChildAt(0)) + text(page.txt.getChildAt(1));
    }

    /**
     * Fails unless the click starts an ACTION_VIEW intent whose data string equals url exactly, so
     * a different scheme or an extra path counts as a mismatch.
     */
    private static void assertOpens(View link, ActivityStart activity, String url) {
        link.performClick();
        Intent intent = nextIntent(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void galleryShowsTheTappedRunesMeaningsAndCombinations() {
        ActivityStart start = start().get();
        ActivityGallery gallery = open(start, R.id.startGalleryFrame, ActivityGallery.class);
        RecyclerView runes = gallery.findViewById(R.id.recyclerView);

        // Row 1's single page must carry item 1 of its DESCRIPTIONS string array, the rotated
        // label followed directly by the rotated name, and the rotated description.
        tapRow(runes, 1);
        String single = page(gallery.pageSingle);
        assertTrue(single, single.contains(gallery.getResources().getStringArray(DataClass.DESCRIPTIONS[1])[1]));
        assertTrue(single, single.contains(gallery.getString(R.string.rotated) + gallery.runes.get(1).getRotatedName()));
        assertTrue(single, single.contains(gallery.runes.get(1).getRotatedDescription()));
        // The combinations page must open with the together label, rune 0's name, and rune 1's
        // combination at index 0 closed by a semicolon, and it must not contain rune 1's
        // combination at index 1.
        String combinations = page(gallery.pageCombination);
        assertTrue(combinations, combinations.startsWith(gallery.getString(R.string.together) + " " + gallery.runes.get(0).getName()
                + ": " + gallery.runes.get(1).getCombination(0) + ";"));
        assertFalse(combinations, combinations.contains(gallery.runes.get(1).getCombination(1)));

        // Row 24 is a rune whose combinations page ends with the noCombinations text.
        tapRow(runes, 24);
        assertTrue(page(gallery.pageCombination).endsWith(gallery.getString(R.string.noCombinations)));
    }

    @Test
    public void galleryPagesKeepTheirTextAndWorkAfterRecreation() {
        // The gallery is built directly rather than opened from the menu, so the controller can
        // recreate it.
        ActivityController<ActivityGallery> controller = Robolectric.buildActivity(ActivityGallery.class).setup();
        tapRow(controller.get().findViewById(R.id.recyclerView), 1);
        String single = page(controller.get().pageSingle);

        // After recreation controller.get() returns the new instance, and settle(0) lets its
        // queued work run before the page is read. The restored page must match the text captured
        // before, and tapping row 2 must still update it, so the row listener must be bound to the
        // new activity.
        controller.recreate();
        settle(0);
        ActivityGallery gallery = controller.get();
        assertEquals(single, page(gallery.pageSingle));
        tapRow(gallery.findViewById(R.id.recyclerView), 2);
        assertTrue(page(gallery.pageSingle).contains(gallery.runes.get(2).getRotatedDescription()));
    }

    @Test
    public void aboutRunesShowsItsText() {
        ActivityStart start = start().get();
        start.findViewById(R.id.startAboutFrame).performClick();
        // The about dialog shows the aboutRunes string unchanged.
        assertEquals(start.getString(R.string.aboutRunes), text(dialog(start).findViewById(R.id.aboutText)));
    }

    @Test
    public void moreDivinationsListsBothTabsAndOpensARow() {
        ActivityStart start = start().get();
        start.findViewById(R.id.startMoreFrame).performClick();
        Dialog dialog = dialog(start);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter() instanceof DivinationAdapter);
        // The list first holds three divination rows, and row 2 opens the URL that MyLab holds for
        // divination 2.
        assertEquals(3, list.getAdapter().getItemCount());
        tapRow(list, 2);
        assertEquals(MyLab.get(start).getDivinations().get(2).getUrl(), nextIntent(start).getDataString());

        // Selecting the contacts header swaps the adapter on the same RecyclerView from
        // DivinationAdapter to ContactsAdapter with four rows.
        dialog.findViewById(R.id.toContactHeader).performClick();
        assertTrue(dialog.findViewById(R.id.toContactHeader).isSelected());
        assertFalse(list.getAdapter() instanceof DivinationAdapter);
        assertTrue(list.getAdapter() instanceof ContactsAdapter);
        assertEquals(4, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals("https://vk.com", nextIntent(start).getDataString());
    }

    @Test
    public void authorAndBannerShowOnlyInRussianAndOpenTheirLinks() {
        ActivityStart english = start().get();
        // With no language preference set, the author icon and the banner are INVISIBLE, which
        // keeps their layout space, rather than GONE.
        assertEquals(View.INVISIBLE, english.findViewById(R.id.iconAuthor).getVisibility());
        assertEquals(View.INVISIBLE, english.findViewById(R.id.reklamaFrame).getVisibility());

        // commit() writes synchronously, so the next start reads the Russian language choice.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language_key", "ru").commit();
        ActivityStart russian = start().get();
        russian.findViewById(R.id.iconAuthor).performClick();
        Dialog author = dialog(russian);
        // Each of the author dialog's three links must open its own site.
        assertOpens(author.findViewById(R.id.toVK), russian, "https://vk.com");
        assertOpens(author.findViewById(R.id.toTelegram), russian, "https://telegram.org");
        assertOpens(author.findViewById(R.id.toInsta), russian, "https://www.instagram.com");
        // The author dialog is closed so that the banner's dialog is the one found next.
        author.dismiss();

        russian.findViewById(R.id.reklamaFrame).performClick();
        assertOpens(dialog(russian).findViewById(R.id.infoButton), russian, "https://play.google.com/store/apps");
    }

    @Test
    public void textSizeKeepsTheNewSizeOrRestoresTheStartValue() {
        ActivityController<ActivityStart> controller = start();
        controller.get().findViewById(R.id.prefs).performClick();
        Dialog prefs = dialog(controller.get());
        SeekBar bar = prefs.findViewById(R.id.seekBar);
        // The seek bar starts at 100%, its minimum shows 70% and its maximum shows 130%.
        assertEquals("100%", text(prefs.findViewById(R.id.msg)));
        bar.setProgress(0);
        assertEquals("70%", text(prefs.findViewById(R.id.msg)));
        bar.setProgress(bar.getMax());
        assertEquals("130%", text(prefs.findViewById(R.id.msg)));
        // The right button applies the size: after settle(0) the configuration's fontScale is 1.3.
        prefs.findViewById(R.id.rightButton).performClick();
        settle(0);
        assertEquals(1.3f, controller.get().getResources().getConfiguration().fontScale, 0.001f);

        controller.get().findViewById(R.id.prefs).performClick();
        prefs = dialog(controller.get());
        ((SeekBar) prefs.findViewById(R.id.seekBar)).setProgress(1);
        // The left button discards the move to 1. "seekbar" stays 6, the progress saved when 130%
        // was confirmed, and MyLab's coefficient stays 1.3.
        prefs.findViewById(R.id.leftButton).performClick();
        assertEquals(6, controller.get().getSharedPreferences("runesPrefs", Context.MODE_PRIVATE).getInt("seekbar", -1));
        assertEquals(1.3f, MyLab.get(controller.get()).getTextSizeCoef(), 0.001f);
    }

    @Test
    public void backOpensExitAndAfterRatingJustLeaves() {
        ActivityStart first = start().get();
        // On the first start, back opens a dialog whose left button finishes the activity.
        first.onBackPressed();
        dialog(first).findViewById(R.id.leftButton).performClick();
        assertTrue(first.isFinishing());

        // On a later start, the exit dialog shows item 1 of reklama_text and its rate button opens
        // ratingUrl. settle(0) lets the click's follow-up work finish before the next start.
        ActivityStart second = start().get();
        second.onBackPressed();
        Dialog exit = dialog(second);
        assertEquals(second.getResources().getStringArray(R.array.reklama_text)[1], text(exit.findViewById(R.id.toReklamaText)));
        assertOpens(exit.findViewById(R.id.dialogRate), second, second.getString(R.string.ratingUrl));
        settle(0);

        // Once the rate button has been clicked, back shows no fragment tagged "dialog" and
        // finishes at once.
        ActivityStart rated = start().get();
        rated.onBackPressed();
        settle(0);
        assertNull(rated.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(rated.isFinishing());
    }
}
