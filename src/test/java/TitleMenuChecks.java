/*
 * Checks the splash, title and main menu by keys. The helpers poll state between the canvas's
 * paints: waitMenu, select and waitStage wait for a scene or state, interrupt and comeBack take
 * the display away and give it back, and record and gameLoopAlive read the record store and the
 * live threads. Every public check except exit ends on the main menu, through waitMenu or toMenu,
 * which is where the next check's select expects to start.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Iterator;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;

/**
 * Runs inside the emulator: the title and main menu (MenuScreen), played through the canvas's key
 * entry points. In MenuScreen the left soft key and fire are OK, the right soft key is back.
 */
public class TitleMenuChecks {
	static MenuScreen menu() {
		return GameCanvas.instance.menu;
	}

	static void keys(int[] ks, int[] cursor, String what) {
		for (int i = 0; i < ks.length; i++) {
			Play.press(ks[i]);
			// The value compared depends on what: the static infoPage for "page", helpPage for
			// "help", and menuCursor otherwise.
			Assert.assertEquals(what + " after key " + ks[i], cursor[i], what.equals("page")
					? MenuScreen.infoPage : what.equals("help") ? menu().helpPage : menu().menuCursor);
		}
	}

	/** Waits until the menu shows state s with its curtain open. */
	static void waitMenu(int s) {
		// Up to 100 paints; slideX at or below 0 means the curtain has fully opened.
		for (int i = 0; i < 100 && !(GameCanvas.instance.scene == menu() && menu().state == s
				&& GameCanvas.instance.slideX <= 0); i++) {
			Play.frames(1);
		}
		Assert.assertSame(menu(), GameCanvas.instance.scene);
		Assert.assertEquals(s, menu().state);
	}

	/** Moves the cursor to item and presses fire. */
	static void select(int item) {
		// At most six DOWN presses, since the cursor wraps over items 0 to 5, so any item is
		// reached from any start.
		for (int i = 0; i < 6 && menu().menuCursor != item; i++) {
			Play.press(Play.DOWN);
		}
		Play.press(Play.FIRE);
	}

	/** Waits for the curtain to hand over to the stage scene. */
	static GameScene waitStage() {
		for (int i = 0; i < 60 && GameCanvas.instance.scene != GameCanvas.instance.stage; i++) {
			Play.frames(1);
		}
		Assert.assertSame(GameCanvas.instance.stage, GameCanvas.instance.scene);
		return GameScene.instance;
	}

	/** Another screen takes the display, as an incoming call does; the emulator calls hideNotify. */
	static void interrupt() {
		Display.getDisplay(GameCanvas.app).setCurrent(new Form("call"));
		// Polls by sleeping, up to 200 × 10 ms, rather than by paints.
		for (int i = 0; i < 200 && !GameCanvas.instance.paused; i++) {
			Play.sleep(10);
		}
		Assert.assertTrue("paused", GameCanvas.instance.paused);
	}

	/** The MIDlet comes back (startApp shows the canvas again), on its pause page. */
	static void comeBack() {
		GameCanvas.app.startApp();
		// Two paints let the canvas draw its pause page.
		Play.frames(2);
	}

	/** Back to the menu as the in-game system menu does it, run while no paint is going on. */
	static void toMenu() {
		interrupt();
		// The scene is switched while the canvas is hidden, so no paint runs at the same time;
		// then FIRE leaves the pause page.
		GameCanvas.instance.setScene(menu());
		menu().state = menu().stateMenu;
		comeBack();
		Play.press(Play.FIRE);
		waitMenu(menu().stateMenu);
	}

	static int record(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		byte[] b = rs.getRecord(1);
		rs.closeRecordStore();
		// Returns the int at the start of record 1, the value soundSetting compares.
		return new DataInputStream(new ByteArrayInputStream(b)).readInt();
	}

