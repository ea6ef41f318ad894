/*
 * Runs a shop screen built on a grid of items from the bag. loadResources loads images, rolls 9
 * rows by 4 columns of items and shows details for the first one. onKey sends each key press
 * either to grid navigation or, while a purchase is open, to the quantity popup. render draws the
 * panel, then the optional info box, then either the quantity popup or the toast. Buying copies
 * the selected slot item into the bag and deducts its price once per unit. releaseResources drops
 * images and slots and clears the canvas suspend flag that loadResources set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopScreen implements Screen {

    // ---------- 界面状态 ----------
    private int state = 0;

    private static final int STATE_MENU     = 0;

    private final byte flags = 0;

    // ---------- 网格导航 ----------
    private byte selected = 0;
    /**
     * Three pages of 16 cells give selection indices 0 to 47, which is more than the 36 slots, so
     * cells past slot row 8 stay empty.
     */
    private int pageCount = 3;

    // ---------- 购买弹窗 ----------
    private boolean showInfo = false;
    public  boolean buying   = false;
    private boolean canAfford = false;
    /**
     * Kept within 1 to maxQuantity by the wrap-around in onConfirm.
     */
    public int quantity = 1;
    public int maxQuantity = 1;

    /**
     * Row is the item type and column the subtype. At 4 grid rows per page, the 9 rows fill pages
     * 0 and 1 and only the first row of page 2.
     */
    private GameState[][] slots = new GameState[9][4];
    int row = 0;
    int col = 0;
    //批量模式
    public boolean bulkMode = false;

    // ---------- 面板布局 ----------
    int centerX = GameCanvas.halfWidth;
    int centerY = GameCanvas.halfHeight;
    int panelWidth = 176;
    int panelHeight = 208;
    int originX = centerX - (panelWidth >> 1);
    int originY = centerY - (panelHeight >> 1);
    int gridRows = 4;
    int gridCols = 4;
    int cellPadding = 6;
    int cellSpacing = 6;



    // ---------- 动画 ----------
    private int animTick = 0;

    // ---------- 资源 ----------
    private int smallIconCount = 2;
    /**
     * Index 0 is the empty-cell image and index 1 the icon drawn before the gold amount.
     */
    private Image[] smallIcons = new Image[smallIconCount];
    private byte itemIconCount = 9;
    /**
     * One icon sheet per item type, indexed by a slot item's type.
     */
    private Image[] itemIcons = new Image[itemIconCount];

    // ---------- 商品列表（30个预留） ----------
    final int maxItems = 30;
    GameState[] items = new GameState[maxItems];

    /**
     * Price factor applied only by canAfford in bulk mode.
     */
    public int multiplier = 2;

    // =====================================================
    // Screen 接口实现
    // =====================================================

    public void onHide() {
    }

    /**
     * Rebuilds all 36 slots from the bag recipe source. Call only after bag is ready,
     * because it reads bag.buffCount.
     */
    void initSlots() {
        int grade = 0, tIcon = 0;
        int amount = 1;
        int cooldownRate = 0;
        int[] buffs = null;
        // Filled with -1 for each buff slot, but each inner pass replaces it with a fresh
        // rollBuffs result, so every slot gets its own roll.
        buffs = new int[GameScene.instance.bag.buffCount];
        for (int i = 0; i < GameScene.instance.bag.buffCount; i++)
            buffs[i] = -1;
        for (int n = 0; n < 9; n++) {
            for (int i = 0; i < 4; ++i) {
                // The column index is the grade, so each column of a row holds a different grade.
                grade = i;
                buffs = GameScene.instance.bag.rollBuffs(grade);
                slots[n][i] = null;
                // Row n goes in as the type and column i as the subtype, the same order onConfirm
                // uses when it copies a slot item.
                slots[n][i] = GameScene.instance.bag.createItem(n, i, amount, grade, buffs);
            }
        }

    }

    /**
     * Drops every slot reference so releaseResources leaves no items held by the screen.
     */
    void clearSlots() {
        for (int n = 0; n < 9; n++) {
            for (int i = 0; i < 4; ++i) {
                if (slots[n][i] != null)
                    slots[n][i] = null;
            }
        }
    }

    public void render() {
        switch (state) {
        case STATE_MENU:
            drawMain();
            drawInfo();
            // The quantity popup takes the place of the toast, so a toast set while buying waits
            // until the popup closes.
            if (buying) drawQuantity(quantity);
            else UiDraw.drawToast();

            break;
        }
    }
    
    private void drawMain(){
        // Everything up to the matching translate at the end is drawn in panel coordinates. An
        // early return between the two calls would shift all later drawing.
        GameCanvas.graphics.translate(originX, originY);
        GameUtil.setColor(0x2D353E);
        GameUtil.fillRect(0, 0, panelWidth, panelHeight);
        UiDraw.drawBorder(0xD2D2D2, 0x000000, 0, 0, panelWidth, panelHeight);
        ///头部
        int x = 3;
        int y = 3;
        int w = panelWidth;

        int btnH = GameCanvas.fontHeight + 0;
        int btnX = x;
        int btnY = y;
        String txt = "铁匠铺";  
        // 背景
        int txtW = GameCanvas.font.stringWidth(txt);
        int txtH = GameCanvas.fontHeight;
        // The title box is the text plus 3 px padding on each side, and the gold icon and amount
        // start right after its right edge.
        int btnW = txtW + 6;
        btnH = txtH + 6;
        int textX = btnX + 3 ;
        int textY = btnY + 3 ;
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(btnX, btnY, btnW, btnH);
        UiDraw.drawBorder(0xACCFAE, 0x012803, btnX, btnY, btnW, btnH);
        // 文字
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(txt, textX, textY, 0);

        GameUtil.drawImage(smallIcons[1],btnX +btnW, btnY, 0);
        GameUtil.setColor(0xFAE775);
        GameCanvas.graphics.drawString(":"+ GameScene.instance.player.gold + "金币", btnX + btnW + smallIcons[1].getWidth(), btnY, 0);

        int stepX, stepY;

        ///底部
        x = 3 ;
        // The item area starts one font line plus padding below the top. Its height leaves room
        // for the header line and the button row: with a 16 px font, h is 208 - 12 - 32 = 164.
        y = textY ;
        y += txtH;
        w = panelWidth -6;
        int h = panelHeight - 6 - 6 - 2*GameCanvas.fontHeight;
        txt = "购买";
        btnX = x;
        // Both buttons sit 3 px above the bottom edge of the item area, so they overlap its lower
        // border.
        btnY = y + h - 3;
        btnW = GameCanvas.font.stringWidth(txt) + 6;
        btnH = GameCanvas.fontHeight + 6;
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(btnX, btnY, btnW, btnH);
        UiDraw.drawBorder(0xACCFAE, 0x012803, btnX, btnY, btnW, btnH);
        // 文字
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(txt, btnX + 3, btnY  +3, 0);

        ///取消
        txt = "取消";
        btnW = GameCanvas.font.stringWidth(txt) + 6;
        btnH = GameCanvas.fontHeight + 6;
        btnX =  panelWidth - 3 - btnW;
        btnY = y + h - 3;
        // 背景
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(btnX, btnY, btnW, btnH);
        UiDraw.drawBorder(0xACCFAE, 0x012803, btnX, btnY, btnW, btnH);
        // 文字
        GameUtil.setColor(0xFFFFFF);
        GameCanvas.graphics.drawString(txt, btnX + 3, btnY + 3, 0);
        
        txt = "*键:物品信息";
        btnX = panelWidth / 2 ;
        btnY = y + h;
        // 文字
        GameUtil.setColor(0xFFFFFF);
        // Anchor 17 is HCENTER | TOP, which centres the hint under the panel midpoint.
        GameCanvas.graphics.drawString(txt, btnX, btnY, 17);


        // -------- 商品区 --------
        // 商品容器背景
        GameUtil.setColor(0x566575);
        GameUtil.fillRect(x, y, w, h);
        UiDraw.drawBorder(0xACCFAE, 0x012803, x, y, w, h);
        //
        // 4*4 格子，自动间距
        int gridCell = 32;
        // The 10 px subtracted leaves space for the page bar. With w = 170, gapX is (170 - 10 -
        // 128) / 5 = 6, so cells step 38 px apart.
        int gapX = (w - 5 * 2 - gridCols * gridCell) / (gridCols + 1);
        int gapY = (h - gridRows * gridCell) / (gridRows + 1);
        x += gapX;
        y += gapY;
        stepX = gridCell + gapX;
        stepY = gridCell + gapY;

        // Selected index 21 gives page 1, which draws slot rows 4 to 7.
        int page = selected / (gridRows * gridCols);
        //绘制物品图标
        for (int i = 0; i < gridRows; ++i)
            for (int n = 0; n < gridCols; ++n) {
                // 超出商品行数的格子画空格
                if (i + gridRows * page >= 9) {
                    GameUtil.drawImage(smallIcons[0], x + n * stepX, y + i * stepY, 0);
                    continue;
                }
                if(slots[i + gridRows * page][n] != null){
                    // type picks the icon sheet and subType picks the 32 px frame
                    // column within it.
                    GameUtil.drawImageClipped(itemIcons[slots[i + gridRows * page][n].type], x + n * stepX, y + i * stepY,
                                        gridCell, gridCell, gridCell * (slots[i + gridRows * page][n].subType), 0, 0);
                }else{
                    GameUtil.drawImage(smallIcons[0], x + n * stepX, y + i * stepY, 0);
                }

            }
        // Boxes are drawn over the icons, each coloured by bag.getColor of the matching slot. Page
        // 2 draws only the 4 boxes of slot row 8, so no slot row past 8 is read. The selection
        // border then uses selected % 4 as the column and (selected / 4) % 4 as the row on the
        // page, so index 21 marks row 1, column 1.
        int boxCount = 16;
        int frames = 0;
        if (page == 2)
            boxCount = 4;
        for (int i = 0; i < boxCount; ++i) {
            frames = 2;
            GameScene.instance.drawBoxes(GameCanvas.graphics, x + (i % 4) * stepX + 1, y + (i / 4) * stepY + 1,
                    GameScene.instance.bag.itemBoxWidth - 6, GameScene.instance.bag.itemBoxHeight - 6, GameScene.instance.particles,
                    frames * i, frames * i + (frames - 1), 6, 6, 2, 2, GameScene.instance.bag.getColor(slots[i / 4 + gridRows * page][i % 4]), 1);
        }
        //绘制选定格子边框
        if (selected != -1)
            UiDraw.drawBorder(0xFFF4, 0xFFF4, x + (selected) % gridCols * stepX - 4,
                    y + (selected) / gridCols % gridRows * stepY-4, 38, 38);
        // Subtracting gapX undoes the grid offset, so the bar sits against the right edge of the
        // item area.
        GameCanvas.drawProgressBar(GameCanvas.graphics, x - gapX + w - 5 - 8, y - gapY + 3, 10, h - 6, page, pageCount);
        GameCanvas.graphics.translate(-originX, -originY);
    }
    
    private void drawInfo(){
        if(!showInfo){
            return;
        }
        // Wide enough for eight CJK characters plus 5 px padding on each side. The height grows
        // with the number of detail lines.
        int boxW = 8 * GameCanvas.cjkWidth + 10    ;
        int lineH = GameCanvas.fontHeight;
        // The box is centred on the screen.
        int boxH = lineH * GameScene.instance.bag.detailLines.length + 10;
        int bx = centerX - boxW/2;
        int by = centerY - boxH/2;
        
        GameUtil.tileImage(GameScene.instance.translucencyImages[0], bx, by, boxW, boxH);
        UiDraw.drawBorder(0x498F8E, 0x071715, bx, by, boxW, boxH);
        // Cells without a slot show a placeholder instead of the bag info lines.
        if(row < slots.length && col < slots[0].length){
            for(int i = 0 ; i < GameScene.instance.bag.detailLines.length; ++i){
            GameUtil.setColor(GameScene.instance.bag.detailColors[i]);
            GameCanvas.graphics.drawString(GameScene.instance.bag.detailLines[i], bx + 5 , by+5 + i*lineH, 0);
            }
        }else{
            GameUtil.setColor(0xFFFFFF);
            GameCanvas.graphics.drawString("无信息", bx + 5 , by+5, 0);
        }
            
    }
 
    /** 购买数量弹窗：< 数量 > */
    private void drawQuantity(int qty) {
        String lines[] = new String[] {"购买数量", qty + ""};
        int lineH = GameCanvas.fontHeight, w = GameCanvas.font.stringWidth(lines[0]), y, x;
        x = centerX;
        // Starts one line above center so the two lines sit centered in the box, whose height is 2
        // * lineH + 10.
        y = centerY - lineH;
        // 背景
        int boxW = w + 10;
        int boxH = lineH * lines.length + 10;
        int boxX = centerX - boxW / 2;
        int boxY = centerY - boxH / 2;
        GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
        UiDraw.drawBorder(0x498F8E, 0x071715, boxX, boxY, boxW, boxH);

        // 文字
        GameUtil.setColor(0xFFFFFF);
        for (int i = 0; i < lines.length; ++i)
            GameCanvas.graphics.drawString(lines[i], x, y + i * lineH, 17);

        // Cycles 0, 1, 2 across successive draws, so the arrows move outward by up to 2 px and
        // then snap back.
        ++animTick;
        animTick %= 3;
        // For a value 12 px wide, dist is 6. At tick 1 the "<" ends at centerX - 12 and the ">"
        // starts at centerX + 12.
        int dist = GameCanvas.font.stringWidth(lines[1]) / 2;
        x = centerX - dist - animTick - 5;
        GameUtil.setColor(0x00FFFF);
        y += lineH;
        // The TOP | RIGHT anchor makes x the right edge of "<", which keeps the gap symmetric with
        // ">".
        GameCanvas.graphics.drawString("<", x, y, Graphics.TOP | Graphics.RIGHT);
        GameCanvas.graphics.drawString(">", centerX + dist + animTick + 5, y, 0);
    }
    
    // =====================================================
    // 资源加载/释放
    // =====================================================
  
    
    public void loadResources() {
        // Stays set until releaseResources clears it.
        GameCanvas.instance.suspended = true;
        state = 0;
        selected = 0;
        showInfo = false;
        canAfford = false;
        row = 0;
        col = 0;
        loadIcons();
        loadItemIcons();
        // Slots must exist before fillDetails reads slots[0][0], so the info box matches the
        // initial selection 0.
        initSlots();
        GameScene.instance.bag.fillDetails(slots[0][0]);
    }

    private void loadIcons() {
        smallIcons[0] = GameUtil.loadImage("popuMenu_1");
        smallIcons[1] = GameUtil.loadImage("popuMenu_17");    
    }

    private void releaseIcons() {
        for (int i = 0; i < smallIconCount; ++i) {
            if (smallIcons[i] != null) {
                smallIcons[i] = null;
            }
        }
        GameUtil.collectGarbage();
    }
    private void loadItemIcons() {
        for (int i = 0; i < itemIconCount; ++i) {
            if (itemIcons[i] == null)
                itemIcons[i] = GameUtil.loadImage("ItemImg_" + (i));
        }
    }

    private void releaseItemIcons() {
        for (int i = 0; i < itemIconCount; ++i) {
            if (itemIcons[i] != null)
                itemIcons[i] = null;
        }
        System.gc();
    }

    // =====================================================
    // 输入处理
    // =====================================================

    public void onKey(int key) {
        // A key is ignored while keyHeld is set, and any nonzero key sets it below, so holding a
        // key acts once until the flag is cleared.
        if (GameCanvas.keyHeld) {
            return;
        }

        switch (state) {
        case STATE_MENU:
            // Runs before the buying check, so the info box also toggles while the quantity popup
            // is open.
            toggleInfo(key);
            if (buying) {
                onConfirm(key);
                break;
            }
            onNavigate(key);
            break;

        }
        // -------------------- 通用 --------------------
        if (key != 0 && !GameCanvas.keyHeld) {
            GameCanvas.keyHeld = true;
        }
    }
    
    private void toggleInfo(int key){
        switch (key) {
            case 42: // * 键
                showInfo = !showInfo;
                break;
        }
        
    }

    public void onNavigate(int key) {
        if (buying)
            return;
        switch (key) {
        case -7:
        case 35: // 返回
            // Leaves the shop by resetting the scene type, then frees images and slots.
            GameScene.instance.sceneType = 0;
            this.bulkMode = false;
            releaseResources();
            break;

        case -6:
        case -5:
        case 53: // 购买
            // Cells past slot row 8 have no item, so buying them does nothing.
            if (row >= slots.length || col >= slots[0].length)
                break;
            // Stored in the field and also decides between opening the popup and showing the
            // shortage toast.
            this.canAfford = canAfford();
            if (this.canAfford){
                quantity = 1;
                buying = true;
                // At least 1 here, because canAfford just proved the gold covers one unit's cost.
                maxQuantity = maxAffordable(slots[row][col]);
            }else {
                UiDraw.toastFrames = UiDraw.toastDuration;
                UiDraw.toastText = "余额不足";
                buying = false;
            }
            break;
        case -4:
        case 54: // 右移
            // The last index is 4 * 4 * 3 - 1 = 47, so right stops at the final cell and does not
            // wrap.
            if (selected < gridRows * gridCols * pageCount - 1) {
                selected++;
                // row counts across pages, so index 21 gives slot row 5, column 1. Details refresh
                // only for cells that have a slot.
                row = selected / gridCols;
                col = selected % gridCols;
                if(row < slots.length && col < slots[0].length)
                    GameScene.instance.bag.fillDetails(slots[row][col]);
            }
            break;

        case -3:
        case 52: // 左移

        if (0 < selected) {
            selected--;
                row = selected / gridCols;
                col = selected % gridCols;
                if(row < slots.length && col < slots[0].length)
                    GameScene.instance.bag.fillDetails(slots[row][col]);
        }
            break;
        case -2:
        case 56: // 下移
            // Down is allowed only up to index 43, so adding 4 never passes 47.
            if (selected < gridRows * gridCols * pageCount - gridCols) {
                selected += gridCols;
                row = selected / gridCols;
                col = selected % gridCols;
                if(row < slots.length && col < slots[0].length)
                    GameScene.instance.bag.fillDetails(slots[row][col]);
            }
            break;
        case -1:
        case 50: // 上移

        // Up needs an index of 4 or more, so the top row stays put.
        if ((gridCols - 1) < selected) {
            selected -= gridCols;
                row = selected / gridCols;
                col = selected % gridCols;
                if(row < slots.length && col < slots[0].length)
                    GameScene.instance.bag.fillDetails(slots[row][col]);
        }
            break;

        }
    }
    

    /**
     * Reads slots[row][col] without a bounds check, so callers must first confirm row and col are
     * inside the slot grid, as onNavigate does.
     */
    public boolean canAfford() {
        if (bulkMode) {
            if (GameScene.instance.player.gold >= GameScene.instance.bag.getPrice(slots[row][col]) * multiplier)
                return true;
            else
                return false;
        }
        if (GameScene.instance.player.gold >= GameScene.instance.bag.getPrice(slots[row][col]))
            return true;
        else
            return false;
    }
    private int maxAffordable(GameState item) {
        // Whole units the gold buys, capped at maxStack. Gold 250 at cost 60 gives 4.
        int count = GameScene.instance.player.gold / GameScene.instance.bag.getPrice(item);
        if(count >= GameScene.instance.bag.maxStack)
            count =GameScene.instance.bag.maxStack;
        return count;
    }
    public void onConfirm(int key) {
        switch (key) {
        case -7:
        case 35: // 取消
            buying = false;
            break;

        case -6:
        case -5:
        case 53: { // 确认购买
            // Each unit is checked, copied from the slot and paid for separately, so a bag that
            // fills partway still keeps the units bought before.
            for (int n = 0; n < quantity; ++n) {
                if (!this.bulkMode) {
                    // When the bag is full, bagFullTimer is reset to 8 on that pass and no gold is
                    // taken.
                    if (!GameScene.instance.bag.isBagFullFor(slots[row][col])) {
                        GameState newItem = GameScene.instance.bag.createItem(slots[row][col].type, slots[row][col].subType, slots[row][col].amount, slots[row][col].grade, slots[row][col].buffs);
                    GameScene.instance.bag.addItem(newItem);
                    GameScene.instance.player.addGold(-GameScene.instance.bag.getPrice(newItem));
                        UiDraw.toastFrames = UiDraw.toastDuration;
                        UiDraw.toastText = "交易成功";
                    }
                    else
                    GameScene.bagFullTimer = 8;
                }
            }
        }
            // The popup closes whichever branch ran, including when no unit was bought.
            buying = false;
            break;
        case -4:
        case -1:
        case 50:
        case 54: // 数量加一
            // With maxQuantity 4, increasing from 4 wraps to 1 and decreasing from 1 wraps to 4.
            ++quantity;
            if (quantity > maxQuantity)
                quantity = 1;
            break;
        case -3:
        case -2:
        case 52:
        case 56: // 数量减一
            --quantity;
            if (quantity < 1)
                quantity = maxQuantity;
            break;

        }
    }

    public void onKeyReleased(int key) {

    }

    public void onTick(int tick) {

    }

    /**
     * Undoes loadResources: the canvas suspend flag is cleared and images and slots are dropped.
     * loadResources must run again before the next render.
     */
    public void releaseResources() {
        GameCanvas.instance.suspended = false;
        releaseIcons();
        releaseItemIcons();
        clearSlots();
    }
}
