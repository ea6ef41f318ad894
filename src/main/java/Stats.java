/**
 * A cross-shaped particle: centre, arm lengths and their steps, colour and arm thickness. Every
 * field starts at zero, and coins is set to zero explicitly.
 */
public class Stats {
	int x;
	int y;
	int width;
	int height;
	int widthStep;
	int heightStep;
	int color;
	int thickness;
	int coins = 0;
}
