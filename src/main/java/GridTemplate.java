public class GridTemplate {

    public int kind, sizeX, sizeY, offsetX, offsetY, speed, level;
    public boolean active;
    public int[][] frames;
    public int[][][] slots;
    public int count;
    public boolean enabled = true;

    /**
     * Changes the given template, not this one.
     */
    public void setActive(GridTemplate tpl, boolean value) {
        tpl.active = value;
    }

    /**
     * Always re-enables the template. Kinds 0 and 1 share one frame set. Other kinds keep whatever
     * frames and slots were set before.
     */
    public void configure(int tpl, int sx, int sy, int ox, int oy, int sp, int lv) {
        kind = tpl;
        sizeX = sx;
        sizeY = sy;
        offsetX = ox;
        offsetY = oy;
        speed = sp;
        level = lv;
        active = true;
        switch (kind) {
          
            case 0:
            case 1:
                frames = new int[][] {{ 0, 0, 0, 22, 23, 0, 0 }, { 0, 22, 0, 22, 23, 0, 0 }};
                slots = new int[][][] {{{ 0, -1 }, { 0, -1 }, { 1, -1 },
                        { 1, -1 }}};
                break;
            case 2:
                frames = new int[][] {{ 0, 0, 0, 116, 33, 0, 0 }};
                slots = new int[][][] {{{ 0, -1 }}};
                break;
        }
    }
}
