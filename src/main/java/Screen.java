/**
 * Callbacks each screen implements: resource loading and release, key press and release, ticks,
 * hiding and per-frame rendering.
 */
public interface Screen {
    public void onKey(int keyCode); // 按下按键时调用的领域
    public void onKeyReleased(int keyCode); // 松开按键时调用的领域
    public void onTick(int tick);
    public void onHide();
    public void render(); // 绘制界面
    public void loadResources();
    public void releaseResources();
}
