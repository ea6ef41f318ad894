/*
 * Runs the in-game menu as one screen with seven tabs: equipment, attributes, bag items, skills,
 * pet, quests and system. onKey sends each key to a handler chosen by the byte field state, and
 * that handler moves a cursor or changes player, bag, pet, save or sound data reached through
 * GameScene.instance and GameCanvas.instance. render chooses what to draw from tabIndex, not
 * state, and then lays popups chosen by state over the page. loadResources must run before the
 * first render, because every draw method reads popupImages and the bag and equipment pages also
 * read itemImages. releaseResources drops those images and clears GameCanvas.suspended when the
 * menu closes. In sceneType 3 the bag page sells items instead of using them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single instance keeps its cursors and flags between openings. loadResources resets only
 * tabIndex, so each handler that leaves a page puts its own cursor back to -1 or 0.
 */
public class MenuScreen2 implements Screen {
    /**
     * When true, loadResources opens straight onto the system page, and render draws that page
     * without the tab strip. handleSystemKey's back key clears this flag, and while it is set that
     * key also closes the whole menu through handleMainKey(35).
     */
    public boolean paused = false;
    /**
     * A 1-based page number for the bag grid and the quest list. drawItemSlotsPage uses pageIndex
     * - 1 to offset into bagItems, and the progress bars receive pageIndex - 1 as the current
     * page.
     */
    public int pageIndex = 1;
    /**
     * The page total given to the progress bars. For the bag it also bounds itemCursor in
     * handleInventoryKey: 16 slots times pageCount, minus one.
     */
    public int pageCount = 0;
    /**
     * Row 0 to 4 on the attribute page. -1 means nothing is selected, and drawStatusBars then
     * draws no highlight frame.
     */
    public int attributeCursor = -1;
    /**
     * Wrapped to 0 to 4 by handleTownKey and put back to 0 by resetCursor(stateSkills).
     */
    public int bagCursor = 0;
    /**
     * Index into bagItems across both pages, 0 to 31. For example, 20 is the fifth slot of page 2.
     * It is set to -1 when the bag is left or equipment is used, so the bag highlight frame is
     * hidden.
     */
    public int itemCursor = -1;
    /**
     * A row of slotLayout, not an equip slot number. The equip slot is slotLayout[slotCursor][2].
     * -1 hides the highlight and the tooltip in drawEquipPage.
     */
    public int slotCursor = -1;
    /**
     * Entry 0 to 3 of the bag action popup. resetCursor(stateItemAction) sets it back to 0 each
     * time the popup opens.
     */
    private int actionCursor = 0;
    /**
     * 0 or 1 in the unequip popup. resetCursor(stateUnequip) puts it back to 0 after every
     * confirm.
     */
    public int equipCursor = 0;
    /**
     * Row 0 to 5 of questIndex. It is shared by the quest list and the quest detail, so moving in
     * the detail changes which quest opens back in the list.
     */
    public int questCursor = -1;
    /**
     * Option 0 to 5 on the system page. The options are resume, save, sound, intro, return to the
     * main menu and exit, in the order used by handleSystemKey.
     */
    public int settingCursor = -1;
    /**
     * Chooses the handler that onKey runs for each key. Its values are the state constants below;
     * no constant has the value 8 or 9.
     */
    public byte state = 0;
    /**
     * The constants are final bytes with constant initializers, so they count as compile-time
     * constants. Java allows only such constants as the case labels that onKey and resetCursor
     * switch on.
     */
    private final byte stateHome = 0;
    private final byte stateAttributes = 1;
    public final byte stateSkills = 2;
    public final byte stateBag = 3;
    private final byte stateItemAction = 4;
    private final byte stateSkillPage = 5;
    private final byte stateQuests = 6;
    private final byte stateQuestDetail = 7;
    private final byte stateSystem = 10;
    private final byte stateEquipSlots = 11;
    private final byte stateIntro = 12;
    private final byte stateSoundSetting = 13;
    private final byte stateUnequip = 14;
    private final byte statePet = 15;
    private final byte stateReturnConfirm = 16;
    private final byte stateExitConfirm = 17;
    /**
     * Chooses the page render draws, from 0 to 6. handleMainKey cycles it, and handleMenuSelect is
     * passed its value to choose the page state.
     */
    public byte tabIndex = 0;
    /**
     * The order of the tab constants is also the frame order in popupImages[18], [19] and [0].
     * drawTabStrip draws frame i for tab i, so reordering the tabs here means reordering those
     * image strips too.
     */
    private final byte tabEquip = 0;
    private final byte tabAttributes = 1;
    public final byte tabItems = 2;
    private final byte tabSkills = 3;
    private final byte tabPet = 4;
    private final byte tabQuests = 5;
    private final byte tabSystem = 6;
    public boolean sellMode = false;// 出售数量选择模式
    public int sellCount = 1; // 出售数量
    public int sellMax = 1; // 最大可售数量
    /**
     * The sale price of one unit is getPrice * sellRatePercent / 100, with integer division. At
     * the default of 1%, a price of 250 pays 2 gold a unit, and any price below 100 pays 0.
     */
    public int sellRatePercent = 1;// 市场折价率(%)
    /**
     * loadPopupImages fills the 23 entries. The draw methods use them by fixed index: 0 tab
     * labels, 1 slot frame, 2 tab strip background, 5 attribute icons, 6 to 8 and 9 to 11 panel
     * pieces, 12 skill labels, 14 system options, 18 and 19 blinking tab icons, 20 and 22 digit
     * strips.
     */
    private byte popupImageCount = 23;
    private Image[] popupImages = new Image[popupImageCount];
    /**
     * Indexed by item type. drawEquipPage and drawItemSlotsPage read itemImages[type], so every
     * item type drawn must be below 12.
     */
    private byte itemImageCount = 12;
    private Image[] itemImages = new Image[itemImageCount];
    /**
     * A 4 by 4 grid gives 16 bag slots per page. These two values are shared by the key handling
     * in handleInventoryKey and the layout in drawBagPage, so they must change together.
     */
    private int gridRows = 4;
    private int gridCols = 4;
    /**
     * Toggled by the '*' key in handleTooltipKey. The tab and menu handlers set it back to false
     * whenever the bag or equipment page is entered or left.
     */
    private boolean showTooltip = false;
    /**
     * onKey saves the last key here before the keyHeld check, so the value is updated even when
     * the key is then ignored.
     */
    int currentKey = 0;
    /**
     * Coordinates are relative to panelX and panelY + 18. The entry order is also the slotCursor
     * order that handleEquipSlotKey navigates.
     */
    int[][] slotLayout = { { 8, 6, 1 }, { 8, 38, 2 }, { 8, 70, 6 }, { 40, 70, 4 }, { 72, 70, 5 }, { 104, 70, 0 },
        { 136, 70, 8 }, { 136, 38, 3 }, { 136, 6, 7 } };// 每项为 {x, y, 装备栏位}
    /**
     * -1 when no skill cell is selected; 0 to 7 pick a cell in drawSkillPage. handleSkillKey wraps
     * it from 7 to 0 and from 0 to 7.
     */
    int skillCursor = -1;
    /**
     * While true, a yes/no popup over the skill page asks to spend a point. skillConfirmChoice is
     * 0 for yes and 1 for no, and the direction keys flip it.
     */
    boolean skillConfirm = false;
    int skillConfirmChoice = 0;
    /**
     * Row 0 to 2 of petInfo. petPopupOpen shows that row's second text in a box over the lower
     * panel of drawPetPage.
     */
    int petCursor = -1;
    boolean petPopupOpen = false;
    public String[] collectNames = { "木材", "地鼠肉" };
    public int[][] collectCounts = { { 0, 10 }, { 0, 20 } };
    // 任务相关的字段
    public String[] questNames = { "归还水晶球", "拜访魔导师 凯瑟琳", "学院比赛", "去永夜村", "去找村长",
        "为民除害", "村里的大桥", "波尔的要求", "拜访大主教", "永夜村", "永夜圣杯", "赌约二", "古代陵墓", "魔血诅咒", "解除封印", "至阳之物--赤金", "至阳之物--龙鳞",
        "塞外赴约" };
    /**
     * Parallel to questNames: entry n of each belongs to the same quest. drawQuestDetail indexes
     * both with the same questIndex value, so the two arrays must keep the same length and order.
     */
    private String[] questDescs = {
        "到教员室归还导师苏恩的水晶球",
        "到实验室与导师凯瑟琳谈谈.",
        "连续获得五场比赛的胜利.比赛在学院比武场中举行,成功后向凯瑟琳复命",
        "往南走,经过塔斯米亚村可以去永夜村,在塔斯米亚村逛一逛,说不定能打听到更多的信息",
        "去找村长塔克打听村子的情况",
        "杀掉河神,他就在村南的河神洞殿中,成功后向村长塔克复命",
        "杀死村西边塔斯米亚森林里的怪物,搜集修桥用的木头,完成后向樵夫复命",
        "去北边的永夜森立里给波尔带回20块地鼠肉.",
        "去永夜村东面的教堂里面拜访大主教",
        "临安成外的贼寇似乎和金兵有些关系，岳琪打算先去找临安城-闹市中的官兵询问关于荡寇大会的消息。",
        "与林月儿比赛捉拿荡寇首领雷老虎。雷老虎就在暗沼贼穴中。",
        "回城将雷老虎的首级交给城池守备官。", "《武穆遗书》就藏在这古代陵墓最下层，岳琪要将其取出。",
        "《武穆遗书》被一层黑光覆盖住了，去问问福伯吧。",
        "找到赤金和龙鳞这两件至阳之物后，到牛家村南让福伯解封。",
        "《武穆遗书》被魔血诅咒封印，必须要找到赤金与龙鳞才能解除封印。“赤金矿”在姑苏雪山熔岩洞窟中或许会找到。",
        "《武穆遗书》被魔血诅咒封印，必须要找到赤金与龙鳞才能解除封印。“龙鳞”就要看机缘如何，才能找到。",
        "林月儿对赤金似乎势在必得，但是她可以拿出龙鳞交换，岳琪决定冒险去一趟塞北小镇。塞北小镇从姑苏出发，沿着官道北上即是。"
    };
    /**
     * The quest count is taken from questNames and stored as a byte. buildQuestIndex loops with a
     * byte counter, so the list must stay below 128 entries.
     */
    public byte questCount = (byte) questNames.length;
    /**
     * A 1 marks a quest to show in the quest list. buildQuestIndex reads it each time the menu
     * opens without pause, and any other value hides the quest.
     */
    public byte[] questFlags = new byte[questCount];
    /**
     * The six rows of the quest page. Each entry is a questNames index, or -1 for an empty row,
     * and buildQuestIndex fills them in quest order.
     */
    private byte[] questIndex = new byte[6];

    @SuppressWarnings("unused")
    public int feedTimer = 0;
    int introPage = 0;
    int exitChoice = 0;
    int returnChoice = 0;
    /**
     * The panel is 176 by 208 and centred on the screen, so panelX = halfWidth - 88. With
     * halfWidth 120, panelX is 32. These values are computed once, when the object is created.
     */
    int centerX = GameCanvas.halfWidth;
    int centerY = GameCanvas.halfHeight;
    int panelWidth = 176;
    int panelHeight = 208;
    int panelX = centerX - (panelWidth >> 1);
    int panelY = centerY - (panelHeight >> 1);
    /**
     * Counts down the disassembly effect in render calls, not in key presses. handleBagItemKey
     * sets it to splitFrames, drawSplitProgress lowers it once per bag-page draw, and onKey
     * ignores every key while it is above 0.
     */
    private int splitTimer = 0;
    private int splitFrames = 6;
    /**
     * Replaced by skillDescsA or skillDescsB in loadResources according to gender, and indexed by
     * skillCursor 0 to 7.
     */
    private String[] skillNotes = new String[] {};
    private String[] skillDescsA = { "凝聚蕴含魔法之力的水球并发射伤敌，按住可蓄力", "在身体周围制造一个冰霜领域，对进入该区域的敌人造成大量伤害", "防御力增加",
        "魔法恢复增加", "召唤上古魔兽冰龙之魂，冰冻一切！！", "在身体周围汇聚保护层，免疫一切攻击。技能持续期间无法切换形态", "增加技能攻击力", "隐藏技能需要特殊条件才可以开启" };
    private String[] skillNamesA = { "水球术:", "冰霜新星:", "岩石之肤:", "月神之歌:", "冰龙啸:", "寒冰护体:", "战争灵魂:", "隐藏:" };
    private String[] skillDescsB = { "放下定时炸弹，爆炸时周围敌人非死即伤", "以自己为中心，召唤天外陨石攻击身体周围的敌人，造成大量伤害。",
        "防御力增加", "魔法恢复增加", "召唤撒旦的怒火，燃尽一切！！", "燃烧灵魂爆发出巨大潜能，攻击力提升。技能持续期间无法切换形态", "增加技能攻击力",
        "隐藏技能需要特殊条件才可以开启" };
    private String[] skillNamesB = { "火焰炸弹:", "爆裂火球:", "岩石之肤:", "月神之歌:", "撒旦之怒:", "烈焰焚身:", "战争灵魂:", "隐藏:" };
    /**
     * The x position of the scrolling skill description. It moves 2 px left each draw and is put
     * back to 200 whenever skillCursor changes or the page is left.
     */
    private int scrollX = 200;
    /**
     * Five labels for levelIndex 0 to 4 in drawPetPage.
     */
    private String[] hungerLabels = { "非常饥饿", "有点饿", "普通", "有点饱", "十分饱" };
    /**
     * Shares levelIndex with hungerLabels. drawPetPage computes levelIndex from hunger alone, so
     * the affinity label rises and falls with hunger.
     */
    private String[] affinityLabels = { "陌生", "稍微陌生", "普通", "亲密", "非常亲密" };
    /**
     * Rows follow petCursor 0 to 2. Column 0 is the row label, and column 1 is the text shown when
     * the popup opens. Only row 2 does anything on confirm in handleFeedKey; it feeds the pet.
     */
    private String[][] petInfo = {
        { "饱食度：", "饱食度：$饿了就要吃东西" },
        { "亲密度：", "亲密度：$受饱食度影响。亲密一些要更好。" },
        { "点击此处进行“喂养”", "宠物的食物你也可以尝一尝。$费用:100金币/次。$ $确认键喂养；$右软键返回；" }
    };
    /**
     * Cycles 0, 1, 2 once per drawSellDialog call, so the two arrows beside the sell quantity move
     * out by 5 to 7 px.
     */
    private int sellBlink = 0;

    public MenuScreen2() {
    }

