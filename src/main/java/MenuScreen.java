/*
 * Runs the front menu as a small state machine. onKey sends each key press to a handler chosen by
 * state. The handlers move cursors and change state, and render draws the current state every
 * frame. render also completes transitions once the curtain slide reports it has finished.
 * loadResources must run before render or drawHelpPage, because both read the menuImages and
 * backgroundImages it loads, and releaseResources clears them again. The help page is drawn once
 * into helpImage through screenGraphics, while every other drawing goes straight to the shared
 * GameCanvas.graphics.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen implements Screen {
    // 菜单图片：0 背景，1 标题，3 闪烁提示，4 菜单项底图，5-6 选中动画，7-12 菜单项文字
    Image[] menuImages = new Image[13];
    Image cachedImage = null;
    public Image[] backgroundImages = new Image[1]; // 半透明平铺底图
    public int pageIndex = 1;
    public int background;
    public int box1h;
    public int box1w;
    public int dirtyFlag;
    public int dialogWidth;
    public int dialogHeight;
    public int filled;
    /**
     * The start value -1 matches no case, so until loadResources sets stateTitle, onKey does
     * nothing and render draws only the snow.
     */
    public byte state = -1;
    /**
     * These are final byte fields with constant initializers, which makes them compile-time
     * constants that onKey and render can use as switch case labels.
     */
    public final byte stateTitle = 0;
    public final byte stateMenu = 1;
    public final byte stateDeleteConfirm = 2;
    public final byte stateLoading = 3;
    public final byte stateSound = 4;
    public final byte stateHelp = 5;
    public final byte stateInfo = 6;
    public final byte stateExit = 7;
    /**
     * menuCursor runs from 0 to 5, one value per menu row drawn by drawMenuItems, and wraps at
     * both ends.
     */
    int menuCursor = 0;
    /**
     * Index 0 is "是" (delete and start) and 1 is "否". Every path back to the menu resets this to
     * 1, so the dialog always opens on "否".
     */
    int confirmCursor = 1;
    /**
     * Index into GameScene.introTexts for the page that drawHelpPage renders.
     */
    int helpPage = 0;
    int scrollPos = 0;
    int lineSpacing = 10;
    int rowCount = 10;
    int introOffset = -5;
    int fadeStep = 0;
    int introX = 0;
    /**
     * Anchor for the sliding title image. With RIGHT, introX is the title's right edge, so the
     * title enters from the left as introX grows.
     */
    int drawFlags = GameCanvas.graphics.RIGHT | GameCanvas.graphics.TOP;
    int boxX = 0;
    int boxY = 0;
    int boxWidth = 0;
    int boxHeight = 0;
    /**
     * One-based page number. render reads infoLines[infoPage - 1], and leaving the info or exit
     * state resets it to 1. It is static, so every instance shares it.
     */
    public static int infoPage = 1;
    /**
     * Each row is one info page of six strings, drawn one string per fontHeight.
     */
    private String[][] infoLines = {
        {"发行商", "-------------------------", "示例发行", "集团", "客服电话：", "4000000000"},
        {"发行商", "-------------------------", "客服邮箱：", "service@publisher.example", "", ""},
        {"开发商", "-------------------------", "样例开发", "工作室", "[样例程", "序工作室]"},
        {"开发商", "-------------------------", "网址", "www.developer.example", "客服信箱", "game@developer.example"},
        {"开发商", "-------------------------", "客服电话", "0000-", "00000000-000", ""}
    };
    /**
     * Offscreen copy of the current help page. drawHelpPage builds it, and render only blits it.
     */
    Image helpImage = null;
    /**
     * Graphics of helpImage. drawTiledImage draws through this field, so it has to be set before
     * any tiling.
     */
    Graphics screenGraphics = null;
    Image tempImage = null;

    /**
     * Before loading the menu art, frees the item scene's resources and the map images if a game
     * scene exists, and flushes the UI cache. It then enters stateTitle and starts the snow effect
     * and the menu sound.
     */
    public void loadResources() {
        if (GameCanvas.instance.ending != null) {
            GameCanvas.instance.ending = null;
        }
        // releaseResources sets this back to false, so the flag is true only while the menu's
        // resources are loaded.
        GameCanvas.instance.soundDirty = true;
        UiDraw.flushCache();

        if (GameScene.instance != null && GameScene.instance.itemScene != null) {
            GameScene.instance.itemScene.releaseResources();
            if (GameScene.instance.mapView != null) {
                GameScene.instance.mapView.clearImages();
            }
        }
        state = stateTitle;

        // Loads imgMenu0 to imgMenu12 except index 2. Each slot is nulled first so the old image
        // can be collected before the new one is decoded.
        for (int iIndex = 0; iIndex < menuImages.length; iIndex++) {
            if (iIndex != 2) {
                menuImages[iIndex] = null;
                menuImages[iIndex] = GameUtil.loadImage("imgMenu" + iIndex);
            }
        }
        backgroundImages[0] = null;

        backgroundImages[0] = GameUtil.loadImage("Translucency_3");

        GameCanvas.instance.initSnow(0, 0, 240, 320, -3, 3);

        // Sound 2 is also what handleSoundKey plays when the sound mode is switched to 0, which is
        // "开".
        GameCanvas.instance.sound.playSound(2);
    }

    /**
     * Keys are latched. Once a non-zero key has been handled, GameCanvas.keyHeld is set and every
     * further call returns at once until keyHeld is false again.
     */
    public void onKey(int keyCode) {
        if (GameCanvas.keyHeld) {
            return;
        }

        switch (state) {
            case stateTitle:
                if (keyCode == -5) {
                    GameCanvas.instance.resetSlide();
                }
                break;

            case stateMenu:
                // In the menu, keys count only while slideOut(4, 0) returns true. render tests the
                // same call and draws the curtain while it returns false.
                if (GameCanvas.instance.slideOut(4, 0)) {
                    handleMainKey(keyCode);
                }
                break;

            // Keys are ignored here. render leaves this state by itself when the toast runs out or
            // the slide completes.
            case stateLoading:
                break;

            case stateHelp:
                handleHelpKey(keyCode);
                break;

            case stateDeleteConfirm:
                handleDeleteConfirmKey(keyCode);
                break;

            case stateExit:
                handleExitKey(keyCode);
                break;

            case stateSound:
                handleSoundKey(keyCode);
                break;

            case stateInfo:
                handleInfoKey(keyCode);
                break;
        }

        // A keyCode of 0 does not set the latch, so it never blocks the next press.
        if (!(keyCode == 0 || GameCanvas.keyHeld)) {
            GameCanvas.keyHeld = true;
        }

    }

    /**
     * The up and down keys move the cursor with wraparound. Adding itemCount before the modulo
     * keeps the value non-negative: from 0, up gives (0 - 1 + 6) % 6 = 5, and from 5, down gives
     * (5 + 1 + 6) % 6 = 0.
     */
    public void handleMainKey(int keyCode) {
        int itemCount = 6;

        switch (keyCode) {
            case -4:
            case -2:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8: // 下一项
                menuCursor = (menuCursor + 1 + itemCount) % itemCount;
                break;
            case -3:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4: // 上一项
                menuCursor = (menuCursor - 1 + itemCount) % itemCount;
                break;
            case -6:
            case -5:
            case Canvas.KEY_NUM5: // 确定
                switch (menuCursor) {
                    // New game. With no save it starts the slide right away, and render's
                    // stateMenu branch switches to the stage scene once slideIn(2, 4) returns
                    // true. With a save it asks first, with the cursor on "否".
                    case 0:
                        if (GameCanvas.instance.dataSaved == 0) {
                            GameCanvas.instance.resetSlide();
                        } else {
                            state = stateDeleteConfirm;
                            confirmCursor = 1;
                        }
                        break;
                    case 1:
                        // Continue. With no save it shows the "无存档" toast in stateLoading for
                        // toastDuration frames. With a save it stays in stateMenu and starts the
                        // slide, so render's menu branch loads the stage.
                        if (GameCanvas.instance.dataSaved == 0) {
                            state = stateLoading;
                            UiDraw.toastFrames = UiDraw.toastDuration;
                            UiDraw.toastText = "无存档";
                        } else {
                            GameCanvas.instance.resetSlide();
                        }
                        break;
                    case 2:
                        state = stateSound;
                        break;
                    case 3:
                        state = stateHelp;
                        // This must run before render reaches stateHelp, which draws
                        // helpImage.
                        drawHelpPage();
                        break;
                    case 4:
                        state = stateInfo;
                        break;
                    case 5:
                        state = stateExit;
                        break;
                }
                break;
        }
    }

    /**
     * Same cursor arithmetic as the main menu, over two options. Only "是" (index 0) starts the
     * slide. The stores are deleted in render only after slideIn completes, not when the key is
     * pressed.
     */
    public void handleDeleteConfirmKey(int keyCode) {
        int optionCount = 2;

        switch (keyCode) {
            case -4:
            case -2:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8: // 下一项
                confirmCursor = (confirmCursor + 1 + optionCount) % optionCount;
                break;
            case -3:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4: // 上一项
                confirmCursor = (confirmCursor - 1 + optionCount) % optionCount;
                break;
            case -6:
            case -5:
            case Canvas.KEY_NUM5: // 确定
                switch (confirmCursor) {
                    case 0:
                        GameCanvas.instance.resetSlide();
                        break;
                    case 1:
                        state = stateMenu;
                        confirmCursor = 1;
                        break;
                }
                break;
            case -7: // 返回
                state = stateMenu;
                confirmCursor = 1;
                break;
        }
    }

    /**
     * With two options, both directions just toggle soundMode between 0 and 1: (0 + 1 + 2) % 2 = 1
     * and (1 - 1 + 2) % 2 = 0. Each change is saved at once, all sound is stopped, and sound 2
     * restarts only in mode 0.
     */
    public void handleSoundKey(int keyCode) {
        int optionCount = 2;

        switch (keyCode) {
            case -7: // 返回
                state = stateMenu;
                break;
            case -4:
            case -2:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8: // 下一项
                GameCanvas.instance.soundMode = (GameCanvas.instance.soundMode + 1 + optionCount)
                        % optionCount;
                GameCanvas.instance.saveSoundMode();
                GameCanvas.instance.sound.stopAll();
                switch (GameCanvas.instance.soundMode) {
                    case 0:
                        GameCanvas.instance.sound.playSound(2);
                        break;
                    case 1:
                        GameCanvas.instance.sound.stopAll();
                        break;
                }
                break;
            case -3:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4: // 上一项
                GameCanvas.instance.soundMode = (GameCanvas.instance.soundMode - 1 + optionCount)
                        % optionCount;
                GameCanvas.instance.saveSoundMode();
                GameCanvas.instance.sound.stopAll();
                switch (GameCanvas.instance.soundMode) {
                    case 0:
                        GameCanvas.instance.sound.playSound(2);
                        break;
                    case 1:
                        GameCanvas.instance.sound.stopAll();
                        break;
                }
                break;
        }
    }

    public void handleHelpKey(int keyCode) {
        // introTexts must not be empty. With length 0, the % below divides by zero and throws
        // ArithmeticException.
        int itemCount = GameScene.introTexts.length;

        // Only left and right (-4, -3, KEY_NUM6, KEY_NUM4) turn pages here, so the up and down
        // keys used by the other states do nothing on help pages. Each turn redraws helpImage for
        // the new page.
        switch (keyCode) {
            case -4:
            case Canvas.KEY_NUM6: // 下一项
                helpPage = (helpPage + 1 + itemCount) % itemCount;
                drawHelpPage();
                break;
            case -3:
            case Canvas.KEY_NUM4: // 上一项
                helpPage = (helpPage - 1 + itemCount) % itemCount;
                drawHelpPage();
                break;
            case -7: // 返回
                // This drops the offscreen page. drawHelpPage builds a new one on the next entry.
                helpImage = null;
                state = stateMenu;
                break;
        }
    }

    /**
     * Only -6 and -7 act here. Clearing running asks the game loop to stop, and every other key,
     * including the confirm keys of the other states, is ignored.
     */
    public void handleExitKey(int keyCode) {
        switch (keyCode) {
            case -6: // 确认退出
                GameCanvas.instance.running = false;
                break;
            case -7: // 返回
                infoPage = 1;
                state = stateMenu;
                break;
        }
    }

    /**
     * Pages wrap within 1..maxPage. With five pages, next from 5 gives 6, which becomes 1, and
     * previous from 1 gives 0, which becomes 5.
     */
    public void handleInfoKey(int keyCode) {
        int maxPage = infoLines.length;

        switch (keyCode) {
            case -4:
            case -2:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8: // 下一页
                infoPage++;
                if (infoPage > maxPage) {
                    infoPage = 1;
                }
                break;
            case -3:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4: // 上一页
                infoPage--;
                if (infoPage < 1) {
                    infoPage = maxPage;
                }
                break;
            case -7: // 返回
                infoPage = 1;
                state = stateMenu;
                break;
        }
    }

    /**
     * Releases, ticks and hiding need no action on this screen. All per-frame work happens in
     * render.
     */
    public void onKeyReleased(int keyCode) {
    }

    public void onTick(int param) {
    }

    public void onHide() {
    }

    /**
     * Fills a white rectangle 2 px larger on every side, then the black inner area, which leaves a
     * 2 px white border outside the given corners. With x1 = 10 and x2 = 30, white covers 8..32
     * and black covers 10..30.
     */
    void drawBorderBox(int x1, int y1, int x2, int y2) {
        GameCanvas.graphics.setColor(0xffffff);
        GameCanvas.graphics.fillRect(x1 - 2, y1 - 2, x2 - x1 + 4, y2 - y1 + 4);
        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Unlike drawBorderBox, the border lies inside the given w by h: white fills the whole
     * rectangle and black fills the inner w - 4 by h - 4.
     */
    void drawFrame(int x, int y, int w, int h) {
        GameCanvas.graphics.setColor(0xffffff);
        GameCanvas.graphics.fillRect(x, y, w, h);
        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.fillRect(x + 2, y + 2, w - 4, h - 4);
    }

    /**
     * The title moves 16 px per frame until introX reaches screenWidth - 40. On a 240 px screen it
     * stops at 208, the first step not below 200. The prompt is skipped on every third frame,
     * which makes it blink.
     */
    private void drawIntro() {
        drawBackground();
        GameCanvas.graphics.drawImage(menuImages[1], introX, 50, drawFlags);
        if (GameCanvas.frameCount % 3 != 0) {
            GameCanvas.graphics.drawImage(menuImages[3], GameCanvas.halfWidth,
                    GameCanvas.screenHeight - menuImages[3].getHeight() - 30,
                    GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);
        }
        if (introX < GameCanvas.screenWidth - 40) {
            introX += 16;
        }
    }

    /**
     * Draws a 16 by 16 plus sign of 1 px white lines crossing at (x + 8, y + 8).
     */
    public void drawCrosshair(int x, int y) {
        int width = 16;
        int height = 16;
        GameCanvas.graphics.setColor(0xffffff);
        GameCanvas.graphics.fillRect(x, y + height / 2, width, 1);
        GameCanvas.graphics.fillRect(x + width / 2, y, 1, height);
    }

    public void drawBackground() {
        GameUtil.drawImage(menuImages[0], 0, 0, 0);
    }

    /**
     * Rows start at halfHeight and are 25 px apart, so a halfHeight of 160 puts the six rows at
     * 160..285. Nothing is drawn unless state is stateMenu, so the delete-confirm and loading
     * branches that call this draw no rows.
     */
    public void drawMenuItems() {
        int startX = GameCanvas.halfWidth;
        int startY = GameCanvas.halfHeight;
        int spacing = 25;

        for (int index = 0; index < 6; index++) {
            if (state == stateMenu) {
                // 选中指针
                if (menuCursor == index) {
                    // The selected row switches between images 5 and 6 on alternate frames.
                    GameUtil.drawImage(menuImages[5 + GameCanvas.frameCount % 2],
                            startX, startY + index * spacing, 3);
                } else {
                    GameUtil.drawImage(menuImages[4], startX, startY + index * spacing, 3);
                }

                // 文字
                GameUtil.drawImage(menuImages[7 + index], startX, startY + index * spacing, 3);
            }
        }
    }

    /**
     * Moves the origin to (x, y) so the five nested rectangles use local coordinates. The closing
     * translate must stay paired with this one, or every later draw is offset.
     */
    public void drawBevelBox(int x, int y, int w, int h) {
        GameCanvas.graphics.translate(x, y);

        GameCanvas.graphics.setColor(0x000000);
        GameCanvas.graphics.drawRect(0, 0, w, h);
        GameCanvas.graphics.setColor(0xecc358);
        GameCanvas.graphics.drawRect(1, 1, w - 2, h - 3);
        GameCanvas.graphics.setColor(0xad3119);
        GameCanvas.graphics.drawRect(2, 2, w - 4, h - 5);
        GameCanvas.graphics.setColor(0xecc358);
        GameCanvas.graphics.drawRect(3, 2, w - 6, h - 5);
        GameCanvas.graphics.setColor(0x000000);
        GameCanvas.graphics.drawRect(4, 2, w - 8, h - 5);

        GameCanvas.graphics.translate(-x, -y);
    }

    /**
     * Each branch draws its own screen, and drawSnow runs last, so the snow always lies on top.
     */
    public void render() {
        switch (state) {
            case stateTitle:
                drawIntro();
                if (GameCanvas.instance.sliding) {
                    // When slideIn(2, 4) returns true the title gives way to the menu, and the
                    // curtain is still drawn over this frame.
                    if (GameCanvas.instance.slideIn(2, 4)) {
                        state = stateMenu;
                    }
                    GameCanvas.instance.drawCurtain(GameCanvas.graphics);
                }
                break;
            case stateMenu:
                drawBackground();
                drawMenuItems();

                if (GameCanvas.instance.sliding) {
                    if (GameCanvas.instance.slideIn(2, 4)) {
                        GameCanvas.instance.sound.stopAll();
                        GameCanvas.instance.setScene(GameCanvas.instance.stage);
                    }
                    GameCanvas.instance.drawCurtain(GameCanvas.graphics);
                } else if (!GameCanvas.instance.slideOut(4, 0)) {
                    GameCanvas.instance.drawCurtain(
                            GameCanvas.instance.graphics);
                }
                break;
            case stateSound:
                drawBackground();

                // Row soundMode is shown, so mode 0 marks "开" and mode 1 marks "关". Column 0 is
                // the title and columns 1 and 2 are the options.
                String soundRows[][] = {
                    {"<声音设置>", "> 开 <", "关"},
                    {"<声音设置>", "开", "> 关 <"}
                };

                int centerX = GameCanvas.halfWidth;
                // Centers the rows: with fontHeight 16 and halfHeight 160, startY = 160 - 16 * 2 /
                // 2 = 144. itemHeight is then 21 and boxHeight is 21 * 3 + 20 = 83.
                int startY = GameCanvas.halfHeight - (GameCanvas.fontHeight * soundRows.length / 2);
                int itemHeight = GameCanvas.fontHeight + 5;
                int boxLeft = 20;
                int boxTop = startY - 10;
                int boxRight = GameCanvas.screenWidth - 20;
                int boxHeight = itemHeight * soundRows[0].length + 20;

                GameUtil.tileImage(backgroundImages[0], boxLeft - 5, boxTop - 5,
                        boxRight - boxLeft + 10, boxHeight);

                // drawPanel centers a post on its x, so boxLeft - 9 and boxRight + 9 place the two
                // posts just outside the tiled area.
                drawPanel(boxLeft - 9, boxTop - 5, 9, boxHeight);
                drawPanel(boxRight + 9, boxTop - 5, 9, boxHeight);

                // 标题（带阴影）
                UiDraw.drawColorText(0x555555, 0x666666,
                        soundRows[0][0],
                        centerX + 1,
                        startY + itemHeight * 0 + 1,
                        GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);
                UiDraw.drawColorText(0x555555, 0x0000FF,
                        soundRows[0][0],
                        centerX,
                        startY + itemHeight * 0,
                        GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);

                // 选项高亮闪烁
                int effectFrame = GameCanvas.frameCount % 10;
                for (int i = 1; i < soundRows[0].length; i++) {
                    int textColor = 0x555555;
                    int shadowColor = 0x555555;

                    // The offset of 1 skips the title column: soundMode 0 highlights column 1 and
                    // soundMode 1 highlights column 2.
                    if (GameCanvas.instance.soundMode + 1 == i) {
                        textColor = 0x555555;
                        shadowColor = 0x00AA00 + effectFrame * 0x00001010;
                    } else {
                        textColor = 0x555555;
                        shadowColor = 0xC60000;
                    }

                    // The 1 px offset copy is drawn first so the real text sits over it as a
                    // shadow.
                    UiDraw.drawColorText(0x000000, 0x666666,
                            soundRows[GameCanvas.instance.soundMode][i],
                            centerX + 1,
                            startY + itemHeight * i + 1,
                            GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);
                    UiDraw.drawColorText(textColor, shadowColor,
                            soundRows[GameCanvas.instance.soundMode][i],
                            centerX,
                            startY + itemHeight * i,
                            GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);
                }

                GameCanvas.drawAligned("返回", 0xFFFFFF + effectFrame * 68, 1);
                break;
            case stateDeleteConfirm:
                drawBackground();
                drawMenuItems();

                String ask[] = {"删除存档并开始", "是", "否"};

                // The box fits the title width plus 10 and three rows of fontHeight + 5, centered
                // on screen. A 98 px title and fontHeight 16 give a 108 by 63 box. The results are
                // kept in the boxX, boxY, boxWidth and boxHeight fields.
                boxWidth = GameCanvas.font.stringWidth(ask[0]) + 10;
                this.boxHeight = (GameCanvas.fontHeight + 5) * ask.length;
                boxX = GameCanvas.halfWidth - (boxWidth / 2);
                boxY = (GameCanvas.screenHeight - this.boxHeight) / 2;

                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(boxX, boxY, boxWidth, this.boxHeight);
                UiDraw.drawBorder(0x498f8e, 0x071715, boxX, boxY, boxWidth, this.boxHeight);
                int pulseFrame = GameCanvas.frameCount % 20;

                UiDraw.drawColorText(0x555555, 0xFFFF00,
                        ask[0],
                        GameCanvas.halfWidth,
                        boxY + 5 + (GameCanvas.fontHeight + 3) * 0,
                        GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);

                for (int i = 1; i < ask.length; i++) {
                    int textColor = 0x555555;
                    int shadowColor = 0x555555;

                    // confirmCursor + 1 matches row i, because row 0 is the question.
                    if (confirmCursor + 1 == i) {
                        textColor = 0x555555;
                        shadowColor = 0x00AA00 + pulseFrame * 0x00001010;
                    } else {
                        textColor = 0xC6C6C6;
                        shadowColor = 0xC6C6C6;
                    }

                    UiDraw.drawColorText(textColor, shadowColor,
                            ask[i],
                            GameCanvas.halfWidth,
                            boxY + 5 + (GameCanvas.fontHeight + 3) * i,
                            GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);
                }

                // The saves are wiped only here, after the slide completes, followed by the switch
                // to the stage scene.
                if (GameCanvas.instance.sliding) {
                    if (GameCanvas.instance.slideIn(2, 4)) {
                        GameCanvas.instance.deleteAllStores();
                        GameCanvas.instance.dataSaved = 0;
                        GameCanvas.instance.sound.stopAll();
                        GameCanvas.instance.setScene(GameCanvas.instance.stage);
                    }
                    GameCanvas.instance.drawCurtain(GameCanvas.graphics);
                }
                break;
            case stateInfo:
                drawBackground();

                // boxRight and boxHeight are the locals declared in the stateSound case. The
                // switch body is one scope, so they are visible here and are assigned again before
                // use. This boxHeight hides the field of the same name.
                boxRight = GameCanvas.screenWidth - 20;
                boxHeight = GameCanvas.fontHeight * infoLines[infoPage - 1].length + 10;
                // infoLeft mirrors the 20 px right margin. Subtraction binds tighter than >>, so
                // infoTop is (screenHeight - boxHeight) / 2: with fontHeight 16, boxHeight = 16 *
                // 6 + 10 = 106 and infoTop = (320 - 106) >> 1 = 107.
                int infoLeft = GameCanvas.screenWidth - boxRight;
                int infoTop = GameCanvas.screenHeight - boxHeight >> 1;

                GameUtil.tileImage(backgroundImages[0], infoLeft - 5, infoTop - 5,
                        boxRight - infoLeft + 10, boxHeight);
                drawPanel(infoLeft - 9, infoTop - 5, 9, boxHeight);
                drawPanel(boxRight + 9, infoTop - 5, 9, boxHeight);

                GameCanvas.graphics.setColor(0x071715);
                GameCanvas.graphics.setColor(0x000000);

                for (int i = 0; i < infoLines[infoPage - 1].length; i++) {
                    GameCanvas.graphics.drawString(
                            infoLines[infoPage - 1][i],
                            GameCanvas.halfWidth,
                            infoTop + i * GameCanvas.fontHeight,
                            GameCanvas.graphics.TOP | GameCanvas.graphics.HCENTER);
                }

                GameCanvas.graphics.setColor(0xffffff);

                // Two layouts of the page counter alternate with the frame count, which makes the
                // arrows twitch.
                int frameIndex = GameCanvas.frameCount % 3;

                if (frameIndex == 0) {
                    GameCanvas.drawAligned("<<  " + infoPage + "/" + infoLines.length + "  >>",
                            0x00FFFF, 2);
                } else {
                    GameCanvas.drawAligned(" << " + infoPage + "/" + infoLines.length + " >> ",
                            0x00FFFF, 2);
                }

                GameCanvas.drawAligned("返回", 0xFFFFFF + (GameCanvas.frameCount % 4 * 68),
                        1);
                break;
            case stateLoading:
                // In this state with no save, the menu background and toast are drawn until
                // UiDraw.toastFrames falls to 0, and then the menu returns.
                if (GameCanvas.instance.dataSaved == 0) {
                    drawBackground();
                    drawMenuItems();

                    UiDraw.drawToast();
                    if (UiDraw.toastFrames <= 0) {
                        state = stateMenu;
                    }
                } else {
                    if (GameCanvas.instance.sliding) {
                        if (GameCanvas.instance.slideIn(2, 4)) {
                            GameCanvas.instance.sound.stopAll();
                            GameCanvas.instance.setScene(GameCanvas.instance.stage);
                        }

                        GameCanvas.instance.drawCurtain(GameCanvas.graphics);
                    }
                }
                break;
            // helpImage must be non-null here. handleMainKey calls drawHelpPage before this state
            // is ever drawn.
            case stateHelp:
                drawBackground();
                GameCanvas.graphics.drawImage(helpImage, 0, 0, 0);

                // frameIndex is the local declared in the stateInfo case, reused through the
                // shared switch scope.
                frameIndex = GameCanvas.frameCount % 3;

                if (frameIndex == 0) {
                    GameCanvas.drawAligned("<<  " + (helpPage + 1) + "/"
                            + GameScene.introTexts.length + "  >>",
                            0x00ffff, 2);
                } else {
                    GameCanvas.drawAligned(" << " + (helpPage + 1) + "/"
                            + GameScene.introTexts.length + " >> ",
                            0x00ffff, 2);
                }

                GameCanvas.drawAligned("返回", 0xFFFFFF - (frameIndex * 4456516),
                        1);
                break;
            // Draws a plain black screen with the question and two labels, "确认" on the left and
            // "返回" on the right, matching -6 and -7 in handleExitKey.
            case stateExit:
                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth,
                        GameCanvas.screenHeight);
                GameCanvas.graphics.setColor(0xFFFFFF);
                GameCanvas.graphics.drawString("是否退出游戏?",
                        (GameCanvas.screenWidth - 90) / 2,
                        GameCanvas.screenHeight / 2 - 10,
                        0);
                GameCanvas.graphics.drawString("确认",
                        5,
                        (GameCanvas.screenHeight - 25),
                        0);
                GameCanvas.graphics.drawString("返回",
                        (GameCanvas.screenWidth - 30),
                        (GameCanvas.screenHeight - 25),
                        0);
                break;
            default:
                break;
        }

        GameCanvas.instance.drawSnow();
    }

    /**
     * Drops every loaded image and the snow images, then asks for garbage collection so the next
     * scene has room. It also clears soundDirty, the flag loadResources set.
     */
    public void releaseResources() {
        for (int i = 0; i < menuImages.length; i++) {
            if (menuImages[i] != null) {
                menuImages[i] = null;
            }
        }

        cachedImage = null;
        backgroundImages[0] = null;
        GameCanvas.instance.clearSnowImages();

        System.gc(); // 垃圾回收
        GameCanvas.instance.soundDirty = false;
    }

    /**
     * Draws a vertical post of at least 9 px centered on cx. The narrower fills reach farther
     * above and below, which gives the ends a stepped shape. With width 9 (halfWidth 4), the body
     * spans cx - 4..cx + 4, and the 3 px-wide dark fill starting at cx - 1 extends 3 px past both
     * ends.
     */
    private void drawPanel(int cx, int yTop, int panelWidth, int panelHeight) {
        if (panelWidth < 9) {
            panelWidth = 9;
        }
        int halfWidth = panelWidth >> 1;

        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.fillRect(cx - halfWidth + 3, yTop - 3, panelWidth - 6,
                panelHeight + 6);
        GameCanvas.graphics.setColor(0x993366);
        GameCanvas.graphics.fillRect(cx - halfWidth + 4, yTop - 2, panelWidth - 8,
                panelHeight + 4);
        GameCanvas.graphics.setColor(0xffffff);
        GameCanvas.graphics.fillRect(cx - halfWidth, yTop, panelWidth, panelHeight);
        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.fillRect(cx - halfWidth + 1, yTop - 1, panelWidth - 2,
                panelHeight + 2);
        GameCanvas.graphics.setColor(0x7877a0);
        GameCanvas.graphics.fillRect(cx - halfWidth + 2, yTop, panelWidth - 4, panelHeight);
        GameCanvas.graphics.setColor(0xa0b9d1);
        GameCanvas.graphics.fillRect(cx - halfWidth + 3, yTop, panelWidth - 6, panelHeight);
    }

    /**
     * Same geometry as drawPanel, but it draws on the given Graphics. drawHelpPage uses it to
     * paint into helpImage.
     */
    private void drawPanelOn(Graphics graphics, int cx, int yTop, int panelWidth, int panelHeight) {
        if (panelWidth < 9) {
            panelWidth = 9;
        }
        int halfWidth = panelWidth >> 1;

        graphics.setColor(0);
        graphics.fillRect(cx - halfWidth + 3, yTop - 3, panelWidth - 6,
                panelHeight + 6);
        graphics.setColor(0x993366);
        graphics.fillRect(cx - halfWidth + 4, yTop - 2, panelWidth - 8,
                panelHeight + 4);
        graphics.setColor(0xffffff);
        graphics.fillRect(cx - halfWidth, yTop, panelWidth, panelHeight);
        graphics.setColor(0);
        graphics.fillRect(cx - halfWidth + 1, yTop - 1, panelWidth - 2,
                panelHeight + 2);
        graphics.setColor(0x7877a0);
        graphics.fillRect(cx - halfWidth + 2, yTop, panelWidth - 4, panelHeight);
        graphics.setColor(0xa0b9d1);
        graphics.fillRect(cx - halfWidth + 3, yTop, panelWidth - 6, panelHeight);
    }

    /**
     * Treats "$" as a paragraph break and wraps each paragraph to rightBound - leftBound, moving
     * startY down by fontHeight for every line drawn. Any exception is printed and drawing stops,
     * leaving the lines already drawn.
     */
    public void drawWrappedText(Graphics graphics, int color,
            String text,
            int leftBound, int startY, int rightBound, int anchor) {
        try {
            String segment;

            graphics.setColor(color);
            int maxWidth = rightBound - leftBound;
            int loopCount = 0;

            while (true) {
                // "$" 作为分段符
                int delimiterPos = text.indexOf("$", 0);

                if (delimiterPos == -1) {
                    segment = text;
                } else {
                    segment = text.substring(0, delimiterPos);
                    text = text.substring(delimiterPos + 1, text.length());
                }

                while (true) {
                    int drawX = leftBound;
                    if (GameCanvas.font.stringWidth(segment) <= maxWidth) {
                        graphics.drawString(segment, drawX, startY, anchor);
                        startY += GameCanvas.fontHeight;

                        // Drawing ends after the last paragraph (no "$"). A "$" at index 0 also
                        // ends it, so text beginning with "$" draws one empty line and stops.
                        if (delimiterPos <= 0) {
                            return;
                        }
                        break;
                    }

                    int textLength = segment.length();
                    // Finds the shortest prefix whose width reaches maxWidth and draws everything
                    // before its last character. If 13 characters first reach the limit, 12 are
                    // drawn and the next line starts at character 12.
                    for (int charIndex = 1; charIndex <= textLength; charIndex++) {
                        if (GameCanvas.font.substringWidth(segment, 0, charIndex) >= maxWidth) {
                            graphics.drawString(segment.substring(0, charIndex - 1),
                                    drawX, startY, anchor);
                            startY += GameCanvas.fontHeight;
                            segment = segment.substring(charIndex - 1, textLength);
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Renders the selected help page once into a full-screen image, which render only blits. It
     * is called again on each page turn.
     */
    private void drawHelpPage() {
        // Drops the previous page before allocating a new full-screen image.
        helpImage = null;
        helpImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Must run before drawTiledImage, which draws through screenGraphics rather than
        // GameCanvas.graphics.
        this.screenGraphics = helpImage.getGraphics();
        screenGraphics.setFont(GameCanvas.font);
        screenGraphics.drawImage(menuImages[0], 0, 0, 0);
        int boxLeft = 20;
        int boxRight = GameCanvas.screenWidth - 20;
        // Counts lines with the same bounds that drawWrappedText uses, so the box fits the text.
        // With 5 lines and fontHeight 16, textHeight is 90 and boxTop is (320 - 90) >> 1 = 115.
        int textHeight = GameCanvas.fontHeight * GameCanvas.countLines(GameScene.introTexts[helpPage], boxLeft, boxRight) + 10;
        int boxTop = (GameCanvas.screenHeight - textHeight) >> 1;

        drawTiledImage(backgroundImages[0], boxLeft - 5, boxTop - 5,
                boxRight - boxLeft + 10, textHeight);
        drawPanelOn(screenGraphics, boxLeft - 9, boxTop - 5, 9, textHeight);
        drawPanelOn(screenGraphics, boxRight + 9, boxTop - 5, 9, textHeight);
        drawWrappedText(screenGraphics, 0x071715, GameScene.introTexts[helpPage], boxLeft, boxTop,
                boxRight, 0);
    }

    /**
     * A new mutable image starts filled with opaque white, so each pixel reads as 0xFFFFFFFF. The
     * AND therefore leaves exactly (alpha << 24) | tint. Alpha 0x80 with tint 0 gives
     * half-transparent black, and alpha values above 255 lose their high bits in the shift.
     */
    private static final Image makeTranslucentImage(int width, int height, int alpha, int tint) {
        Image translucentImage = null;
        translucentImage = Image.createImage(width, height);
        int[] pixels = new int[width * height];
        translucentImage.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex++) {
            pixels[pixelIndex] &= (alpha << 24) | tint;
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Returns without drawing for a null tile or a zero-sized region.
     */
    public void drawTiledImage(Image tileImage, int offsetX, int offsetY, int regionWidth, int regionHeight) {
        if (tileImage == null) {
            return;
        }

        if (regionWidth == 0 || regionHeight == 0) {
            return;
        }

        int tileWidth = tileImage.getWidth(),
                tileHeight = tileImage.getHeight();
        // Tile counts round up with a minimum of 1. A 210 px width with 64 px tiles gives 210 / 64
        // = 3 plus 1 for the remainder, so 4 columns.
        int rows = ((regionHeight <= tileHeight) ? 1 : regionHeight / tileHeight
                + (regionHeight % tileHeight == 0 ? 0 : 1));
        int columns = ((regionWidth <= tileWidth) ? 1 : regionWidth / tileWidth
                + (regionWidth % tileWidth == 0 ? 0 : 1));
        // The clip cuts off the part of the last row and column that spills past the region. The
        // clip is then reset to the full screen so later drawing on helpImage is not cut.
        this.screenGraphics.setClip(offsetX, offsetY, regionWidth, regionHeight);

        for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
            for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
                this.screenGraphics.drawImage(tileImage, offsetX + columnIndex
                        * tileWidth, offsetY + rowIndex * tileHeight, 0);
            }
        }
        this.screenGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
