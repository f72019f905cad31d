package com.dorrivan.game;

import com.badlogic.gdx.math.Vector2;

/**
 * A twinkling star: its place on the screen and how long it has been animated.
 */
public class Star {
    /**
     * The reference is final, but x and y can still be changed in place.
     */
    public final Vector2 position;
    public float stateTime;

    public Star(float x, float y) {
        position = new Vector2(x, y);
        stateTime = 0;
    }

    public void update(float deltaTime) {
        stateTime += deltaTime;
    }
}