    /**
     * Both paths set GameCanvas.suspended. The paused path loads only the popup images, because
     * the system page draws no item icons, and it does not rebuild the quest list. Neither path
     * resets state, which keeps whatever value the last handler left.
     */
    public void loadResources() {
        if (paused) {
            GameCanvas.instance.suspended = true;
            tabIndex = tabSystem;
            state = stateSystem;
            resetCursor(stateSystem);
            loadPopupImages();
        } else {
            tabIndex = tabEquip;
            GameCanvas.instance.suspended = true;
            loadPopupImages();
            loadItemImages();
            buildQuestIndex();
        }

        // The description set follows player.form at open time. drawSkillPage picks the skill
        // names from form each frame, but the descriptions stay as chosen here until the next
        // loadResources.
        if (GameScene.instance.player.form == 0) {
            skillNotes = skillDescsA;
        } else {
            skillNotes = skillDescsB;
        }
    }

    /**
     * Loads only entries that are still null, so calling it again is cheap. Indices 21 and 12 have
     * one image per player form, named with different separators. Because loaded entries are kept,
     * the other form's image appears only after releasePopupImages has cleared the array.
     */
    private void loadPopupImages() {
        for (int i = 0; i < popupImageCount; i++) {
            if (i == 21) {
                if (popupImages[i] == null) {
                    popupImages[i] = GameUtil.loadImage("popuMenu_" + i + "_" + GameScene.instance.player.form);
                }
                continue;
            }
            if (i == 12) {
                if (popupImages[i] == null) {
                    popupImages[i] = GameUtil.loadImage("popuMenu_" + 12 + "-" + GameScene.instance.player.form);
                }
                continue;
            }
            if (popupImages[i] == null) {
                popupImages[i] = GameUtil.loadImage("popuMenu_" + i);
            }
        }
    }

    /**
     * Sets every entry to null and then calls System.gc. loadPopupImages treats a null entry as
     * "not loaded", so the next loadResources reads the images again.
     */
    private void releasePopupImages() {
        for (int i = 0; i < popupImageCount; i++) {
            if (popupImages[i] != null) {
                popupImages[i] = null;
            }
        }
        System.gc();
    }

    /**
     * Loads ItemImg_0 to ItemImg_11 into itemImages, one image per item type, skipping entries
     * already loaded. releaseItemImages sets the entries back to null so that the next call
     * reloads them.
     */
    private void loadItemImages() {
        for (int i = 0; i < itemImageCount; i++) {
            if (itemImages[i] == null) {
                itemImages[i] = GameUtil.loadImage("ItemImg_" + i);
            }
        }
    }

    private void releaseItemImages() {
        for (int i = 0; i < itemImageCount; i++) {
            if (itemImages[i] != null) {
                itemImages[i] = null;
            }
        }
        System.gc();
    }

    // 按键码：-1~-4 为上下左右，-5 为确认，-6/-7 为左右软键，48~57 为数字键，42 为 *，35 为 #
    public void onKey(int key) {
        // Blocking keys during disassembly keeps itemCursor and state still until
        // drawSplitProgress applies the result to bagItems[itemCursor].
        if (splitTimer > 0) {
            return;
        }
        currentKey = key;
        // keyHeld is set at the end of a handled key, so further calls do nothing while it stays
        // true. This class never clears it: onKeyReleased is empty, so each press takes effect
        // once.
        if (GameCanvas.keyHeld) {
            return;
        }
        // Every key other than 0 plays sound 4, even when the handler ignores that key.
        if (currentKey != 0) {
            GameCanvas.instance.sound.playSound(4);
        }
        switch (state) {
            case stateHome:
                // The home state is the tab strip alone. Its paging is fixed at one page, which
                // replaces values left by the bag or skill page.
                pageIndex = 1;
                pageCount = 1;
                handleMainKey(currentKey);
                break;
            case stateAttributes:
                handleAttributeKey(currentKey);
                break;
            // State 2 is entered through resetCursor(stateSkills) in handleTownKey's back path and
            // moves bagCursor; its confirm key opens the bag grid.
            case stateSkills:
                handleTownKey(currentKey);
                break;
            case stateBag:
                // Runs before every key in the bag grid and puts pageCount back to 2 and pageIndex
                // back to 1. The grid therefore always spans two 16-slot pages (bag indices 0 to
                // 31), and handleInventoryKey recomputes pageIndex from itemCursor at its end.
                // bagItems must hold at least 32 entries.
                resetCursor(stateBag);
                handleInventoryKey(currentKey);
                handleTooltipKey(currentKey);
                break;
            case stateItemAction:
                handleBagItemKey(currentKey);
                break;
            case stateSkillPage:
                handleSkillKey(currentKey);
                break;
            case stateQuests:
                handleQuestListKey(currentKey);
                break;
            case stateQuestDetail:
                handleQuestDetailKey(currentKey);
                break;
            case stateSystem:
                handleSystemKey(currentKey);
                break;
            case stateEquipSlots:
                handleEquipSlotKey(currentKey);
                // On the equipment page the '*' tooltip toggle runs after slot navigation, so it
                // shows the details that the move has just filled in.
                handleTooltipKey(currentKey);
                break;
            case stateIntro:
                handleIntroKey(currentKey);
                break;
            case stateSoundSetting:
                handleSoundModeKey(currentKey);
                break;
            case stateUnequip:
                handleUnequipKey(currentKey);
                break;
            case statePet:
                handleFeedKey(currentKey);
                break;
            case stateReturnConfirm:
                handleReturnKey(currentKey);
                break;
            case stateExitConfirm:
                handleExitKey(currentKey);
                break;
            default:
                break;
        }

        // The held flag is set only when a non-zero key reaches this point. A zero key, or a key
        // ignored during disassembly, leaves the flag as it was.
        if (currentKey != 0 && !GameCanvas.keyHeld) {
            GameCanvas.keyHeld = true;
        }
    }

    /**
     * Pages call this with 35 to close the whole menu, not only to go back to the tab strip.
     * Closing releases the images, reloads the sound mode and restarts the current sound.
     */
    public void handleMainKey(int key) {
        int tabCount = 7;
        switch (key) {
            case -7:
            case 35:
                GameScene.instance.itemMode = false;
                releaseResources();
                GameCanvas.instance.loadSoundMode();
                // Zeroing the cooldown first makes the check below pass, so currentSound always
                // restarts when the menu closes.
                GameCanvas.instance.sound.cooldown = 0;
                if (GameCanvas.instance.sound.cooldown == 0) {
                    GameCanvas.instance.sound.playSound(GameCanvas.instance.sound.currentSound);
                }
                break;
            case -6:
            case -5:
            case -2:
            case 53:
            case 56:
                // Confirm, the left soft key, down, 5 and 8 all open the page under the current
                // tab.
                handleMenuSelect(tabIndex);
                break;
            case -4:
            case 54:
                tabIndex++;
                // Adding tabCount before % keeps the result in 0 to 6: right from 6 gives 7 % 7 =
                // 0, and left from 0 gives (-1 + 7) % 7 = 6.
                tabIndex = (byte) ((tabIndex + tabCount) % tabCount);
                break;
            case -3:
            case 52:
                tabIndex--;
                tabIndex = (byte) ((tabIndex + tabCount) % tabCount);
                break;
            default:
                break;
        }
    }

