/*
 * Holds one rune's names, texts and two image ids, plus whether it is rotated and whether it has
 * been drawn. getDescrption and getImage choose between stored values using the rotated and
 * isBlack flags, so one object serves both orientations and both image variants.
 */
package com.evdavik.runes.Objects;

public class Rune {

    private int number;
    private String name;
    private String straightName;
    private String rotatedName;
    private String[] combinations;
    private String rotatedDescription;
    private int image;
    private boolean rotated;
    private boolean drawed;
    private int image_w;
    private boolean isBlack;

    public String getDescrption() {
        // Upright, the rune's text is combinations[number]. E.g. number 3 returns combinations[3],
        // so setCombinations must supply at least number + 1 entries.
        if (rotated){
            return rotatedDescription;
        } else return combinations[number];
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStraightName() {
        return straightName;
    }

    public void setStraightName(String straightName) {
        this.straightName = straightName;
    }

    public String getRotatedName() {
        return rotatedName;
    }

    public void setRotatedName(String rotatedName) {
        this.rotatedName = rotatedName;
    }

    /**
     * Uses the argument, not the number field.
     */
    public String getCombination(int number) {
        return combinations[number];
    }

    public void setCombinations(String[] combinations) {
        this.combinations = combinations;
    }

    public String getRotatedDescription() {
        return rotatedDescription;
    }

    public void setRotatedDescription(String rotatedDescription) {
        this.rotatedDescription = rotatedDescription;
    }

    public int getImage() {
        // isBlack defaults to false, so image_w is returned until setBlack(true) is called.
        if (isBlack) return image;
        else return image_w;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImage_w(int image_w) {
        this.image_w = image_w;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isDrawed() {
        return drawed;
    }

    public void setDrawed(boolean drawed) {
        this.drawed = drawed;
    }
}
