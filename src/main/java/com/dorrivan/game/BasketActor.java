/*
 * Draws a bucket texture sized a third of screen width by a quarter of its height, e.g. 160 by 200
 * on 480 by 800, and returns the int color code it was built with.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BasketActor extends Actor {
    private Texture toDraw;
    private int colorToDraw;
    public BasketActor(Texture texture, int color) {
        super();
        toDraw = texture;
        colorToDraw = color;
        setSize(Gdx.graphics.getWidth() / 3, Gdx.graphics.getHeight() / 4);

    }
    public int getBucketColor() {
        return colorToDraw;
    }

    public void draw (Batch batch, float parent) {
      batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }

    public void end() {
        System.out.println("BasketActor End called");
    }

}
