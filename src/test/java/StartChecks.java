import org.junit.Assert;

/**
 * Runs inside the emulator: from the splash, a new game passes the opening and puts the hero on
 * the first playable stage, where a held direction key walks him and the camera follows.
 */
public class StartChecks {
	public static void newGameReachesWalkableStage() {
		Play.newGame();
		GameScene g = GameScene.instance;
		Assert.assertEquals("first playable stage", 8, g.stageSlot);
		int x = g.getPlayerX();
		int cameraX = g.mapView.getCameraX();
		Play.hold(Play.LEFT, 10);
		Assert.assertTrue("hero walked left", g.getPlayerX() < x);
		Assert.assertTrue("camera followed", g.mapView.getCameraX() < cameraX);
	}
}
