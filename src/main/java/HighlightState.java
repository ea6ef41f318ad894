// One hit to show: where (left, top), whether it was critical (1), the damage number and the
// frames it has shown (timer); stored only while the flag is set.
public class HighlightState {

    boolean hitFlag;
    int left;
    int top;
    int timer;
    int critical;
    int damage;

    // Stores the flag; the remaining values are updated only when the flag is true.
    public void set(boolean visible, int left, int top, int timer, int critical, int damage) {
        this.hitFlag = visible;
        // A false flag leaves the last stored values in place; only hitFlag is overwritten.
        if (this.hitFlag) {
            this.left = left;
            this.top = top;
            this.timer = timer;
            this.critical = critical;
            this.damage = damage;
        }
    }
}
