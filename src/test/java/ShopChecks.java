/*
 * Plays the shop, synthesis and inn checks by key presses through Play, asserting on game state
 * between presses. The static g is assigned only in equipShop, which also starts the new game and
 * walks to stage 13, so each later check needs equipShop to have run before it. talk and pick open
 * a merchant's menu and choose a line. count and emptyBag read and clear the bag, so totals start
 * from zero. closedAndPlaying is the shared end check that the menu is gone and play goes on.
 */
import org.junit.Assert;

/**
 * Runs inside the emulator: the merchants of stage 13 (equipment 302, synthesis 299, potions 310),
 * reached by play from a new game, and the inn menu of script 35, each opened by talking and driven
 * by keys.
 */
public class ShopChecks {
	/**
	 * Assigned only by equipShop and read by every other check here.
	 */
	static GameScene g;

	/** Talks to the merchant of that script by walking up to him and picks choice n (-1: none). */
	static void talk(int script, int n) {
		Play.talkTo(script);
		// menuKind equal to the script id is how the check tells that this merchant's menu is open
		// and not another one.
		Assert.assertTrue("menu " + script + " open", g.inMenu && g.menuKind == script);
		if (n >= 0) pick(n);
	}

	static void pick(int n) {
		// Assumes the cursor starts on choice 0, so pick(2) presses DOWN twice, then FIRE.
		for (int i = 0; i < n; i++) Play.press(Play.DOWN);
		Play.press(Play.FIRE);
		// Waits up to 40 paints for the menu to close, and goes on without failing if it stays
		// open.
		for (int i = 0; i < 40 && g.inMenu; i++) Play.frames(1);
	}

	static int count(String name) {
		int n = 0;
		for (int i = 0; i < g.bag.bagNumber; i++) {
			GameState s = g.bag.bagItems[i];
			// Adds the amounts of all stacks with that name, so one item split over several slots
			// is counted as one total.
			if (s != null && g.bag.getName(s).equals(name)) n += s.amount;
		}
		return n;
	}

	static void emptyBag() {
		for (int i = 0; i < g.bag.bagNumber; i++) g.bag.clearSlot(i);
	}

	static void closedAndPlaying(String what) {
		// A sceneType of 0 is what every check expects once a screen has closed.
		Assert.assertEquals(what + " closed", 0, g.sceneType);
		Assert.assertFalse(what + ": game runs on", GameCanvas.instance.suspended || g.itemMode || g.inMenu);
	}

	public static void equipShop() {
		Play.newGame();
		g = GameScene.instance;
		Play.recoverBall();
		// recoverBall leaves the hero on stage 8, so this is stage 8's south door.
		Play.door(232, 440, Play.DOWN);
		Play.door(223, 440, Play.DOWN); // stage 7's south door
		Assert.assertEquals(13, g.stageSlot);
		// Empties the bag so that count sees only what these purchases add.
		emptyBag();
		int gold = g.player.gold;
		talk(302, 0);
		Assert.assertEquals("ShopScreen open", 4, g.sceneType);
		for (int i = 0; i < 4; i++) Play.press(Play.DOWN); // page 2, first cell: trousers
		Assert.assertEquals("平凡的棉布裤", g.bag.detailLines[0]);
		Assert.assertEquals("价格:110金币", g.bag.detailLines[6]);
		// FIRE starts buying the selected item, RIGHT raises the amount from 1 to 2, and the next
		// FIRE buys.
		Play.press(Play.FIRE);
		Play.press(Play.RIGHT);
		Assert.assertEquals(2, g.smithyScene.quantity);
		Play.press(Play.FIRE);
		Assert.assertEquals("two bought", 2, count("棉布裤"));
		// Two at 110 each: gold falls by 220.
		Assert.assertEquals(gold - 220, g.player.gold);
		// 100 is below the 110 price, so FIRE is refused and buying stays off.
		g.player.gold = 100;
		Play.press(Play.FIRE);
		Assert.assertFalse(g.smithyScene.buying);
		Assert.assertEquals("余额不足", UiDraw.toastText);
		g.player.gold = gold;
		while (!g.bag.isBagFullFor(g.bag.createItem(11, 0, 1, 0, null))) g.bag.addItem(g.bag.createItem(11, 0, 1, 0, null));
		Play.press(Play.FIRE);
		Play.press(Play.FIRE);
		Assert.assertTrue("bag full shown", GameScene.bagFullTimer > 0);
		Assert.assertEquals("nothing charged", gold, g.player.gold);
		// Leaves the bag empty for the checks that follow.
		emptyBag();
		Play.press(Play.SOFT_RIGHT);
		closedAndPlaying("ShopScreen");
	}

	public static void potionShop() {
		int gold = g.player.gold;
		talk(310, 0);
		Assert.assertEquals("ShopMenu open", 2, g.sceneType);
		Play.press(Play.RIGHT);
		Assert.assertEquals("价格:500金币", g.bag.detailLines[6]);
		// The two RIGHTs raise the amount from 1 to 3, so 3 × 500 = 1500 is charged and all three
		// land in one stack.
		Play.press(Play.FIRE);
		Play.press(Play.RIGHT);
		Play.press(Play.RIGHT);
		Play.press(Play.FIRE);
		Assert.assertEquals("three in one stack", 3, count("烧肉"));
		Assert.assertEquals(gold - 1500, g.player.gold);
		// One gold short of the 500 price.
		g.player.gold = 499;
		Play.press(Play.FIRE);
		Assert.assertFalse(g.herbShopScene.purchasing);
		Assert.assertEquals("余额不足", UiDraw.toastText);
		g.player.gold = gold;
		// This menu closes on POUND, while the other screens here close on SOFT_RIGHT.
		Play.press(Play.POUND);
		closedAndPlaying("ShopMenu");
	}

