package com.dorrivan.game;

//**********************************************************************************************************************
public interface AdsController {

	/**
	 * Implemented by the platform layer: shows a full-screen ad between screens.
	 */
	void showInterstitialAd();
}