    /**
     * Sets state, and so the handler onKey will call, for the page chosen by index; tabIndex is
     * left as the caller set it. If no stat points are left, the attribute tab still draws its
     * page, because render follows tabIndex, but state stays home and keys keep moving between
     * tabs.
     */
    public void handleMenuSelect(int index) {
        switch (index) {
            case tabEquip:
                state = stateEquipSlots;
                slotCursor = 0;
                showTooltip = false;
                // slotLayout[0] is the first slot in slotCursor order. Its details are filled in
                // advance so '*' can show them straight away.
                if(GameScene.instance.bag.equipSlots[slotLayout[0][2]]==null){
                    break;
                }
                GameScene.instance.bag.fillDetails(GameScene.instance.bag.equipSlots[slotLayout[0][2]]);
                break;
            case tabAttributes:
                if (GameScene.instance.player.statPoints > 0) {
                    state = stateAttributes;
                    resetCursor(stateAttributes);
                }
                break;
            case tabItems:
                resetCursor(stateBag);
                state = stateBag;
                // The bag always opens on slot 0 with the tooltip hidden. Details are filled in
                // advance for an occupied first slot, as on the equipment page.
                itemCursor = 0;
                showTooltip = false;
                if(GameScene.instance.bag.bagItems[0]==null){
                    break;
                }
                GameScene.instance.bag.fillDetails(GameScene.instance.bag.bagItems[0]);
                break;
            case tabSkills:
                state = stateSkillPage;
                resetCursor(stateSkillPage);
                break;
            case tabPet:
                state = statePet;
                resetCursor(statePet);
                break;
            case tabQuests:
                state = stateQuests;
                resetCursor(stateQuests);
                break;
            case tabSystem:
                state = stateSystem;
                resetCursor(stateSystem);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm spends a point only while statPoints > 0. An attributeCursor outside 0 to 4 raises
     * nothing but still uses up the point.
     */
    public void handleAttributeKey(int key) {
        int optionCount = 5;
        switch (key) {
            case -7:
            case 35:
                attributeCursor = -1;
                state = stateHome;
                break;
            case -6:
            case -5:
            case 53:
                // Each confirm spends one point on the option under attributeCursor, and option 4
                // raises spiritLevel directly. At zero points the page closes.
                if (GameScene.instance.player.statPoints > 0) {
                    switch (attributeCursor) {
                        case 0:
                            GameScene.instance.player.addAttack(1);
                            break;
                        case 1:
                            GameScene.instance.player.addVitality(1);
                            break;
                        case 2:
                            GameScene.instance.player.addAgility(1);
                            break;
                        case 3:
                            GameScene.instance.player.addWisdom(1);
                            break;
                        case 4:
                            GameScene.instance.player.spiritLevel++;
                            break;
                        default:
                            break;
                    }
                    GameScene.instance.player.statPoints--;
                    // When the last point is spent, the page goes back to home and drops its
                    // highlight, because handleMenuSelect will not reopen it until more points
                    // arrive.
                    if (GameScene.instance.player.statPoints <= 0) {
                        attributeCursor = -1;
                        state = stateHome;
                    }
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                attributeCursor += 1;
                // Same wrap as tab cycling, over five rows: 4 + 1 gives 0, and 0 - 1 gives 4.
                attributeCursor = (attributeCursor + optionCount) % optionCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                attributeCursor -= 1;
                attributeCursor = (attributeCursor + optionCount) % optionCount;
                break;
            default:
                break;
        }
    }

    /**
     * In sceneType 3 the back key ends that mode and closes the menu without going back to the tab
     * strip. In any other scene it resets bagCursor and returns home. Confirm always opens the bag
     * grid at slot 0.
     */
    public void handleTownKey(int key) {
        int inventorySize = 5;
        switch (key) {
            case -7:
            case 35:
                if(GameScene.instance.sceneType==3){
                    GameScene.instance.sceneType = 0;
                    GameScene.instance.itemMode = false;
                    releaseResources();
                    break;
                }
                resetCursor(stateSkills);
                state = stateHome;
                break;
            case -6:
            case -5:
            case 53:
                resetCursor(stateBag);
                state = stateBag;
                itemCursor = 0;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                bagCursor = (bagCursor + 1);
                // bagCursor wraps over 0 to 4. Each move also calls resetCursor(stateBag), which
                // sets pageIndex back to 1 and pageCount to 2.
                bagCursor = (bagCursor + inventorySize) % inventorySize;
                resetCursor(stateBag);
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                bagCursor = (bagCursor - 1);
                bagCursor = (bagCursor + inventorySize) % inventorySize;
                resetCursor(stateBag);
                break;
            default:
                break;
        }
    }

    /**
     * Back leaves the equipment page and hides the tooltip. Confirm on an empty slot switches to
     * the bag so the player can pick something to equip; on a filled slot it opens the unequip
     * popup.
     */
    public void handleEquipSlotKey(int key) {
        int mapCount = 9;
        switch (key) {
            case -7:
            case 35:
                state = stateHome;
                slotCursor = -1;
                showTooltip = false;
                break;
            case -6:
            case -5:
            case 53:
                // handleEquipSlotKey(35) first resets the equipment page cursors and returns home;
                // then the items tab is selected and opened directly, so that one key press both
                // leaves and jumps.
                if(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]==null){
                    handleEquipSlotKey(35);
                    tabIndex = tabItems;
                    handleMenuSelect(tabItems);
                    break;
                }
                state = stateUnequip;
                break;
            case -4:
            case 54:
                // The nine slots in slotLayout form a U. Indices 0 to 2 run down the left column, 2
                // to 6 along the bottom row, and 6 to 8 up the right column. Right moves along the
                // bottom row and wraps from 6 to 2. From the left column (0, 1) it jumps straight
                // across to the right column (8, 7).
                switch (slotCursor) {
                    case 0:
                        slotCursor = 8;
                        break;
                    case 1:
                        slotCursor = 7;
                        break;
                    case 2:
                        slotCursor = 3;
                        break;
                    case 3:
                        slotCursor = 4;
                        break;
                    case 4:
                        slotCursor = 5;
                        break;
                    case 5:
                        slotCursor = 6;
                        break;
                    case 6:
                        slotCursor = 2;
                        break;
                    case 7:
                        slotCursor = 1;
                        break;
                    case 8:
                        slotCursor = 0;
                        break;
                    default:
                        break;
                }
                // After each move the new slot's details are loaded only if it is filled. For an
                // empty slot the tooltip shows its "no info" text instead, because drawItemTooltip
                // checks the array entry.
                if(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]==null){
                    break;
                }
                GameScene.instance.bag.fillDetails(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]);
                break;
            case -3:
            case 52:
                // Left mirrors right: on the bottom row it steps back from 6 to 3 and wraps from 3
                // to 2 and from 2 to 6. From the left column it jumps across to the right column
                // (0 to 8, 1 to 7), and from the right column back (7 to 1, 8 to 0).
                switch (slotCursor) {
                    case 0:
                        slotCursor = 8;
                        break;
                    case 1:
                        slotCursor = 7;
                        break;
                    case 2:
                        slotCursor = 6;
                        break;
                    case 3:
                        slotCursor = 2;
                        break;
                    case 4:
                        slotCursor = 3;
                        break;
                    case 5:
                        slotCursor = 4;
                        break;
                    case 6:
                        slotCursor = 5;
                        break;
                    case 7:
                        slotCursor = 1;
                        break;
                    case 8:
                        slotCursor = 0;
                        break;
                    default:
                        break;
                }
                if(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]==null){
                    break;
                }
                GameScene.instance.bag.fillDetails(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]);
                break;
            case -2:
            case 56:
                // Down cycles each column. The left column goes 0, 1, 2 and wraps to 0. The right
                // column runs 8, 7, 6 and wraps to 8. On the bottom row, slots 3 to 5 step right
                // instead, because there is nothing below them.
                switch (slotCursor) {
                    case 0:
                        slotCursor = 1;
                        break;
                    case 1:
                        slotCursor = 2;
                        break;
                    case 2:
                        slotCursor = 0;
                        break;
                    case 3:
                        slotCursor = 4;
                        break;
                    case 4:
                        slotCursor = 5;
                        break;
                    case 5:
                        slotCursor = 6;
                        break;
                    case 6:
                        slotCursor = 8;
                        break;
                    case 7:
                        slotCursor = 6;
                        break;
                    case 8:
                        slotCursor = 7;
                        break;
                    default:
                        break;
                }
                if(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]==null){
                    break;
                }
                GameScene.instance.bag.fillDetails(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]);
                break;
            case -1:
            case 50:
                // Up reverses down: the left column goes 2, 1, 0 and wraps to 2, the right column
                // goes 6, 7, 8 and wraps to 6. On the bottom row, 3 to 5 step left toward slot 2.
                switch (slotCursor) {
                    case 0:
                        slotCursor = 2;
                        break;
                    case 1:
                        slotCursor = 0;
                        break;
                    case 2:
                        slotCursor = 1;
                        break;
                    case 3:
                        slotCursor = 2;
                        break;
                    case 4:
                        slotCursor = 3;
                        break;
                    case 5:
                        slotCursor = 4;
                        break;
                    case 6:
                        slotCursor = 7;
                        break;
                    case 7:
                        slotCursor = 8;
                        break;
                    case 8:
                        slotCursor = 6;
                        break;
                    default:
                        break;
                }
                if(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]==null){
                    break;
                }
                GameScene.instance.bag.fillDetails(GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]]);
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the slot chosen in handleEquipSlotKey through slotLayout[slotCursor][2]. Both
     * confirm options return to the slot grid, and resetCursor then puts equipCursor back on
     * unequip for the next opening.
     */
    public void handleUnequipKey(int key) {
        int actionCount = 2;
        switch (key) {
            case -7:
            case 35:
                state = stateEquipSlots;
                break;
            case -6:
            case -5:
            case 53:
                switch (equipCursor) {
                    case 0:
                        // equipCursor 0 is the unequip entry of drawUnequipMenu. The item is
                        // handed to the bag first. Only if bagFullFlag is false afterwards is its
                        // stat change removed and the slot cleared; otherwise it stays equipped.
                        GameState item = GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]];

                        GameScene.instance.bag.addItem(item);
                        if(!GameScene.instance.bagFullFlag){
                            GameScene.instance.bag.removeStatChange(item);
                            GameScene.instance.bag.equipSlots[slotLayout[slotCursor][2]] = null;
                            item = null;
                            // The bag's weapon glow is recomputed from slot 0 after any removal,
                            // including when slot 0 itself becomes empty.
                            GameScene.instance.bag.applyWeaponGlow(GameScene.instance.bag.equipSlots[0]);
                        }
                        // Movement speed and face go back to normal first, so the loop below sets
                        // the slowed state again only if some equipped item still needs a higher
                        // level.
                        GameScene.instance.player.moveStep=8;
                        GameScene.instance.player.unloadFace();
                        // After any change, each equipped item whose level requirement is above
                        // the player's level slows the hero to moveStep 2 and shows face 2, once
                        // per such item.
                        for(int i =0;i<GameScene.instance.bag.equipSlots.length;i++){
                            if(GameScene.instance.bag.equipSlots[i]!=null && GameScene.instance.player.level < GameScene.instance.bag.getLevelRequirement(GameScene.instance.bag.equipSlots[i])){
                                GameScene.instance.player.moveStep=2;
                                GameScene.instance.player.loadFace(2);
                            }
                        }
                        item = null;
                        state=stateEquipSlots;
                        break;
                    case 1:
                        state=stateEquipSlots;
                        break;
                    default:
                        break;
                }
                resetCursor(stateUnequip);
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                equipCursor = (equipCursor + 1);
                equipCursor = (equipCursor + actionCount) % actionCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                equipCursor = (equipCursor - 1);
                equipCursor = (equipCursor + actionCount) % actionCount;
                break;
            default:
                break;
        }
    }

    /**
     * itemCursor must point at a filled slot when the popup opens; handleInventoryKey opens it
     * only in that case. Back and cancel return to the bag grid with the cursor unchanged.
     */
    public void handleBagItemKey(int key) {
        int actionCount = 4;
        switch (key) {
            case -7:
            case 35:
                state = stateBag;
                break;
            case -6:
            case -5:
            case 53:
                switch (actionCursor) {
                    case 0:
                        if(GameScene.instance.bag.bagItems[itemCursor]!=null){
                            if(GameScene.instance.bag.bagItems[itemCursor].type<=8){
                                // Types 0 to 8 are equipment and match the slot numbers in
                                // slotLayout[i][2]. The type is read before useSlot so the view can
                                // land on the matching slot afterwards.
                                int itemType = GameScene.instance.bag.bagItems[itemCursor].type;
                                // useSlot runs on the bag slot, and then the view jumps to the
                                // equipment tab. Unlike the unequip path, this path also shows a
                                // toast for each equipped item that is above the player's level.
                                GameScene.instance.bag.useSlot(itemCursor);
                                tabIndex = tabEquip;
                                // Using equipment switches to the equipment tab.
                                // handleMenuSelect(tabEquip) puts slotCursor on 0, and the loop
                                // below moves it onto the slot with the same type.
                                handleMenuSelect(tabEquip);
                                // slotLayout lists each equip slot number 0 to 8 exactly once, so
                                // this loop finds a single row. An item type of 8 lands on row 6,
                                // for example.
                                for(int i=0;i<slotLayout.length;i++){
                                    if(slotLayout[i][2]==itemType){
                                        slotCursor=i;
                                    }
                                }
                                GameScene.instance.player.moveStep=8;
                                GameScene.instance.player.unloadFace();
                                for(int i =0;i<GameScene.instance.bag.equipSlots.length;i++){
                                    if(GameScene.instance.bag.equipSlots[i]!=null && GameScene.instance.player.level < GameScene.instance.bag.getLevelRequirement(GameScene.instance.bag.equipSlots[i])){
                                        UiDraw.toastFrames = UiDraw.toastDuration;
                                        UiDraw.toastText = "好沉啊！";
                                        GameScene.instance.player.moveStep=2;
                                        GameScene.instance.player.loadFace(2);
                                    }
                                }
                                // The bag cursor is hidden because the screen has moved to the
                                // equipment tab; reopening the bag through handleMenuSelect sets
                                // it to 0 again.
                                itemCursor=-1;
                            }else{
                                // Items of type 9 and above are used in place, and the page stays
                                // on the bag grid.
                                GameScene.instance.bag.useSlot(itemCursor);
                                state = stateBag;
                            }
                        }
                        break;
                    case 1:
                        if(GameScene.instance.bag.bagItems[itemCursor]!=null){
                            if(GameScene.instance.bag.bagItems[itemCursor].type<=8){
                                // Only equipment can be disassembled. This line only starts the
                                // countdown. drawSplitProgress applies the outcome to
                                // bagItems[itemCursor] when splitTimer reaches 0, and onKey
                                // ignores keys until then.
                                splitTimer = splitFrames;
                                showTooltip = false;
                            }else{
                                UiDraw.toastFrames = UiDraw.toastDuration;
                                UiDraw.toastText = "不可分解";
                            }
                        }
                        // Every option returns to the bag grid at once, so the disassembly effect
                        // and its result appear on the grid while onKey blocks input.
                        state=stateBag;
                        break;
                    case 2:
                        // actionCursor order (0 use, 1 disassemble, 2 discard, 3 cancel) matches
                        // the labels in drawActionMenu.
                        GameScene.instance.bag.clearSlot(itemCursor);
                        state=stateBag;
                        break;
                    case 3:
                        state=stateBag;
                        break;
                    default:
                        break;
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                actionCursor = (actionCursor + 1);
                actionCursor = (actionCursor + actionCount) % actionCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                actionCursor = (actionCursor - 1);
                actionCursor = (actionCursor + actionCount) % actionCount;
                break;
            default:
                break;
        }
    }

    /**
     * Moves the bag cursor over two 16-slot pages. In sceneType 3 with a quantity being chosen,
     * keys go to handleCountKey instead. Whatever the branch, pageIndex is computed again from
     * itemCursor at the end.
     */
    public void handleInventoryKey(int key) {
        // 特殊模式次级处理
        if (GameScene.instance.sceneType == 3 && sellMode) {
            handleCountKey(key);
            pageIndex = 1 + (itemCursor / (gridRows * gridCols));
            return;
        }
        switch (key) {
            case -7:
            case 35:
                // Shop back first resets the bag and then closes the whole menu through
                // handleMainKey(35); sceneType and itemMode are cleared after it. Outside the
                // shop, back only returns to the tab strip.
                if (GameScene.instance.sceneType == 3) {
                    state = stateHome;
                    resetCursor(stateBag);
                    itemCursor = -1;
                    handleMainKey(35);
                    GameScene.instance.sceneType = 0;
                    GameScene.instance.itemMode = false;
                    releaseResources();
                } else {
                    state = stateHome;
                    resetCursor(stateBag);
                    itemCursor = -1;
                }
                showTooltip = false;
                break;
            case -6:
            case -5:
            case 53:
                // In sceneType 3, confirm on a filled slot starts choosing a quantity, from 1 up
                // to the stack's amount. Confirm on an empty slot does nothing, and the action
                // popup never opens in that mode.
                if (GameScene.instance.sceneType == 3 && !sellMode) {
                    if (GameScene.instance.bag.bagItems[itemCursor] != null) {
                        sellMode = true;
                        sellMax = GameScene.instance.bag.bagItems[itemCursor].amount;
                        sellCount = 1;
                    }
                    break;
                }
                // Outside the shop, confirm on a filled slot opens the action menu; resetCursor
                // starts it on the first action.
                if (GameScene.instance.bag.bagItems[itemCursor] != null) {
                    resetCursor(stateItemAction);
                    state = stateItemAction;
                }
                break;
            case -4:
            case 54:
                // The upper limit is 16 * pageCount - 1, which is 31 with two pages. Right moves
                // linearly, so from 3 it goes to 4 (the next row) and from 15 to 16 (page 2).
                if (itemCursor < (gridRows * gridCols) * pageCount - 1) {
                    itemCursor += 1;
                    if(GameScene.instance.bag.bagItems[itemCursor]==null){
                        break;
                    }
                    GameScene.instance.bag.fillDetails(GameScene.instance.bag.bagItems[itemCursor]);
                }
                break;
            case -3:
            case 52:
                if (0 < itemCursor) {
                    itemCursor -= 1;
                    if(GameScene.instance.bag.bagItems[itemCursor]==null){
                        break;
                    }
                    GameScene.instance.bag.fillDetails(GameScene.instance.bag.bagItems[itemCursor]);
                }
                break;
            case -2:
            case 56:
                // Down moves four slots and is allowed while itemCursor < 28. So 27 reaches 31,
                // but 28 to 31 stay put because nothing lies below them.
                if (itemCursor < (gridRows * gridCols) * pageCount - gridCols) {
                    itemCursor += gridCols;
                    if(GameScene.instance.bag.bagItems[itemCursor]==null){
                        break;
                    }
                    GameScene.instance.bag.fillDetails(GameScene.instance.bag.bagItems[itemCursor]);
                }
                break;
            case -1:
            case 50:
                // Up is allowed only from slot 4 onward, so the top row of page 1 blocks. Page 2's
                // top row (16 to 19) moves up into page 1's bottom row.
                if ((gridCols - 1) < itemCursor) {
                    itemCursor -= gridCols;
                    if(GameScene.instance.bag.bagItems[itemCursor]==null){
                        break;
                    }
                    GameScene.instance.bag.fillDetails(GameScene.instance.bag.bagItems[itemCursor]);
                }
                break;
            default:
                break;
        }
        // 1 + cursor / 16 gives the page: 20 gives 2, and 15 gives 1. Java division truncates
        // toward zero, so a cursor of -1 after leaving gives page 1.
        pageIndex = 1 + (itemCursor / (gridRows * gridCols));
    }

    private void handleTooltipKey(int key) {
        switch (key) {
            case 42:
                showTooltip = !showTooltip;
                break;
            default:
                break;
        }
    }

    /**
     * Confirm sells sellCount units one at a time. Each unit adds getPrice * sellRatePercent / 100
     * gold and lowers the stack by one; the slot is cleared when the amount reaches 0. Back
     * cancels without selling, and both leave the quantity mode.
     */
    public void handleCountKey(int key) {
        switch (key) {
            case -7:
            case 35:
                sellMode = false;
                break;
            case -6:
            case -5:
            case 53:
                for (int i = 0; i < sellCount; i++) {
                    // The per-unit null check stops further sales once the stack has been emptied
                    // and cleared inside this same loop.
                    if (GameScene.instance.bag.bagItems[itemCursor] != null) {
                        GameScene.instance.player.addGold(GameScene.instance.bag.getPrice(GameScene.instance.bag.bagItems[itemCursor]) * sellRatePercent / 100);
                        GameScene.instance.bag.bagItems[itemCursor].amount--;
                        if (GameScene.instance.bag.bagItems[itemCursor].amount <= 0) {
                            GameScene.instance.bag.bagItems[itemCursor] = null;
                        }
                    }
                }
                sellMode = false;
                break;
            case -4:
            case -1:
            case 50:
            case 54:
                // Up and right raise the count, wrapping from sellMax back to 1. Down and left
                // lower it, wrapping from 1 to sellMax.
                sellCount += 1;
                if (sellCount > sellMax) {
                    sellCount = 1;
                }
                break;
            case -3:
            case -2:
            case 52:
            case 56:
                sellCount -= 1;
                if (sellCount == 0) {
                    sellCount = sellMax;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sums the stack sizes (amount) of every itemsByType[type] entry whose timer equals
     * category, over the first bagNumber positions. Stacks of 7 and 5 in the category meet a
     * requirement of 12.
     */
    public boolean hasEnoughItems(int type, int category, int required) {
        int count = 0;
        // Scans bagNumber entries of itemsByType[type], so that row must hold at least bagNumber
        // entries. A null entry adds nothing.
        for (int i = 0; i < GameScene.instance.bag.bagNumber; i++) {
            if (GameScene.instance.bag.itemsByType[type][i] != null && GameScene.instance.bag.itemsByType[type][i].timer == category) {
                count += GameScene.instance.bag.itemsByType[type][i].amount;
            }
        }
        return count >= required;
    }

    /**
     * Spending a point takes two confirms. The first opens the yes/no popup, and the second
     * applies yes, or closes the popup on no. Only confirm and 5 act here, not the left soft key.
     * Cell 7, or zero skill points, shows a toast and returns before the popup opens.
     */
    public void handleSkillKey(int key) {
        switch (key) {
            case -7:
            case 35:
                scrollX = 200;
                skillCursor = -1;
                state = stateHome;
                pageIndex = 1;
                skillConfirm = false;
                skillConfirmChoice = 0;
                break;
            case -5:
            case 53:// 确定
                if (skillCursor == 7) {
                    UiDraw.toastFrames = UiDraw.toastDuration;
                    UiDraw.toastText = "无法升级技能";
                    return;
                }
                if (GameScene.instance.player.skillPoints <= 0) {
                    UiDraw.toastFrames = UiDraw.toastDuration;
                    UiDraw.toastText = "技能点数不足";
                    return;
                }
                // Set by whichever branch finds its level already at 20; then no point is spent,
                // and the limit toast is shown after all branches have run.
                boolean atCap = false;
                if (skillConfirm == false) {
                    if (GameScene.instance.player.skillPoints > 0) {
                        skillConfirm = true;
                    }
                } else {// 确认状态
                    if (skillConfirmChoice == 0) {
                        // 是，选择了确定
                        if (GameScene.instance.player.form == 0) {
                            // The form-specific skills are cells 0, 1, 4 and 5. Form 0 maps them
                            // to upgradeLevels 0 to 3, and any other form to 4 to 7. drawSkillPage
                            // reads the levels back with the same mapping.
                            switch (skillCursor) {
                                case 0:
                                    if (GameScene.instance.player.upgradeLevels[0] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[0]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                                case 1:
                                    if (GameScene.instance.player.upgradeLevels[1] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[1]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                                case 4:
                                    if (GameScene.instance.player.upgradeLevels[2] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[2]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                                case 5:
                                    if (GameScene.instance.player.upgradeLevels[3] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[3]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                            }
                        } else {
                            switch (skillCursor) {
                                case 0:
                                    if (GameScene.instance.player.upgradeLevels[4] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[4]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                                case 1:
                                    if (GameScene.instance.player.upgradeLevels[5] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[5]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                                case 4:
                                    if (GameScene.instance.player.upgradeLevels[6] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[6]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                                case 5:
                                    if (GameScene.instance.player.upgradeLevels[7] < 20) {
                                        GameScene.instance.player.skillPoints--;
                                        GameScene.instance.player.upgradeLevels[7]++;
                                    } else {
                                        atCap = true;
                                    }
                                    break;
                            }
                        }
                        // Cursors 2, 3 and 6 use upgradeLevels 8, 9 and 10 for both genders. Every
                        // level is capped at 20, and a capped choice spends nothing and shows the
                        // limit toast. Raising level 8 also adds its upgradeRates entry to
                        // defense; raising level 10 adds its entry to attackPower and savedAttack.
                        switch (skillCursor) {// 通用属性等级
                            case 2:
                                if (GameScene.instance.player.upgradeLevels[8] < 20) {
                                    GameScene.instance.player.skillPoints--;
                                    GameScene.instance.player.upgradeLevels[8]++;
                                    GameScene.instance.player.defense += GameScene.instance.player.upgradeRates[8];
                                } else {
                                    atCap = true;
                                }
                                break;
                            case 3:
                                if (GameScene.instance.player.upgradeLevels[9] < 20) {
                                    GameScene.instance.player.skillPoints--;
                                    GameScene.instance.player.upgradeLevels[9]++;
                                } else {
                                    atCap = true;
                                }
                                break;
                            case 6:
                                if (GameScene.instance.player.upgradeLevels[10] < 20) {
                                    GameScene.instance.player.skillPoints--;
                                    GameScene.instance.player.upgradeLevels[10]++;
                                    GameScene.instance.player.attackPower += GameScene.instance.player.upgradeRates[10];
                                    GameScene.instance.player.savedAttack += GameScene.instance.player.upgradeRates[10];
                                } else {
                                    atCap = true;
                                }
                                break;
                        }
                        if (atCap) {// 提示等级已到达上限
                            UiDraw.toastFrames = UiDraw.toastDuration;
                            UiDraw.toastText = "等级已达上限";
                        }
                        // The popup closes after yes whether or not a point was spent.
                        // skillConfirmChoice stays 0, so the next popup opens on yes.
                        skillConfirm = false;
                    } else {
                        skillConfirmChoice = 0;
                        skillConfirm = false;
                    }
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                // With the popup open, every direction key flips the choice by XOR: 0 ^ 1 = 1 and
                // 1 ^ 1 = 0.
                if (skillConfirm) {
                    skillConfirmChoice ^= 1;
                } else {
                    skillCursor += 1;
                    // A new cell restarts its description at x 200, near the right edge of the
                    // clip area, instead of carrying over the previous text's scroll position.
                    scrollX = 200;
                    if (skillCursor > 7) {
                        skillCursor = 0;
                    }
                }
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                if (skillConfirm) {
                    skillConfirmChoice ^= 1;
                } else {
                    skillCursor -= 1;
                    scrollX = 200;
                    if (skillCursor < 0) {
                        skillCursor = 7;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back first closes the popup and only leaves the page on a second press. Confirm toggles the
     * popup; on row 2 with the popup already open it feeds the pet before the popup closes, so
     * feeding takes two confirms. Any move closes the popup.
     */
    private void handleFeedKey(int key) {
        int optionCount = 3;
        switch (key) {
            case -7:
            case 35:
                if (petPopupOpen) {
                    petPopupOpen = false;
                } else {
                    petCursor = -1;
                    state = stateHome;
                    petPopupOpen = false;
                }
                break;
            case -6:
            case -5:
            case 53:
                if (petPopupOpen && petCursor == 2) {
                    // One feed costs 100 gold and adds 10 to pets[0].hunger, capped at maxHunger.
                    // Reaching the cap shows the full toast; otherwise one of the five lines below
                    // is picked at random, so GameUtil.randomInt(5) must stay within 0 to 4.
                    if (GameScene.instance.player.gold >= 100) {
                        GameScene.instance.player.gold -= 100;
                        GameScene.instance.cameraScene.pets[0].hunger += 10;
                        if (GameScene.instance.cameraScene.pets[0].hunger >= GameScene.instance.cameraScene.maxHunger) {
                            GameScene.instance.cameraScene.pets[0].hunger = GameScene.instance.cameraScene.maxHunger;
                            UiDraw.toastFrames = UiDraw.toastDuration;
                            UiDraw.toastText = "已经吃饱了";
                        } else {
                            String[] texts = {"唉哟！黑心主人！要让我饿死啊", "呜！我要出走！都没把我放心上", "主人，你想让我成为饿死鬼吗？", "主人,不够啦！我还要！我还要！", "哦！吃得好饱啊！！"};
                            UiDraw.toastFrames = UiDraw.toastDuration;
                            UiDraw.toastText = texts[GameUtil.randomInt(5)];
                        }
                    } else {
                        UiDraw.toastFrames = UiDraw.toastDuration;
                        UiDraw.toastText = "余额不足";
                    }
                }
                // The toggle comes after feeding, so a confirm that fed also closes the popup.
                petPopupOpen = !petPopupOpen;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                petCursor += 1;
                petCursor = (petCursor + optionCount) % optionCount;
                petPopupOpen = false;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                petCursor -= 1;
                petCursor = (petCursor + optionCount) % optionCount;
                petPopupOpen = false;
                break;
            default:
                break;
        }
    }

    /**
     * Sets all six rows to -1 and then copies, in order, each quest index whose flag is 1. Flags
     * on quests 2 and 5 give {2, 5, -1, -1, -1, -1}. At most six quests may be flagged at once; a
     * seventh would index past questIndex.
     */
    private void buildQuestIndex() {
        byte index;
        for (index = 0; index < questIndex.length; index++) {
            questIndex[index] = -1;
        }
        index = 0;
        for (byte quest = 0; quest < questCount; quest++) {
            if (questFlags[quest] == 1) {
                questIndex[index++] = quest;
            }
        }
    }

    /**
     * The cursor wraps over all six rows, empty ones included. Confirm always opens the detail
     * page, which shows a placeholder for an empty row.
     */
    public void handleQuestListKey(int key) {
        int menuCount = 6;
        switch (key) {
            case -7:
            case 35:
                resetCursor(stateQuests);
                questCursor = -1;
                state = stateHome;
                break;
            case -6:
            case -5:
            case 53:
                // Confirm opens the detail of the selected quest. In the detail, up and down keep
                // moving the same questCursor.
                state = stateQuestDetail;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                questCursor += 1;
                questCursor = (questCursor + menuCount) % menuCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                questCursor -= 1;
                questCursor = (questCursor + menuCount) % menuCount;
                break;
            default:
                break;
        }
        // Always 1 while questCursor stays within 0 to 5.
        pageIndex = 1 + (questCursor / menuCount);
    }

    /**
     * Back returns to the list with questCursor unchanged, so the highlight stays on the quest
     * that was last shown.
     */
    public void handleQuestDetailKey(int key) {
        int menuCount = 6;
        switch (key) {
            case -7:
            case 35:
                feedTimer = 0;
                state = stateQuests;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                questCursor += 1;
                questCursor = (questCursor + menuCount) % menuCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                questCursor -= 1;
                questCursor = (questCursor + menuCount) % menuCount;
                break;
            default:
                break;
        }
    }

    /**
     * Back always clears paused. When the menu was opened paused, back also closes the whole menu,
     * because there is no tab strip to return to.
     */
    public void handleSystemKey(int key) {
        int menuCount = 6;
        switch (key) {
            case -7:
            case 35:
                if(paused){
                    state = stateHome;
                    settingCursor = -1;
                    handleMainKey(35);
                }else{
                    state = stateHome;
                    settingCursor = -1;
                }
                paused=false;
                break;
            case -6:
            case -5:
            case 53:
                switch (settingCursor) {
                    case 0:
                        // Resume: back to home, then close the whole menu through
                        // handleMainKey(35). When paused, handleSystemKey(35) has already closed
                        // it, and the second call repeats the release and sound restart.
                        handleSystemKey(35);
                        handleMainKey(35);
                        paused=false;
                        break;
                    case 1:
                        // Saving is refused where saveBlocked is set; otherwise every save
                        // section is written in one press.
                        if(GameScene.instance.saveBlocked){
                            UiDraw.toastFrames = UiDraw.toastDuration;
                            UiDraw.toastText = "此处不可保存";
                            break;
                        }
                        // One confirm writes the player stats and then the save sections of
                        // GameCanvas in this order, and then shows the saved toast.
                        GameScene.instance.player.saveStats();
                        GameCanvas.instance.saveHeroInfo();
                        GameCanvas.instance.saveMapInfo();
                        GameCanvas.instance.saveItemUsed();
                        GameCanvas.instance.saveItemBox();
                        GameCanvas.instance.saveOverNote();
                        UiDraw.toastFrames = UiDraw.toastDuration;
                        UiDraw.toastText = "已保存";
                        break;
                    case 2:
                        // Sound and intro open pages that render draws over the system page while
                        // tabIndex stays on tabSystem. Their back keys return to stateSystem with
                        // settingCursor unchanged.
                        state = stateSoundSetting;
                        break;
                    case 3:
                        state = stateIntro;
                        break;
                    case 4:
                        // returnChoice and exitChoice hold the choice on the two confirm pages, 0
                        // for yes and 1 for no. Setting 1 here opens them on no.
                        returnChoice = 1;
                        state = stateReturnConfirm;
                        break;
                    case 5:
                        exitChoice = 1;
                        state = stateExitConfirm;
                        break;
                    default:
                        break;
                }
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                settingCursor += 1;
                settingCursor = (settingCursor + menuCount) % menuCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                settingCursor -= 1;
                settingCursor = (settingCursor + menuCount) % menuCount;
                break;
            default:
                break;
        }
    }

    public void handleIntroKey(int key) {
        // Pages come from GameScene.introTexts, and the cursor wraps over its length, which must be
        // at least 1.
        int profileCount = GameScene.introTexts.length;
        // Back returns to the system page and sets introPage to 0, so the intro always reopens on
        // its first page.
        switch (key) {
            case -7:
            case 35:
                state = stateSystem;
                introPage = 0;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                // The page wraps over introTexts.length: from the last page it goes back to 0, and
                // from 0 to the last.
                introPage += 1;
                introPage = (introPage + profileCount) % profileCount;
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                introPage -= 1;
                introPage = (introPage + profileCount) % profileCount;
                break;
            default:
                break;
        }
    }

    /**
     * Confirm on yes sets GameCanvas.running to false; confirm on no, or back, returns to the
     * system page. Only up, down, 2 and 8 flip the choice; left and right do nothing.
     */
    public void handleExitKey(int key) {
        int choiceCount = 2;
        switch (key) {
            case -7:
            case 35:
                state = stateSystem;
                break;
            case -6:
            case -5:
            case 53:
                if (exitChoice == 0) {
                    GameCanvas.instance.running = false;
                    break;
                }
                state = stateSystem;
                break;
            case -2:
            case -1:
            case 50:
            case 56:
                exitChoice = (exitChoice == 0) ? 1 : 0;
                break;
            default:
                break;
        }
    }

    /**
     * Confirm on yes switches GameCanvas to its menu scene and sets that scene to its stateMenu.
     * This screen's state is left unchanged. Only up, down, 2 and 8 flip the choice.
     */
    public void handleReturnKey(int key) {
        int choiceCount = 2;
        switch (key) {
            case -7:
            case 35:
                state = stateSystem;
                break;
            case -6:
            case -5:
            case 53:
                if (returnChoice == 0) {
                    GameCanvas.instance.setScene(GameCanvas.instance.menu);
                    GameCanvas.instance.menu.state = GameCanvas.instance.menu.stateMenu;
                    break;
                }
                state = stateSystem;
                break;
            case -2:
            case -1:
            case 50:
            case 56:
                returnChoice = (returnChoice == 0) ? 1 : 0;
                break;
            default:
                break;
        }
    }

    /**
     * Up and down flip soundMode between 0 and 1 and save the setting at once. All sounds stop,
     * and then mode 0 starts sound -1 while mode 1 stays silent. Back returns to the system page.
     */
    public void handleSoundModeKey(int key) {
        int choiceCount = 2;
        switch (key) {
            case -7:
            case 35:
                state = stateSystem;
                break;
            case -2:
            case 56:
                GameCanvas.instance.soundMode += 1;
                // (mode + 2) % 2 keeps the value at 0 or 1 in both directions: 1 + 1 gives 0, and
                // 0 - 1 gives 1.
                GameCanvas.instance.soundMode = (GameCanvas.instance.soundMode + choiceCount) % choiceCount;
                GameCanvas.instance.saveSoundMode();
                GameCanvas.instance.sound.stopAll();
                switch (GameCanvas.instance.soundMode) {
                    case 0:
                        GameCanvas.instance.sound.playSound(-1);
                        break;
                    case 1:
                        GameCanvas.instance.sound.stopAll();
                        break;
                    default:
                        break;
                }
                break;
            case -1:
            case 50:
                GameCanvas.instance.soundMode -= 1;
                GameCanvas.instance.soundMode = (GameCanvas.instance.soundMode + choiceCount) % choiceCount;
                GameCanvas.instance.saveSoundMode();
                GameCanvas.instance.sound.stopAll();
                switch (GameCanvas.instance.soundMode) {
                    case 0:
                        GameCanvas.instance.sound.playSound(-1);
                        break;
                    case 1:
                        GameCanvas.instance.sound.stopAll();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a state and resets that page's cursor to its first entry.
     */
    public void resetCursor(int targetState) {
        // States not listed, such as home, quest detail, intro and the confirm pages, have nothing
        // to reset. The bag case sets only paging; callers set itemCursor themselves.
        switch (targetState) {
            case stateAttributes:
                attributeCursor = 0;
                break;
            case stateSkills:
                bagCursor = 0;
                break;
            case stateBag:
                pageIndex = 1;
                pageCount = 2;
                break;
            case stateItemAction:
                actionCursor = 0;
                break;
            case stateSkillPage:
                pageIndex = 0;
                // The skill page sets pageIndex to 0 and pageCount to 4, but drawSkillPage draws
                // no progress bar and handleSkillKey sets pageIndex back to 1 when leaving.
                pageCount = 4;
                skillCursor = 0;
                break;
            case stateQuests:
                pageIndex = 1;
                pageCount = 1;
                questCursor = 0;
                break;
            case stateSystem:
                settingCursor = 0;
                break;
            case stateUnequip:
                equipCursor = 0;
                break;
            case statePet:
                petCursor = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Screen callbacks that this screen leaves empty. Key release, ticks and hiding have no
     * effect; all per-frame work, including the disassembly countdown, happens in render.
     */
    public void onKeyReleased(int key) {
    }

    public void onTick(int i) {
    }

    public void onHide() {
    }

    @Override
    public void render() {
        switch (tabIndex) {
            case tabEquip:
                drawTabStrip(tabIndex);
                drawPanel();
                drawEquipPage();
                if(state==stateUnequip){
                    drawUnequipMenu(equipCursor);
                }
                break;
            case tabAttributes:
                drawTabStrip(tabIndex);
                drawPanel();
                drawStatusBars(attributeCursor);
                break;
            case tabItems: {
                // 绘制背包主界面
                drawTabStrip(tabIndex);
                // The bag tab paints its own green panel instead of drawPanel's cream one;
                // drawBagPage then draws a cream box inside it.
                int bagOffsetY = 18;
                GameUtil.setColor(0xb0cc99);
                GameUtil.fillRect(panelX, panelY + bagOffsetY, panelWidth, panelHeight - bagOffsetY);
                UiDraw.drawBorder(0xd6623d, 0, panelX, panelY + bagOffsetY, panelWidth, panelHeight - bagOffsetY);
                drawBagPage(itemCursor, bagCursor);
                if (state == stateItemAction) {
                    drawActionMenu(actionCursor);
                }
                if (GameScene.instance.sceneType == 3 && sellMode) {
                    // Reads the price of bagItems[itemCursor] each frame. sellMode is set only
                    // when that slot was filled, and handleCountKey clears sellMode when the sale
                    // ends.
                    drawSellDialog(sellCount, GameScene.instance.bag.getPrice(GameScene.instance.bag.bagItems[itemCursor]));
                }
                break;
            }
            case tabSkills:
                drawTabStrip(tabIndex);
                drawPanel();
                drawSkillPage();
                break;
            case tabPet:
                drawTabStrip(tabIndex);
                drawPanel();
                drawPetPage();
                break;
            case tabQuests:
                drawTabStrip(tabIndex);
                drawPanel();
                if(state==stateQuestDetail){
                    drawQuestDetail(questCursor);
                }else{
                    drawQuestList(questCursor);
                    // Here pageIndex is 1 and pageCount 1 (from resetCursor(stateQuests)), so the
                    // bar shows a single page.
                    GameCanvas.drawProgressBar(GameCanvas.graphics, panelX + 160 + 4, panelY + 25, 10, 180, pageIndex - 1, pageCount);
                }
                break;
            case tabSystem:

                // Opened paused, the system tab has no tab strip, and the option list comes from
                // drawPausedSystemMenu. The sub-pages are drawn the same way in both cases.
                if (paused) {
                    drawPanel();
                    if (state == stateIntro) {
                        drawIntroPage(introPage);
                    } else if (state == stateSoundSetting) {
                        drawSoundMenu();
                    } else if ( state == stateReturnConfirm) {
                        drawReturnConfirm();
                    } else if (state== stateExitConfirm) {
                        drawExitConfirm();
                    } else {
                        drawPausedSystemMenu(settingCursor);
                    }
                } else {
                    drawTabStrip(tabIndex);
                    drawPanel();
                    if (state == stateIntro) {
                        drawIntroPage(introPage);
                    } else if (state == stateSoundSetting) {
                        drawSoundMenu();
                    } else if ( state == stateReturnConfirm) {
                        drawReturnConfirm();
                    } else if (state== stateExitConfirm) {
                        drawExitConfirm();
                    } else {
                        drawSystemMenu(settingCursor);
                    }
                }
                break;
            default:
                break;
        }
        GameScene.instance.drawFullBag();
        UiDraw.drawToast();
        drawCornerIcons();
        drawSoftKeys();
    }

    /**
     * Draws two rounded boxes in the bottom corners, each two CJK characters wide plus 10 px. A
     * box one pixel larger in a lighter colour is drawn first and forms the outline. With cjkWidth
     * 12 each box is 34 px wide. The labels come from drawAligned with positions 0 and 1.
     */
    private void drawSoftKeys() {
        int sw = GameCanvas.screenWidth;
        int sh = GameCanvas.screenHeight;
        int cw = GameCanvas.cjkWidth;
        int fh = GameCanvas.fontHeight;
        GameUtil.setColor(0x498d8c);
        GameCanvas.graphics.fillRoundRect(-1, sh - (fh + 8) - 1, cw * 2 + 10 + 2, fh + 8 + 2, 5, 5);
        GameCanvas.graphics.fillRoundRect(sw - (cw * 2 + 10) - 1, sh - (fh + 8) - 1, cw * 2 + 10 + 2, fh + 8 + 2, 5, 5);
        GameUtil.setColor(0x112d29);
        GameCanvas.graphics.fillRoundRect(0, sh - (fh + 8), cw * 2 + 10, fh + 8, 5, 5);
        GameCanvas.graphics.fillRoundRect(sw - (cw * 2 + 10), sh - (fh + 8), cw * 2 + 10, fh + 8, 5, 5);
        GameCanvas.drawAligned("确认", 0xffffff, 0);
        GameCanvas.drawAligned("返回", 0xffffff, 1);
    }

    // 绘制面板底色与边框
    private void drawPanel() {
        int margin = 18;
        int startX = panelX;
        int startY = panelY + margin;
        GameUtil.setColor(0xffffcd);
        GameUtil.fillRect(startX, startY, panelWidth, panelHeight - margin);
        UiDraw.drawBorder(0xd6623d, 0, startX, startY, panelWidth, panelHeight - margin);
    }

    /**
     * popupImages[3] is anchored bottom-right at 24 px beyond the panel's right edge and 18 px
     * below its bottom. popupImages[4] is drawn 24 px left of the panel and 22 px above it.
     */
    public void drawCornerIcons() {
        Image img5 = popupImages[3];
        int x1 = panelX + 200;
        int y1 = panelY + 226;

        // 绘制图片
        GameUtil.drawImage(img5, x1, y1, Graphics.BOTTOM | Graphics.RIGHT);
        GameUtil.drawImage(popupImages[4], x1 - 200 + 1 - 24, 3 + panelY - 25, 0);
    }

    // 绘制顶部的页签条，并突出当前页签
    private void drawTabStrip(int index) {
        GameUtil.drawImage(popupImages[2], panelX - 5, panelY - 12, 0);
        int tabX = panelX + panelWidth / 8 / 2;
        int tabY = panelY + 5;
        int tabWidth = panelWidth / 8;
        int tabHeight = 25;
        int iconWidth = popupImages[18].getWidth();
        int iconHeight = popupImages[18].getHeight() / 7;
        for (int i = 0; i < 7; i++) {
            GameUtil.setColor(0xffcc66);
            GameUtil.fillRect(tabX + i * tabWidth, tabY, tabWidth, tabHeight);
            UiDraw.drawBorder(0xd6623d, 0, tabX + i * tabWidth, tabY, tabWidth, tabHeight);
            GameUtil.drawImageClipped(popupImages[18], tabX + i * tabWidth + 5, tabY + 4, iconWidth, iconHeight, 0, i * iconHeight, 0);
        }
        int selX = tabX - panelWidth / 8 / 2;
        int selY = panelY;
        int selWidth = tabWidth * 2;
        int selHeight = 25;
        GameUtil.setColor(0xffcc66);
        GameUtil.fillRect(selX + index * tabWidth, selY, selWidth, selHeight);
        UiDraw.drawBorder(0xd6623d, 0, selX + index * tabWidth, selY, selWidth, selHeight);
        int labelWidth = popupImages[0].getWidth();
        int labelHeight = popupImages[0].getHeight() / 7;
        int iconX = selX + index * tabWidth + 3;
        int iconY = selY + 4;
        if (GameCanvas.frameCount % 2 == 0) {
            GameUtil.drawImageClipped(popupImages[18], iconX, iconY + 3, iconWidth, iconHeight, 0, index * iconHeight, 0);
        } else {
            GameUtil.drawImageClipped(popupImages[19], iconX, iconY + 3, iconWidth, iconHeight, 0, index * iconHeight, 0);
        }
        GameUtil.drawImageClipped(popupImages[0], iconX + iconWidth, iconY, labelWidth, labelHeight, 0, index * labelHeight, 0);
    }

    /**
     * Spreads six option frames of popupImages[14] over the panel height: (208 - 18) / 7 = 27 px
     * apart, starting 43 px below panelY. The highlight panel is drawn before the icons, so it
     * sits behind the selected option.
     */
    private void drawSystemMenu(int optionIndex) {
        int optionCount = 6;
        int iconWidth = popupImages[14].getWidth();
        int iconHeight = popupImages[14].getHeight() / optionCount;
        int spacing = (panelHeight - 18) / (optionCount + 1);
        int x = panelX + (panelWidth - iconWidth) / 2;
        int y = 0;
        // The highlight is 15 px wider than the icon on each side.
        int highlightX = x - 15;
        int highlightY = panelY + 18 + 25 + optionIndex * spacing - 3;
        int boxWidth = iconWidth + 30;
        // An optionIndex of -1 skips the highlight.
        if (optionIndex == -1) {
        } else {
            drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], highlightX, highlightY, boxWidth, -1, 0);
        }
        for (int i = 0; i < optionCount; i++) {
            int y2 = panelY + 18 + 25;
            GameUtil.drawImageClipped(popupImages[14], x, y2 + i * spacing, iconWidth, iconHeight, 0, i * iconHeight, 0);
        }
    }

    public void drawExitConfirm() {
        int x = centerX;
        int y = panelY + 20 + 50;
        String[] menuItems = {"<是否退出游戏？>", "是", "否"};
        int lineSpacing = GameCanvas.fontHeight + 30;
        int iconHeight = popupImages[6].getHeight();
        int boxWidth = 80;

        int boxX = x - boxWidth / 2;
        // Moves the highlight bar up so the text line sits in its middle: a 24 px bar with 16 px
        // text starts 4 px above the text.
        int boxY = y - (iconHeight - GameCanvas.fontHeight) / 2;
        for (int i = 0; i < menuItems.length; i++) {
            // Row 0 is the title, and rows 1 and 2 are yes and no; exitChoice 0 highlights yes, 1
            // highlights no. drawReturnConfirm uses the same layout with returnChoice, and
            // drawSoundMenu with soundMode (0 on, 1 off).
            if (exitChoice + 1 == i) {
                drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], boxX, boxY + i * lineSpacing, boxWidth, -1, 0);
            }
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(menuItems[i], x, y + i * lineSpacing, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void drawReturnConfirm() {
        int x = centerX;
        int y = panelY + 20 + 50;
        String[] menuItems = {"<返回主菜单？>", "是", "否"};
        int lineSpacing = GameCanvas.fontHeight + 30;
        int iconHeight = popupImages[6].getHeight();
        int boxWidth = 80;

        int boxX = x - boxWidth / 2;
        int boxY = y - (iconHeight - GameCanvas.fontHeight) / 2;
        for (int i = 0; i < menuItems.length; i++) {
            if (returnChoice + 1 == i) {
                drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], boxX, boxY + i * lineSpacing, boxWidth, -1, 0);
            }
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(menuItems[i], x, y + i * lineSpacing, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void drawSoundMenu() {
        int x = centerX;
        int y = panelY + 20 + 50;
        String[] menuItems = {"<声音设置>", "开", "关"};
        int lineSpacing = GameCanvas.fontHeight + 30;
        int iconHeight = popupImages[6].getHeight();
        int boxWidth = 80;

        int boxX = x - boxWidth / 2;
        int boxY = y - (iconHeight - GameCanvas.fontHeight) / 2;
        for (int i = 0; i < menuItems.length; i++) {
            if (GameCanvas.instance.soundMode + 1 == i) {
                drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], boxX, boxY + i * lineSpacing, boxWidth, -1, 0);
            }
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(menuItems[i], x, y + i * lineSpacing, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Wraps introTexts[index] inside the panel with 10 px left free on the right for the page bar.
     * The clip is then set back to the full screen before the bar is drawn.
     */
    public void drawIntroPage(int index) {
        int x = panelX + 5;
        int y = panelY + 25;
        int width = panelWidth - 10 - 10;
        int height = panelHeight - 25 - 5;
        String bodyText = GameScene.introTexts[index];
        GameCanvas.drawMultilineText(0, bodyText, x, y, x + width, 0);
        GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.drawProgressBar(GameCanvas.graphics, x + width, y, 10, height, index, GameScene.introTexts.length);
    }

    private void drawItemTooltip(GameState[] inventory, int index) {
        if (!showTooltip) {
            return;
        }
        int boxWidth = 8 * GameCanvas.cjkWidth + 10;
        int boxHeight = GameCanvas.fontHeight * GameScene.instance.bag.detailLines.length + 10;
        int boxX = centerX - boxWidth / 2;
        int boxY = centerY - boxHeight / 2;
        GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxWidth, boxHeight);
        UiDraw.drawBorder(0x498f8e, 0x071715, boxX, boxY, boxWidth, boxHeight);
        if (inventory[index] == null) {
            GameUtil.setColor(0xffffff);
            GameCanvas.graphics.drawString("无信息", boxX + 5, boxY + 5, 0);
        } else {
            for (int i = 0; i < GameScene.instance.bag.detailLines.length; i++) {
                GameUtil.setColor(GameScene.instance.bag.detailColors[i]);
                if (i == 3) {
                    GameCanvas.drawMultilineText(GameScene.instance.bag.detailColors[i], GameScene.instance.bag.detailLines[i], boxX + 5, boxY + 5 + i * GameCanvas.fontHeight, boxX + boxWidth - 5, 0);
                } else {
                    GameCanvas.graphics.drawString(GameScene.instance.bag.detailLines[i], boxX + 5, boxY + 5 + i * GameCanvas.fontHeight, 0);
                }
            }
        }
    }

    private void drawEquipPage() {
        String[] itemNames = {"剑", "头", "甲", "腰", "腿", "鞋", "手", "链", "戒"};
        int iconHeight = 32;
        int iconWidth = 32;
        int slotWidth = popupImages[1].getWidth();
        int slotHeight = popupImages[1].getHeight();
        int charWidth = GameCanvas.cjkWidth;
        int lineHeight = GameCanvas.fontHeight;
        // Draws every slotLayout entry at its layout position. Each slot gets its frame and
        // one-character label, and filled slots add the item icon, a shaded overlay when the
        // player's level is too low, and coloured boxes.
        for (int i = 0; i < slotLayout.length; i++) {
            int slotX = panelX + slotLayout[i][0];
            int slotY = panelY + slotLayout[i][1] + 18;
            GameUtil.drawImage(popupImages[1], slotX, slotY, 0);
            int textXOffset = (slotWidth - charWidth) / 2;
            int textYOffset = (slotHeight - lineHeight) / 2;
            GameUtil.setColor(0x000000);
            // itemNames is indexed by the equip slot number in slotLayout[i][2], not by the slot's
            // position in the layout.
            GameCanvas.graphics.drawString(itemNames[slotLayout[i][2]], slotX + textXOffset, slotY + textYOffset, 0);
            if (GameScene.instance.bag.equipSlots[slotLayout[i][2]] != null) {
                GameState currentItem = GameScene.instance.bag.equipSlots[slotLayout[i][2]];
                // itemImages[type] is a strip of 32 px frames, and subType picks the frame: 3
                // reads from source x 96. type must be below 12, the size of itemImages.
                GameUtil.drawImageClipped(itemImages[currentItem.type], slotX, slotY, iconWidth, iconHeight, currentItem.subType * iconWidth, 0, 0);
                if (GameScene.instance.player.level < GameScene.instance.bag.getLevelRequirement(GameScene.instance.bag.equipSlots[slotLayout[i][2]])) {
                    GameUtil.tileImage(GameScene.instance.translucencyImages[1], slotX + 2, slotY + 2, iconWidth - 5, iconHeight - 5);
                }
                int particleCount = 4;
                // Each slot i uses its own four particles, 4i to 4i+3, so slot 2 draws particles 8
                // to 11.
                GameScene.instance.drawBoxes(GameCanvas.graphics, slotX + 3, slotY + 3, slotWidth - 6, slotHeight - 6, GameScene.instance.particles, particleCount * i, particleCount * i + (particleCount - 1), 6, 6, 2, 2, GameScene.instance.bag.getColor(currentItem), 1);
            }
        }
        // The form image is drawn bottom-centred on the top edge of slotLayout[5], so it sits
        // directly above that bottom-row slot.
        Image img = popupImages[21];
        int elementCenterX = panelX + slotLayout[5][0] + slotWidth / 2;
        int elementCenterY = panelY + slotLayout[5][1] + 18;
        GameUtil.drawImage(img, elementCenterX, elementCenterY, Graphics.BOTTOM | Graphics.HCENTER);
        int x = panelX + 3;
        // The info box starts 3 px below the bottom row: 18 + 70 + 32 + 3 = 123 px below panelY.
        // It stretches down to just above the hint line.
        int y = panelY + 18 + 70 + 32 + 3;
        int infoWidth = panelWidth - 6;
        int infoHeight = panelY + panelHeight - y - GameCanvas.fontHeight - 6;
        GameUtil.setColor(0xb0cc99);
        GameUtil.fillRect(x, y, infoWidth, infoHeight);
        UiDraw.drawBorder(0xc1f5e8, 0x416a47, x, y, infoWidth, infoHeight);
        String infoText = "*键:物品信息";
        int textX = panelX + panelWidth / 2;
        int textY = panelY + panelHeight - GameCanvas.fontHeight - 3;
        GameUtil.setColor(0x000000);
        GameCanvas.graphics.drawString(infoText, textX, textY, Graphics.TOP | Graphics.HCENTER);
        String playerInfo = "莉莉雅 " + GameScene.instance.player.level + "级" + "  魔法师" + "$" + "生命:" + GameScene.instance.player.hp + "/" + GameScene.instance.player.maxHp + "$" + "魔法:" + GameScene.instance.player.mp + "/" + GameScene.instance.player.maxMp;
        // The player text is drawn twice: first in black, one pixel down and right, as a shadow,
        // then in a colour chosen by form.
        GameCanvas.drawMultilineText(0x000000, playerInfo, x + 3 + 1, y + 3 + 1, x + infoWidth - 6 + 1, 0);
        GameCanvas.drawMultilineText(((GameScene.instance.player.form == 0) ? 0x60e0f0 : 0xf88000), playerInfo, x + 3, y + 3, x + infoWidth - 6, 0);
        // The cursor frame is 38 px square, 4 px larger on each side than the 32 px slot, and the
        // tooltip uses the slot's equip slot number, not its layout row.
        if (slotCursor != -1) {
            UiDraw.drawBorder(0x00fff4, 0x00fff4, panelX + slotLayout[slotCursor][0] - 4, panelY + slotLayout[slotCursor][1] + 18 - 4, 38, 38);
        }
        if (slotCursor != -1) {
            drawItemTooltip(GameScene.instance.bag.equipSlots, slotLayout[slotCursor][2]);
        }
    }

    private void drawStatusBars(int highlight) {
        // Rows 0 to 4 (left column) are the five entries handleAttributeKey raises for
        // attributeCursor 0 to 4. Rows 5 to 10 are derived values, and row 11 is experience in a
        // 140 px box. popupImages[5] holds one icon frame per row in this order.
        int[][] slotData = {
            {4, 25},
            {4, 50},
            {4, 75},
            {4, 100},
            {4, 125},
            {89, 25},
            {89, 50},
            {89, 75},
            {89, 100},
            {89, 125},
            {89, 150},
            {4, 180}
        };
        int slotWidth = 29;
        int slotHeight = 20;
        for (int i = 0; i < slotData.length; i++) {
            GameCanvas.graphics.setColor(0xf4be98);
            GameCanvas.graphics.fillRect(panelX + slotData[i][0], panelY + slotData[i][1], slotWidth, slotHeight);
        }
        int iconWidth = popupImages[5].getWidth();
        // popupImages[5] is cut into as many equal horizontal strips as there are rows, so row i
        // draws strip i. Adding a row means adding a strip to the image.
        int iconHeight = popupImages[5].getHeight() / slotData.length;
        int iconOffsetX = (slotWidth - iconWidth) / 2;
        int iconOffsetY = (slotHeight - iconHeight) / 2;
        for (int i = 0; i < slotData.length; i++) {
            int drawX = panelX + slotData[i][0] + iconOffsetX;
            int drawY = panelY + slotData[i][1] + iconOffsetY;
            GameUtil.drawImageClipped(popupImages[5], drawX, drawY, iconWidth, iconHeight, 0, i * iconHeight, 0);
        }
        String labelText = null;
        int labelWidth = 55;
        for (int i = 0; i < slotData.length; i++) {
            switch (i) {
                case 0:
                    labelText = "" + GameScene.instance.player.attackLevel;
                    break;
                case 1:
                    labelText = "" + GameScene.instance.player.vitalityLevel;
                    break;
                case 2:
                    labelText = "" + GameScene.instance.player.agilityLevel;
                    break;
                case 3:
                    labelText = "" + GameScene.instance.player.wisdomLevel;
                    break;
                case 4:
                    labelText = "" + GameScene.instance.player.spiritLevel;
                    break;
                case 5:
                    labelText = "" + GameScene.instance.player.attackPower;
                    break;
                case 6:
                    labelText = "" + GameScene.instance.player.defense;
                    break;
                case 7:
                    labelText = "" + GameScene.instance.player.mobility;
                    break;
                case 8:
                    labelText = "" + GameScene.instance.player.accuracy;
                    break;
                case 9:
                    labelText = "" + GameScene.instance.player.luck;
                    break;
                case 10:
                    labelText = "" + GameScene.instance.player.statPoints;
                    break;
                case 11:
                    labelText = GameScene.instance.player.exp + "/" + GameScene.instance.player.expToNext;
                    break;
                default:
                    break;
            }
            // The last row, experience, gets a 140 px text box for its "exp/next" text; the other
            // rows use 55 px.
            if (i == slotData.length - 1) {
                drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], panelX + slotData[i][0] + slotWidth, panelY + slotData[i][1], 140, -1, 0);
            } else {
                drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], panelX + slotData[i][0] + slotWidth, panelY + slotData[i][1], labelWidth, -1, 0);
            }
            GameCanvas.graphics.setColor(0x000000);
            GameCanvas.graphics.drawString(labelText, panelX + slotData[i][0] + slotWidth + 2, panelY + slotData[i][1] + (20 - GameCanvas.fontHeight) / 2, 0);
            // The raise markers appear only on the five rows that handleAttributeKey can raise,
            // and only while points remain. Both images are placed using the width of
            // popupImages[15].
            if ((GameScene.instance.player.statPoints != 0) && (i == 0 || i == 1 || i == 2 || i == 3 || i == 4)) {
                if (highlight == i) {
                    GameUtil.drawImage(popupImages[15], panelX + slotData[i][0] + slotWidth + labelWidth - popupImages[15].getWidth() - 1, panelY + slotData[i][1] + 4, 0);
                } else {
                    GameUtil.drawImage(popupImages[16], panelX + slotData[i][0] + slotWidth + labelWidth - popupImages[15].getWidth() - 1, panelY + slotData[i][1] + 4, 0);
                }
            }
        }
        // highlight is attributeCursor, -1 when nothing is selected; any other value must be 0 to
        // 4.
        if (highlight != -1) {
            UiDraw.drawBorder(0x00fff4, 0x00fff4, panelX + slotData[highlight][0] - 2, panelY + slotData[highlight][1] - 4, slotWidth + labelWidth + 4, slotHeight + 7);
        }
    }

    /**
     * Computes a 4 by 4 grid inside the inner box. With fontHeight 16 the box is 152 px tall,
     * paddingX is (172 - 10 - 128) / 5 = 6 and paddingY is (152 - 128) / 5 = 4. drawItemSlotsPage
     * draws the items of page pageIndex into those cells.
     */
    public void drawBagPage(int cursor, int tab) {
        int boxX = panelX + 2;
        int boxY = panelY + 20;
        int boxWidth = panelWidth - 4;
        int boxHeight = panelHeight - 18 - 2 * GameCanvas.fontHeight - 6;
        GameUtil.setColor(0xffffcd);
        GameCanvas.graphics.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 5, 5);
        UiDraw.drawBorder(0xf5c3a2, 0x416a47, boxX, boxY, boxWidth, boxHeight);
        GameCanvas.drawProgressBar(GameCanvas.graphics, boxX + boxWidth - 10 - 2, boxY + 2, 10, boxHeight - 4, pageIndex - 1, pageCount);
        int slotSize = 32;
        int paddingX = (boxWidth - 10 - gridCols * slotSize) / (gridCols + 1);
        int paddingY = (boxHeight - gridRows * slotSize) / (gridRows + 1);
        int slotStartX = boxX + paddingX;
        int slotStartY = boxY + paddingY;
        int slotStrideX = slotSize + paddingX;
        int slotStrideY = slotSize + paddingY;
        for (int row = 0; row < gridRows; row++) {
            for (int col = 0; col < gridCols; col++) {
                GameUtil.drawImage(popupImages[1], slotStartX + col * slotStrideX, slotStartY + row * slotStrideY, 0);
            }
        }
        drawItemSlotsPage(slotStartX, slotStartY, slotStrideX, slotStrideY, gridRows, gridCols, GameScene.instance.bag.bagItems);
        // cursor % 4 gives the column and cursor / 4 % 4 the row on its page, so cursor 20
        // highlights column 0, row 1 of page 2.
        int highlightX = slotStartX + cursor % gridCols * slotStrideX - 3;
        int highlightY = slotStartY + cursor / gridCols % gridRows * slotStrideY - 3;
        int highlightW = slotSize + 4;
        int highlightH = slotSize + 4;
        if (cursor != -1) {
            UiDraw.drawBorder(0x00fff4, 0x00fff4, highlightX, highlightY, highlightW, highlightH);
        }
        // Called on every bag draw. It does nothing while splitTimer is 0, and otherwise advances
        // the disassembly over the highlighted cell.
        drawSplitProgress(highlightX + 3, highlightY + 3, slotSize, slotSize);
        GameUtil.drawImage(popupImages[17], boxX, boxY + boxHeight + 2, 0);
        GameUtil.setColor(0xfae775);
        GameCanvas.graphics.drawString(":" + GameScene.instance.player.gold + "金币", boxX + popupImages[17].getWidth() + 2, boxY + boxHeight + 2, 0);
        String hintText = "*键:物品信息";
        int textX = panelX + panelWidth / 2;
        int textY = panelY + panelHeight - GameCanvas.fontHeight - 3;
        GameUtil.setColor(0x000000);
        GameCanvas.graphics.drawString(hintText, textX, textY, Graphics.TOP | Graphics.HCENTER);
        drawItemTooltip(GameScene.instance.bag.bagItems, itemCursor);
    }

    /**
     * Draws and advances the disassembly started in handleBagItemKey. Brightness runs from 110 at
     * splitTimer 6 down to 60. When the timer hits 0, the result is applied to
     * bagItems[itemCursor].
     */
    private void drawSplitProgress(int originX, int originY, int width, int height) {
        if (splitTimer > 0) {
            int paddingX = 10;
            int paddingY = 5;
            // At splitTimer 6 the brightness is 110, falling by 10 each frame to 60 on the last
            // drawn frame.
            int brightness = 50 + splitTimer * 10;
            GameCanvas.drawGradient(originX + 2, originY + 2, width - 5, height - 5, 0, 0, brightness / 2, brightness, brightness, 5, 1);
            int textWidth = GameCanvas.font.stringWidth("分解中...");
            int textHeight = GameCanvas.fontHeight;
            int textX = GameCanvas.halfWidth - textWidth / 2;
            int textY = GameCanvas.halfHeight - textHeight / 2;
            int boxWidth = textWidth + paddingX * 2;
            int boxHeight = textHeight + paddingY * 2;
            int boxX = textX - paddingX;
            int boxY = textY - paddingY;
            GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxWidth, boxHeight);
            UiDraw.drawBorder(0x498f8e, 0x071715, boxX, boxY, boxWidth, boxHeight);
            GameCanvas.graphics.setColor(0xffffff);
            GameCanvas.graphics.drawString("分解中...", textX, textY, 0);
            splitTimer--;
            if (splitTimer == 0) {
                // randomInt(100) < 50 gives the two outcomes equal chances: either the item is
                // lost, or it is replaced by a salvage material.
                if (GameUtil.randomInt(100) < 50) {
                    GameScene.instance.bag.bagItems[itemCursor] = null;

                    UiDraw.toastFrames = UiDraw.toastDuration;
                    UiDraw.toastText = "分解失败";
                } else {
                    // The material is rolled from the item before its slot is cleared, because
                    // rollSalvageMaterial receives the item itself. addItem then places the result
                    // in the bag.
                    GameState gained = GameScene.instance.bag.rollSalvageMaterial(GameScene.instance.bag.bagItems[itemCursor]);
                    GameScene.instance.bag.bagItems[itemCursor] = null;
                    GameScene.instance.bag.addItem(gained);
                    GameScene.instance.bag.fillDetails(GameScene.instance.bag.bagItems[itemCursor]);

                    UiDraw.toastFrames = UiDraw.toastDuration;
                    UiDraw.toastText = "获得 " +GameScene.instance.bag.getDisplayName(gained);
                    gained = null;
                }
                System.gc();
            }
        }
    }

    /**
     * Slot i of the page reads inventory[i + (pageIndex - 1) * rows * cols], so on page 2 of a 4
     * by 4 grid slot 0 is entry 16. inventory must hold at least pageCount * 16 entries.
     */
    public void drawItemSlotsPage(int originX, int originY, int strideX, int strideY, int rows, int cols, GameState[] inventory) {
        int iconHeight = 32;
        int iconWidth = 32;

        for (int i = 0; i < rows * cols; i++) {
            int itemIndex = i + (pageIndex - 1) * rows * cols;
            int col = i % cols;
            int row = (i / cols) % rows;

            if (inventory[itemIndex] != null) {
                GameUtil.setColor(0xff0000);
                if (inventory[itemIndex] != null) {
                    GameState current = inventory[itemIndex];
                    GameUtil.drawImageClipped(itemImages[current.type], originX + col * strideX, originY + row * strideY, iconWidth, iconHeight, current.subType * iconWidth, 0, 0);
                    // Types 0 to 9 get coloured boxes. Type 9 is never shaded for level, and types
                    // 9 and 10 show a stack count badge.
                    if (0 <= inventory[itemIndex].type && inventory[itemIndex].type <= 9) {
                        if (inventory[itemIndex].type != 9 && GameScene.instance.player.level < GameScene.instance.bag.getLevelRequirement(current)) {
                            GameUtil.tileImage(GameScene.instance.translucencyImages[1], originX + col * strideX + 2, originY + row * strideY + 2, iconWidth - 5, iconHeight - 5);
                        }
                        int particleStride = 2;
                        // Unlike drawEquipPage, each cell takes two particles, 2i and 2i+1,
                        // indexed by cell position on the page rather than by bag index.
                        GameScene.instance.drawBoxes(GameCanvas.graphics, originX + col * strideX + 3, originY + row * strideY + 3, iconWidth - 1, iconHeight - 1, GameScene.instance.particles, particleStride * i, particleStride * i + (particleStride - 1), 6, 6, 2, 2, GameScene.instance.bag.getColor(current), 1);
                    }
                }
                if (inventory[itemIndex].type == 9 || inventory[itemIndex].type == 10) {
                    int badgeX = originX + col * strideX + 3 + 4 + 10;
                    int badgeY = originY + row * strideY + 3 + 12 + 4;
                    int badgeWidth = 15;
                    int badgeHeight = 12;
                    GameCanvas.graphics.setColor(0x498d8c);
                    GameCanvas.graphics.fillRoundRect(badgeX, badgeY, badgeWidth, badgeHeight, 5, 5);
                    GameCanvas.graphics.setColor(0x244442);
                    GameCanvas.graphics.fillRoundRect(badgeX + 1, badgeY + 1, badgeWidth - 2, badgeHeight - 2, 5, 5);
                    drawNumber(inventory[itemIndex].amount, badgeX + 2, badgeY + 2);
                }
            }
        }
    }

    private void drawSkillPage() {
        int[][] skillPositions = {
            {5, 22},
            {5, 55},
            {5, 88},
            {5, 121},
            {88, 22},
            {88, 55},
            {88, 88},
            {88, 121}
        };
        int labelOffsetX = 0;
        int labelOffsetY = 0;
        // popupImages[12] holds the eight skill labels side by side, so each is width / 8 px wide.
        // popupImages[13] is drawn whole beside each label except cell 7.
        int labelWidth = popupImages[12].getWidth() / skillPositions.length;
        int labelHeight = popupImages[12].getHeight();
        int offsetX = 0;
        int offsetY = 0;
        int levelWidth = popupImages[13].getWidth();
        int levelHeight = popupImages[13].getHeight();
        levelHeight = levelHeight / skillPositions.length;
        for (int i = 0; i < skillPositions.length; i++) {
            drawTiledPanel(popupImages[9], popupImages[10], popupImages[11], panelX + skillPositions[i][0], panelY + skillPositions[i][1], 82, -1, 0);
            int labelDrawX = panelX + skillPositions[i][0] + labelOffsetX + 1;
            int labelDrawY = panelY + skillPositions[i][1] + labelOffsetY + 1;
            GameUtil.drawImageClipped(popupImages[12], labelDrawX, labelDrawY, labelWidth, labelHeight, i * labelWidth, 0, 0);
            int levelDrawX = labelDrawX + labelWidth + offsetX + 2;
            int levelDrawY = labelDrawY + (labelHeight - levelHeight) / 2 - offsetY - 6;
            if (i != 7) {
                GameUtil.drawImage(popupImages[13], levelDrawX, levelDrawY, 0);
            }
            int upgradeIndex = 0;
            if (GameScene.instance.player.form == 0) {
                switch (i) {
                    case 0:
                        upgradeIndex = 0;
                        break;
                    case 1:
                        upgradeIndex = 1;
                        break;
                    case 4:
                        upgradeIndex = 2;
                        break;
                    case 5:
                        upgradeIndex = 3;
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        upgradeIndex = 4;
                        break;
                    case 1:
                        upgradeIndex = 5;
                        break;
                    case 4:
                        upgradeIndex = 6;
                        break;
                    case 5:
                        upgradeIndex = 7;
                        break;
                }
            }
            // Cells 2, 3 and 6 read shared levels 8, 9 and 10 for both forms, as in
            // handleSkillKey. Cell 7 keeps index 0, but its level is never drawn.
            switch (i) {
                case 2:
                    upgradeIndex = 8;
                    break;
                case 3:
                    upgradeIndex = 9;
                    break;
                case 6:
                    upgradeIndex = 10;
                    break;
            }
            int value = GameScene.instance.player.upgradeLevels[upgradeIndex];
            int digitX = levelDrawX + levelWidth + 3;
            int digitY = levelDrawY + 2;
            int digitWidth = 7;
            int digitHeight = 10;
            if (i != 7) {
                // Digits come from popupImages[22], 7 px wide each. The image is shifted left by
                // digit * 7 inside a one-digit clip. One digit is centred by a half-digit shift;
                // for 15 the tens clip shows digit 1 and the next clip digit 5.
                if (value < 10) {
                    GameCanvas.graphics.setClip(digitX + (digitWidth >> 1), digitY, digitWidth, digitHeight);
                    GameCanvas.graphics.drawImage(popupImages[22], digitX - value * digitWidth + (digitWidth >> 1), digitY, 0);
                } else {
                    int tens = value / 10;
                    int ones = value - tens * 10;
                    GameCanvas.graphics.setClip(digitX, digitY, digitWidth, digitHeight);
                    GameCanvas.graphics.drawImage(popupImages[22], digitX - tens * digitWidth, digitY, 0);
                    GameCanvas.graphics.setClip(digitX + digitWidth, digitY, digitWidth, digitHeight);
                    GameCanvas.graphics.drawImage(popupImages[22], digitX - ones * digitWidth + digitWidth, digitY, 0);
                }
                // The clip is put back to the full screen after each cell, because the next cell's
                // panel drawing does not set its own clip.
                GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        }
        if (skillCursor != -1) {
            UiDraw.drawBorder(0x00fff4, 0x00fff4, panelX + skillPositions[skillCursor][0] - 2, panelY + skillPositions[skillCursor][1] - 2, 82 + 4, 36);
        }
        int boxX = panelX + skillPositions[0][0];
        // The info box starts 5 px below the last row of cells, measured from the y of cell 7.
        int boxY = panelY + skillPositions[skillPositions.length - 1][1] + labelHeight + 5;
        int boxWidth = 166;
        int boxHeight = 49;
        GameUtil.setColor(0xb0cc99);
        GameUtil.fillRect(boxX, boxY, boxWidth, boxHeight);
        UiDraw.drawBorder(0xc1f5e8, 0x416a47, boxX, boxY, boxWidth, boxHeight);
        GameUtil.setColor(0x000000);
        String remaining = "剩余技能点数:" + GameScene.instance.player.skillPoints;
        GameCanvas.graphics.drawString(remaining, GameCanvas.halfWidth - GameCanvas.cjkWidth * 4, boxY + boxHeight - GameCanvas.fontHeight, 0);
        if (skillCursor != -1) {
            String skillName = (GameScene.instance.player.form == 0) ? skillNamesA[skillCursor] : skillNamesB[skillCursor];
            GameUtil.setColor(0x0000ff);
            // The skill name and its scrolling description use fixed screen coordinates (x 42, y
            // 214), not panelX or panelY.
            GameCanvas.graphics.drawString(skillName, 42, 214, 0);
            drawScrollingText(skillNotes[skillCursor], GameCanvas.font.stringWidth(skillName) + 3);
        }
        if (skillConfirm) {
            GameUtil.tileImage(GameScene.instance.translucencyImages[0], GameCanvas.halfWidth - GameCanvas.cjkWidth - 4 * 2, GameCanvas.halfHeight - GameCanvas.fontHeight - 2 * 2, GameCanvas.cjkWidth * 2 + 4 * 4, GameCanvas.fontHeight * 2 + 4 * 2);
            UiDraw.drawBorder(0x498f8e, 0x071715, GameCanvas.halfWidth - GameCanvas.cjkWidth - 4 * 2, GameCanvas.halfHeight - GameCanvas.fontHeight - 2 * 2, GameCanvas.cjkWidth * 2 + 4 * 4, GameCanvas.fontHeight * 2 + 4 * 2);
            if (skillConfirmChoice == 0) {
                GameCanvas.graphics.setColor(0x00ff00);
                if (GameCanvas.frameCount % 2 == 0) {
                    GameCanvas.graphics.drawString("> 是", GameCanvas.halfWidth - GameCanvas.cjkWidth, GameCanvas.halfHeight - GameCanvas.fontHeight - 2, 0);
                } else {
                    GameCanvas.graphics.drawString(" >是", GameCanvas.halfWidth - GameCanvas.cjkWidth, GameCanvas.halfHeight - GameCanvas.fontHeight - 2, 0);
                }
                GameCanvas.graphics.setColor(0xffffff);
                GameCanvas.graphics.drawString("否", GameCanvas.halfWidth - 2, GameCanvas.halfHeight + 2, 0);
            } else {
                GameCanvas.graphics.setColor(0xffffff);
                GameCanvas.graphics.drawString("是", GameCanvas.halfWidth - 2, GameCanvas.halfHeight - GameCanvas.fontHeight - 2, 0);
                GameCanvas.graphics.setColor(0x00ff00);
                if (GameCanvas.frameCount % 2 == 0) {
                    GameCanvas.graphics.drawString("> 否", GameCanvas.halfWidth - GameCanvas.cjkWidth, GameCanvas.halfHeight + 2, 0);
                } else {
                    GameCanvas.graphics.drawString(" >否 ", GameCanvas.halfWidth - GameCanvas.cjkWidth, GameCanvas.halfHeight + 2, 0);
                }
            }
        }
    }

    /**
     * Moves the text 2 px left per call and puts it back to x 200 once its right end has passed
     * the clip's left edge at 41 + offsetX. With textWidth 300 and offsetX 50, the reset comes
     * when scrollX drops below -208.
     */
    private void drawScrollingText(String text, int offsetX) {
        int textWidth = GameCanvas.font.stringWidth(text);
        scrollX -= 2;
        if (scrollX < -textWidth + 42 + offsetX) {
            scrollX = 200;
        }
        GameUtil.setClip(41 + offsetX, 214, 158 - offsetX, GameCanvas.fontHeight);
        GameUtil.setColor(0x000000);
        GameCanvas.graphics.drawString(text, scrollX, 214, 0);
        GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Draws an intro box in the upper area, three info rows in a lower box, and a popup over the
     * lower box when petPopupOpen is set. Only pets[0] of cameraScene is read.
     */
    private void drawPetPage() {
        int itemsPerPage = 3;
        int x = panelX + 4;
        int y = panelY + 22;
        int w = panelWidth - 8;
        int iconHeight = popupImages[9].getHeight();
        int rowHeight = iconHeight + 1;
        int h1 = rowHeight * itemsPerPage + 8;
        int x2 = panelX + 4;
        int y2 = panelY + panelHeight - h1 - 4;
        int w2 = panelWidth - 8;
        int x3 = x2 + 4;
        int y3 = y2 + 4;
        int w3 = w2 - 8;
        int h = y2 - y;
        GameUtil.setColor(0xb0cc99);
        GameUtil.fillRect(x, y, w, h);
        UiDraw.drawBorder(0xc1f5e8, 0x416a47, x, y, w, h);
        GameUtil.setClip(x + 1, y + 1, w - 2, h - 2);
        String introText = "大家好！,$我是,$大胃王,$豆豆^^";
        GameCanvas.drawMultilineText(0xffffff, introText, x + 3, y + 2, x + 3 + 5 * GameCanvas.cjkWidth, 0);
        GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        System.out.println("GameCanvas.m_canvas.isPause" + GameCanvas.instance.suspended);
        GameUtil.setColor(0xffffce);
        GameUtil.fillRect(x2, y2, w2, h1);
        UiDraw.drawBorder(0xc1f5e8, 0x416a47, x2, y2, w2, h1);
        // petCursor / 3 is 0 for every valid cursor, so the rows shown are always petInfo 0 to 2.
        int startIndex = petCursor < 0 ? 0 : petCursor / itemsPerPage;
        int textX = x3 + 3;
        int textY = y3 + (iconHeight - GameCanvas.fontHeight) / 2;
        for (int i = 0; i < itemsPerPage; i++) {
            drawTiledPanel(popupImages[9], popupImages[10], popupImages[11], x3, y3 + i * rowHeight, w3, -1, 0);
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(petInfo[startIndex * itemsPerPage + i][0], textX + 1, textY + i * rowHeight + 1, 0);
            GameUtil.setColor(0x66cb67);
            GameCanvas.graphics.drawString(petInfo[startIndex * itemsPerPage + i][0], textX, textY + i * rowHeight, 0);
            int textWidth = GameCanvas.font.stringWidth(petInfo[startIndex * itemsPerPage + i][0]);
            // Splits hunger into five bands of maxHunger / 5. With maxHunger 100, hunger 100 gives
            // 99 / 20 = 4 and hunger 1 gives 0; hunger 0 also gives 0, because -1 / 20 truncates
            // to 0. Hunger must stay at or below maxHunger, which handleFeedKey keeps.
            int levelIndex = (GameScene.instance.cameraScene.pets[0].hunger - 1) / (GameScene.instance.cameraScene.maxHunger / 5);
            switch (i) {
                case 0: {
                    GameUtil.setColor(0x000000);
                    GameCanvas.graphics.drawString(hungerLabels[levelIndex], x3 + textWidth + 1, textY + i * rowHeight + 1, 0);
                    GameUtil.setColor(0xffff55);
                    GameCanvas.graphics.drawString(hungerLabels[levelIndex], x3 + textWidth, textY + i * rowHeight, 0);
                    int barWidth = w3 - textWidth - GameCanvas.font.stringWidth(hungerLabels[levelIndex]) - 10;
                    int barHeight = 6;
                    int barX = x3 + textWidth + GameCanvas.font.stringWidth(hungerLabels[levelIndex]) + 5;
                    int barY = textY + i * rowHeight + (GameCanvas.fontHeight >> 1) - (barHeight >> 1);
                    // The bar fill is proportional to hunger: half of maxHunger fills half of
                    // barWidth. A darker strip over the lower half gives the fill some shading.
                    int fillWidth = GameScene.instance.cameraScene.pets[0].hunger * barWidth / GameScene.instance.cameraScene.maxHunger;
                    GameCanvas.graphics.setColor(0x00ff00);
                    GameCanvas.graphics.fillRect(barX, barY, fillWidth, barHeight);
                    GameCanvas.graphics.setColor(0x00dd00);
                    GameCanvas.graphics.fillRect(barX, barY + barHeight - (barHeight >> 1), fillWidth, barHeight >> 1);
                    GameCanvas.graphics.setColor(0x008800);
                    GameCanvas.graphics.drawRect(barX, barY, barWidth - 1, barHeight - 1);
                    break;
                }
                case 1:
                    GameUtil.setColor(0x000000);
                    GameCanvas.graphics.drawString(affinityLabels[levelIndex], x3 + textWidth + 1, textY + i * rowHeight + 1, 0);
                    GameUtil.setColor(0xffff55);
                    GameCanvas.graphics.drawString(affinityLabels[levelIndex], x3 + textWidth, textY + i * rowHeight, 0);
                    break;
                default:
                    break;
            }
        }
        if (petCursor != -1) {
            UiDraw.drawBorder(0x00fff4, 0x00fff4, x3 - 2, y3 + petCursor % itemsPerPage * rowHeight - 2, w3 + 3, iconHeight + 3);
            if (petPopupOpen) {
                int popupX = x3;
                int popupY = y2;
                int popupW = w3;
                int popupH = h1;
                GameUtil.tileImage(GameScene.instance.translucencyImages[0], popupX, popupY, popupW, popupH);
                UiDraw.drawBorder(0x498f8e, 0x071715, popupX, popupY, popupW, popupH);
                GameCanvas.drawMultilineText(0xffffff, petInfo[petCursor][1], popupX + 3, popupY + 3, popupX + popupW - 6, 0);
            }
        }
    }

    /**
     * Always draws six rows, numbered from 1. Each row shows the quest that questIndex points at,
     * or the empty-row text, and the cursor frame is 4 px larger than the row.
     */
    private void drawQuestList(int optionIndex) {
        int optionCount = 6;
        int iconWidth = 155;
        int iconHeight = popupImages[6].getHeight();
        int spacing = iconHeight + 10;
        String label = null;
        for (int i = 0; i < optionCount; i++) {
            int x = panelX + 5;
            int y = panelY + 25 + i * spacing;
            drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], x, y, iconWidth, -1, 0);
            if (questIndex[i] != -1) {
                label = (i + 1) + "." + questNames[questIndex[i]];
                GameUtil.setColor(0x000000);
                GameCanvas.graphics.drawString(label, x + iconWidth / 2, y + (iconHeight - GameCanvas.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                label = (i + 1) + "." + "无任务";
                GameUtil.setColor(0x000000);
                GameCanvas.graphics.drawString(label, x + iconWidth / 2, y + (iconHeight - GameCanvas.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (optionIndex == -1) {
        } else {
            UiDraw.drawBorder(0x00fff4, 0x00fff4, panelX + 5 - 4, panelY + 25 + optionIndex % optionCount * spacing - 4, iconWidth + 7, iconHeight + 7);
        }
    }

    /**
     * Draws the selected row's name bar above a 153 px box that wraps the quest description, or
     * shows a placeholder for an empty row.
     */
    private void drawQuestDetail(int row) {
        int x = panelX + 5;
        int y = panelY + 25;
        int boxWidth = 168;
        int iconHeight = popupImages[6].getHeight();
        drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], x, y, boxWidth, -1, 0);
        String label = null;
        // row is a row of questIndex (0 to 5), and its entry selects both the name and the
        // description.
        if (questIndex[row] != -1) {
            label = (row + 1) + "." + questNames[questIndex[row]];
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(label, x + boxWidth / 2, y + (iconHeight - GameCanvas.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        } else {
            label = (row + 1) + "." + "无任务";
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(label, x + boxWidth / 2, y + (iconHeight - GameCanvas.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        int boxX = x;
        int boxY = y + iconHeight + 5;
        int boxWidth2 = boxWidth;
        int boxHeight = 153;
        GameUtil.setColor(0xb0cc99);
        GameCanvas.graphics.fillRoundRect(boxX, boxY, boxWidth2, boxHeight, 5, 5);
        UiDraw.drawBorder(0xf4c196, 0x416a47, boxX, boxY, boxWidth2, boxHeight);
        if (questIndex[row] != -1) {
            String detailText = questDescs[questIndex[row]];
            GameCanvas.drawMultilineText(0x000000, detailText, boxX + 3, boxY + 3, boxX + 3 + boxWidth2 - 6, 0);
        } else {
            String noQuestText = "无内容";
            GameUtil.setColor(0x000000);
            GameCanvas.graphics.drawString(noQuestText, boxX + 3, boxY + 3, 0);
        }
    }

    /**
     * Same layout as drawSystemMenu, used when the menu was opened paused.
     */
    private void drawPausedSystemMenu(int optionIndex) {
        int optionCount = 6;
        int iconWidth = popupImages[14].getWidth();
        int iconHeight = popupImages[14].getHeight() / optionCount;
        int spacing = (panelHeight - 18) / (optionCount + 1);
        int x = panelX + (panelWidth - iconWidth) / 2;
        int y = 0;
        int highlightX = x - 15;
        int highlightY = panelY + 18 + 25 + optionIndex * spacing - 3;
        int boxWidth = iconWidth + 30;
        if (optionIndex == -1) {
        } else {
            drawTiledPanel(popupImages[6], popupImages[7], popupImages[8], highlightX, highlightY, boxWidth, -1, 0);
        }
        for (int i = 0; i < optionCount; i++) {
            int y2 = panelY + 18 + 25;
            GameUtil.drawImageClipped(popupImages[14], x, y2 + i * spacing, iconWidth, iconHeight, 0, i * iconHeight, 0);
        }
    }

    /**
     * A centred popup half the screen wide with four 30 px rows on a translucent tile. The
     * selected row gets a bright frame and raised text, and the others get a dim frame.
     */
    public void drawActionMenu(int selectedIndex) {
        String[] menuItems = {"使用", "分解", "丢弃", "取消"};
        int startX = (GameCanvas.screenWidth >> 2);
        int startY = (GameCanvas.screenHeight >> 2);
        int width = (GameCanvas.screenWidth >> 1);
        int lineHeight = 30;
        int arcWidth = 5;
        int arcHeight = 5;
        int centerX = GameCanvas.halfWidth;
        int textYOffset = startY + (lineHeight - GameCanvas.fontHeight) / 2;
        GameCanvas.graphics.setColor(0x000000);
        GameUtil.tileImage(GameScene.instance.translucencyImages[0], startX, startY, width, menuItems.length * lineHeight);
        for (int i = 0; i < menuItems.length; i++) {
            // The selected entry is drawn twice, the second time 2 px up-left in another colour,
            // for a raised look. Entry order matches actionCursor in handleBagItemKey.
            if (selectedIndex == i) {
                UiDraw.drawBorder(0x00fff4, 0x00fff4, startX, startY + i * lineHeight, width, lineHeight);
                UiDraw.drawColorText(0x00aa00, 0x000000, menuItems[i], centerX, textYOffset + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
                UiDraw.drawColorText(0x00aa00, 0x00fff4, menuItems[i], centerX - 2, textYOffset + i * lineHeight - 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                UiDraw.drawBorder(0x498f8e, 0x071715, startX, startY + i * lineHeight, width, lineHeight);
                UiDraw.drawColorText(0x444444, 0xaaaaaa, menuItems[i], centerX, textYOffset + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    public void drawUnequipMenu(int selectedIndex) {
        // Order matches equipCursor in handleUnequipKey: 0 unequip, 1 cancel.
        String[] menuItems = {"卸下", "取消"};
        int startX = (GameCanvas.screenWidth >> 2);
        int startY = (GameCanvas.screenHeight >> 2);
        int width = (GameCanvas.screenWidth >> 1);
        int lineHeight = 30;
        int arcWidth = 5;
        int arcHeight = 5;
        int centerX = GameCanvas.halfWidth;
        int textYOffset = startY + (lineHeight - GameCanvas.fontHeight) / 2;
        GameCanvas.graphics.setColor(0x000000);
        // A black rounded rectangle 3 px larger on each side is drawn behind both rows, instead of
        // the translucent tile used by drawActionMenu.
        GameCanvas.graphics.fillRoundRect(startX - 3, startY - 3, width + 7, menuItems.length * (lineHeight + 3), arcWidth, arcHeight);
        for (int i = 0; i < menuItems.length; i++) {
            if (selectedIndex == i) {
                UiDraw.drawFrame(0xffff00, 0x00ff00, startX, startY + i * lineHeight, width, lineHeight);
                UiDraw.drawColorText(0xffffff, 0xcccc, menuItems[i], centerX, textYOffset + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
            } else {
                UiDraw.drawFrame(0x888800, 0x008800, startX, startY + i * lineHeight, width, lineHeight);
                UiDraw.drawColorText(0xbdbebe, 0x8888, menuItems[i], centerX, textYOffset + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * The total is (price * rate / 100) * quantity, rounded per unit in the same way
     * handleCountKey pays out. Price 250 at 1% and quantity 3 shows 6. The box width comes from
     * the title line alone.
     */
    public void drawSellDialog(int quantity, int price) {
        String title = "市场折价率" + sellRatePercent + "%";
        String qtyLabel = "出售数量";
        String qtyValue = "" + quantity;
        String totalLabel = "售价:" + (price * sellRatePercent / 100) * quantity + "金";

        String[] lines = {title, qtyLabel, qtyValue, totalLabel};
        int maxWidth = GameCanvas.font.stringWidth(lines[0]);
        int lineSpacing = GameCanvas.fontHeight;
        int startX = centerX;
        int startY = centerY - (lines.length / 2) * lineSpacing;
        int boxPadding = 5;
        int boxWidth = maxWidth + boxPadding * 2;
        int boxHeight = lineSpacing * lines.length + boxPadding * 2;
        int boxX = centerX - boxWidth / 2;
        int boxY = centerY - boxHeight / 2;
        GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxWidth, boxHeight);
        UiDraw.drawBorder(0x498f8e, 0x071715, boxX, boxY, boxWidth, boxHeight);

        GameUtil.setColor(0xffffff);
        for (int i = 0; i < lines.length; i++) {
            GameCanvas.graphics.drawString(lines[i], startX, startY + i * lineSpacing, Graphics.TOP | Graphics.HCENTER);
        }
        sellBlink += 1;
        sellBlink %= 3;
        // The arrows sit on either side of the quantity line, pushed out by 5 px plus sellBlink,
        // so they move between 5 and 7 px from the number.
        int arrowLeftX = centerX - GameCanvas.font.stringWidth(lines[2]) / 2 - sellBlink - 5;
        int arrowRightX = centerX + GameCanvas.font.stringWidth(lines[2]) / 2 + sellBlink + 5;
        int arrowY = startY + 2 * lineSpacing;
        GameUtil.setColor(0x00ffff);
        GameCanvas.graphics.drawString("<", arrowLeftX, arrowY, Graphics.TOP | Graphics.RIGHT);
        GameCanvas.graphics.drawString(">", arrowRightX, arrowY, 0);
    }

    /**
     * Always draws two digits, so 7 shows as "07". Each digit is 5 by 7 px, taken from x 7 + digit
     * * 5 of popupImages[20] and placed 6 px apart. Values must stay within 0 to 99 so that tens
     * stays a single digit.
     */
    private void drawNumber(int value, int x, int y) {
        int tens = value / 10;
        int ones = value % 10;
        int[] digits = {tens, ones};
        for (int i = 0; i < digits.length; i++) {
            GameUtil.drawImageClipped(popupImages[20], x + i * 6, y, 5, 7, 7 + digits[i] * 5, 0, 0);
        }
    }

    /**
     * Drops the image arrays and clears GameCanvas.suspended. After this, loadResources must run
     * again before the menu is drawn.
     */
    public void releaseResources() {
        UiDraw.flushCache();
        releasePopupImages();
        releaseItemImages();
        GameCanvas.instance.suspended = false;
    }

    /**
     * orientation 0 fills the width between the top and bottom caps with tiles; 1 uses height
     * instead; any other value draws nothing. A leftover counts as one more tile, and the caps are
     * drawn last so they cover any overflow. Width 82 with 10 px caps and 8 px tiles gives 7 full
     * tiles, remainder 6, so 8 tiles. Callers here pass height -1 with orientation 0.
     */
    public void drawTiledPanel(Image top, Image tile, Image bottom, int x, int y, int width, int height, int orientation) {
        int topWidth = top.getWidth();
        int topHeight = top.getHeight();

        int tileWidth = tile.getWidth();
        int tileHeight = tile.getHeight();

        int bottomWidth = bottom.getWidth();
        int bottomHeight = bottom.getHeight();

        int tileCount = 0;
        int extra = 0;
        int remaining;
        int fullTiles;

        switch (orientation) {
            case 0:
                remaining = (width - topWidth - bottomWidth) % tileWidth;
                extra = remaining == 0 ? remaining : tileWidth / 2;
                fullTiles = (width - topWidth - bottomWidth) / tileWidth;
                tileCount = extra == 0 ? fullTiles : fullTiles + 1;
                break;
            case 1:
                remaining = (height - topHeight - bottomHeight) % tileHeight;
                extra = remaining == 0 ? remaining : tileWidth / 2;
                fullTiles = (height - topHeight - bottomHeight) / tileHeight;
                tileCount = extra == 0 ? fullTiles : fullTiles + 1;
                break;
            default:
                break;
        }

        for (int j = 0; j < tileCount; j++) {
            switch (orientation) {
                case 0:
                    GameUtil.drawImage(tile, x + topWidth + j * tileWidth, y, 0);
                    break;
                case 1:
                    GameUtil.drawImage(tile, x, y + topHeight + j * tileHeight, 0);
                    break;
                default:
                    break;
            }
        }

        switch (orientation) {
            case 0:
                GameUtil.drawImage(top, x, y, 0);
                GameUtil.drawImage(bottom, x + width - bottomWidth, y, 0);
                break;
            case 1:
                GameUtil.drawImage(top, x, y, 0);
                GameUtil.drawImage(bottom, x, y + height - bottomHeight, 0);
                break;
            default:
                break;
        }
    }

}
