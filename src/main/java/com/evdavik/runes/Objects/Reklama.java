/*
 * Holds a fixed number of icon ids, an array of texts and a URL, along with three int constants
 * CHOOSE, EXIT and MORE.
 */
package com.evdavik.runes.Objects;

public class Reklama {

    public static final int EXIT = 1;
    public static final int CHOOSE = 0;
    public static final int MORE = 2;

    private int[] icons;
    private String[] text;
    private String url;

    public Reklama(int size){
        // Only icons is allocated here. getText throws NullPointerException until setText supplies
        // an array.
        icons = new int[size];
    }

    public int getIcon(int number) {
        return icons[number];
    }

    public void setIcon(int number, int icon) {
        icons[number] = icon;
    }

    public String getText(int number) {
        return text[number];
    }

    public void setText(String[] text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