	static boolean gameLoopAlive() {
		Iterator it = Thread.getAllStackTraces().values().iterator();
		while (it.hasNext()) {
			StackTraceElement[] st = (StackTraceElement[]) it.next();
			for (int i = 0; i < st.length; i++) {
				// A thread counts as the game loop when any frame of its stack is GameCanvas.run.
				if (st[i].getClassName().equals("GameCanvas") && st[i].getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void splashTitleAndCursor() {
		Assert.assertTrue(GameCanvas.instance.scene instanceof SplashScreen);
		for (int i = 0; i < 120 && GameCanvas.instance.scene != menu(); i++) {
			Play.frames(1);
		}
		Assert.assertSame(menu(), GameCanvas.instance.scene);
		Assert.assertEquals(menu().stateTitle, menu().state);
		Play.press(Play.FIRE);
		waitMenu(menu().stateMenu);
		// Traced from cursor 0: DOWN 1, 56 ('8') 2, 54 ('6') 3, RIGHT 4, DOWN 5, DOWN wraps to 0,
		// UP wraps to 5, 50 ('2') 4, 52 ('4') 3, LEFT 2.
		keys(new int[] { Play.DOWN, 56, 54, Play.RIGHT, Play.DOWN, Play.DOWN, Play.UP, 50, 52, Play.LEFT },
				new int[] { 1, 2, 3, 4, 5, 0, 5, 4, 3, 2 }, "cursor");
	}

	public static void continueWithoutSave() {
		Assert.assertEquals(0, GameCanvas.instance.dataSaved);
		// From cursor 2, UP reaches 1, and SOFT_LEFT acts as OK on it; with no save, the loading
		// state shows a toast and returns to the menu once its frames run out.
		Play.press(Play.UP);
		Play.press(Play.SOFT_LEFT);
		Assert.assertEquals(menu().stateLoading, menu().state);
		Assert.assertEquals("无存档", UiDraw.toastText);
		Assert.assertTrue(UiDraw.toastFrames > 0);
		waitMenu(menu().stateMenu);
		Assert.assertEquals(0, UiDraw.toastFrames);
	}

	public static void soundSetting() throws Exception {
		select(2);
		Assert.assertEquals(menu().stateSound, menu().state);
		// Each change is written to the SoundMode store at once, so the record follows DOWN to 1
		// and UP back to 0.
		Play.press(Play.DOWN);
		Assert.assertEquals(1, GameCanvas.instance.soundMode);
		Assert.assertEquals(1, record("SoundMode"));
		Play.press(Play.UP);
		Assert.assertEquals(0, record("SoundMode"));
		Play.press(Play.SOFT_RIGHT);
		waitMenu(menu().stateMenu);
	}

	public static void helpPages() {
		select(3);
		Assert.assertEquals(menu().stateHelp, menu().state);
		Assert.assertEquals(0, menu().helpPage);
		// Three pages that wrap: 0 to 1 to 2 to 0, and LEFT from 0 goes back to 2.
		keys(new int[] { Play.RIGHT, Play.RIGHT, Play.RIGHT, Play.LEFT }, new int[] { 1, 2, 0, 2 }, "help");
		Play.press(Play.SOFT_RIGHT);
		waitMenu(menu().stateMenu);
	}

	public static void aboutPages() {
		select(4);
		Assert.assertEquals(menu().stateInfo, menu().state);
		// Pages run from 1 to 5 and wrap; the first DOWN from page 1 gives 2.
		keys(new int[] { Play.DOWN, Play.DOWN, Play.DOWN, Play.DOWN, Play.DOWN, Play.UP },
				new int[] { 2, 3, 4, 5, 1, 5 }, "page");
		Play.press(Play.SOFT_RIGHT);
		waitMenu(menu().stateMenu);
		// Going back resets the static page to 1.
		Assert.assertEquals(1, MenuScreen.infoPage);
	}

	public static void interruption() {
		select(4);
		Play.press(Play.DOWN);
		Play.press(Play.DOWN);
		interrupt();
		comeBack();
		// The comment on this press covers it; the two DOWNs before it left the info page at 3.
		Play.press(Play.DOWN); // the pause page takes only fire
		Assert.assertTrue(GameCanvas.instance.paused);
		Play.press(Play.FIRE);
		// After the pause, the menu state and page 3 are unchanged.
		Assert.assertFalse(GameCanvas.instance.paused);
		Assert.assertEquals(menu().stateInfo, menu().state);
		Assert.assertEquals(3, MenuScreen.infoPage);
		Play.press(Play.SOFT_RIGHT);
		waitMenu(menu().stateMenu);
	}

	public static void newGameWithoutSave() {
		select(0);
		GameScene g = waitStage();
		Assert.assertEquals(0, GameCanvas.instance.dataSaved);
		// A new game runs event script 0 as its current commands.
		Assert.assertTrue(Arrays.equals(g.eventScript.getEventScript(0), g.eventScript.commands));
		toMenu();
	}

	public static void newGameWithSave() throws Exception {
		// A save (precondition), written by the methods the in-game system page calls.
		GameScene.instance.player.saveStats();
		GameCanvas.instance.saveHeroInfo();
		GameCanvas.instance.saveMapInfo();
		GameCanvas.instance.saveItemUsed();
		GameCanvas.instance.saveItemBox();
		GameCanvas.instance.saveOverNote();
		select(0);
		// With a save present, a new game first asks about deleting it, with cursor 1 preselected.
		Assert.assertEquals(menu().stateDeleteConfirm, menu().state);
		Assert.assertEquals("否 preselected", 1, menu().confirmCursor);
		Play.press(Play.FIRE);
		Assert.assertEquals(menu().stateMenu, menu().state);
		// FIRE on cursor 1 declines; FIRE again reopens the question, and SOFT_RIGHT backs out
		// with the save still marked.
		Play.press(Play.FIRE);
		Play.press(Play.SOFT_RIGHT);
		Assert.assertEquals(menu().stateMenu, menu().state);
		Assert.assertEquals(1, GameCanvas.instance.dataSaved);
		Play.press(Play.FIRE);
		Play.press(Play.UP);
		Assert.assertEquals(0, menu().confirmCursor);
		// Confirming on cursor 0 clears the save mark and deletes the save's record stores before
		// the stage starts.
		Play.press(Play.SOFT_LEFT);
		GameScene g = waitStage();
		Assert.assertEquals(0, GameCanvas.instance.dataSaved);
		java.util.List stores = Arrays.asList(RecordStore.listRecordStores());
		Assert.assertFalse(stores.contains("DataMode") || stores.contains("HeroInfoData") || stores.contains("MapInfoData"));
		Assert.assertTrue(Arrays.equals(g.eventScript.getEventScript(0), g.eventScript.commands));
		toMenu();
	}

	public static void exit() throws Exception {
		select(5);
		Assert.assertEquals(menu().stateExit, menu().state);
		Play.press(Play.SOFT_RIGHT);
		Assert.assertEquals(menu().stateMenu, menu().state);
		Play.press(Play.FIRE);
		Assert.assertEquals(menu().stateExit, menu().state);
		Assert.assertTrue(gameLoopAlive());
		// Sent straight to keyPressed: Play.press would wait for paints after the release and fail
		// once the loop has ended.
		GameCanvas.instance.keyPressed(Play.SOFT_LEFT);
		// Polls up to 300 × 10 ms for the thread running GameCanvas.run to end.
		for (int i = 0; i < 300 && gameLoopAlive(); i++) {
			Play.sleep(10);
		}
		Assert.assertFalse(GameCanvas.instance.running);
		Assert.assertFalse("game loop ended", gameLoopAlive());
	}
}
