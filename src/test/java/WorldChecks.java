import org.junit.Assert;

/**
 * Runs inside the emulator: the opening story, walking, portals, NPC talk and the map view,
 * played through the canvas's key entry points.
 */
public class WorldChecks {
	static GameCanvas c() {
		return GameCanvas.instance;
	}

	static GameScene g() {
		return GameScene.instance;
	}

	static String line() {
		return g().eventScript.commands[g().eventScript.commandIndex];
	}

	static int[] camera() {
		return new int[] { g().mapView.cameraX, g().mapView.cameraY };
	}

	/**
	 * From the splash: the opening (script 0) runs its commands as a player answers its text
	 * boxes with FIRE, the tutorial is replayed once through the choice, and # skips it.
	 */
	public static void story() {
		for (int i = 0; i < 300 && !(c().scene == c().stage && g() != null && g().eventScript.running); i++) {
			if (c().scene == c().menu && !c().loading) {
				Play.hold(Play.FIRE, 1);
			} else {
				Play.frames(1);
			}
		}
		GameScene g = g();
		String stages = "";
		boolean faded = false, bars = false, rain = false, paged = false, hint = false, replayed = false;
		int[] cam0 = null, move = null;
		int low = 0;
		int skips = 0;
		for (int i = 0; i < 4000 && (g.eventScript.running || g.inMenu); i++) {
			if (!stages.endsWith(" " + g.stageSlot)) {
				stages += " " + g.stageSlot;
			}
			faded |= g.overlayType == 3 && g.overlayLayer == 1;
			bars |= GameScene.barHeight >= 50;
			rain |= g.mapView.hasRain && g.stageSlot == 13;
			if (g.inMenu) {
				Assert.assertEquals("the skip offers the choice", 99, g.menuKind);
				if (!replayed) {
					Play.hold(Play.DOWN, 1);
				}
				Play.hold(Play.FIRE, 1);
				replayed = true;
				continue;
			}
			String line = g.eventScript.commands[g.eventScript.commandIndex];
			if (line.equals("MovieMode 1") && cam0 == null) {
				cam0 = camera();
				low = cam0[1];
			} else if (line.startsWith("MoveCamera")) {
				low = Math.min(low, g.mapView.cameraY);
				int[] now = { g.eventScript.commandIndex, g.mapView.cameraX, g.mapView.cameraY, GameCanvas.frameCount };
				if (move != null && move[0] == now[0]) {
					int most = Integer.parseInt(line.split(" ")[3]) * (now[3] - move[3]);
					Assert.assertTrue("MoveCamera steps its speed a frame", Math.abs(now[1] - move[1]) <= most && Math.abs(now[2] - move[2]) <= most);
				}
				move = now;
			} else if (line.equals("MovieMode 0") && cam0 != null && cam0[0] >= 0) {
				Assert.assertArrayEquals("MoveCamera pair comes back", cam0, camera());
				Assert.assertTrue("MoveCamera moved up", low < cam0[1] - 150);
				cam0[0] = -1;
			}
			if (g.skipMode && (!replayed || g.keyHintIndex == 4)) {
				Play.hold(Play.POUND, 1);
				skips++;
			} else if (g.keyHintOn && g.keyHintIndex == 2) {
				Assert.assertEquals("CheckKey 2", line);
				Play.hold(Play.UP, 1);
				Assert.assertFalse("the hint goes with its key", g.keyHintOn && g.keyHintIndex == 2);
				hint = true;
			} else if (g.textBoxActive) {
				int at = g.eventScript.commandIndex;
				if (g.textPos == 0) {
					String[] w = line.split(" ", 5);
					Assert.assertEquals("speaker of " + line, w[3], new String(g.speakerChars));
					Assert.assertEquals("text of " + line, w[4], new String(g.textBoxChars));
					// The pager, whatever the font: the first box's text grows until the game's own
					// measure (textLimit, set by each paint) says it outruns the box's two lines.
					Play.frames(1);
					while (!paged && g.textLimit >= g.textBoxChars.length) {
						g.textBoxChars = (new String(g.textBoxChars) + w[4]).toCharArray();
						Play.frames(1);
					}
				}
				int limit = g.textLimit;
				boolean more = limit < g.textBoxChars.length;
				Play.hold(Play.FIRE, 1);
				if (more) {
					Assert.assertTrue("OK turns the page", g.textBoxActive && g.eventScript.commandIndex == at && g.textPos == limit);
					paged = true;
				} else {
					Assert.assertTrue("OK moves on from " + line, g.eventScript.commandIndex != at || !g.eventScript.running);
				}
			} else {
				Play.frames(1);
			}
		}
		Assert.assertEquals("LoadMap stages", " 0 99 22 13 7 8", stages);
		Assert.assertTrue("fade runs", faded);
		Assert.assertTrue("MovieMode bars", bars);
		Assert.assertTrue("MovieMode with MoveCamera", cam0 != null && cam0[0] == -1);
		Assert.assertTrue("Weather 0 rains on stage 13", rain);
		Assert.assertTrue("a long text box pages", paged);
		Assert.assertTrue("drawOnePic shows the key hint", hint);
		Assert.assertEquals("# skipped the tutorial twice", 2, skips);
		Assert.assertFalse("the story ended", g.eventScript.running || g.inMenu);
		Assert.assertEquals(8, g.stageSlot);
	}

