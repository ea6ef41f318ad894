import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the one GameCanvas and runs its frame loop on a thread of its own. The loop
 * ends when the canvas clears running, and the canvas then calls notifyDestroyed.
 */
public class App extends MIDlet {

	public void startApp() {
		// startApp runs again after a pause; the canvas and its loop are made only the first time.
		if (GameCanvas.instance == null) {
			Display.getDisplay(this).setCurrent(new GameCanvas(this));
			new Thread(GameCanvas.instance).start();
		} else {
			Display.getDisplay(this).setCurrent(GameCanvas.instance);
		}
	}

	public void pauseApp() {
		// The canvas pauses itself in hideNotify.
	}

	public void destroyApp(boolean unconditional) {
		GameCanvas.instance.running = false;
	}
}
