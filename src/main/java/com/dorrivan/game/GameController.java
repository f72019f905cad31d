/*
 * Callbacks the game core uses to reach the host platform: exiting, mode-keyed leaderboards,
 * more-games and rating pages, exit ads and phone-state checks.
 */
package com.dorrivan.game;

//**********************************************************************************************************************
public interface GameController {

	void exitGame();

	void showGlobalScores(BucketBall.GameMode gameMode);
	void setGlobalScore(BucketBall.GameMode gameMode, int score);

	void showMoreGames();

	void rateApp();

	void showAppBrainOnExitAdd();

	void checkPhoneState();
}
