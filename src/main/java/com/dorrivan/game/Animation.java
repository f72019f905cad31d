package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Frames shown one after another, each for frameDuration seconds.
 */
public class Animation {
    public static final int ANIMATION_LOOPING = 0;

    /**
     * With varargs this is the caller's array itself, so later changes to it show in the
     * animation.
     */
    final TextureRegion[] keyFrames;
    final float frameDuration;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    /**
     * Mode ANIMATION_LOOPING starts over after the last frame; any other mode stays on the last one.
     */
    public TextureRegion getKeyFrame(float stateTime, int mode) {
        // E.g. stateTime 0.25 with frameDuration 0.1 gives frame 2. With two frames, looping shows
        // frame 0 and any other mode frame 1.
        int frameNumber = (int)(stateTime / frameDuration);
        if (mode == ANIMATION_LOOPING)
            frameNumber = frameNumber % keyFrames.length;
        else
            frameNumber = Math.min(keyFrames.length - 1, frameNumber);
        return keyFrames[frameNumber];
    }
}
