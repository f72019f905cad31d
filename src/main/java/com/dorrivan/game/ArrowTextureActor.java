package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * A square arrow button, one fifth of the screen width on each side, for the bottom corners.
 */
public class ArrowTextureActor extends TextureActor {

    public ArrowTextureActor(Texture tex) {
        super(tex);
        // Both sides come from the width, so the button stays square. The division is integer: 480
        // wide gives 96 by 96.
        this.setSize(Gdx.graphics.getWidth()/5, Gdx.graphics.getWidth()/5);
    }
}
