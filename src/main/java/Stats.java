/**
 * Plain value holder. Every field starts at zero, and coins is set to zero explicitly.
 */
public class Stats {
	int hp;
	int mp;
	int attack;
	int defense;
	int speed;
	int luck;
	int level;
	int exp;
	int coins = 0;
}
