/*
 * Hands each in-game menu check to Emulator.run as a class name and a method name; NAME_ASCENDING
 * makes the letter prefixes set the run order.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The in-game menu opened with the left soft key, its pages, and the pet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {
	@Test
	public void a_statusPages() throws Throwable {
		Emulator.run("GameMenuChecks", "statusPages");
	}

	@Test
	public void b_skillTree() throws Throwable {
		Emulator.run("GameMenuChecks", "skillTree");
	}

	@Test
	public void c_bag() throws Throwable {
		Emulator.run("GameMenuChecks", "bag");
	}

	@Test
	public void d_pet() throws Throwable {
		Emulator.run("GameMenuChecks", "pet");
	}

	@Test
	public void e_quests() throws Throwable {
		Emulator.run("GameMenuChecks", "quests");
	}

	@Test
	public void f_systemPage() throws Throwable {
		Emulator.run("GameMenuChecks", "systemPage");
	}

	/**
	 * The z prefix puts this check after every other one in that order.
	 */
	@Test
	public void z_exit() throws Throwable {
		Emulator.run("GameMenuChecks", "exit");
	}
}
