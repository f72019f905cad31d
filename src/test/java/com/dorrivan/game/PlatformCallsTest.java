/*
 * Checks how the game answers platform events: a suspend and resume around a call, direct switches
 * to the score and game screens, and the back-key exit.
 */
package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class PlatformCallsTest {

    @Test
    public void aPhoneCallMutesTheSoundAndItsEndRestoresIt() throws Exception {
        BucketBall game = start();
        render(() -> { game.showGame(); game.showMenu(); return null; });
        // With sound on (0), suspending mutes it (1), and resuming restores the 0 that was set
        // before.
        render(() -> { Assets.soundEnabled = 0; game.showGame(); game.suspendGame(); return null; });
        assertEquals(1, (int) Assets.soundEnabled);
        render(() -> { game.resumeGame(); return null; });
        assertEquals(0, (int) Assets.soundEnabled);
    }

    @Test
    public void showScoreAndNotifyGameContinueShowTheirScreens() throws Exception {
        BucketBall game = start();
        render(() -> { game.showScore(); return null; });
        assertSame(field(game, "scoreScreen"), screen());
        render(() -> { game.NotifyGameContinue(); return null; });
        assertSame(game.gameScreen, screen());
    }

    @Test
    public void theBackKeyExitsThroughTheExitAd() throws Exception {
        BucketBall game = start();
        MenuScreen menu = field(game, "menuScreen");
        // The menu's back-key exit must show the exit ad before exitGame. The shared menu's
        // isExitPressed is reset in finally.
        render(() -> { game.showMenu(); calls.clear(); game.menuExitGame(); return null; });
        try {
            assertExitsAfterTheExitAd();
        } finally {
            setField(menu, "isExitPressed", false);
        }
    }
}
