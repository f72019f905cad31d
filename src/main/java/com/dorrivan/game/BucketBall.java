/*
 * Top-level libGDX game, held as one instance created when the class loads and reached through
 * getInstance. create loads assets and three background textures, builds the seven screens (most
 * sharing one SpriteBatch) and opens the menu; the show and Notify methods then switch between
 * them with setScreen. During a round, updateBall picks the next random item and raises the score
 * kept in Assets, and CheckGameOver compares the bottom item's type with the center bucket, ending
 * the round through NotifyStopGame. Coins, lives, mode and high scores also live in Assets
 * statics.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

//----------------------------------------------------------------------------------------------------------------------
public class BucketBall extends Game {

	private static final boolean DEFINE_PREF = true;

	/**
	 * toInt and fromInteger map each mode to its declaration position, 0 to 3, which indexes
	 * Assets.dbHighScore; fromInteger returns null for any other number, and MODE_NUM equals the
	 * count of modes declared before it.
	 */
	public enum GameMode {MODE_BEGINER, MODE_NORMAL, MODE_EXPERT, MODE_NUM;

		public static int toInt(GameMode mode) {
			switch (mode) {
				case MODE_BEGINER: return 0;
				case MODE_NORMAL:  return 1;
				case MODE_EXPERT:  return 2;
				case MODE_NUM:     return 3;
			}
			return 0;
		}
		public static GameMode fromInteger(int num) {
			switch (num) {
				case 0: return MODE_BEGINER;
				case 1: return MODE_NORMAL;
				case 2: return MODE_EXPERT;
				case 3: return MODE_NUM;
			}
			return null;
		}
	}

	public SpriteBatch batch;
	private MenuScreen menuScreen;
	public GameScreen gameScreen;
	private ScoreScreen scoreScreen;
	private SelectModeScreen selectModeScreen;
	private ShowMoreGamesScreen moreGamesScreen;
	private RateScreen rateScreen;
	public ShowScoresScreen showScoresScreen;

	/**
	 * Created at class load, so getInstance returns this same object from the start, and the
	 * private constructor keeps it the only one.
	 */
	private static BucketBall instance = new BucketBall();

	public static int level;
	private int ballIndex;
	public AdsController adsController;
	/**
	 * Once true, updateBall does nothing; NotifyStopGame sets it and create clears it.
	 */
	public boolean GameStopped;
	private Texture bgTexture[];
	public GameMode dbMode;
	/**
	 * Set by resetBallCnt; in expert mode the first ball of a round scores nothing.
	 */
	public boolean firstBall;
	public GameController gameController;

	private BucketBall() {}

	/**
	 * Both controllers must be set before create, because create hands the current references to
	 * the screens it builds and a later call changes only this field.
	 */
	public void setAdsController(AdsController _adsController) {
		adsController = _adsController;
	}
	public void setGameController(GameController _gameController) { gameController = _gameController;}

	public static BucketBall getInstance() {
		return instance;
	}

	/**
	 * Call before a round: zeroes the shared score and marks the next expert-mode ball as
	 * unscored.
	 */
	public void resetBallCnt() {
		Assets.currentScore = 0;
		firstBall = true;
	}

	// Next item index, wrapping around to 0
	public int NextItem(int item) {
		item++;
		// Example: MAX_ITEMS_SUPPORTED - 2 gives MAX_ITEMS_SUPPORTED - 1, and MAX_ITEMS_SUPPORTED
		// - 1 gives 0.
		if (item == GameScreen.MAX_ITEMS_SUPPORTED) item = 0;
		return item;
	}

	public void NotifyGameContinue() {
		System.out.println("NotifyGameContinue");
		this.setScreen(gameScreen);
	}


	/**
	 * Only logs; no state changes.
	 */
	public void NotifyGamePause() {
		System.out.println("NotifyGamePause");
	}

	public void NotifyStopGame(boolean playEndSound) {
		// Set first so updateBall ignores any ball that arrives while the round is being ended.
		GameStopped = true;
		GameInfo.getInstance().gameStarted = false;
		gameScreen.disableAllItems();
		Gdx.app.log("BB", "StopGame Bucket Color: " + GameInfo.getInstance().itemStr[gameScreen.getCenterBucketColor()] + " bottomBallColor: " + GameInfo.getInstance().itemStr[gameScreen.bottomItemIdx]);
		// The round's score is shown under the current mode, against the best from before the
		// round, which StopGame then raises.
		scoreScreen.updateScore(dbMode, Assets.currentScore);
		gameScreen.StopGame(playEndSound);
		this.setScreen(scoreScreen);
	}


	/**
	 * In expert mode the first call after resetBallCnt only clears firstBall, so three calls score
	 * 2; other modes score every call, so three calls score 3.
	 */
	public void updateBall() {
		if (!GameStopped) {

			if (dbMode == GameMode.MODE_EXPERT) {
				if (firstBall) {
					firstBall = false;
				} else {
					Assets.currentScore++;
				}

				// Picks a slot from 0 to MAX_ITEMS_SUPPORTED - 1; if that ball is already visible,
				// the next slot, wrapping, is used instead.
				ballIndex = (int)(Math.random() * GameScreen.MAX_ITEMS_SUPPORTED);
				if (gameScreen.getBallsInfo()[ballIndex].isVisible()) {
					ballIndex = NextItem(ballIndex);
				}

				gameScreen.updateBallIndex(ballIndex);
			} else {
				Assets.currentScore++;
				ballIndex = (int)(Math.random() * GameScreen.MAX_ITEMS_SUPPORTED);
				if (gameScreen.getBallsInfo()[ballIndex].isVisible()) {
					ballIndex = NextItem(ballIndex);
				}

				System.out.println("CheckPoint new item: " +   GameInfo.getInstance().itemStr[ballIndex]);
				gameScreen.updateBallIndex(ballIndex);
			}
		}
	}
	//=============================================================================================
	// The game is over when the bottom item's type doesn't match the center bucket
	public void CheckGameOver() {
		System.out.println("CheckGameOver bucket: " + gameScreen.getCenterBucketColor() + " bottomItemIdx: " + gameScreen.bottomItemIdx + " Ball Idx: " +  gameScreen.bottomItemIdx / GameInfo.MAX_ITEMS_PER_TYPE);
		// Integer division turns an item index into its type: index 7 gives 7 / 5 = 1, the ber
		// group in itemStr, so the round ends unless the center bucket color is 1.
		if (gameScreen.bottomItemIdx / GameInfo.MAX_ITEMS_PER_TYPE != gameScreen.getCenterBucketColor()) {
			NotifyStopGame(true);
			gameScreen.state = GameScreen.State.STOPPED;
		}

	}

