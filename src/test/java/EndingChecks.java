import org.junit.Assert;

/**
 * Runs inside the emulator: the story's last script (entry 62 in its state 2, entered through the
 * church door on stage 10) ends in "GameOver", which opens the ending on its scrolling story text;
 * the right soft key, the one key the ending handles, returns to the main menu.
 */
public class EndingChecks {
	public static void gameOverShowsStoryAndKeyReturnsToMenu() {
		Play.newGame();
		GameCanvas c = GameCanvas.instance;
		GameScene g = GameScene.instance;
		g.eventScript.setVariable(62, 2);
		g.eventScript.loadScript(62);
		for (int i = 0; i < 400 && c.scene == c.stage; i++) {
			if (g.textBoxActive) {
				Play.press(Play.FIRE);
			} else {
				Play.frames(1);
			}
		}
		Assert.assertSame("GameOver opens the ending", c.ending, c.scene);
		Assert.assertEquals("on the story text", 0, c.ending.phase);
		int y = c.ending.scrollY;
		Play.press(Play.FIRE);
		Assert.assertSame("fire does not leave the ending", c.ending, c.scene);
		Assert.assertTrue("the story scrolls up", c.ending.scrollY < y);
		Play.hold(Play.SOFT_RIGHT, 2);
		Assert.assertSame(c.menu, c.scene);
		Assert.assertEquals(c.menu.stateMenu, c.menu.state);
	}
}
