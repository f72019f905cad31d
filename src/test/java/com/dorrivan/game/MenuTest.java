package com.dorrivan.game;

import static com.dorrivan.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

    @Test
    public void startsOnTheMenuAndSelectModeOpensTheSelectModeScreen() throws Exception {
        BucketBall game = start();
        MenuScreen menu = field(game, "menuScreen");
        assertSame(menu, firstScreen);
        render(() -> { game.showMenu(); return null; });

        press(field(menu, "mode"));

        assertSame(field(game, "selectModeScreen"), screen());
    }
}
