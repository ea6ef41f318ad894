// Holds a rectangle and an index that are only stored while the flag is set.
public class HighlightState {

    boolean changed;
    int left;
    int top;
    int right;
    int bottom;
    int index;

    // Stores the flag; the remaining values are updated only when the flag is true.
    public void set(boolean visible, int left, int top, int right, int bottom, int frameIndex) {
        this.changed = visible;
        // A false flag leaves the last stored rectangle and index in place; only changed is
        // overwritten.
        if (this.changed) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.index = frameIndex;
        }
    }
}
