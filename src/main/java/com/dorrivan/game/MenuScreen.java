/*
 * Builds the main menu from two scene2d stages that share one batch: a background stage holding a
 * single background actor and a foreground stage holding the buttons, with animated stars drawn on
 * top each frame. The vertical layout, the presence of the rate button and the scores target all
 * depend on GameInfo.GOOGLE_PLAY. Button listeners either switch screens through the BucketBall
 * singleton or call the GameController, and several of them keep counters and flags in the "My
 * Preferences" store. Exiting takes two steps: ExitGame raises a flag and requests an
 * interstitial, and resume() later sees the flag and calls gameController.exitGame().
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

public class MenuScreen implements Screen {

    private TextureActor snowHut;

    private List<Star> stars;

    /**
     * Static, so it is shared by every MenuScreen and replaced each time addStars runs; Star
     * objects only hold their own stateTime and position, and the frames come from here.
     */
    static Animation animStar;     // анимация звезды
    private GameController gameController;
    /**
     * Sent to showGlobalScores on Google Play builds; replaced by notifyGameMode when the mode
     * changes elsewhere.
     */
    private BucketBall.GameMode gameMode;

    private ImageButton imgBtn;
    private Texture[] bgArrTexture;      // массив пакетов текстур фона в главном окне
    /**
     * Written only by ExitGame and read in resume(); it is never cleared here, so once it is set,
     * every later resume calls exitGame().
     */
    private boolean isExitPressed;       // показ рекламы при выходе
    static Texture starTexture;        // текстурный пакет кадров звезды

    /**
     * Builds a GPU texture from an internal asset path; the caller owns the Texture and must
     * dispose it.
     */
    public static Texture loadTexture(String file) {                // объект Texture
        return new Texture(Gdx.files.internal(file));
    }

    /**
     * Does not close the app itself: it marks the exit and shows the ad, and the app is closed in
     * resume() once control comes back from the ad.
     */
    public void ExitGame(){

        isExitPressed = true;       // признак нажатия ExitGame

        gameController.showAppBrainOnExitAdd();  // пробуем показать интерстициал
    }

    /**
     * Shared by both stages and by the star drawing in render, so begin/end calls on it must not
     * overlap.
     */
    SpriteBatch batch; // общий контекст для рисования спрайтов
    /**
     * Screen size read once in the constructor; every position below comes from these values and
     * resize() does nothing, so the layout is not recomputed.
     */
    int scrW;
    int scrH;

    private TextureActor startGame;
    private TextureActor mode;
    private TextureActor btnShowScores;
    private TextureActor btnRate;
    private TextureActor btnMoreGames;
    private TextureActor newIcon;
    private TextureActor exitGame;
    SoundButtonActor btnSound;              // ON/OFF Sound Actor

    private Stage stage;
    private Stage bgStage;
    private BackTextureActor bkTexture;

    public MenuScreen(GameController gameController, SpriteBatch batch, BucketBall.GameMode gameMode, Texture[] bgArrTexture) {

        this.gameController = gameController;
        this.gameMode = gameMode;
        this.bgArrTexture = bgArrTexture;

        isExitPressed = false;

        this.batch = batch;
        scrW = Gdx.graphics.getWidth();
        scrH = Gdx.graphics.getHeight();
        // Google Play builds have six rows centred at 90/75/60/45/30/15 percent of the height;
        // other builds drop the rate button and use five rows at 80/65/50/35/20 percent.
        if(GameInfo.GOOGLE_PLAY == 1) {
            startGame = new TextureActor(new Texture("start_game.png"));
            // Centres the actor on the column and on its row: with scrW 480, scrH 800 and a 200x80
            // image, x = 240 - 100 = 140 and y = 720 - 40 = 680.
            startGame.setPosition(scrW / 2 - startGame.getWidth() / 2, scrH * 90 / 100 - startGame.getHeight() / 2);
            startGame.addListener(new GoToGameListener());

            mode = new TextureActor(new Texture("select_mode.png"));        // select_mode.png
            mode.setPosition(scrW / 2 - startGame.getWidth() / 2, scrH * 75/100 - mode.getHeight() / 2);
            mode.addListener(new SelectModeListener());

            btnShowScores = new TextureActor(new Texture("btnShowScores.png"));        // btnShowScores.
            btnShowScores.setPosition(scrW / 2 - startGame.getWidth() / 2, scrH * 60/100 - mode.getHeight() / 2);
            btnShowScores.addListener(new ShowScoreListener());

            btnRate = new TextureActor(new Texture("rate.png"));
            btnRate.setPosition(scrW / 2 - btnRate.getWidth() / 2, scrH * 45/100 - btnRate.getHeight() / 2);
            btnRate.addListener(new RateNowListener());

            btnMoreGames = new TextureActor(new Texture("moreGames.png"));        // moreGames.png
            btnMoreGames.setPosition(scrW / 2 - btnMoreGames.getWidth() / 2, scrH * 30/100 - btnMoreGames.getHeight() / 2);
            btnMoreGames.addListener(new MoreGameListener());

            newIcon = new TextureActor(new Texture("new-icon-128.png"));
            // The badge is sized to a sixth of the width and a fifteenth of the height, then its
            // centre is placed on the lower right corner of the more-games button.
            newIcon.setSize(scrW /6, scrH /15);
            newIcon.setPosition(scrW / 2 + btnMoreGames.getWidth()/2 - newIcon.getWidth() / 2, scrH * 30/100
                    - btnMoreGames.getHeight() / 2 - newIcon.getHeight() / 2);

            exitGame = new TextureActor(new Texture("exit_game.png"));
            exitGame.setPosition(scrW / 2 - exitGame.getWidth() / 2, scrH * 15/100 - exitGame.getHeight() / 2);
            exitGame.addListener(new ExitGameListener(gameController));

        }
        else
        {
            startGame = new TextureActor(new Texture("start_game.png"));
            startGame.setPosition(scrW / 2 - startGame.getWidth() / 2, scrH * 80 / 100 - startGame.getHeight() / 2);
            startGame.addListener(new GoToGameListener());

            mode = new TextureActor(new Texture("select_mode.png"));        // select_mode.png
            mode.setPosition(scrW / 2 - startGame.getWidth() / 2, Gdx.graphics.getHeight() * 65/100 - mode.getHeight() / 2);
            mode.addListener(new SelectModeListener());

            btnShowScores = new TextureActor(new Texture("btnShowScores.png"));        // btnShowScores.
            btnShowScores.setPosition(scrW / 2 - startGame.getWidth() / 2, scrH * 50/100 - mode.getHeight() / 2);
            btnShowScores.addListener(new ShowScoreListener());

            btnMoreGames = new TextureActor(new Texture("moreGames.png"));        // moreGames.png
            btnMoreGames.setPosition(scrW / 2 - btnMoreGames.getWidth() / 2, scrH * 35/100 - btnMoreGames.getHeight() / 2);
            btnMoreGames.addListener(new MoreGameListener());

            newIcon = new TextureActor(new Texture("new-icon-128.png"));
            newIcon.setSize(scrW /6, scrH /15);
            newIcon.setPosition(scrW / 2 + btnMoreGames.getWidth()/2 - newIcon.getWidth() / 2, scrH * 35/100
                    - btnMoreGames.getHeight() / 2 - newIcon.getHeight() / 2);

            exitGame = new TextureActor(new Texture("exit_game.png"));
            exitGame.setPosition(scrW / 2 - exitGame.getWidth() / 2, scrH * 20/100 - exitGame.getHeight() / 2);
            exitGame.addListener(new ExitGameListener(gameController));

        }

        // кнопка настроек звука
        btnSound = new SoundButtonActor();
        // Both sides come from the height only; with a height of 800 the size is 53x47 after
        // integer division, x is 8/9 of the width and y is 800 - 53 = 747, so the button sits just
        // under the top edge.
        btnSound.setSize(Gdx.graphics.getHeight() / 15, Gdx.graphics.getHeight()/17);
        btnSound.setPosition(Gdx.graphics.getWidth()/9*8, Gdx.graphics.getHeight()-Gdx.graphics.getHeight() / 15);
        btnSound.addListener(new VolumeInputListener());

        // The viewport's world size equals the starting pixel size, so actor positions map to
        // pixels at that size.
        stage = new Stage(new StretchViewport(scrW, scrH), batch);
        stage.addActor(startGame);
        stage.addActor(mode);
        stage.addActor(btnShowScores);
        stage.addActor(btnMoreGames);
        // btnRate is only created in the Google Play branch, so it must only be added under the
        // same condition.
        if(GameInfo.GOOGLE_PLAY == 1) {
            stage.addActor(btnRate);
        }
        stage.addActor(newIcon);
        stage.addActor(exitGame);
        stage.addActor(btnSound);

        /********* фон **********/
        bgStage = new Stage(new StretchViewport(scrW, scrH), batch);
        bkTexture = new BackTextureActor();
        bkTexture.toBack();
        bgStage.addActor(bkTexture);

        // Stars are built last, after scrW and scrH are set, because their positions are fractions
        // of the screen size.
        addStars();
    }

    public void addStars(){

        // The sheet is cut into a 3x3 grid of 64-pixel frames, read row by row; at 0.3 s per frame
        // one loop lasts 2.7 s.
        starTexture = MenuScreen.loadTexture("zvezda64.png");
        animStar = new Animation(0.3f,
                new TextureRegion(starTexture, 0, 0, 64, 64),
                new TextureRegion(starTexture, 64, 0, 64, 64),
                new TextureRegion(starTexture, 128, 0, 64, 64),
                new TextureRegion(starTexture, 0, 64, 64, 64),
                new TextureRegion(starTexture, 64, 64, 64, 64),
                new TextureRegion(starTexture, 128, 64, 64, 64),
                new TextureRegion(starTexture, 0, 128, 64, 64),
                new TextureRegion(starTexture, 64, 128, 64, 64),
                new TextureRegion(starTexture, 128, 128, 64, 64))
        ;

        stars = new ArrayList<Star>();

        // Each pair is an x,y position as a percentage of the screen, worked out in integer math
        // and then widened to float: with scrW 480, 480*15/100 = 72.
        float[][] fPositions = new float[][]{ {scrW*15/100, scrH*15/100}, {scrW*85/100, scrH*80/100}, {scrW*15/100, scrH*15/100},
                {scrW*20/100, scrH*85/100}, {scrW*10/100, scrH*23/100}, {scrW*20/100, scrH*47/100}, {scrW*8/100, scrH*63/100}, {scrW*12/100, scrH*90/100},
                {scrW*80/100, scrH*20/100}, {scrW*88/100, scrH*32/100}, {scrW*84/100, scrH*40/100}, {scrW*90/100, scrH*63/100}, {scrW*95/100, scrH*78/100},
                {scrW*82/100, scrH*94/100},
        };

        // One Star per listed position, so adding a pair to the table adds a star.
        for (int i = 0; i < fPositions.length; i++) {
            Star star = new Star(fPositions[i][0], fPositions[i][1]);
            stars.add(star);
        }
    }

    /**
     * Left empty: the viewports and actor positions keep the sizes taken in the constructor.
     */
    @Override
    public void resize(int width, int height) {
    }

    /**
     * обновить режим игры
     * @param newGameMode
     */
    public void notifyGameMode(BucketBall.GameMode newGameMode){

        Gdx.app.log("Menu", "notifyGameMode curMode: " + gameMode + " new mode: " + newGameMode);

        // Only the stored mode changes; the new value is first used on the next scores click.
        if(gameMode != newGameMode) {
            gameMode = newGameMode;
            Gdx.app.log("Menu", "notifyGameMode update bkTexture: " + BucketBall.GameMode.toInt(gameMode));
        }
    }

    /*** рисуем движущиеся звезды ****/
    private void renderStars(float deltaTime){

        // The list is filled once in addStars and never changes size, so the count is read once
        // before the loop.
        int size = stars.size();
        for (int i = 0; i < size; i++) {
            Star star = stars.get(i);
            star.update(deltaTime);
            // The star's own stateTime picks the frame.
            TextureRegion keyFrame = animStar.getKeyFrame(star.stateTime, Animation.ANIMATION_LOOPING); // выбираем из анимации
            // Drawn at the frame's native 64x64 size with the star position as its lower left
            // corner.
            batch.draw(keyFrame, star.position.x, star.position.y);
        }
    }

    @Override
    public void render(float delta) {

        // Only the colour buffer is cleared; the stages below repaint the whole frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Paint order is background, then buttons, then stars, so the stars appear over the
        // buttons.
        bgStage.act(delta);     // отрисовываем фон
        bgStage.draw();

        stage.act(delta);
        stage.draw();

        // Stage.draw begins and ends the shared batch itself, so the stars need their own
        // begin/end after it; the batch keeps the projection that the last stage set.
        batch.begin();
        // рисуем звезды
        renderStars(delta);
        batch.end();
    }

    @Override
    public void show() {

        Gdx.app.log("Menu", "MenuScreen show");

        // Records the active screen in a shared static that other code can check.
        GameInfo.gameScreen = GameInfo.GAME_SCREEN_MENU;

        // Only the button stage receives input; the background stage gets no touches.
        Gdx.input.setInputProcessor(stage);     // воспринимать нажатия и ходить по stage
    }

    @Override
    public void hide() {
        Gdx.app.log("Menu", "MenuScreen hide");
    }

    @Override
    public void pause() {
        Gdx.app.log("Menu", "MenuScreen pause");
    }

    @Override
    public void resume() {
        Gdx.app.log("Menu", "MenuScreen resume");

        // Reached when the app comes back after the exit interstitial requested in ExitGame.
        if(isExitPressed){
            Gdx.app.log("Menu", "MenuScreen resume - Exit was pressed");
            gameController.exitGame();
        }

    }

    @Override
    public void dispose() {
        Gdx.app.log("Menu", "MenuScreen dispose");

        // Both stages were given an outside batch, so disposing them leaves that batch for its
        // owner.
        stage.dispose();
        bgStage.dispose();
    }

    /************************** INNER CLASS *******************************/
    class GoToGameListener extends ClickListener{

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.log("Menu", "Show Game");
            Assets.vibro();

            // The same preferences file and keys are written by RateScreen's listeners and by
            // RateNowListener below.
            Preferences pref = Gdx.app.getPreferences("My Preferences");

            Integer gameStartCnt = pref.getInteger("game_start_count", 1);

            Integer alreadyRated =  pref.getInteger("already_rated", 0);
            Gdx.app.log("Menu", "Show Game cnt " + gameStartCnt + " rated "+alreadyRated);
            // Once the player has rated or declined, the rate prompt is skipped for good.
            if(alreadyRated == 1) {
                BucketBall.getInstance().showGame();
            }
            else {
                // With the default of 1 the first clicks store 2, 3, 4 and 5 and open the game;
                // the fifth click reaches 6, wraps to 0 and shows the rate screen, and after that
                // the prompt comes on every sixth click.
                gameStartCnt++;
                if (gameStartCnt == 6) // если равно 6, то надо показывать
                    gameStartCnt = 0;
                pref.putInteger("game_start_count", gameStartCnt);
                // Flushed before the screen switch so the counter is kept even if the app is
                // closed right after.
                pref.flush();

                // показываем рейтинг
                if (gameStartCnt == 0)
                    BucketBall.getInstance().showRateScreen();
                else
                    BucketBall.getInstance().showGame();
            }
        }
    }

    class SelectModeListener extends ClickListener{

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.log("Menu", "Show Select Mode");
            Assets.vibro();
            BucketBall.getInstance().showSelectMode();
        }
    }

    class ShowScoreListener extends ClickListener{

        @Override
        public void clicked(InputEvent event, float x, float y) {

            Gdx.app.log("Menu", "ShowScoreListener");

            // Google Play builds open the online leaderboard for the current mode; other builds
            // open the local scores screen.
            if(GameInfo.GOOGLE_PLAY == 1)
            gameController.showGlobalScores(gameMode);
            else
            BucketBall.getInstance().showShowScoresScreen();
        }
    }

    /*** обработчик кнопки изменения звука */
    class VolumeInputListener extends InputListener{

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            System.out.println("VolumeInputListener touchdown");
            Assets.vibro();
            Assets.playSound(Assets.clickSound);

            // переключаем звук
            Assets.soundEnabled = (Assets.soundEnabled == GameInfo.SOUND_ON) ? GameInfo.SOUND_OFF : GameInfo.SOUND_ON;
            // The new sound setting is saved at once, so it holds on the next launch.
            Assets.saveDB();

            // Music may not be loaded; only then is it resumed or paused to match the new setting.
            if(Assets.bgMusic != null) {
                if (Assets.soundEnabled == GameInfo.SOUND_ON) {
                    Assets.playBgMusic();
                } else {
                    Assets.bgMusic.pause();
                }
            }

            // Returning true claims the touch, so scene2d sends the rest of this pointer's events
            // to this listener.
            return true;
        }
    }

    private class MoreGameListener extends ClickListener{
        @Override
        public void clicked(InputEvent event, float x, float y) {

            System.out.println("More Games - clicked");
            Assets.vibro();

            gameController.showMoreGames();
        }
    }

    private class RateNowListener extends ClickListener{
        @Override
        public void clicked(InputEvent event, float x, float y) {

            System.out.println("Rate now - clicked");
            Assets.vibro();
            Preferences pref = Gdx.app.getPreferences("My Preferences");
            Integer alreadyRated =  pref.getInteger("already_rated", 0);
            // Marks the player as rated before opening the store, which stops GoToGameListener
            // from showing the prompt again.
            if(alreadyRated == 0) {
                alreadyRated = 1;
                pref.putInteger("already_rated", alreadyRated);
                pref.flush();
            }
            gameController.rateApp();
        }
    }

    class ExitGameListener extends ClickListener{

        /**
         * Keeps its own reference to the controller, which is the same instance the outer screen
         * was given.
         */
        private GameController gameController;

        ExitGameListener(GameController gameController)
        {
            this.gameController = gameController;
        }
        @Override
        public void clicked(InputEvent event, float x, float y) {

            Assets.vibro();
            Preferences pref = Gdx.app.getPreferences("My Preferences");
            // The count only wraps when the stored value is 0: 0 becomes 1, is reset to 0 and
            // opens the more-games screen; with the default of 1 the click stores 2 and exits.
            Integer clickedExit =  pref.getInteger("exit_count", 1);
            Gdx.app.log("Menu", "ExitGameListener cnt " + clickedExit);

            clickedExit++;
            if (clickedExit == 1) {
                clickedExit = 0;
            }

            pref.putInteger("exit_count", clickedExit);
            pref.flush();

            // Zero sends the player to the more-games screen instead of closing; any other value
            // starts the two-step exit through ExitGame.
            if(clickedExit == 0)
            {
                BucketBall.getInstance().showMoreGamesScreen();
            }
            else {
                // закрытие программы
                ExitGame();
            }
        }
    }
}