//============================================= CREATE =========================================
	@Override
	public void create() {
		Assets.load();
		ballIndex = 0;
		Assets.currentScore = 0;
		bgTexture = new Texture[3];
		bgTexture[0] = new Texture("bg1.jpg");
		bgTexture[1] = new Texture("bg2.jpg");
		bgTexture[2] = new Texture("bg3.jpg");

		// The stored mode is read first, because each screen receives it at construction.
		dbMode = Assets.getDbMode();

		batch = new SpriteBatch();

		menuScreen = new MenuScreen(gameController, batch, dbMode, bgTexture);
		// The game screen starts with the stored high score of the current mode, indexed here by
		// Assets.dbIntMode.
		gameScreen = new GameScreen(batch, dbMode, bgTexture, Assets.dbHighScore[Assets.dbIntMode]);
		scoreScreen = new ScoreScreen(gameController, adsController, this, bgTexture);
		selectModeScreen = new SelectModeScreen(batch, dbMode, bgTexture);
		moreGamesScreen = new ShowMoreGamesScreen(gameController, adsController, batch);
		rateScreen = new RateScreen(gameController, adsController, batch);
		showScoresScreen = new ShowScoresScreen(gameController, adsController, batch, dbMode, bgTexture);

		GameStopped = false;
		this.setScreen(menuScreen);
	}

	/**
	 * Saves the mode through Assets, then pushes it to the five screens that track it, giving the
	 * game screen that mode's stored high score; needs create to have run, as the screens are null
	 * before.
	 */
	public void updateGameMode(GameMode mode) {
		dbMode = mode;
		Assets.updateGameMode(dbMode);

		menuScreen.notifyGameMode(mode);
		gameScreen.notifyGameMode(mode, Assets.dbHighScore[GameMode.toInt(dbMode)]);
		scoreScreen.notifyGameMode(mode);
		selectModeScreen.notifyGameMode(mode);
		showScoresScreen.notifyGameMode(mode);
	}

	public void showMenu() {
		this.setScreen(menuScreen);
	}

	/**
	 * Adds a fixed 100 coins and persists at once.
	 */
	public void addCoins() {
		Assets.coins += 100;
		Assets.saveDB();
	}


	public void addLive() {
		Assets.lifesCnt += 1;
		Assets.saveDB();
	}

	/**
	 * Any bonus other than VIDEO_AD_COINS or VIDEO_AD_LIVES grants nothing.
	 */
	public void closeRewardedVideoAd(int bonus) {
		if (bonus == Assets.VIDEO_AD_COINS)
			addCoins();
		else if (bonus == Assets.VIDEO_AD_LIVES)
			addLive();
	}

	public void showGame(){this.setScreen(gameScreen);};
	public void showMoreGamesScreen() {
		this.setScreen(moreGamesScreen);
	}
	public void showScore() {this.setScreen(scoreScreen);};
	public void showRateScreen() {this.setScreen(rateScreen);}

	/**
	 * A NullPointerException from the menu screen is caught and printed, so the call returns
	 * normally.
	 */
	public void menuExitGame() {
		try {
			menuScreen.ExitGame();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void showSelectMode() {
		Gdx.app.log("DB", "showSelectMode:");
		this.setScreen(selectModeScreen);
	}

	public void showShowScoresScreen() {
		Gdx.app.log("DB", "showScoresScreen:");
		this.setScreen(showScoresScreen);
	}

	@Override
	public void dispose () {
		super.dispose();
	}

	final String FILENAME_SCORE = "record";
	final String DIR_SD = "MyFiles";
	final String FILENAME_SD = "fileSD";
	Integer soundStateCrnt;

	/**
	 * The null check covers calls made before create has built the screens.
	 */
	public void suspendGame() {
		if (gameScreen != null) gameScreen.suspendSound();

	}

	public void resumeGame() {
		if (gameScreen != null) gameScreen.resumeSound();
	}

	/**
	 * False until setVibroExists is called.
	 */
	private boolean vibroExists = false;
	public void setVibroExists(boolean vibroExists) {
		this.vibroExists = vibroExists;
	}

	public boolean isVibroExists() {
		return vibroExists;
	}
}
