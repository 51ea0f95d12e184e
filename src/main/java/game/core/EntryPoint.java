package game.core;

import com.badlogic.gdx.ApplicationListener;

/**
 * The game's entry for the engine. Its scenes are the engine's part and are not drawn here.
 */
public class EntryPoint implements ApplicationListener {
	@Override
	public void create() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void render() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
