/*
 * Checks for the in-game menu that run in a fixed order against one game: statusPages starts a new
 * game, and each later check calls close first in case the previous one left the menu open.
 * openTab enters the menu with the left soft key and presses RIGHT until the wanted tab is
 * selected, close backs out with the right soft key, and hidden reads private MenuScreen2 fields
 * by reflection. Assertions compare menu state numbers and Hero, Inventory and pet fields after
 * each key press. exit stops the game loop, so no check can follow it.
 */
import java.lang.reflect.Field;

import org.junit.Assert;

/**
 * Runs inside the emulator: the in-game menu (MenuScreen2) opened with the left soft key on the
 * first playable stage, its pages driven by keys, and the pet that follows the hero.
 */
public class GameMenuChecks {
	static GameScene g() {
		return GameScene.instance;
	}

	static MenuScreen2 menu() {
		return GameScene.instance.itemScene;
	}

	static void keys(int k, int n) {
		for (int i = 0; i < n; i++) {
			Play.press(k);
		}
	}

	/** Left soft key from play, then right until the tab is selected. */
	static void openTab(int tab) {
		// The soft key is pressed only when the menu is closed, so a tab can also be reached from
		// a menu that is already open.
		if (!g().itemMode) {
			Play.press(Play.SOFT_LEFT);
			Assert.assertTrue("left soft key opens the menu", g().itemMode);
		}
		// At most seven RIGHT presses, one per tab from 0 to 6; if the tab is never reached, the
		// assert fails.
		for (int i = 0; i < 7 && menu().tabIndex != tab; i++) {
			Play.press(Play.RIGHT);
		}
		Assert.assertEquals(tab, menu().tabIndex);
	}

	/** Right soft key until the menu is closed; play goes on. */
	static void close() {
		// Up to four presses because each nested page takes one step back.
		for (int i = 0; i < 4 && g().itemMode; i++) {
			Play.press(Play.SOFT_RIGHT);
		}
		Assert.assertFalse("menu closed", g().itemMode);
		Assert.assertFalse("play resumed", GameCanvas.instance.suspended);
	}

	static Object hidden(String name) throws Exception {
		// getDeclaredField finds only fields declared in MenuScreen2 itself; setAccessible lets a
		// private field be read.
		Field f = MenuScreen2.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(menu());
	}

	public static void statusPages() throws Exception {
		Play.newGame();
		Hero h = g().player;
		openTab(0);
		Play.press(Play.FIRE);
		Assert.assertEquals("equipment and hero summary", 11, menu().state);
		Play.press(Play.STAR);
		Assert.assertEquals(Boolean.TRUE, hidden("showTooltip"));
		Play.press(Play.SOFT_RIGHT);
		Assert.assertEquals(0, menu().state);
		Play.press(Play.RIGHT);
		Play.press(Play.FIRE);
		Assert.assertEquals("no points, no attribute page", 0, menu().state);
		close();
		// Sixty experience is expected to raise the level and give 3 attribute points, which opens
		// the attribute page that was refused above.
		h.gainExp(60);
		Assert.assertEquals(3, h.statPoints);
		openTab(1);
		Play.press(Play.FIRE);
		Assert.assertEquals(1, menu().state);
		int vitality = h.vitalityLevel, maxHp = h.maxHp;
		// DOWN selects the second row, vitality; one point adds 8 to maxHp.
		Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		Assert.assertEquals(vitality + 1, h.vitalityLevel);
		Assert.assertEquals(maxHp + 8, h.maxHp);
		Assert.assertEquals(2, h.statPoints);
		close();
	}

