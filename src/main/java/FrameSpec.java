public class FrameSpec {

    int type, width, height, rows, count, offset;
    int delay, spriteWidth, spriteHeight, mode;

    /**
     * Width (the screen x) comes from c and height (the screen y) from r. Type 0 uses 27x30 sprites
     * and type 1 uses 68x60. Other types leave both at 0.
     */
    public FrameSpec(int t, int c, int r, int d) {
        width = c;
        height = r;
        delay = d;
        type = t;
        switch (type) {
        case 0:
            spriteWidth = 27;
            spriteHeight = 30;
            break;
        case 1:
            spriteWidth = 68;
            spriteHeight = 60;
            break;
        }
    }

}
