/*
 * Draws the vibration toggle icon, caching the chosen image in toDraw when built and on each
 * UpdateState call, since draw only paints that cached texture. setTexture can swap in another
 * image, resizing the actor to a wider, touchable button.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class VibroButtonActor extends Actor {
    private Texture toDraw;
    private Texture btnOn;
    private Texture btnOff;

    public VibroButtonActor()
    {
        btnOn = new Texture("vibroOn.png");
        btnOff = new Texture("vibroOff.png");
        // Vibration state 0 selects the on image; any other value selects the off image.
        if (Assets.getVibroState() == 0)
            toDraw = btnOn;
        else
            toDraw = btnOff;
        this.setSize(Gdx.graphics.getHeight()/15,Gdx.graphics.getHeight()/17);
    }
    /**
     * Must be called after the vibration state changes, or the icon keeps showing the old state.
     */
    public void UpdateState()
    {
        if (Assets.getVibroState() == 0)
            toDraw = btnOn;
        else
            toDraw = btnOff;
    }


    public void setTexture(Texture tex,int index)
    {
        toDraw = tex;
        // Width now follows screen width, e.g. 1920 by 1080 gives 640 by 72.
        this.setSize(Gdx.graphics.getWidth()/3, Gdx.graphics.getHeight()/15);
        this.setBounds(this.getX(),this.getY(),this.getWidth(),this.getHeight());
        this.setTouchable(Touchable.enabled);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = this.getColor();
        // Tints the drawing with the actor's color, so color actions such as fades affect it.
        batch.setColor(color);
        batch.draw(toDraw,  this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }
}