	public static void skillTree() {
		close();
		Hero h = g().player;
		openTab(3);
		Play.press(Play.FIRE);
		Assert.assertEquals(5, menu().state);
		keys(Play.DOWN, 2);
		int defense = h.defense, points = h.skillPoints;
		Assert.assertTrue(points > 0);
		// The two FIRE presses are expected to raise upgrade 8 to level 2, add upgradeRates[8] to
		// defense and spend one skill point.
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertEquals(2, h.upgradeLevels[8]);
		Assert.assertEquals(defense + h.upgradeRates[8], h.defense);
		Assert.assertEquals(points - 1, h.skillPoints);
		h.skillPoints = 0;
		Play.press(Play.FIRE);
		Assert.assertEquals("技能点数不足", UiDraw.toastText);
		h.skillPoints = 1;
		// At level 20 the upgrade is refused and the skill point stays unspent.
		h.upgradeLevels[8] = 20;
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertEquals("等级已达上限", UiDraw.toastText);
		Assert.assertEquals(1, h.skillPoints);
		close();
	}

	public static void bag() {
		close();
		Hero h = g().player;
		Inventory inv = g().bag;
		// Added in this order they fill bag slots 0 to 3: an HP potion, a staff, a type-10 item
		// that cannot be split, and a helmet.
		inv.addItem(inv.createItem(9, 2, 1, 0, null));
		inv.addItem(inv.createItem(0, 0, 1, 0, null));
		inv.addItem(inv.createItem(10, 0, 1, 0, null));
		inv.addItem(inv.createItem(1, 0, 1, 0, null));
		h.hp = 10;
		openTab(2);
		Play.press(Play.FIRE);
		Assert.assertEquals(3, menu().state);
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		// HP also regenerates maxHp / 100 * 2 every 50 ticks
		Assert.assertTrue("potion used", h.hp >= 10 + 400 && h.hp <= 10 + 400 + h.maxHp / 100 * 2);
		Assert.assertNull(inv.bagItems[0]);
		Play.press(Play.RIGHT);
		int attack = h.attackPower;
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertNotNull("staff equipped", inv.equipSlots[0]);
		Assert.assertEquals(attack + 6, h.attackPower);
		Assert.assertEquals("equipment page on the weapon slot", 11, menu().state);
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertNull("staff unequipped", inv.equipSlots[0]);
		Assert.assertEquals(attack, h.attackPower);
		// Unequipping puts the staff back into slot 0, which the potion had freed.
		Assert.assertEquals(0, inv.bagItems[0].type);
		Play.press(Play.SOFT_RIGHT);
		openTab(2);
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		keys(Play.DOWN, 2);
		Play.press(Play.FIRE);
		Assert.assertNull("staff discarded", inv.bagItems[0]);
		keys(Play.RIGHT, 2);
		Play.press(Play.FIRE);
		Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		Assert.assertEquals("不可分解", UiDraw.toastText);
		Assert.assertNotNull(inv.bagItems[2]);
		Play.press(Play.RIGHT);
		Play.press(Play.FIRE);
		Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		Assert.assertNotNull("the split takes frames", inv.bagItems[3]);
		// The split resolves within eight frames; its result is random, either failure or a gain.
		Play.frames(8);
		Assert.assertNull("helmet split", inv.bagItems[3]);
		Assert.assertTrue(UiDraw.toastText, UiDraw.toastText.equals("分解失败") || UiDraw.toastText.startsWith("获得 "));
		close();
	}

	public static void pet() {
		close();
		CameraScene c = g().cameraScene;
		Slot pet = c.pets[0];
		Assert.assertTrue("hunger drops as time passes", pet.hunger < 25);
		int frame = pet.frame;
		Play.frames(3);
		Assert.assertTrue("pet animates", pet.frame != frame);
		int x = pet.posX;
		// Ten frames of walking left, then twenty more so the pet can catch up to within 25 px.
		Play.hold(Play.LEFT, 10);
		Play.frames(20);
		Assert.assertTrue("pet followed", pet.posX < x);
		Assert.assertTrue(Math.abs(pet.posX - g().getPlayerX()) < 25);
		openTab(4);
		Play.press(Play.FIRE);
		Assert.assertEquals(15, menu().state);
		keys(Play.DOWN, 2);
		int hunger = pet.hunger, gold = g().player.gold;
		// Feeding costs 100 gold and adds 10 hunger; from 95 it stops at maxHunger and shows
		// 已经吃饱了.
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertEquals(hunger + 10, pet.hunger);
		Assert.assertEquals(gold - 100, g().player.gold);
		pet.hunger = 95;
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertEquals(c.maxHunger, pet.hunger);
		Assert.assertEquals("已经吃饱了", UiDraw.toastText);
		close();
	}

