/*
 * Holds one visual theme as int resource ids, one per themed element, each with a plain getter and
 * setter. Callers read the current instance from MyLab.getCurrentStyle and pass the ids to Android
 * resource calls, so each field must hold an id of the kind its caller expects: a drawable for
 * backgrounds and dividers, a colour for text and the status bar. An unset field stays 0.
 * setBackgroundResource treats 0 as no background, while getColor with 0 throws
 * Resources.NotFoundException.
 */
package com.evdavik.runes.Objects;

public class Style {

    //id of elements
    private int back_main;
    private int back_button;
    private int back_toaster;
    private int back_dialog;
    /**
     * Colour resource id that ActivityBase.setTextStyle resolves for every styled text.
     */
    private int text_color;
    private int icon_style;
    private int checkBox;
    private int arrow;
    private int row_of_runes;
    private int dialog_button;
    /**
     * Drawable id that setScreenStyle compares with R.drawable.rune_back. A match clears the
     * system UI flags, and anything else requests the light status bar.
     */
    private int rune_back;
    private int back_dialog_small;
    private int back_other;
    /**
     * Drawable id that setScreenStyle sets as the root LinearLayout's divider.
     */
    private int divider;
    private int icon_delete;
    private int back_text;
    private int commentIcon;
    private int colorHint;
    /**
     * Colour resource id for the window's status bar.
     */
    private int statusbarColor;
    /**
     * Background resource for the language grid in FragmentLanguage.
     */
    private int langRecBack;
    private int chooser_back;
    private int iconAuthor;
    private int textPrefsIcon;

    public int getIconAuthor() {
        return iconAuthor;
    }

    public void setIconAuthor(int iconAuthor) {
        this.iconAuthor = iconAuthor;
    }

    public int getTextPrefsIcon() {
        return textPrefsIcon;
    }

    public void setTextPrefsIcon(int textPrefsIcon) {
        this.textPrefsIcon = textPrefsIcon;
    }

    public int getChooser_back() {
        return chooser_back;
    }

    public void setChooser_back(int chooser_back) {
        this.chooser_back = chooser_back;
    }

    public int getLangRecBack() {
        return langRecBack;
    }

    public void setLangRecBack(int langRecBack) {
        this.langRecBack = langRecBack;
    }

    public int getStatusbarColor() {
        return statusbarColor;
    }

    public void setStatusbarColor(int statusbarColor) {
        this.statusbarColor = statusbarColor;
    }

    public int getColorHint() {
        return colorHint;
    }

    public void setColorHint(int colorHint) {
        this.colorHint = colorHint;
    }

    public int getCommentIcon() {
        return commentIcon;
    }

    public void setCommentIcon(int commentIcon) {
        this.commentIcon = commentIcon;
    }

    public int getBack_text() {
        return back_text;
    }

    public void setBack_text(int back_text) {
        this.back_text = back_text;
    }

    public int getIcon_delete() {
        return icon_delete;
    }

    public void setIcon_delete(int icon_delete) {
        this.icon_delete = icon_delete;
    }

    public int getDivider() {
        return divider;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }

    public int getBack_other() {
        return back_other;
    }

    public void setBack_other(int back_other) {
        this.back_other = back_other;
    }

    public int getBack_dialog_small() {
        return back_dialog_small;
    }

    public void setBack_dialog_small(int back_dialog_small) {
        this.back_dialog_small = back_dialog_small;
    }

    public int getRune_back() {
        return rune_back;
    }

    public void setRune_back(int rune_back) {
        this.rune_back = rune_back;
    }

    public int getDialog_button() {
        return dialog_button;
    }

    public void setDialog_button(int dialog_button) {
        this.dialog_button = dialog_button;
    }

    public int getArrow() {
        return arrow;
    }

    public void setArrow(int arrow) {
        this.arrow = arrow;
    }

    public int getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(int checkBox) {
        this.checkBox = checkBox;
    }

    public int getIcon_style() {
        return icon_style;
    }

    public void setIcon_style(int icon_style) {
        this.icon_style = icon_style;
    }

    public int getRow_of_runes() {
        return row_of_runes;
    }

    public void setRow_of_runes(int row_of_runes) {
        this.row_of_runes = row_of_runes;
    }

    public int getBack_main() {
        return back_main;
    }

    public void setBack_main(int back_main) {
        this.back_main = back_main;
    }

    public int getBack_dialog() {
        return back_dialog;
    }

    public void setBack_dialog(int back_dialog) {
        this.back_dialog = back_dialog;
    }

    public int getBack_toaster() {
        return back_toaster;
    }

    public void setBack_toaster(int back_toaster) {
        this.back_toaster = back_toaster;
    }

    public int getBack_button() {
        return back_button;
    }

    public void setBack_button(int back_button) {
        this.back_button = back_button;
    }

    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }
}
