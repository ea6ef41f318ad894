public class FrameSpec {

    int type, x, y, frame, charge, phase;
    int direction, spriteWidth, spriteHeight, flightTime;

    /**
     * x and y are the screen position. Type 0 uses 27x30 sprites and type 1 uses 68x60. Other
     * types leave both at 0.
     */
    public FrameSpec(int type, int x, int y, int direction) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.type = type;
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
