/*
 * Checks languages from two sides. First, it builds MyLab's data under each locale and checks
 * every spread layout against its rune count. Second, it taps flags on the main menu to restart
 * the menu in another language. For each locale context, createAll is called before MyLab's lists
 * are read.
 */
package com.evdavik.runes;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.runes.Objects.Spread;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 3 and the rune data it switches: the texts of each language. */
public class LanguageTest extends AppTest {

    /**
     * Ids of the ten rune slots and the ten position captions a spread layout can hold; index i is
     * slot i + 1.
     */
    private static final int[] RUNE_VIEWS = {R.id.spreadRune1, R.id.spreadRune2, R.id.spreadRune3, R.id.spreadRune4,
            R.id.spreadRune5, R.id.spreadRune6, R.id.spreadRune7, R.id.spreadRune8, R.id.spreadRune9, R.id.spreadRune10};
    private static final int[] POSITION_VIEWS = {R.id.textPosition1, R.id.textPosition2, R.id.textPosition3,
            R.id.textPosition4, R.id.textPosition5, R.id.textPosition6, R.id.textPosition7, R.id.textPosition8,
            R.id.textPosition9, R.id.textPosition10};

    @Test
    public void everySpreadLayoutHoldsItsRunesInBothLanguages() {
        for (String language : new String[]{"en", "ru"}) {
            Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            config.setLocale(new Locale(language));
            Context context = RuntimeEnvironment.getApplication().createConfigurationContext(config);
            MyLab.get(context).createAll(context);
            assertEquals(25, MyLab.get(context).getRunes().size());
            assertEquals(31, MyLab.get(context).getSpreads().size());
            for (Spread spread : MyLab.get(context).getSpreads()) {
                int n = spread.getNumberOfRunes();
                // Rune counts must be 1 or 3 to 10, so a count of 2 or one above 10 fails.
                assertTrue(spread.getName(), n == 1 || n >= 3 && n <= 10);
                View layout = LayoutInflater.from(context).inflate(spread.getLayout(), null);
                for (int i = 0; i < 10; i++) {
                    // Slot i must exist exactly when i < n, and a caption exactly when i < n and
                    // the spread has more than one rune. For n = 3, slots and captions 0 to 2
                    // exist and 3 to 9 do not; for n = 1, only the first slot exists and there is
                    // no caption.
                    assertEquals(spread.getName() + " " + i, i < n, layout.findViewById(RUNE_VIEWS[i]) instanceof ImageView);
                    assertEquals(spread.getName() + " " + i, i < n && n > 1, layout.findViewById(POSITION_VIEWS[i]) instanceof TextView);
                }
            }
        }
    }

    private static ActivityStart tapFlag(ActivityStart activity, int flag) {
        activity.findViewById(R.id.langIcon).performClick();
        settle(0);
        RecyclerView flags = activity.findViewById(R.id.recycler);
        // The language icon opens a list of 8 flags. The tapped flag starts a new ActivityStart,
        // which is returned.
        assertEquals(8, flags.getAdapter().getItemCount());
        tapRow(flags, flag);
        return next(activity, ActivityStart.class);
    }

    @Test
    public void russianFlagRestartsTheAppInRussianAndEnglishBringsEnglishBack() {
        ActivityStart english = start().get();
        String englishRune = MyLab.get(english).getRunes().get(0).getName();

        // Flag 0 gives Russian and flag 1 English. The Russian menu has translated texts and rune
        // names, and the reklama frame is visible in Russian but invisible in English.
        ActivityStart russian = tapFlag(english, 0);
        assertEquals("Гадать", ((Button) russian.findViewById(R.id.startDivination)).getText().toString());
        assertEquals("Феху", MyLab.get(russian).getRunes().get(0).getName());
        assertEquals(View.VISIBLE, russian.findViewById(R.id.reklamaFrame).getVisibility());

        ActivityStart back = tapFlag(russian, 1);
        assertEquals(back.getString(R.string.startDivination), ((Button) back.findViewById(R.id.startDivination)).getText().toString());
        assertNotEquals("Гадать", ((Button) back.findViewById(R.id.startDivination)).getText().toString());
        assertEquals(englishRune, MyLab.get(back).getRunes().get(0).getName());
        assertEquals(View.INVISIBLE, back.findViewById(R.id.reklamaFrame).getVisibility());
    }
}
