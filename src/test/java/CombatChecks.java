/*
 * Checks for one running game, invoked one by one by CombatTest in name order, so each relies on
 * what the previous one left behind: stage 7 reached by the first, the hero switched to form 0
 * before the skill check, and the bag emptied of potions before the potion check. Helpers clear
 * SpawnManager and spawn monsters through the game's own spawnMonster, press keys through
 * GameCanvas or Play, step frames with Play, and then read fields of Hero, Inventory, SpawnManager
 * and GameScene.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Assert;

/**
 * Runs inside the emulator: on stage 7, reached by play through the first stage's south
 * door once the crystal ball is back, monsters from the stage table fight the hero; attacks, loot,
 * skills, potions, level-up, form switch and game over are driven by keys.
 */
public class CombatChecks {
	static GameScene g() {
		return GameScene.instance;
	}

	static Hero hero() {
		return GameScene.instance.player;
	}

	/**
	 * Counts the non-null slots of SpawnManager.sprites; kill nulls a dead monster's slot, so zero
	 * means every spawned monster has died.
	 */
	static int monsterCount() {
		int n = 0;
		for (int i = 0; i < g().spawnManager.sprites.length; i++)
			if (g().spawnManager.sprites[i] != null)
				n++;
		return n;
	}

	/**
	 * Manhattan distance in world pixels; a monster 30 px right of and 10 px above the hero is 40
	 * away.
	 */
	static int distance(UnitState u) {
		return Math.abs(u.posX - g().getPlayerX()) + Math.abs(u.posY - g().getPlayerY());
	}

	/** A lone monster of the given id, dx px beside the hero (the game's own spawn), for preconditions. */
	static UnitState monsterAt(int id, int dx) {
		// clearSpawns empties every slot, so spawnMonster fills slot 0 and sprites[0] is the new
		// monster.
		g().spawnManager.clearSpawns();
		// The monster faces left (2) and stands dx px to the right, looking at the hero; at the
		// hero's level L a plain monster gets (200 + 50L) HP, 250 at level 1.
		g().spawnManager.spawnMonster(id, hero().level, g().getPlayerX() + dx, g().getPlayerY(), 2, null);
		return g().spawnManager.sprites[0];
	}

	/**
	 * Presses FIRE whenever the hero is idle until u's HP falls below hp; returns what then lies in
	 * the ground slot a kill drops its loot into.
	 */
	static GameState strike(UnitState u, int hp) {
		Inventory inv = g().bag;
		// Read before striking because kill stores its loot at nextGroundSlot and then advances
		// the index; reading it afterwards would point past the drop.
		int slot = inv.nextGroundSlot;
		// FIRE goes down only while the hero is idle and comes up two frames later, so each press
		// starts one fresh attack; pressed at i = 3, it is released after frame 5. The loop gives
		// up after 100 frames.
		for (int i = 0, down = -1; i < 100 && u.hp >= hp; i++) {
			if (down < 0 && hero().state == hero().stateIdle) {
				GameCanvas.instance.keyPressed(Play.FIRE);
				down = i;
			}
			Play.frames(1);
			if (down >= 0 && i - down >= 2) {
				GameCanvas.instance.keyReleased(Play.FIRE);
				down = -1;
			}
		}
		// Releases FIRE in case the loop ended while the key was still down.
		GameCanvas.instance.keyReleased(Play.FIRE);
		// If nothing was dropped, this is whatever the slot held before, possibly null.
		return inv.groundItems[slot];
	}

	/** A boss (id 5) always drops equipment; its HP is cut to one blow (precondition). */
	static GameState bossLoot() {
		// Ids 5 to 8 get rank 4 in spawnMonster; with HP at 1, strike stops at the first blow that
		// takes HP below 1.
		UnitState u = monsterAt(5, 20);
		u.hp = 1;
		return strike(u, 1);
	}

	/**
	 * Presses a key and runs frames until the hero is idle again; between the canvas's frames one
	 * more is painted offscreen, on the emulator's event thread, and must end untranslated.
	 */
	static void act(int key) {
		Play.press(key);
		for (int i = 0; i < 80 && hero().state != hero().stateIdle; i++) {
			Play.frames(1);
			// Each frame one extra paint goes to a throwaway 240 x 320 image on the emulator's
			// event thread through callSerially; the wait on done keeps the check in step with
			// that thread before reading the translation.
			final Graphics gr = Image.createImage(240, 320).getGraphics();
			final boolean[] done = { false };
			Display.getDisplay(GameCanvas.app).callSerially(new Runnable() {
				public void run() {
					GameCanvas.instance.paint(gr);
					done[0] = true;
				}
			});
			while (!done[0])
				Play.sleep(5);
			Assert.assertEquals("the map's shake is undone", 0, gr.getTranslateY());
		}
	}

