/*
 * Runs the in-game play screen. It owns the hero, stage map, spawns, bag and event script, plus
 * the shop, item, synthesis and dialog sub-screens, and drives them once per frame from render.
 * The constructor must run first because it publishes the static instance, which loadResources and
 * many methods read; loadResources then builds every subsystem and either starts script 0 or
 * restores saved data. onKey passes each key down a fixed priority chain (skip key, running
 * script, popup menu, held key, item screen, dialog, shops, pause, portals, NPC talk, hero), and
 * render draws map, units, effects, HUD, popups and text box from back to front. Two coordinate
 * systems mix: hero and effects use screen coordinates, and map coordinates are screen plus the
 * map camera offset.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScene implements Screen {
	Image[] images;
	public int frameCounter;
	/**
	 * Holds a single effect. effects[0] is the slot that render, releaseCharge and
	 * releaseChargeOnKey look at, and removeDeadEffects advances and frees it.
	 */
	public FrameSpec[] effects;
	public ShopMenu herbShopScene;
	public ShopScreen smithyScene;
	public MenuScreen2 itemScene;
	public SynthesisScreen synthesisScene;
	public StageMap mapView;
	public Hero player;
	/**
	 * The sub-screen last passed to setScene; it is released before the next one is loaded.
	 */
	public Screen currentScene;
	public SpawnManager spawnManager;
	public UnitLogic unitLogic;
	public Inventory bag;
	public CameraScene cameraScene;
	public DialogScene dialogScene;
	public boolean dialogMode;
	/**
	 * Selects the active sub-screen for onKey and render: 2 herb shop, 4 smithy, 5 synthesis.
	 * Value 1 swallows keys without drawing anything extra, and 3 is set together with itemMode.
	 */
	public byte sceneType;
	public int tick;
	/**
	 * Set at the end of the constructor. Many methods here reach fields through it, so it refers
	 * to this object once construction has finished.
	 */
	public static GameScene instance;
	public boolean itemMode;
	public EventScript eventScript;
	public Image[] translucencyImages;
	private Image groundBoxImage;
	public boolean inMenu;
	public boolean bagFullFlag;
	public Image shadowImage;
	Image skipKeyImage;
	public boolean skipMode;
	public boolean talkingToNpc;
	/**
	 * Popup kind read by both handleMenuKey and drawMenu. menuIndex is the highlighted row and is
	 * reset to 0 when the popup closes through handleMenuKey's back keys or render's finished
	 * slide.
	 */
	int menuKind;
	int menuIndex;
	//--------------------------------------------------氛围特效------------------------
	public static boolean movieMode=false;//是否氛围特效中
	public static int barHeight=0;//上下黑边高度
	/**
	 * Returned by updateLetterbox: true while the bars are still growing or shrinking, false once
	 * they have settled.
	 */
	public static boolean barsMoving=false;
	/**
	 * Fixed at 0 to 4 in the constructor. modeFour is the phase value that marks a type 0 shot
	 * that is still charging.
	 */
	final int modeNone;
	final int modeOne;
	final int modeTwo;
	final int modeThree;
	final int modeFour;
	/**
	 * Loaded on demand by updateEffect phase 0 and dropped again by removeDeadEffects once the
	 * effect slot is empty. waterImages has 19 slots: 0 to 8 are loaded at launch (shot frames 0
	 * to 5, charge glow 6 to 8) and 9 to 18 only on the first burst.
	 */
	Image[] bombImages;
	Image[] waterImages;
	public boolean mapVisible;
	/**
	 * While set, render refills player.shakeLevel to 7 each time it has counted down to 0, so the
	 * shake keeps repeating.
	 */
	public boolean earthquake;
	public boolean levelUpShown;//是否显示升级
	public boolean hintBlink;
	public boolean keyHintOn;//是否显示按键提示
	public Image keyHintImage;
	/**
	 * Which key-hint picture drawKeyHint shows; -1 until a hint is chosen.
	 */
	public int keyHintIndex;
	//-----------------------------------------------------------------滚动横幅---------------
	private String scrollText;
	private int scrollTextWidth;
	private int scrollX;
	/**
	 * overlayType picks the darkness and overlayLayer whether drawOverlay draws at all; only layer
	 * 1 draws. entryDirection is copied from the entry portal by loadStage and read by moveMap.
	 */
	int overlayType;
	int overlayLayer;
	int entryDirection;
	//---------------------------剧情文本框--------------------------------------
	char[] speakerChars;
	char[] textBoxChars;
	boolean textBoxActive;
	int textBoxType;
	int textPos;
	int textLimit;
	int typeDelay;
	Image[] textBoxImages;
	/**
	 * textBoxAnimStep climbs from 1 to textBoxAnimMax (5), one step per frame while a box is open;
	 * drawTextBox slides the box in while the step is below the maximum.
	 */
	int textBoxAnimStep;
	int textBoxAnimMax;
	Image[] panelImages;
	boolean pendingFlag;
	int pendingIndex;
	public int scrollSpeed;
	int lineOffset;
	/**
	 * Half-size of the square in which the hero attracts ground items; inRange shows how the bound
	 * is applied.
	 */
	private byte pickupRange;
	/**
	 * Set by loadStage from the portal: stageName gets the map name, stageLevel the map set, and
	 * stageCount and stageSlot both get the stage id.
	 */
	String stageName;
	int stageCount;
	int stageSlot;
	int stageLevel;
	public boolean saveBlocked;
	int blinkPhase;
	public static String[] introTexts = { "游戏简介：$因错被贬到人间的大天使莉莉雅，经受了轮回之苦后，为了能找回大天使的力量并粉碎冥王哈迪斯的阴谋，踏上了寻找轮回之杖和永夜圣杯的旅程...", "游戏操作：$人物移动：上下左右方向键2/4/6/8键；$呼叫地图：右软键；$普通攻击：确认键或数字键5；切换人物：数字键0。", "游戏操作：$使用技能：数字键1、数字键7、数字键3、数字键9；$使用药品：（#）键、（*）键；选择选项：数字键5或确认键；呼出菜单项：左软键；返回：右软键。" };
	/**
	 * One flag and one countdown per HUD skill slot. drawHud decrements a countdown while its flag
	 * is set; when it reaches 0, drawHud clears the flag and restores the starting value given
	 * here (40, 50, 100 or 300).
	 */
	public boolean[] skillCooling;
	public int[] skillCooldowns;
	/**
	 * Frame counter for the floating level-up text, running 0 to 10. It is static, so it carries
	 * over between calls.
	 */
	static byte levelUpFrame = 0;
	/**
	 * Six rows of source x, y, width and height plus draw offset x, y into effectImage. drawHits
	 * uses row timer (0 to 2) for normal hits and row 3 plus timer for critical ones.
	 */
	public int[][] burstRects;
	public Image effectImage;
	public Image wordsImage;
	/**
	 * Same column layout into wordsImage. Row 0 is the critical label, rows 1 and 2 the
	 * alternating kill-count label, and rows 3 and 4 the combo label and its alternate.
	 */
	public int[][] wordRects;
	int hitX;
	int hitY;
	/**
	 * Horizontal jitter for critical damage numbers, indexed by 7 minus player.shakeLevel, so
	 * shakeLevel must stay within 0 to 7. Level 7 gives +4 and level 0 gives 0.
	 */
	byte[] shakeTable=new byte[]{4,-4,8,-8,2,-2,0,0};
	int gradientR;
	int gradientG;
	int gradientB;
	/**
	 * Multiplier on the flash thickness that drawHits passes to drawFlash.
	 */
	int effectScale;
	/**
	 * beamFrames counts down once per drawBeam call. It must not exceed beamFrameMax, or the
	 * thickness divisor becomes 0 or negative.
	 */
	public byte beamFrames;
	public byte beamFrameMax;
	public int beamColor;
	public Image[] hurtNumImages;
	/**
	 * The comboHits value seen on the previous drawAttackNum call, used to notice a new hit.
	 */
	int lastCombo;
	//--------------------------------------------------------------------连击-------------
	public Image attNumImage0;
	public Image attNumImage1;
	/**
	 * Frames left on the bag-full notice.
	 */
	static byte bagFullTimer = 0;
	final static byte defaultHeight=8;
	/**
	 * particleBounds caps the arm lengths of every box in drawBoxes; particles has 36 slots.
	 */
	Stats particleBounds;
	Stats[] particles;
	public GameScene(){
		images = new Image[2];
		frameCounter = 0;
		effects = new FrameSpec[1];
		
		modeNone = 0; modeOne = 1; modeTwo = 2; modeThree = 3; modeFour = 4;
		bombImages = null;
		waterImages = null;
		mapVisible = true;earthquake = false;levelUpShown = false;hintBlink = false;
		keyHintOn = false;keyHintImage = null;keyHintIndex = -1;
		scrollText = "游戏操作：使用技能：数字键1、数字键7、数字键3、数字键9；使用药品：（#）键、（*）键；选择选项：数字键5或确认键；呼出菜单项：左软键；返回：右软键。切换人物：数字键0。";
		// GameCanvas.font must already exist here, because the banner width is measured once, in
		// the constructor.
		scrollTextWidth = GameCanvas.font.stringWidth(scrollText);
		scrollX = GameCanvas.screenWidth;
		overlayType = 0;
		overlayLayer = 0;
		entryDirection = -1;
		textBoxImages = new Image[2];
		textBoxAnimStep = 1;
		textBoxAnimMax = 5;
		panelImages = new Image[2];
		pendingFlag = false;
		pickupRange = 50;
		stageName = "stageMap001";
		stageCount = 1;
		stageLevel = 1;
		stageSlot = 0;
		saveBlocked = false;
		blinkPhase = 0;
		// Indices 0 to 3 line up with the four skill covers drawn by drawHud.
		skillCooling = new boolean[] { false, false, false, false };
		skillCooldowns = new int[] { 40, 50, 100, 300 };
		
		burstRects = new int[][] {
				{ 83, 108, 62, 54, -31, -27 },
				{ 82, 4, 41, 43, -20, -19 },
				{ 123, 0, 44, 47, -22, -22 },
				{ 83, 47, 70, 61, -35, -34 },
				{ 0, 84, 83, 78, -39, -42 },
				{ 0, 7, 82, 77, -38, -42 } };
			effectImage = null;
			wordsImage = null;
			wordRects = new int[][] {
			{ 0, 0, 49, 17, 0, 0 },
			{ 49, 0, 36, 15, 0, 0 },
			{ 85, 0, 36, 15, 0, 0 },
			{ 121, 0, 40, 17, 0, 0 },
			{ 161, 0, 40, 17, 0, 0 } };
			hitX = 0;
			hitY = 0;
			gradientR = 0;
			gradientG = 0;
			gradientB = 0;
			effectScale = 1;
			beamFrames = 0;
			beamFrameMax = 8;
			beamColor = 0;
			hurtNumImages = new Image[2];
			lastCombo = 0;
			attNumImage0 = null;
			attNumImage1 = null;
		particleBounds = new Stats();
					// instance is set last. loadResources reaches eventScript through it, so this
					// must be constructed first.
					particles = new Stats[36];
					instance=this;
	}
	/**
	 * scene must be non-null. The previous scene's resources are released before the new one
	 * loads, so two sub-screens never hold their images at the same time through this method.
	 */
	public void setScene(Screen scene) {
		if (currentScene != null)
			currentScene.releaseResources();
		currentScene = scene;
		currentScene.loadResources();
	}
	public void loadResources() {
		// Subsystems are built in this order because later steps read earlier ones:
		// cameraScene.init reads the hero's position, the flag reset reads eventScript and
		// mapView, and the save loaders below fill the freshly made objects.
		herbShopScene = new ShopMenu();
		smithyScene = new ShopScreen();
		synthesisScene=new SynthesisScreen();
		bag=new Inventory();
		itemScene = new MenuScreen2();
		dialogScene = new DialogScene();
		unitLogic = new UnitLogic();
		player = new Hero();
		spawnManager = new SpawnManager();
		mapView = new StageMap();
		eventScript = new EventScript();
		// Index 0 backs menus, banners, popups and skill covers; index 1 backs the overweight tag.
		translucencyImages = new Image[3];
		translucencyImages[0] = null;
		translucencyImages[0] = GameUtil.loadImage("Translucency_1");
		translucencyImages[1] = null;
		translucencyImages[1] = GameUtil.loadImage("Translucency_2");
		translucencyImages[2] = null;
		translucencyImages[2] = GameUtil.loadImage("Translucency_3");
		shadowImage = GameUtil.loadImage("Shadow");
		cameraScene = new CameraScene();
		cameraScene.init(0, player.getX(), player.getY());
		// Kept if they are already loaded. releaseResources nulls both, so they are reloaded after
		// a release.
		if (effectImage == null) {
			effectImage = GameUtil.loadImage("Eff1");
		}
		if (wordsImage == null) {
			wordsImage = GameUtil.loadImage("words");
		}
		// Event flags and the NPC face table are reset before a stage or save is loaded, so nothing
		// from an earlier game carries over.
		for (int i = 0; i < instance.eventScript.eventState.length; i++) {
			instance.eventScript.eventState[i] = 0;
		}
		for (int i = 0; i < mapView.npcFaces.length; i++) {
			for (int j = 0; j < mapView.npcFaces[i].length; j++) {
				mapView.npcFaces[i][j] = -1;
			}
		}
		// dataSaved 0 means a fresh start, and script 0 runs. Otherwise the saved sound mode,
		// hero, map, used items, item box and over-note data are restored, and no script is
		// started here.
		if(GameCanvas.instance.dataSaved==0)
			eventScript.loadScript(0);
		else {
			GameCanvas.instance.loadSoundMode();
			GameCanvas.instance.loadHeroInfo();
			GameCanvas.instance.loadMapInfo();
			GameCanvas.instance.loadItemUsed();
			GameCanvas.instance.loadItemBox();
			GameCanvas.instance.loadOverNote();
		}
		// Loaded after the hero data has been restored.
		player.loadHpMpImages();
		if (groundBoxImage == null) {
			groundBoxImage = GameUtil.loadImage("onGroundBox");
		}
		
	}
	/**
	 * Loads the map and its content without clearing spawns, NPCs or ground items and without
	 * moving the hero, unlike loadStage.
	 */
	public void enterStage(String mapName, int count, int mapSet, int stageId) {
		mapView.loadStage(mapName, stageId);
		mapView.loadStageContent(mapSet, stageId);
	}
	/**
	 * Builds a portal record for stageMap0 by hand, loads that stage through loadStage, then
	 * adjusts the hero with moveWorld and sets facing 1.
	 */
	public void loadFirstStage() {
		ShopItem item = new ShopItem();
		item.init(0, 112, 240, 16, 16, 1, "stageMap0", 0, 3, 100, 1);
		if (item != null)
			instance.loadStage(item);
		loadStage(item);
		player.moveWorld(-8, 60);
		player.setFacing(1);
		item=null;
	}
	/**
	 * Each guard below returns, so a key taken by a higher layer never reaches the hero.
	 */
	public void onKey(int keyCode) {
		if (GameCanvas.instance.loading)
			return;
		// 跳过剧情
		if (skipMode && keyCode == 35) {
			skipMode = false;
			keyHintOn = false;
			textBoxActive = false;
			GameCanvas.instance.lastKey = 0;
			GameCanvas.instance.recordKeys = false;
			if (instance.itemMode) {
				instance.itemMode = false;
				instance.itemScene.releaseResources();
			}
			eventScript.running = false;
			eventScript.commandIndex = 0;
			instance.talkingToNpc = false;
			instance.textBoxAnimStep = 1;
			instance.textBoxImages[0] = null;
			instance.textBoxImages[1] = null;
			System.gc();
			eventScript.setVariable(0, 2);
			eventScript.loadScript(0);
		}
		// While a script runs, only the skip key above has any effect.
		if (eventScript.running)
			return;
		if (inMenu) {
			handleMenuKey(keyCode);
			return;
		}
		// keyHeld is set after a menu or pause key is handled, so one press acts only once; while
		// it is set, no key goes further than this.
		if (GameCanvas.keyHeld)
			return;
		if (itemMode) {
			itemScene.onKey(keyCode);
			return;
		}
		if (dialogMode) {
			dialogScene.onKey(keyCode);
			return;
		}
		if (sceneType == 1)
			return;
		if (sceneType == 2) {
			herbShopScene.onKey(keyCode);
			return;
		}
		if (sceneType == 4) {
			smithyScene.onKey(keyCode);
			return;
		}
		if (sceneType == 5) {
			synthesisScene.onKey(keyCode);
			return;
		}
		// 右软键暂停/继续
		if (GameCanvas.instance.slideOut(2, 0) && keyCode == -7) {
			GameCanvas.instance.suspended = !GameCanvas.instance.suspended;
			GameCanvas.instance.wasSuspended = GameCanvas.instance.suspended;
			if (GameCanvas.instance.suspended) {
				GameCanvas.instance.sound.stopAll();
				GameCanvas.instance.sound.cooldown = -10;
			} else {
				GameCanvas.instance.loadSoundMode();
				GameCanvas.instance.sound.cooldown = 0;
				if (GameCanvas.instance.sound.cooldown == 0)
					GameCanvas.instance.sound.playSound(
							GameCanvas.instance.sound.currentSound);
			}
			if (keyCode != 0 && !GameCanvas.keyHeld)
				GameCanvas.keyHeld = true;
		}
		if (GameCanvas.instance.suspended)
			return;
		// Digit keys 2, 4, 6 and 8 (codes 50, 52, 54, 56) and their paired negative codes map to
		// directions 0 up, 2 left, 3 right and 1 down, the order updateEffect uses. Other keys
		// leave dir at -1 and still reach findPortalAt. A portal hit starts its script, and the
		// hero never sees the key.
		if (keyCode != 0) {
			int dir = -1;
			switch (keyCode) {
			case -4:
			case 54:
				dir = 3;
				break;
			case -3:
			case 52:
				dir = 2;
				break;
			case -2:
			case 56:
				dir = 1;
				break;
			case -1:
			case 50:
				dir = 0;
				break;
			}
			ShopItem portal = mapView.findPortalAt(getPlayerX(), getPlayerY(), dir);
			if (portal != null) {
				eventScript.setStage(portal);
				eventScript.loadScript(portal.scriptId);
				return;
			}
		}
		// Confirm (digit 5 or its negative pair) starts the script of each NPC within isNear
		// range, in index order. The key is still passed on to the hero afterwards.
		if (keyCode == -5 || keyCode == 53) {
			for (int i = 0; i < mapView.npcCount; i++) {
				if (mapView.npcs[i] != null && isNear(mapView.npcs[i])) {
					eventScript.loadScript(mapView.npcs[i].scriptId);
					talkingToNpc = true;
				}
			}
		}
		player.onKeyPressed(keyCode);
	}
	/**
	 * Returns the kind just stored.
	 */
	public int setMenuKind(int kind) {
		this.menuKind = kind;
		return this.menuKind;
	}
	/**
	 * itemN must match the row count drawMenu uses for the same kind. menuKind must be one of the
	 * listed kinds before an arrow key arrives, since itemN 0 would make the modulo divide by
	 * zero.
	 */
	public void handleMenuKey(int keyCode) {
		if (GameCanvas.keyHeld)
			return;
		int itemN = 0;
		switch (menuKind) {
		case 35:
			itemN = 2;
			break;
		case 99:
			itemN = 2;
			break;
		case 299:
		case 303:
			itemN = 2;
			break;
		case 302:
			itemN = 3;
			break;
		case 310:
			itemN = 3;
			break;
		}
		switch (keyCode) {
		// Back keys: kind 99 cannot be dismissed, so the player has to pick one of its two rows.
		case -7:
		case 35:
			if (menuKind == 99)
				return;
			inMenu = false;
			menuIndex = 0;
			break;
		// Confirm. For kinds 35, 299, 302 and 310 this only starts the curtain slide; render
		// carries out the chosen row when slideIn finishes. Kind 99 sets script variable 0 to 3 or
		// 4 and restarts script 0. Kind 303 row 0 loads script 10 when trialVersion is set and 200
		// otherwise.
		case -6:
		case -5:
		case 53:
			switch (menuKind) {
			case 35:
				GameCanvas.instance.resetSlide();
				break;
			case 99:
				skipMode = false;
				keyHintOn = false;
				GameCanvas.instance.lastKey = 0;
				GameCanvas.instance.recordKeys = false;
				if (instance.itemMode) {
					instance.itemMode = false;
					instance.itemScene.releaseResources();
				}
				switch (menuIndex) {
				case 0:
					eventScript.setVariable(0, 3);
					eventScript.loadScript(0);
					inMenu = false;
					break;
				case 1:
					eventScript.setVariable(0, 4);
					eventScript.loadScript(0);
					inMenu = false;
					break;
				}
				break;
			case 299:
			case 302:
				GameCanvas.instance.resetSlide();
				break;
			case 303:
				switch (menuIndex) {
				case 0:
					if (GameCanvas.instance.trialVersion) {
						eventScript.loadScript(10);
						break;
					}
					eventScript.loadScript(200);
					break;
				case 1:
					inMenu = false;
					break;
				}
				break;
			case 310:
				GameCanvas.instance.resetSlide();
				break;
			}
			break;
		case -4:
		case -2:
		case 54:
		case 56:
			// Wraps the cursor. With 3 rows, 2 plus 1 gives (3 + 3) % 3 = 0, and 0 minus 1 gives
			// (-1 + 3) % 3 = 2.
			menuIndex++;
			menuIndex = (menuIndex + itemN) % itemN;
			break;
		case -3:
		case -1:
		case 50:
		case 52:
			menuIndex--;
			menuIndex = (menuIndex + itemN) % itemN;
			break;
		}
		if (keyCode != 0 && !GameCanvas.keyHeld)
			GameCanvas.keyHeld = true;
	}
	/**
	 * Releasing key 1 (code 49) fires a charging type 0 shot; see releaseChargeOnKey.
	 */
	public void onKeyReleased(int keyCode) {
		releaseChargeOnKey(keyCode);
	}
	public void onTick(int elapsedTime) {
	}
	public void onHide() {
	}
	/**
	 * Letterbox bars move 5 px on every odd frame. Opening to 50 px takes 10 steps, about 20
	 * frames. Closing stops once barHeight has dropped below zero.
	 */
	public boolean updateLetterbox(){
		int fadeMax=50;
		// The bars are drawn at the current height before it changes, so each step shows up one
		// frame later.
		GameCanvas.graphics.setColor(0);
		GameCanvas.graphics.fillRect(0,0,GameCanvas.screenWidth,barHeight);
		GameCanvas.graphics.fillRect(0,GameCanvas.screenHeight-barHeight,GameCanvas.screenWidth,barHeight);
		if(movieMode){
			if(barHeight<fadeMax){
				if(GameCanvas.frameCount%2==1)
					barHeight+=5;
				barsMoving=true;
			}else
				barsMoving=false;

		}else{
			// Closing goes on down to -5, so the next opening starts from -5 and needs one step
			// more. fillRect draws nothing for a height of zero or less.
			if(barHeight>=0){
				if(GameCanvas.frameCount%2==1)
					barHeight-=5;
				barsMoving=true;
			}else
				barsMoving=false;
		}
		return barsMoving;
	}
	/**
	 * Shows a toast such as "name 3/10", built from the quest's collected count and target in
	 * itemScene.collectCounts, for UiDraw.toastDuration frames.
	 */
	public void showQuestProgress(int quest){
		UiDraw.toastFrames = UiDraw.toastDuration;
		UiDraw.toastText=itemScene.collectNames[quest]+" "+itemScene.collectCounts[quest][0]+"/"+itemScene.collectCounts[quest][1];
	}
	/**
	 * Effects are kept in screen coordinates, so when the camera scrolls by dx, dy they move the
	 * opposite way and stay put on the map.
	 */
	public void shiftEffects(int dx,int dy){
		for (int i = 0; i < instance.effects.length; i++) {
			if (instance.effects[i] != null) {
				instance.effects[i].x -= dx;//地图的移动
				instance.effects[i].y -= dy;//地图的移动
			}
		}
	}
	/**
	 * The comparisons are strict, so boxes that only share an edge do not overlap. For example, a
	 * ending at x 10 and b starting at 10 gives 10 < 10, which is false.
	 */
	public boolean rectOverlap(int axMin,int ayMin,int axMax,int ayMax,int bxMin,int byMin,int bxMax,int byMax){
		return axMin<bxMax &&ayMin<byMax &&bxMin<axMax &&byMin<ayMax;
	}
	/**
	 * Effect phase machine kept in effect.phase: 0 loads images and pays the mp cost, 4 charges
	 * the water shot, 1 travels, 2 bursts, and 3 marks the effect for removal. x and y are
	 * screen coordinates.
	 */
	public void updateEffect(FrameSpec effect){
		switch(effect.phase){
			case 0:{
					// Type 0 loads only frames 0 to 8 and goes to the charge phase; type 1 loads
					// all six bomb frames and starts flying at once. Both types call
					// player.startSkillPose.
					if(effect.type==0){
						if(waterImages==null){
							waterImages=new Image[19];
							for(int i=0;i<9;i++){
								waterImages[i]=GameUtil.loadImage("water"+i);
							}
						}
						effect.phase=modeFour;
						player.startSkillPose();
					}else if(effect.type==1){
						if(bombImages==null){
							bombImages=new Image[6];
							for(int i=0;i<bombImages.length;i++){
								bombImages[i]=GameUtil.loadImage("bomb"+i);
							}
						}
						effect.phase=1;
						player.startSkillPose();
					}
				// The mp cost is taken here, once, for both types. Phase 0 is left in the same
				// call, so it lasts a single frame.
				instance.player.mp-=instance.player.shotCost;
				break;
			}
			case 1:{
				if(effect.type==0){
					int yOffset=0;
					int frameIndex=0;
					// A longer charge gives a bigger sprite and a longer step per frame. A charge
					// up to 10 moves 10 px, up to 20 moves 20 px, and above 20 moves 30 px.
					if (effect.charge >= 0 && effect.charge <= 10) {
						yOffset = 10;
						effect.spriteWidth = 16;
						effect.spriteHeight = 14;
						frameIndex=GameCanvas.frameCount%2==0?1:0;
					} else if (effect.charge > 10
							&& effect.charge <= 20) {
						yOffset = 20;
						effect.spriteWidth = 24;
						effect.spriteHeight = 22;
						frameIndex=GameCanvas.frameCount%2==0?2:3;
					} else if (effect.charge > 20) {
						yOffset=30;
						effect.spriteWidth = 30;
						effect.spriteHeight = 28;
						frameIndex=GameCanvas.frameCount%2==0?4:5;
					}
					// direction: 0 moves up, 1 down, 2 left, 3 right.
					switch (effect.direction) {
						case 0:{
							effect.y-=yOffset;
							break;
						}case 1:{
							effect.y+=yOffset;
							break;
						}case 2:{
							effect.x -=yOffset;
							break;
						}case 3:{
							effect.x +=yOffset;
							break;
						}
					}
					// Drawn at its new position, then passed to hitByEffect on every flight frame.
					GameCanvas.graphics.drawImage(waterImages[frameIndex],effect.x,effect.y,Graphics.HCENTER | Graphics.VCENTER);
					spawnManager.hitByEffect(effect);
				}else if(effect.type==1){
					effect.flightTime++;
					if(effect.flightTime==5){
						
					}
					// The bomb flies for 15 frames before it bursts. frame toggles between 0 and 1
					// to alternate the flight frames.
					if(effect.flightTime>15){
						effect.phase=2;
						GameCanvas.instance.sound.playSound(8);
					}
					effect.frame^=1;
				}
				break;
			}
			case 2:{
				if(effect.type==0){
					// Burst frames 9 to 18 are loaded the first time a burst runs, which is
					// detected by slot 10 still being empty.
					if(waterImages[10]==null){
						for(int i=9;i<waterImages.length;i++){
							if(i<9)
								waterImages[i]=null;
							else{
								waterImages[i]=GameUtil.loadImage("water"+i);
							}
						}
					}
					// The first burst frame jumps to 9 and calls hitByEffect once; later frames
					// only advance. Frame 18 sets phase 3 but is still drawn in this call, 25 px
					// above the effect's y.
					if(effect.frame<9){
						effect.frame=9;
						spawnManager.hitByEffect(effect);
					}else if(effect.frame>=9){
						effect.frame++;
					}
					if(effect.frame==18){
						effect.phase=3;
					}
					GameCanvas.graphics.drawImage(waterImages[effect.frame],effect.x,effect.y-25,Graphics.HCENTER | Graphics.VCENTER);
				}else if(effect.type==1){
					// The bomb burst plays frames 2..5. At frame 6 the phase becomes 3, so the draw
					// at the end never indexes past the six bomb images.
					if(effect.frame<2){
						effect.frame=2;
						spawnManager.hitByEffect(effect);
					}else if(effect.frame>=2){
						effect.frame++;
					}
					if(effect.frame==6){
						effect.phase=3;
					}
				}
				break;
			}
			case 4:{
				int frameIndex=0;
				// frame cycles 0,1,2 to pick charge frames 6..8. Once charge passes 30, the shot
				// releases by itself without a key.
				if(effect.frame<2){
					effect.frame++;
				}else
					effect.frame=0;
				effect.charge++;
				if(effect.charge>=0 && effect.charge<=10)
					frameIndex=GameCanvas.frameCount%2==0?1:0;
				else if(effect.charge>10&& effect.charge<=20)
					frameIndex=GameCanvas.frameCount%2==0?2:3;
				else if(effect.charge>20&& effect.charge<=30)
					frameIndex=GameCanvas.frameCount%2==0?4:5;
				else if(effect.charge>30){
						effect.phase=1;
						player.resetIdle();
				}
				// Draws the charge glow (6 plus frame) under the shot body picked by charge, both
				// centred on the effect.
				GameCanvas.graphics.drawImage(waterImages[effect.frame+6],effect.x,effect.y,Graphics.HCENTER | Graphics.VCENTER);
				GameCanvas.graphics.drawImage(waterImages[frameIndex],effect.x,effect.y,Graphics.HCENTER | Graphics.VCENTER);
				break;
			}
		}
		if((effect.phase==1 || effect.phase==2)&&effect.type!=0){
			if(bombImages!=null && bombImages[effect.frame]!=null)
			GameCanvas.graphics.drawImage(bombImages[effect.frame], effect.x, effect.y,Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	/**
	 * 49 is the MIDP key 1. Only a type 0 effect still charging in slot 0 is released: it starts
	 * travelling and the hero returns to idle.
	 */
	public void releaseChargeOnKey(int keyCode){
		if (keyCode == 49 && effects[0] != null && effects[0].type==0
				&& effects[0].phase==modeFour) {//释放技能
			effects[0].phase=1;
			player.resetIdle();
		}
	}
	/**
	 * Same release as releaseChargeOnKey without the key test.
	 */
	public void releaseCharge() {
		if (effects[0] != null && effects[0].type==0
				&& effects[0].phase==modeFour) {//释放技能
			effects[0].phase=1;
			player.resetIdle();
		}
	}
	public void removeDeadEffects(){
		// Each effect is first advanced by updateEffect, then dropped once it has left the screen
		// or reached phase 3.
		for (int i = 0; i < effects.length; i++) {
			if (effects[i] != null) {
				updateEffect(effects[i]);
				// 若水花超出屏幕范围或已结束
  				if (effects[i].x < 0  || effects[i].x >  GameCanvas.screenWidth
						|| effects[i].y < 0  || effects[i].y > GameCanvas.screenHeight
						|| effects[i].phase==3) {
					effects[i] = null;
					// With a single slot there is nothing left to scan after a removal.
					break;
				}
  				//若遇到障碍物
				if(!mapView.isWalkable(effects[i].x + mapView.cameraX,
						effects[i].y + mapView.cameraY)&& effects[i].type!=1) {
					// Screen position plus camera gives the map point for isWalkable. Type 1
					// passes over unwalkable tiles, while other types switch to the burst phase on
					// the next update.
					effects[i].phase=2;
				}
			}
		}

		// The body runs only while effects[0] is null. With one slot, that means the images are
		// freed on any frame without an effect, and phase 0 reloads them next time.
		for (int i = 0; i < effects.length && effects[i] == null; i++) {
			if(bombImages!=null){
				for (int j = 0; j < bombImages.length; j++) {
					if (bombImages[j] != null)
						bombImages[j] = null;
				}
				System.gc();
			}
			bombImages =null;
			
			if(waterImages!=null){
				for (int j = 0; j < waterImages.length; j++) {
					if (waterImages[j] != null)
						waterImages[j] = null;
				}
				System.gc();
			}
			waterImages=null;
		}
	}
	/**
	 * The per-frame order sets the layering: map, ground items behind the hero, NPCs and objects,
	 * the effect if it is above the hero, the hero, then front layers, spawns, overlays, HUD,
	 * popups, script text and shops.
	 */
	public void render() {
		if (GameCanvas.instance.loading)
			return;
		// A positive cooldown delays restarting the current sound and replays it when it reaches
		// 0. The pause value -10 is left alone.
		if (GameCanvas.instance.sound.cooldown > 0) {
			GameCanvas.instance.sound.cooldown--;
			if (GameCanvas.instance.sound.cooldown == 0)
				GameCanvas.instance.sound.playSound(
						GameCanvas.instance.sound.currentSound);
		}
		cameraScene.follow(getPlayerX(), getPlayerY());
		updateGroundItems();
		// keyWindow counts down every frame and is folded back to -1 once it passes -500, which
		// keeps it bounded.
		player.keyWindow--;
		if (player.keyWindow < -500) {
			player.keyWindow = -1;
		}
		if (player.shakeLevel > 0) {
			player.shakeLevel--;
		}
		if (earthquake && player.shakeLevel <= 0) {
			player.shakeLevel = 7;
		}
		// A hurt hero is pushed back 5 px a frame; a slashing hero lunges 4 px on frames 0 to 2 of
		// the slash.
		if(player.state==player.stateHurt){
			player.stepBackward(5);
		}else if(player.state==player.stateSlash){
			if(player.frameIndex<3)
				player.stepForward(4);
		}
		// With the map hidden the screen is cleared to black instead of drawing tile layer 1;
		// everything else still draws on top.
		if (!mapVisible) {
			GameCanvas.graphics.setColor(0x000000);
			GameCanvas.graphics
					.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		} else {
			mapView.drawTileLayer(1, player.shakeLevel);
		}
		mapView.drawPortalLabels();
		spawnManager.updateSpawns();
		// Ground items above the hero's y are drawn here, behind him. The rest are drawn after him
		// by drawGroundItems(1).
		drawGroundItems(0);
		if (mapView.npcs != null) {
			for (int i = 0; i < mapView.npcCount; i++) {
				if (mapView.npcs[i] != null) {
					unitLogic.update(mapView.npcs[i]);
				}
			}
		}
		mapView.drawMapObjects((byte) 0);
		mapView.drawNpcFaces((byte) 0);
		cameraScene.update();
		cameraScene.updateLayer((byte) 0);
		// Decides whether the effect draws before or after the hero. An effect whose map y plus 30
		// is at or above the hero's y is drawn first: with camera y 0, effect y 150 and hero y
		// 200, 180 <= 200 puts it behind. The second test needs !effectBehind, so the effect is
		// advanced at most once per frame.
		boolean effectBehind = effects[0] != null &&
				effects[0].y + mapView.getCameraY() + 30 <= instance.getPlayerY();
		if (effectBehind) {
			removeDeadEffects();
		}
		player.update();
		
		if (!effectBehind && effects[0] != null &&
				effects[0].y + mapView.getCameraY() + 30 > instance.getPlayerY()) {
			removeDeadEffects();
		}
		cameraScene.updateLayer((byte) 1);
		mapView.drawMapObjects((byte) 1);
		mapView.drawNpcFaces((byte) 1);
		drawGroundItems(1);
		spawnManager.drawSpawns();

		mapView.updateAnimals();
		drawOverlay(overlayType,overlayLayer);
		mapView.drawRain();
		drawLevelUp(levelUpShown, getPlayerX(), getPlayerY());
		drawHud(player.hpMpImages);
		drawHits(spawnManager.hits);
		drawHits(player.effectPool);
		drawRewards(bag.displayItemName);
		drawAttackNum();
		drawKillCount();
		drawKeyHint(keyHintIndex);
		if (movieMode) {
			updateLetterbox();
		}
	
		player.drawShieldBar();
		if (inMenu) {
			drawMenu(menuKind, menuIndex);
			// When the curtain slide finishes, the chosen row takes effect. Kind 35 heals a
			// quarter of maxHp (400 gives 100) and goes either to stageMap001 or to the main menu;
			// 299 opens synthesis; 302 and 310 open a shop or the sell screen, or close. inMenu
			// and menuIndex are reset whichever row was chosen.
			if (GameCanvas.instance.sliding) {
				if (GameCanvas.instance.slideIn(2, 4)) {
					ShopItem item=new ShopItem();
					switch (menuKind) {
						case 35:
							player.resetIdle();
							player.healAmount=player.maxHp/4;
							player.applyRegen();
							// questFlags[2] equal to 1 sets script variable 43 to 1.
							if(instance.itemScene.questFlags[2]==1){
								eventScript.setVariable(43, 1);
							}
							switch (menuIndex) {
								case 0:
									item.init(0, 105, 105, 40,40, 1,
											"stageMap001", 1, 19, 100, 0);
									if (item != null) {
										instance.loadStage(item);
										mapView.setCamera(80, 32);
										player.setPosition(120, 150);
										player.setFacing(1);
										player.resetIdle();
										cameraScene.setTarget(108, 150);
										// entryScript -1 means the map has no entry script.
										if (instance.mapView.entryScript != -1) {
											instance.eventScript.commandIndex=0;
											instance.eventScript.loadScript(
													instance.mapView.entryScript);
										}
									}
									break;
								case 1:
									GameCanvas.instance.setScene(GameCanvas.instance.menu);
									GameCanvas.instance.menu.state=GameCanvas.instance.menu.stateMenu;
									break;
							}
							break;
						case 299:
							switch (menuIndex) {
							case 0:
								sceneType = 5;
								setScene(synthesisScene);
								break;
							case 1:
								inMenu = false;
								break;
							}
							break;
						case 302:
							switch (menuIndex) {
							case 0:
								sceneType = 4;
								setScene(smithyScene);
								break;
							case 1:
								sceneType = 3;
								itemMode = true;
								setScene(itemScene);
								// Opens the item screen on its item tab, with sellRatePercent set
								// to 10 adjusted by randomSigned(5).
								itemScene.tabIndex=itemScene.tabItems;
								itemScene.handleMenuSelect(itemScene.tabIndex);
								itemScene.sellRatePercent = 10
										+ GameUtil.randomSigned(5);
								break;
							case 2:
								inMenu = false;
								break;
							}
							break;
						case 310:
							switch (menuIndex) {
							case 0:
								sceneType = 2;
								setScene(instance.herbShopScene);
								break;
							case 1:
								sceneType = 3;
								itemMode = true;
								setScene(itemScene);
								itemScene.tabIndex=itemScene.tabItems;
								itemScene.handleMenuSelect(itemScene.tabIndex);
								itemScene.sellRatePercent = 10
										+ GameUtil.randomSigned(5);
								break;
							case 2:
								inMenu = false;
								break;
							}
							break;
					}
					inMenu = false;
					menuIndex = 0;
				}
				GameCanvas.instance.drawCurtain(GameCanvas.graphics);
			}
		}
		drawFullBag();
		drawOverweight();
		// The curtain is drawn whenever slideOut(2, 0) returns false.
		if(!GameCanvas.instance.slideOut(2, 0))
			GameCanvas.instance.drawCurtain(GameCanvas.graphics);
		drawPauseHint();
		if(itemMode){
			itemScene.render();
		}
		// While a text box is open the script waits: the box slides in, updateTextBox handles
		// confirm, and drawTextBox draws it. Without a box, executeCommand runs once per frame.
		if (eventScript.running) {
			if(textBoxActive){
				if (textBoxAnimStep < textBoxAnimMax)
					textBoxAnimStep++;
				updateTextBox();
				drawTextBox();
			}else
				eventScript.executeCommand();
		}
		if(dialogMode){
			dialogScene.render();
		}
		if(sceneType==1){

		}else if(sceneType==2){
			herbShopScene.render();
		}else if(sceneType==4){
			smithyScene.render();
		}else if(sceneType==5){
			synthesisScene.render();
		}
		UiDraw.drawToast();
		// The banner is hidden during letterbox scenes and while a key hint shows.
		drawScrollBanner(!movieMode && !keyHintOn);
		if (skipMode) {
			if (skipKeyImage == null) {
				skipKeyImage = GameUtil.loadImage("key_skip");
			}
			// The skip-key picture blinks: hidden on frames 0 to 4 of every 10 and shown on 5 to
			// 9. Leaving skip mode drops the image.
			if (GameCanvas.frameCount % 10 == 0
					|| GameCanvas.frameCount % 10 == 1
					|| GameCanvas.frameCount % 10 == 2
					|| GameCanvas.frameCount % 10 == 3
					|| GameCanvas.frameCount % 10 == 4) {
			} else {
				GameCanvas.graphics.drawImage(skipKeyImage, 120,
						274 - (skipKeyImage.getHeight() >> 1),
						Graphics.VCENTER | Graphics.HCENTER);
			}
		} else {
			if (skipKeyImage != null) {
				skipKeyImage = null;
				System.gc();
			}
		}
	}
	/**
	 * Shown only while player.moveStep is 2. Its box ends exactly where the bag-full box begins,
	 * so both notices can show side by side.
	 */
	public void drawOverweight(){
		if(instance.player.moveStep!=2) return;
		String text="装备太沉了";
		int strW = GameCanvas.font.stringWidth(text);
		int strH = GameCanvas.fontHeight;
		int x = GameCanvas.screenWidth - GameCanvas.font.stringWidth("背包已满") - 20-strW-10, y = strH + 5;
		int w = strW + 20, h = strH + 10;
		int bx = x - 10, by = y - 5;
		GameUtil.tileImage(instance.translucencyImages[1], bx, by, w, h);
		UiDraw.drawBorder(0x498F8E, 0x071715, bx, by, w, h);
		GameCanvas.graphics.setColor(0xFFFFFF);
		GameCanvas.graphics.drawString(text, x, y, 0);
	}
	//按键提示的绘制
	public void drawKeyHint(int id){
		if(!keyHintOn){
			if(keyHintImage!=null){
				keyHintImage=null;
				System.gc();
			}
			return;
		}
		switch(id){
			case 0:case 1:case 2:case 3:case 4:
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_"+id);
				}
				break;
			case 5:case 6:case 7:case 8:case 9:
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_"+id);
				}
				break;
			case 10:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_10");
				}
				break;
			}
			case 11:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_11");
				}
				break;
			}case 12:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_next");
				}
				break;
			}case 13:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_skip");
				}
				break;
			}case 14:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_left");
				}
				break;
			}
			case 15:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_ok");
				}
			}
			case 16:{
				if(keyHintImage==null){
					keyHintImage=GameUtil.loadImage("key_right");
				}
				break;
			}
			case 17:{
					if(keyHintImage==null){
						keyHintImage=GameUtil.loadImage("talkBack");
					}
				break;
			}
			
		}
		// Hint 17 covers the screen in black and shows its picture at y 15 without blinking. Lower
		// ids are centred and blink, toggling every 4 frames.
		if(id == 17){
			GameCanvas.graphics.setColor(0x0);
			GameCanvas.graphics.fillRect(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
			GameUtil.drawImage(keyHintImage,0, 15,0);
		}
		if(id<17){
			if(GameCanvas.frameCount%4==0)
				hintBlink=!hintBlink;
			if(hintBlink)GameUtil.drawImage(keyHintImage,(GameCanvas.screenWidth
					-keyHintImage.getWidth()) / 2, (GameCanvas.screenHeight
					-keyHintImage.getHeight()) /2 ,0);
		}
	}
	/**
	 * x and y are the centre, width and height the horizontal and vertical arm lengths, thickness
	 * the arm thickness.
	 */
	public void drawBox(Graphics g,Stats box){
		g.setColor(box.color);
		g.fillRect(box.x, box.y-(box.height>> 1), box.thickness, box.height);
		g.fillRect(box.x-(box.width>> 1), box.y, box.width, box.thickness);
	}
	/**
	 * Ping-pongs the cross's arm lengths between 0 and other's, reversing widthStep and heightStep
	 * at each end.
	 */
	public void stepBox(Graphics g,Stats box,Stats bounds){
		if(box.width<=0 || box.width>=bounds.width)
			box.widthStep=-box.widthStep;
		box.width+=box.widthStep;
		if(box.height<=0 || box.height>=bounds.height)
			box.heightStep=-box.heightStep;
		box.height+=box.heightStep;
		drawBox(g,box);
	}
	/**
	 * The indices first..last must lie within boxes and particles, which holds 36. particleBounds
	 * is rebuilt on the first pass and used as the size bound for every box.
	 */
	public void drawBoxes(Graphics g,int areaX,int areaY,int areaW,
		int areaH,Stats[]boxes,int first,int last,
		int sizeW,int sizeH,int vx,int vy,int col,int thickness){
		for(int i=first;i<=last;i++){
			if(i==first)
			particleBounds=createStats(areaX+GameUtil.randomInt(areaW),
				areaY+GameUtil.randomInt(areaH),sizeW,sizeH,vx,
				vy,col,thickness);
			if(particles[i]==null){
				int s=GameUtil.randomInt(sizeW)+1;
				boxes[i]=createStats(areaX+GameUtil.randomInt(areaW),
				areaY+GameUtil.randomInt(areaH),s,s,vx,vy,col,thickness);
			}
			boxes[i].color=col;
			// A box whose arm has shrunk to 0 or below jumps to a new random point in the area
			// before it is stepped.
			if(boxes[i].width<=0){
				boxes[i].x=areaX+GameUtil.randomInt(areaW);
				boxes[i].y=areaY+GameUtil.randomInt(areaH);
			}
			if(boxes[i].height<=0){
				boxes[i].x=areaX+GameUtil.randomInt(areaW);
				boxes[i].y=areaY+GameUtil.randomInt(areaH);
			}
			stepBox(g,boxes[i],particleBounds);
		}
	}
	/**
	 * Draws four nested rounded rectangles 1 px apart: black outside, then the corner and middle
	 * colours, then black inside.
	 */
	public static void drawFrame(int corner, int middle, int x, int y, int w, int h) {
		GameCanvas.graphics.setColor(0x000000);
		GameCanvas.graphics.drawRoundRect(x, y, w, h, 5, 3);

		GameCanvas.graphics.setColor(corner);
		GameCanvas.graphics.drawRoundRect(x+1, y+1, w-2, h-2, 5, 3);

		GameCanvas.graphics.setColor(middle);
		GameCanvas.graphics.drawRoundRect(x+2, y+2, w-4, h-4, 5, 3);

		GameCanvas.graphics.setColor(0x000000);
		GameCanvas.graphics.drawRoundRect(x+3, y+3, w-6, h-6, 5, 3);
	}

	/**
	 * The name is centred on x, drawn 20 px above y, in the item's colour with a black outline.
	 */
	public void drawItemName(GameState m, int x, int y) {
		int outlineColor = 0x000000;
		int color = bag.getColor(m);
		String name = bag.getDisplayName(m);
		// 带颜色描边的名字
		UiDraw.drawColorText(outlineColor, color, name,
				x - GameCanvas.font.stringWidth(name) / 2, y - 20,
				0);
	}
	/**
	 * The kinds and item counts here must match the itemN table in handleMenuKey, or the cursor
	 * would wrap over a different number of rows than are drawn. Kind 303, whose two choices
	 * handleMenuKey acts on, has no rows here.
	 */
	public void drawMenu(int kind,int sel) {
		String[] items = null;
		int itemN = 0;
		switch (kind) {
			case 35:{
				itemN = 2;
				items=new String[itemN];
				items[0] = "去牛家村养伤";
				items[1] = "返  回  菜  单";
				break;

			}
			case 99: {
				itemN = 2;
				items=new String[itemN];
				items[0] = "我明白了";
				items[1] = "再看一遍";
				break;
			}
			case 299:{
				itemN=2;
				items=new String[itemN];
				items[0]="合成装备";
				items[1]="取    消";
				break;
			}
			case 302: {
				itemN = 3;
				items=new String[itemN];
				items[0] = "购买商品";
				items[1] = "卖出商品";
				items[2] = "取    消";
				break;
			}
			case 310:{
				itemN = 3;
				items=new String[itemN];
				items[0] = "购买商品";
				items[1] = "卖出商品";
				items[2] = "取    消";
				break;
			}
		}
		// The box is eight CJK character widths plus 20 wide. Each row is fontHeight plus 8 high,
		// and the block is centred vertically: with fontHeight 16 and 3 rows, rows are 24 high and
		// y is (screenHeight - 72) / 2.
		final int width = GameCanvas.cjkWidth * 8 + 20;
		final int height = GameCanvas.fontHeight + 8;
		int x = GameCanvas.halfWidth -width / 2;
		int y =(GameCanvas.screenHeight-height*itemN)/2;
		int textY = y + 4;
		GameUtil.setColor(0x0);
		GameUtil.tileImage(instance.translucencyImages[0], x, y, width, itemN*height);
		for (int i = 0; i < itemN; i++) {
			UiDraw.drawBorder(0x498F8E, 0x071715, x, y+i*height, width, height);
			// The selected row is drawn twice, the second copy 2 px left and 1 px up in a lighter
			// fill, which gives it a shadow.
			if (items[i]!=null && sel == i) {//绘制选定的选项
				UiDraw.drawColorText(0xAA00, 0x0,
						items[i], GameCanvas.halfWidth, textY+i*height,
						Graphics.HCENTER | Graphics.TOP);
				UiDraw.drawColorText(0xAA00, 0xFFF4,
						items[i], GameCanvas.halfWidth - 2, textY - 1+i*height,
						Graphics.HCENTER | Graphics.TOP);
			} else {
				UiDraw.drawColorText(0x444444, 0xAAAAAA,
						items[i], GameCanvas.halfWidth, textY+i*height,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
	}
	/**
	 * Three orange ellipses are stacked 1 px apart. blinkPhase then flips on each call, giving two
	 * light ellipses at one spot on even calls and four at offsets -3 to 0 on odd calls.
	 */
	public void drawCursor(int x, int y) {
		for (int i = 0; i < 3; i++) {
			GameUtil.setColor(0xC88E50);
			GameCanvas.graphics.drawArc(x - 6, y - 2 + i, 6 * 2, 2 * 2, 0,
					360);
		}
		blinkPhase++;
		blinkPhase %= 2;
		for (int i = 0; i < 2 + 2 * blinkPhase; i++) {
			GameUtil.setColor(0xF8F8C8);
			GameCanvas.graphics.drawArc(x - 4, y - 1 + (i - 3) * blinkPhase, 4 * 2, 1 * 2, 0, 360);
		}
	}
	//暂停的绘制
	public void drawPauseHint() {
		// Needs both suspended and wasSuspended. The dots grow from one to five and shrink back
		// over an 8-frame cycle, and the stage name and minimap are drawn with the notice.
		if (GameCanvas.instance.suspended) {
			if (!GameCanvas.instance.wasSuspended)
				return;
			String txt = "暂停";
			switch (GameCanvas.frameCount%8) {
				case 0:
					txt=".暂停(右软键返回).";
					break;
				case 1:
					txt="..暂停(右软键返回)..";
					break;
				case 2:
					txt="...暂停(右软键返回)...";
					break;
				case 3:
					txt="....暂停(右软键返回)....";
					break;
				case 4:
					txt=".....暂停(右软键返回).....";
					break;
				case 5:
					txt="....暂停(右软键返回)....";
					break;
				case 6:
					txt="...暂停(右软键返回)...";
					break;
				case 7:
					txt="..暂停(右软键返回)..";
					break;
			}
			int strW = GameCanvas.font.stringWidth(txt) + 8;
			int strH = GameCanvas.fontHeight + 8;
			int x = GameCanvas.halfWidth - (strW >> 1), y = 232 + GameCanvas.fontHeight;
			int tx = GameCanvas.halfWidth, ty = y + 4;
			GameUtil.tileImage(instance.translucencyImages[0], x, y, strW, strH);
			 UiDraw.drawBorder(0x498F8E, 0x071715, x, y, strW, strH);

			GameCanvas.graphics.setColor(0xffff00);
			GameCanvas.graphics.drawString(txt, tx, ty,  Graphics.HCENTER | Graphics.TOP);
			mapView.drawStageName(GameCanvas.halfWidth,GameCanvas.halfHeight-116+GameCanvas.fontHeight*2,0,0);//在提示上绘制地图名
			mapView.drawMinimap();//小地图的绘制
		}
	}
	/**
	 * Nulls the first groundItemCount slots; the pulled flags are left unchanged.
	 */
	public void clearGroundItems(){//清空信息
		for (int i=0;i<bag.groundItemCount;i++){
			if(bag.groundItems[i] != null){
				bag.groundItems[i]=null;
				
			}
		}
	}
	/**
	 * Bars are scaled through a percentage with integer division: hp 150 of 300 gives 50 percent,
	 * so 31 of 62 px. maxHp, maxMp and expToNext must be non-zero.
	 */
	public void drawHud(Image[] images) {// 绘制HUD
		int hudW=240,hudH=42;
		int x=0,y=GameCanvas.screenHeight-hudH;
		GameCanvas.graphics.setColor(0x0);
		GameCanvas.graphics.fillRect(x, y+15, hudW, hudH);
		//人物的信息
		int hpX=x+17,hpY=y+15;
		int hpM=62,hpH=5;
		int hpW=hpM*(instance.player.hp * 100 / instance.player.maxHp) / 100;
		GameCanvas.graphics.setColor(0xC41611);
		GameCanvas.graphics.fillRect(hpX, hpY, hpW, hpH);
		GameCanvas.graphics.setColor(0xFFACA7);
		GameCanvas.graphics.fillRect(hpX, hpY+1, hpW, hpH-4);
		GameCanvas.graphics.setColor(0xF21B14);
		GameCanvas.graphics.fillRect(hpX, hpY+2, hpW, hpH-3);
		GameCanvas.graphics.setColor(0xC01500);
		GameCanvas.graphics.fillRect(hpX, hpY+4, hpW, 1);
		
		int mpX=x+161,mpY=y+15;
		int mpM=62,mpH=5;
		int mpW=mpM * (instance.player.mp * 100 / instance.player.maxMp)/100;
		GameCanvas.graphics.setColor(0x1972A9);
		GameCanvas.graphics.fillRect(mpX, mpY, mpW, mpH);
		GameCanvas.graphics.setColor(0x91CBEE);
		GameCanvas.graphics.fillRect(mpX, mpY+1, mpW, mpH-4);
		GameCanvas.graphics.setColor(0x2EA2E8);
		GameCanvas.graphics.fillRect(mpX, mpY+2, mpW, mpH-3);
		GameCanvas.graphics.setColor(0x1972A9);
		GameCanvas.graphics.fillRect(mpX, mpY+4, mpW, mpH-4);
		
		int expX=x+2,expY=y+39;
		int expM=240-4;
		
		int expbW=expM * (instance.player.exp * 100 / instance.player.expToNext)/100;
		GameCanvas.graphics.setColor(0xA9FF74);
		GameCanvas.graphics.fillRect(expX, expY, expbW, 1);
		GameCanvas.graphics.setColor(0x6DB82E);
		GameCanvas.graphics.fillRect(expX, expY+1, expbW, 1);
		GameCanvas.graphics.drawImage(images[instance.player.form], x, y, 0);
		int lv = instance.player.level;
		int width=6,height=7;
		
			// Digits come from a strip of 6 by 7 cells in levelImage: a clip shows one cell while
			// the strip is shifted left by the digit times 6. Level 23 draws 2 at x + 114 and 3
			// one cell to the right; levels below 10 are drawn half a cell further right.
			if (lv <10) {
				
				GameCanvas.graphics.setClip(x+114+(width>>1), y+11, width, height);
				GameCanvas.graphics.drawImage(player.levelImage, (x-lv*width) + 114
						+(width>>1), y+11, 0);
			}
			else {
				int n=lv/10;
				int m=lv-n*10;
				GameCanvas.graphics.setClip(x+114, y+11, width, height);
				GameCanvas.graphics.drawImage(player.levelImage, (x-n*width)+114, y+11,
						0);
				GameCanvas.graphics.setClip(x+114+width,y+11, width, height);
				GameCanvas.graphics
						.drawImage(player.levelImage, (x-m*width)+114+width, y+11,
								0);
			}
		
		// The clip is restored so that later drawing is not cut to the last digit cell.
		GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		int startX=x+12,startY=y+22;
		int w1=20,h1=15;
		// For each skill, w1 0 means no grey cover. The full 20 by 15 cover shows while mp is
		// short. While cooling, the countdown drops each frame and the cover height follows it:
		// skill 0 starts at 40 / 3 = 13 px. Cooldowns tick only while drawHud runs.
		for(int i=0;i<4;i++){
			switch(i){
				case 0:
					w1=20;h1=15;
					if(instance.player.mp>=instance.player.shotCost){//大于魔法值
						if(!skillCooling[0]){
							w1=0;
						}
					}
					if(skillCooling[0]){
						skillCooldowns[0]--;
						h1=skillCooldowns[0]/3;
						if(skillCooldowns[0]<=0){
							skillCooling[0]=false;
							skillCooldowns[0]=40;
						}
					}
					if(instance.player.mp<instance.player.shotCost){
						w1=20;h1=15;
					}
					startX=x+17;startY=y+22;
					break;
				case 1:
					w1=20;h1=15;
					if(instance.player.mp>=instance.player.bombCost){
						if(!skillCooling[1]){
							w1=0;
						}
					}
					if(skillCooling[1]){
						skillCooldowns[1]--;
						h1=skillCooldowns[1]/4;
						if(skillCooldowns[1]<=0){
							skillCooling[1]=false;
							skillCooldowns[1]=50;
						}
					}
					if(instance.player.mp<instance.player.bombCost){
						w1=20;h1=15;
					}
					startX=x+38;startY=y+22;
					break;
				case 2:
					w1=20;h1=15;
					if(instance.player.mp>=instance.player.summonCost){
						if(!skillCooling[2]){
							w1=0;
						}
					}
					if(skillCooling[2]){
						skillCooldowns[2]--;
						h1=skillCooldowns[2]/7;
						if(skillCooldowns[2]<=0){
							skillCooling[2]=false;
							skillCooldowns[2]=100;
						}
					}
					if(instance.player.mp<instance.player.summonCost){
						w1=20;h1=15;
					}
					startX=x+59;startY=y+22;
					break;
				case 3:
					w1=20;h1=15;
					if(instance.player.mp>=instance.player.shieldCost){
						if(!skillCooling[3]){
							w1=0;
						}
					}
					if(skillCooling[3]){
						skillCooldowns[3]--;
						h1=skillCooldowns[3]/20;
						if(skillCooldowns[3]<=0){
							skillCooling[3]=false;
							skillCooldowns[3]=300;
						}
					}
					if(instance.player.mp<instance.player.shieldCost){
						w1=20;h1=15;
					}
					startX=x+161;startY=y+22;
					break;
			}
			if(w1!=0)
				GameUtil.tileImage(instance.translucencyImages[0],startX,startY,w1,h1);
		}
		startX=x+182;startY=y+22;
		// The two potion slots are greyed out when the bag reports that the potion cannot be
		// drunk.
		if(!instance.bag.canDrinkHp){
			GameUtil.tileImage(instance.translucencyImages[0],startX,startY,20,15);
		}
		startX=x+203;startY=y+22;
		if(!instance.bag.canDrinkMp){
			GameUtil.tileImage(instance.translucencyImages[0],startX,startY,20,15);
		}
	}
	/**
	 * The text is centred on the hero's screen position and rises 3 px a frame from 13 px above
	 * for ten frames. On the tenth frame levelUpShown is cleared and the counter reset.
	 */
	public void drawLevelUp(boolean levelUp, int x, int y) {
		if (!levelUp)
			return;
		String txt = "等级提升";
		x -= instance.mapView.getCameraX() + GameCanvas.font.stringWidth(txt) / 2;
		y -= instance.mapView.getCameraY();
		if (levelUpFrame < 10) {

			levelUpFrame++;
			y = y - 10 - levelUpFrame * 3;
		}
		if (levelUpFrame == 10) {
			instance.levelUpShown = false;
			levelUpFrame = 0;
		}
		UiDraw.drawColorText(0 + levelUpFrame * 0xA0A0A0,
				player.form == 0 ? 0xF88000 : 0x006EF8, txt, x, y, 0);
	}

	/**
	 * The loop runs up to spawnManager.hitCount for whichever array is passed, so
	 * player.effectPool must be at least that long. Bursts show while timer is 0 to 2. Numbers
	 * rise 1 px a frame until the timer reaches 5 and hitFlag clears.
	 */
	public void drawHits(HighlightState[] hits) {
		for (int i = 0; i < instance.spawnManager.hitCount; i++) {
			if(hits[i]!=null && hits[i].hitFlag && hits[i].timer<3){
				int sx=0;
				int sy=0;
				int sw=0;
				int sh=0;
				int dx=0;
				int dy=0;
				// burstRects rows 0..2 serve critical 0 and rows 3..5 serve critical 1, one row per
				// timer value. Columns are source x, y, width and height, then the draw offset.
				switch (hits[i].critical) {
				case 0:
					sx = burstRects[hits[i].timer][0];
					sy = burstRects[hits[i].timer][1];
					sw = burstRects[hits[i].timer][2];
					sh = burstRects[hits[i].timer][3];
					dx = burstRects[hits[i].timer][4];
					dy = burstRects[hits[i].timer][5];
					break;
				case 1:
					sx = burstRects[3 + hits[i].timer][0];
					sy = burstRects[3 + hits[i].timer][1];
					sw = burstRects[3 + hits[i].timer][2];
					sh = burstRects[3 + hits[i].timer][3];
					dx = burstRects[3 + hits[i].timer][4];
					dy = burstRects[3 + hits[i].timer][5];
					break;
				}
				hitX = hits[i].left;
				hitY = hits[i].top;
				// x2 and y2 shift the whole sheet so that the clip window at x1, y1 shows exactly
				// the source rectangle.
				int x1 = hitX+dx;
				int y1 = hitY+dy;
				int x2 =x1-sx;
				int y2 = y1-sy;
				if(instance.spawnManager.hits[i]!=null 
						&& instance.spawnManager.hits[i].hitFlag 
						&& instance.spawnManager.hits[i].timer<3){
					//绘制瞬间的闪屏
					int flashThickness;
					// The flash narrows 3, 2, 1 over the first three timer values, scaled by
					// effectScale.
					if (instance.spawnManager.hits[i].timer == 0) {
						flashThickness = 3;
					} else if (instance.spawnManager.hits[i].timer == 1) {
						flashThickness = 2;
					} else {
						flashThickness = 1;
					}
					drawFlash(instance.player.facing,hitX, hitY,flashThickness * effectScale);
				}
				GameUtil.setClip(x1, y1, sw, sh);
				GameUtil.drawImage(effectImage, x2, y2, 0);
				GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				if(hits[i].critical==1){
					GameUtil.drawImageClipped(wordsImage, hitX-15, hitY, wordRects[0][2], wordRects[0][3],
							wordRects[0][0], wordRects[0][1], 0);
				}
			}
			if (hits[i] != null && hits[i].hitFlag&& hits[i].timer<6) {
				//绘制伤害数字
				if(hits[i].damage!=0){
					switch(hits[i].critical){
						case 0:{
							drawHurtNum(hits[i].damage,hitX-10,hitY-40-hits[i].timer,hits[i].critical);
							break;
						}case 1:{
							// Critical numbers jitter sideways by the shakeTable entry for the
							// current shake level.
							byte n=shakeTable[7-player.shakeLevel];
							drawHurtNum(hits[i].damage,hitX-10+n,hitY-40-hits[i].timer,hits[i].critical);
							break;
						}
					}
				}
				
				hits[i].timer++;
				if (hits[i].timer == 5) {
					hits[i].hitFlag = false;
				}
			}
		}
	}
	/**
	 * Blue in form 0, red otherwise. Directions 0 and 1 draw a vertical bar through the hit x down
	 * to 45 px above the bottom; 2 and 3 draw a horizontal bar through the hit y.
	 */
	public void drawFlash(int direction,int relX, int relY,int flashThickness){
		if(player.form==0){
			gradientR=0;gradientG=0;gradientB=255;
		}else{
			gradientR=255;gradientG=0;gradientB=0;
		}
		int alpha=60;
		switch(direction){
			case 0:
			case 1:
				GameCanvas.drawGradient(relX-flashThickness/2,0, flashThickness, GameCanvas.screenHeight-45
						,1,1,gradientR,gradientG,gradientB,alpha,1);
				break;
			case 2:
			case 3:
				GameCanvas.drawGradient(0,relY-flashThickness/2, GameCanvas.screenWidth, flashThickness
						,1,0,gradientR,gradientG,gradientB,alpha,1);
				break;
		}
	}
	public void drawBeam(int relX, int relY){
		// Uses up one frame per call. The bar runs from the top of the screen to 5 px below relY.
		if(beamFrames<=0)return;
		// The bar narrows as frames run out. With beamFrameMax 8, beamFrames 8 gives 60 px, 7 gives
		// 30 and 6 gives 20.
		int flashThickness = 60 / (beamFrameMax - beamFrames + 1);
		int gradientR = GameUtil.red(beamColor);
		int gradientG = GameUtil.green(beamColor);
		int gradientB = GameUtil.blue(beamColor);
		int alpha = 60;
		GameCanvas.drawGradient(relX - flashThickness / 2, 0, flashThickness,relY + 5, 1, 1, gradientR,gradientG,gradientB,alpha,2);

		beamFrames--;
	}

	//绘制伤害数值
	public void drawHurtNum(int number,int startX,int startY,int kind){
		if(hurtNumImages[kind]==null){
			hurtNumImages[kind]=GameUtil.loadImage("hurtNum"+kind);
		}
		int numW=hurtNumImages[kind].getWidth()/10;//数字的宽
		int numH=hurtNumImages[kind].getHeight();//数字的高
		char[] digits=Integer.toString(number).toCharArray();//数字
		for(int i=0;i<digits.length;i++){
			if(digits!=null){
				int num=digits[i]-48;//绘制到界面
				GameUtil.drawImageClipped(hurtNumImages[kind], startX+i*(numW+1)-(digits.length>>1)*numW, startY, numW, numH, num * numW, 0, 0);
			}
		}
	}
	/**
	 * bot is 1 only on the frame comboHits changes, which picks the alternate label in
	 * wordRects row 4. The label slides in 20, then 10, then 0 px from the right edge as comboTimer
	 * moves away from its ends.
	 */
	public void drawAttackNum(){
		int framesLeft=instance.spawnManager.comboTimer;
		int bot=0;
		if(lastCombo==instance.spawnManager.comboHits){
			bot=0;
		}else{
			lastCombo=instance.spawnManager.comboHits;
			bot=1;
		}
		if(framesLeft>0){
			int flash=GameCanvas.frameCount%2;
			int startX,startY;
			if(lastCombo==1){
				if(framesLeft<=instance.spawnManager.comboFrames-1 && framesLeft>=1){
					if(framesLeft<=instance.spawnManager.comboFrames-2 && framesLeft>=2){
						startX=GameCanvas.screenWidth-wordRects[3+bot][2];
						startY=GameCanvas.screenHeight/3+flash;
					}else{
						startX=GameCanvas.screenWidth-wordRects[3+bot][2]+10;
						startY=GameCanvas.screenHeight/3+flash;
					}
				}else{
					startX=GameCanvas.screenWidth-wordRects[3+bot][2]+20;
					startY=GameCanvas.screenHeight/3+flash;
				}
			}else{
				if(framesLeft<1){
					startX=GameCanvas.screenWidth-wordRects[3+bot][2]+20;
					startY=GameCanvas.screenHeight/3+flash;
				}else if(framesLeft<2){
					startX=GameCanvas.screenWidth-wordRects[3+bot][2]+10;
					startY=GameCanvas.screenHeight/3+flash;
				}else{
					startX=GameCanvas.screenWidth-wordRects[3+bot][2];
					startY=GameCanvas.screenHeight/3+flash;
				}
			}
			GameUtil.drawImageClipped(wordsImage, startX, startY+flash, wordRects[3+bot][2], wordRects[3+bot][3],
					wordRects[3+bot][0], wordRects[3+bot][1],
					0);
			drawNumber(lastCombo,startX,startY+flash,bot);
			// The display is counted down here, so it lasts comboTimer frames; when it runs out
			// the combo count is reset to 0.
			instance.spawnManager.comboTimer--;
			if(instance.spawnManager.comboTimer<=0)
				instance.spawnManager.comboHits=0;
		}
	}
	/**
	 * Right-aligned: digits go right to left, ending 1 px before startX. For 12 with numW 8, the 2
	 * sits at startX - 9 and the 1 at startX - 18. Both sheets are cut with attNumImage0's glyph
	 * size.
	 */
	public void drawNumber(int number,int startX,int startY,int bot){
		if(attNumImage0==null){
			attNumImage0=GameUtil.loadImage("wordsAttNum0");
		}
		if(attNumImage1==null){
			attNumImage1=GameUtil.loadImage("wordsAttNum1");
		}
		int numW=attNumImage0.getWidth()/10;
		int numH=attNumImage0.getHeight();
		char[] digits=Integer.toString(number).toCharArray();
		for(int i=digits.length-1;i>=0;i--){
			if(digits!=null){
				int num=digits[i]-48;
				if(bot==0)
					GameUtil.drawImageClipped(attNumImage0, startX-(digits.length-i)*(numW+1), startY, numW, numH, num * numW, 0, 0);
				else
					GameUtil.drawImageClipped(attNumImage1, startX-(digits.length-i)*(numW+1), startY, numW, numH, num * numW, 0, 0);
			}
		}
	}
	public void drawKillCount(){
		int framesLeft=instance.spawnManager.streakTimer;
		// bot alternates every frame, flashing the label between wordRects rows 1 and 2.
		int bot=GameCanvas.frameCount%2;
		if(framesLeft>0){
			int startX,startY;
			if(instance.spawnManager.killStreak==1){
				if(framesLeft<=instance.spawnManager.streakFrames-1 && framesLeft>=1){
					if(framesLeft<=instance.spawnManager.streakFrames-2 && framesLeft>=2){
						startX=GameCanvas.screenWidth-wordRects[1+bot][2];
						startY=GameCanvas.screenHeight/4+bot;
					}else{
						startX=GameCanvas.screenWidth-wordRects[1+bot][2]+10;
						startY=GameCanvas.screenHeight/4+bot;
					}
				}else{
					startX=GameCanvas.screenWidth-wordRects[1+bot][2]+20;
					startY=GameCanvas.screenHeight/4+bot;
				}
			}else{
				if(framesLeft<1){
					startX=GameCanvas.screenWidth-wordRects[1+bot][2]+20;
					startY=GameCanvas.screenHeight/4+bot;
				}else if(framesLeft<2){
					startX=GameCanvas.screenWidth-wordRects[1+bot][2]+10;
					startY=GameCanvas.screenHeight/4+bot;
				}else{
					startX=GameCanvas.screenWidth-wordRects[1+bot][2];
					startY=GameCanvas.screenHeight/4+bot;
				}
			}
			GameUtil.drawImageClipped(wordsImage, startX, startY+bot, wordRects[1+bot][2], wordRects[1+bot][3],
					wordRects[1+bot][0], wordRects[1+bot][1],
					0);
			// The count sits 51 px left of the label.
			drawNumber(instance.spawnManager.killStreak,startX-17*3,startY+bot,bot);
			// Same countdown as the combo display, resetting killStreak when it ends.
			instance.spawnManager.streakTimer--;
			if(instance.spawnManager.streakTimer<=0)
				instance.spawnManager.killStreak=0;
		}
	}
	/**
	 * bagFullTimer counts frames and is refilled to 8 by updateGroundItems while the bag stays
	 * full.
	 */
	public void drawFullBag(){//显示背包满了的提示
		if(bagFullTimer>0){
			String text="背包已满";
			int strW = GameCanvas.font.stringWidth(text);
			int strH = GameCanvas.fontHeight;
			int x = GameCanvas.screenWidth - strW - 10, y = strH + 5;
			int w = strW + 20, h = strH + 10;
			int bx = x - 10, by = y - 5;
			GameUtil.tileImage(instance.translucencyImages[0], bx, by, w, h);
			UiDraw.drawBorder(0x498F8E, 0x071715, bx, by, w, h);
			GameCanvas.graphics.setColor(0xFFFFFF);
			GameCanvas.graphics.drawString(text, x, y, 0);
			bagFullTimer--;
		}
	}
	/**
	 * Plain factory for a Stats box with the given position, arm lengths, steps, colour and
	 * thickness.
	 */
	public Stats createStats(int x,int y,int width,int height
			,int widthStep,int heightStep,int color,int thickness){
		Stats stat=new Stats();
		stat.x=x;
		stat.y=y;
		stat.width=width;
		stat.height=height;
		stat.widthStep=widthStep;
		stat.heightStep=heightStep;
		stat.color=color;
		stat.thickness=thickness;
		return stat;
	}
	/**
	 * While animating, the box is drawn lower by 3 * lineH / step: with lineH 16, steps 1 to 4
	 * give 48, 24, 16 and 12 px. The borderH shift cancels the -borderH in every panel y. Each
	 * translate is undone at the end, so later drawing sees untranslated graphics.
	 */
	public void drawTextBox() {
		GameUtil.setClip(0, 0, GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		int lineH = GameCanvas.fontHeight;
		int tx = 10, anchor = 0;
		int nameBoxW = GameCanvas.font
				.charsWidth(speakerChars, 0, speakerChars.length) + 20;
		int right = GameCanvas.screenWidth;
		int borderH = 45;
		int slideOffset = 3 * lineH / textBoxAnimStep;
		if (textBoxAnimStep < textBoxAnimMax) {
			GameCanvas.graphics.translate(0, slideOffset);
		}
		GameUtil.setColor(0x0);
		GameUtil.fillRect(0, GameCanvas.screenHeight - borderH, GameCanvas.screenWidth,
				borderH);
		GameCanvas.graphics.translate(0, borderH);
		// The speaker name panel sits on the right for type 0 and on the left otherwise.
		if (textBoxType == 0) {
			drawPanel(right - nameBoxW, GameCanvas.screenHeight-borderH - (3 * lineH + 21) - 5,
					nameBoxW, lineH + 8);
		} else {
			drawPanel(0, GameCanvas.screenHeight-borderH - (3 * lineH + 21) - 5, nameBoxW,
					lineH + 8);
		}
			drawPanel(0, GameCanvas.screenHeight-borderH-(2*lineH+16), GameCanvas.screenWidth, 2*lineH+16);
		if (textBoxImages[0] != null)
			GameCanvas.graphics.drawImage(textBoxImages[0], 0, GameCanvas.screenHeight-borderH-(2*lineH+16)-1, 0);
		if (textBoxImages[1] != null)
			GameCanvas.graphics.drawImage(textBoxImages[1], GameCanvas.screenWidth, GameCanvas.screenHeight-borderH-(2*lineH+16)+2 * lineH + 16,
					Graphics.RIGHT | Graphics.BOTTOM);
		drawCursor(GameCanvas.screenWidth-10, GameCanvas.screenHeight-borderH-(2*lineH+16)+2 * lineH + 16-16);
		GameUtil.setColor(0xFFFFFF);
		if (textBoxType == 0) {
			GameUtil.drawChars(speakerChars, 0, speakerChars.length, right - nameBoxW + tx,
					GameCanvas.screenHeight-borderH-(3 * lineH + 21)-1, anchor);
		} else {
			GameUtil.drawChars(speakerChars, 0, speakerChars.length, tx,
					GameCanvas.screenHeight-borderH-(3 * lineH + 21)-1, anchor);
		}
		// textLimit becomes textPos plus the chars that fit in two lines, which updateTextBox uses
		// to page forward.
		textLimit = textPos + GameUtil.drawTextWrapped(GameCanvas.graphics,
				GameCanvas.font, textBoxChars, textPos, tx, GameCanvas.screenHeight-borderH-(2*lineH+16)+8,
				GameCanvas.screenWidth - 2 * tx, 2, true);
		if (textBoxAnimStep < textBoxAnimMax) {
			GameCanvas.graphics.translate(0, -slideOffset);
		}
		GameCanvas.graphics.translate(0, -(borderH));
	}

	/**
	 * Example: a 300 px text on a 240 px screen starts at 240 and resets after dropping below
	 * -300, so one loop takes about 270 frames.
	 */
	private void drawScrollBanner(boolean enabled) {
		if (!enabled)
			return;
		scrollX -= 2;
		if (scrollX < -scrollTextWidth) {
			scrollX = GameCanvas.screenWidth;
		}
		GameUtil.tileImage(translucencyImages[0], 0, 0, GameCanvas.screenWidth,
				GameCanvas.fontHeight);
		GameUtil.setColor(0xFFFFFF);
		GameCanvas.graphics.drawString(scrollText, scrollX, 0, 0);
	}

	/**
	 * Only layer 1 draws: a translucent black fill clipped to the top 320 px, its alpha set by
	 * type. Types -1 and 0 give the same darkness and 3 is opaque.
	 */
	public void drawOverlay(int overlayType, int layer) {
		if (layer == 0)
			return;
		int overlayColor = 0x00000000;
		switch (overlayType) {
		case -1:
			overlayColor = 0x99000000;
			break;
		case 0:
			overlayColor = 0x99000000;
			break;
		case 1:
			overlayColor = 0xBB000000;
			break;
		case 2:
			overlayColor = 0xDD000000;
			break;
		case 3:
			overlayColor = 0xFF000000;
			break;
		case 4:
			overlayColor = 0x60000000;
			break;
		}

		switch (layer) {
		case 1:
			GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth, 320);
			UiDraw.fillRectColor(overlayColor, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			break;
		}
	}
	/**
	 * Drops the images loadResources made; loadResources reloads them and replaces the subsystem
	 * objects the next time it runs.
	 */
	public void releaseResources() {
		player.releaseHpMpImages();
		cameraScene.release();
		// 释放场景图片
		for (int i = 0; i < translucencyImages.length; i++) {
			translucencyImages[i] = null;
		}
		groundBoxImage = null;
		if (effectImage != null) {
			effectImage = null;
		}
		if (wordsImage != null) {
			wordsImage = null;
		}
		GameUtil.collectGarbage();
	}
	// 地图和门的载入
	public void loadStage(ShopItem portal) {
		GameCanvas.instance.loading = true;
		GameCanvas.instance.loadProgress = 0;
		mapView.removePortal();
		spawnManager.clearSpawns();// 清空所有出生点
		mapView.clearNpcs();// 清空所有NPC
		mapView.clearMapObjects();// 清空地图缓存
		mapView.clearRain();
		mapView.clearAnimals();
		clearGroundItems();
		// 地图加载
		stageName = portal.mapName;
		stageCount = portal.stageId;
		stageLevel = portal.mapSet;
		stageSlot = portal.stageId;
		mapView.loadStage(portal.mapName, portal.stageId);
		mapView.loadStageContent(portal.mapSet, portal.stageId);
		ShopItem entry = mapView.findPortalById(portal.entryId);
		entryDirection = entry.direction;
		int nextMapX = entry.centerX;// 下一个地图（要去到）的门的位置
		int nextMapY = entry.centerY;
		// Places the camera and the hero around the entry door.
		moveMap(nextMapX, nextMapY, mapView.pixelMapWidth,
				mapView.pixelMapHeight, mapView.viewWidth,
				mapView.viewHeight);
		System.gc();
		if (stageLevel == 0) {
			GameCanvas.instance.sound.playSound(
					-1);
		} else {
			GameCanvas.instance.sound.playSound(
					-1);
		}
	}
	/**
	 * Clamps the camera to the map on each axis and puts the hero at the door's screen position.
	 * With a 480 px map and a 240 px view, door x 400 lies past 360, so camera x is 240 and hero x
	 * 160; door x 200 gives camera 80 and hero 120, the view centre.
	 */
	public void moveMap(int nextMapX,int nextMapY,int mapWidth,int mapHeight,
	int mapViewW,int mapViewH){
		int cameraX = 0, cameraY = 0;
		int playerX = 0, playerY = 0;
		if (nextMapX < mapViewW / 2) {
			cameraX = 0;
			playerX = nextMapX;
		} else if (nextMapX > mapWidth - mapViewW / 2) {
			cameraX = mapWidth - mapViewW;
			playerX = nextMapX - cameraX;
		} else {
			cameraX = nextMapX - mapViewW / 2;
			playerX = mapViewW / 2;
		}
		if (nextMapY < mapViewH / 2) {
			cameraY = 0;
			playerY = nextMapY;
		} else if (nextMapY > mapHeight - mapViewH / 2) {
			cameraY = mapHeight - mapViewH;
			playerY = nextMapY - cameraY;
		} else {
			cameraY = nextMapY - mapViewH / 2;
			playerY = mapViewH / 2;
		}
		mapView.setCamera(cameraX, cameraY);
		int dist = 20;
		// The hero is then set 20 px off the door according to entryDirection, or 35 px for
		// direction 0.
		switch (entryDirection) {
		case 0:
			playerY = playerY + dist + 15;
			break;
		case 1:
			playerY -= dist;
			break;
		case 2:
			playerX += dist;
			break;
		case 3:
			playerX -= dist;
			break;
		}
		player.placeAt(playerX, playerY);
		// The camera scene targets the door's map position, not the hero's.
		cameraScene.setTarget(nextMapX, nextMapY);
	}
	/**
	 * Starts a new box from char 0. The two background images are loaded on first use and kept
	 * until the skip key frees them.
	 */
	public void showTextBox(int type, int moveSpeed, String speaker,
			String text) {
		textBoxType = type;
		this.scrollSpeed = moveSpeed;
		this.speakerChars = speaker.toCharArray();
		textBoxChars = text.toCharArray();
		textPos = 0;
		textLimit = 0;
		textBoxActive = true;

		if (textBoxImages[0] == null) {
			this.textBoxImages[0] = GameUtil.loadImage("textBoxBack0");
		}
		
		if (textBoxImages[1] == null) {
			this.textBoxImages[1] = GameUtil.loadImage("textBoxBack1");
		}
		if (textBoxType == 100) {
		}
	}
	/**
	 * typeDelay is tested before it drops, so after a confirm resets it to 0 the next frame is
	 * ignored and input is read again on the frame after. A confirm shows the next page if text
	 * remains past textLimit; otherwise it closes the box and runs the next script command at
	 * once. keyCode is cleared so that one press is not read twice.
	 */
	public void updateTextBox() {
		if (typeDelay-- < 0){
			switch (GameCanvas.instance.keyCode) {
			case -5:
			case 53:{
				typeDelay=0;
				if (textLimit < textBoxChars.length
						&& textLimit > textPos) {
					textPos = textLimit;
				}else {
					textBoxActive = false;
					eventScript.commandIndex++;
					eventScript.executeCommand();
				}
				GameCanvas.instance.keyCode = 0;
				break;
			}
			}
		}
	}
	/**
	 * Draws a gold body with notched corners and white 4 px corner squares, then a black fill
	 * inset by a few pixels, which leaves a thin rim.
	 */
	public void drawPanel(int x, int y, int w, int h) {
		GameUtil.setColor(0xFFCF21);
		GameUtil.fillRect(x + 1, y + 5, w - 2, h - 11);
		GameUtil.fillRect(x + 6, y, w - 12, h - 1);
		GameUtil.setColor(0xFFFFFF);
		// 四角
		GameUtil.fillRect(x + 1, y, 4, 4);
		GameUtil.fillRect(x + w - 5, y + h - 5, 4, 4);
		GameUtil.fillRect(x + 1, y + h - 5, 4, 4);
		GameUtil.fillRect(x + w - 5, y, 4, 4);
		GameUtil.setColor(0x0);
		GameUtil.fillRect(x + 2, y + 1, w - 4, h - 3);
	}
	/**
	 * Uses x and y as the centre and nearRange as the half-extent of a square. The bounds are
	 * strict.
	 */
	public boolean isNear(Character npc) {
		if (getPlayerX() > npc.x - npc.nearRange
				&& getPlayerX() < npc.x + npc.nearRange
				&& getPlayerY() > npc.y - npc.nearRange
				&& getPlayerY()< (npc.y + npc.nearRange))
			return true;
		return false;
	}
	/**
	 * Map x of the hero: camera offset plus screen x. getPlayerY works the same way.
	 */
	public int getPlayerX() {
		return mapView.getCameraX() + player.getX();
	}
	public int getPlayerY() {
		return mapView.getCameraY() + player.getY();
	}
	/**
	 * The same strict square test as isNear, using the given radius around the unit's posX and
	 * posY; a null unit gives false.
	 */
	public boolean nearTarget(UnitState unit, int radius) {
		if (unit == null)
			return false;
		if (getPlayerX() > unit.posX - radius
				&& getPlayerX() < unit.posX + radius
				&& getPlayerY() > unit.posY - radius
				&& getPlayerY()< unit.posY + radius)
			return true;
		return false;
	}
	/**
	 * Square of half-size pickupRange (50) around x,y. The bounds are strict, so 50 px away is out
	 * of range.
	 */
	public boolean inRange(GameState item,int x,int y) {
		if(item==null)
			return false;
		if (getPlayerX() > x - pickupRange
				&& getPlayerX() < x + pickupRange
				&& getPlayerY() > y - pickupRange
				&& getPlayerY() < y + pickupRange)
			return true;
		return false;
	}
	/**
	 * Steps the unit one step toward the player on the x axis. It only steps while the gap is at
	 * least |step|, so it cannot overshoot. homeX is shifted together with posX.
	 */
	public boolean stepTowardX(UnitState unit,int step){
		int dir = 0;
		if (getPlayerX() - unit.posX > 0) {
			dir = 3;
		} else {
			dir = 2;
		}
		boolean farEnough = (GameUtil.abs(
				getPlayerX() - unit.posX) >= GameUtil.abs(step));
		if (farEnough && dir == 2
				&& canMove(unit, -step, 0, false)) {
			unit.facing = 2;
			unit.posX += -step;
			unit.homeX += -step;
			return true;
		} else if (farEnough && dir == 3
				&& canMove(unit, step, 0, false)) {
			unit.facing = 3;
			unit.posX += step;
			unit.homeX += step;
			return true;
		}
		return false;
	}
	/**
	 * Same as stepTowardX on the y axis. homeY is shifted together with posY.
	 */
	public boolean stepTowardY(UnitState unit,int step){
		int dir = 0;
		if (getPlayerY() - unit.posY > 0) {
			dir = 1;
		} else {
			dir = 0;
		}
		boolean farEnough = (GameUtil.abs(
				getPlayerY() - unit.posY) >= GameUtil.abs(step));
		if (farEnough && dir == 0
				&& canMove(unit, 0, -step, false)) {
			unit.facing = 0;
			unit.posY += -step;
			unit.homeY += -step;
			return true;
		} else if (farEnough && dir == 1
				&& canMove(unit, 0, step, false)) {
			unit.facing = 1;
			unit.posY += step;
			unit.homeY += step;
			return true;
		}
		return false;
	}
	/**
	 * Probes the two corners of the leading edge, using halfSize. Both corners must
	 * be walkable tiles and free of other spawns. Only one axis is tested: dx takes precedence,
	 * and dy is ignored whenever dx is non-zero. With move false this only tests and changes
	 * nothing.
	 */
	public boolean canMove(UnitState actor, int dx, int dy, boolean move) {
		boolean result = false;
		if (dx > 0) {
			// 右侧四周
			if (mapView.isWalkable(
					actor.posX + dx + actor.halfSize,
					actor.posY - actor.halfSize)
					&& mapView.isWalkable(
							actor.posX + dx
									+ actor.halfSize,
							actor.posY + actor.halfSize)) {
				if (spawnManager.isFreeFor(
						actor, actor.posX + dx
								+ actor.halfSize,
						actor.posY - actor.halfSize)
						&& spawnManager
								.isFreeFor(
										actor,
										actor.posX
												+ dx
												+ actor.halfSize,
										actor.posY
												+ actor.halfSize)) {
					if (move)
						actor.posX += dx;
					result = true;
				}
			}
		} else if (dx < 0) {
			// 左侧
			if (mapView.isWalkable(
					actor.posX + dx - actor.halfSize,
					actor.posY - actor.halfSize)
					&& mapView.isWalkable(
							actor.posX + dx
									- actor.halfSize,
							actor.posY + actor.halfSize)) {
				if (spawnManager.isFreeFor(
						actor, actor.posX + dx
								- actor.halfSize,
						actor.posY - actor.halfSize)
						&& spawnManager
								.isFreeFor(
										actor,
										actor.posX
												+ dx
												- actor.halfSize,
										actor.posY
												+ actor.halfSize)) {
					if (move)
						actor.posX += dx;
					result = true;
				}
			}
		} else if (dy > 0) {
			// 下侧
			if (mapView.isWalkable(actor.posX
					- actor.halfSize, actor.posY + dy
					+ actor.halfSize)
					&& mapView.isWalkable(
							actor.posX
									+ actor.halfSize,
							actor.posY + dy
									+ actor.halfSize)) {
				if (spawnManager.isFreeFor(actor,
						actor.posX - actor.halfSize,
						actor.posY + dy
								+ actor.halfSize)
						&& spawnManager
								.isFreeFor(
										actor,
										actor.posX
												+ actor.halfSize,
										actor.posY
												+ dy
												+ actor.halfSize)) {
					if (move)
						actor.posY += dy;
					result = true;
				}
			}
		} else if (dy < 0) {
			// 上
			if (mapView.isWalkable(actor.posX
					- actor.halfSize, actor.posY + dy
					- actor.halfSize)
					&& mapView.isWalkable(
							actor.posX
									+ actor.halfSize,
							actor.posY + dy
									- actor.halfSize)) {
				if (spawnManager.isFreeFor(actor,
						actor.posX - actor.halfSize,
						actor.posY + dy
								- actor.halfSize)
						&& spawnManager
								.isFreeFor(
										actor,
										actor.posX
												+ actor.halfSize,
										actor.posY
												+ dy
												- actor.halfSize)) {
					if (move)
						actor.posY += dy;
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * heroStrike hands the hero to spawnManager to test his hits; monsterStrike lets the hero test
	 * an attack from a unit.
	 */
	public void heroStrike() {
		spawnManager.hitByHero(player);
	}
	public void monsterStrike(UnitState unit) {
		player.checkHit(unit);
	}
	// 角色移动
	public void moveActor(int dx, int dy) {
		int px, py, mx, my;// px,py是人物的位置，mx,my是摄像机的位置
		int margin;
		px = player.getX();
		py = player.getY();
		mx = mapView.getCameraX();
		my = mapView.getCameraY();
		// halfSize is the hero's half-size: each probe point is the hero's centre plus or
		// minus this value.
		margin = player.halfSize;// 角色四角（左上，左下，右上，右下角）
		int move = player.moveStep;
		if (dx > 0) {
			// 右侧
			if (mapView.isWalkable(mx + px + dx + margin,
					my + py + dy - margin)
					&& mapView.isWalkable(mx
							+ px + dx + margin, my
							+ py + dy + margin)) {
				if (spawnManager.isBlocked(mx + px + dx
						+ margin, my + py + dy - margin)
						&& spawnManager.isBlocked(
								mx + px + dx + margin,
								my + py + dy + margin))
					return;
				// Example: viewWidth 240, px 118, dx 4 gives 122 > 120, so the camera scrolls
				// unless isOutOfBounds reports that the camera would leave the map.
				if( px + dx > mapView.viewWidth / 2){
					if(mapView.isOutOfBounds(mx + dx, my + dy)){
						player.shift(dx, dy);
					} else{
						mapView.moveCamera(dx, dy);
						shiftEffects(dx, dy);
					}
				} else{
					player.shift(dx, dy);//地图未动，主角先动
				}
			} else if (mapView.isWalkable(mx + px + margin,
					my + py + margin + move)
					&& mapView.isWalkable(mx + px
							+ margin + dx, my + py
							+ margin + move)) {
				if (spawnManager.isBlocked(mx + px + margin,
						my + py + margin + move)
						&& spawnManager.isBlocked(mx + px
								+ margin + dx, my + py
								+ margin + move))
					return;
				// A hurt hero keeps his facing while sliding.
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirUp);
					player.frameIndex = 0;
				}
				if( py + move > mapView.viewHeight / 2 ){
					if(mapView.isOutOfBounds(mx + 0, my + move)){
						player.shift(0, move);
					} else{
						mapView.moveCamera(0, move);
						shiftEffects(0, move);
					}
				} else{
					player.shift(0, move);
				}
			} else if (mapView.isWalkable(mx + px + margin,
					my + py - margin - move)
					&& mapView.isWalkable(mx + px
							+ margin + dx, my + py
							- margin - move)) {
				if (spawnManager.isBlocked(mx + px + margin,
						my + py - margin - move)
						&& spawnManager.isBlocked(mx + px
								+ margin + dx, my + py
								- margin - move))
					return;
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirDown);
					player.frameIndex = 0;
				}
				if(py - move < mapView.viewHeight /2){
					if(mapView.isOutOfBounds(mx + 0, my - move)){
						player.shift(0, -move);
					}else{
						mapView.moveCamera(0, -move);
						shiftEffects(0, -move);
					}
				}else{
					player.shift(0, -move);
				}
			}
		} else if (dx < 0) {
			// 左侧
			if (mapView.isWalkable(mx + px + dx - margin,
					my + py + dy - margin)
					&& mapView.isWalkable(mx
							+ px + dx - margin, my
							+ py + dy + margin)) {
				if (spawnManager.isBlocked(mx + px + dx
						- margin, my + py + dy - margin)
						&& spawnManager.isBlocked(
								mx + px + dx - margin,
								my + py + dy + margin))
					return;
				if( px + dx < mapView.viewWidth / 2){//如果角色靠近最左侧时
					if(mapView.isOutOfBounds(mx + dx, my + dy)){//判断是否是边缘
						player.shift(dx, dy);
					}else{
						mapView.moveCamera(dx, dy);
						shiftEffects(dx, dy);
					}
				}else{
					player.shift(dx, dy);
				}
			} else if (mapView.isWalkable(mx + px - margin,
					my + py - margin - move)
					&& mapView.isWalkable(mx + px
							- margin + dx, my + py
							- margin - move)) {
				if (spawnManager.isBlocked(mx + px - margin,
						my + py - margin - move)
						&& spawnManager.isBlocked(mx + px
								- margin + dx, my + py
								- margin - move))
					return;
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirDown);
					player.frameIndex = 0;
				}
				if(py - move < mapView.viewHeight /2 ){
					if(mapView.isOutOfBounds(mx + 0, my - move)){
						player.shift(0, -move);
					}else{
						mapView.moveCamera(0, -move);
						shiftEffects(0, -move);
					}
				}else{
					player.shift(0, -move);
				}
				} else if (mapView.isWalkable(mx + px - margin,
						my + py + margin + move)
						&& mapView.isWalkable(mx + px
								- margin + dx, my + py
								+ margin + move)) {
					if (spawnManager.isBlocked(mx + px - margin,
							my + py + margin + move)
							&& spawnManager.isBlocked(mx + px
									- margin + dx, my + py
									+ margin + move))
						return;
					if (player.state != player.stateHurt) {
						player.setFacing(player.dirUp);
						player.frameIndex = 0;
					}
					if( py + move > mapView.viewHeight / 2 ){
						if(mapView.isOutOfBounds(mx + 0, my + move)){
							player.shift(0, move);
						} else{
							mapView.moveCamera(0, move);
							shiftEffects(0, move);
						}
					} else{
						player.shift(0, move);
					}
				}
		} else if (dy > 0) {
			// 下侧
			if (mapView.isWalkable(mx + px + dx - margin,
					my + py + dy + margin)
					&& mapView.isWalkable(mx
							+ px + dx + margin, my
							+ py + dy + margin)) {
				if (spawnManager.isBlocked(mx + px + dx
						- margin, my + py + dy + margin)
						&& spawnManager.isBlocked(
								mx + px + dx + margin,
								my + py + dy + margin))
					return;
				if(py + dy > mapView.viewHeight / 2){
					if(mapView.isOutOfBounds(mx + dx, my + dy)){
						player.shift(dx, dy);
					} else{
						mapView.moveCamera(dx, dy);
						shiftEffects(dx, dy);
					}
				} else{
					player.shift(dx, dy);
				}
			} else if (mapView.isWalkable(mx + px - move - margin,
					my + py + margin)
					&& mapView.isWalkable(mx + px - move - margin,
							my + py + margin + dy)) {
				if (spawnManager.isBlocked(mx + px - move - margin,
						my + py + margin)
						&& spawnManager.isBlocked(mx + px - move - margin,
								my + py + margin + dy))
					return;
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirLeft);
					player.frameIndex = 0;
				}
				if(px - move < mapView.viewWidth / 2){
					if(mapView.isOutOfBounds(mx - move, my + 0)){
						player.shift(-move, 0);
					}else{
						mapView.moveCamera(-move, 0);
						shiftEffects(-move, 0);
					}
				}else{
					player.shift(-move, 0);
				}
			} else if (mapView.isWalkable(mx + px + move + margin,
					my + py + margin)
					&& mapView.isWalkable(mx + px + move + margin,
							my + py + margin + dy)) {
				if (spawnManager.isBlocked(mx + px + move + margin,
						my + py + margin)
						&& spawnManager.isBlocked(mx + px + move + margin,
								my + py + margin + dy))
					return;
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirRight);
					player.frameIndex = 0;
				}
				if( px + move > mapView.viewWidth / 2){
					if(mapView.isOutOfBounds(mx + move, my + 0)){
						player.shift(move, 0);
					}else{
						mapView.moveCamera(move, 0);
						shiftEffects(move, 0);
					}
				}
				else{
					player.shift(move, 0);
				}
			}
		} else if (dy < 0) {
			// 上
			if (mapView.isWalkable(mx + px + dx - margin,
					my + py + dy - margin)
					&& mapView.isWalkable(mx
							+ px + dx + margin, my
							+ py + dy - margin)) {
				if (spawnManager.isBlocked(mx + px + dx
						- margin, my + py + dy - margin)
						&& spawnManager.isBlocked(
								mx + px + dx + margin,
								my + py + dy - margin))
					return;
				if(py + dy < mapView.viewHeight / 2){
					if(mapView.isOutOfBounds(mx + dx, my + dy)){
						player.shift(dx, dy);
					}else{
						mapView.moveCamera(dx, dy);
						shiftEffects(dx, dy);
					}
				}else{
					player.shift(dx, dy);
				}
			} else if (mapView.isWalkable(mx + px + move + margin,
					my + py - margin)
					&& mapView.isWalkable(mx + px + move + margin,
							my + py - margin + dy)) {
				if (spawnManager.isBlocked(mx + px + move + margin,
						my + py - margin)
						&& spawnManager.isBlocked(mx + px + move + margin,
								my + py - margin + dy))
					return;
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirRight);
					player.frameIndex = 0;
				}
				if( px + move > mapView.viewWidth / 2){
					if(mapView.isOutOfBounds(mx + move, my + 0)){
						player.shift(move, 0);
					}else{
						mapView.moveCamera(move, 0);
						shiftEffects(move, 0);
					}
				}
				else{
					player.shift(move, 0);
				}
			} else if (mapView.isWalkable(mx + px - move - margin,
					my + py - margin)
					&& mapView.isWalkable(mx + px - move - margin,
							my + py - margin + dy)) {
				if (spawnManager.isBlocked(mx + px - move - margin,
						my + py - margin)
						&& spawnManager.isBlocked(mx + px - move - margin,
								my + py - margin + dy))
					return;
				if (player.state != player.stateHurt) {
					player.setFacing(player.dirLeft);
					player.frameIndex = 0;
				}
				if(px - move < mapView.viewWidth / 2){
					if(mapView.isOutOfBounds(mx - move, my + 0)){
						player.shift(-move, 0);
					}else{
						mapView.moveCamera(-move, 0);
						shiftEffects(-move, 0);
					}
				}else{
					player.shift(-move, 0);
				}
			}
		}
	}

	/**
	 * displayItemTimer is a frame countdown. When it reaches 0 the reward lines are cleared.
	 */
	public void drawRewards(String[] messages) {
		if (bag.displayItemTimer > 0) {
			int padding = 5;
			int startX = padding, startY = padding + GameCanvas.fontHeight + 20;
			GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			GameUtil.tileImage(translucencyImages[0], startX - 3, startY - 1, GameCanvas.font.stringWidth(
					"获得：") + 6, GameCanvas.fontHeight + 2);
			// A header line comes first, then one line per non-null message below it, each on its
			// own translucent strip with outline and fill colours from displayItemColor.
			UiDraw.drawColorText(0x000000, 0xFFFFFF, "获得：", startX, startY, 0);
			for (int i = 0; i < messages.length; i++) {
				if (messages[i] != null) {
					GameUtil.tileImage(translucencyImages[0], startX - 3, startY
							+ (i + 1) * GameCanvas.fontHeight - 1, GameCanvas.font.stringWidth(
									messages[i]) + 6, GameCanvas.fontHeight + 2);
					UiDraw.drawColorText(bag.displayItemColor[i][0],bag.displayItemColor[i][1] , messages[i], startX, startY
							+ (i + 1) * GameCanvas.fontHeight, 0);
				}
			}
			bag.displayItemTimer--;
			if (bag.displayItemTimer == 0) {
				for (int i = 0; i < messages.length; i++) {
					bag.displayItemName[i] = null;
				}
			}
		}
	}
	/**
	 * Called twice per frame, once per layer, and each call decrements lifetime. An item's
	 * lifetime therefore drops by 2 per frame.
	 */
	public void drawGroundItems(int layer) {
		for (int slot = 0; slot < bag.groundItemCount; slot++) {
			if (bag.groundItems[slot] != null
					&& bag.groundItems[slot].lifetime > 0) {
				int screenX = bag.groundItems[slot].groundX - mapView.getCameraX();
				int screenY = bag.groundItems[slot].groundY - mapView.getCameraY();
				switch (layer) {
				case 0:// 在人物后面
					// Strict < here and >= in layer 1 split the items between the two calls by the
					// hero's y at the time of each call.
					if (bag.groundItems[slot].groundY < getPlayerY()) {
						GameUtil.drawImage(groundBoxImage, screenX -7, screenY - 14,
								0);
					}
					break;
				case 1:// 在人物前面
					if (bag.groundItems[slot].groundY >= getPlayerY()) {
						GameUtil.drawImage(groundBoxImage, screenX -7, screenY - 14,
								0);
					}
					break;
				}
				// Items being pulled toward the pickup point show their name above them.
				if (bag.groundItemPulled[slot]) {
					drawItemName(bag.groundItems[slot], screenX, screenY - 32);
				}
				bag.groundItems[slot].lifetime--;
				if (bag.groundItems[slot].lifetime <= 0) {
					bag.groundItems[slot] = null;
				}
			}
		}
	}
	/**
	 * Same quarter-of-the-gap step as updateGroundItems. alignedX and alignedY report that x or y
	 * was already aligned before this step.
	 */
	public void moveToward(GameState item,int slot,int targetX,
	int targetY){
		int dx = item.groundX - targetX;
		int dy = item.groundY - targetY;
		int stepX = dx > 0 ? dx / 4 : -dx / 4;
		int stepY = dy > 0 ? dy / 4 : -dy / 4;
		boolean alignedX = false;
		boolean alignedY = false;
		if (dx != 0)
			if (item.groundX < targetX)
				item.groundX += stepX;
			else
				item.groundX -= stepX;
		else
			alignedX = true;
		if (dy != 0)
			if (item.groundY < targetY)
				item.groundY += stepY;
			else
				item.groundY -= stepY;
		else
			alignedY = true;
		// The flags are written back through instance.bag at slot, so slot must be the item's own
		// index.
		instance.bag.groundItems[slot].alignedX = alignedX;
		instance.bag.groundItems[slot].alignedY = alignedY;
	}
	/**
	 * Once the hero comes within pickupRange, an item is marked and glides toward
	 * cameraScene.pets[0], covering a quarter of the gap per frame. Example: 40 px closes as 40,
	 * 30, 23, 18, 14, 11, 9, 7, and then it is picked up. Gaps under 4 px give a zero step, so
	 * pickup relies on the 8 px window.
	 */
	public void updateGroundItems() {
		for (int slot = 0; slot < bag.groundItemCount; slot++) {
			if (bag.groundItems[slot] != null && bag.groundItems[slot].lifetime > 0) {
				if(inRange(bag.groundItems[slot], bag.groundItems[slot].groundX,
						bag.groundItems[slot].groundY)){
					bag.groundItemPulled[slot]=true;
				}
				if (bag.groundItemPulled[slot] ) {
					int dx = bag.groundItems[slot].groundX
							- cameraScene.pets[0].posX;
					int dy = bag.groundItems[slot].groundY
							- cameraScene.pets[0].posY;
					int stepX =  dx>0?dx / 4:-dx / 4;
					int stepY = dy>0? dy / 4:-dy / 4;
						// An axis moves only while its gap is more than 1 px, so a 1 px gap stays
						// as it is.
						if (dx < -1)
							bag.groundItems[slot].groundX += stepX;
						else if (1 < dx)
							bag.groundItems[slot].groundX  -= stepX;
						if (dy < -1)
							bag.groundItems[slot].groundY += stepY;
						else if (1 < dy)
							bag.groundItems[slot].groundY  -= stepY;
						// Pickup happens inside an 8 px square. While bagFullFlag is set, the item
						// stays pulled, the bag-full notice is refilled to 8 frames, and
						// isBagFullFor is called on every fifteenth frame.
						if (-8< dx && dx < 8 && -8< dy && dy < 8) {
							if(!instance.bagFullFlag){
							bag.addItem(bag.groundItems[slot]);
							bag.groundItemPulled[slot] = false;
								if(bag.groundItems[slot].type==12){
									bag.pushMessage(bag.groundItems[slot]);
									bag.groundItems[slot]=null;
								} else if(!instance.bagFullFlag){
									bag.pushMessage(bag.groundItems[slot]);
									bag.groundItems[slot]=null;
								}
							}else if(instance.bagFullFlag){
								bagFullTimer=8;
								if(GameCanvas.frameCount%15==0){
									bag.isBagFullFor(bag.groundItems[slot]);
								}
							}
						}
					}
			}
		}
	}
}
