import java.lang.reflect.InvocationTargetException;

import org.junit.Assert;

/**
 * Runs inside the emulator: a game saved from the in-game system page comes back, after the
 * MIDlet is restarted, through "continue" on the title menu.
 */
public class SaveChecks {
	static String item(GameState it) {
		if (it == null) {
			return "-";
		}
		String s = it.type + "/" + it.subType + "/" + it.amount + "/" + it.grade;
		for (int i = 0; i < it.buffs.length; i++) {
			s += "," + it.buffs[i];
		}
		return s;
	}

	/** Everything a save keeps, as one line to compare before and after. */
	static String state() {
		GameScene g = GameScene.instance;
		Hero p = g.player;
		String s = "stage " + g.stageSlot + " portals " + g.mapView.portalCount + " at " + g.getPlayerX() + "," + g.getPlayerY() + " lv " + p.level
				+ " hp " + p.hp + "/" + p.maxHp + " mp " + p.mp + "/" + p.maxMp + " exp " + p.exp + " gold " + p.gold
				+ " points " + p.statPoints + "/" + p.skillPoints + " sound " + GameCanvas.instance.soundMode + " skills";
		for (int i = 0; i < p.upgradeLevels.length; i++) {
			s += " " + p.upgradeLevels[i];
		}
		s += " equip";
		for (int i = 0; i < g.bag.equipSlots.length; i++) {
			s += " " + item(g.bag.equipSlots[i]);
		}
		s += " bag";
		for (int i = 0; i < g.bag.bagNumber; i++) {
			s += g.bag.bagItems[i] == null ? "" : " " + i + ":" + item(g.bag.bagItems[i]);
		}
		s += " quests";
		for (int i = 0; i < g.itemScene.questCount; i++) {
			s += " " + g.itemScene.questFlags[i];
		}
		s += " events";
		for (int i = 0; i < g.eventScript.eventState.length; i++) {
			s += g.eventScript.eventState[i] == 0 ? "" : " " + i + "=" + g.eventScript.eventState[i];
		}
		s += " faces " + g.mapView.npcFaces[13][1] + " counts " + g.itemScene.collectCounts[1][0];
		return s;
	}

	/**
	 * Changes what a save keeps (position by walking, the rest set in the open menu), turns the
	 * sound off and saves on the system page, restarts the MIDlet and continues in the new one.
	 */
	public static void saveRestartContinue() throws Throwable {
		Play.newGame();
		GameScene g = GameScene.instance;
		Hero p = g.player;
		Play.hold(Play.LEFT, 8);
		Play.press(Play.SOFT_LEFT);
		p.level = 6;
		p.exp = 31;
		p.gold = 4321;
		p.maxHp = 1000;
		p.hp = 990;
		p.maxMp = 400;
		p.mp = 400;
		p.statPoints = 2;
		p.skillPoints = 3;
		p.upgradeLevels[4] = 3;
		g.bag.equipSlots[2] = g.bag.createItem(2, 3, 1, 2, new int[] { 5, -1, 8 });
		g.bag.addItem(g.bag.createItem(10, 4, 7, 0, null));
		g.itemScene.questFlags[3] = 1;
		g.eventScript.setVariable(62, 2);
		g.mapView.npcFaces[13][1] = 3;
		g.itemScene.collectCounts[1][0] = 4;
		// Left wraps to the system tab; its page opens on "continue", then sound, then save.
		Play.press(Play.LEFT);
		Play.press(Play.FIRE);
		Play.press(Play.DOWN);
		Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		Play.press(Play.DOWN);
		Play.press(Play.SOFT_RIGHT);
		Play.press(Play.UP);
		Play.press(Play.FIRE);
		Assert.assertEquals("a save is marked", 1, GameCanvas.instance.dataSaved);
		String saved = state();
		Assert.assertTrue(saved, saved.indexOf(" sound 1 ") > 0);
		ClassLoader next = restart();
		try {
			next.loadClass("SaveChecks").getMethod("continueSaved", new Class[] { String.class }).invoke(null,
					new Object[] { saved });
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * The emulator's own restart: the destroyed MIDlet ends its loop and notifies the emulator, whose
	 * launcher comes up; the launcher's launch command is initMIDlet(true), which loads the MIDlet
	 * in a new class loader (the emulator's classes are reached through the system class loader).
	 */
	static ClassLoader restart() throws Exception {
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		Object emu = sys.loadClass("org.microemu.MIDletBridge").getMethod("getMicroEmulator", new Class[0])
				.invoke(null, new Object[0]);
		java.lang.reflect.Method launcher = emu.getClass().getMethod("getLauncher", new Class[0]);
		Object before = launcher.invoke(emu, new Object[0]);
		GameCanvas.app.destroyApp(true);
		for (int i = 0; i < 300 && launcher.invoke(emu, new Object[0]) == before; i++) {
			Play.sleep(10);
		}
		emu.getClass().getMethod("initMIDlet", new Class[] { boolean.class }).invoke(emu, new Object[] { Boolean.TRUE });
		return (ClassLoader) sys.loadClass("org.microemu.app.util.MIDletResourceLoader").getField("classLoader")
				.get(null);
	}

	/** In the restarted MIDlet: splash, title, "continue", and the saved game is back. */
	public static void continueSaved(String saved) {
		Assert.assertEquals(1, GameCanvas.instance.dataSaved);
		for (int i = 0; i < 300 && GameCanvas.instance.scene != GameCanvas.instance.stage; i++) {
			GameCanvas c = GameCanvas.instance;
			if (c.scene == c.menu && c.menu.state == c.menu.stateTitle) {
				Play.press(Play.FIRE);
			} else if (c.scene == c.menu && c.menu.state == c.menu.stateMenu && c.slideX <= 0 && !c.sliding) {
				Play.press(c.menu.menuCursor == 1 ? Play.FIRE : Play.DOWN);
			} else {
				Play.frames(1);
			}
		}
		Assert.assertSame(GameCanvas.instance.stage, GameCanvas.instance.scene);
		Assert.assertEquals(saved, state());
	}
}