	public static void selling() {
		int gold = g.player.gold;
		// Choice 1 opens the bag in sell mode; the three stacked items from potionShop are still
		// in it.
		talk(302, 1);
		Assert.assertTrue("bag in sell mode", g.itemMode && g.sceneType == 3);
		int rate = g.itemScene.sellRatePercent;
		Assert.assertTrue("market rate " + rate, rate >= 6 && rate <= 14);
		Play.press(Play.FIRE);
		Play.press(Play.RIGHT);
		Play.press(Play.FIRE);
		Assert.assertEquals("two sold", 1, count("烧肉"));
		// Each unit pays 500 * rate / 100 with integer division; for example, rate 9 gives 45 per
		// unit and 90 for two.
		Assert.assertEquals(gold + 2 * (500 * rate / 100), g.player.gold);
		Play.press(Play.SOFT_RIGHT);
		closedAndPlaying("sell mode");
		emptyBag();
	}

	public static void synthesis() {
		int gold = g.player.gold;
		talk(299, 0);
		Assert.assertEquals("SynthesisScreen open", 5, g.sceneType);
		Play.press(Play.RIGHT); // helmets: the headband takes 8 伯玉 and 5 皮革 for 70 gold
		Assert.assertTrue(g.bag.detailLines[0].endsWith("头巾"));
		Assert.assertEquals("价格:70金币", g.bag.detailLines[6]);
		// Each FIRE with one requirement short names the shortfall: first one material, then, once
		// it is added, the other, then gold at 69 against the price of 70.
		Play.press(Play.FIRE);
		Assert.assertEquals("伯玉 不足", UiDraw.toastText);
		// Adds 10 where 8 are needed, so 2 remain after the synthesis.
		g.bag.addItem(g.bag.createItem(10, 1, 10, 0, null));
		Play.press(Play.FIRE);
		Assert.assertEquals("皮革 不足", UiDraw.toastText);
		g.bag.addItem(g.bag.createItem(10, 3, 5, 0, null));
		g.player.gold = 69;
		Play.press(Play.FIRE);
		Assert.assertEquals("余额不足", UiDraw.toastText);
		g.player.gold = gold;
		Play.press(Play.FIRE);
		Assert.assertTrue(g.synthesisScene.confirming);
		Play.press(Play.FIRE);
		// 24 paints let the synthesis finish before its toast is read.
		Play.frames(24);
		Assert.assertEquals("合成成功！", UiDraw.toastText);
		Assert.assertEquals(2, count("伯玉"));
		Assert.assertEquals(0, count("皮革"));
		Assert.assertEquals(gold - 70, g.player.gold);
		int made = 0;
		// The bag held only materials before, so a single type-1 item is the one just made.
		for (int i = 0; i < g.bag.bagNumber; i++)
			if (g.bag.bagItems[i] != null && g.bag.bagItems[i].type == 1) made++;
		Assert.assertEquals("new helmet in the bag", 1, made);
		Play.press(Play.FIRE); // closes the result
		Play.press(Play.SOFT_RIGHT);
		closedAndPlaying("SynthesisScreen");
	}

	public static void cancel() {
		// Choice 2 of the potion merchant closes the menu without buying.
		talk(310, 2);
		closedAndPlaying("cancel choice");
		talk(299, -1);
		Play.press(Play.SOFT_RIGHT);
		closedAndPlaying("back key on 299");
		int x = g.getPlayerX();
		// Walking proves that keys reach the hero again after both menus closed.
		Play.hold(Play.LEFT, 6);
		Assert.assertTrue("hero walks", g.getPlayerX() < x);
	}

	/** Script 35 is no NPC's: it is loaded here as the game loads scripts, then played by keys. */
	static void inn(int choice) {
		// Low hp makes the rest's healing measurable.
		g.player.hp = 10;
		g.eventScript.loadScript(35);
		Play.talk();
		Assert.assertTrue("inn menu", g.inMenu && g.menuKind == 35);
		pick(choice);
	}

	public static void innRestsAtVillage() {
		inn(0);
		// At least a quarter: with maxHp 400, hp must reach 10 + 100 = 110.
		Assert.assertTrue("a quarter of maxHp restored", g.player.hp >= 10 + g.player.maxHp / 4);
		// The script runs on after the choice and takes the hero to stage 19.
		Play.talk();
		Assert.assertEquals("village stage", 19, g.stageSlot);
		closedAndPlaying("inn");
	}

	public static void innSecondChoiceReturnsToTitle() {
		inn(1);
		Play.frames(2);
		Assert.assertSame(GameCanvas.instance.menu, GameCanvas.instance.scene);
		Assert.assertEquals(GameCanvas.instance.menu.stateMenu, GameCanvas.instance.menu.state);
	}
}
