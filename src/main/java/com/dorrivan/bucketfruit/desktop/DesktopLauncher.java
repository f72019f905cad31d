package com.dorrivan.bucketfruit.desktop;

import ads.InterstitialAds;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorrivan.bucketfruit.android.BuildConfig;
import com.dorrivan.game.AdsController;
import com.dorrivan.game.Assets;
import com.dorrivan.game.BucketBall;
import com.dorrivan.game.GameController;
import com.dorrivan.game.ShowMoreGamesScreen;
import leaderboards.Leaderboards;

/**
 * The desktop platform layer: starts the game in a window and answers its platform calls.
 */
public class DesktopLauncher implements GameController, AdsController {

    /**
     * The launcher itself is the platform, so every call the game makes lands on this one object.
     */
    public static void main(String[] arg) {
        start(new DesktopLauncher());
    }

    /**
     * Hands the platform to the game before create() runs, then runs the game until it exits.
     */
    public static void start(DesktopLauncher platform) {
        BucketBall game = BucketBall.getInstance();
        // One object serves as both the game controller and the ads controller.
        game.setGameController(platform);
        game.setAdsController(platform);
        // A desktop has no vibrator; the backend's vibrate does nothing and stands in for one.
        game.setVibroExists(true);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BucketFruit");
        // The cast drops any fraction of the screen size.
        config.setWindowedMode((int) Assets.scrW, (int) Assets.scrH);
        // This constructor runs the game loop and returns only once the game exits, so whoever
        // calls start is held here while the game is open.
        new Lwjgl3Application(game, config);
    }

    @Override
    public void exitGame() {
        Gdx.app.exit();
    }

    @Override
    public void showGlobalScores(BucketBall.GameMode gameMode) {
        // The mode's text names the board, e.g. MODE_NORMAL.
        Leaderboards.show(gameMode.toString());
    }

    @Override
    public void setGlobalScore(BucketBall.GameMode gameMode, int score) {
        Leaderboards.submitScore(gameMode.toString(), score);
    }

    @Override
    public void showMoreGames() {
        Gdx.net.openURI(ShowMoreGamesScreen.MORE_GAMES_URI);
    }

    @Override
    public void rateApp() {
        // The store page is built from the application id.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID);
    }

    @Override
    public void showAppBrainOnExitAdd() {
        // "exit" and "interstitial" name the two placements handed to InterstitialAds.
        InterstitialAds.show("exit");
    }

    @Override
    public void showInterstitialAd() {
        InterstitialAds.show("interstitial");
    }

    @Override
    public void checkPhoneState() {
        // A desktop takes no phone calls: there is nothing to react to.
    }
}
