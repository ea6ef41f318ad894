import org.junit.Test;

/** Issue 6: the real App starts and a new game reaches a walkable stage. */
public class StartTest {
	@Test
	public void newGameReachesWalkableStage() throws Throwable {
		Emulator.run("StartChecks", "newGameReachesWalkableStage");
	}
}