	/**
	 * On the first stage: LEFT, 6, UP and 8 each walk one way with the walk frames; the camera
	 * scrolls to the map's left edge and stops there, and so does the hero; a monster stops him.
	 */
	public static void walk() {
		GameScene g = g();
		Hero h = g.player;
		int[][] ways = { { Play.LEFT, -1, 0, 2 }, { 54, 1, 0, 3 }, { Play.UP, 0, -1, 0 }, { 56, 0, 1, 1 } };
		for (int w = 0; w < ways.length; w++) {
			int x = g.getPlayerX(), y = g.getPlayerY(), frames = 0;
			Play.frames(1);
			c().keyPressed(ways[w][0]);
			for (int i = 0; i < 4; i++) {
				Play.frames(1);
				Assert.assertEquals("walking on key " + ways[w][0], h.stateMove, h.state);
				frames |= 1 << h.frameIndex;
			}
			c().keyReleased(ways[w][0]);
			Play.frames(1);
			Assert.assertEquals("idle after key " + ways[w][0], h.stateIdle, h.state);
			Assert.assertEquals("facing on key " + ways[w][0], ways[w][3], h.facing);
			Assert.assertEquals("x on key " + ways[w][0], x + 32 * ways[w][1], g.getPlayerX());
			Assert.assertEquals("y on key " + ways[w][0], y + 32 * ways[w][2], g.getPlayerY());
			Assert.assertTrue("walk frames on key " + ways[w][0], Integer.bitCount(frames) > 1);
		}
		Play.hold(Play.LEFT, 32);
		int x = g.getPlayerX();
		int cameraX = g.mapView.cameraX;
		Assert.assertTrue("camera scrolled to the left edge", cameraX >= 0 && cameraX < 8);
		Assert.assertTrue("hero stops at the left edge", x > 0 && x < 16);
		Play.hold(Play.LEFT, 2);
		Assert.assertEquals("the edge blocks", x, g.getPlayerX());
		Assert.assertEquals("the camera stays", cameraX, g.mapView.cameraX);
		int y = g.getPlayerY();
		g.spawnManager.spawnMonster(1, 1, x + 40, y, 2, null);
		Play.hold(Play.RIGHT, 8);
		Assert.assertTrue("a monster stops the hero", g.getPlayerX() < g.spawnManager.sprites[0].posX - 10);
		g.spawnManager.clearSpawns();
		for (int i = 0; i < 30 && h.state != h.stateIdle; i++) {
			Play.frames(1);
		}
	}

	/**
	 * Stage 8's south door refuses until the crystal ball is back. Its north door leads to stage 9,
	 * where script 40 spawns the baboon; stage 9's door, walked into first, answers with its line
	 * and is the last script loaded, yet the baboon's death still plays script 40's crystal scene.
	 */
	public static void ballRecovered() {
		GameScene g = g();
		Assert.assertEquals("the refusal", "我得先找回水晶球再回去！|", Play.door(232, 440, Play.DOWN));
		Assert.assertEquals("no stage change", 8, g.stageSlot);
		Play.door(265, 40, Play.UP);
		Assert.assertEquals("the north door", 9, g.stageSlot);
		Assert.assertEquals("夺回水晶球再回去！|", Play.door(232, 440, Play.DOWN));
		Play.kill(g.spawnManager.sprites[0]);
		String said = Play.talk();
		Assert.assertTrue(said, said.startsWith("呼~终于到手了|"));
		Assert.assertEquals("quest 0 written", 1, g.itemScene.questFlags[0]);
		Assert.assertEquals("still on stage 9", 9, g.stageSlot);
	}

