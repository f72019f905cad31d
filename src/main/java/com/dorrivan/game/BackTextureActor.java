/*
 * Fills the whole screen with the background of the theme that Assets.activeThemIdx selects. The
 * index is read on every draw, so a theme change shows on the next frame.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws the active theme's background over the whole screen.
 */
public class BackTextureActor extends Actor {

    public BackTextureActor() {
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.themInfo[Assets.activeThemIdx].background, getX(), getY(), getWidth(), getHeight());
    }
}
