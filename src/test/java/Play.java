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
			} else if (g.eventScript.running) {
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

	static int side = 1;

	/**
	 * Holds key for n paints, the hero healed first (on the open placeholder maps a stage's monsters
	 * crowd him). Where they stop him, he steps aside, to the other side once that is blocked too.
	 */
	static void step(int key, int n) {
		GameScene g = GameScene.instance;
		g.player.hp = g.player.maxHp;
		boolean across = key == LEFT || key == RIGHT;
		int from = across ? g.getPlayerX() : g.getPlayerY();
		hold(key, n);
		if (Math.abs((across ? g.getPlayerX() : g.getPlayerY()) - from) < 4 * n) {
			int x = g.getPlayerX(), y = g.getPlayerY();
			hold(across ? (side > 0 ? DOWN : UP) : (side > 0 ? RIGHT : LEFT), 4);
			if (g.getPlayerX() == x && g.getPlayerY() == y) {
				side = -side;
			}
		}
	}

	/** Walks toward a world point, the longer way first, until within 8 px on both axes or a script starts. */
	static void walkTo(int x, int y) {
		GameScene g = GameScene.instance;
		for (int i = 0; i < 40 && !g.eventScript.running; i++) {
			int dx = x - g.getPlayerX(), dy = y - g.getPlayerY();
			if (Math.abs(dx) >= 8 && (Math.abs(dx) >= Math.abs(dy) || Math.abs(dy) < 8)) {
				step(dx > 0 ? RIGHT : LEFT, Math.min(Math.abs(dx) / 8, 8));
			} else if (Math.abs(dy) >= 8) {
				step(dy > 0 ? DOWN : UP, Math.min(Math.abs(dy) / 8, 8));
			} else {
				return;
			}
		}
		if (g.eventScript.running) {
			return;
		}
		throw new AssertionError("could not walk to " + x + "," + y + " from " + g.getPlayerX() + "," + g.getPlayerY());
	}

	/** Lets loading and the running script go on, answering text boxes with FIRE; returns their texts. */
	static String talk() {
		GameScene g = GameScene.instance;
		String said = "";
		for (int i = 0; i < 600 && (GameCanvas.instance.loading || g.eventScript.running); i++) {
			if (g.textBoxActive) {
				said += new String(g.textBoxChars) + "|";
				press(FIRE);
			} else {
				frames(1);
			}
		}
		if (g.eventScript.running) {
			throw new AssertionError("the script does not end");
		}
		return said;
	}

	/** Walks below the NPC whose script that is, talks with FIRE and returns what is said. */
	static String talkTo(int script) {
		GameScene g = GameScene.instance;
		for (int i = 0; i < g.mapView.npcCount; i++) {
			Character c = g.mapView.npcs[i];
			if (c != null && c.scriptId == script) {
				walkTo(c.x, c.y + 20);
				press(FIRE);
				return talk();
			}
		}
		throw new AssertionError("no npc " + script + " on stage " + g.stageSlot);
	}

	/**
	 * Walks to x, y before a door and presses the door's direction key, back in line with the door
	 * each time, until its script runs; answers it.
	 */
	static String door(int x, int y, int key) {
		GameScene g = GameScene.instance;
		int stage = g.stageSlot;
		walkTo(x, y);
		for (int i = 0; i < 20 && !g.eventScript.running && g.stageSlot == stage; i++) {
			boolean across = key == LEFT || key == RIGHT;
			walkTo(across ? g.getPlayerX() : x, across ? y : g.getPlayerY());
			step(key, 1);
		}
		if (!g.eventScript.running && g.stageSlot == stage) {
			throw new AssertionError("no door by " + x + "," + y + " on stage " + stage);
		}
		return talk();
	}

	/**
	 * Walks up to monster u until it is within 30 px, turns to face it along the longer axis and
	 * strikes with FIRE until it dies. A turn also steps 8 px, so within 8 px on that axis either
	 * facing on it reaches the monster and the hero does not turn again.
	 */
	static void kill(UnitState u) {
		GameScene g = GameScene.instance;
		for (int i = 0; i < 400 && u.hp > 0; i++) {
			int dx = u.posX - g.getPlayerX(), dy = u.posY - g.getPlayerY();
			boolean across = Math.abs(dx) > Math.abs(dy);
			int key = across ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
			if (Math.abs(dx) > 30 || Math.abs(dy) > 30) {
				step(key, 2);
			} else if (g.player.facing != (across ? (dx > 0 ? 3 : 2) : (dy > 0 ? 1 : 0))
					&& !(Math.abs(across ? dx : dy) <= 8 && g.player.facing / 2 == (across ? 1 : 0))) {
				press(key);
			} else if (g.player.state == g.player.stateIdle) {
				press(FIRE);
			} else {
				frames(1);
			}
		}
		if (u.hp > 0) {
			throw new AssertionError("the monster lives");
		}
	}

	/**
	 * On stage 8 after the opening: the north door to stage 9, where script 40 spawns the baboon
	 * with the crystal ball; the baboon killed, the crystal scene answered, and stage 9's door
	 * back to stage 8.
	 */
	static void recoverBall() {
		door(265, 40, UP);
		kill(GameScene.instance.spawnManager.sprites[0]);
		talk();
		door(232, 440, DOWN);
	}
}
