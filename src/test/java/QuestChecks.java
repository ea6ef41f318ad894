import org.junit.Assert;

/**
 * Runs inside the emulator: the river god's death and the wood and mole-meat quests.
 * Setup sets the event states and the stage, as the story before does, and cuts each monster to one
 * blow; doors, kills and talks run through keys.
 */
public class QuestChecks {
	static GameScene g() {
		return GameScene.instance;
	}

	/** Setup: enters stage s at its door d as a door with that script does. */
	static void enter(int s, int script, int d) {
		ShopItem door = new ShopItem();
		door.init(0, 0, 0, 0, 0, 0, "stageMap001", 1, s, script, d);
		g().eventScript.setStage(door);
		g().eventScript.loadScript(script);
		Play.talk();
		Assert.assertEquals(s, g().stageSlot);
	}

	/** The monster nearest the hero. */
	static UnitState nearest() {
		UnitState u = null;
		for (int i = 0, best = Integer.MAX_VALUE; i < g().spawnManager.sprites.length; i++) {
			UnitState m = g().spawnManager.sprites[i];
			int d = m == null ? best : Math.abs(m.posX - g().getPlayerX()) + Math.abs(m.posY - g().getPlayerY());
			if (d < best) {
				best = d;
				u = m;
			}
		}
		return u;
	}

	/**
	 * Kills u, cut to one blow; the hero is healed first, and the other monsters are made too tough
	 * for the strikes on u to kill one by the way.
	 */
	static void kill(UnitState u) {
		g().player.hp = g().player.maxHp;
		for (int i = 0; i < g().spawnManager.sprites.length; i++) {
			if (g().spawnManager.sprites[i] != null) {
				g().spawnManager.sprites[i].hp = 100000;
			}
		}
		u.hp = 1;
		Play.kill(u);
	}

	/**
	 * Stage 5's door into stage 6 runs script 47, which spawns the river god beside the stage table's
	 * monsters: a table monster's death moves nothing; the god's moves script 47 on, which names chief
	 * Tak's state 3, and Tak's talk then opens the woodcutter's state 1.
	 */
	public static void riverGod() {
		Play.newGame();
		g().eventScript.setVariable(47, 1);
		enter(6, 47, 0);
		UnitState god = null, other = null;
		for (int i = 0; i < g().spawnManager.sprites.length; i++) {
			UnitState u = g().spawnManager.sprites[i];
			if (u != null && u.monsterId == 17) {
				god = u;
			} else if (u != null) {
				other = u;
			}
		}
		kill(other);
		Assert.assertEquals("a table monster's death", 1, EventScript.eventState[47]);
		kill(god);
		Play.talk();
		Assert.assertEquals("chief Tak's next state", 3, EventScript.eventState[23]);
		Assert.assertEquals("his marker", 4, g().mapView.npcFaces[22][0]);
		Assert.assertEquals("the door back to its plain load", 0, EventScript.eventState[47]);
		enter(22, 100, 0);
		Assert.assertTrue(Play.talkTo(23).startsWith("哇!真是了不起的小孩"));
		Assert.assertEquals("quest 5 done", 2, g().itemScene.questFlags[5]);
		Assert.assertEquals(1, EventScript.eventState[2]);
	}

	/**
	 * With chief Tak's state 3 done (entry 2 state 1), a kill in the west forest (stage 26) counts no
	 * wood before the woodcutter gives the quest; after
	 * it, each kill there shows 木材 n/10, the tenth sends the hero back to him (entry 2 state 2, his
	 * marker), and an eleventh counts no more. His thanks name chief Tak's state 4.
	 */
	public static void wood() {
		g().eventScript.setVariable(2, 1);
		enter(26, 100, 0);
		kill(nearest());
		Assert.assertEquals("no quest, no wood", 0, g().itemScene.collectCounts[0][0]);
		Play.door(440, 135, Play.RIGHT);
		Play.door(296, 440, Play.DOWN);
		Assert.assertEquals(23, g().stageSlot);
		Play.talkTo(2);
		Assert.assertEquals("quest 6 open", 1, g().itemScene.questFlags[6]);
		Play.door(232, 40, Play.UP);
		Play.door(40, 201, Play.LEFT);
		Assert.assertEquals(26, g().stageSlot);
		for (int n = 1; n <= 10; n++) {
			kill(nearest());
			Assert.assertEquals("木材 " + n + "/10", UiDraw.toastText);
		}
		Assert.assertEquals("back to the woodcutter", 2, EventScript.eventState[2]);
		Assert.assertEquals("his marker", 4, g().mapView.npcFaces[23][0]);
		kill(nearest());
		Assert.assertEquals("the count stops at its target", 10, g().itemScene.collectCounts[0][0]);
		Play.door(440, 135, Play.RIGHT);
		Play.door(296, 440, Play.DOWN);
		Assert.assertTrue(Play.talkTo(2).startsWith("多亏你的帮助"));
		Assert.assertEquals(4, EventScript.eventState[23]);
	}

	/** Bor's quest counts mole meat in the north forest (stage 35); the twentieth names his state 4. */
	public static void moleMeat() {
		g().eventScript.setVariable(21, 3);
		enter(33, 100, 0);
		Play.talkTo(21);
		Assert.assertEquals("quest 7 open", 1, g().itemScene.questFlags[7]);
		g().itemScene.collectCounts[1][0] = 18;
		Play.door(250, 40, Play.UP);
		Assert.assertEquals(35, g().stageSlot);
		kill(nearest());
		Assert.assertEquals("地鼠肉 19/20", UiDraw.toastText);
		kill(nearest());
		Assert.assertEquals("back to Bor", 4, EventScript.eventState[21]);
		Assert.assertEquals("his marker", 4, g().mapView.npcFaces[33][0]);
		Play.door(128, 440, Play.DOWN);
		Play.talkTo(21);
		Assert.assertEquals("quest 7 done", 2, g().itemScene.questFlags[7]);
		Assert.assertEquals("the church guard's state 1", 1, EventScript.eventState[61]);
	}
}
