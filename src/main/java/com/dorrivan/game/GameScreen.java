/*
 * Runs one round of a sorting game. Items fall on one stage while three baskets rotate between
 * left, center and right slots beneath them. The constructor builds three stages that share one
 * SpriteBatch: bgStage holds the background, stage holds the baskets, labels and buttons, and
 * ballStage holds the fifteen item actors. render draws them in that order while state is RUN, and
 * then draws the animated stars in every state. A turn animates the baskets by the bucketIdx
 * fields and swaps those indexes through a Timer task, while bucketsMoves blocks a second turn.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

public class GameScreen implements Screen {
	/**
	 * render draws the stages only in RUN. show treats STOPPED and RUN as a fresh round and turns
	 * PAUSE back into RUN. RESUME is left unchanged by show.
	 */
	public enum State {
		PAUSE, RUN, RESUME, STOPPED
	}

	/**
	 * DecrementBucketIdx wraps using MAX_TYPES_SUPPORTED and IncrementBucketIdx wraps using
	 * MAX_BUCKETS_SUPPORTED, so both counts must match for a left turn to undo a right turn.
	 */
	private static final int MAX_TYPES_SUPPORTED = 3;
	private static final int MAX_BUCKETS_SUPPORTED = 3;
	private static final float BUCKET_MOVE_TIME = 0.5F;
	/**
	 * The constructor fills exactly this many slots, five per category: 0-4 fruit (type 0), 5-9
	 * berries (type 1) and 10-14 vegetables (type 2). Every loop over ballActors runs to this
	 * bound.
	 */
	public static final int MAX_ITEMS_SUPPORTED = 15;
	// One entry per game mode, indexed by BucketBall.GameMode.toInt. These arrays need exactly
	// MAX_TYPES_SUPPORTED entries.
	// Start fall time of a ball per game mode
	public static final float[] startTimer = {6.0F, 4.0F, 6.0F};
	// Decrease of the fall time after each ball per game mode
	public static final float[] decTimer = {0.0F, 0.02F, 0.02F};

	/**
	 * render updates this when a visible item falls to 20% of the screen height or below. It holds
	 * that item's getItemCnt value, not its array index.
	 */
	public int bottomItemIdx; // Item index at the bottom (closest to basket).
	public State state = State.RUN;
	/**
	 * resumeSound restores the saved sound setting only while this is false.
	 */
	private boolean isHidden = true; // Set while the screen is hidden or paused.

	private BucketBall.GameMode gameMode;

	private Texture[] bgArrTexture;

	private Stage stage;
	private Stage bgStage;
	private Stage ballStage;
	/**
	 * Fall time handed to restartBall for the next item. It is reset from startTimer by the
	 * constructor, notifyGameMode and restartGame, and reduced by decTimer in updateBallIndex. Its
	 * eighth is also the length of a basket turn.
	 */
	public float scrTimer;
	BackTextureActor bkTexture;
	// Buckets, containing item with color equal to actor instance color
	private BasketActor basketActors[];

	private int buckHeight;
	private BallActor ballActors[];

	// Indexes of buckets. Used to fast move buckets.
	// This index nuber is modulus of MAX_BUCKETS_SUPPORTED
	int bucketIdxRed;
	/**
	 * Each of these names the basketActors slot currently in one position: Red the left, Green the
	 * center, Blue the right. For example, one right turn from 0,1,2 gives 1,2,0, because the
	 * basket from slot 1 is now on the left.
	 */
	int bucketIdxGreen;
	int bucketIdxBlue;
	// From bottom to up: basket leftBottom, centerBottom, rightBottom
	float basketBottomLeftX;
	float basketBottomLeftY;

	float basketBottomCenterX;
	float basketBottomCenterY;
	float basketBottomRightX;
	float basketBottomRightY;
	// color of bucket which is visible in center (closest to user)
	private int centerBucketColor;
	// Used to control start turn buckets (cannot allow to consequence 2 buckets
	// turn, by restricted user actions) )
	private boolean bucketsMoves;
	private boolean bottomBucketStartMove;
	BitmapFont font;
	Color scoreLabelColor;
	Label.LabelStyle style;
	Label lblHighest;
	Label lblHScore;
	Label lblYour;
	private Integer intCurVal;
	Label lblCurScore;
	TextureActor btnStartGame;
	ArrowTextureActor btnLeftBucketTurn;
	ArrowTextureActor btnRightBucketTurn;
	TextureActor btnExitGame;
	SoundButtonActor btnSound;
	VibroButtonActor btnVibro;
	static Texture starTexture;
	static Animation animStar;
	private List<Star> stars;

	int scrH, scrW;
	private int btnWidth;
	private int ballIndex;
	SpriteBatch batch;
	/**
	 * Order matters here. highScore is set before lblHScore calls toString on it, so score must
	 * not be null. The baskets are built before the items, because each item takes buckHeight from
	 * the first basket. scrW and scrH are set before addStars uses them.
	 */
	public GameScreen(SpriteBatch batch, BucketBall.GameMode initMode, Texture[] arr, Integer score) {
		ballIndex = BucketBall.GameMode.toInt(initMode); // Initial ball is of given
		// category
		gameMode = initMode;
		bgArrTexture = arr;
		highScore = score;
		this.batch = batch;
		scrW = Gdx.graphics.getWidth();
		scrH = Gdx.graphics.getHeight();
		isHidden = false;
		GameInfo.getInstance().gameStarted = false;
		Assets.resetBgMusic();
		stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()), batch);
		bgStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()), batch);
		ballStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()), batch);
		// Each mode's entry in startTimer is the first fall time, for example 4.0 s for mode index
		// 1.
		scrTimer = startTimer[BucketBall.GameMode.toInt(gameMode)];

		// Initialize background texture
		bkTexture = new BackTextureActor();
		bkTexture.toBack();
		bgStage.addActor(bkTexture);

		// A ninth of the width, used as the left margin of the labels and the exit button and to
		// place the sound button.
		btnWidth = Gdx.graphics.getWidth() / 9;
		bucketIdxRed = 0;
		bucketIdxGreen = 1;
		bucketIdxBlue = 2;
		basketActors = new BasketActor[MAX_TYPES_SUPPORTED];

		basketActors[bucketIdxRed] = new BasketActor(
				new Texture("bcktFruit.gif"), bucketIdxRed);
		basketActors[bucketIdxGreen] = new BasketActor(new Texture(
				"bcktBer.gif"), bucketIdxGreen);
		basketActors[bucketIdxBlue] = new BasketActor(
				new Texture("bcktVeg.gif"), bucketIdxBlue);
		buckHeight = (int) basketActors[0].getHeight();
		ballActors = new BallActor[MAX_ITEMS_SUPPORTED];
		// Fruits
		ballActors[0] = new BallActor(new Texture("fruit01.gif"), buckHeight,
				0, 0, gameMode);
		ballActors[1] = new BallActor(new Texture("fruit02.gif"), buckHeight,
				0, 1, gameMode);
		ballActors[2] = new BallActor(new Texture("fruit03.gif"), buckHeight,
				0, 2, gameMode);
		ballActors[3] = new BallActor(new Texture("fruit04.gif"), buckHeight,
				0, 3, gameMode);
		ballActors[4] = new BallActor(new Texture("fruit05.gif"), buckHeight,
				0, 4, gameMode);
		// Berries
		ballActors[5] = new BallActor(new Texture("ber01.gif"), buckHeight, 1,
				5, gameMode);
		ballActors[6] = new BallActor(new Texture("ber02.gif"), buckHeight, 1,
				6, gameMode);
		ballActors[7] = new BallActor(new Texture("ber03.gif"), buckHeight, 1,
				7, gameMode);
		ballActors[8] = new BallActor(new Texture("ber04.gif"), buckHeight, 1,
				8, gameMode);
		ballActors[9] = new BallActor(new Texture("ber05.gif"), buckHeight, 1,
				9, gameMode);
		// Vegatables
		ballActors[10] = new BallActor(new Texture("veg01.gif"), buckHeight, 2,
				10, gameMode);
		ballActors[11] = new BallActor(new Texture("veg02.gif"), buckHeight, 2,
				11, gameMode);
		ballActors[12] = new BallActor(new Texture("veg03.gif"), buckHeight, 2,
				12, gameMode);
		ballActors[13] = new BallActor(new Texture("veg04.gif"), buckHeight, 2,
				13, gameMode);
		ballActors[14] = new BallActor(new Texture("veg05.gif"), buckHeight, 2,
				14, gameMode);
		// For example, with a basket 200 wide on a 1080 screen: left x 36, center x 540-100=440,
		// right x 1080-200-36=844. The right margin mirrors the left one.
		basketBottomLeftX = Gdx.graphics.getWidth() / 30;
		basketBottomLeftY = Gdx.graphics.getHeight() / 20 * 4;
		basketBottomCenterX = Gdx.graphics.getWidth() / 2
				- basketActors[0].getWidth() / 2;
		basketBottomCenterY = Gdx.graphics.getHeight() / 20;
		basketBottomRightX = Gdx.graphics.getWidth() - basketActors[0].getWidth()
				- basketBottomLeftX;
		basketBottomRightY = Gdx.graphics.getHeight() / 20 * 4;
		// Line from left hand side
		basketActors[bucketIdxRed].setPosition(basketBottomLeftX,
				basketBottomLeftY);
		basketActors[bucketIdxGreen].setPosition(basketBottomCenterX,
				basketBottomCenterY);
		basketActors[bucketIdxBlue].setPosition(basketBottomRightX,
				basketBottomRightY);

		for (int i = 0; i < MAX_ITEMS_SUPPORTED; i++) {
			ballStage.addActor(ballActors[i]);
		}

		stage.addActor(basketActors[bucketIdxRed]);
		stage.addActor(basketActors[bucketIdxGreen]);
		stage.addActor(basketActors[bucketIdxBlue]);

		// Starts at the green slot because that basket is placed at the center position. It then
		// tracks the slot of whichever basket is at center.
		centerBucketColor = bucketIdxGreen;
		bucketsMoves = false;
		bottomBucketStartMove = false;

		// Score line label
		font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
		font.getData().setScale(3);
		scoreLabelColor = new Color(0.2f, 0.6f, 1.0f, 1.0f);
		style = new Label.LabelStyle(font, scoreLabelColor);
		lblHighest = new Label("Highest", style);
		// Top label line position
		int TOP_LINE_Y = Gdx.graphics.getHeight() * 89 / 100;
		lblHighest.setPosition(btnWidth, TOP_LINE_Y);
		lblHScore = new Label("Score " + highScore.toString(), style);
		lblHScore.setPosition(btnWidth,  Gdx.graphics.getHeight() * 85 / 100);
		lblYour = new Label("Your", style);
		lblYour.setPosition(Gdx.graphics.getWidth() / 20 * 14, TOP_LINE_Y);
		intCurVal = 0;
		lblCurScore = new Label("Score", style);
		lblCurScore.setPosition(Gdx.graphics.getWidth() / 20 * 14, Gdx.graphics.getHeight() * 85 / 100);
		lblCurScore.setText("Score " + intCurVal.toString());

		btnStartGame = new TextureActor(new Texture("btnStart.png"));
		btnStartGame.setPosition(Gdx.graphics.getWidth() / 2 - btnStartGame.getWidth() / 2,
				Gdx.graphics.getHeight() * 45 / 100 - btnStartGame.getHeight() / 2);
		btnStartGame.addListener(new StartGameInputListener());
		// Sits at the bottom left edge. Its listener brings the left basket to the center.
		btnLeftBucketTurn = new ArrowTextureActor(new Texture("arrowRight2.png"));
		btnLeftBucketTurn.setPosition(0, Gdx.graphics.getHeight() / 20);
		btnLeftBucketTurn.addListener(new LeftInputListener());
		btnRightBucketTurn = new ArrowTextureActor(new Texture("arrowLeft2.png"));
		btnRightBucketTurn.setPosition(Gdx.graphics.getWidth() - btnRightBucketTurn.getWidth(),
				Gdx.graphics.getHeight() / 20);
		btnRightBucketTurn.addListener(new RightInputListener());
		btnExitGame = new TextureActor(new Texture("Exit2.png"));
		btnExitGame.setSize(Gdx.graphics.getWidth() / 6, Gdx.graphics.getHeight() / 17);
		btnExitGame.setPosition(btnWidth, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 15);
		btnExitGame.addListener(new ExitGameInputListener());
		btnSound = new SoundButtonActor();
		btnSound.setSize(Gdx.graphics.getHeight() / 15, Gdx.graphics.getHeight() / 17);
		btnSound.setPosition(Gdx.graphics.getWidth() - btnWidth * 2, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 15);
		btnSound.addListener(new VolumeInputListener());
		// The same check guards addActor below, so btnVibro stays null and unused on devices
		// without vibration.
		if (BucketBall.getInstance().isVibroExists()){
			btnVibro = new VibroButtonActor();
			btnVibro.setSize(Gdx.graphics.getHeight() / 15, Gdx.graphics.getHeight() / 17);
			btnVibro.setPosition(Gdx.graphics.getWidth() - btnVibro.getWidth() * 2 * 2, Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 15);
			btnVibro.addListener(new VibroInputListener(this));
		}
		stage.addActor(lblHighest);
		stage.addActor(lblHScore);
		stage.addActor(lblYour);
		stage.addActor(lblCurScore);
		stage.addActor(btnExitGame);
		stage.addActor(btnSound);
		if (BucketBall.getInstance().isVibroExists()){
			stage.addActor(btnVibro);
		}
		stage.addActor(btnLeftBucketTurn);
		stage.addActor(btnRightBucketTurn);
		// Added last, so it is drawn over everything else and the stage's hit test reaches it
		// first.
		stage.addActor(btnStartGame);
		addStars();
	}
	// Used to get information about ball colors and types
	public BallActor[] getBallsInfo() {
		// Returns the array itself, so callers act on the same actors this screen draws.
		return ballActors;
	}
	// Stops the game and notifies the main game object
	public void StopGame() {
		// Setting STOPPED stops render from drawing the stages and makes the next show start a
		// fresh round.
		BucketBall.getInstance().NotifyStopGame(false);
		state = State.STOPPED;
	}
	private void renderStars(float delta) {
		// Must run between batch.begin and batch.end. update runs first, so the frame is picked
		// from the advanced stateTime.
		for (int i = 0, n = stars.size(); i < n; i++) {
			Star star = stars.get(i);
			star.update(delta);
			TextureRegion starFrame = animStar.getKeyFrame(star.stateTime, Animation.ANIMATION_LOOPING);
			batch.draw(starFrame, star.position.x, star.position.y);
		}
	}
	//Добавление звезд
	public void addStars() {
		// Cuts a 192x192 area into a 3x3 grid of 64-pixel frames at 0.3 s each, so one loop lasts
		// 2.7 s. The texture and animation are static, so each call replaces them for every
		// screen.
		starTexture = new Texture("zvezda64.png");
		animStar = new Animation(0.3f,
				new TextureRegion(starTexture, 0, 0, 64, 64),
				new TextureRegion(starTexture, 64, 0, 64, 64),
				new TextureRegion(starTexture, 128, 0, 64, 64),
				new TextureRegion(starTexture, 0, 64, 64, 64),
				new TextureRegion(starTexture, 64, 64, 64, 64),
				new TextureRegion(starTexture, 128, 64, 64, 64),
				new TextureRegion(starTexture, 0, 128, 64, 64),
				new TextureRegion(starTexture, 64, 128, 64, 64),
				new TextureRegion(starTexture, 128, 128, 64, 64));
		stars = new ArrayList<Star>();
		// Positions use int arithmetic before being stored as floats, for example 1080*15/100 =
		// 162. One star is created per row.
		float[][] starPositions = {
				{scrW * 15 / 100, scrH * 15 / 100},
				{scrW * 85 / 100, scrH * 80 / 100},
				{scrW * 15 / 100, scrH * 15 / 100},
				{scrW * 20 / 100, scrH * 85 / 100},
				{scrW * 10 / 100, scrH * 23 / 100},
				{scrW * 20 / 100, scrH * 47 / 100},
				{scrW *  8 / 100, scrH * 63 / 100},
				{scrW * 12 / 100, scrH * 90 / 100},
				{scrW * 80 / 100, scrH * 20 / 100},
				{scrW * 88 / 100, scrH * 32 / 100},
				{scrW * 84 / 100, scrH * 40 / 100},
				{scrW * 90 / 100, scrH * 63 / 100},
				{scrW * 95 / 100, scrH * 78 / 100},
				{scrW * 82 / 100, scrH * 94 / 100},
				{scrW * 30 / 100, scrH * 65 / 100},
				{scrW * 37 / 100, scrH * 72 / 100},
				{scrW * 63 / 100, scrH * 68 / 100},
				{scrW * 72 / 100, scrH * 73 / 100},
				{scrW * 52 / 100, scrH * 80 / 100},
				{scrW * 58 / 100, scrH * 87 / 100},
				{scrW * 45 / 100, scrH * 92 / 100},
				{scrW * 50 / 100, scrH * 64 / 100}
		};
		for (float[] position : starPositions) {
			Star star = new Star(position[0], position[1]);
			stars.add(star);
		}
	}
	
	/**
	 * Shown in lblHScore. It changes only on a mode change in notifyGameMode or on a new record in
	 * StopGame(boolean). The label is refreshed in show.
	 */
	private Integer highScore;
	/**
	 * Acts only when the mode really changes. With the same mode, a different highScr is ignored.
	 * On a change it resets the fall time, takes the new record and passes the mode to each item.
	 */
	public void notifyGameMode(BucketBall.GameMode mode, Integer highScr) {
		Gdx.app.log("Game", "notifyGameMode curMode: " + gameMode +
				" new mode: " + mode);
		if (gameMode != mode) {
			gameMode = mode;
			scrTimer = startTimer[BucketBall.GameMode.toInt(mode)];
			Gdx.app.log("Game", "notifyGameMode update bkTexture: " + 
					BucketBall.GameMode.toInt(mode));			
			highScore = highScr;
			int idx;
			for (idx=0; idx<MAX_ITEMS_SUPPORTED; idx++) {
				ballActors[idx].notifyGameMode(mode);
			}
		}
	}
	
	public void disableAllItems() {
		// Either exception from unfocusAll is swallowed, so the items below are still stopped and
		// hidden.
		try {
			ballStage.unfocusAll();
		} catch (IllegalStateException e) {}
		catch (ArrayIndexOutOfBoundsException e) {}
		for (int i=0; i<MAX_ITEMS_SUPPORTED; i++) {
			ballActors[i].stopTimer();
			// Actor.clear removes the item's actions and listeners as well as hiding it.
			ballActors[i].clear();
			ballActors[i].setVisible(false);
		}
	
	}

	private void restartGame() {
		// While gameStarted is false the turn listeners ignore touches, until the start button is
		// pressed again.
		GameInfo.getInstance().gameStarted = false;
		btnStartGame.setVisible(true);
		scrTimer = startTimer[BucketBall.GameMode.toInt(gameMode)];
		// Touch input goes to stage, which holds every button. ballStage gets no input.
		Gdx.input.setInputProcessor(stage);
		System.out.println("restartGame Play bgMusic: ");
		if (!Assets.bgMusic.isPlaying()){
			Assets.playBgMusic();
		}
		
	}
	// For notify after set final system variables
	public void StopGame(boolean playEndSound) {
		// Hides the items, updates totals and records through Assets, and stops the music. It does
		// not change state.
		System.out.println("StopGame: " + Assets.currentScore +
				" Current Score: " + highScore);		
		Assets.stopBgMusic();
	    if (playEndSound) {
	    	Assets.playSound(Assets.sndEndGame);
	    }
		for (int i=0; i< MAX_ITEMS_SUPPORTED; i++) {
			ballActors[i].setVisible(false);
		}
		// The score is added to both totals before the per-mode record check. A new record is saved
		// at once, and the totals in one write after it.
		Assets.totalScore += Assets.currentScore;
		Assets.coins +=  Assets.currentScore;
        // Compared against the record for the current mode only. For example, a score of 12
        // against a record of 10 writes 12 and sets highScore to 12.
        if (Assets.currentScore > Assets.dbHighScore[BucketBall.GameMode.toInt(gameMode)]) {
        	Assets.writeHighScore(Assets.currentScore);
        	highScore = Assets.currentScore;
        }
	    Assets.saveDB();
	}
	
	public void MoveBucketsIdxRight() {
		// Each index steps by one and wraps, so 0,1,2 becomes 1,2,0.
		bucketIdxRed = IncrementBucketIdx(bucketIdxRed);
		bucketIdxGreen = IncrementBucketIdx(bucketIdxGreen);
		bucketIdxBlue = IncrementBucketIdx(bucketIdxBlue);
	}
	
	public void MoveBucketsIdxLeft() {
		bucketIdxRed = DecrementBucketIdx(bucketIdxRed);
		bucketIdxGreen = DecrementBucketIdx(bucketIdxGreen);
		bucketIdxBlue = DecrementBucketIdx(bucketIdxBlue);
	}
	
	// Call user input event then, move bottom
	// Color of bottom bucket always increments
	public void UpdateBucketsRight() {
		// For example, a fall time of 6.0 gives a 0.75 s move, and the indexes swap at 0.375 s.
		// The center moves to the left, the right moves to the center, and the left passes behind
		// to the right. toBack keeps that passing basket under the others. centerBucketColor
		// changes at once, so checks during the move already see the new center.
		final float time = scrTimer/8;
		centerBucketColor = IncrementBucketIdx(centerBucketColor);
		basketActors[bucketIdxBlue].toFront();
		basketActors[bucketIdxBlue].addAction(Actions.moveTo(basketBottomCenterX, basketBottomCenterY, time));
		basketActors[bucketIdxGreen].toFront();
		basketActors[bucketIdxGreen].addAction(Actions.moveTo(basketBottomLeftX, basketBottomLeftY, time));	
		basketActors[bucketIdxRed].toBack();
		basketActors[bucketIdxRed].addAction(Actions.moveTo(basketBottomRightX, basketBottomRightY, time));
		// Idx indicates what number indicated basket has in clockwise direction
		Timer.schedule(new Timer.Task() {public void run() {
			MoveBucketsIdxRight();
			
		}}, time/2);
	}
	
	// Call user input event then
	public void UpdateBucketsLeft() {
		// Mirrors UpdateBucketsRight. The left basket moves to the center, the center moves right,
		// and the right basket passes behind to the left. The indexes go from 0,1,2 to 2,0,1.
		final float time = scrTimer/8;
		centerBucketColor = DecrementBucketIdx(centerBucketColor);
		basketActors[bucketIdxRed].toFront();
		basketActors[bucketIdxRed].addAction(Actions.moveTo(basketBottomCenterX, basketBottomCenterY, time));
		basketActors[bucketIdxGreen].toFront();
		basketActors[bucketIdxGreen].addAction(Actions.moveTo(basketBottomRightX, basketBottomRightY, time));
		basketActors[bucketIdxBlue].toBack();
		basketActors[bucketIdxBlue].addAction(Actions.moveTo(basketBottomLeftX, basketBottomLeftY, time));
		Timer.schedule(new Timer.Task() {public void run() {
			MoveBucketsIdxLeft();
			
		}}, time/2);
	}
	
	/**
	 * The slot of the center basket, which is also the index passed to its BasketActor, from 0 to
	 * 2.
	 */
	public int getCenterBucketColor() {
		return centerBucketColor;
	}
	
	/**
	 * Each new item falls faster than the last. In mode index 1 the fall time goes 4.0, 3.98,
	 * 3.96, and so on. The label shows Assets.currentScore, not intCurVal.
	 */
	public void updateBallIndex(int idx) {
		lblCurScore.setText("Score " + Assets.currentScore);
		scrTimer -= decTimer[BucketBall.GameMode.toInt(gameMode)];
		ballActors[idx].setVisible(true);
		ballActors[idx].restartBall(scrTimer);
	}
	@Override
	public void render(float delta) {
		// Items are drawn after the baskets and buttons, so they appear on top of them. Stars are
		// drawn after the switch in every state.
		switch (state) {
		case RUN:
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc (GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	
			// Registered in stage input processor but not contains or become
			// exception inside when change the input processor. Possible fix is
			// comment unfocusAll() in setScreen
			bgStage.draw();
			stage.act(delta);
			stage.draw();
			// A NullPointerException from an item's act is swallowed, so the frame still finishes
			// drawing.
			try {
				ballStage.act(delta);
			} catch (NullPointerException e) {}
			int idx;
			for (idx = 0; idx < MAX_ITEMS_SUPPORTED; idx++) {
				if (ballActors[idx].isVisible()) {
					// The threshold uses int division, for example 1920/10*2 = 384. The log prints
					// only when a different item becomes the bottom one.
					if (ballActors[idx].getY() <= Gdx.graphics.getHeight() / 10 * 2) {
						if (ballActors[idx].getItemCnt() != bottomItemIdx) {
							bottomItemIdx = ballActors[idx].getItemCnt();
							System.out.println("Bottom idx: "
									+ GameInfo.getInstance().itemStr[bottomItemIdx]
									+ " type: "
									+ GameInfo.getInstance().itemTypeStr[ballActors[idx].getItemType()]);
						}
					}
				}
			}
			ballStage.draw();
			Gdx.gl.glDisable(GL20.GL_BLEND);

			break;
		default:
			break;
		}
		
		// The batch is shared with the stages, so it is started here only after every stage draw
		// has ended.
		batch.begin();
		renderStars(delta);
		batch.end();
	}

	public void end() {
		System.out.println("GameScreen End called");
	}

	@Override
	public void show() {
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME;
		isHidden = false;
		System.out.println("Game - show state: " + state);
		// A fresh round refreshes the labels, resets the ball count, hides every item and shows
		// the start button again through restartGame.
		if ((state == State.STOPPED) || (state == State.RUN)) {
			lblHScore.setText("Score " + highScore.toString());
			lblCurScore.setText("Score " + intCurVal.toString());
			BucketBall.getInstance().resetBallCnt();
			for (int i = 0; i < MAX_ITEMS_SUPPORTED; i++) {
				ballActors[i].setVisible(false);
			}
			restartGame();
			state = State.RUN;
		} else if (state == State.PAUSE) {
			state = State.RUN;
		}
	}

	@Override
	public void hide() {
		Gdx.app.log("Game", "GameScreen hide Score:" + highScore.toString() +
				" CurVal: " + intCurVal.toString());
		isHidden = true;
		System.out.println("GameScreen hide, isHidden="+isHidden);
	}

	@Override
	public void pause() {
		isHidden = true;
		System.out.println("GameScreen pause, isHidden="+isHidden);
	}

	@Override
	public void resume() {
		isHidden = false;
		Gdx.app.log("Game", "GameScreen resume");
		System.out.println("GameScreen resume, isHidden = " + isHidden);
		if (!Assets.bgMusic.isPlaying()){
			Assets.playBgMusic();
		}
	}

	@Override
	public void dispose() {
		Gdx.app.log("Game", "GameScreed dispose");
		System.out.println("GameScreen dispose, isHidden = "+isHidden);
		stage.dispose();
		bgStage.dispose();
		ballStage.dispose();
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Meant to pair with resumeSound. Calling it twice in a row would overwrite the saved setting
	 * with SOUND_OFF.
	 */
	public void suspendSound() {
		System.out.println("suspendSound");
		Assets.soundStateBeforeCall = Assets.soundEnabled;
		// Mutes sound and keeps the previous setting.
		Assets.soundEnabled = GameInfo.SOUND_OFF;
	}
	
	public void resumeSound() {
		System.out.println("resumeSound");
		// While the screen is hidden or paused, the sound stays muted.
		if (!isHidden) {
			Assets.soundEnabled = Assets.soundStateBeforeCall;
		}
	}

	/**
	 * Decrements a bucket index, wrapping from the first to the last one.
	 */
	public int DecrementBucketIdx(int cIdx) {
		// For example, 0 becomes 2 and 2 becomes 1.
		--cIdx;
		if (cIdx < 0)
			cIdx = MAX_TYPES_SUPPORTED - 1;
		return cIdx;
	}

	// Increments a bucket index, wrapping from the last to the first one.
	public int IncrementBucketIdx(int cIdx) {
		// Compares the incremented value, so 2 becomes 0 and 1 becomes 2.
		return ++cIdx == MAX_BUCKETS_SUPPORTED ? 0 : cIdx;
	}
	
	class RightInputListener extends InputListener {
		Preferences prefs = Gdx.app.getPreferences("My Preferences");
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("Right touchdown >>>>>>");
			// Touches are accepted but ignored until the start button has begun the round.
			if (GameInfo.getInstance().gameStarted) {
				if (!bucketsMoves) {
					Assets.vibro();
					UpdateBucketsRight();
					// Blocks a second turn for BUCKET_MOVE_TIME (0.5 s), whatever the animation
					// length. Until the pending index swap has run, a new turn would move the
					// buckets by stale indexes.
					bucketsMoves = true;
					Timer.schedule(new Timer.Task() {
						public void run() {
							bucketsMoves = false;
						}
					}, BUCKET_MOVE_TIME);
					Assets.playSound(Assets.sndMoveBuckets);
	
				}
			}
			// Returning true claims the touch even when it is ignored, so scene2d sends the later
			// touch events of this pointer here.
			return true;
		}
	}

	class LeftInputListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("Left touchdown <<<<<");
			if (GameInfo.getInstance().gameStarted) {
				// Both arrow listeners share bucketsMoves, so a left turn is blocked by a pending
				// right turn and the reverse.
				if (!bucketsMoves) {
					Assets.vibro();
					UpdateBucketsLeft();
					bucketsMoves = true;
					Timer.schedule(new Timer.Task() {
						public void run() {
							bucketsMoves = false;
						}
					}, BUCKET_MOVE_TIME);
					Assets.playSound(Assets.sndMoveBuckets);
				}
			}
			return true;
		}
	}

	class StartGameInputListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("StartGameInputListener touchdown");
			btnStartGame.setVisible(false);
            BucketBall.getInstance().GameStopped = false;
			// Math.random lies in [0,1), so the cast gives an index from 0 to 14, and any category
			// can come first.
			int ball = (int) (Math.random() * MAX_ITEMS_SUPPORTED);
			System.out.println("Start ball color: "
					+ GameInfo.getInstance().itemStr[ball]);
			// The first item uses the current fall time without the decTimer reduction applied in
			// updateBallIndex.
			ballActors[ball].restartBall(scrTimer);
			ballActors[ball].setVisible(true);
			GameInfo.getInstance().gameStarted = true;
			return true;
		}
	}

	class ExitGameInputListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("ExitGameInputListener touchdown");
			// Calls the no-argument StopGame, which only notifies BucketBall and sets STOPPED.
			// Scores are not saved here.
			StopGame(); 
			return true;
		}
	}
	//Обработчик нажатия на иконку с изображением звука
	class VolumeInputListener extends InputListener {
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("VolumeInputListener touchdown");	
			Assets.playSound(Assets.clickSound);
			// The new setting is saved at once, before the music is changed.
			Assets.soundEnabled = Assets.soundEnabled == GameInfo.SOUND_ON ? GameInfo.SOUND_OFF : GameInfo.SOUND_ON;
			Assets.saveDB();
			// 0 means the sound is on
			if (Assets.soundEnabled == GameInfo.SOUND_ON && Assets.bgMusic != null) {
				Assets.playBgMusic();
			} else {
				Assets.bgMusic.pause();
			}
			return true;
        	}
	}
	//Обработчик нажатия на иконку с изображением вибрирующего экрана
	class VibroInputListener extends InputListener {
		GameScreen parentScreen;
		
		VibroInputListener(GameScreen par) {
			parentScreen = par;
		}
		
		@Override
	public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("Vibro touchdown cur State: " + Assets.getVibroState());
			// Any stored value other than 1 becomes 1. The button is then redrawn from the new
			// state.
			if (Assets.getVibroState() == 1) {
				Assets.updateVibroState(0);
			} else {
				Assets.updateVibroState(1);
			}
			btnVibro.UpdateState();
			return true;
		}
	}
}
