/*
 * Holds everything one sync-state screen shows: menu label, title, two texts, two int values for
 * image and icon, a button label, listeners for the button and the text, and a progress value. All
 * values are set in a constructor and only read back through getters, so a screen changes by
 * building a new instance.
 */
package com.dradaren.pro.glassyzone.sync;

import android.view.View;

public class SyncStateScreen {

    private String title;
    private String text1;
    private String text2;

    private String menu;
    private int image;
    private int icon;
    private String button;
    private View.OnClickListener buttonListener;
    private View.OnClickListener textListener;
    /**
     * Stays -1 unless the ten-argument constructor is used. This lets a reader tell screens built
     * without a progress value from those built with one.
     */
    private int progress;


    public SyncStateScreen(String menu, String title, String text1, String text2, int image, int icon, String button, View.OnClickListener buttonListener, View.OnClickListener textListener) {
        this.menu = menu;
        this.title = title;
        this.text1 = text1;
        this.text2 = text2;
        this.image = image;
        this.icon = icon;
        this.button = button;
        this.buttonListener = buttonListener;
        this.textListener = textListener;
        this.progress = -1;
    }

    public SyncStateScreen(String menu, String title, String text1, String text2, int image, int icon, String button, View.OnClickListener buttonListener, View.OnClickListener textListener, int progress) {
        // Chains to the nine-argument constructor, which writes -1, then overwrites progress with
        // the given value. The delegation must stay first for that overwrite to stick.
        this(menu, title, text1, text2, image, icon, button, buttonListener, textListener);
        this.progress = progress;
    }


    public String getTitle() {
        return title;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getMenu() {
        return menu;
    }

    public int getImage() {
        return image;
    }

    public int getIcon() {
        return icon;
    }

    public String getButton() {
        return button;
    }

    public View.OnClickListener getButtonListener() {
        return buttonListener;
    }

    public View.OnClickListener getTextListener() {
        return textListener;
    }

    public int getProgress() {
        return progress;
    }
}
