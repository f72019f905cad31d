/*
 * A falling item actor: restartBall puts it near the top of the screen and moves it to a fixed
 * landing height over the given duration, and schedules two libGDX Timer tasks, one that handles
 * the landing and one that asks BucketBall for the next ball. pause and resume gate act, which
 * freezes the movement but does not delay tasks already scheduled.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

public class BallActor extends Actor {
    private Texture toDraw;
    private int itemType;
    private int itemCnt;
    private int ballX ;
    private int ballYup ;
    private int ballYdown;
    private BucketBall.GameMode gameMode;

    private Sound sndBallLanded;

    private Timer.Task timerTask, updateTask;
    private boolean mUpdateAnimation;
    private Timer timer;

    public BallActor(Texture toDraw, int minDownY, int type, int cnt, BucketBall.GameMode mode) {
        super();

        this.toDraw = toDraw;
        this.itemType = type;
        itemCnt = cnt;
        gameMode = mode;
        // Square, one fifth of screen width; at 480 wide it is 96 by 96 with ballX 192.
        int width = Gdx.graphics.getWidth() / 5;
        int height = Gdx.graphics.getWidth() / 5;

        ballX = Gdx.graphics.getWidth() / 2 - (width / 2);
        ballYup = Gdx.graphics.getHeight() - 100;
        // Integer math, e.g. 800 high and minDownY 100 gives 80*2 - 25 = 135.
        ballYdown = Gdx.graphics.getHeight()/10 * 2 - (minDownY/4);

        sndBallLanded = Assets.sndBallLanded;


        setSize(width, height);
        mUpdateAnimation = true;
        timer = new Timer();
    }

    public void pause() {
        mUpdateAnimation = false;
    }
    public void resume() {
        mUpdateAnimation = true;
    }
    public void notifyGameMode(BucketBall.GameMode mode) {
        gameMode = mode;
    }

    public void draw (Batch batch, float parent) {
        batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        // Skipping super.act stops queued actions such as the moveTo from advancing.
        if (mUpdateAnimation)
            super.act(delta);
    }


    public int getItemType() {
        return itemType;
    }
    public int getItemCnt() {
        return itemCnt;
    }


    public void restartBall(float duration) {
        // Recomputed each time, so a screen size change takes effect on the next drop.
        ballYup = Gdx.graphics.getHeight() - 100;

        setPosition(ballX, ballYup);
        addAction(Actions.moveTo(ballX, ballYdown, duration));
        // Hides the ball once the fall duration has passed. stopTimer cancels this task and the next.
        timerTask= Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                disableBall();

            }
        }, duration);
        // Expert mode spawns the next ball before this one lands
        float updateDelay = duration;
        if (gameMode == BucketBall.GameMode.MODE_EXPERT)
            updateDelay *= .6f;
        updateTask = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                BucketBall.getInstance().updateBall();
            }
        }, updateDelay);

    }

    /**
     * Cancels only tasks that are still pending; tasks that already ran are left alone.
     */
    public void stopTimer() {
        try {
            if (timerTask != null && timerTask.isScheduled())
                timerTask.cancel();
            if (updateTask != null && updateTask.isScheduled())
                updateTask.cancel();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Landing is handled while the game runs, or while stopped if GameInfo still reports
     * gameStarted; otherwise the ball stays visible and no game-over check runs.
     */
    public void disableBall() {
        if (!BucketBall.getInstance().GameStopped) {
            Assets.playSound(Assets.sndBallLanded);
            System.out.println("Ball landed->disable: " + GameInfo.getInstance().itemTypeStr[getItemType()]);
            setVisible(false);
            BucketBall.getInstance().CheckGameOver();
        }
        else if ( GameInfo.getInstance().gameStarted ){
            Assets.playSound(Assets.sndBallLanded);
            System.out.println("Ball landed->disable 2: " + GameInfo.getInstance().itemTypeStr[getItemType()]);
            setVisible(false);
            BucketBall.getInstance().CheckGameOver();
        }

    }
}
