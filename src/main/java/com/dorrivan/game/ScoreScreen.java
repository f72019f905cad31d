/*
 * Shows the result of a finished round: a stage of labels and three buttons drawn over a separate
 * background stage, both sharing the game's SpriteBatch. A caller passes the round's mode and
 * score to updateScore, which fills and centers the labels, submits the score when
 * GameInfo.GOOGLE_PLAY is 1, and shows the congratulation label only when the score beats the
 * stored high score. The buttons return to the game, go to the menu through the BucketBall
 * singleton, or start the exit path. The exit path sets isExitPressed, so that the next resume
 * calls exitGame. Every third hide requests an interstitial ad.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ScoreScreen extends ScreenAdapter {
	private GameController gameController;
	private AdsController adsController;
	BucketBall game;
	private Texture[] bgArrTexture;
    /**
     * Set only by the exit button's listener and read in resume; once true it stays true for the
     * life of this screen.
     */
    private boolean isExitPressed;
    /**
     * Counts calls to hide; an ad is requested whenever the count reaches a multiple of three.
     */
    private int cntSessions;
	
	/**
	 * Camera sized to Assets.scrW by Assets.scrH and centered on that area, so unproject maps
	 * touches into that coordinate space.
	 */
	OrthographicCamera guiCam;
	Vector3 touchPoint;

	private TextureActor btnRetToGame;
	private TextureActor btnBckToMenu, btnExitGame;
	
	private Stage bgStage;
	private BackTextureActor bkTexture;

	BitmapFont font;
	Label.LabelStyle style;
	Label lblHScore;
	Label lblCurScore;
	Label lblCongrats;

    private Stage stage;
	
	public ScoreScreen(GameController gameController, AdsController adsController, BucketBall game, Texture[] bgArrTexture) {
		this.gameController = gameController;
		this.adsController = adsController;
		this.game = game;
		this.bgArrTexture = bgArrTexture;
        this.isExitPressed = false;
        this.cntSessions = 0;

		guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
		guiCam.position.set(Assets.scrW/2.0f, Assets.scrH/2.0f, 0);
		touchPoint = new Vector3();
		
		btnRetToGame = new TextureActor(new Texture("return_to_game.png"));
		// Buttons are centered horizontally and stacked at 32, 20 and 8 percent of the screen
		// height, each offset by half its own height so the percentage marks its center; the
		// multiplication comes first, so a 1920-pixel height gives 1920 * 32 / 100 = 614.
		btnRetToGame.setPosition(Gdx.graphics.getWidth()/2 - btnRetToGame.getWidth()/2.0f,Gdx.graphics.getHeight() * 32/100-btnRetToGame.getHeight()/2.0f);
		btnRetToGame.addListener(new GoToGameListener());
		
		btnBckToMenu = new TextureActor(new Texture("return_to_menu.png"));
		btnBckToMenu.setPosition(Gdx.graphics.getWidth()/2 - btnBckToMenu.getWidth()/2.0f,Gdx.graphics.getHeight() * 20/100-btnBckToMenu.getHeight()/2.0f);
		btnBckToMenu.addListener(new BackToMenuListener());
		
		btnExitGame = new TextureActor(new Texture("exit_game.png"));
		btnExitGame.setPosition(Gdx.graphics.getWidth()/2 - btnExitGame.getWidth()/2.0f,Gdx.graphics.getHeight() * 8/100-btnExitGame.getHeight()/2.0f);
        btnExitGame.addListener(new ExitGameListener(gameController));
		
		// Holds only the BackTextureActor and is drawn before stage in render, so the labels and
		// buttons appear over it.
		bgStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), game.batch);
		bkTexture = new BackTextureActor();
		bkTexture.toBack();
		bgStage.addActor(bkTexture);
		
		font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
		// scale adds 4 to the font's current scale rather than setting it, so from the default
		// scale of 1 the glyphs end up five times their designed size.
		font.getData().scale(4);
		Color textColor = new Color(0.2f, 0.6f, 1.0f, 1.0f); 
		style = new Label.LabelStyle(font, textColor);

		// updateScore replaces the texts and sets each label's size and position; until it runs,
		// the labels keep these texts at their default placement.
		lblHScore = new Label("Highest Score", style);
		lblCurScore = new Label("Score", style);
		lblCongrats = new Label("Congratulations", style);
		
		// Foreground stage that takes input in show; actors are added labels first, then buttons,
		// which is also their draw order.
		stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), game.batch);

		stage.addActor(lblHScore);
		stage.addActor(lblCurScore);
		stage.addActor(lblCongrats);
		stage.addActor(btnRetToGame);
		stage.addActor(btnBckToMenu);
		stage.addActor(btnExitGame);
	}

	/**
	 * The high score is read before the comparison, so the score is compared against the previous
	 * best, and this method never writes a new one. A score equal to the best counts as no record
	 * and hides the congratulation label. With score 120 and stored best 100, both labels show
	 * their numbers, the score is submitted when the flag is 1, and the congratulation label
	 * appears.
	 */
	public void updateScore(BucketBall.GameMode mode, Integer score) {
		Integer currentHighScore = Assets.getCurrentHighScore();
		lblCurScore.setText("Your Score " + score.toString());
		lblCurScore.setSize(lblCurScore.getPrefWidth(), lblCurScore.getPrefHeight());
		// The label is sized to its preferred size before centering, so getWidth reflects the new
		// text; the height is divided by 10 first, so 1925 gives 192 * 8 = 1536.
		lblCurScore.setPosition(Gdx.graphics.getWidth()/2 - lblCurScore.getWidth()/2, Gdx.graphics.getHeight()/10 * 8);
		
		lblHScore.setText("Highest Score " + currentHighScore.toString());
		lblHScore.setSize(lblHScore.getPrefWidth(), lblHScore.getPrefHeight());
		lblHScore.setPosition(Gdx.graphics.getWidth()/2 - lblHScore.getWidth()/2, Gdx.graphics.getHeight()/10 * 7);
		
		//show Global Scores
		Gdx.app.log("ScoreScreen", "updateScore ==> showGlobalScores ...");
		if (GameInfo.GOOGLE_PLAY == 1) {
			// Submitted for every round, not only for new records.
			gameController.setGlobalScore(mode, score);
		}
		if (score > currentHighScore) {
			lblCongrats.setVisible(true);
			lblCongrats.setText("Congratulations!");
			lblCongrats.setSize(lblCongrats.getPrefWidth(), lblCongrats.getPrefHeight());
			lblCongrats.setPosition(Gdx.graphics.getWidth()/2 - lblCongrats.getWidth()/2, Gdx.graphics.getHeight()/10 * 6);
			// The global score board opens only for a new record.
			if (GameInfo.GOOGLE_PLAY == 1) {
				//call when it's new high score
				gameController.showGlobalScores(mode);
			}
		}
		else {
			lblCongrats.setVisible(false);
		}
	}

	/**
	 * Writes the mode into the shared game.dbMode only when it differs; this screen's own actors
	 * are left unchanged.
	 */
	public void notifyGameMode(BucketBall.GameMode dbMode) {
		Gdx.app.log("ScoreScreen", "notifyGameMode curMode: " + game.dbMode + " new mode: " + dbMode);
		if (game.dbMode != dbMode) {
			game.dbMode = dbMode;
			Gdx.app.log("ScoreScreen", "notifyGameMode update bkTexture: " + BucketBall.GameMode.toInt(dbMode));
		}
	}
	
	/**
	 * On a fresh touch, converts the window coordinates into guiCam's space and stores the result
	 * in touchPoint.
	 */
	public void update() {
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		}
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The background stage is drawn without act, so its actor gets no per-frame update; the
		// foreground stage is acted and then drawn over it.
		bgStage.draw();

		stage.act(delta);
		stage.draw();
	}
	
	@Override
	public void show() {
		// Routes touches to the foreground stage so the buttons receive clicks, and records this
		// screen in GameInfo.gameScreen.
		Gdx.input.setInputProcessor(stage);
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_SCORES;
	}
	
	@Override
	public void hide() {
		// show an interstitial ad every third time the screen is left
        cntSessions++;
        // The third, sixth and ninth hides request an ad; the first two do not.
        if (cntSessions % 3 == 0) {
            adsController.showInterstitialAd();
        }
	}

    @Override
    public void resume() {
        // Completes the exit path: once the exit button has been clicked, the next resume on this
        // screen exits through the controller.
        if (isExitPressed) {
            Gdx.app.log("Menu", "ScoreScreen resume - Exit was pressed");
            gameController.exitGame();
        }
    }
	
	// //////////////////EventListeners//////////////
	class ExitGameListener extends ClickListener {
        private GameController gameController;

        ExitGameListener(GameController gameController) {
            this.gameController = gameController;
        }

		@Override
		public void clicked(InputEvent event, float x, float y) { 
			System.out.println("Score Screen - Exit GameListener - clicked");
			isExitPressed = true;
			gameController.showAppBrainOnExitAdd();
		};
	}

	private class BackToMenuListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) { 
			System.out.println("BeckToMenuListener - clicked");
			// Navigation goes through the BucketBall singleton rather than the game field.
			BucketBall.getInstance().showMenu();
		};
	}
	
	private class GoToGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) { 
			System.out.println("Score Screen - clicked");
			BucketBall.getInstance().showGame();
		};
	}
}
