/*
 * Offers two choices over a full-screen promo image: open the store page in MORE_GAMES_URI, or
 * exit the game. It implements Screen while extending ApplicationAdapter, and render(float), show
 * and the empty lifecycle methods serve as its Screen methods. Each frame clears the screen, draws
 * the background stage, draws the image with the shared batch, and then draws the button stage on
 * top.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ShowMoreGamesScreen extends ApplicationAdapter implements Screen {
	/**
	 * Passed unchanged to Gdx.net.openURI when the more-games button is clicked.
	 */
	public static final String MORE_GAMES_URI = "https://play.google.com/store/apps/developer?id=Example%20Publisher";
	private SpriteBatch batch;

	private TextureActor btnMoreGames, btnNoThanks;

	private Stage bgStage;
	private Texture bkTexture;
	
	private Stage stage;
	
	public ShowMoreGamesScreen(GameController gameController, AdsController adsController, SpriteBatch batch) {
		this.batch = batch;
		
		btnMoreGames = new TextureActor(new Texture("moreGames.png"));
		// Buttons are centered at 45% and 25% of the height; for 1920 pixels, 1920 * 45 / 100 =
		// 864.
		btnMoreGames.setPosition(Gdx.graphics.getWidth()/2 - btnMoreGames.getWidth()/2.0f,Gdx.graphics.getHeight() * 45/100-btnMoreGames.getHeight()/2.0f);
		btnMoreGames.addListener(new ShowMoreGamesListener());
		
		btnNoThanks = new TextureActor(new Texture("noThanks.png"));
		btnNoThanks.setPosition(Gdx.graphics.getWidth()/2 - btnNoThanks.getWidth()/2.0f,Gdx.graphics.getHeight() * 25/100-btnNoThanks.getHeight()/2.0f);
		btnNoThanks.addListener(new ExitGameListener(gameController));
		
		bgStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
		// Drawn by hand in render to cover the whole screen, rather than added to bgStage as an
		// actor.
		bkTexture = new Texture("promo_games.jpg");
		
		stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch);
		
		stage.addActor(btnMoreGames);
		stage.addActor(btnNoThanks);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		bgStage.act(delta);
		bgStage.draw();
		// Stage.draw begins and ends the shared batch itself, so the image gets its own begin/end
		// pair between the two stage draws, since nested begins would throw. bgStage.draw also
		// leaves the batch projection at its screen-sized camera, so 0, 0, width, height fills the
		// screen.
		batch.begin();
		batch.draw(bkTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		// Only the button stage takes input.
		Gdx.input.setInputProcessor(stage);		
	}
	
	// //////////////////// EventListeners/////////////
	class ExitGameListener extends ClickListener {
        private GameController gameController;

        ExitGameListener(GameController gameController) {
            this.gameController = gameController;
        }

		@Override
		public void clicked(InputEvent event, float x, float y) { 
			System.out.println("Score More Games - Exit GameListener - clicked");
			gameController.exitGame();
		}
	};

	private class ShowMoreGamesListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) { 
			System.out.println("Score More GamesScreen - clicked");
			// Opens the store page and leaves this screen showing.
			Gdx.net.openURI(MORE_GAMES_URI);
		};
	}

	@Override
	public void dispose() { }

	@Override
	public void hide() { }

	@Override
	public void pause() { }

	@Override
	public void resize(int width, int height) { }

	@Override
	public void resume() { }	
}
