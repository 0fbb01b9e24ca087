/*
 * Drives the real screens through AppTest's helpers: it opens the spread list, taps rows, draws
 * runes from the dialog and reads the results back from MyLab and the views. Each test starts from
 * a fresh launch. Beyond these screen paths, it also calls MyLab directly to check the reading
 * text and draws made without the empty rune.
 */
package com.evdavik.runes;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.Objects.Rune;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 9 to 11: choosing a spread, divining and reading it. */
public class DivinationTest extends AppTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void freeSpreadStartsItsDivinationAndLockedOneLeadsToPurchase() {
        ActivityStart start = start().get();
        ActivityChoose choose = open(start, R.id.startDivinationFrame, ActivityChoose.class);
        RecyclerView spreads = choose.findViewById(R.id.recyclerView);
        // All 31 spreads are listed, the locked ones included.
        assertEquals(31, spreads.getAdapter().getItemCount());

        // Row 5 is a free spread, so the tap opens a divination with spread number 5. Row 3 is
        // locked on an unpaid app and yields an intent for ActivityBuy instead.
        tapRow(spreads, 5);
        ActivityDivination divination = next(choose, ActivityDivination.class);
        assertEquals(5, divination.spread.getNumber());

        tapRow(spreads, 3);
        assertEquals(ActivityBuy.class.getName(), nextIntent(choose).getComponent().getClassName());
    }

    @Test
    public void threeRunesAreDrawnThenReadAndDescribed() {
        ActivityStart start = start().get();
        ActivityDivination divination = divine(start, 1);
        String[] positions = start.getResources().getStringArray(DataClass.SPREAD_POSITIONS[1]);
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // The set of the three drawn numbers must reach size 3, so no rune appears twice. The
            // fragment and MyLab must also agree on each position.
            drawn.add(divination.fragment.getRune(i));
            assertEquals(divination.fragment.getRune(i), MyLab.get(divination).getPosition(i));
        }
        assertEquals(3, drawn.size());
        // Once all runes are drawn, the header becomes the button that opens the reading.
        assertEquals(divination.getString(R.string.getDescriptionHeader), divination.chooseRuneHeader.getText().toString());

        divination.chooseRuneHeader.performClick();
        String reading = text(dialog(divination), R.id.spreadResultText);
        for (int i = 0; i < 3; i++) {
            // Each position appears numbered from 1, as in "1. " followed by the first position's
            // name, and each rune name is followed by a colon.
            assertTrue(reading, reading.contains((i + 1) + ". " + positions[i]));
            assertTrue(reading, reading.contains(MyLab.get(divination).getRune(divination.fragment.getRune(i)).getName() + ":"));
        }
        dialog(divination).dismiss();

        divination.findViewById(R.id.spreadRune2).performClick();
        Dialog description = dialog(divination);
        Rune rune = MyLab.get(divination).getRune(divination.fragment.getRune(1));
        assertEquals(divination.getString(R.string.runePosition) + positions[1], text(description, R.id.descriptionPosition));
        // The expected short name depends on whether the rune came out rotated.
        assertEquals(rune.isRotated() ? rune.getRotatedName() : rune.getStraightName(), text(description, R.id.descriptionRuneShort));
        assertTrue(text(description, R.id.descriptionRune).startsWith(rune.getDescrption()));
    }

    @Test
    public void spreadDrawnDuringTheQuestionPauseStillOffersTheReading() {
        ActivityChoose choose = open(start().get(), R.id.startDivinationFrame, ActivityChoose.class);
        tapRow(choose.findViewById(R.id.recyclerView), 0);
        ActivityDivination divination = next(choose, ActivityDivination.class);
        // Unlike divine, which first waits 2.5 s, this draws a rune at once, so the draw happens
        // during that pause.
        divination.findViewById(R.id.spreadRune1).performClick();
        tapRow(dialog(divination).findViewById(R.id.recyclerView), 0);
        settle(2000);
        divination.chooseRuneHeader.performClick();
        assertTrue(text(dialog(divination), R.id.spreadResultText).startsWith("1. "));
    }

    @Test
    public void readingSkipsEmptyPositions() {
        MyLab lab = MyLab.get(start().get());
        lab.setCurrentSpread(lab.getSpreads().get(1));
        lab.renewPositions(3);
        // Only position 0 gets a rune (number 4), while positions 1 and 2 stay empty. The reading
        // therefore contains "1. " but no "2. ".
        lab.setPosition(0, 4);
        String reading = lab.getResult("+");
        assertTrue(reading, reading.startsWith("1. " + lab.getSpreads().get(1).getPosition(0)));
        assertFalse(reading, reading.contains("2. "));
    }

    @Test
    public void withoutTheEmptyRuneTheBlankIsNeverDrawn() {
        ActivityStart start = start().get();
        ActivityChoose choose = open(start, R.id.startDivinationFrame, ActivityChoose.class);
        CheckBox emptyRune = choose.findViewById(R.id.emptyRune);
        assertTrue(emptyRune.isChecked());
        emptyRune.performClick();
        // The tap turns the box off, and the listener stores false in the preferences named
        // "runesPrefs".
        assertFalse(choose.getSharedPreferences("runesPrefs", Context.MODE_PRIVATE).getBoolean(MyLab.GET_EMPTY, true));

        Set<Integer> drawn = new HashSet<>();
        // Twenty-four draws, each marked drawn, must give 24 different numbers, none of them 24,
        // the number the test treats as the blank.
        for (int i = 0; i < 24; i++) {
            Rune rune = MyLab.get(choose).drawRune();
            rune.setDrawed(true);
            drawn.add(rune.getNumber());
        }
        assertEquals(24, drawn.size());
        assertFalse(drawn.contains(24));
    }

    @Test
    public void darkStyleShowsTheDarkSpreadImages() {
        // After the style switch, the first spread and the first rune use the images at index 0 of
        // DataClass.
        ActivityStart start = switchStyle(start());
        ActivityChoose choose = open(start, R.id.startDivinationFrame, ActivityChoose.class);
        assertEquals(DataClass.SPREAD_IMAGES[0], MyLab.get(choose).getSpreads().get(0).getImage());
        assertEquals(DataClass.RUNE_IMAGES[0], MyLab.get(choose).getRunes().get(0).getImage());
    }
}
