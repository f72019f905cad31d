/*
 * Drives BucketBall through GameHarness helpers: it runs actions inside render, presses buttons
 * fetched with field, and checks the platform calls recorded in calls. The tests check the score
 * screen labels and the saved best for the chosen mode, the score screen's ad and exit buttons,
 * and the coins or life given after a rewarded video.
 */
package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import org.junit.Test;

import java.util.Collections;

public class ScoresTest {

    @Test
    public void aRoundShowsItsOwnScoreAgainstTheChosenModesBestWhichIsSaved() throws Exception {
        BucketBall game = start();
        render(() -> { game.showMenu(); return null; });
        press(field(field(game, "menuScreen"), "mode"));
        press(field(field(game, "selectModeScreen"), "btnBeginner"));
        // Beginner's best sits at index 0 and starts at 0, so a first round scoring 1 counts as a
        // new best.
        assertEquals("no Beginner round was played before", 0, (int) Assets.dbHighScore[0]);
        render(() -> { game.showGame(); return null; });
        ScoreScreen scores = field(game, "scoreScreen");
        // Clearing here leaves only the calls made by the rounds for the checks below.
        calls.clear();

        playRound(1);
        assertEquals("Your Score 1", scores.lblCurScore.getText().toString());
        assertEquals("Highest Score 0", scores.lblHScore.getText().toString());
        assertTrue(scores.lblCongrats.isVisible());
        assertTrue(calls.contains("setGlobalScore MODE_BEGINER 1"));
        assertTrue(calls.contains("showGlobalScores MODE_BEGINER"));

        press(field(scores, "btnRetToGame"));
        assertEquals("Score 1", game.gameScreen.lblHScore.getText().toString());
        // A score of 0 is below the saved best of 1, so the congratulations label must be hidden
        // and the best stays 1.
        playRound(0);
        assertEquals("Your Score 0", scores.lblCurScore.getText().toString());
        assertEquals("Highest Score 1", scores.lblHScore.getText().toString());
        assertFalse(scores.lblCongrats.isVisible());

        // Reloading from storage proves the best of 1 was saved, not just held in memory.
        assertEquals(1, (int) render(() -> { Assets.loadDB(); return Assets.dbHighScore[0]; }));
    }

    @Test
    public void theScoreScreenLeadsToTheMenuShowsAnAdEveryThirdTimeAndExitsAfterTheExitAd() throws Exception {
        BucketBall game = start();
        ScoreScreen scores = field(game, "scoreScreen");
        render(() -> { game.showMenu(); calls.clear(); return null; });
        for (int left = 0; left < 3; left++) {
            render(() -> { game.showScore(); return null; });
            press(field(scores, "btnBckToMenu"));
            assertSame(field(game, "menuScreen"), screen());
        }
        // Three trips back to the menu must trigger exactly one interstitial.
        assertEquals(1, Collections.frequency(calls, "showInterstitialAd"));

        render(() -> { game.showScore(); calls.clear(); return null; });
        press(field(scores, "btnExitGame"));
        try {
            assertExitsAfterTheExitAd();
        } finally {
            setField(scores, "isExitPressed", false);
        }
    }

    @Test
    public void aRewardedVideoGivesCoinsOrALife() throws Exception {
        BucketBall game = start();
        Preferences prefs = Gdx.app.getPreferences("BucketFruit");
        // The rewards are checked as changes from these starting values, since the stored
        // preferences need not start at zero.
        int coins = prefs.getInteger("coins", 0), lives = prefs.getInteger("lifesCnt", 0);

        render(() -> { game.closeRewardedVideoAd(Assets.VIDEO_AD_COINS); return null; });
        assertEquals(coins + 100, prefs.getInteger("coins", 0));
        assertEquals(lives, prefs.getInteger("lifesCnt", 0));

        render(() -> { game.closeRewardedVideoAd(Assets.VIDEO_AD_LIVES); return null; });
        assertEquals(coins + 100, prefs.getInteger("coins", 0));
        assertEquals(lives + 1, prefs.getInteger("lifesCnt", 0));
    }
}
