/*
 * Lets the player pick one of three difficulty modes. Each mode button is a TextureActor carrying
 * an index of 0, 1 or 2. A shared click listener turns that index into a GameMode, hands it to
 * BucketBall.updateGameMode, and then returns to the menu. A label shows the current mode's name,
 * looked up in GameInfo.strMode by the mode's integer value, and notifyGameMode refreshes it when
 * the mode changes elsewhere. A background stage and a foreground stage share the batch passed in,
 * and dispose releases both stages.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class SelectModeScreen implements Screen {
    /**
     * Local copy of the current mode; it picks the text of lblNowMode and lets notifyGameMode skip
     * updates when nothing changed.
     */
    private BucketBall.GameMode gameMode;
    private Texture[] bgArrTexture;

    BitmapFont font;
    Label.LabelStyle style;
    Label lblSelectMode;
    Label lblNowMode;

    private TextureActor btnBeginner, btnNormal, btnExpert;
    private Stage stage;

    private Stage bgStage;
    private BackTextureActor bkTexture;

    public SelectModeScreen(SpriteBatch batch, BucketBall.GameMode gameMode, Texture[] bgArrTexture) {
        this.gameMode = gameMode;
        this.bgArrTexture = bgArrTexture;

        font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
        // setScale fixes the glyph scale at four times the designed size, whatever the scale was
        // before.
        font.getData().setScale(4,4);
        Color textColor = new Color(0.2f, 0.6f, 1.0f, 1.0f);
        style = new Label.LabelStyle(font, textColor);

        lblSelectMode = new Label("Select Mode", style);
        lblNowMode = new Label("Now: ", style);

        lblSelectMode.setSize(lblSelectMode.getPrefWidth(), lblSelectMode.getPrefHeight());
        // Labels are positioned by their bottom-left corner, at 80% and 70% of the height, after
        // sizing to their preferred size so the centering uses the real text width.
        lblSelectMode.setPosition(Gdx.graphics.getWidth() / 2 - lblSelectMode.getWidth() / 2, Gdx.graphics.getHeight() / 10 * 8);
        // strMode is indexed by GameMode.toInt, so it needs an entry for every value toInt can
        // return.
        lblNowMode.setText("Now: " + GameInfo.getInstance().strMode[BucketBall.GameMode.toInt(gameMode)]);
        lblNowMode.setSize(lblNowMode.getPrefWidth(), lblNowMode.getPrefHeight());
        lblNowMode.setPosition(Gdx.graphics.getWidth() / 2 - lblNowMode.getWidth() / 2, Gdx.graphics.getHeight() / 10 * 7);

        // The second argument is the index read back by SelectModeListener and passed to
        // GameMode.fromInteger, so these values decide which mode each button selects.
        btnBeginner = new TextureActor(new Texture("beginner.png"), 0);
        // Centered on 60%, 40% and 20% of the height; the height is divided by 10 first, so 1080
        // gives 108 * 6 = 648 here.
        btnBeginner.setPosition(Gdx.graphics.getWidth() / 2 - btnBeginner.getWidth() / 2.0f, Gdx.graphics.getHeight() / 10 * 6 - btnBeginner.getHeight() / 2.0f);
        btnBeginner.addListener(new SelectModeListener());

        btnNormal = new TextureActor(new Texture("normal.png"), 1);
        btnNormal.setPosition(Gdx.graphics.getWidth() / 2 - btnNormal.getWidth() / 2.0f, Gdx.graphics.getHeight() / 10 * 4 - btnNormal.getHeight() / 2.0f);
        btnNormal.addListener(new SelectModeListener());

        btnExpert = new TextureActor(new Texture("expert.png"), 2);
        btnExpert.setPosition(Gdx.graphics.getWidth() / 2 - btnExpert.getWidth() / 2.0f, Gdx.graphics.getHeight() / 10 * 2 - btnExpert.getHeight() / 2.0f);
        btnExpert.addListener(new SelectModeListener());

	    // Foreground stage that takes input in show; the title and mode labels are added before
	    // the buttons.
	    stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);

        stage.addActor(lblSelectMode);
        stage.addActor(lblNowMode);
        stage.addActor(btnBeginner);
        stage.addActor(btnNormal);
        stage.addActor(btnExpert);

        // Built after the foreground stage, but drawn first in render.
        bgStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
        bkTexture = new BackTextureActor();
        bkTexture.toBack();
        bgStage.addActor(bkTexture);
    }

    /**
     * Updates the stored mode and the label text only when the mode differs. The label is resized
     * but not repositioned, so its left edge stays where the constructor centered the first text.
     */
    public void notifyGameMode(BucketBall.GameMode dbMode) {
        Gdx.app.log("Select", "notifyGameMode curMode: " + gameMode + " new mode: " + dbMode);
        if (gameMode != dbMode) {
            gameMode = dbMode;
            Gdx.app.log("Select", "notifyGameMode update bkTexture: " + BucketBall.GameMode.toInt(dbMode));

            lblNowMode.setText("Now: " + GameInfo.getInstance().strMode[BucketBall.GameMode.toInt(gameMode)]);
            lblNowMode.setSize(lblNowMode.getPrefWidth(), lblNowMode.getPrefHeight());
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Background first, so the labels and buttons draw over it.
        bgStage.act(delta);
        bgStage.draw();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        Gdx.app.log("Select", "SelectScreen show");

        // Taking the input processor is what lets this screen's buttons receive clicks while it is
        // shown.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        Gdx.app.log("Select", "SelectScreen hide");
    }

    @Override
    public void pause() {
        Gdx.app.log("Select", "SelectScreen pause");
    }

    @Override
    public void resume() {
        Gdx.app.log("Select", "SelectScreen resume");
    }

    @Override
    public void dispose() {
        Gdx.app.log("Select", "SelectScreen dispose");
        // Stage.dispose does not dispose a batch that was passed in, so the shared batch stays
        // usable by other screens.
        stage.dispose();
        bgStage.dispose();
    }

    //////////////Actors Events///////////////

    class SelectModeListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // getListenerActor returns the actor the listener is attached to; each
            // SelectModeListener here is attached to one of the three TextureActors, so the cast
            // holds.
            TextureActor tb = (TextureActor) event.getListenerActor();
            System.out.println("Select Mode: button: " + tb.getIndex());
            // The mode is updated before the switch to the menu.
            BucketBall.getInstance().updateGameMode(BucketBall.GameMode.fromInteger(tb.getIndex()));
            System.out.println("Select Mode: before showMenu");
            BucketBall.getInstance().showMenu();
        }
    }

    /**
     * Switches to the game screen through the BucketBall singleton.
     */
    class GoToGameListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            BucketBall.getInstance().showGame();
        }
    }
}
