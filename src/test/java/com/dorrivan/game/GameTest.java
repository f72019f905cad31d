/*
 * Tests of a round on the game screen, run against the one game that GameHarness starts for the
 * whole run. Clicks go through press, and state is read inside render steps on the game's thread.
 * The game, its screens and the Assets statics are shared by every test, so each test sets the
 * mode, switches and positions it relies on. The setup opens a normal round, and the teardown
 * stops whatever is still falling so the next test starts clean.
 */
package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Timer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameTest {
    BucketBall game;
    GameScreen screen;

    /**
     * start() launches the game only on its first call. The mode and screen are set on the render
     * thread, and calls is emptied so that assertions see only this test's calls.
     */
    @Before
    public void inANormalRound() throws Exception {
        game = start();
        screen = game.gameScreen;
        render(() -> { game.updateGameMode(BucketBall.GameMode.MODE_NORMAL); game.showGame(); return null; });
        calls.clear();
    }

    @After
    public void dropTheItemsStillFalling() throws Exception {
        Thread.sleep(600); // until a turn has settled
        // Timer.instance().clear() cancels every scheduled task, so no drop queued in this test
        // fires in the next one.
        render(() -> { screen.disableAllItems(); Timer.instance().clear(); return null; });
    }

    @Test
    public void aCaughtItemScoresAndTheNextFallsFasterAndAWrongBasketEndsTheRound() throws Exception {
        // Catches one item, then sends the next into a basket of another type, ending on the score
        // screen.
        playRound(1);

        assertEquals(1, Assets.currentScore);
        // One catch lowers the normal mode's timer (index 1, as in Assets.dbHighScore[1] for
        // Normal) once, by decTimer[1], from startTimer[1]; the small delta absorbs float
        // rounding.
        assertEquals(GameScreen.startTimer[1] - GameScreen.decTimer[1], screen.scrTimer, 0.0001f);
        // The recorder names each sound after its file, so this checks only that vistrel.mp3
        // played somewhere in the round.
        assertTrue(calls.contains("vistrel.mp3 play"));
        for (BallActor item : screen.getBallsInfo())
            assertFalse(item.isVisible());
    }

    @Test
    public void expertDropsTheNextItemBeforeTheLastLandsAndItsFirstItemScoresNothing() throws Exception {
        // The setup has already shown the game screen, so changing the mode is enough before
        // Start.
        render(() -> { game.updateGameMode(BucketBall.GameMode.MODE_EXPERT); return null; });
        press(screen.btnStartGame);
        // Two items visible at once is the case the test name calls the next item dropping before
        // the last lands; it waits up to 6 s.
        waitFor(() -> {
            int falling = 0;
            for (BallActor item : screen.getBallsInfo())
                if (item.isVisible()) falling++;
            return falling == 2;
        }, 6);
        assertEquals(0, Assets.currentScore);
    }

    @Test
    public void theRoundsExitButtonEndsTheRoundOnTheScoreScreen() throws Exception {
        press(screen.btnStartGame);
        // Blocks until an item falls, so that Exit is pressed in the middle of a round.
        fallingType();
        press(screen.btnExitGame);

        assertSame(field(game, "scoreScreen"), screen());
        // Leaving by Exit ends the round without the vistrel.mp3 sound that playRound's ending
        // records.
        assertFalse(calls.contains("vistrel.mp3 play"));
        for (BallActor item : screen.getBallsInfo())
            assertFalse(item.isVisible());

        // the round left drops nothing and scores nothing in the next one
        render(() -> { game.showGame(); return null; });
        press(screen.btnStartGame);
        BallActor falling = render(() -> {
            for (BallActor item : screen.getBallsInfo()) if (item.isVisible()) return item; return null; });
        int score;
        // The render step gives the score while the first item of the new round is visible and -1
        // once it is gone. Every score seen until then must be 0, so nothing from the abandoned
        // round is counted.
        while ((score = render(() -> falling.isVisible() ? Assets.currentScore : -1)) >= 0)
            assertEquals(0, score);
    }

    @Test
    public void theBasketsTurnOneTurnAtATimeKeepingTheCentreAndTheirIndexesInStep() throws Exception {
        press(screen.btnStartGame);
        int centre = screen.getCenterBucketColor();
        // The second press comes within the half second that a turn blocks the arrows, so only one
        // turn happens. For example, centre 2 becomes (2 + 1) % 3 = 0.
        press(screen.btnRightBucketTurn);
        press(screen.btnRightBucketTurn);
        assertEquals((centre + 1) % 3, screen.getCenterBucketColor());
        // 700 ms outlasts the half-second block, so the turn has finished before positions are
        // checked.
        Thread.sleep(700);
        assertBasketsInPlace();

        press(screen.btnLeftBucketTurn);
        assertEquals(centre, screen.getCenterBucketColor());
        Thread.sleep(700);
        assertBasketsInPlace();
    }

    /**
     * The basket at bucketIdxGreen must hold the centre colour and stand at the bottom-centre x.
     * The baskets at the Red and Blue indexes must stand at the left and right x, each within half
     * a pixel.
     */
    private void assertBasketsInPlace() throws Exception {
        BasketActor[] baskets = field(screen, "basketActors");
        render(() -> {
            assertEquals(screen.getCenterBucketColor(), baskets[screen.bucketIdxGreen].getBucketColor());
            assertEquals(screen.basketBottomCenterX, baskets[screen.bucketIdxGreen].getX(), 0.5f);
            assertEquals(screen.basketBottomLeftX, baskets[screen.bucketIdxRed].getX(), 0.5f);
            assertEquals(screen.basketBottomRightX, baskets[screen.bucketIdxBlue].getX(), 0.5f);
            return null;
        });
    }

    @Test
    public void theItemsIndexGivesItsTypeAndAnotherTypeThanTheCentresEndsTheRound() throws Exception {
        int centre = screen.getCenterBucketColor();
        // Indexes come in groups of five per type, so centre * 5 + 4 is the last index of the
        // centre's own group. For example, centre 1 gives 9, which is 9 / 5 = type 1, and the
        // round goes on.
        render(() -> { screen.bottomItemIdx = centre * 5 + 4; game.CheckGameOver(); return null; });
        assertSame(screen, screen());

        // centre * 5 + 5 is the first index of the next group and wraps at 15. For example, centre
        // 2 gives 15 % 15 = 0, type 0, so CheckGameOver moves to the score screen.
        render(() -> { screen.bottomItemIdx = (centre * 5 + 5) % 15; game.CheckGameOver(); return null; });
        assertSame(field(game, "scoreScreen"), screen());
    }

    @Test
    public void theNextItemPassesOverAnItemStillFalling() throws Exception {
        BallActor[] items = screen.getBallsInfo();
        for (int round = 0; round < 15; round++) {
            // Items 0, 2 … 12 are set falling at y 300, while the odd ones and 14 are idle. One
            // updateBall call runs with GameStopped lowered only for that call. The step returns
            // the item that moved away from 300, or -2 if any other item changed, and the new item
            // must be one of the idle ones.
            int fresh = render(() -> {
                for (int i = 0; i < items.length; i++) {
                    items[i].setVisible(i % 2 == 0 && i < 14);
                    items[i].setY(300);
                }
                game.GameStopped = false;
                game.updateBall();
                game.GameStopped = true;
                int found = -1;
                for (int i = 0; i < items.length; i++) {
                    if (items[i].isVisible() && items[i].getY() != 300)
                        found = i;
                    else if (items[i].isVisible() != (i % 2 == 0 && i < 14) || items[i].getY() != 300)
                        return -2;
                }
                return found;
            });
            assertTrue("item " + fresh, fresh >= 0 && (fresh % 2 == 1 || fresh == 14));
        }
    }

    @Test
    public void theSoundSwitchIsSavedAndEverySoundAndTheMusicFollowIt() throws Exception {
        // sound_state 0 means sound on and 1 means off: after switching to 1 the music is paused,
        // and after switching back to 0 it plays and the basket-move sound is heard again.
        MenuScreen menu = field(game, "menuScreen");
        Preferences prefs = Gdx.app.getPreferences("BucketFruit");
        render(() -> { Assets.soundEnabled = 0; game.showMenu(); return null; });
        press(menu.btnSound);
        assertEquals(1, prefs.getInteger("sound_state"));
        // loadDB rereads the saved value, proving the switch was written to the preferences and
        // not only to the field.
        assertEquals(1, (int) render(() -> { Assets.loadDB(); return Assets.soundEnabled; }));
        assertTrue(calls.contains("konfVkus.mp3 pause"));

        calls.clear();
        render(() -> { Assets.playSound(Assets.sndMoveBuckets); game.showGame(); return null; });
        assertFalse(calls.contains("zatvorKameri.mp3 play"));
        press(screen.btnSound);
        assertEquals(0, prefs.getInteger("sound_state"));
        assertTrue(calls.contains("konfVkus.mp3 play"));
        render(() -> { Assets.playSound(Assets.sndMoveBuckets); return null; });
        assertTrue(calls.contains("zatvorKameri.mp3 play"));
    }

    @Test
    public void theVibrationSwitchIsSavedAndTurnsVibrateOnlyWhileOn() throws Exception {
        Preferences prefs = Gdx.app.getPreferences("BucketFruit");
        render(() -> { Assets.updateVibroState(0); return null; });
        // The texture drawn before the press is kept so the test can check that the button's
        // picture changed.
        Object switchOn = field(screen.btnVibro, "toDraw");
        press(screen.btnVibro);
        assertEquals(1, prefs.getInteger("vibro_state"));
        assertEquals(1, (int) render(() -> { Assets.loadDB(); return Assets.getVibroState(); }));
        assertNotSame(switchOn, field(screen.btnVibro, "toDraw"));

        // A round is started before the arrows are pressed. With vibro_state 1 a turn must not
        // call vibrate.
        press(screen.btnStartGame);
        calls.clear();
        press(screen.btnRightBucketTurn);
        assertFalse(calls.contains("vibrate"));

        press(screen.btnVibro);
        assertEquals(0, prefs.getInteger("vibro_state"));
        // Waits out the half-second block left by the previous turn, so that this press turns the
        // baskets again.
        Thread.sleep(600);
        calls.clear();
        press(screen.btnRightBucketTurn);
        assertTrue(calls.contains("vibrate"));
    }
}
