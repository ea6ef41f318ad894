/*
 * Runs a crafting screen. Left and right pick one of nine item kinds, up and down pick one of
 * seven options, and each change rebuilds a recipe in slots: a target at index 0 and two required
 * materials. render draws the panel, slots, cost and a fixed rate bar, then overlays the result
 * list, the confirm dialog and the toast. onKey sends keys to handleKey, which checks gold, bag
 * space and materials before opening the confirm dialog; handleConfirmKey starts a countdown.
 * drawSynthProgress counts it down once per render and settles the craft at zero. Drawing reads
 * slots and images, so loadResources must run first.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 合成界面。
 */
public class SynthesisScreen implements Screen {
	/**
	 * The only state; render and onKey do nothing for any other value.
	 */
	private static final byte STATE_SYNTHESIS = 0;	// 合成状态
	
	private byte state = STATE_SYNTHESIS;

	private final byte phase = 0;

	// ======合成阶段======
	// 选项（合成方式），N循环
	private int selectedOption = 0;
	/**
	 * Modulus for wrapping selectedOption: moving up from 0 gives (0 - 1 + 7) % 7 = 6.
	 */
	private int optionCount = 7;
	// 物品（合成项），N循环
	private int selectedItem = 0;
	/**
	 * Modulus for wrapping selectedItem; it matches the nine entries of the name array in
	 * drawItemSelector.
	 */
	private int itemCount = 9;
	
	// 是否正在显示合成结果
	private boolean showingResult = false;
	// 是否正在确认
	public boolean confirming = false;
	// 是否可以负担
	private boolean affordable = false;
	// 是否选中确认
	private boolean yesSelected = true;

	// 合成槽位：[0] 合成目标，[1]、[2] 所需材料
	private final GameState[] slots = new GameState[3];
	
	// 屏幕中心点
	int centerX = GameCanvas.halfWidth, centerY = GameCanvas.halfHeight;
	// 面板尺寸
	int panelWidth = 176, panelHeight = 208;
	// 面板原点坐标
	int originX = 0, originY = 0;
	
	// 当前合成动画倒计时，合成动画时长（帧）
	private int synthCountdown = 0, synthDuration = 20;

	// 光标闪烁偏移
	private int blinkOffset = 0;

	// 合成物品图片、材料图片
	private Image itemImage = null, materialImage = null;
	
	/**
	 * Centers the 176x208 panel on the screen center, e.g. with centerX 120 and centerY 160 the
	 * origin is (32, 56).
	 */
	public SynthesisScreen() {
		originX = centerX - (panelWidth >> 1);
		originY = centerY - (panelHeight >> 1);
	}
	
	public void onHide() { }
	
	/**
	 * 按选中的物品和选项生成合成目标及所需材料。
	 */
	void setupRecipe(int selectedItem, int selectedOption) {
		// Grade is rolled from randomInt(100): below 70 gives 2, below 95 gives 3, below 100 gives
		// 4, e.g. 42 gives 2, 80 gives 3, 97 gives 4. The split matches the 70/25/5 figures drawn
		// by drawRatioBar.
		int grade = 0;
		int[] attributeSlots = new int[GameScene.instance.bag.buffCount];
		for (int i = 0; i < GameScene.instance.bag.buffCount; i++) {
			attributeSlots[i] = -1;
		}
		int amount = 1;

		// 随机品质
		int rand = GameUtil.randomInt(100);
		if (rand < 70) {
			grade = 2;
		} else if (rand < 95) {
			grade = 3;
		} else if (rand < 100) {
			grade = 4;
		}
		// Buffs are rolled for the chosen grade and passed into createItem, so the target's buffs
		// depend on the same roll.
		int[] buffs = GameScene.instance.bag.rollBuffs(grade);
		slots[0] = null;
		slots[0] = GameScene.instance.bag.createItem(selectedItem, selectedOption, amount, grade, buffs);
		GameScene.instance.bag.fillDetails(slots[0]);

		// 第二个、第三个槽位为所需材料
		slots[1] = GameScene.instance.bag.getIngredientItem(slots[0], 1);
		slots[2] = GameScene.instance.bag.getIngredientItem(slots[0], 2);
	}