	static void assertCost(String what, int before, int cost) {
		// MP regenerates 5 every 50 frames
		Assert.assertTrue(what + " cost " + cost + " MP", hero().mp >= before - cost && hero().mp <= before - cost + 5);
	}

	public static void monstersFromStageTableChaseAndHitHero() {
		Play.newGame();
		Play.recoverBall();
		Play.door(232, 440, Play.DOWN);
		Assert.assertEquals("stage 7 reached", 7, g().stageSlot);
		Assert.assertEquals("stage 7's table spawns ten monsters", 10, monsterCount());
		// Moved 60 px right, the monster is beyond its reach of 28 but within the chase range of
		// 80, so updateSpawns first chases and then strikes; setSpritePos also moves its wander
		// centre.
		UnitState u = g().spawnManager.sprites[8];
		Assert.assertEquals(11, u.monsterId);
		g().spawnManager.setSpritePos(u, g().getPlayerX() + 60, g().getPlayerY());
		int hp = hero().hp;
		// Stops at the first frame the hero's HP drops, or after 100 frames.
		for (int i = 0; i < 100 && hero().hp >= hp; i++)
			Play.frames(1);
		Assert.assertTrue("monster chased the hero", distance(u) < 40);
		Assert.assertTrue("the hero's HP fell", hero().hp < hp);
	}

	public static void attackHitsShowsDamageKillsAndLevelsUp() {
		UnitState u = monsterAt(10, 0);
		// Facing right puts the melee box from px to px + 25, which overlaps a monster 20 px right
		// whose box spans px + 10 to px + 30.
		Play.press(Play.RIGHT);
		g().spawnManager.setSpritePos(u, g().getPlayerX() + 20, g().getPlayerY());
		int level = hero().level, points = hero().skillPoints;
		// One point short of the experience the check expects for the next level, so this
		// monster's kill raises exactly one level.
		hero().exp = 40 + 20 * level - 1;
		int hp = u.hp;
		strike(u, hp);
		Assert.assertTrue("monster took damage", u.hp < hp);
		boolean shown = false;
		// hurt writes each damage number into a ring of hitCount entries; any entry whose damage
		// equals the HP lost counts.
		for (int i = 0; i < g().spawnManager.hitCount; i++) {
			HighlightState h = g().spawnManager.hits[i];
			shown |= h != null && h.hitFlag && h.damage == hp - u.hp;
		}
		Assert.assertTrue("hit effect and damage number up", shown);
		for (int i = 0; i < 10 && u.hp > 0; i++)
			strike(u, u.hp);
		boolean levelUp = g().levelUpShown;
		Assert.assertEquals("monster died", 0, monsterCount());
		Assert.assertEquals("experience raised the level", level + 1, hero().level);
		Assert.assertEquals(points + 1, hero().skillPoints);
		Assert.assertTrue("level-up effect shown", levelUp);
	}

	static boolean inBag(GameState item) {
		for (int i = 0; i < g().bag.bagNumber; i++)
			if (g().bag.bagItems[i] == item)
				return true;
		return false;
	}

	public static void lootGoesToBagUnlessFull() {
		Inventory inv = g().bag;
		int exp = hero().exp;
		GameState loot = bossLoot();
		Assert.assertNotNull("loot dropped", loot);
		Assert.assertTrue("experience gained", hero().exp > exp);
		for (int i = 0; i < 30 && !inBag(loot); i++)
			Play.frames(1);
		Assert.assertTrue("picked up into the bag", inBag(loot));
		Assert.assertEquals("listed under 获得：", inv.getDisplayName(loot), inv.displayItemName[0]);
		// Type-1 items fill the bag until it has no room for the boss's drop.
		while (!inv.isBagFullFor(loot))
			inv.addItem(inv.createItem(1, 0, 1, 0, null));
		loot = bossLoot();
		Assert.assertNotNull(loot);
		Play.frames(40);
		Assert.assertFalse("a full bag leaves the drop on the ground", inBag(loot));
		Assert.assertTrue("背包已满 shown", GameScene.bagFullTimer > 0);
		// A dropped stack of 5 potions onto a full bag's stack with room for 2: the rest stays down.
		for (int i = 0; i < inv.groundItemCount; i++)
			inv.groundItems[i] = null;
		// Frees slot 0 for a stack two short of maxStack, so five dropped potions fit only two and
		// leave three on the ground.
		inv.clearSlot(0);
		GameState stack = inv.createItem(9, 0, inv.maxStack - 2, 0, null), drop = inv.createItem(9, 0, 5, 0, null);
		inv.addItem(stack);
		drop.groundX = g().getPlayerX();
		drop.groundY = g().getPlayerY();
		drop.lifetime = 300;
		inv.groundItems[0] = drop;
		Play.frames(40);
		Assert.assertEquals(inv.maxStack, stack.amount);
		Assert.assertTrue("the rest stays on the ground", inv.groundItems[0] == drop && drop.amount == 3);
		Assert.assertTrue("背包已满 shown", GameScene.bagFullTimer > 0);
		// Empties the ground and the bag so the potion check starts with no potions;
		// updatePotionFlags then refreshes the potion state after the clearing.
		inv.groundItems[0] = null;
		for (int i = 0; i < inv.bagNumber; i++)
			inv.clearSlot(i);
		inv.updatePotionFlags();
	}

