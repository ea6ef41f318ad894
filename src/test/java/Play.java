/**
 * Drives the live game inside the emulator as a player would: keys go in through the canvas's
 * own key entry points, and frames are the canvas's own paints, run by its own thread.
 */
public class Play {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static final int STAR = 42, POUND = 35;

	/**
	 * Waits until the canvas has finished n more paints (frameCount rises at the end of paint, so a
	 * key released after it never cuts a paint short).
	 */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			int frame = GameCanvas.frameCount;
			long end = System.currentTimeMillis() + 5000;
			while (GameCanvas.frameCount == frame) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("the canvas stopped painting");
				}
				sleep(5);
			}
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Presses a key for one whole paint, releases it between paints, and lets one more run. */
	static void press(int key) {
		hold(key, 1);
	}

	/** Holds a key for exactly n whole paints: pressed and released between paints. */
	static void hold(int key, int n) {
		frames(1);
		GameCanvas.instance.keyPressed(key);
		frames(n);
		GameCanvas.instance.keyReleased(key);
		frames(1);
	}

	/**
	 * From the splash (no save): FIRE through title and menu ("new game"), FIRE through the opening's
	 * text boxes, # where the tutorial offers the skip, FIRE on the first choice ("start the game"),
	 * until the hero stands on the stage with no script running.
	 */
	static void newGame() {
		for (int i = 0; i < 2000; i++) {
			GameCanvas c = GameCanvas.instance;
			GameScene g = GameScene.instance;
			int key = 0;
			if (c.loading) {
			} else if (c.scene != c.stage) {
				key = c.scene == c.menu ? FIRE : 0;
			} else if (g.stageState.running) {
				key = g.skipMode ? POUND : g.textBoxActive ? FIRE : 0;
			} else if (g.inMenu) {
				key = FIRE;
			} else {
				return;
			}
			if (key == 0) {
				frames(1);
			} else {
				press(key);
			}
		}
		throw new AssertionError("no playable stage after the opening");
	}
}
