/*
 * Describes a spread: name, sphere, description, per-position texts, rune count, layout id, a
 * full-version flag and two image ids. getImage returns image when isBlack is set and image_w
 * otherwise, the same choice Rune makes.
 */
package com.evdavik.runes.Objects;

public class Spread {

    private int image;
    private int image_w;
    private String sphere;
    private String name;
    private String description;
    private int number;
    private int layout;
    private String[] positions;
    private boolean fullVersion;
    private int numberOfRunes;
    /**
     * Defaults to false, so getImage returns image_w until setBlack(true) is called.
     */
    private boolean isBlack;

    public void setImage_w(int image_w) {
        this.image_w = image_w;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public int getImage() {
        if (isBlack) return image;
        else return image_w;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getSphere() {
        return sphere;
    }

    public void setSphere(String sphere) {
        this.sphere = sphere;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumberOfRunes() {
        return numberOfRunes;
    }

    public void setNumberOfRunes(int numberOfRunes) {
        this.numberOfRunes = numberOfRunes;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * Read by index with no check against numberOfRunes, and it throws NullPointerException before
     * setPositions is called.
     */
    public String getPosition(int number) {
        return positions[number];
    }

    public void setPositions(String[] positions) {
        this.positions = positions;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    public void setFullVersion(boolean fullVersion) {
        this.fullVersion = fullVersion;
    }
}
