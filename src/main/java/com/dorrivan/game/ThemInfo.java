package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * A theme: its price in coins, its background and its preview. Assets saves the active flag.
 */
public class ThemInfo {
    public int price;
    public Texture background;
    public Texture preview;
    /**
     * The constructor leaves this unset, so a new theme starts inactive.
     */
    public boolean active;

    public ThemInfo(int price, Texture background, Texture preview) {
        this.price = price;
        this.background = background;
        this.preview = preview;
    }
}
