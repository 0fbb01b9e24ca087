/*
 * Records a saved reading: the spread number, a rune number and rotation flag for each position, a
 * comment, a date and a rune count. newCards must run before any position accessor, because it
 * allocates both arrays. numberOfRunes is a separate field that newCards does not set.
 */
package com.evdavik.runes.Objects;

import java.util.Date;

public class SavedSpread {

    private int[] runesAtPositions;
    private boolean [] runeRotation;
    private int spread;
    private String comment;
    private Date date;
    private int numberOfRunes;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getRuneRotation(int number) {
        return runeRotation[number];
    }

    public int getNumberOfRunes() {
        return numberOfRunes;
    }

    public void setNumberOfRunes(int numberOfRunes) {
        this.numberOfRunes = numberOfRunes;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSpread() {
        return spread;
    }

    public void setSpread(int spread) {
        this.spread = spread;
    }

    public int getRuneAtPosition(int number) {
        return runesAtPositions[number];
    }

    public void setRunesAtPositions(int positionNumber, int runeNumber) {
        this.runesAtPositions[positionNumber] = runeNumber;
    }

    /**
     * Replaces both arrays, so any earlier positions are dropped.
     */
    public void newCards(int numberOfRunes) {
        runesAtPositions = new int[numberOfRunes];
        runeRotation = new boolean[numberOfRunes];
    }

    public void setRuneRotation(int positionNumber, int rotation) {
        // Only 1 is stored as rotated. 0 or any other value stores false.
        this.runeRotation[positionNumber] = rotation == 1;
    }
}
