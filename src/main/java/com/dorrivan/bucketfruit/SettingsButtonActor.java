/*
 * Draws a toggle button showing one of two textures, choosing the first face from an integer saved
 * under the button's name in the "My Preferences" store; UpdateState changes the face afterwards.
 */
package com.dorrivan.bucketfruit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SettingsButtonActor extends Actor {

    private Texture toDraw;
    private String name;
    private Texture textureOff,textureOn;
    private Integer state;
    Preferences prefs;


    public SettingsButtonActor(String buttonName, String strOn, String strOff, int nPosition) {
        System.out.println("SettingsButtonActor "+strOn+" "+strOff);
        textureOn = new Texture(strOn);
        textureOff = new Texture(strOff);
        name = buttonName;
        prefs = Gdx.app.getPreferences("My Preferences");
        state = prefs.getInteger(name, 0);
        // A missing key reads as 0, so a fresh button shows textureOn; any nonzero saved value
        // shows textureOff.
        if (state == 0)
            toDraw = textureOn;
        else
            toDraw = textureOff;

        // Sizes from screen height with integer division, e.g. 800 high gives 266 by 53.
        setSize(Gdx.graphics.getHeight() / 3,Gdx.graphics.getHeight() / 15);

    }

    @Override
    public String getName(){
        return name;
    }

    /**
     * Swaps only the drawn texture; neither state nor the preferences are written.
     */
    public void UpdateState(Integer newState){
        if ( newState == 0)
            toDraw = textureOn;
        else
            toDraw = textureOff;
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }

}
