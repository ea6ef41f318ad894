import org.junit.Test;

/** The story's last script ends in GameOver; the ending scrolls and its key leads to the menu. */
public class EndingTest {
	@Test
	public void gameOverShowsStoryAndKeyReturnsToMenu() throws Throwable {
		Emulator.run("EndingChecks", "gameOverShowsStoryAndKeyReturnsToMenu");
	}
}