	public static void quests() throws Exception {
		close();
		openTab(5);
		Play.press(Play.FIRE);
		Assert.assertEquals(6, menu().state);
		Assert.assertArrayEquals("无任务 on every row", new byte[] { -1, -1, -1, -1, -1, -1 }, (byte[]) hidden("questIndex"));
		close();
		// Script 8 in state 1 hands out quest 1; FIRE advances its text until the script stops or
		// 40 presses have passed.
		g().eventScript.setVariable(8, 1);
		g().eventScript.loadScript(8);
		for (int i = 0; i < 40 && g().eventScript.running; i++) {
			Play.press(Play.FIRE);
		}
		Assert.assertEquals(1, menu().questFlags[1]);
		openTab(5);
		Play.press(Play.FIRE);
		Assert.assertEquals("the script's quest is listed first", 1, ((byte[]) hidden("questIndex"))[0]);
		Play.press(Play.FIRE);
		Assert.assertEquals("quest detail", 7, menu().state);
		close();
	}

	public static void systemPage() {
		close();
		openTab(6);
		Play.press(Play.FIRE);
		Assert.assertEquals(10, menu().state);
		Play.press(Play.DOWN);
		// With saveBlocked set, saving is refused and dataSaved stays 0; clearing it lets the next
		// press save.
		g().saveBlocked = true;
		Play.press(Play.FIRE);
		Assert.assertEquals("此处不可保存", UiDraw.toastText);
		Assert.assertEquals(0, GameCanvas.instance.dataSaved);
		g().saveBlocked = false;
		Play.press(Play.FIRE);
		Assert.assertEquals("已保存", UiDraw.toastText);
		Assert.assertEquals(1, GameCanvas.instance.dataSaved);
		Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		Assert.assertEquals("sound switch", 13, menu().state);
		Play.press(Play.DOWN);
		// On the sound page, DOWN switches to soundMode 1.
		Assert.assertEquals("sound off", 1, GameCanvas.instance.soundMode);
		Play.press(Play.SOFT_RIGHT);
		keys(Play.DOWN, 2);
		Play.press(Play.FIRE);
		Assert.assertEquals("<返回主菜单？>", 16, menu().state);
		Play.press(Play.FIRE);
		Assert.assertEquals("no stays", 10, menu().state);
		Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		Assert.assertEquals("<是否退出游戏？>", 17, menu().state);
		Play.press(Play.FIRE);
		Assert.assertEquals(10, menu().state);
		close();
		Assert.assertEquals("sound setting kept through its record", 1, GameCanvas.instance.soundMode);
		int x = g().getPlayerX();
		Play.hold(Play.RIGHT, 5);
		Assert.assertTrue("hero walks again", g().getPlayerX() > x);
	}

	/** Last: the system page's exit, answered yes, ends the game loop. */
	public static void exit() {
		close();
		GameCanvas c = GameCanvas.instance;
		openTab(6);
		Play.press(Play.FIRE);
		Play.press(Play.UP);
		Play.press(Play.FIRE);
		Play.press(Play.DOWN);
		// The key goes straight to the canvas, and the check then polls running in 20 ms sleeps
		// for up to 100 rounds, about two seconds.
		c.keyPressed(Play.FIRE);
		for (int i = 0; i < 100 && c.running; i++) {
			Play.sleep(20);
		}
		Assert.assertFalse("exit stops the game loop", c.running);
	}
}
