import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drives the live game inside the emulator as a player would. The headless emulator never calls
 * paint by itself, so each frame here is the canvas's own paint on an offscreen 240x320 image.
 */
public class Play {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static final Graphics g = Image.createImage(240, 320).getGraphics();

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameCanvas.instance.paint(g);
		}
	}

	/** Presses a key for one frame, releases it, and lets one more frame run. */
	static void press(int key) {
		hold(key, 1);
	}

	static void hold(int key, int n) {
		GameCanvas.instance.keyPressed(key);
		frames(n);
		GameCanvas.instance.keyReleased(key);
		frames(1);
	}

	/** Runs frames until the condition holds; fails after max frames. */
	static void until(String what, int max, java.util.function.BooleanSupplier cond) {
		for (int i = 0; i < max; i++) {
			if (cond.getAsBoolean()) {
				return;
			}
			frames(1);
		}
		throw new AssertionError("not reached in " + max + " frames: " + what);
	}
}