	public static void formSwitchRefusedUnderShield() {
		g().spawnManager.clearSpawns();
		int form = hero().form;
		// Key codes 48 to 57 are the digit keys 0 to 9, so 48 is 0 and 57 is 9.
		act(48);
		Assert.assertEquals("key 0 switched form", 1 - form, hero().form);
		hero().mp = hero().maxMp;
		act(57);
		assertCost("shield (9)", hero().maxMp, 20);
		Assert.assertTrue("shield cooldown cover", g().skillCooling[3]);
		act(48);
		Assert.assertEquals("此时不能切换", UiDraw.toastText);
		Assert.assertEquals(1 - form, hero().form);
	}

	public static void skillsCostMpCoolDownAndCharge() {
		Assert.assertEquals("form 0 (water) from the switch", 0, hero().form);
		hero().mp = hero().maxMp;
		// Held without release, the water shot stays in phase 4 and its charge grows each frame.
		GameCanvas.instance.keyPressed(49);
		Play.frames(3);
		FrameSpec shot = g().effects[0];
		Assert.assertNotNull("key 1 cast the water shot", shot);
		int charge = shot.charge;
		Play.frames(4);
		Assert.assertTrue("charge grows while 1 is held", shot.charge > charge && shot.phase == 4);
		GameCanvas.instance.keyReleased(49);
		Play.frames(2);
		Assert.assertTrue("releasing 1 lets the shot fly", shot.phase != 4);
		assertCost("water shot", hero().maxMp, 15);
		Assert.assertTrue("cooldown cover", g().skillCooling[0]);
		Play.frames(20);
		// Keys 3 and 7 map to skillCooling[1] and [2] and cost 30 and 40 MP.
		int[] keys = { 51, 55 };
		int[] costs = { 30, 40 };
		for (int k = 0; k < keys.length; k++) {
			hero().mp = hero().maxMp;
			act(keys[k]);
			assertCost("key " + (char) keys[k], hero().maxMp, costs[k]);
			Assert.assertTrue("cooldown cover", g().skillCooling[k + 1]);
		}
		// Ten MP is below the 40 that key 7 costs.
		hero().mp = 10;
		UiDraw.toastText = null;
		act(55);
		Assert.assertEquals("法力不足", UiDraw.toastText);
		Assert.assertEquals("nothing cast", hero().stateIdle, hero().state);
	}

	public static void potionsOnStarAndPound() {
		Inventory inv = g().bag;
		int[] keys = { Play.STAR, Play.POUND };
		for (int k = 0; k < 2; k++) {
			UiDraw.toastText = null;
			act(keys[k]);
			Assert.assertEquals("药品不足", UiDraw.toastText);
		}
		GameState hpPotion = inv.createItem(9, 0, 2, 0, null);
		GameState mpPotion = inv.createItem(9, 5, 2, 0, null);
		inv.addItem(hpPotion);
		inv.addItem(mpPotion);
		hero().hp = 100;
		hero().mp = 0;
		act(Play.STAR);
		// HP at least 250 means the potion restored at least 150 from 100.
		Assert.assertTrue("* drank an HP potion", hero().hp >= 250);
		Assert.assertEquals(1, hpPotion.amount);
		act(Play.POUND);
		Assert.assertTrue("# drank an MP potion", hero().mp >= 80);
		Assert.assertEquals(1, mpPotion.amount);
	}

	public static void deathShowsGameOverThenMenu() {
		hero().hp = 1;
		// The monster stands 20 px from a hero with 1 HP, so a single strike ends the hero.
		monsterAt(11, 20);
		for (int i = 0; i < 100 && hero().state != hero().stateDead; i++)
			Play.frames(1);
		Assert.assertEquals("death plays", hero().stateDead, hero().state);
		GameCanvas c = GameCanvas.instance;
		// FIRE dismisses any text box in the way; otherwise frames run until the ending scene is
		// current.
		for (int i = 0; i < 200 && c.scene != c.ending; i++) {
			if (g().textBoxActive)
				Play.press(Play.FIRE);
			else
				Play.frames(1);
		}
		Assert.assertSame("game-over page", c.ending, c.scene);
		Assert.assertEquals(1, c.ending.phase);
		Play.press(Play.SOFT_RIGHT);
		Assert.assertSame("back to the main menu", c.menu, c.scene);
		Assert.assertEquals(c.menu.stateMenu, c.menu.state);
	}
}
