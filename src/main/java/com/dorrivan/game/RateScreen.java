/*
 * Shows the rate prompt with three buttons over a full-screen promo image. Rate and No Thanks both
 * set already_rated to 1 in the same preferences that MenuScreen's start-game listener reads,
 * which ends the periodic prompt. Remind Later writes nothing, so the prompt comes back on the
 * next counter cycle. Each frame clears the screen, draws the background stage, stretches the
 * promo image over the whole screen with the shared batch, and then draws the buttons on top.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class RateScreen extends ApplicationAdapter implements Screen {

    /**
     * Drawn by hand in render, stretched to the current window size rather than held by an actor.
     */
    private Texture bkTexture;
    private Stage bgStage;
    private Stage stage;
    private GameController gameController;
    private AdsController adsController;
    private SpriteBatch batch;
    private TextureActor btnRate;
    private TextureActor btnRemindLater;
    private TextureActor btnNoThanks;

    public RateScreen(GameController gameController, AdsController adsController, SpriteBatch batch){

        this.gameController = gameController;
        this.adsController = adsController;
        this.batch = batch;

        btnRate = new TextureActor(new Texture("rate.png"));
        // The three buttons share one centred column, with rows centred at 45, 30 and 15 percent
        // of the height.
        btnRate.setPosition(Gdx.graphics.getWidth() / 2 - btnRate.getWidth() / 2, Gdx.graphics.getHeight() * 45/100 - btnRate.getHeight() / 2);
        btnRate.addListener(new RateNowListener(gameController));

        btnRemindLater = new TextureActor(new Texture("remindMeLater.png"));
        btnRemindLater.setPosition(Gdx.graphics.getWidth() / 2 - btnRemindLater.getWidth() / 2, Gdx.graphics.getHeight() * 30/100 - btnRemindLater.getHeight() / 2);
        btnRemindLater.addListener(new RemindLaterListener());

        btnNoThanks = new TextureActor(new Texture("noThanks.png"));
        btnNoThanks.setPosition(Gdx.graphics.getWidth() / 2 - btnNoThanks.getWidth() / 2, Gdx.graphics.getHeight() * 15/100 - btnNoThanks.getHeight() / 2);
        btnNoThanks.addListener(new NoThanksListener());

        // Both stages use the shared batch and a viewport whose world size is the starting pixel
        // size.
        bgStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
        bkTexture = new Texture("promo.jpg");

        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
        stage.addActor(btnRate);
        stage.addActor(btnRemindLater);
        stage.addActor(btnNoThanks);
    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        bgStage.act(deltaTime);     // отрисовываем фон
        bgStage.draw();

        // Drawn after the background stage so that the stage's projection, in screen pixels, is
        // still set on the batch; the image covers everything drawn before it.
        batch.begin();
        batch.draw(bkTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.end();

        // Buttons come last so they sit above the promo image and can be seen.
        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void show() {
        // The button stage must get input here, or clicks would still go to the stage of the
        // previous screen.
        Gdx.input.setInputProcessor(stage);

        GameInfo.gameScreen = GameInfo.GAME_SCREEN_RATE;
    }

    /******************* INNER CLASS *******************************/
    private class RateNowListener extends ClickListener{

        private GameController gameController;

        RateNowListener(GameController gameController)
        {
            this.gameController = gameController;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Preferences pref = Gdx.app.getPreferences("My Preferences");
            System.out.println("Rate now - clicked");

            // Written without checking the old value and flushed at once; the listener does not
            // change screen, so the prompt stays up after the store opens.
            pref.putInteger("already_rated", 1);
            pref.flush();

            gameController.rateApp();
        }
    }

    class RemindLaterListener extends ClickListener{

        @Override
        public void clicked(InputEvent event, float x, float y) {

            // Nothing is written, so MenuScreen's start counter keeps running and the prompt comes
            // back later.
            System.out.println("Rate - RemindLaterListener - clicked");

            // ничего не делаем, просто продолжаем играть
            BucketBall.getInstance().showGame();
        }
    }

    class NoThanksListener extends ClickListener{

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Preferences pref = Gdx.app.getPreferences("My Preferences");
            System.out.println("Rate - NoThanksListener - clicked");

            // Declining is stored the same way as rating, so this player is not prompted again.
            pref.putInteger("already_rated", 1);
            pref.flush();

            // продолжаем играть
            BucketBall.getInstance().showGame();
        }
    }

    /**
     * Layout is set once in the constructor; a resize does not move the buttons.
     */
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
