/*
 * Hands each shop check to Emulator.run as a class name and a method name. NAME_ASCENDING makes
 * the letter prefixes the run order, which the checks rely on: only the first one starts the game
 * and sets up its shared field, and later ones use what earlier ones leave, such as the potions
 * that c sells.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The inn, the two shops, selling, synthesis and cancel, each played through the real App. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	@Test
	public void a_equipShopBuysPagedGoodsAndRefuses() throws Throwable {
		Emulator.run("ShopChecks", "equipShop");
	}

	@Test
	public void b_potionShopBuysFromShelfAndRefuses() throws Throwable {
		Emulator.run("ShopChecks", "potionShop");
	}

	@Test
	public void c_sellingPaysMarketRate() throws Throwable {
		Emulator.run("ShopChecks", "selling");
	}

	@Test
	public void d_synthesisConsumesMaterialsOrSaysWhatIsShort() throws Throwable {
		Emulator.run("ShopChecks", "synthesis");
	}

	@Test
	public void e_cancelAndBackKeyCloseTheMenus() throws Throwable {
		Emulator.run("ShopChecks", "cancel");
	}

	@Test
	public void f_innRestsAndContinuesAtVillage() throws Throwable {
		Emulator.run("ShopChecks", "innRestsAtVillage");
	}

	@Test
	public void g_innSecondChoiceReturnsToTitle() throws Throwable {
		Emulator.run("ShopChecks", "innSecondChoiceReturnsToTitle");
	}
}
