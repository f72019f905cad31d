/*
 * Draws a speaker icon showing the global sound setting, picking the on or off image each frame
 * from Assets.soundEnabled, so it needs no refresh call when that setting changes.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SoundButtonActor extends Actor {
    private Texture soundOn;
    private Texture soundOff;

    public SoundButtonActor()
    {
        soundOn = new Texture("volOn.png");
        soundOff = new Texture("volOff.png");
        // Size follows screen height with integer division, e.g. height 1080 gives 72 wide by 63
        // high.
        this.setSize(Gdx.graphics.getHeight()/15,Gdx.graphics.getHeight()/17);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Texture toDraw = soundOff;
        if (Assets.soundEnabled == GameInfo.SOUND_ON)
            toDraw = soundOn;
        batch.draw(toDraw, this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }
}
