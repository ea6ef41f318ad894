/**
 * Holds the position, velocity, level and animation data of one template object. configure
 * overwrites every field in one call and marks it active. Kinds 0 and 1 get the same two
 * seven-value frames and one four-step sequence, and kind 2 gets one frame and one step. The
 * enabled flag is set only by its initializer.
 */
public class GridTemplate {

    public int kind, sizeX, posX, posY, velX, velY, level;
    public boolean active;
    public int[][] frames;
    public int[][][] steps;
    public int step;
    public boolean enabled = true;

    /**
     * Writes the flag on the template passed in, which need not be the instance it is called on.
     */
    public void setActive(GridTemplate tpl, boolean value) {
        tpl.active = value;
    }

    /**
     * Always re-enables the template. Kinds 0 and 1 share one frame set. Other kinds keep whatever
     * frames and steps were set before.
     */
    public void configure(int kind, int sx, int posX, int posY, int velX, int velY, int lv) {
        this.kind = kind;
        sizeX = sx;
        this.posX = posX;
        this.posY = posY;
        this.velX = velX;
        this.velY = velY;
        level = lv;
        active = true;
        switch (kind) {
          
            case 0:
            case 1:
                frames = new int[][] {{ 0, 0, 0, 22, 23, 0, 0 }, { 0, 22, 0, 22, 23, 0, 0 }};
                steps = new int[][][] {{{ 0, -1 }, { 0, -1 }, { 1, -1 },
                        { 1, -1 }}};
                break;
            case 2:
                frames = new int[][] {{ 0, 0, 0, 116, 33, 0, 0 }};
                steps = new int[][][] {{{ 0, -1 }}};
                break;
        }
    }
}
