package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A touchable button drawn from one texture, a third of the screen wide and a fifteenth high. The
 * index tells buttons that share a listener apart.
 */
public class TextureActor extends Actor {
    private Texture toDraw;
    private int index;

    public TextureActor(Texture tex) {
        // Index 0 serves buttons whose listener needs no index.
        this(tex, 0);
    }

    public TextureActor(Texture tex, int index) {
        toDraw = tex;
        this.index = index;
        // The division is integer: a 480 by 800 screen gives 160 by 53.
        this.setSize(Gdx.graphics.getWidth()/3, Gdx.graphics.getHeight()/15);
        this.setTouchable(Touchable.enabled);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The actor's colour and alpha tint the texture, and the batch keeps this colour for
        // whatever it draws next.
        batch.setColor(this.getColor());
        batch.draw(toDraw, this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }
}
