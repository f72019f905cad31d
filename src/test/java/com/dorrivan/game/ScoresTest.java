package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import org.junit.Test;

public class ScoresTest {

    @Test
    public void aRoundShowsItsOwnScoreAgainstTheChosenModesBestWhichIsSaved() throws Exception {
        BucketBall game = start();
        render(() -> { game.showMenu(); return null; });
        press(field(field(game, "menuScreen"), "mode"));
        press(field(field(game, "selectModeScreen"), "btnBeginner"));
        assertEquals("no Beginner round was played before", 0, (int) Assets.dbHighScore[0]);
        render(() -> { game.showGame(); return null; });
        ScoreScreen scores = field(game, "scoreScreen");

        playRound(1);
        assertEquals("Your Score 1", scores.lblCurScore.getText().toString());
        assertEquals("Highest Score 0", scores.lblHScore.getText().toString());
        assertTrue(scores.lblCongrats.isVisible());

        press(field(scores, "btnRetToGame"));
        assertEquals("Score 1", game.gameScreen.lblHScore.getText().toString());
        playRound(0);
        assertEquals("Your Score 0", scores.lblCurScore.getText().toString());
        assertEquals("Highest Score 1", scores.lblHScore.getText().toString());
        assertFalse(scores.lblCongrats.isVisible());

        assertEquals(1, (int) render(() -> { Assets.loadDB(); return Assets.dbHighScore[0]; }));
    }

    @Test
    public void aRewardedVideoGivesCoinsOrALife() throws Exception {
        BucketBall game = start();
        Preferences prefs = Gdx.app.getPreferences("BucketFruit");
        int coins = prefs.getInteger("coins", 0), lives = prefs.getInteger("lifesCnt", 0);

        render(() -> { game.closeRewardedVideoAd(Assets.VIDEO_AD_COINS); return null; });
        assertEquals(coins + 100, prefs.getInteger("coins", 0));
        assertEquals(lives, prefs.getInteger("lifesCnt", 0));

        render(() -> { game.closeRewardedVideoAd(Assets.VIDEO_AD_LIVES); return null; });
        assertEquals(coins + 100, prefs.getInteger("coins", 0));
        assertEquals(lives + 1, prefs.getInteger("lifesCnt", 0));
    }
}
