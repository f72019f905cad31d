/*
 * Holds the game's shared state in static fields: textures, sounds, music, font, and values kept
 * in the "BucketFruit" preferences store. load must run before the rest: it builds the three-entry
 * themInfo array, then calls loadDB, which reads saved settings into the fields and marks entry 0
 * active. Values persist two ways: updateDB and the update methods write and flush one key at
 * once, while saveDB writes sound state, lives, total score, coins, active ThemInfo flags and the
 * active index in one pass. playSound and playBgMusic only play when soundEnabled equals
 * GameInfo.SOUND_ON.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Assets {
    public Assets(){
    }

    /**
     * Fixed sizes, set again at the start of load.
     */
    public static float scrW = 480f, scrH = 800f;

    public static Preferences prefs;
    public static Texture background;
    public static TextureRegion backgroundRegion;
    public static Texture scoreTexture;
    public static Animation animStar;
    public static Texture menuHelp, menuScore, menuMoreGames, menuExit, menuStartGame, menuNewIcon, menuNewGame;

    public static Integer soundEnabled = GameInfo.SOUND_ON, soundStateBeforeCall = GameInfo.SOUND_ON;
    /**
     * In-memory top five, kept in descending order by addScore; saveDB does not write it.
     */
    public static int[] highscores = new int[]{100, 80, 50, 30, 10};

    public static Label.LabelStyle style;

    public static Color fntColor;

    public static BitmapFont font;
    public static TextureRegion pause, pauseMenu, gameOver, resumeGame, returnToMenu;

    public static TextureRegion highScore;
    public static TextureRegion mainMenu,
            showHelp,
            showScores,
            playGame,
            startGame,
            soundOn,
            soundOff;
    public static TextureRegion arrow;
    public static Texture starTexture;

    public static int lifesCnt;
    public static int cntSessions;
    public static int totalScore;
    public static int VIDEO_AD_COINS=1;
    public static int VIDEO_AD_LIVES=2;

    public static int activeThemIdx;
    public static String STR_ACTIVE_THEM_INDEX = "themIndex";
    public static String STR_THEM_ACTIVE = "themActive";
    public static int currentScore;
    public static int coins;
    public static  ThemInfo[] themInfo;
    public static int MAX_THEM_SUPPORTED = 3;

    public static int activeBallsIdx;

    public static BucketBall.GameMode dbMode;
    /**
     * One cached best score per mode, read in loadDB: slot 0 from "highscore_beginer", 1 from
     * "highscore", 2 from "expert"; indexed by dbIntMode.
     */
    public static Integer[] dbHighScore;
    public static Integer dbIntMode;
    public static String strVibroState;

    /**
     * 0 means vibration is on: vibro only vibrates when this is 0.
     */
    public static Integer vibroState;

    public static Sound sndBallLanded;
    public static Sound sndEndGame,sndMoveBuckets,clickSound ;
    public static Music bgMusic;


    public static final int IAB_LEADERBOARD_WIDTH = 728;
    public static final int IAB_LEADERBOARD_HEIGHT = 90;
    public static final int MED_BANNER_WIDTH = 480;
    public static final int MED_BANNER_HEIGHT = 60;
    public static final int BANNER_AD_WIDTH = 320;
    public static final int BANNER_AD_HEIGHT = 50;
    public static float btnH;
    public static float btnW;


    public static Texture loadTexture (String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static void load() {
        System.out.println("GameInit: Assets->load");

         scrW = 480f; scrH = 800f;

        cntSessions =0;


        // Must exist before loadDB runs, since loadDB sets themInfo[0].active.
        themInfo = new ThemInfo[MAX_THEM_SUPPORTED];
        themInfo[0] = new ThemInfo(0, new Texture("bg1.jpg"), null);
        themInfo[1] = new ThemInfo(100, new Texture("bg2.jpg"), null);
        themInfo[2] = new ThemInfo(200, new Texture("bg3.jpg"), null);

        btnH = 37; btnW = 192;

        loadDB();

        sndBallLanded = Gdx.audio.newSound(Gdx.files.internal("newMms.mp3"));
        sndEndGame  = Gdx.audio.newSound(Gdx.files.internal("vistrel.mp3"));
        sndMoveBuckets  = Gdx.audio.newSound(Gdx.files.internal("zatvorKameri.mp3"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("click.wav"));

        bgMusic = Gdx.audio.newMusic(Gdx.files.internal("konfVkus.mp3"));
        bgMusic.setLooping(true);

        font= new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
        font.setColor(new Color(0.2f, 0.6f, 1f, 1));

        fntColor = new Color(0.2f, 0.6f, 1f, 1);
        // The label style takes the font, so it has to be built after the font is loaded.
        style = new Label.LabelStyle(Assets.font, fntColor);
    }
    /**
     * Any exception, for example when themInfo was not built by load yet, is only printed, and
     * every field after the failing line keeps its earlier value.
     */
    public static void loadDB() {
        prefs =Gdx.app.getPreferences("BucketFruit");
        try{
            // Missing key defaults to 1, which selects slot 1 of dbHighScore, the "highscore"
            // value.
            dbIntMode =  prefs.getInteger("game_mode", 1);
            strVibroState = "vibro_state";
            vibroState = prefs.getInteger(strVibroState, 0);

            dbMode = BucketBall.GameMode.fromInteger(dbIntMode);
            dbHighScore = new Integer[3];
            dbHighScore[0] = prefs.getInteger("highscore_beginer", 0);
            dbHighScore[1] = prefs.getInteger("highscore", 0);
            dbHighScore[2] = prefs.getInteger("highscore_expert", 0);
            Gdx.app.log("DB", "ReadConfData: game_mode " + dbMode);
            Gdx.app.log("DB", "ReadConfData: highscore_beginer " + dbHighScore[0]);
            Gdx.app.log("DB", "ReadConfData: highscore normal  " + dbHighScore[1]);
            Gdx.app.log("DB", "ReadConfData: highscore expert  " + dbHighScore[2]);


            soundEnabled = prefs.getInteger("sound_state", GameInfo.SOUND_ON);
            System.out.println("Settings:load: soundEnabled: " + soundEnabled);
            soundStateBeforeCall = soundEnabled;

            coins=0;

            themInfo[0].active = true;

            System.out.println("Settings:load: themInfo[0] " + themInfo[0].active);
            lifesCnt = prefs.getInteger("lifesCnt", 0);
            System.out.println("Settings:load: lifesCnt: " + lifesCnt);
            totalScore = prefs.getInteger("totalScore", 0);
            System.out.println("Settings:load: totalScore: " + totalScore);
            coins = prefs.getInteger("coins", 0);
            System.out.println("Settings:load: coins: " + coins);

            // Reset on each load and never written to the store.
            currentScore=0;

            activeThemIdx = prefs.getInteger(STR_ACTIVE_THEM_INDEX, 0);
            // Writes the value straight back, so the key exists in the store after the first load.
            updateDB(STR_ACTIVE_THEM_INDEX, activeThemIdx);
            System.out.println("Settings:load: "+STR_ACTIVE_THEM_INDEX+":"+ activeThemIdx);


        }
        catch (Throwable e){
            System.out.println("Settings:load: Failed !!!: "+e.toString());
        }

    }
    public static void saveDB() {
        try{


            System.out.println("Settings:save: filehandle ok");

            updateDB("sound_state", soundEnabled);
            System.out.println("Settings:save: soundEnabled: "+soundEnabled);

            updateDB("lifesCnt", lifesCnt);

            System.out.println("Settings:save: lifesCnt: "+lifesCnt);

            updateDB("totalScore", totalScore);

            System.out.println("Settings:save: totalScore: "+totalScore);

            updateDB("coins", coins);

            System.out.println("Settings:save: coins: "+coins);

            // Only true flags are written, so a flag once stored as active is never cleared here.
            for(int i=0;i<MAX_THEM_SUPPORTED;++i) {
                if (themInfo[i].active)
                    updateThemInfoActive(i);
            }


            updateDB(STR_ACTIVE_THEM_INDEX, activeThemIdx);
            System.out.println("Settings:save: "+STR_ACTIVE_THEM_INDEX+":"+ activeThemIdx);

        }catch (Throwable e) {
            System.out.println("Settings:save: fail:! "+e.toString());
        }
    }

    public static Integer getVibroState() {
        return vibroState;
    }

    public static void updateVibroState(Integer state) {
        System.out.println("updateVibroState: "+state);
        vibroState = state;
        // Vibrates for 100 ms on every change, whatever the new state, then saves it.
        Gdx.input.vibrate(100);
        prefs.putInteger(strVibroState, vibroState);
        prefs.flush();
    }

    public static void vibro() {
        if (getVibroState() == 0)
            Gdx.input.vibrate(100);
    }
    public static void updateThemInfoActive(int idx) {
        System.out.println("Settings:save: ThemInfo: "+idx+" active");
        // Key is the prefix plus the index, e.g. index 2 gives "themActive2".
        prefs.putBoolean(String.format(STR_THEM_ACTIVE+"%d", idx), true);
        prefs.flush();
    }

    /**
     * Flushes on each call, so saveDB flushes once per key.
     */
    public static void updateDB(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    /**
     * Keeps dbIntMode in step with dbMode so updateHighScore and getCurrentHighScore use the new
     * mode's slot.
     */
    public static void updateGameMode(BucketBall.GameMode mode) {
        dbMode = mode;
        dbIntMode = BucketBall.GameMode.toInt(dbMode);
        prefs.putInteger("game_mode", BucketBall.GameMode.toInt(dbMode));
        prefs.flush();

       updateThemInfoActive(BucketBall.GameMode.toInt(dbMode));
    }

    public static BucketBall.GameMode getDbMode() {
        return dbMode;
    }

    /**
     * Changes the cache only; writeHighScore is what saves the score.
     */
    public static void updateHighScore(Integer score) {
        dbHighScore[dbIntMode] = score;
    }
    public static Integer getCurrentHighScore() {
        return dbHighScore[dbIntMode];
    }
    public static void writeHighScore(Integer score) {
        // Picks the preference key for the current mode; the switch throws if dbMode is null.
        switch (dbMode) {
            case MODE_BEGINER:
                prefs.putInteger("highscore_beginer", score);
                break;
            case MODE_NORMAL:
                prefs.putInteger("highscore", score);
                break;
            case MODE_EXPERT:
                prefs.putInteger("highscore_expert", score);
                break;
        }
        // Updates the cache by dbMode's index, the same index as dbIntMode.
        dbHighScore[BucketBall.GameMode.toInt(dbMode)] = score;
        prefs.flush();
    }

    /**
     * Releases the music and each sound, skipping any that was never created.
     */
    public static void dispose() {
        try{
            if (bgMusic != null)
                bgMusic.dispose();
            if (sndEndGame != null)
                sndEndGame.dispose();
            if (sndMoveBuckets != null)
                sndMoveBuckets.dispose();
            if (sndBallLanded != null)
                sndBallLanded.dispose();
            if (clickSound != null)
                clickSound.dispose();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Inserts before the first lower entry and drops the last, e.g. {100,80,50,30,10} with 60
     * becomes {100,80,60,50,30}; a score equal to or below every entry changes nothing.
     */
    public static void addScore(int score){
        for (int i = 0; i < 5; i++) {
            if (highscores[i] < score){
                for (int j = 4; j > i; j--) {
                    highscores[j] = highscores[j - 1];
                }
                highscores[i] = score;
                break;
            }
        }
    }

    public static void playSound(Sound sound) {
        if (soundEnabled == GameInfo.SOUND_ON && sound != null)
            sound.play(1);
        // Runs whether or not the sound played.
        BucketBall.getInstance().gameController.checkPhoneState();
    }
    public static void playBgMusic() {
        // Needs an existing bgMusic, then replaces it with a fresh looping instance of the same
        // file.
        if (soundEnabled == GameInfo.SOUND_ON && bgMusic != null) {
            bgMusic = Gdx.audio.newMusic(Gdx.files.internal("konfVkus.mp3"));
            bgMusic.setLooping(true);
            bgMusic.play();

        }
    }
    /**
     * Stops and disposes the current music; the field still points at it, so playBgMusic's
     * non-null check passes and a new instance is created.
     */
    public static void resetBgMusic() {
        if (null != bgMusic){
            bgMusic.stop();
            bgMusic.dispose();
            playBgMusic();
        }
    }


    /**
     * Sound.stop with no id stops every playing instance of that sound.
     */
    public static void stopSound(Sound sound) {
        if (sound != null)
            sound.stop();
    }

    public static void stopBgMusic() {
        // Stops without disposing, so playBgMusic can later replace it.
        if (null != bgMusic)
            bgMusic .stop();
    }

}
