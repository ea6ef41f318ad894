// Top-level screen router, delegating to the active screen.
public class DelegatingScreen implements Screen {

    public int priority = -1;
    public final int minDepth = 0;
    public final int maxDepth = 1;
    private GameScene game;
    public Screen current;

    // Releases the current screen, then activates the new one and loads its resources.
    public void setScreen(Screen screen) {
        // The old screen releases its resources before the new one loads, so the two are never
        // loaded together; screen must not be null.
        if (current != null) {
            current.releaseResources();
            GameUtil.collectGarbage();
        }
        current = screen;
        current.loadResources();
    }

    public void loadResources() {
        game = new GameScene();
        setScreen(game);
    }

    // Forwards input events to the active screen.
    public void onKey(int keyMask) {
        // Needs loadResources first; current is null until then.
        current.onKey(keyMask);
    }

    public void onKeyReleased(int keyMask) {
    }

    public void onTick(int tickCount) {
    }

    public void onHide() {
    }

    public void render() {
        current.render();
    }

    public void releaseResources() {
        game.releaseResources();
    }
}
