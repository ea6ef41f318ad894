import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Issue 8: story scripts, walking, portals, NPC talk and the map view. */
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
	public void c_portal() throws Throwable {
		Emulator.run("WorldChecks", "portal");
	}

	@Test
	public void d_npcTalk() throws Throwable {
		Emulator.run("WorldChecks", "npcTalk");
	}

	@Test
	public void e_mapView() throws Throwable {
		Emulator.run("WorldChecks", "mapView");
	}
}
