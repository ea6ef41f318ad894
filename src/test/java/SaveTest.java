import org.junit.Test;

/**
 * Save from the system page, restart the MIDlet, continue from the title menu. One
 * method only: after the restart the game runs in a new class loader, which Emulator does not know.
 */
public class SaveTest {
	@Test
	public void saveRestartContinue() throws Throwable {
		Emulator.run("SaveChecks", "saveRestartContinue");
	}
}
