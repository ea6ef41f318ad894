/*
 * Shows a timed splash sequence driven by a frame counter that each render call advances. Frames
 * 1–14 show the first logo on white, 15–44 the second logo on white, 45–74 the third logo on
 * black, and 75–89 a loading line; at 90 it clears to black and switches to the menu. Keys and
 * ticks are ignored. loadResources must run before render, because the logos are drawn straight
 * from the fields.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen implements Screen {
	int counter = 0;

	private Image logo1;
	private Image logo2;
	private Image logo3;
	private int frame;

	public void loadResources() {
		this.logo1 = GameUtil.loadImage("logo_001");
		this.logo2 = GameUtil.loadImage("logo_002");
		this.logo3 = GameUtil.loadImage("logo_003");
	}
	public void onKey(int key) {
	}
	public void onKeyReleased(int key) {
	}
	public void onTick(int tick) {
	}
	public void onHide() {
	}
	public void render() {
		// The counter is incremented before it is tested, so frame 0 never occurs and the first
		// logo lasts 14 renders.
		this.frame += 1;
		if ((this.frame >= 0) && (this.frame < 15)) {
			GameCanvas.graphics.setColor(0xFFFFFF);
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,GameCanvas.screenHeight);
			GameCanvas.graphics.drawImage(logo1,GameCanvas.halfWidth,GameCanvas.halfHeight,Graphics.VCENTER | Graphics.HCENTER);
		} else if ((this.frame >= 15) && (this.frame < 45)) {
			GameCanvas.graphics.setColor(0xFFFFFF);
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,GameCanvas.screenHeight);
			GameCanvas.graphics.drawImage(logo2, GameCanvas.halfWidth, GameCanvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
		} else if ((this.frame >= 45) && (this.frame < 75)) {
			GameCanvas.graphics.setColor(0x000000);
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,GameCanvas.screenHeight);
			GameCanvas.graphics.drawImage(logo3,GameCanvas.halfWidth,GameCanvas.halfHeight,Graphics.VCENTER | Graphics.HCENTER);
		} else if ((this.frame >= 75) && (this.frame < 90)) {
			GameCanvas.graphics.setColor(0x000000);
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,GameCanvas.screenHeight);
			GameCanvas.graphics.setColor(0xFFFFFF);
			GameCanvas.graphics.drawString("资料加载……",GameCanvas.halfWidth,GameCanvas.halfHeight,Graphics.HCENTER | Graphics.TOP);
		} else if (this.frame >= 90) {
			GameCanvas.graphics.setColor(0x000000);
			GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,GameCanvas.screenHeight);
			// Reaching this branch switches the scene on every render until the canvas stops
			// rendering this screen.
			GameCanvas.instance.setScene(GameCanvas.instance.menu);
		}
	}
	public void releaseResources() {
		// Dropping the references lets the logo images be collected once this screen is no longer
		// in use.
		this.logo1 = null;
		this.logo2 = null;
		this.logo3 = null;
	}
}
