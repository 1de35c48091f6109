/*
 * Runs a menu of four stacked bands and a blank ride screen, switched by the riding flag. Touches
 * become band indexes, and tap turns a band, or any tap during a ride, into numbered messages and
 * screen names for the callback. tap also sets riding, which render reads to decide whether to
 * draw the menu. create must run before render or dispose because it builds the renderers, while
 * tap needs only the callback.
 */
package com.melteren.mrbeanbiker;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

/**
 * The game: a menu of four bands, top to bottom Play, Rate, Facebook and Twitter, and a ride,
 * one plain screen that a tap ends. It sends its requests to the activity through the callback.
 */
public class JungleBike extends ApplicationAdapter {
	private static final String[] BANDS = {"Play", "Rate", "Facebook", "Twitter"};
	private static final Color[] COLORS = {Color.FOREST, Color.MAROON, Color.NAVY, Color.TEAL};
	final GameCallback callback;
	private boolean riding;
	private ShapeRenderer shapes;
	private SpriteBatch batch;
	private BitmapFont font;

	public JungleBike (GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void create () {
		shapes = new ShapeRenderer();
		batch = new SpriteBatch();
		font = new BitmapFont();
		// Font scale follows screen height: a screen 480 pixels tall gives scale 2.
		font.getData().setScale(Gdx.graphics.getHeight() / 240f);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown (int x, int y, int pointer, int button) {
				// Touch y counts from the top, so y*4/height is the band: on an 800-pixel screen,
				// y 250 gives 1000/800 = 1, Rate.
				tap(y * BANDS.length / Gdx.graphics.getHeight());
				return true;
			}
		});
		openMenu();
	}

	/** A tap on menu band 0 (Play, at the top) to 3, or anywhere during a ride. */
	public void tap (int band) {
		Gdx.app.log("JungleBike", "tap " + band + (riding ? " in ride" : " in menu"));
		if (riding) {
			// end of the ride: show the full screen ad, then the menu
			callback.sendMessage(4);
			openMenu();
		} else if (band == 0) {
			callback.sendMessage(2);
			callback.trackScreen("ride");
			riding = true;
		} else {
			// Rate 5, Facebook 6, Twitter 7
			callback.sendMessage(band + 4);
		}
	}

	/**
	 * Sends 1 then 3, which the activity test treats as showing the banner and loading a
	 * full-screen ad.
	 */
	private void openMenu () {
		riding = false;
		callback.trackScreen("menu");
		callback.sendMessage(1);
		callback.sendMessage(3);
	}

	@Override
	public void render () {
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		Gdx.gl.glClearColor(0.55f, 0.27f, 0.07f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (riding) return;
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		for (int i = 0; i < BANDS.length; i++) {
			shapes.setColor(COLORS[i]);
			// Drawing y counts from the bottom, so band i starts at height minus (i+1) quarters,
			// which puts band 0 at the top.
			shapes.rect(0, height - (i + 1) * height / BANDS.length, width, height / BANDS.length);
		}
		shapes.end();
		batch.begin();
		for (int i = 0; i < BANDS.length; i++) {
			// Placing the baseline at the band centre plus half the cap height centres the
			// capitals in the band.
			font.draw(batch, BANDS[i], 0, height - (i + 0.5f) * height / BANDS.length + font.getCapHeight() / 2, width, Align.center, false);
		}
		batch.end();
	}

	@Override
	public void dispose () {
		shapes.dispose();
		batch.dispose();
		font.dispose();
	}
}
