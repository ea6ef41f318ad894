/*
 * Each test hands one named check of TitleMenuChecks to Emulator.run; under name-ascending order
 * the letter prefixes fix the sequence, so each check starts from the game state its predecessor
 * left.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Title and main-menu jobs, played in order on one running game; exit ends it, so it is last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest {
	static void run(String check) throws Throwable {
		Emulator.run("TitleMenuChecks", check);
	}

	/**
	 * A new test's prefix decides where it runs; it must sort before z_exit to find the game still
	 * running.
	 */
	@Test public void a_splashTitleAndCursor() throws Throwable { run("splashTitleAndCursor"); }
	@Test public void b_continueWithoutSave() throws Throwable { run("continueWithoutSave"); }
	@Test public void c_soundSetting() throws Throwable { run("soundSetting"); }
	@Test public void d_helpPages() throws Throwable { run("helpPages"); }
	@Test public void e_aboutPages() throws Throwable { run("aboutPages"); }
	@Test public void f_interruption() throws Throwable { run("interruption"); }
	@Test public void g_newGameWithoutSave() throws Throwable { run("newGameWithoutSave"); }
	@Test public void i_newGameWithSave() throws Throwable { run("newGameWithSave"); }
	@Test public void z_exit() throws Throwable { run("exit"); }
}
