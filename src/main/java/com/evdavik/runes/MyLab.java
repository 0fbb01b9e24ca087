/*
 * Keeps one shared instance holding the app's reading state: runes and spreads built from
 * string-array resources and DataClass tables, divination and contact link lists, two Style sets
 * chosen by the dark/light flag, and the spread, save and rune positions of the reading in
 * progress. A reading runs as renewDeck and renewPositions to reset, drawRune to pick runes,
 * setPosition to place each rune index, then getResult to turn the filled slots into text. Theme
 * changes go through setBlack or changeStyle, which push the flag into every rune and spread.
 */
package com.evdavik.runes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evdavik.runes.Objects.Contact;
import com.evdavik.runes.Objects.Divination;
import com.evdavik.runes.Objects.Rune;
import com.evdavik.runes.Objects.SavedSpread;
import com.evdavik.runes.Objects.Spread;
import com.evdavik.runes.Objects.Style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class MyLab {
    static final String WHITE_STYLE = "isWhite";
    /**
     * Lazily created by get and then shared by every caller.
     */
    private static MyLab myLab;

    private ArrayList<Rune> runes;
    private ArrayList<Spread> spreads;
    private Spread currentSpread;
    private SavedSpread currentSave;
    private ArrayList<Divination> divinations;
    private ArrayList<Contact> contacts;
    private Style[] styles;

    /**
     * When false, drawRune's random range stops one short, so the rune at the last index of the
     * list is never drawn.
     */
    private boolean emptyRune;

    /**
     * Rune index for each position of the current spread; -1 marks a slot not yet filled.
     */
    private int[] positions;
    private boolean isBlack;

    private boolean fullVersion;
    private String price;

    static final String GET_EMPTY = "isEmpty";

    /**
     * Scale factor kept in the form setTextSizeCoef produces, not the raw setting.
     */
    private float textSizeCoef;

    /**
     * The first call builds the instance with that call's context; later calls return the same
     * object and ignore their context.
     */
    public static MyLab get(Context context)
    {
        if(myLab == null)
        {
            myLab = new MyLab(context);
        }
        return myLab;
    }

    void setEmptyRune(boolean emptyRune) {
        this.emptyRune = emptyRune;
    }

    private MyLab(Context context)
    {
        createStyles();
        createAll(context);

    }

    /**
     * Reads the resource arrays in parallel: rune i takes element i of each rune array and of
     * DataClass.DESCRIPTIONS, RUNE_IMAGES and RUNE_IMAGES_W, and spread i does the same with the
     * spread arrays, so each must be at least as long as runeNames or spreadNames. Calling it
     * again replaces the lists with new objects, so drawn and rotated marks on the old runes are
     * lost.
     */
    public void createAll(Context context)
    {
        runes = new ArrayList<>();
        spreads = new ArrayList<>();

        Resources res = context.getResources();

        String[] spreadNames = res.getStringArray(R.array.spreads);

        String[] runeNames = res.getStringArray(R.array.runes);

        String[] rotatedDescription = res.getStringArray(R.array.description_rotated);

        String[] spreadDescription = res.getStringArray(R.array.spreads_description);

        String[] straightNames = res.getStringArray(R.array.straightNames);
        String[] rotatedNames = res.getStringArray(R.array.rotatedNames);

        String[] spheres = res.getStringArray(R.array.spheres);

        for (int i = 0; i < runeNames.length; i++)
        {
            Rune rune = new Rune();
            rune.setNumber(i);
            rune.setName(runeNames[i]);
            rune.setRotatedDescription(rotatedDescription[i]);
            rune.setCombinations(res.getStringArray(DataClass.DESCRIPTIONS[i]));
            rune.setStraightName(straightNames[i]);
            rune.setRotatedName(rotatedNames[i]);
            rune.setImage(DataClass.RUNE_IMAGES[i]);
            rune.setImage_w(DataClass.RUNE_IMAGES_W[i]);
            runes.add(rune);
        }

        for(int i=0; i<spreadNames.length; i++)
        {
            Spread spread = new Spread();
            spread.setName(spreadNames[i]);
            spread.setImage(DataClass.SPREAD_IMAGES[i]);
            spread.setImage_w(DataClass.SPREAD_IMAGES_W[i]);
            spread.setNumber(i);
            spread.setDescription(spreadDescription[i]);
            spread.setPositions(res.getStringArray(DataClass.SPREAD_POSITIONS[i]));
            spread.setLayout(DataClass.SPREADS[i]);
            spread.setSphere(spheres[i]);
            // A spread's rune count is the number of its position names; three names give a
            // three-rune spread.
            spread.setNumberOfRunes(res.getStringArray(DataClass.SPREAD_POSITIONS[i]).length);
            spread.setFullVersion(getFullSpread(i));
            spreads.add(spread);
        }

        // Reapplies the current colour scheme to the freshly created runes and spreads.
        changeRunesColor(isBlack);



        String[] divinationsStr = res.getStringArray(R.array.divinations);
        divinations = new ArrayList<>();
        for (String divinationStr : divinationsStr) {
            // Each entry is name, url and drawable name joined by "!", so it needs at least two
            // separators; getIdentifier gives 0 when no drawable has that name.
            String[] nameRef = divinationStr.split("!");
            Divination divination = new Divination();
            divination.setName(nameRef[0]);
            divination.setUrl(nameRef[1]);
            divination.setIcon(res.getIdentifier(nameRef[2], "drawable", context.getPackageName()));

            divinations.add(divination);
        }

        contacts = new ArrayList<>();
        String[] contactsStr = res.getStringArray(R.array.contacts);
        for (String contactStr : contactsStr) {
            // Same "!"-separated name, url and drawable format as the divination entries.
            String[] nameRef = contactStr.split("!");
            Contact contact = new Contact();
            contact.setName(nameRef[0]);
            contact.setUrl(nameRef[1]);
            contact.setIcon(res.getIdentifier(nameRef[2], "drawable", context.getPackageName()));

            contacts.add(contact);
        }
    }

    public float getTextSizeCoef() {
        return textSizeCoef;
    }

    public void setTextSizeCoef(float textSizeCoef) {
        // Maps the setting onto a scale that starts at 0.7 and rises by 0.1 per step: 0 gives 0.7,
        // 3 gives 0.7 + 0.3 = 1.0.
        this.textSizeCoef = 0.7f + textSizeCoef / 10;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public ArrayList<Divination> getDivinations() {
        return divinations;
    }

    private void createStyles()
    {
        // Slot 0 is the set getCurrentStyle returns while isBlack is true, slot 1 the set it
        // returns otherwise.
        styles = new Style[2];

        styles[0] = new Style();
        styles[0].setBack_button(R.drawable.back_button_selector);
        styles[0].setBack_dialog(R.drawable.back_dialog);
        styles[0].setBack_main(R.drawable.back_main);
        styles[0].setBack_toaster(R.drawable.back_toast);
        styles[0].setText_color(R.color.textColor);
        styles[0].setRow_of_runes(R.drawable.row_of_runes);
        styles[0].setIcon_style(R.drawable.icon_style);
        styles[0].setCheckBox(R.drawable.checkbox_selector);
        styles[0].setArrow(R.drawable.do_divination_arrow);
        styles[0].setDialog_button(R.drawable.back_dialog_button);
        styles[0].setRune_back(R.drawable.rune_back);
        styles[0].setBack_dialog_small(R.drawable.back_dialog_small_frame);
        styles[0].setBack_other(R.color.back_other);
        styles[0].setDivider(R.drawable.line_divider);
        styles[0].setIcon_delete(R.drawable.icon_delete);
        styles[0].setBack_text(R.color.backForBlack);
        styles[0].setCommentIcon(R.drawable.icon_comment_b);
        styles[0].setColorHint(R.color.textColorHint);
        styles[0].setStatusbarColor(R.color.black);
        styles[0].setLangRecBack(R.drawable.back_lang_recycler_b);
        styles[0].setChooser_back(R.drawable.tab_selector_b);
        styles[0].setTextPrefsIcon(R.drawable.icon_prefs_b);
        styles[0].setIconAuthor(R.drawable.icon_author_b);

        styles[1] = new Style();
        styles[1].setBack_button(R.drawable.back_button_selector_w);
        styles[1].setBack_dialog(R.drawable.back_dialog_w);
        styles[1].setBack_main(R.drawable.back_main_w);
        styles[1].setBack_toaster(R.drawable.back_toaster_w);
        styles[1].setText_color(R.color.black);
        styles[1].setRow_of_runes(R.drawable.row_of_runes_w);
        styles[1].setIcon_style(R.drawable.icon_style_w);
        styles[1].setCheckBox(R.drawable.checkbox_selector_w);
        styles[1].setArrow(R.drawable.do_divination_arrow_w);
        styles[1].setDialog_button(R.drawable.back_dialog_button_w);
        styles[1].setRune_back(R.drawable.rune_back_w);
        styles[1].setBack_dialog_small(R.drawable.back_dialog_small_frame_w);
        styles[1].setBack_other(R.color.back_other_w);
        styles[1].setDivider(R.drawable.line_divider_w);
        styles[1].setIcon_delete(R.drawable.icon_delete_w);
        styles[1].setBack_text(R.color.backForWhite);
        styles[1].setCommentIcon(R.drawable.icon_comment_w);
        styles[1].setColorHint(R.color.textColorHint_w);
        styles[1].setStatusbarColor(R.color.statusForWhite);
        styles[1].setLangRecBack(R.drawable.back_lang_recycler_w);
        styles[1].setTextPrefsIcon(R.drawable.icon_prefs_w);
        styles[1].setIconAuthor(R.drawable.icon_author_w);

    }

    /**
     * Pushes the theme flag into every rune and spread so their own colour-dependent values follow
     * it.
     */
    private void changeRunesColor(boolean isBlack)
    {
        for(int i=0; i<runes.size(); i++)
        {
            runes.get(i).setBlack(isBlack);
        }

        for(int i=0; i<spreads.size(); i++)
        {
            spreads.get(i).setBlack(isBlack);
        }
    }

    boolean changeStyle()
    {
        // Flips the theme, updates all runes and spreads, and returns the new flag so the caller
        // knows which theme is now active.
        isBlack = !isBlack;
        changeRunesColor(isBlack);
        return isBlack;
    }

    void setBlack(boolean isBlack)
    {
        this.isBlack = isBlack;
        changeRunesColor(isBlack);
    }

    public Style getCurrentStyle() {
        if(isBlack)
        return styles[0];
            else
        return styles[1];
    }


    SavedSpread getCurrentSave() {
        return currentSave;
    }

    void setCurrentSave(SavedSpread currentSave)
    {
        this.currentSave = currentSave;
    }

    Spread getCurrentSpread() {
        // With no spread set it returns a new blank Spread without storing it, so each such call
        // yields a different object.
        if(currentSpread == null)
        return new Spread();
        else
        return currentSpread;
    }

    void setCurrentSpread(Spread currentSpread) {
        this.currentSpread = currentSpread;
    }


    void renewPositions(int numberOfRunes)
    {
        // Must run before setPosition, getPosition or getResult for a reading; their positionIndex
        // must then lie in 0 to numberOfRunes - 1.
        positions = new int[numberOfRunes];

        // Starts every slot as empty so getResult and its combination step skip slots that were
        // never filled.
        Arrays.fill(positions, -1);
    }

    void setPosition(int positionIndex, int runeIndex)
    {
        positions[positionIndex] = runeIndex;
    }

    int getPosition(int positionIndex)
    {
        return positions[positionIndex];
    }

    void renewDeck()
    {
        // Clears the drawn and rotated marks on every rune so drawRune can pick from the whole
        // deck again.
        for(int i=0; i<runes.size(); i++)
        {
            runes.get(i).setDrawed(false);
            runes.get(i).setRotated(false);
        }
    }

    public Rune drawRune()
    {


        int randomPos;
        int start;

        // drawRune does not mark its result as drawn, so the retry loop below only avoids runes
        // whose drawn flag was set elsewhere.
        start = emptyRune ? 0 : 1;

        Random random = new Random();

        do {
             // Picks a uniform index in 0 to size - start - 1 and retries while that rune is
             // marked drawn; with 25 runes and emptyRune false the range is 0 to 23.
             randomPos = (int) (Math.random() * (runes.size() - start));

        } while(runes.get(randomPos).isDrawed());

        // Each draw is upright or reversed with equal chance, overwriting any earlier rotation of
        // that rune.
        runes.get(randomPos).setRotated(random.nextBoolean());

        return runes.get(randomPos);
    }

    Rune getRune(int number)
    {
        return runes.get(number);
    }


    public ArrayList<Rune> getRunes() {
        return runes;
    }

    public void setRunes(ArrayList<Rune> runes) {
        this.runes = runes;
    }

    ArrayList<Spread> getSpreads() {
        return spreads;
    }


    boolean isFullVersion()
    {
        return fullVersion;
    }

    void setFullVersion(Context context, boolean fullVersion)
    {
        // The broadcast, whose action comes from the fullCheck string resource, goes out on every
        // call and before the flag is stored.
        context.sendBroadcast(new Intent(context.getString(R.string.fullCheck)));
        this.fullVersion = fullVersion;
    }

    String getPrice() {
        return price;
    }

    void setPrice(String price) {
        this.price = price;
    }

    String getResult(String combinationsStr)
    {
        // Null or empty positions mean no reading was set up through renewPositions, so a fixed
        // Russian message asking the user to try again is returned.
        if(positions == null)
        {
            return "Что-то пошло не так... Попробуйте еще раз.";
        }

        if(positions.length == 0)
        {
            return "Что-то пошло не так... Попробуйте еще раз.";
        }

        StringBuilder text = new StringBuilder();

        // Each filled slot adds its 1-based number and position name, the rune name, its reversed
        // or upright name, its description and, if the next slot is filled, the combination with
        // that rune. Numbering keeps the slot index: positions [4, -1, 2] give entries 1 and 3 and
        // no combination text.
        for(int i=0; i<positions.length; i++)
        {
            // Slots holding an index at or past the rune count are left out, the same as -1 slots.
            if(positions[i] < runes.size())
            {
                if(positions[i] != -1) {

                    text.append(i + 1).append(". ").append(currentSpread.getPosition(i)).append("\n").append("\n");

                    Rune rune = runes.get(positions[i]);
                    text.append(rune.getName()).append(":").append("\n");
                    if (rune.isRotated()) {
                        text.append(rune.getRotatedName()).append("\n");
                    } else {
                        text.append(rune.getStraightName()).append("\n");
                    }

                    text.append(rune.getDescrption());

                    // combination with the next rune, unless that position is still empty
                    if (i != positions.length - 1 && positions[i + 1] != -1) {
                        text.append("\n").append("\n")
                                .append(combinationsStr).append(" ")
                                .append(runes.get(positions[i + 1]).getName()).append(":").append("\n")
                                .append(rune.getCombination(positions[i + 1]));
                    }
                    text.append("\n").append("\n");
                }
            }
        }

        return text.toString();
    }


    /**
     * Returns false for the thirteen listed spread indices and true for every other index;
     * createAll stores the result on each spread through setFullVersion.
     */
    boolean getFullSpread(int i)
    {
        return !(i == 0 || i == 1 || i == 2 || i == 5 || i == 7 || i == 10 || i == 17 || i == 20 || i == 22
         || i == 13 || i == 14 || i == 26 || i == 27);
    }
}
