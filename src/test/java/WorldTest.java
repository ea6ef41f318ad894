/*
 * Each test runs one WorldChecks method inside the emulator; the letter prefixes keep
 * name-ascending order, and each check builds on the last: story ends on stage 8, where walk and
 * ballRecovered begin, and southDoor needs the ball that ballRecovered wins.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Story scripts, walking, the crystal ball and the doors, NPC talk and the map view. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
	@Test
	public void a_openingStoryRunsToItsEnd() throws Throwable {
		Emulator.run("WorldChecks", "story");
	}

	@Test
	public void b_walking() throws Throwable {
		Emulator.run("WorldChecks", "walk");
	}

	@Test
	public void c_ballRecoveredAfterStage9Door() throws Throwable {
		Emulator.run("WorldChecks", "ballRecovered");
	}

	@Test
	public void d_southDoorOpensWithTheBall() throws Throwable {
		Emulator.run("WorldChecks", "southDoor");
	}

	@Test
	public void e_npcTalk() throws Throwable {
		Emulator.run("WorldChecks", "npcTalk");
	}

	@Test
	public void f_mapView() throws Throwable {
		Emulator.run("WorldChecks", "mapView");
	}
}
