/*
 * Shows the stored high score for the currently selected mode, with a button back to the menu.
 * Three labels, one per mode, live on the foreground stage; show reads Assets.dbMode, fills the
 * matching label from Assets.dbHighScore, and hides the other two. A background stage is drawn
 * underneath, input goes to the foreground stage while the screen is shown, and every third hide
 * requests an interstitial ad. notifyGameMode only updates the gameMode field, which show uses for
 * logging but not for choosing the label.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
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

public class ShowScoresScreen extends ApplicationAdapter implements Screen {
    private GameController gameController;
    private AdsController adsController;

    /**
     * Updated through notifyGameMode; show chooses the label from Assets.dbMode instead.
     */
    private BucketBall.GameMode gameMode;
    private Texture[] bgArrTexture;
    private boolean isExitPressed;
    /**
     * Number of hide calls so far, which drives the ad cadence.
     */
    private int cntSessions;

    BitmapFont font;
    Label.LabelStyle style;
    Label lblBeginScore, lblNormalScore, lblExpertScore;
    private TextureActor btnBckToMenu;


    private Stage bgStage;
    private BackTextureActor bkTexture;

    private Stage stage;

    public ShowScoresScreen(GameController gameController, AdsController adsController, SpriteBatch batch, BucketBall.GameMode gameMode, Texture[] bgArrTexture) {
        this.gameController = gameController;
        this.adsController = adsController;

        this.gameMode = gameMode;
        this.bgArrTexture = bgArrTexture;
        this.isExitPressed = false;
        this.cntSessions = 0;

        font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
        font.getData().setScale(4,4);

        // RGBA components in the 0 to 1 range that Color expects.
        Color textColor = new Color(0.831372549f, 0.6862745098f, 0.2156862745f, 1.0f);
        style = new Label.LabelStyle(font, textColor);

        // Texts are replaced in show, and only one of these labels is visible at a time.
        lblBeginScore = new Label("Beginer Score", style);
        lblNormalScore = new Label("Normal Score", style);
        lblExpertScore = new Label("Expert Score", style);

        btnBckToMenu = new TextureActor(new Texture("return_to_menu.png"));
        // The height is divided by 100 before multiplying, so 1080 gives 10 * 30 = 300 rather than
        // 324; the button's center sits at that value.
        btnBckToMenu.setPosition(Gdx.graphics.getWidth() / 2 - btnBckToMenu.getWidth() / 2.0f, Gdx.graphics.getHeight() / 100 * 30 - btnBckToMenu.getHeight() / 2.0f);
        btnBckToMenu.addListener(new BackToMenuListener());

        bgStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
        bkTexture = new BackTextureActor();
        bkTexture.toBack();
        bgStage.addActor(bkTexture);

        // Foreground stage that takes input; the labels are added before the back button.
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);

        stage.addActor(lblBeginScore);
        stage.addActor(lblNormalScore);
        stage.addActor(lblExpertScore);
        stage.addActor(btnBckToMenu);
    }

    /**
     * Stores the new mode only when it differs; the labels are not touched until the next show.
     */
    public void notifyGameMode(BucketBall.GameMode dbMode) {
        Gdx.app.log("ScoreScreen", "notifyGameMode curMode: " + gameMode + " new mode: " + dbMode);
        if (gameMode != dbMode) {
            gameMode = dbMode;
            Gdx.app.log("ScoreScreen", "notifyGameMode update bkTexture: " + BucketBall.GameMode.toInt(dbMode));
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Background drawn first and without act; the foreground is acted and then drawn over it.
        bgStage.draw();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Input must go to this stage for the back button to work.
        Gdx.input.setInputProcessor(stage);
        Gdx.app.log("ScoreScreen", "notifyGameMode curMode: " + gameMode + " new mode: " + gameMode);
        // only the high score of the current mode is shown
        switch (Assets.dbMode) {
            case MODE_BEGINER: {
                // dbHighScore is read at 0, 1 and 2 in the same order as the cases, so it needs at
                // least three entries; a null element would throw on toString.
                lblBeginScore.setText("Beginer Score    " + Assets.dbHighScore[0].toString());
                lblBeginScore.setSize(lblBeginScore.getPrefWidth(), lblBeginScore.getPrefHeight());
                lblBeginScore.setPosition(Gdx.graphics.getWidth() / 2 - lblBeginScore.getWidth() / 2, Gdx.graphics.getHeight() / 100 * 70);
                lblBeginScore.setVisible(true);
                lblNormalScore.setVisible(false);
                lblExpertScore.setVisible(false);
                break;
            }
            case MODE_NORMAL: {
                lblNormalScore.setText("Normal Score    " + Assets.dbHighScore[1].toString());
                lblNormalScore.setSize(lblNormalScore.getPrefWidth(), lblNormalScore.getPrefHeight());
                lblNormalScore.setPosition(Gdx.graphics.getWidth() / 2 - lblNormalScore.getWidth() / 2, Gdx.graphics.getHeight() / 100 * 70);
                lblBeginScore.setVisible(false);
                lblNormalScore.setVisible(true);
                lblExpertScore.setVisible(false);
                break;
            }
            case MODE_EXPERT: {
                lblExpertScore.setText("Expert Score    " + Assets.dbHighScore[2].toString());
                lblExpertScore.setSize(lblExpertScore.getPrefWidth(), lblExpertScore.getPrefHeight());
                lblExpertScore.setPosition(Gdx.graphics.getWidth() / 2 - lblExpertScore.getWidth() / 2, Gdx.graphics.getHeight() / 100 * 70);
                lblBeginScore.setVisible(false);
                lblNormalScore.setVisible(false);
                lblExpertScore.setVisible(true);
                break;
            }
        }
    }

    @Override
    public void hide() {
        // show an interstitial ad every third time the screen is left
        cntSessions++;
        // The count starts at zero in the constructor, so hides three, six, nine and so on show an
        // ad.
        if (cntSessions % 3 == 0) {
            adsController.showInterstitialAd();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {}

    /**
     * Returns to the menu through the BucketBall singleton.
     */
    private class BackToMenuListener extends ClickListener {
            @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("BeckToMenuListener - clicked");
            BucketBall.getInstance().showMenu();
        };
    }
}
