/*
 * Runs an herb-shop screen: loadResources loads two panel icons and an item strip image, fills a
 * 2x4 stock grid with generated items of type 9, and loads the details of the first cell for the
 * info popup. render draws the panel with its 4x4 grid of cells, then the optional info popup,
 * then either the quantity dialog or the toast, in that order so later layers cover earlier ones.
 * onKey drops held keys, toggles the popup with *, and sends each key to handleConfirmKey while
 * purchasing is true, otherwise to navigate. The two handlers share selection,
 * selectedRow/selectedCol, purchasing, quantity and maxQuantity. The leave key hands control back
 * by setting the scene type and calling releaseResources.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopMenu implements Screen {
    /**
     * Only state 0 is handled by render and onKey, and loadResources resets it to 0.
     */
    private int state = 0; // 当前状态
    /**
     * Written to GameScene.instance.sceneType when the player leaves the shop.
     */
    private final byte exitSceneType = 0;
    /**
     * Linear index into the grid, read row-major with cols columns, so row = selection / cols and
     * column = selection % cols. With pageCount 1 it stays in 0..15.
     */
    private byte selection = 0;
    private int pageCount = 1; // 最大页数
    private boolean infoVisible = false; // 信息弹窗是否可见
    /**
     * While true, keys go to handleConfirmKey, and render draws the quantity dialog instead of the
     * toast.
     */
    public boolean purchasing = false; // 购买确认分层是否存在
    private boolean canBuy = false; // 当前物品价格是否可负担
    /**
     * Cycles through 1..maxQuantity in handleConfirmKey, wrapping at both ends.
     */
    public int quantity = 1; // 当前购买物品的数量
    public int maxQuantity = 1; // 最大可购买物品数量
    /**
     * Stock holds 2 rows of 4 items, but the grid shows 4 rows, so grid rows 2 and 3 are empty
     * frames with no item behind them.
     */
    private GameState[][] slots = new GameState[2][4];
    /**
     * Derived from selection on every move. It can point at grid rows 2 or 3, beyond slots, so
     * every slots access checks the bounds first.
     */
    int selectedRow = 0, selectedCol = 0; // 当前选中的行号和列号
    /**
     * When true, canAfford compares gold with price times bulkFactor. The leave key resets it to
     * false.
     */
    public boolean bulkMode = false;

    int centerX = GameCanvas.halfWidth;
    int centerY = GameCanvas.halfHeight;
    int width = 176;
    int height = 176 + 32;
    /**
     * Centres the 176x208 panel on the screen. For example, with halfWidth 120 this gives originX
     * = 120 - 88 = 32.
     */
    int originX = centerX - (width >> 1);
    int originY = centerY - (height >> 1);

    int rows = 4; // 4行显示物品
    int cols = 4; // 4列显示物品
    int slotsPerRow = 6;
    int slotPadding = 6;
    /**
     * Cycles 0..2 once per buy-dialog frame to make the quantity arrows pulse.
     */
    private int animTick = 0;

    private int imageCount = 2;
    /**
     * icons[0] is the empty-cell frame and icons[1] is the gold coin, as set by loadPanelImages.
     */
    private Image[] icons = new Image[imageCount];
    /**
     * One strip image with a 32-pixel column per subType.
     */
    private Image itemIcon = null;

    final int maxItems = 30;

    GameState[] items = new GameState[maxItems];

    public int bulkFactor = 2;

    @Override
    public void onHide() {
    }

    /**
     * Each item is built with amount 1 and grade 0, with buffs rolled separately per cell by
     * rollBuffs.
     */
    void initSlots() {
        int row = 0, col = 0;
        int amount = 1, grade = 0;
        int[] materialIds = new int[GameScene.instance.bag.buffCount];
        for (int i = 0; i < GameScene.instance.bag.buffCount; i++) {
            materialIds[i] = -1;
        }
        int type = 9;

        for (int i = 0; i < slots.length; i++) {
            for (int j = 0; j < 4; j++) {
                // Row 0 gets subTypes 0..3 and row 1 gets 5..8, so subType 4 is skipped. For
                // example, i = 1 and j = 2 gives 7.
                int subType = j + i * 5;
                int[] buffs = GameScene.instance.bag.rollBuffs(grade);
                slots[i][j] = null;
                slots[i][j] = GameScene.instance.bag.createItem(type, subType, amount, grade, buffs);
            }
        }
    }

    /**
     * Drops every stock reference. releaseResources calls this, and loadResources refills the grid
     * through initSlots.
     */
    void clearSlots() {
        for (int i = 0; i < slots.length; i++) {
            for (int j = 0; j < 4; j++) {
                if (slots[i][j] != null) {
                    slots[i][j] = null;
                }
            }
        }
    }

    @Override
    public void render() {
        // Draw order matters: the popup and dialog are drawn after the panel so they appear on top
        // of it.
        switch (state) {

            case 0:
                drawShopPanel();
                drawInfoPopup();
                if (purchasing) {
                    drawBuyDialog(quantity);
                } else {
                    UiDraw.drawToast();
                }
                break;
        }
    }

    // 绘制主界面
    private void drawShopPanel() {
        // 绘制标题和金币
        int x, y, paddingW, paddingH;
        String title;

        // Every panel coordinate below is relative to the panel origin. The translate must be
        // undone at the end, or the popup and dialog, which use absolute screen centres, would be
        // shifted.
        GameCanvas.graphics.translate(originX, originY);
        // 背景色
        GameUtil.setColor(0x2D353E);
        GameUtil.fillRect(0, 0, width, height);
        // 边框
        UiDraw.drawBorder(0xD2D2D2, 0, 0, 0, width, height);

        paddingW = 3;
        paddingH = 3;

        x = 0 + paddingW;
        y = 0 + paddingH;
        title = "药材铺";
        // These locals shadow the panel's width and height fields from here on, so the panel size
        // is read through this.width and this.height.
        int width = GameCanvas.font.stringWidth(title) + (paddingW << 1);
        int height = GameCanvas.fontHeight + (paddingH << 1);
        int textX = x + paddingW;
        int textY = y + paddingH;
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(x, y, width, height);
        UiDraw.drawBorder(0xACCFAE, 0x012803, x, y, width, height);
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(title, textX, textY, Graphics.TOP | Graphics.LEFT);

        // 金钱图标
        GameUtil.drawImage(icons[1], x + width, y, 0);
        // 金币
        GameUtil.setColor(0xFAE775);
        // The gold text starts right after the coin icon, on the title row.
        GameCanvas.graphics.drawString(":" + GameScene.instance.player.gold + "金币", x + width + icons[1].getWidth(), y, Graphics.TOP | Graphics.LEFT);

        // 货架面板
        int slotW = 32;
        int slotH = 32;
        x = 0 + paddingW;
        y = textY + GameCanvas.fontHeight;
        width = this.width - (paddingW << 1);
        // Shelf height is the panel height less the 3-pixel margins and two font rows. For
        // example, fontHeight 16 gives 208 - 6 - 6 - 32 = 164.
        height = this.height - (paddingW << 1) - (paddingH << 1) - (GameCanvas.fontHeight << 1);

        // 购买按钮
        title = "购买";
        x = 0 + paddingW;
        // Puts the buttons on the row that starts 3 pixels above the shelf's bottom edge.
        y = textY + GameCanvas.fontHeight + height - paddingH;
        width = GameCanvas.font.stringWidth(title) + (paddingW << 1);
        height = GameCanvas.fontHeight + (paddingH << 1);
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(x, y, width, height);
        UiDraw.drawBorder(0xACCFAE, 0x012803, x, y, width, height);
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(title, x + paddingW, y + paddingH, Graphics.TOP | Graphics.LEFT);

        // 取消按钮,与购买按钮同一行
        title = "取消";
        width = GameCanvas.font.stringWidth(title) + (paddingW << 1);
        height = GameCanvas.fontHeight + (paddingH << 1);
        // Right-aligns the cancel button against the panel's right margin.
        x = this.width - paddingW - width;
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(x, y, width, height);
        UiDraw.drawBorder(0xACCFAE, 0x012803, x, y, width, height);
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(title, x + paddingW, y + paddingH, Graphics.TOP | Graphics.LEFT);

        title = "*键:物品信息";
        x = this.width / 2;
        // The hint sits at the shelf's bottom edge, centred on the panel, because HCENTER anchors
        // it at this.width / 2.
        y = textY + GameCanvas.fontHeight + this.height - (paddingW << 1) - (paddingH << 1) - (GameCanvas.fontHeight << 1);
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(title, x, y, Graphics.TOP | Graphics.HCENTER);

        // 货架
        x = 0 + paddingW;
        y = textY + GameCanvas.fontHeight;
        width = this.width - (paddingW << 1);
        // Same shelf rectangle as computed above, recomputed because width and height were reused
        // for the buttons.
        height = this.height - (paddingW << 1) - (paddingH << 1) - (GameCanvas.fontHeight << 1);
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(x, y, width, height);
        UiDraw.drawBorder(0xACCFAE, 0x012803, x, y, width, height);

        // Splits the leftover width evenly into cols + 1 gaps, keeping 10 pixels for the scroll
        // bar. For example, shelf width 170 gives (170 - 128 - 10) / 5 = 6.
        paddingW = (width - (slotW * cols) - 10) / (cols + 1);
        // With shelf height 164, this gives (164 - 128) / 5 = 7 pixels between rows.
        paddingH = (height - (slotH * rows)) / (rows + 1);

        int slotStartX = x + paddingW;
        int slotStartY = y + paddingH;
        int paddedSlotW = slotW + paddingW;
        int paddedSlotH = slotH + paddingH;

        // 绘制槽位
        int page = selection / (cols * rows);
        for (int m = 0; m < rows; m++) {
            for (int n = 0; n < cols; n++) {
                // Only grid rows whose absolute row is below 2 have stock behind them. Other rows
                // get the plain frame.
                if (m + page * rows < 2) {
                    if (slots[m][n] == null) {
                        GameUtil.drawImage(icons[0],
                                slotStartX + (n * paddedSlotW), slotStartY + m * paddedSlotH,
                                0);
                    } else {
                        // subType picks a 32-pixel-wide column of the item strip image as the
                        // source x offset.
                        GameUtil.drawImageClipped(itemIcon,
                                slotStartX + (n * paddedSlotW), slotStartY + m * paddedSlotH,
                                slotW, slotH,
                                slots[m][n].subType * slotW, 0,
                                0);
                    }
                } else {
                    GameUtil.drawImage(icons[0],
                            slotStartX + (n * paddedSlotW), slotStartY + m * paddedSlotH,
                            0);
                }
            }
        }
        // Draws one animated box per stock cell, 4 per row. Cell j uses particle frames 2j and
        // 2j+1 and is tinted by its item's colour.
        for (int j = 0; j < 8; j++) {
            int frames = 2;
            GameScene.instance.drawBoxes(GameCanvas.graphics,
                    slotStartX + ((j % 4) * paddedSlotW) + 1,
                    slotStartY + ((j / 4) * paddedSlotH) + 1,
                    GameScene.instance.bag.itemBoxWidth - 6,
                    GameScene.instance.bag.itemBoxHeight - 6,
                    GameScene.instance.particles,
                    frames * j, frames * j + (frames - 1),
                    6, 6, 2, 2,
                    GameScene.instance.bag.getColor(slots[j / 4 + page * rows][j % 4]), 1);
        }
        // 高光框
        if (selection != -1) {
            UiDraw.drawBorder(0xFFF4,0xFFF4,
                    (slotStartX + (selection % cols) * paddedSlotW) - 4,
                    (slotStartY + ((selection / cols) % rows) * paddedSlotH) - 4,
                    slotW + 6,
                    slotH + 6);
        }
        // The scroll bar shows the current page out of pageCount.
        GameCanvas.drawProgressBar(GameCanvas.graphics, x + width - 10 - 3, y + 3, 10, height - 6, page, pageCount);
        // Restores the origin so the layers drawn after this use screen coordinates.
        GameCanvas.graphics.translate(-originX, -originY);
    }

    // 药品详情浮窗
    private void drawInfoPopup() {
        // Shows whatever bag.detailLines and bag.detailColors hold, as last prepared by
        // fillDetails.
        if (!infoVisible)
            return;
        String[] lines = GameScene.instance.bag.detailLines;
        // The box fits 8 CJK characters plus a 5-pixel margin on each side, and is centred on the
        // screen.
        int width = 8 * GameCanvas.cjkWidth + 10;
        int height = lines.length * GameCanvas.fontHeight + 10;
        int x = centerX - (width >> 1);
        int y = centerY - (height >> 1);
        GameUtil.tileImage(GameScene.instance.translucencyImages[0], x, y, width, height);
        UiDraw.drawBorder(0x498F8E, 0x071715, x, y, width, height);
        // The cursor is on an empty grid row, so the box keeps the size of the last details but
        // only prints the no-info text.
        if ((selectedRow >= slots.length) || (selectedCol >= slots[0].length)) {
            GameUtil.setColor(0xFFFFFF);
            GameCanvas.graphics.drawString("无信息", x + 5, y + 5, Graphics.LEFT | Graphics.TOP);
            return;
        }
        for (int line = 0; line < lines.length; line++) {
            GameUtil.setColor(GameScene.instance.bag.detailColors[line]);
            // The fourth detail line is wrapped between the left margin and the box's right
            // margin. The other lines are drawn as single strings.
            if (line == 3) {
                GameCanvas.drawMultilineText(GameScene.instance.bag.detailColors[line], GameScene.instance.bag.detailLines[line], x + 5, y + 5 + (line * GameCanvas.fontHeight), x + width - 5, 0);
            } else GameCanvas.graphics.drawString(GameScene.instance.bag.detailLines[line], x + 5, y + 5 + (line * GameCanvas.fontHeight), Graphics.LEFT | Graphics.TOP);
        }
    }

    // 购买确认
    private void drawBuyDialog(int quantity) {

        // The parameter shadows the quantity field. The two lines are the label and the current
        // count.
        String[] msg = {"购买数量", quantity + ""};
        int width = GameCanvas.font.stringWidth(msg[0]);
        int height = GameCanvas.fontHeight;
        int x = centerX;
        // Starting one font row above the centre makes the two lines straddle the screen centre.
        int y = centerY - height;

        width += 10;
        // The box is sized from the label's width, with a 5-pixel margin on each side and two text
        // rows.
        height = height * msg.length;
        height += 10;
        int popupX = centerX - (width >> 1);
        int popupY = centerY - (height >> 1);

        GameUtil.tileImage(
                GameScene.instance.translucencyImages[0],
                popupX, popupY, width, height);
        UiDraw.drawBorder(0x498F8E, 0x071715, popupX, popupY, width, height);

        GameUtil.setColor(0xFFFFFF);
        for (int j = 0; j < msg.length; j++) {
            GameCanvas.graphics.drawString(msg[j], x, y + GameCanvas.fontHeight * j, Graphics.TOP | Graphics.HCENTER);
        }

        animTick++;
        // Each frame the arrows sit 0, 1 or 2 extra pixels out from the number, which makes them
        // pulse.
        animTick = animTick % 3;
        int cursorXLeft = centerX - (GameCanvas.font.stringWidth(msg[1]) >> 1) - animTick - 5;
        int cursorXRight = centerX + (GameCanvas.font.stringWidth(msg[1]) >> 1) + animTick + 5;
        // Arrows are drawn on the second line, beside the count, 5 pixels plus the pulse away from
        // its edges.
        int cursorY = y + GameCanvas.fontHeight;
        GameUtil.setColor(0x00FFFF);
        GameCanvas.graphics.drawString("<", cursorXLeft, cursorY, Graphics.TOP | Graphics.RIGHT);
        GameCanvas.graphics.drawString(">", cursorXRight, cursorY, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void loadResources() {
        // Sets suspended on the canvas while the shop is open. releaseResources clears it.
        GameCanvas.instance.suspended = true;
        state = 0;
        selection = 0;
        infoVisible = false;
        canBuy = false;
        selectedRow = 0;
        selectedCol = 0;
        loadPanelImages();
        // The strip must be loaded before render, because drawShopPanel clips cells from it.
        loadItemImage();
        initSlots();
        // Details for cell 0 are loaded up front, matching selection 0, so the popup has content
        // before any move.
        GameScene.instance.bag.fillDetails(slots[0][0]);
    }

    // 主面板边框、显示金币等小图
    private void loadPanelImages() {
        // The order matters: drawShopPanel reads icons[0] for empty cells and icons[1] for the
        // coin.
        icons[0] = GameUtil.loadImage("popuMenu_1");
        icons[1] = GameUtil.loadImage("popuMenu_17");
    }

    // 卸载边框等小图
    private void releaseImages() {
        for (int m = 0; m < imageCount; m++) {
            if (this.icons[m] != null) {
                this.icons[m] = null;
            }
        }
        // Runs after the references are dropped, so the freed images can be reclaimed.
        GameUtil.collectGarbage();
    }

    // 物品图像
    private void loadItemImage() {
        // Loads only when missing. releaseItemImage nulls the field, so the next loadResources
        // reloads it.
        if (itemIcon == null)
            itemIcon = GameUtil.loadImage("ItemImg_9");
    }

    // 卸载物品图像
    private void releaseItemImage() {
        if (itemIcon != null)
            itemIcon = null;
        System.gc();
    }

    @Override
    public void onKey(int keyCode) {
        // Together with the flag set at the end, one press triggers at most one action while
        // keyHeld stays true.
        if (GameCanvas.keyHeld)
            return;
        switch (state) {
            case 0:
                // Runs in both modes, so the info popup can also be toggled while the quantity
                // dialog is open.
                handleToggleKey(keyCode);
                if (purchasing) {
                    handleConfirmKey(keyCode);
                    break;
                }else {
                    // If navigate opens the dialog, that same key is not passed on to
                    // handleConfirmKey, because the branch breaks straight after.
                    navigate(keyCode);
                    break;
                }

        }
        if (keyCode != 0 && !GameCanvas.keyHeld) {
            GameCanvas.keyHeld = true;
        }
    }

    // 详情键
    private void handleToggleKey(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_STAR: // *键显示/隐藏物品信息
                this.infoVisible = !infoVisible;
                break;
        }
    }

    // 货架选择、购买与退出按键; 负数为设备的方向键和软键键码
    public void navigate(int keyCode) {
        if (purchasing)
            return;
        switch (keyCode) {
            case -2:
            case Canvas.KEY_NUM8: {
                // The limit is 16 - 4 = 12. For example, selection 5 moves to 9, which is row 2:
                // the row is updated, but the details are not refreshed.
                if (selection < (rows * cols) * pageCount - cols) {
                    selection += cols;
                    selectedRow = selection / cols;
                    selectedCol = selection % cols;
                    // Cells in grid rows beyond the stock update selectedRow/selectedCol but show
                    // no detail.
                    if (selectedRow >= slots.length || selectedCol >= slots[0].length) {
                        break;
                    }
                    GameScene.instance.bag.fillDetails(slots[selectedRow][selectedCol]);
                }
                break;
            }
            case -1:
            case Canvas.KEY_NUM2: {
                // Moves up only from row 1 or lower, so selection stays at 0 or above.
                if (cols - 1 < selection) {
                    selection -= cols;
                    selectedRow = selection / cols;
                    selectedCol = selection % cols;
                    if (selectedRow >= slots.length || selectedCol >= slots[0].length) {
                        break;
                    }
                    GameScene.instance.bag.fillDetails(slots[selectedRow][selectedCol]);
                }
                break;
            }
            case -3:
            case Canvas.KEY_NUM4: {
                // Moving left from column 0 goes to the last cell of the previous row. For
                // example, selection 4 becomes 3.
                if (0 < selection) {
                    selection--;
                    selectedRow = selection / cols;
                    selectedCol = selection % cols;
                    if (selectedRow >= slots.length || selectedCol >= slots[0].length) {
                        break;
                    }
                    GameScene.instance.bag.fillDetails(slots[selectedRow][selectedCol]);
                }
                break;
            }
            case -4:
            case Canvas.KEY_NUM6: {
                // Stops at 15, the last cell of the grid.
                if (selection < (rows * cols) * pageCount - 1) {
                    selection++;
                    selectedRow = selection / cols;
                    selectedCol = selection % cols;
                    if (selectedRow >= slots.length || selectedCol >= slots[0].length) {
                        break;
                    }
                    GameScene.instance.bag.fillDetails(slots[selectedRow][selectedCol]);
                }
                break;
            }
            case -6:
            case -5:
            case Canvas.KEY_NUM5: {
                // 空槽位没有可购买的物品
                if (selectedRow >= slots.length || selectedCol >= slots[0].length) {
                    break;
                }
                // The affordability check runs before maxAffordable, so the division there only
                // runs once the player has enough gold for at least one unit.
                canBuy = canAfford();
                if (canBuy) {
                    quantity = 1;
                    purchasing = true;
                    // Computed as gold / price, capped at bag.maxStack. For example, gold 250
                    // and price 30 gives 8. A price of 0 would throw ArithmeticException.
                    maxQuantity = maxAffordable(slots[selectedRow][selectedCol]);
                } else {
                    // The toast is shown by UiDraw.drawToast during render, because purchasing
                    // stays false.
                    UiDraw.toastFrames = UiDraw.toastDuration;
                    UiDraw.toastText = "余额不足";
                    purchasing = false;
                }
                break;
            }
            case -7:
            case Canvas.KEY_POUND: {
                // Leaving resets bulkMode and releases images and slots. The scene is set to
                // exitSceneType (0).
                GameScene.instance.sceneType = exitSceneType;
                bulkMode = false;
                // Also sets suspended back to false on the canvas.
                releaseResources();
                break;
            }
        }
    }

    /**
     * Compares gold against the price of the selected cell. For example, gold 60, price 30 and
     * bulkFactor 2 passes in bulk mode, since 60 >= 60.
     */
    public boolean canAfford() {
        if (bulkMode) {
            if (GameScene.instance.player.gold >= GameScene.instance.bag.getPrice(slots[selectedRow][selectedCol]) * bulkFactor) {
                return true;
            }
        } else {
            if (GameScene.instance.player.gold >= GameScene.instance.bag.getPrice(slots[selectedRow][selectedCol])) {
                return true;
            }
        }

        return false;
    }

    private int maxAffordable(GameState orderItem) {
        int count = GameScene.instance.player.gold / GameScene.instance.bag.getPrice(orderItem);
        // Returns maxStack when count reaches or exceeds it, and count otherwise.
        return count >= GameScene.instance.bag.maxStack ? GameScene.instance.bag.maxStack : count;
    }

    // 购买确认
    public void handleConfirmKey(int keyCode) {
        // Pound cancels without buying. Up/right and down/left change the count, and confirm buys.
        switch (keyCode) {
            case -7:
            case Canvas.KEY_POUND:
                purchasing = false; // 取消购买
                break;
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM2:
            case -4:
            case -1: {
                quantity++;
                if (quantity > maxQuantity) {
                    // Wraps to 1. For example, with maxQuantity 3, an increment from 3 gives 1.
                    quantity = 1;
                }
                break;
            }
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM4:
            case -3:
            case -2: {
                quantity--;
                if (quantity < 1) {
                    // Wraps to the top. For example, with maxQuantity 3, a decrement from 1 gives
                    // 3.
                    quantity = maxQuantity;
                }
                break;
            }
            case Canvas.KEY_NUM5:
            case -5:
            case -6: {
                // Buys one copy per pass, and the bag-full check runs on every pass, so a purchase
                // can stop partway once it returns true.
                for (int j = 0; j < quantity; j++) {
                    if (!bulkMode) {
                        // When isBagFullFor returns true, nothing is bought and no gold is taken.
                        // bagFullTimer is set to 8 instead.
                        if (GameScene.instance.bag.isBagFullFor(slots[selectedRow][selectedCol])) {
                            GameScene.bagFullTimer = 8;
                        } else {
                            // Copies the shelf item's type, subType, amount, grade and buffs into
                            // a new item, so the shelf item itself never enters the bag.
                            GameState tempItem = GameScene.instance.bag.createItem(
                                    slots[selectedRow][selectedCol].type,
                                    slots[selectedRow][selectedCol].subType,
                                    slots[selectedRow][selectedCol].amount,
                                    slots[selectedRow][selectedCol].grade,
                                    slots[selectedRow][selectedCol].buffs);
                            GameScene.instance.bag.addItem(tempItem);
                            // Deducts the price once per copy, so buying 3 at price 30 takes 90
                            // gold.
                            GameScene.instance.player.addGold(-GameScene.instance.bag.getPrice(tempItem));
                            UiDraw.toastFrames = UiDraw.toastDuration;
                            UiDraw.toastText = "交易成功";
                        }
                    }
                }
                // Closes the dialog whatever the loop did.
                purchasing = false;
                break;
            }
        }
    }

    @Override
    public void onKeyReleased(int keyCode) {
    }

    @Override
    public void onTick(int time) {
    }

    @Override
    public void releaseResources() {
        // Reverses loadResources: resumes the canvas, drops both image sets and empties the stock
        // grid.
        GameCanvas.instance.suspended = false;
        releaseImages();
        releaseItemImage();
        this.clearSlots();
    }
}
