/*
 * Holds shared constants and one game-wide instance, created when the class loads, for data read
 * across screens. Static fields carry screen ids, sound states and the fixed market; instance
 * fields, reached through getInstance, hold the mode and item name tables, background textures and
 * the started flag. Item indices used elsewhere map to names here, and their type comes from
 * dividing by MAX_ITEMS_PER_TYPE.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

//----------------------------------------------------------------------------------------------------------------------
public class GameInfo {

	/**
	 * toInt and fromInteger map each market to its declaration position, 0 to 4; fromInteger
	 * returns null for any other number.
	 */
	public enum Market {
		MARKET_GOOGLE, MARKET_SAMSUNG, MARKET_LG, MARKET_NARANYA, MARKET_NUM;

		public static int toInt(Market mode) {
			switch (mode) {
				case MARKET_GOOGLE: return 0;
				case MARKET_SAMSUNG:  return 1;
				case MARKET_LG:  return 2;
				case MARKET_NARANYA:  return 3;
				case MARKET_NUM:  return 4;
			}
			return 0;
		}
		public static Market fromInteger(int num) {
			switch (num) {
				case 0: return MARKET_GOOGLE;
				case 1: return MARKET_SAMSUNG;
				case 2: return MARKET_LG;
				case 3: return MARKET_NARANYA;
				case 4: return MARKET_NUM;
			}
			return null;
		}
	}

	public static final int SOUND_ON = 0;
	public static final int SOUND_OFF = 1;
	public static final int GAME_SCREEN_MENU = 0;
	public static final int GAME_SCREEN_MENU_SELECT = 1;
	public static final int GAME_SCREEN_GAME = 2;
	public static final int GAME_SCREEN_GAME_SELECT = 3;
	public static final int GAME_SCREEN_GAME_WIN = 4;
	public static final int GAME_SCREEN_GAME_PAUSE = 5;
	public static final int GAME_SCREEN_SCORES = 6;
	public static final int GAME_SCREEN_HELP = 7;
	public static final int GAME_SCREEN_RATE = 8;
	public static final Market market = Market.MARKET_GOOGLE;
	/**
	 * Static and mutable, holding one of the GAME_SCREEN_ constants; the constructor sets it to
	 * the menu again.
	 */
	public static int gameScreen = GAME_SCREEN_MENU;
	public static boolean isAirplaneModeEnabled = false;
	public static  int GOOGLE_PLAY = 1;

		public static final int ALIK_RELEASE = 1;

	public static final int HEYZAP_DEBUG = 0;
	public static final int CHINA_APPTUTTI = 0;
	public static final int USE_HEYZAP = 0;
	public static final int NaranyaMarket = 0;

	public String strMode[] = {"Beginner", "Normal", "Expert"};

	public String itemTypeStr[] = {"Fruit", "Ber", "Veg"};

	public static final int MAX_ITEMS_PER_TYPE = 5;
	/**
	 * Fifteen names in runs of MAX_ITEMS_PER_TYPE, one run per itemTypeStr entry, so index / 5
	 * gives the type: index 12, veg03, gives 2, Veg.
	 */
	public String itemStr[] = { "fruit01","fruit02","fruit03", "fruit04","fruit05",
										"ber01","ber02","ber03", "ber04","ber05",
										"veg01","veg02","veg03", "veg04","veg05"};


	private static GameInfo instance = new GameInfo();
	public Texture bgArrTexture[];
	public boolean gameStarted;

	/**
	 * Runs once, during class initialisation, when the instance field is built.
	 */
	private GameInfo() {
		gameScreen = GAME_SCREEN_MENU;

	}

	public static GameInfo getInstance() {
		return instance;
	}

}
