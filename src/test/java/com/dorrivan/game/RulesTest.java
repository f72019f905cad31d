/*
 * Rules of the top-five scores, the settings buttons and the mode and market codes. Only the
 * settings button needs the running game.
 */
package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.dorrivan.bucketfruit.SettingsButtonActor;
import org.junit.Test;

public class RulesTest {

    @Test
    public void addScoreKeepsADescendingTopFive() {
        // 80 goes in after the existing 80, pushing 10 out. 30 and 5 leave the array as it is. 120
        // goes first, pushing 30 out.
        Assets.highscores = new int[]{100, 80, 50, 30, 10};
        Assets.addScore(80);
        assertArrayEquals(new int[]{100, 80, 80, 50, 30}, Assets.highscores);
        Assets.addScore(30);
        Assets.addScore(5);
        assertArrayEquals(new int[]{100, 80, 80, 50, 30}, Assets.highscores);
        Assets.addScore(120);
        assertArrayEquals(new int[]{120, 100, 80, 80, 50}, Assets.highscores);
    }

    @Test
    public void aSettingsButtonShowsItsSavedSettingAndUpdateStateChangesIt() throws Exception {
        start();
        // The button is built on the render thread after start(). With music saved as 1 it starts
        // on textureOff, and UpdateState(0) switches it to textureOn.
        render(() -> {
            Preferences my = Gdx.app.getPreferences("My Preferences");
            my.putInteger("music", 1);
            my.flush();
            SettingsButtonActor button = new SettingsButtonActor("music", "volOn.png", "volOff.png", 0);
            assertSame(field(button, "textureOff"), field(button, "toDraw"));
            button.UpdateState(0);
            assertSame(field(button, "textureOn"), field(button, "toDraw"));
            return null;
        });
    }

    @Test
    public void modesAndMarketsOutsideTheirRangeAreNull() {
        // Every value survives toInt then fromInteger. Codes past either end, 4 or -1 for modes
        // and 5 for markets, give null.
        for (BucketBall.GameMode mode : BucketBall.GameMode.values())
            assertSame(mode, BucketBall.GameMode.fromInteger(BucketBall.GameMode.toInt(mode)));
        assertNull(BucketBall.GameMode.fromInteger(4));
        assertNull(BucketBall.GameMode.fromInteger(-1));
        for (GameInfo.Market market : GameInfo.Market.values())
            assertSame(market, GameInfo.Market.fromInteger(GameInfo.Market.toInt(market)));
        assertNull(GameInfo.Market.fromInteger(5));
    }
}
