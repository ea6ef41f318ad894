import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The river god's death and the wood and mole-meat quests carry the story on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestTest {
	@Test
	public void a_riverGodsDeathLeadsToChiefTak() throws Throwable {
		Emulator.run("QuestChecks", "riverGod");
	}

	@Test
	public void b_forestKillsCountWood() throws Throwable {
		Emulator.run("QuestChecks", "wood");
	}

	@Test
	public void c_northForestKillsCountMoleMeat() throws Throwable {
		Emulator.run("QuestChecks", "moleMeat");
	}
}
