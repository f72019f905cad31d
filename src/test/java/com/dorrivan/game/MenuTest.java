/*
 * Tests of the menu and the screens it opens, on the shared running game. Counters such as
 * game_start_count, already_rated and exit_count live in "My Preferences", and the game's settings
 * live in "BucketFruit". The setup shows the menu and empties calls, so each assertion sees only
 * what its own presses caused. Flushing after each direct preference change keeps the saved values
 * in step with what the test expects the game to read.
 */
package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrivan.bucketfruit.android.BuildConfig;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class MenuTest {
    BucketBall game;
    MenuScreen menu;
    Preferences my;

    @Before
    public void onTheMenu() throws Exception {
        game = start();
        menu = field(game, "menuScreen");
        my = Gdx.app.getPreferences("My Preferences");
        render(() -> { game.showMenu(); return null; });
        calls.clear();
    }

    /**
     * firstScreen is the screen the game had when the harness first saw it running. Each of the
     * eight named buttons must be on the menu's stage, and the background actor must be on its own
     * stage.
     */
    @Test
    public void theGameOpensOnTheMenuWithItsBackgroundStarsAndButtons() throws Exception {
        assertSame(menu, firstScreen);
        Stage stage = field(menu, "stage");
        for (String button : new String[]{"startGame", "mode", "btnShowScores", "btnRate", "btnMoreGames", "newIcon", "exitGame", "btnSound"})
            assertTrue(button, stage.getActors().contains(field(menu, button), true));
        Stage background = field(menu, "bgStage");
        assertTrue(background.getActors().contains(field(menu, "bkTexture"), true));
        assertEquals(14, ((List<?>) field(menu, "stars")).size());
    }

    @Test
    public void startGameCountsEachPressAndEverySixthShowsTheRateScreenUntilRated() throws Exception {
        // With the count at 4, one press takes it to 5 and opens the game. The sixth press opens
        // the rate screen and resets the count to 0. Once already_rated is 1, a press at 5 opens
        // the game and leaves the count at 5.
        render(() -> { my.remove("already_rated"); my.putInteger("game_start_count", 4); my.flush(); return null; });
        press(field(menu, "startGame"));
        assertSame(game.gameScreen, screen());
        assertEquals(5, my.getInteger("game_start_count"));

        render(() -> { game.showMenu(); return null; });
        press(field(menu, "startGame"));
        assertSame(field(game, "rateScreen"), screen());
        assertEquals(0, my.getInteger("game_start_count"));

        render(() -> { my.putInteger("already_rated", 1); my.putInteger("game_start_count", 5); my.flush(); game.showMenu(); return null; });
        press(field(menu, "startGame"));
        assertSame(game.gameScreen, screen());
        assertEquals(5, my.getInteger("game_start_count"));
    }

    @Test
    public void selectModeSavesTheModeTellsEveryScreenAndReturnsToTheMenu() throws Exception {
        render(() -> { game.updateGameMode(BucketBall.GameMode.MODE_NORMAL); return null; });
        // Choosing Expert saves it as 2 under game_mode, hands the mode to the menu, the game
        // screen and the scores screen, updates the label and returns to the menu.
        press(field(menu, "mode"));
        SelectModeScreen select = field(game, "selectModeScreen");
        assertSame(select, screen());

        press(field(select, "btnExpert"));

        assertSame(menu, screen());
        BucketBall.GameMode expert = BucketBall.GameMode.MODE_EXPERT;
        assertEquals(2, Gdx.app.getPreferences("BucketFruit").getInteger("game_mode"));
        assertEquals(expert, game.dbMode);
        assertEquals(expert, field(menu, "gameMode"));
        assertEquals(expert, field(game.gameScreen, "gameMode"));
        assertEquals(expert, field(game.showScoresScreen, "gameMode"));
        assertEquals("Now: Expert", select.lblNowMode.getText().toString());
    }

    @Test
    public void scoresShowsTheLeaderboardOrInOtherBuildsTheModesBest() throws Exception {
        render(() -> { game.updateGameMode(BucketBall.GameMode.MODE_NORMAL); return null; });
        // With GOOGLE_PLAY at 1, Scores asks the platform for the leaderboard and the menu stays
        // on screen.
        press(field(menu, "btnShowScores"));
        assertTrue(calls.contains("showGlobalScores MODE_NORMAL"));
        assertSame(menu, screen());

        // GOOGLE_PLAY is a shared static, so the finally block puts it back to 1 even if the press
        // fails. Set to 0, Scores instead opens the local screen with only the current mode's
        // best.
        GameInfo.GOOGLE_PLAY = 0;
        try {
            press(field(menu, "btnShowScores"));
        } finally {
            GameInfo.GOOGLE_PLAY = 1;
        }
        assertSame(game.showScoresScreen, screen());
        assertEquals("Normal Score    " + Assets.dbHighScore[1], game.showScoresScreen.lblNormalScore.getText().toString());
        assertTrue(game.showScoresScreen.lblNormalScore.isVisible());
        assertFalse(game.showScoresScreen.lblExpertScore.isVisible());
    }

    @Test
    public void rateMarksTheGameRatedAndOpensItsStorePage() throws Exception {
        String storePage = "openURI https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
        // After remove, getInteger falls back to 0, the unrated state. Rate and No Thanks set
        // already_rated to 1, while Remind Later leaves it at 0; each of the last two returns to
        // the game screen.
        render(() -> { my.remove("already_rated"); my.flush(); return null; });
        press(field(menu, "btnRate"));
        assertEquals(1, my.getInteger("already_rated"));
        assertTrue(calls.contains(storePage));

        RateScreen rate = field(game, "rateScreen");
        render(() -> { my.remove("already_rated"); my.flush(); game.showRateScreen(); return null; });
        press(field(rate, "btnRemindLater"));
        assertSame(game.gameScreen, screen());
        assertEquals(0, my.getInteger("already_rated"));

        render(() -> { game.showRateScreen(); return null; });
        press(field(rate, "btnNoThanks"));
        assertSame(game.gameScreen, screen());
        assertEquals(1, my.getInteger("already_rated"));

        render(() -> { my.remove("already_rated"); my.flush(); game.showRateScreen(); return null; });
        calls.clear();
        press(field(rate, "btnRate"));
        assertEquals(1, my.getInteger("already_rated"));
        assertTrue(calls.contains(storePage));
    }

    @Test
    public void moreGamesOpensThePublisherPageAndThePromoScreenOffersItOrTheExit() throws Exception {
        String publisherPage = "openURI " + ShowMoreGamesScreen.MORE_GAMES_URI;
        press(field(menu, "btnMoreGames"));
        assertTrue(calls.contains(publisherPage));

        // With exit_count at 0, Exit opens the promo screen and leaves the count at 0. The promo's
        // No Thanks then reaches exitGame, which Platform only records.
        render(() -> { my.putInteger("exit_count", 0); my.flush(); return null; });
        press(field(menu, "exitGame"));
        ShowMoreGamesScreen promo = field(game, "moreGamesScreen");
        assertSame(promo, screen());
        assertEquals(0, my.getInteger("exit_count"));

        calls.clear();
        press(field(promo, "btnMoreGames"));
        assertTrue(calls.contains(publisherPage));
        press(field(promo, "btnNoThanks"));
        assertTrue(calls.contains("exitGame"));
    }

    @Test
    public void exitSavesTheExitCountShowsTheExitAdThenClosesTheGame() throws Exception {
        // With exit_count removed, Exit saves 2 and shows the exit ad before exitGame. The menu's
        // isExitPressed is set back to false afterwards because the same menu serves later tests.
        render(() -> { my.remove("exit_count"); my.flush(); return null; });
        press(field(menu, "exitGame"));
        try {
            assertEquals(2, my.getInteger("exit_count"));
            assertExitsAfterTheExitAd();
        } finally {
            setField(menu, "isExitPressed", false);
        }
    }
}
