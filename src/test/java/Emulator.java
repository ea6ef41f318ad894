import java.lang.reflect.InvocationTargetException;

/**
 * Starts the real App once per JVM in MicroEmulator without a window, and runs checks inside it.
 * A check is a static method of a test class loaded through the emulator's MIDlet class loader,
 * so it links to the live game; the JUnit classes themselves never touch game classes.
 */
public class Emulator {
	private static ClassLoader loader;

	public static synchronized void start() {
		if (loader == null) {
			System.setProperty("java.awt.headless", "true");
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--device",
					"org/microemu/device/large/device.xml", "App" });
			loader = org.microemu.app.util.MIDletResourceLoader.classLoader;
		}
	}

	/** Runs checkClass.method() in the emulator; what it throws is thrown here. */
	public static void run(String checkClass, String method) throws Throwable {
		start();
		try {
			loader.loadClass(checkClass).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
