/**
 * Static drawing helpers shared by screens: layered rounded borders, solid or framed slot boxes,
 * shadowed text and a timed toast. The toast is driven by shared static state. A screen sets
 * toastText and sets toastFrames to toastDuration, and drawToast then draws the box and counts the
 * frames down once per call. Every helper draws through GameCanvas.graphics and leaves the last
 * colour set on it.
 */
public class UiDraw {

    /**
     * Counts down one per drawToast call. Setting it to toastDuration shows the toast for 30 draws.
     */
    static byte toastFrames = 0;
    static final byte toastDuration = 30;
    static String toastText = "";
    public static void flushCache() {
        GameUtil.collectGarbage();
    }

    /**
     * Builds a new w * h pixel array on every call and draws it with alpha processing enabled, so
     * the colour's top byte controls transparency.
     */
    public static final void fillRectColor(int color, int x, int y, int w, int h) {
        int[] rect = new int[w * h];
        for (int n = 0; n < rect.length; ++n)
            rect[n] = color;
        GameCanvas.graphics.drawRGB(rect, 0, w, x, y, w, h, true);
    }

    public static final void drawSlotBox(int x, int y, int size) {
        // A size of 1 or less draws a filled 29 px square inset by 3 inside a 35 px frame. Larger
        // sizes draw only a frame of 29 / size pixels, so size 2 gives a 14 px frame offset by 7.
        if (size <= 1) {
            GameCanvas.graphics.setColor(0x423931);
            GameCanvas.graphics.fillRect(x + 3, y + 3, 29, 29);
            drawFrame(0xF6DDBC, 0x7B633A, x, y, 32 + 3, 32 + 3);
        }
        else {
            drawFrame(0xF6DDBC, 0x7B633A, x + 29 / size / 2, y + 29 / size / 2, 29 / size, 29 / size);
        }
    }

    /**
     * Draws four nested outlines, black, color1, color2 and black, each 1 px further in.
     * drawBorder stops after the third.
     */
    public static final void drawFrame(int color1, int color2, int x, int y, int w, int h) {
        GameCanvas.graphics.setColor(0x000000);
        GameCanvas.graphics.drawRoundRect(x, y, w, h, 5, 5);
        GameCanvas.graphics.setColor(color1);
        GameCanvas.graphics.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 5, 5);
        GameCanvas.graphics.setColor(color2);
        GameCanvas.graphics.drawRoundRect(x + 2, y + 2, w - 4, h - 4, 5, 5);
        GameCanvas.graphics.setColor(0x000000);
        GameCanvas.graphics.drawRoundRect(x + 3, y + 3, w - 6, h - 6, 5, 5);
    }

    public static final void drawBorder(int color1, int color2, int x, int y, int w, int h) {

        GameCanvas.graphics.setColor(0x000000);
        GameCanvas.graphics.drawRoundRect(x, y, w, h, 5, 5);
        GameCanvas.graphics.setColor(color1);
        GameCanvas.graphics.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 5, 5);
        GameCanvas.graphics.setColor(color2);
        GameCanvas.graphics.drawRoundRect(x + 2, y + 2, w - 4, h - 4, 5, 5);
    }

    public static final void drawColorText(int shadowC, int textC, String text, int x, int y, int anchor) {

        // The shadow is drawn first and offset by 1 px, so the text colour ends up on top.
        GameCanvas.graphics.setColor(shadowC);
        GameCanvas.graphics.drawString(text, x + 1, y + 1, anchor);
        GameCanvas.graphics.setColor(textC);
        GameCanvas.graphics.drawString(text, x, y, anchor);
    }

    public static final void drawToast() {
        if (toastFrames > 0) {
            int w = GameCanvas.font.stringWidth(toastText);
            int h = GameCanvas.fontHeight;
            int x = GameCanvas.halfWidth - w / 2;
            // Centred horizontally and raised 30 px above the screen centre, with 10 px side and 5
            // px vertical padding.
            int y = GameCanvas.halfHeight - h / 2 - 30;
            byte padX = 10;
            byte padY = 5;
            int boxW = w + padX * 2;
            int boxH = h + padY * 2;
            int boxX = x - padX;
            int boxY = y - padY;
            // 半透明底 + 细边框
            if (GameScene.instance != null) {
                if (GameScene.instance.translucencyImages[0] != null) {
                    GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
                } else {
                    GameUtil.setColor(0x000000);
                    GameCanvas.graphics.fillRect(boxX, boxY, boxW, boxH);
                }
            } else {
                GameUtil.setColor(0x000000);
                GameCanvas.graphics.fillRect(boxX, boxY, boxW, boxH);
            }
            UiDraw.drawBorder(0x498F8E, 0x071715, boxX, boxY, boxW, boxH);

            GameCanvas.graphics.setColor(0xFFFFFF);
            GameCanvas.graphics.drawString(toastText, x, y, 0);
            // Ticks only while positive, so the toast disappears after toastFrames draws and stays
            // hidden at 0.
            --toastFrames;
        }
    }

}
