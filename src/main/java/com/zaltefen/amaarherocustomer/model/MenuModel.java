package com.zaltefen.amaarherocustomer.model;

/**
 * One tile of the customer grid menu: its title, which is also the key the menu dispatches on,
 * and its drawable resource.
 */
public class MenuModel {

    String title;
    int image;

    public MenuModel(String title, int image) {
        this.title = title;
        this.image = image;
    }

    /**
     * The title is also the key the menu dispatches on, so renaming a tile changes which action it
     * runs.
     */
    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