	/** With the ball, stage 9's door leads back, and stage 8's south door loads stage 7 at its target door. */
	public static void southDoor() {
		GameScene g = g();
		Play.door(232, 440, Play.DOWN);
		Assert.assertEquals("back on stage 8", 8, g.stageSlot);
		Play.door(232, 440, Play.DOWN);
		Assert.assertEquals("target stage", 7, g.stageSlot);
		Assert.assertEquals("at the target door x", 233, g.getPlayerX());
		Assert.assertEquals("below the target door", 16 + 35, g.getPlayerY());
	}

	/**
	 * Script 41 (state 2) brings the hero to Lamb's room as the story does; FIRE next to him runs
	 * his script: the dialogue, the new quest and SetEvent, after which he says his other line.
	 */
	public static void npcTalk() {
		GameScene g = g();
		g.eventScript.setVariable(41, 2);
		g.eventScript.loadScript(41);
		Play.talk();
		Assert.assertEquals(2, g.stageSlot);
		Character lamb = g.mapView.npcs[0];
		Play.hold(Play.FIRE, 1);
		Assert.assertFalse("too far to talk", g.eventScript.running);
		Play.walkTo(lamb.x - 16, lamb.y + 16);
		Play.hold(Play.FIRE, 1);
		Assert.assertTrue("FIRE next to the NPC runs his script", g.eventScript.running);
		String said = Play.talk();
		Assert.assertTrue(said, said.startsWith("莉莉雅这就准备下,去完成使命吧!") && said.split("\\|").length == 4);
		Assert.assertEquals("writeMission 1 1", 1, g.itemScene.questFlags[1]);
		Assert.assertEquals("新任务", UiDraw.toastText);
		Assert.assertEquals("SetEvent 8 0", 0, EventScript.eventState[8]);
		Play.hold(53, 1);
		Assert.assertEquals("the next time", "写完作业了嘛?莉莉雅!|", Play.talk());
	}

	/** A pixel of the emulator's current frame (its DeviceFactory lives in the host's class loader). */
	static int pixel(int x, int y) {
		try {
			Object o = Class.forName("org.microemu.device.DeviceFactory", true, ClassLoader.getSystemClassLoader());
			String[] path = { "getDevice", "getDeviceDisplay", "getDisplayImage", "getImage" };
			for (int i = 0; i < path.length; i++) {
				o = (o instanceof Class ? (Class) o : o.getClass()).getMethod(path[i]).invoke(o instanceof Class ? null : o);
			}
			return ((java.awt.image.BufferedImage) o).getRGB(x, y) & 0xFFFFFF;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The right soft key pauses the play and shows the map view: the minimap with the hero's
	 * blinking dot and the stage name; the next press resumes.
	 */
	public static void mapView() {
		GameScene g = g();
		int x = g.getPlayerX(), y = g.getPlayerY();
		Play.hold(Play.SOFT_RIGHT, 1);
		Assert.assertTrue("paused", c().suspended);
		Play.hold(Play.LEFT, 3);
		Assert.assertEquals("no walking while paused", x, g.getPlayerX());
		StageMap m = g.mapView;
		int ox = GameCanvas.halfWidth - m.pixelMapWidth / 8, oy = GameCanvas.halfHeight - m.pixelMapHeight / 8;
		Assert.assertEquals("minimap frame", 0xFFFF00, pixel(ox - 2, oy - 2));
		boolean dot = false;
		for (int i = 0; i < 4; i++) {
			Play.frames(1);
			dot |= pixel(ox + x / 16 * 4, oy + y / 16 * 4) == 0xFF00FF;
		}
		Assert.assertTrue("the hero's dot", dot);
		boolean name = false;
		int top = GameCanvas.halfHeight - m.pixelMapHeight / 8 - GameCanvas.fontHeight - 12;
		for (int i = 0; i < 60 * (GameCanvas.fontHeight + 4); i++) {
			int p = pixel(GameCanvas.halfWidth - 30 + i % 60, top + i / 60);
			name |= p >> 16 < 0x40 && (p >> 8 & 0xFF) > 0xC0 && (p & 0xFF) > 0xC0; // cyan text
		}
		Assert.assertTrue("the stage name", name);
		Play.hold(Play.SOFT_RIGHT, 1);
		Assert.assertFalse("resumed", c().suspended);
		Play.hold(Play.LEFT, 3);
		Assert.assertTrue("walking again", g.getPlayerX() < x);
	}
}
