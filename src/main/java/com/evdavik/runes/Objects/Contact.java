package com.evdavik.runes.Objects;

/**
 * A link of the lists: its name, the url it opens and its icon.
 */
public class Contact {

    private String name;
    private String url;
    /**
     * A drawable resource id, which ContactsAdapter sets on the row's ImageView.
     */
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
