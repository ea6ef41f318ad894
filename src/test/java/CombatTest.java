/*
 * Each test runs one CombatChecks method inside the emulator through Emulator.run. NAME_ASCENDING
 * ordering and the a_ to g_ prefixes keep the checks in sequence, which matters because they share
 * one running game and each builds on the state the one before left behind.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Combat, skills, potions, levels, form switch and game over, in one running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CombatTest {
	@Test
	public void a_monstersFromStageTableChaseAndHitHero() throws Throwable {
		// Runs by name through the emulator's class loader, so this class never links to game
		// classes itself.
		Emulator.run("CombatChecks", "monstersFromStageTableChaseAndHitHero");
	}

	@Test
	public void b_attackHitsShowsDamageKillsAndLevelsUp() throws Throwable {
		Emulator.run("CombatChecks", "attackHitsShowsDamageKillsAndLevelsUp");
	}

	@Test
	public void c_lootGoesToBagUnlessFull() throws Throwable {
		Emulator.run("CombatChecks", "lootGoesToBagUnlessFull");
	}

	@Test
	public void d_formSwitchRefusedUnderShield() throws Throwable {
		Emulator.run("CombatChecks", "formSwitchRefusedUnderShield");
	}

	@Test
	public void e_skillsCostMpCoolDownAndCharge() throws Throwable {
		Emulator.run("CombatChecks", "skillsCostMpCoolDownAndCharge");
	}

	@Test
	public void f_potionsOnStarAndPound() throws Throwable {
		Emulator.run("CombatChecks", "potionsOnStarAndPound");
	}

	@Test
	public void g_deathShowsGameOverThenMenu() throws Throwable {
		Emulator.run("CombatChecks", "deathShowsGameOverThenMenu");
	}
}