	/**
	 * 将空槽位置为 null。
	 */
	void clearEmptySlots() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = null;
			}
		}
	}
	
	/**
	 * drawMain translates the graphics and restores them before returning, so the result list and
	 * confirm dialog draw in screen coordinates on top of the panel, with the toast last.
	 */
	public void render() {
		switch (state) {
			case STATE_SYNTHESIS:
				drawMain();
				drawInfoList(slots, 0);
				if (confirming) { drawConfirmDialog(yesSelected); }
				// 合成提示框  
				UiDraw.drawToast();
				break;
			default:
				break;
		}
	}

	// 绘制主界面所有元素
	private void drawMain() {
		// Panel drawing uses panel-relative coordinates from here; the matching reverse translate
		// at the end of drawMain must stay, or later overlays would be shifted.
		GameCanvas.graphics.translate(originX, originY);

		// 面板背景
		GameUtil.setColor(0x2d353e);
		GameUtil.fillRect(0, 0, panelWidth, panelHeight);
		UiDraw.drawBorder(0xd2d2d2, 0x000000, 0, 0, panelWidth, panelHeight);

		String label = "";
		// 标签尺寸=文字尺寸+内边距
		int tabW = 6 * GameCanvas.cjkWidth, tabH = GameCanvas.fontHeight;
		int tabInset = 3;		// 标签内边距
		int tabsW = tabW + tabInset * 2, tabsH = tabH + tabInset * 2;
		int tabX = tabInset + (tabsW >> 1), tabY = 3 + tabInset;
		GameUtil.setColor(0x566575);
		GameUtil.fillRect(tabInset, tabInset, tabsW, tabsH);
		UiDraw.drawBorder(0xaccfae, 0x012803, tabInset, tabInset, tabsW, tabsH);
		drawItemSelector(selectedItem, tabX, tabY);

		// 合成费用
		GameUtil.setColor(0xfae775);
		int valueY = 3;
		// Cost of the current target, right-aligned 3 px from the panel's right edge.
		GameCanvas.graphics.drawString("-" + GameScene.instance.bag.getPrice(slots[0]) + "金", panelWidth - 3, valueY, Graphics.TOP | Graphics.RIGHT);		

		int slotSize = 32;
		int bodyInset = 3;
		int bodyOriginY = tabY + tabH, bodyOriginX = bodyInset;
		// Body height leaves two font heights plus 12 px of the panel, e.g. with fontHeight 16:
		// 208 - 12 - 32 = 164.
		int bodyW = panelWidth - bodyInset * 2, bodyH = panelHeight - 6 - 6 - GameCanvas.fontHeight * 2;
		label = "购买";
		int btnW = GameCanvas.font.stringWidth(label) + bodyInset * 2, btnH = GameCanvas.fontHeight + bodyInset * 2;
		// The buy button sits at the left of the body's bottom edge; the cancel button below
		// mirrors it on the right.
		int btnX = bodyOriginX, btnY = bodyOriginY + bodyH - bodyInset;
		GameUtil.setColor(0x566575);
		GameUtil.fillRect(btnX, btnY, btnW, btnH);
		UiDraw.drawBorder(0xaccfae, 0x012803, btnX, btnY, btnW, btnH);
		
		GameUtil.setColor(0xffffff);
		GameCanvas.graphics.drawString(label, btnX + bodyInset, btnY + bodyInset, 0);
		//---
		label = "取消";
		btnW = GameCanvas.font.stringWidth(label) + bodyInset * 2;
		btnH = GameCanvas.fontHeight + bodyInset * 2;
		// Right-aligns the cancel button: panel width minus inset minus its own width.
		btnX = panelWidth - bodyInset - btnW;
		btnY = bodyOriginY + bodyH - bodyInset;
		GameUtil.setColor(0x566575);
		GameUtil.fillRect(btnX, btnY, btnW, btnH);
		UiDraw.drawBorder(0xaccfae, 0x012803, btnX, btnY, btnW, btnH);
		
		GameUtil.setColor(0xffffff);
		GameCanvas.graphics.drawString(label, btnX + bodyInset, btnY + bodyInset, 0);
		//===
		GameUtil.setColor(0x566575);
		// The body is filled after the buttons and before the slots, so the slots and texts draw
		// over it.
		GameUtil.fillRect(bodyOriginX, bodyOriginY, bodyW, bodyH);
		UiDraw.drawBorder(0xaccfae, 0x012803, bodyOriginX, bodyOriginY, bodyW, bodyH);
		
		int slotAreaW = bodyW;
		// Room for one text row above the slots (names), the 32 px slots and one row below
		// (counts), plus 6 px.
		int slotAreaY = bodyOriginY, slotAreaH = 2 * tabH + slotSize + 6 + 0;
		drawSlots(bodyOriginX, slotAreaY, slotAreaW, slotAreaH);

		// 绘制合成数量等信息
		int resultX = bodyOriginX + 5 + 5, resultY = slotAreaY + slotAreaH;
		int resultW = slotAreaW - 10, resultH = 2 * tabH + 10;
		drawResultText(resultX, resultY, resultW, resultH);
		
		// 绘制合成中
		drawSynthProgress(bodyOriginX, slotAreaY, slotAreaW, slotAreaH);
		
		// The rate bar is anchored to the bottom of the body.
		int ratioW = slotAreaW, ratioH = 2 * tabH + 6 + 4 + 3;
		int ratioY = bodyOriginY + bodyH - ratioH;
		drawRatioBar(bodyOriginX, ratioY, ratioW, ratioH);

		GameCanvas.graphics.translate(-originX, -originY);
	}
	
	// 绘制物品选择区域
	private void drawItemSelector(int selectedItem, int centerX, int centerY) {
        // Indexed by selectedItem; it holds nine entries, one per itemCount value.
        String[] itemNames = { "\u5408\u6210\u5251", "\u5408\u6210\u5934\u76d4", "\u5408\u6210\u8863\u7532", "\u5408\u6210\u8170\u5e26", "\u5408\u6210\u88e4\u817f", "\u5408\u6210\u978b", "\u5408\u6210\u624b\u5957", "\u5408\u6210\u9879\u94fe", "\u5408\u6210\u6212\u6307" };

		int boxX = centerX, boxY = centerY;

		// 打印物品名
		GameUtil.setColor(0xffffff);
		GameCanvas.graphics.drawString(itemNames[selectedItem], boxX, boxY, Graphics.HCENTER | Graphics.TOP);

		// blinkOffset advances once per render here, cycling 0, 1, 2. drawSlots and
		// drawConfirmDialog reuse the same value later in the frame, so their arrows pulse in
		// step.
		blinkOffset++;
		blinkOffset %= 3;
		// The arrows sit just outside the centered name: "<" right-anchored at the left edge and
		// ">" left-anchored at the right edge, each pushed out by blinkOffset.
		int leftX = boxX - GameCanvas.font.stringWidth(itemNames[selectedItem]) / 2 - blinkOffset;
		int rightX = boxX + GameCanvas.font.stringWidth(itemNames[selectedItem]) / 2 + blinkOffset;
		
		GameUtil.setColor(0x00ffff);
		GameCanvas.graphics.drawString("<", leftX, boxY, Graphics.TOP | Graphics.RIGHT);
		GameCanvas.graphics.drawString(">", rightX, boxY, 0);
	}

	// 绘制物品槽位
	private void drawSlots(int originX, int originY, int areaW, int areaH) {
		UiDraw.drawBorder(0xaccfae, 0x012803, originX, originY, areaW, areaH);

		// 槽位尺寸
        int slotW = 32, slotH = 32;
		// 三个槽位在区域内等距排列
        int slotX = originX + (areaW - (slotW * 3)) / 4, slotY = originY + (areaH >> 1) - slotH / 2;
		// 第一个槽位：合成目标
        GameUtil.drawImageClipped(itemImage, slotX, slotY, slotW, slotH, slots[0].subType * slotW, 0, 0);
		// 选中框
        UiDraw.drawBorder(0xfff4, 0xfff4, slotX - 2, slotY - 2, slotW + 3, slotH + 3);

        // 品质框
        int type = 0;
		// type * 2 and type * 2 + 1 give the index pair passed to drawBoxes: 0/1 for the target,
		// 2/3 and 4/5 for the materials. The color comes from bag.getColor for that slot.
		GameScene.instance.drawBoxes(GameCanvas.graphics, slotX + 1, slotY + 1, slotW - 6, slotH - 6, GameScene.instance.particles, type * 2, type * 2 + 1, 6, 6, 2, 2, GameScene.instance.bag.getColor(slots[0]), 1);

		// 上下切换光标
		int arrowX = slotX + slotW / 2 - GameCanvas.cjkWidth / 2, upY = slotY - blinkOffset, downY = slotY + slotH + blinkOffset;
		GameUtil.setColor(0x00ffff);
		GameCanvas.graphics.drawString("^", arrowX, upY, Graphics.LEFT | Graphics.BOTTOM);
		GameCanvas.graphics.drawString("v", arrowX, downY, 0);

		// 绘制第二个槽位
		slotX += slotW + (areaW - (slotW * 3)) / 4;
        slotY = originY + (areaH >> 1) - slotH / 2;
		GameUtil.drawImageClipped(materialImage, slotX, slotY, slotW, slotH, slots[1].subType * slotW, 0, 0);

		// 绘制物品框
		type = 1;
		GameScene.instance.drawBoxes(GameCanvas.graphics, slotX + 1, slotY + 1, slotW - 6, slotH - 6, GameScene.instance.particles, type * 2, type * 2 + 1, 6, 6, 2, 2, GameScene.instance.bag.getColor(slots[1]), 1);

		// 绘制物品名
        String materialName = null;
        materialName = GameScene.instance.bag.getName(slots[1]);
		// The name is bottom-anchored at the slot's top edge and the count is top-anchored at its
		// bottom edge, both centered on the slot.
		int nameX = slotX + slotW / 2 - GameCanvas.font.stringWidth(materialName) / 2, topY = slotY, bottomY = slotY + slotH;
		GameUtil.setColor(0x00ffff);
		GameCanvas.graphics.drawString(materialName, nameX, topY, Graphics.LEFT | Graphics.BOTTOM);
		
        // type is reused here to hold the material's required amount.
        type = slots[1].amount;
        // 绘制需求件数（N个）
        String countText = "" + type + "个";
		int countX = slotX + slotW / 2 - GameCanvas.font.stringWidth(countText) / 2;
		GameCanvas.graphics.drawString(countText, countX, bottomY, 0);
		
		// 绘制第三个槽位
        slotX += slotW + (areaW - (slotW * 3)) / 4;
        slotY = originY + (areaH >> 1) - slotH / 2;

		GameUtil.drawImageClipped(materialImage, slotX, slotY, slotW, slotH, slots[2].subType * slotW, 0, 0);

		// 绘制物品框
		type = 2;
		GameScene.instance.drawBoxes(GameCanvas.graphics, slotX + 1, slotY + 1, slotW - 6, slotH - 6, GameScene.instance.particles, type * 2, type * 2 + 1, 6, 6, 2, 2, GameScene.instance.bag.getColor(slots[2]), 1);

		// 绘制物品名
        materialName = GameScene.instance.bag.getName(slots[2]);
        nameX = slotX + slotW / 2 - GameCanvas.font.stringWidth(materialName) / 2;
		topY = slotY;
		bottomY = slotY + slotH;
		
		GameUtil.setColor(0x00ffff);
		GameCanvas.graphics.drawString(materialName, nameX, topY, Graphics.LEFT | Graphics.BOTTOM);
		
		type = slots[2].amount;
		countText = "" + type + "个";
		countX = slotX + slotW / 2 - GameCanvas.font.stringWidth(countText) / 2;
		GameCanvas.graphics.drawString(countText, countX, bottomY, 0);
	}

	// 绘制合成数量等信息
	private void drawResultText(int originX, int textY, int totalW, int totalH) {
		// First line is the target's display name; the second row shows detailLines[1] at the left
		// and detailLines[2] from the middle.
		String txt = "合成：[" + GameScene.instance.bag.getDisplayName(slots[0]) + "]";
		
		GameUtil.setColor(0xffffff);
		GameCanvas.graphics.drawString(txt, originX, textY, 0);
		//---
		int textX = originX;
		textY += GameCanvas.fontHeight;
		
		int row = 1;
		GameUtil.setColor(GameScene.instance.bag.detailColors[row]);
		GameCanvas.graphics.drawString(GameScene.instance.bag.detailLines[row], textX, textY, 0);
		//---
		textX = originX + totalW / 2;
		row = 2;		
		GameUtil.setColor(GameScene.instance.bag.detailColors[row]);
		GameCanvas.graphics.drawString(GameScene.instance.bag.detailLines[row], textX, textY, 0);
	}
	
	// 绘制合成中
	private void drawSynthProgress(int originX, int originY, int areaW, int areaH) {
		// Active only while the countdown runs; each render decrements it, so the effect lasts
		// synthDuration renders. Intensity fades from 50 + 20 * 10 = 250 down to 60 at count 1.
		if (synthCountdown > 0) {
			// 槽位尺寸
            int slotW = 32;
            int slotH = 32;
			// 第一个槽位位置
			int slotX = originX + (areaW - (slotW * 3)) / 4;
			int slotY = originY + (areaH >> 1) - slotH / 2;

			// 合成效果
            int intensity = 0;
			intensity = 50 + synthCountdown * 10;
			GameCanvas.drawGradient(slotX, slotY, slotW, slotH, 0, 0, intensity / 2, intensity, intensity, 5, 1);

			// 合成中提示
            String loadingTxt = null;
            loadingTxt = "合成中...";
			int fontW = GameCanvas.font.stringWidth(loadingTxt), fontH = GameCanvas.fontHeight;
			// Centered on the panel, not the screen, because this runs while drawMain's translate
			// is in effect.
			int textX = panelWidth / 2 - fontW / 2, textY = panelHeight / 2 - fontH / 2;
			int boxW = fontW + 20, boxH = fontH + 10;
			int boxX = textX - 10, boxY = textY - 5;
			
			GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
			UiDraw.drawBorder(0x498f8e, 0x071715, boxX, boxY, boxW, boxH);
			GameCanvas.graphics.setColor(0xffffff);
			GameCanvas.graphics.drawString(loadingTxt, textX, textY, 0);
			
			// Reaching zero happens once per craft. Materials are consumed, the price is deducted
			// and the target is added without rechecking, because handleKey checked them before
			// confirming. showingResult then makes onKey treat the next key as dismissal.
			synthCountdown--;				
			// 合成结果公布
			if (synthCountdown == 0) {
				showingResult = true;
				// 消耗材料
				GameScene.instance.bag.consumeItem(slots[1]);
				GameScene.instance.bag.consumeItem(slots[2]);

				// 扣除费用并放入合成物品
				GameScene.instance.player.addGold(-GameScene.instance.bag.getPrice(slots[0]));
				GameScene.instance.bag.addItem(slots[0]);

				// 合成提示框
				UiDraw.toastFrames = UiDraw.toastDuration;
				UiDraw.toastText = "合成成功！";
			}
		}
	}
	
	// 绘制物品信息列表
	private void drawInfoList(GameState[] array, int index) {
		// Drawn in screen coordinates after drawMain has undone its translate. index is the slot
		// checked for null.
		if (!showingResult) { return; }
		// 边界尺寸
		int borderW = 8 * GameCanvas.cjkWidth + 10, borderH = GameCanvas.fontHeight * GameScene.instance.bag.detailLines.length + 10;
		// 背景起始点：屏幕中心-尺寸*0.5
		int startX = centerX - borderW / 2, startY = centerY - borderH / 2;
		// The box is centered on the screen and sized for every detail line plus 10 px padding.
		GameUtil.tileImage(GameScene.instance.translucencyImages[0], startX, startY, borderW, borderH);
		UiDraw.drawBorder(0x498f8e, 0x071715, startX, startY, borderW, borderH);
		
		// A null slot at index shows a placeholder instead of the detail lines.
		if(array[index] == null){
			GameUtil.setColor(0xffffff);
			GameCanvas.graphics.drawString("无信息", startX + 5, startY + 5, 0);
		}else{
			for (int i = 0; i < GameScene.instance.bag.detailLines.length; i++) {
				GameUtil.setColor(GameScene.instance.bag.detailColors[i]);
				// Row index 3 is wrapped between the left padding and the box's right edge minus
				// 5; other rows draw on one line.
				if(i == 3){
					// 第四行按可用宽度换行绘制
					GameCanvas.drawMultilineText(GameScene.instance.bag.detailColors[i], GameScene.instance.bag.detailLines[i], startX + 5, startY + 5 + i * GameCanvas.fontHeight, startX + borderW - 5, 0);
				}else {
					GameCanvas.graphics.drawString(GameScene.instance.bag.detailLines[i], startX + 5, startY + 5 + i * GameCanvas.fontHeight, 0);
				}
			}

		}
	}
	
	// 绘制合成率条
	private void drawRatioBar(int originX, int originY, int areaW, int areaH) {
		// 绘制边界框
		UiDraw.drawBorder(0xaccfae, 0x012803, originX, originY, areaW, areaH);

		// 标题
        String title = null;
		title = "合成率：";
		
		GameUtil.setColor(0xffffff);
		GameCanvas.graphics.drawString(title, originX + 5, originY + 3, 0);

		// 尺寸信息
		int rateX = originX + 3, rateY = originY + 3 + GameCanvas.fontHeight;
		// Three equal slices, e.g. areaW 170 gives (170 - 6) / 3 = 54 px each.
		int sliceW = (areaW - 6) / 3;
		int sliceH = GameCanvas.fontHeight + 6 + 1;
		
		// 每行：概率，颜色分量
        int[][]rates = {
            {70,0,75,166},
            {25,115,0,166},
            {5,174,56,0}
        };
        // 绘制概率框
		int lineX = rateX + 3, lineY = rateY + 3, lineW = sliceW - 6, lineH = sliceH - 5;
        for (int i = 0; i < rates.length; i++) {		
			// 绘制边界框
			UiDraw.drawBorder(0xaccfae, 0x012803, rateX + i * sliceW, rateY, sliceW, sliceH);
			lineX = rateX + i * sliceW + 3;
			lineY = rateY + 3;
			lineW = sliceW - 6;
			GameCanvas.drawGradient(lineX, lineY, lineW, sliceH - 5, 1, 0, rates[i][1], rates[i][2], rates[i][3], 15, 1);
	
			// 概率数值
			GameUtil.setColor(0xffffff);
			GameCanvas.graphics.drawString(rates[i][0] + "%", lineX + lineW / 2, lineY, Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	// 绘制确认
	private void drawConfirmDialog(boolean yesSelection) {
		// 提示文字和当前选项
		String[]texts = {
			"是否合成",
			(yesSelection ? "是" : "否")
		};
		
		// textY sits one font height above center, so the two text rows straddle the center.
		int fontW = GameCanvas.font.stringWidth(texts[0]), fontH = GameCanvas.fontHeight;
		int textX = centerX, textY = centerY - fontH;
		
		// 对话框尺寸=文字尺寸+边距
		fontW += 5 * 2;
		// Dialog height is one font height per text row plus 10 px; width is the question's width
		// plus 10 px.
		fontH = fontH * texts.length + 5 * 2;
		int startX = centerX - fontW / 2, startY = centerY - fontH / 2;
		GameUtil.tileImage(GameScene.instance.translucencyImages[0], startX, startY, fontW, fontH);
		UiDraw.drawBorder(0x498f8e, 0x071715, startX, startY, fontW, fontH);
		
		// 文字居中
		GameUtil.setColor(0xffffff);
		for (int i = 0; i < texts.length; i++) {
			GameCanvas.graphics.drawString(texts[i], textX, textY + i * GameCanvas.fontHeight, Graphics.HCENTER | Graphics.TOP);
		}

		// 选项两侧的切换光标
		String choice = texts[texts.length - 1];
		// startX and fontW are reused as the x positions of the arrows around the yes/no choice,
		// and fontH as the second row's y.
		startX = centerX - GameCanvas.font.stringWidth(choice) / 2 - blinkOffset - 5;
		fontW = centerX + GameCanvas.font.stringWidth(choice) / 2 + blinkOffset + 5;
		fontH = textY + GameCanvas.fontHeight;
		GameUtil.setColor(0x00ffff);
		GameCanvas.graphics.drawString("<", startX, fontH, Graphics.TOP | Graphics.RIGHT);
		GameCanvas.graphics.drawString(">", fontW, fontH, 0);
	}
	
	// 模块：游戏控制
	public void loadResources() {
		// The canvas stays suspended while this screen is open; releaseResources clears it.
		GameCanvas.instance.suspended = true;
		
		// 重新加载物品数据
		state = STATE_SYNTHESIS;
		selectedItem = 0;
		selectedOption = 0;
		showingResult = false;
		affordable = false;
		loadItemImage(selectedItem);
		setupRecipe(selectedItem, selectedOption);	
	}

	// 加载合成物品图片和材料图片
	private void loadItemImage(int selectedItem) {
		// The item image is reloaded per item as "ItemImg_" plus its index. The material image
		// ("ItemImg_10") is loaded once and kept across item changes until releaseImages clears
		// it.
		if (itemImage != null) { itemImage = null; }
		itemImage = GameUtil.loadImage("ItemImg_" + selectedItem);
		if (materialImage == null) {
			materialImage = GameUtil.loadImage("ItemImg_" + (6 + 4));
		}
	}
	
	/**
	 * 释放图片
	 */
	private void releaseImages() {
		if (itemImage != null) {
			itemImage = null;
		}
		if (materialImage != null) {
			materialImage = null;
		}
		
		// Asks the VM to reclaim the dropped images.
		System.gc();
	}
	
	// 按键控制
	public void onKey(int keyCode) {
		// 如果正在合成，则禁用按键事件
		if (synthCountdown > 0) {
			return;
		}
		
		// 防止连续的按下事件
		if (GameCanvas.keyHeld) {
			return;
		} 

		switch (state) {
			case STATE_SYNTHESIS:
				// 如果正在显示合成结果，则不处理按键
				if (!showingResult) {
					// 如果正在显示合成确认对话框，则独立处理
					if (confirming) {
						handleConfirmKey(keyCode);
					} else {
						handleKey(keyCode);
					}
				}

				// 显示合成结果时按任意键关闭，并重新生成合成配方
				if (keyCode != 0) {
					if (showingResult) {
						showingResult = !showingResult;
						setupRecipe(selectedItem, selectedOption);
					}
				}
				break;
			default:
				break;
		}

		// 设置按键锁，防止连续触发
		if (keyCode != 0 && !GameCanvas.keyHeld) {
			GameCanvas.keyHeld = true;
		}
	}

	// 按键处理
	public void handleKey(int keyCode) {
		if (confirming) {
			return;
		}
		switch (keyCode) {
			// Exit: sets sceneType to 0 and undoes loadResources.
			case -7:
			case Canvas.KEY_POUND:
				// 退出合成
				GameScene.instance.sceneType = 0;
				releaseResources();
				break;
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				// 查看是否可以负担
				affordable = canAfford(slots[0]);
				if (affordable) {
					if (!GameScene.instance.bag.isBagFullFor(slots[0])) {
						if (GameScene.instance.bag.hasEnoughItems(slots[1])) {
							if (GameScene.instance.bag.hasEnoughItems(slots[2])) {
								confirming = true;
								break;
							}
							UiDraw.toastFrames = UiDraw.toastDuration;
							UiDraw.toastText = GameScene.instance.bag.getName(slots[2]) + " 不足";
							break;
						}
						UiDraw.toastFrames = UiDraw.toastDuration;
						UiDraw.toastText = GameScene.instance.bag.getName(slots[1]) + " 不足";
						break;
					}
					UiDraw.toastFrames = UiDraw.toastDuration;
					UiDraw.toastText = "背包已满";
					confirming = false;
					break;
				}
				UiDraw.toastFrames = UiDraw.toastDuration;
				UiDraw.toastText = "余额不足";
				confirming = false;
				break;
			case -4: // RIGHT
			case Canvas.KEY_NUM6:
				// Wraps 8 to 0. The option resets to 0 and the image is reloaded before the new
				// recipe is built.
				selectedItem = (selectedItem + 1 + itemCount) % itemCount;
				loadItemImage(selectedItem);
				selectedOption = 0;
				setupRecipe(selectedItem, selectedOption);
				break;
			case -3: // LEFT
			case Canvas.KEY_NUM4:
				// Wraps 0 to (0 - 1 + 9) % 9 = 8.
				selectedItem = (selectedItem - 1 + itemCount) % itemCount;
				loadItemImage(selectedItem);
				selectedOption = 0;
				setupRecipe(selectedItem, selectedOption);
				break;
			case -2: // DOWN
			case Canvas.KEY_NUM8:
				// Wraps option 6 to 0; the item image is unchanged, so only the recipe is rebuilt.
				selectedOption = (selectedOption + 1 + optionCount) % optionCount;
				setupRecipe(selectedItem, selectedOption);
				break;
			case -1: // UP
			case Canvas.KEY_NUM2:
				selectedOption = (selectedOption - 1 + optionCount) % optionCount;
				setupRecipe(selectedItem, selectedOption);
				break;
			default:
				break;
		}
	}

	// 金币是否足够支付合成费用
	public boolean canAfford(GameState slot) {
		// A null slot is never affordable; gold equal to the price counts as enough.
		if (slot
		!= null
		&& GameScene.instance.player.gold >= GameScene.instance.bag.getPrice(slot))
		{
			return true;
		}
		return false;
	}

	// 按键控制：合成确认
	public void handleConfirmKey(int keyCode) {
		switch (keyCode) {
			case -7:
			case Canvas.KEY_POUND:
				// 取消确认
				yesSelected = true;
				confirming = false;
				break;
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				// 执行确认
				if (yesSelected) {
					// 开始合成动画
					synthCountdown = synthDuration;
				}
				// 关闭确认面板
				confirming = false;
				yesSelected = true;
				break;
			case -4: // RIGHT
			case -3: // LEFT
			case -2: // DOWN
			case -1: // UP
			// With two choices, every direction key toggles between yes and no.
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM8:
				// 切换确认选项
				yesSelected = !yesSelected;
				break;
			default:
				break;
		}
	}

	public void onKeyReleased(int keyCode) {}
	public void onTick(int delta)
	{
		
	}

	/**
	 * Reverses loadResources: resumes the canvas and drops the images.
	 */
	public void releaseResources() {
		GameCanvas.instance.suspended = false;
		
		// 释放图片并清理槽位
		releaseImages();
		clearEmptySlots();
	}
}
