/*
 * Models the player hero: its stats and levelling, a per-tick state machine for walking, combo
 * attacks, skills, potions, hurt and death, its key handling, and its sprite drawing. onKeyPressed
 * sets state and frameIndex. update() runs once per tick: it regenerates HP and MP, advances the
 * current state through that state's update method, then draws the sprite, skill overlays, face
 * and shield in that order. Sprites are data-driven: stateTableIds maps a state and facing to a
 * table id, getIndexTable gives the part indices of each animation frame, and getPartTable gives
 * each part's source rectangle and offset. Many stat methods read and write
 * GameScene.instance.player rather than this object, so they affect whichever hero the scene
 * holds.
 */
import javax.microedition.lcdui.Image;

public class Hero{
	/**
	 * drawShieldBar zeroes this on every frame in which the bar is drawn.
	 */
	int flashTimer = 0;
	/**
	 * Set by key 57 and cleared by renderShield once shieldTimer passes its limit. While it is
	 * true, checkHit ignores all hits, and in form 0 updateHurt refuses to enter the hurt state.
	 */
	boolean shieldActive = false;
	/**
	 * Counts frames the shield has been drawn, but only while the canvas is not suspended.
	 * drawShieldBar shows the part that remains, and renderShield ends the shield when the count
	 * passes 15 plus the form's limit.
	 */
	int shieldTimer = 0;
	boolean dirtyFlag = false;
	/**
	 * Index into shieldImages. It toggles between 0 and 1 in form 0 and cycles 0, 1, 2 in form 1,
	 * stepping on even paint ticks.
	 */
	int shieldFrame = 0;
	/**
	 * Holds attackPower from before the fire shield's bonus. A value of 0 means nothing is held,
	 * and expiry writes it back only when it is non-zero.
	 */
	public int savedAttack = 0;
	/**
	 * renderShield loads these on demand and nulls them on expiry, so each activation reloads the
	 * images for the current form.
	 */
	Image[] shieldImages = new Image[3];
	Image[] faceImages = new Image[2];
	/**
	 * When true, update() draws the face overlay after the sprite. loadFace sets it and unloadFace
	 * clears it.
	 */
	boolean faceActive = false;
	int spare = 0;
	public Image[] hpMpImages = new Image[2];
	public Image levelImage = null;
	/**
	 * state holds one of these values. update() dispatches on it, and frameCount and drawSprite
	 * use it as the row index into stateTableIds.
	 */
	final public int stateIdle = 0;
	final public int stateMove = 1;
	final public int stateCharge = 2;
	final public int stateStrike = 3;
	final public int stateAttack = 4;
	final public int stateSlash = 5;
	final public int stateHurt = 6;
	final public int stateGuard = 7;

	final public int stateMagic = 8;
	final public int stateItem = 9;
	final public int stateBomb = 10;
	final public int stateSatan = 11;

	final public int stateCure = 12;
	final public int stateDead = 13;
	final public int stateDragon = 14;
	final public int stateFinish = 15;
	/**
	 * MP prices that onKeyPressed checks before a skill starts. summonCost and bombCost also
	 * become skillCost, which payCost deducts. Key 57 subtracts shieldCost directly.
	 */
	final public int shotCost = 15;
	final public int summonCost = 40;
	final public int bombCost = 30;
	final public int idleRange = 40;
	final public int shieldCost = 20;
	public int state;
	/**
	 * poolSize must stay declared before effectPool, because field initialisers run in textual
	 * order. The array is sized once, so a later change to poolSize does not resize it.
	 */
	public int poolSize = 10;
	HighlightState[] effectPool = new HighlightState[poolSize];
	/**
	 * Next slot that applyDamage fills. It wraps to 0 at poolSize, so the eleventh damage popup
	 * reuses the first slot.
	 */
	public int effectIndex = 0;
	/**
	 * Either 0 or 1. It is appended to image names to choose the art, and it also chooses skill
	 * variants: shield length and bonus, the bomb's bonus slot, and whether key 55 summons the
	 * dragon (form 0) or Satan (form 1). Key 48 toggles it and save slot 23 stores it.
	 */
	public int form = 1;
	/**
	 * Sprite sheets by role: 0 stand and move, 1 attack, 2 hurt, 3 skill, 5 fire, 6 death, 7
	 * attack effect, 8 bomb, 9 skill pose, 10 dragon. The first column of every part-table row is
	 * an index into this array, so a part can be drawn only once its slot is loaded.
	 */
	public Image[] imageCache = new Image[11];
	private Image shadowImage = null;
	/**
	 * frameIndex is the row in the current index table. It is 0 on entry to a state, and each
	 * state's update method advances, wraps or ends it. facing is 0 up, 1 down, 2 left or 3 right,
	 * as dirUp to dirRight give, and it is the column of stateTableIds.
	 */
	public int frameIndex;
	public int facing;
	public int posX = 0;
	public int posY = 0;
	public int dirUp = 0;
	public int dirDown = 1;
	public int dirLeft = 2;
	public int dirRight = 3;
	public int halfSize = 4;
	/**
	 * Number of pixels the world moves for each movement key press.
	 */
	public int moveStep = 8;
	public int pendingHeal;
	public int reserveB;
	public int reserveC;
	public int reserveD;
	public int reserveE;
	public int reserveF;
	public int cooldown = 0;
	public int idleLimit = 15;
	public int comboCount = 0;
	public int reserveH;
	public int attackLevel;
	public int vitalityLevel;
	public int wisdomLevel;
	public int spiritLevel;
	public int agilityLevel;
	public int mpRegen;
	public int expToNext;
	public int exp;
	public int statPoints;
	public int skillPoints = 0;
	public int maxHp;
	public int maxMp;
	public int hp;
	public int mp;
	/**
	 * Scratch values shared through GameScene.instance.player. skillCost is set just before
	 * canCast and payCost. healAmount is what applyRegen adds and mpRestore is what regenMp adds.
	 * damage is used only inside applyDamage. bonusDamage is set by the calcBonusSlot methods and
	 * cleared when resetIdle enters idle.
	 */
	public int healAmount;
	public int damage;
	public int mpRestore;
	public int skillCost;
	public int bonusDamage;
	public int attackPower;
	public int defense;
	public int evasion;
	public int accuracy;
	public int mobility;
	public int luck;
	public int maxLevel;
	public int level;
	public int gold;
	/**
	 * addGold clamps gold to this value. Nothing here bounds gold from below.
	 */
	public final int goldCap = 9999999;
	/**
	 * Flat copy of the player's stats for saveStats and restoreStats, in slots 0 to 34.
	 */
	public int[] saveBuffer = new int[35];
	/**
	 * Eleven upgrade slots; statProduct multiplies level by rate. In this class, slots 0, 1, 2, 4,
	 * 5 and 6 feed bonusDamage, slot 3 sets the form 0 shield length, slot 7 sets the fire
	 * shield's attack bonus and slot 9 adds MP regeneration. With the starting values, slot 3
	 * gives 5 and slot 9 gives 1.
	 */
	public int[] upgradeLevels = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	public int[] upgradeRates = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 5};
	/**
	 * Ten rows of ten. Each row holds its first value times 1 through 10; row 3, for example, runs
	 * 25, 50 and so on up to 250.
	 */
	public int[][] skillDamageTable = new int[][]{{10,20,30,40,50,60,70,80,90,100},{20,40,60,80,100,120,140,160,180,200},{22,44,66,88,110,132,154,176,198,220},{25,50,75,100,125,150,175,200,225,250},{29,58,87,116,145,174,203,232,261,290},{34,68,102,136,170,204,238,272,306,340},{40,80,120,160,200,240,280,320,360,400},{47,94,141,188,235,282,329,376,423,470},{55,110,165,220,275,330,385,440,495,550},{64,128,192,256,320,384,448,512,576,640}};
	private Image[] dragonImages = new Image[4];
	/**
	 * Vertical offset of the Satan banner. update() adds or subtracts 5 per frame, and idle resets
	 * it to 0.
	 */
	private int bannerY;
	private Image[] satanImages = new Image[2];
	private Image unusedImage = null;
	public int reserveI = 0;
	public int comboIndex = 0;
	ShopItem skillHelper;
	public boolean spareFlag = false;
	/**
	 * Set to 7 on heavy hits: the bomb, dragon and Satan sequences, and the powered slash.
	 */
	public int shakeLevel = 0;
	/**
	 * Read by updateAttack. When true, the hit sound changes and screen overlays are added on
	 * combo hits and on slash frame 3.
	 */
	public boolean powered = false;
	/**
	 * chooseDash enters stateStrike when this is true and stateAttack when it is false.
	 */
	private boolean preferDash = true;
	/**
	 * True from entering stateHurt until the hurt animation ends with hp above 0.
	 */
	public boolean hurting = false;
	/**
	 * Last key code passed to onKeyPressed. clearKey zeroes it only when the released key matches.
	 */
	int lastKey = 0;
	int comboSize = 4;
	/**
	 * Combo buffer with comboSize slots. Key 53 or -5 writes 53 into the next slot, and
	 * comboMatches reads the buffer to choose the attack stage.
	 */
	int[] keyBuffer = new int[comboSize];
	/**
	 * Last filled slot of keyBuffer, or -1 when the buffer is empty.
	 */
	int keyIndex = -1;
	final int keyWindowMax = 15;
	/**
	 * Reset to keyWindowMax on each accepted attack press. Once it is negative, the next key press
	 * clears keyBuffer before anything else is handled.
	 */
	public int keyWindow = keyWindowMax;
	private final int poseIdle = 0;
	private final int poseStep = 1;
	private final int poseRaise = 2;
	private final int poseLower = 3;
	private final int poseSwing = 4;
	private final int poseSpin = 5;
	private final int poseHurtA = 6;
	private final int poseHurtB = 7;
	private final int poseCast = 8;
	private final int poseWave = 9;
	private final int poseGuard = 10;
	private final int poseFall = 11;
	private final int poseRise = 12;
	private final int poseJump = 13;
	private final int poseLand = 14;
	private final int poseCharge = 15;
	private final int poseBlock = 16;
	private final int poseRoll = 17;
	private final int poseTurn = 18;
	private final int poseLeap = 19;
	private final int poseSlam = 20;
	private final int poseFinish = 21;
	private final int poseAfter = 22;
	private final int poseBow = 23;
	private final int poseEnd = 24;
	/**
	 * Part tables A to Y. Each row is one sprite part: {imageCache slot, source x, source y,
	 * width, height, x offset, y offset}, with the offsets measured from the hero's position.
	 * Index tables refer to parts by row number, so reordering rows changes every frame that uses
	 * them.
	 */
	private int[][] frameTableA = new int[][]{{0, 132,  82, 24, 44, -12, -40},{0, 180,  83, 24, 43, -12, -39},{0, 156,  83, 24, 43, -12, -39},{0, 180,  83, 24, 43, -12, -39}};
	private int[][] frameTableB = new int[][]{{0,   0,   0, 23, 44, -11, -41},{0,  23,   0, 23, 43, -11, -40},{0,  38,  84, 23, 42, -11, -39},{0,  23,   0, 23, 43, -11, -40}};
	private int[][] frameTableC = new int[][]{{0,  93,   0, 32, 43, -10, -41},{0,   0,  44, 34, 42, -10, -40},{0,  93,   0, 32, 43, -10, -41},{0,   0,  44, 34, 42, -10, -40}};
	private int[][] frameTableD = new int[][]{{0,  85,  83, 23, 43, -13, -38},{0,  69,  43, 24, 40, -13, -37},{0, 108,  83, 24, 43, -12, -38},{0,  46,   0, 23, 44, -13, -37}};
	private int[][] frameTableE = new int[][]{{0,  69,   0, 24, 42, -12, -38},{0, 148,   1, 23, 38, -11, -36},{0,  61,  85, 24, 40, -11, -37},{0, 125,   1, 23, 38, -11, -36}};
	private int[][] frameTableF = new int[][]{{0, 132,  40, 37, 42, -15, -39},{0,  93,  44, 39, 39, -14, -38},{0, 171,   0, 34, 40, -15, -38},{0,   0,  86, 38, 40, -16, -39},{0,  34,  44, 35, 40, -15, -38},{0, 171,   0, 34, 40, -15, -38}};
	private int[][] frameTableG = new int[][]{{1, 351,  84, 39, 41, -28, -37},{1, 237, 103, 74, 50, -33, -38},{1, 143, 170, 46, 35,  -9, -32},{1, 143, 170, 46, 35,  -9, -32},{7, 166,  59, 66, 27, -33, -63},{7, 139,  92, 99, 55, -50, -94},{7, 135, 148, 130,69, -69,-112}};
	private int[][] frameTableH = new int[][]{{1, 351,  42, 39, 42, -28, -38},{1, 255,  48, 74, 50, -35, -39},{1, 128,  51, 53, 38, -16, -35},{1, 128,  51, 53, 38, -16, -35},{7,  79,  77, 58, 37, -26,  24},{7, 139,   0, 101,57, -49,  25},{7,   0,   0, 139,78, -67,  29}};
	private int[][] frameTableI = new int[][]{{1, 312, 143, 45, 54, -22, -50},{1,   0,   0, 73, 68, -47, -45},{1, 174,   0, 52, 50, -25, -36},{1, 174,   0, 52, 50, -25, -36},{7, 238,  82, 27, 65, -70, -32},{7,  80, 115, 55, 102,-101, -49},{7,   0,  79, 79, 138,-127, -66}};
	private int[][] frameTableJ = new int[][]{{1, 311, 101, 39, 41, -11, -38},{1,  66, 139, 77, 50, -39, -38},{7, 135, 148, 130,69, -69,-112}};
	private int[][] frameTableK = new int[][]{{1, 315,   0, 39, 42, -11, -38},{1, 181,  51, 74, 50, -38, -38},{7,   0,   0, 139,78, -67,  29}};
	private int[][] frameTableL = new int[][]{{1, 126,   0, 48, 51, -14, -37},{1,  73,   0, 53, 66, -36, -65},{7,   0,  79, 79, 138,-127, -66}};
	private int[][] frameTableM = new int[][]{{1, 266, 153, 46, 35, -34, -32},{1, 283,   0, 32, 45, -21, -52},{1, 182, 101, 55, 65, -38, -67},{1, 129,  90, 19, 46, -9,  -42},{7, 139,  92, 99, 55, -50, -94},{7, 135, 148, 130,69, -69,-112}};
	private int[][] frameTableN = new int[][]{{1, 189, 166, 53, 38, -36, -35},{1, 242, 155, 24, 48, -12, -59},{1, 329,  42, 22, 52, -12, -61},{1, 154,  89, 22, 81, -12, -63},{1, 329,  42, 22, 52, -12, -34},{7, 139,   0, 101,57, -49,  25},{7,   0,   0, 139,78, -67,  29}};
	private int[][] frameTableO = new int[][]{{1,   0,  68, 69, 51, -26, -47},{1, 226,   0, 57, 48, -23, -47},{1,   0, 119, 66, 86, -53, -71},{1,  69,  68, 59, 70, -51, -47},{1, 390,  83, 47, 58, -35, -41},{1, 388, 141, 51, 47, -34, -35},{7, 238,  82, 27, 65, -70, -32},{7,  80, 115, 55, 102,-101, -49},{7,   0,  79, 79, 138,-127, -66}};
	private int[][] frameTableP = new int[][]{{2, 100,  12, 46, 35, -34, -32},{2, 100,  59, 46, 35, -34, -32}};
	private int[][] frameTableQ = new int[][]{{2,  51,   8, 49, 39, -13, -35},{2,  51,  55, 49, 39, -13, -35}};
	private int[][] frameTableR = new int[][]{{2,   0,   0, 51, 47, -33, -35},{2,   0,  47, 51, 47, -33, -35}};
	private int[][] frameTableS = new int[][]{{6,   0,   0, 40, 30, -19, -24}};
	private int[][] frameTableT = new int[][]{{9, 271,   0, 34, 59, -17, -55},{9,   1,  86, 56, 83, -32, -78},{9, 160,  81, 61, 92, -38, -86},{9, 221,  80, 47, 82, -29, -77}};
	private int[][] frameTableU = new int[][]{{9, 269,  79, 34, 53, -19, -49},{9,  57,  90, 56, 79, -26, -74},{9,  61,   0, 61, 90, -26, -84},{9, 122,   0, 46, 81, -20, -76}};
	private int[][] frameTableV = new int[][]{{9, 168,   0, 47, 54, -23, -49},{9, 215,   0, 56, 76, -27, -71},{9,   0,   0, 61, 84, -29, -78},{9, 113,  90, 46, 75, -23, -70}};
	/**
	 * Satan parts. Rows 0 to 59 are effect pieces from slot 5 and rows 60 to 63 are hero poses
	 * from slot 9. Every frame of frameTableAV starts with a hero row, and drawSprite moves rows
	 * below 60 to a fixed screen point.
	 */
	private int[][] frameTableW = new int[][]{{5,   0,   3, 54, 41,  15,  14},{5,   0,   3, 54, 41, -68,  14},{5,   0,   3, 54, 41,  16, -70},{5,   0,   3, 54, 41, -68, -70},{5,  54,   0, 64, 44, -32, -70},
	{5,  54,   0, 64, 44, -73, -30},{5,  54,   0, 64, 44,   9, -30},{5,   0, 105, 70, 47, -35, -32},{5,  54,   0, 64, 44, -31,  11},{5,   0,   3, 54, 41, -26,-108},
	{5,   0,   3, 54, 41,-117, -25},{5,   0,   3, 54, 41,  62, -25},{5,  54,   0, 64, 44, -76, -74},{5,  54,   0, 64, 44,  12, -74},{5,   0, 105, 70, 47,  10, -33},
	{5,  54,   0, 64, 44,  12,  11},{5,   0, 105, 70, 47, -80, -33},{5,  54,   0, 64, 44, -76,  11},{5,   0, 105, 70, 47, -34, -73},{5,   0,  44, 70, 61, -35, -46},
	{5,   0, 105, 70, 47, -34,   8},{5,   0,   3, 54, 41, -26,  53},{5,   0, 105, 70, 47, -82, -74},{5,   0, 105, 70, 47,  12, -74},{5,  54,   0, 64, 44, -32,-117},
	{5,  54,   0, 64, 44,-119, -31},{5,  54,   0, 64, 44,  55, -31},{5,   0,  44, 70, 61, -87, -47},{5,   0,  44, 70, 61,  17, -47},{5,   0,  44, 70, 61, -35, -91},
	{5,  70,  51, 78, 54, -39, -49},{5,   0, 105, 70, 47,  12,   8},{5,   0, 105, 70, 47, -82,   8},{5,   0,  44, 70, 61, -34,  -5},{5,  54,   0, 64, 44, -31,  54},
	{5,   0, 105, 70, 47,  58, -34},{5,   0, 105, 70, 47, -35,-124},{5,   0,  44, 70, 61, -86, -89},{5,   0,  44, 70, 61,  13,  -5},{5,   0,  44, 70, 61,  13, -88},
	{5,  70,  51, 78, 54, -38, -87},{5,   0, 105, 70, 47,-124, -33},{5,   0,  44, 70, 61, -79,  -5},{5,   0, 105, 70, 47, -34,  51},{5,  70,  51, 78, 54, -85, -47},
	{5,  70,  51, 78, 54,   8, -47},{5,  70,  51, 78, 54, -39,  -7},{5, 121,  27, 18, 17,   5,  -3},{5,   0,  44, 70, 61, -34,-132},{5,   0,  44, 70, 61, -34,  35},
	{5,   0,  44, 70, 61,  58, -48},{5,  70,  51, 78, 54, -82, -88},{5,   0,  44, 70, 61,-127, -47},{5,  70,  51, 78, 54, -82,  -8},{5,  70,  51, 78, 54,   6, -88},
	{5,  70,  51, 78, 54,   6,  -8},{5,  70,  51, 78, 54, -38,-132},{5,  70,  51, 78, 54,  55, -52},{5,  70,  51, 78, 54, -38,  32},{5,  70,  51, 78, 54,-132, -46},
	{9, 269,  79, 34, 53, -19, -49},{9,  57,  90, 56, 79, -26, -74},{9,  61,   0, 61, 90, -26, -84},{9, 122,   0, 46, 81, -20, -76}};
	/**
	 * Dragon parts. Rows 0 to 39 come from slot 10 and rows 40 to 43 are hero poses, which matches
	 * the threshold of 40 in drawSprite.
	 */
	private int[][] frameTableX = new int[][]{{10,   2,  68, 64, 39,   2, -88},{10,   2,  68, 64, 39, -65, -88},{10,   2,  68, 64, 39,-107, -31},{10,   2,  68, 64, 39,  31, -31},{10,   2,  68, 64, 39,-106,  36},
	{10,   2,  68, 64, 39, -64,  82},{10,   2,  68, 64, 39,   1,  82},{10,   2,  68, 64, 39,  31,  36},{10,  70,  30, 80, 77, -79,-132},{10,  70,  30, 80, 77,   1,-132},
	{10,  70,  30, 80, 77,-111,  -4},{10,  70,  30, 80, 77,  20,  -3},{10,  70,  30, 80, 77,   1,  43},{10,  70,  30, 80, 77, -79,  41},{10,  70,  30, 80, 77,  20, -75},
	{10,  70,  30, 80, 77,-111, -77},{10, 155,   0, 80,111,   1,-166},{10, 155,   0, 80,111, -80,-166},{10, 155,   0, 80,111,  20,-109},{10, 155,   0, 80,111,-111,-111},
	{10, 155,   0, 80,111,  25, -38},{10, 155,   0, 80,111,-112, -37},{10, 155,   0, 80,111,   1,   9},{10, 155,   0, 80,111, -80,   7},{10, 242,  17, 78, 91, -78,  27},
	{10, 242,  17, 78, 91,  25, -18},{10, 242,  17, 78, 91,-112, -17},{10, 242,  17, 78, 91,  20, -90},{10, 242,  17, 78, 91,-111, -91},{10, 242,  17, 78, 91,  -1,-146},
	{10, 242,  17, 78, 91, -82,-146},{10, 242,  17, 78, 91,   0,  29},{10, 326,  41, 68, 63,   3,  55},{10, 326,  41, 68, 63, -72,  55},{10, 326,  41, 68, 63,  32,  10},
	{10, 326,  41, 68, 63,-105,  10},{10, 326,  41, 68, 63,  26, -62},{10, 326,  41, 68, 63,-107, -63},{10, 326,  41, 68, 63,   4,-118},{10, 326,  41, 68, 63, -78,-118},
	{9, 269,  79, 34, 53, -19, -49},{9,  57,  90, 56, 79, -26, -74},{9,  61,   0, 61, 90, -26, -84},{9, 122,   0, 46, 81, -20, -76}};
	/**
	 * Bomb parts. Rows 0 to 61 come from slot 8 and rows 62 to 65 are hero poses from slot 9;
	 * frameTableAX uses them.
	 */
	private int[][] frameTableY = new int[][]{{8, 169,  53, 44, 81,-21, -267},{8, 169,  53, 44, 81, -21, -200},{8, 169,  53, 44, 81, -21, -147},{8, 169,  53, 44, 81, -21, -108},{8,   0,   0,112, 60, -54,-23},
	{8,   0,  60, 93, 88,-47, -75},{8, 112,   0,101, 53, -48, -19},{8,   0,  60, 93, 88, -47, -75},{8,  93, 110, 72, 38,-35, -15},{8,  50, 151, 22, 22, -10, -95},
	{8,  93,  80, 56, 30,-27, -12},{8, 160, 148, 28, 28, -13, -99},{8,   0, 148, 50, 26,-24, -10},{8, 116,  53, 28, 27, -13, -99},{8,   0, 148, 50, 26,-24, -10},
	{8,  73, 148, 30, 30,-14, -101},{8,   0, 148, 50, 26, -24, -10},{8, 103, 148, 32, 32,-16, -104},{8,  93,  80, 56, 30, -27, -13},{8, 149,  62, 20, 47,-10, -61},
	{8, 149,  62, 20, 47, -34, -46},{8, 149,  62, 20, 47,  14, -48},{8, 149,  62, 20, 47,-23, -26},{8, 149,  62, 20, 47,   3, -26},{8,  93, 110, 72, 38,-35, -17},
	{8, 149,  62, 20, 47, -11, -69},{8, 149,  62, 20, 47,-45, -46},{8, 149,  62, 20, 47,  24, -47},{8, 149,  62, 20, 47,-29, -13},{8, 149,  62, 20, 47,   9, -12},
	{8, 112,  0, 101, 53, -48, -23},{8, 188, 134, 25, 40,-13,   6},{8, 188, 134, 25, 40,  38, -21},{8, 188, 134, 25, 40, 32, -51},{8, 188, 134, 25, 40, 13, -62},
	{8, 188, 134, 25, 40, -11, -69},{8, 188, 134, 25, 40, -35, -63},{8, 188, 134, 25, 40, -55, -50},{8, 188, 134, 25, 40,-59, -20},{8, 188, 134, 25, 40, -37,   -2},
	{8, 188, 134, 25, 40,  14,  -3},{8,   0,  0,112, 60,  -54, -26},{8, 135, 148, 25, 26, -13,  20},{8, 135, 148, 25, 26,  14,  11},{8, 135, 148, 25,26,  -37,  12},
	{8, 135, 148, 25, 26, -60,  -4},{8, 135, 148, 25, 26, -58, -32},{8, 135, 148, 25, 26, -36, -48},{8, 135, 148, 25, 26,  -11, -53},{8, 135, 148, 25,26,   15, -47},
	{8, 135, 148, 25, 26,  34, -35},{8, 135, 148, 25, 26,  40,  -8},{8,  93,  60, 22, 19, -11, 26},{8,  93,  60, 22, 19, -35, 18},{8, 93,  60, 22, 19, 16, 17},
	{8,  93,  60, 22, 19, -57,   2},{8,  93,  60, 22, 19, -55, -26},{8,  93,  60, 22, 19, -34, -42},{8,  93,  60, 22, 19,   -9, -47},{8, 93,  60, 22, 19,  16, -42},
	{8,  93,  60, 22, 19,  36, -29},{8,  93,  60, 22, 19,  42,  -2},{9, 269,  79, 34, 53, -19, -49},{9,  57,  90, 56, 79, -26, -74},{9,  61,   0, 61, 90, -26, -84},
	{9, 122,   0, 46, 81, -20, -76}};
	/**
	 * Index tables Z to AX. Each row is one animation frame: it lists part rows to draw in order
	 * and may end early at -1. The row count is the frame count that frameCount returns. Two
	 * identical rows in a row hold a pose for two ticks, so frameTableZ shows its four parts over
	 * eight frames.
	 */
	private int[][] frameTableZ = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1},{2,-1},{2,-1},{3,-1},{3,-1}};
	private int[][] frameTableAA = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1},{2,-1},{2,-1},{3,-1},{3,-1}};
	private int[][] frameTableAB = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1},{2,-1},{2,-1},{3,-1},{3,-1}};
	private int[][] frameTableAC = new int[][]{{0,-1},{1,-1},{2,-1},{3,-1},{0,-1},{1,-1},{2,-1},{3,-1}};
	private int[][] frameTableAD = new int[][]{{0,-1},{1,-1},{2,-1},{3,-1},{0,-1},{1,-1},{2,-1},{3,-1}};
	private int[][] frameTableAE = new int[][]{{0,-1},{1,-1},{2,-1},{3,-1},{4,-1},{5,-1},{0,-1},{1,-1},{2,-1},{3,-1},{4,-1},{5,-1}};
	/**
	 * From frame 2, strike frames add a second part: rows 4 to 6 of frameTableG to I, which are
	 * drawn from slot 7. That is why the constructor preloads the attack effect sheet into slot 7.
	 */
	private int[][] frameTableAF = new int[][]{{0,-1},{0,-1},{1,4,-1},{1,4,-1},{2,5,-1},{2,5,-1},{3,6,-1},{3,6,-1}};
	private int[][] frameTableAG = new int[][]{{0,-1},{0,-1},{1,4,-1},{1,4,-1},{2,5,-1},{2,5,-1},{3,6,-1},{3,6,-1}};
	private int[][] frameTableAH = new int[][]{{0,-1},{0,-1},{1,4,-1},{1,4,-1},{2,5,-1},{2,5,-1},{3,6,-1},{3,6,-1}};
	private int[][] frameTableAI = new int[][]{{0,-1},{0,-1},{1,2,-1},{1,2,-1}};
	private int[][] frameTableAJ = new int[][]{{0,-1},{0,-1},{1,2,-1},{1,2,-1}};
	private int[][] frameTableAK = new int[][]{{0,-1},{0,-1},{1,2,-1},{1,2,-1}};
	private int[][] frameTableAL = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1},{2,3,-1},{2,3,-1},{3,4,-1},{3,4,-1},{3,5,-1},{3,5,-1}};
	private int[][] frameTableAM = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1},{2,-1},{2,-1},{3,5,-1},{3,5,-1},{4,6,-1},{4,6,-1}};
	private int[][] frameTableAN = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1},{2,6,-1},{2,6,-1},{3,7,-1},{3,7,-1},{4,8,-1},{4,8,-1},{5,-1},{5,-1}};
	private int[][] frameTableAO = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1}};
	private int[][] frameTableAP = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1}};
	private int[][] frameTableAQ = new int[][]{{0,-1},{0,-1},{1,-1},{1,-1}};
	private int[][] frameTableAR = new int[][]{{0,-1}};
	private int[][] frameTableAS = new int[][]{{0,-1},{1,-1},{2,-1},{3,-1}};
	private int[][] frameTableAT = new int[][]{{0,-1},{1,-1},{2,-1},{3,-1}};
	private int[][] frameTableAU = new int[][]{{0,-1},{1,-1},{2,-1},{3,-1}};
	/**
	 * Satan animation of 39 frames. Frames 0 to 7 show the hero only, 8 to 31 show the hero plus
	 * effect parts, and 32 to 38 show the hero only. updateSatan ends it at frame 38.
	 */
	private int[][] frameTableAV = new int[][]{{60,-1},{61,-1},{62,-1},{63,-1},{60,-1},{61,-1},{62,-1},{63,-1},{60,0,1,2,3,4,5,6,7,8,-1},{60,0,1,2,3,4,5,6,7,8,-1},{60,9,10,11,12,13,14,15,16,17,18,19,20,21,-1},{60,9,10,11,12,13,14,15,16,17,18,19,20,21,-1},{60,22,23,24,25,26,27,28,29,30,31,32,33,34,-1},{60,22,23,24,25,26,27,28,29,30,31,32,33,34,-1},{60,35,36,37,38,39,40,41,42,43,44,45,45},{60,35,36,37,38,39,40,41,42,43,44,45,46,-1},{60,47,48,49,50,51,52,53,54,55,-1},{60,47,48,49,50,51,52,53,54,55,-1},{60,56,57,58,59,-1},{60,56,57,58,59,-1},{60,0,1,2,3,4,5,6,7,8,-1},{60,0,1,2,3,4,5,6,7,8,-1},{60,9,10,11,12,13,14,15,16,17,18,19,20,21,-1},{60,9,10,11,12,13,14,15,16,17,18,19,20,21,-1},{60,22,23,24,25,26,27,28,29,30,31,32,33,34,-1},{60,22,23,24,25,26,27,28,29,30,31,32,33,34,-1},{60,35,36,37,38,39,40,41,42,43,44,45,45},{60,35,36,37,38,39,40,41,42,43,44,45,46,-1},{60,47,48,49,50,51,52,53,54,55,-1},{60,47,48,49,50,51,52,53,54,55,-1},{60,56,57,58,59,-1},{60,56,57,58,59,-1},{60},{60},{60},{60},{60},{60},{60}};
	/**
	 * Dragon animation of 43 frames. Frames 0 to 15 show the hero alone while update() draws the
	 * dragon art, 16 to 35 add effect parts, and 36 to 42 show the hero alone. updateDragon ends
	 * it at frame 42.
	 */
	private int[][] frameTableAW = new int[][]{{40,-1},{41,-1},{42,-1},{43,-1},{40,-1},{41,-1},{42,-1},{43,-1},{40},{40},{40},{40},{40},{40},{40},{40},{40,0,1,2,3,4,5,6,7,-1},{40,0,1,2,3,4,5,6,7,-1},{40,8,9,10,11,12,13,14,15,-1},{40,8,9,10,11,12,13,14,15,-1},{40,16,17,18,19,20,21,22,23,-1},{40,16,17,18,19,20,21,22,23,-1},{40,24,25,26,27,28,29,30,31,-1},{40,24,25,26,27,28,29,30,31,-1},{40,32,33,34,35,36,37,38,39,-1},{40,32,33,34,35,36,37,38,39,-1},{40,0,1,2,3,4,5,6,7,-1},{40,0,1,2,3,4,5,6,7,-1},{40,8,9,10,11,12,13,14,15,-1},{40,8,9,10,11,12,13,14,15,-1},{40,16,17,18,19,20,21,22,23,-1},{40,16,17,18,19,20,21,22,23,-1},{40,24,25,26,27,28,29,30,31,-1},{40,24,25,26,27,28,29,30,31,-1},{40,32,33,34,35,36,37,38,39,-1},{40,32,33,34,35,36,37,38,39,-1},{40},{40},{40},{40},{40},{40},{40}};
	/**
	 * Bomb animation of 16 frames. The first four rows are hero poses 62 to 65, and the later rows
	 * mix effect parts with pose 62.
	 */
	private int[][] frameTableAX = new int[][]{{0,62,-1},{1,63,-1},{2,64,-1},{3,65,-1},{4,5,62,-1},{6,7,62,-1},{8,9,62,-1},{10,11,62,-1},{12,13,62,-1},{14,15,62,-1},{16,17,62,-1},{18,19,20,21,62,22,23,-1},{24,25,26,27,62,28,29,-1},{30,31,32,33,34,35,36,37,62,38,39,40,-1},{41,42,43,44,45,46,47,48,62,49,50,51,-1},{52,53,54,55,56,57,58,62,59,60, 61,-1}};
	/**
	 * Rows are states 0 to 14 and columns are facings 0 to 3. Each value is a table id that both
	 * getPartTable and getIndexTable resolve, so the two switches must keep the same numbering.
	 * stateFinish has no row here.
	 */
	private int[][] stateTableIds = new int[][]{{0,1,2,2},{3,4,5,5},{22,23,24,24},{6,7,8,8},{16,17,18,18},{19,20,21,21},{9,10,11,11},{18,19,20,20},{0,0,0,0},{0,0,0,0},{15,15,15,15},{13,13,13,13},{0,0,0,0},{12,12,12,12},{14,14,14,14}};
	/**
	 * Starts at (104, 150) with fresh stats. resetStats reads GameCanvas.instance and
	 * GameScene.instance.bag, so both must exist before a Hero is built.
	 */
	public Hero(){
		placeAt(104, 150);
		resetStats();
		shadowImage = GameUtil.loadImage("Shadow");
		if (imageCache[7] == null) {
			imageCache[7] = GameUtil.loadImage("Hero_AttackEff");
		}
	}
	public byte itemFrame() {
		// subType must be between -1 and 7, or the lookup below goes out of bounds. An empty
		// slot reads index 0, and values 6 and 7 both give 7.
		byte slot = GameScene.instance.bag.equipSlots[0] == null ? (byte)-1 : (byte)GameScene.instance.bag.equipSlots[0].subType;
		return new byte[]{0,1,2,3,4,5,6,7,7}[slot + 1];
	}
	/**
	 * Draws and ages the shield when visible is true; update() passes shieldActive here. Images
	 * load on the first drawn frame. Each call then advances the timer and frame, and in form 1
	 * reapplies the attack bonus. Once shieldTimer passes 15 plus limit, the shield ends and its
	 * images are freed.
	 */
	public void renderShield(boolean visible) {
		if (visible) {
			// In form 0 the shield lasts upgradeRates[3] * upgradeLevels[3] frames beyond 15. With
			// the starting values that is 5, so it ends when shieldTimer reaches 21. Form 1 always
			// uses 60 and ends at 76.
			int limit = form == 0 ? upgradeRates[3] * upgradeLevels[3] : 60;
			int posX = this.posX;
			int posY = this.posY;
			if (form == 0) {
				if (shieldImages[0] == null) {
					shieldImages[0] = GameUtil.loadImage("shield0");
				}
				if (shieldImages[1] == null) {
					shieldImages[1] = GameUtil.loadImage("shield1");
				}
			} else {
				if (shieldImages[0] == null) {
					// savedAttack takes the attack power from before the shield. This runs once per
					// activation, because the images are nulled when the shield expires.
					savedAttack = GameScene.instance.player.attackPower;
					shieldImages[0] = GameUtil.loadImage("fireS_0");
				}
				if (shieldImages[1] == null) {
					shieldImages[1] = GameUtil.loadImage("fireS_1");
				}
				if (shieldImages[2] == null) {
					shieldImages[2] = GameUtil.loadImage("fireS_2");
				}	
			}
			// Anchor 3 centres the image on the point. The shield is drawn 15 pixels above the
			// hero in form 0 and 10 in form 1.
			if (form == 0) {
				GameCanvas.graphics.drawImage(shieldImages[shieldFrame], posX, posY - 15, 3);
			} else {
				GameCanvas.graphics.drawImage(shieldImages[shieldFrame], posX, posY - 10, 3);
			}
			// While the canvas is suspended, the shield is still drawn but does not age.
			if (!GameCanvas.instance.suspended) { ++shieldTimer;}
			if (form == 1) {
				// The value is recomputed from savedAttack every frame, so the bonus of
				// upgradeRates[7] * upgradeLevels[7] never compounds.
				GameScene.instance.player.attackPower = savedAttack + upgradeRates[7] * upgradeLevels[7];
			}
			// Only even paint ticks step the frame, so each shield image shows for two ticks.
			if (GameCanvas.paintTick % 2 == 0) {
				if (form == 0) {
					shieldFrame = (shieldFrame == 0) ? 1 : 0;
				} else {
					++shieldFrame;
					if (shieldFrame > 2) {
						shieldFrame = 0;	
					}
				}
			}
			// Expiry restores the pre-shield attack power and frees the shield images. Key 48
			// refuses to switch form while the shield is up, so the form cannot change while
			// savedAttack is held.
			if (shieldTimer > 15 + limit) {
				if (form == 1 && savedAttack != 0) {
					GameScene.instance.player.attackPower = savedAttack;
					savedAttack = 0;
				}
				shieldTimer = 0;
				shieldFrame = 0;
				shieldActive = false;
				if (shieldImages[0] != null) {
					shieldImages[0] = null;
				}
				if (shieldImages[1] != null) {
					shieldImages[1] = null;
				}
				if (shieldImages[2] != null) {
					shieldImages[2] = null;
				}
			}
		}
	}
	/**
	 * Draws a centred bar a third of the screen wide, 50 pixels above the bottom edge. Its fill
	 * shrinks as shieldTimer grows, and the bar shows whenever shieldTimer is above 0.
	 */
	public void drawShieldBar() {
		if (shieldTimer > 0) {
			flashTimer = 0;
			int barW = GameCanvas.screenWidth / 3;
			int barH = 6;
			int barX = (GameCanvas.screenWidth - barW) >> 1;
			int barY = GameCanvas.screenHeight - 50;
			int fillW;
			if (form == 0) {
				// For example, on a 240-pixel-wide screen barW is 80. In form 0 with starting
				// values the total is 20, so shieldTimer 5 fills (20 - 5) * 80 / 20 = 60 pixels.
				fillW = (15 + upgradeRates[3] * upgradeLevels[3] - shieldTimer) * barW / (15 + upgradeRates[3] * upgradeLevels[3]);
			} else {
				// 75 matches form 1's 15 plus 60 in renderShield, so the bar empties as the shield
				// expires.
				fillW =  (75 - shieldTimer) * barW / 75;
			}	
			GameCanvas.graphics.setColor(16776960);
			GameCanvas.graphics.fillRect(barX, barY, fillW, barH);
			GameCanvas.graphics.setColor(14540032);
			// The second fill covers the lower half of the bar in another colour. The outline is
			// drawn at full width, so the empty part stays visible.
			GameCanvas.graphics.fillRect(barX, barY + barH - (barH >> 1), fillW, barH >> 1);
			GameCanvas.graphics.setColor(8947712);
			GameCanvas.graphics.drawRect(barX, barY, barW - 1, barH - 1);
		}
	}
	/**
	 * Loads images only into empty slots. If it is called with a different index while a face is
	 * loaded, the old face stays until unloadFace clears it.
	 */
	void loadFace(int index) {
		faceActive = true;
		if (faceImages[0] == null)
			faceImages[0] = GameUtil.loadImage("Face_main");
		if (faceImages[1] == null)
			faceImages[1] = GameUtil.loadImage("Face_" + index);
	}
	void unloadFace() {
		faceActive = false;
		if (faceImages[0] != null)
			faceImages[0] = null;
		if (faceImages[1] != null)
			faceImages[1] = null;
		System.gc();
	}
	/**
	 * The indexed face is drawn one pixel above or below the base face on alternating blink
	 * values, which gives a two-pixel bob.
	 */
	void drawFace() {
		GameCanvas.graphics.drawImage(faceImages[0], posX, posY - 46, 3);
		if (GameCanvas.blink % 2 == 0)
			GameCanvas.graphics.drawImage(faceImages[1], posX, posY - 45, 3);
		else
			GameCanvas.graphics.drawImage(faceImages[1], posX, posY - 47, 3);
	}
	/**
	 * Drops every cached sheet, the HP/MP images and the shadow, so later draws need them
	 * reloaded. update() reloads slot 0 when the hero is idle or moving.
	 */
	public void releaseImages() {
		for (int idx = 0; idx < imageCache.length; ++idx) {
			imageCache[idx] = null;
		}
		this.releaseHpMpImages();
		shadowImage = null;
	}
	/**
	 * Skips HP/MP images that are already loaded, but reloads levelImage on every call.
	 */
	public void loadHpMpImages() {
		for (int idx = 0; idx < hpMpImages.length; idx++) {
			if (hpMpImages[idx] == null) {
				hpMpImages[idx] = GameUtil.loadImage("HpMpUI_" + idx);
			}
		}
		levelImage = GameUtil.loadImage("LevelNum");
	}
	public void releaseHpMpImages() {
		for (int idx = 0; idx < hpMpImages.length; idx++) {
			hpMpImages[idx] = null;
		}
		levelImage = null;
		System.gc();
	}
	/**
	 * At level 1 the base levels are attack 12, vitality 12, wisdom 7, spirit 0 and agility 9.
	 * They give maxHp 540, maxMp 115, attackPower 110, defense 48, evasion 3, accuracy 18,
	 * mobility 27 and luck 45. expToNext starts at 41 and exp at 40.
	 */
	public void resetStats(){
		maxLevel = 99;
		level = 1;
		expToNext = 40 + 1 * level;
		exp = 40;
		attackLevel = 12 + level - 1;
		vitalityLevel = 12 + level - 1;
		wisdomLevel = 7 + level - 1;
		spiritLevel = 0;
		agilityLevel = 9 + level - 1;
		mpRegen = 10;
		maxHp = 300 + vitalityLevel * 20;
		maxMp = 80 + wisdomLevel * 5;
		hp = maxHp;
		mp = maxMp;
		attackPower = (0 + attackLevel * 5) + 50;
		defense = 0 + (agilityLevel * 2) + 30;
		evasion = wisdomLevel / 2 + spiritLevel / 5;
		accuracy = agilityLevel * 2;
		mobility = agilityLevel * 3;
		luck = attackLevel * 3 + agilityLevel;
		gold = 5000;
		statPoints = 0;
		// When dataSaved is 1, the saved hero, item and note data are loaded after the defaults
		// are set, so whatever they restore replaces the values above.
		if (GameCanvas.instance.dataSaved == 1){
			GameCanvas.instance.loadHeroInfo();
			GameCanvas.instance.loadItemUsed();
			GameCanvas.instance.loadItemBox();
			GameCanvas.instance.loadOverNote();
		}
		// Runs last, so the weapon glow reflects the equipment as loaded.
		GameScene.instance.bag.applyWeaponGlow(GameScene.instance.bag.equipSlots[0]);
	}
	public void saveStats(){
		// The slot layout is shared with restoreStats and the two must match index for index. Slot
		// 14 holds this object's skillPoints, 23 holds form, and 24 to 34 hold upgradeLevels.
		// upgradeRates are not stored.
		saveBuffer[0] = GameScene.instance.player.maxLevel;
		saveBuffer[1] = GameScene.instance.player.level;
		saveBuffer[2] = GameScene.instance.player.expToNext;
		saveBuffer[3] = GameScene.instance.player.exp;
		saveBuffer[4] = GameScene.instance.player.attackLevel;
		saveBuffer[5] = GameScene.instance.player.vitalityLevel;
		saveBuffer[6] = GameScene.instance.player.wisdomLevel;
		saveBuffer[7] = GameScene.instance.player.spiritLevel;
		saveBuffer[8] = GameScene.instance.player.agilityLevel;
		saveBuffer[9] = GameScene.instance.player.maxHp;
		saveBuffer[10] = GameScene.instance.player.maxMp;
		saveBuffer[11] = GameScene.instance.player.hp;
		saveBuffer[12] = GameScene.instance.player.mp;
		saveBuffer[13] = GameScene.instance.player.mpRegen;
		saveBuffer[14] = skillPoints;
		saveBuffer[15] = GameScene.instance.player.attackPower;
		saveBuffer[16] = GameScene.instance.player.defense;
		saveBuffer[17] = GameScene.instance.player.evasion;
		saveBuffer[18] = GameScene.instance.player.accuracy;
		saveBuffer[19] = GameScene.instance.player.mobility;
		saveBuffer[20] = GameScene.instance.player.luck;
		saveBuffer[21] = GameScene.instance.player.gold;
		saveBuffer[22] = GameScene.instance.player.statPoints;
		saveBuffer[23] = GameScene.instance.player.form;
		saveBuffer[24] = GameScene.instance.player.upgradeLevels[0];
		saveBuffer[25] = GameScene.instance.player.upgradeLevels[1];
		saveBuffer[26] = GameScene.instance.player.upgradeLevels[2];
		saveBuffer[27] = GameScene.instance.player.upgradeLevels[3];
		saveBuffer[28] = GameScene.instance.player.upgradeLevels[4];
		saveBuffer[29] = GameScene.instance.player.upgradeLevels[5];
		saveBuffer[30] = GameScene.instance.player.upgradeLevels[6];
		saveBuffer[31] = GameScene.instance.player.upgradeLevels[7];
		saveBuffer[32] = GameScene.instance.player.upgradeLevels[8];
		saveBuffer[33] = GameScene.instance.player.upgradeLevels[9];
		saveBuffer[34] = GameScene.instance.player.upgradeLevels[10];
	}
	/**
	 * Writes back every slot of saveBuffer in saveStats's order. Derived stats such as maxHp and
	 * attackPower come back as stored; they are not recomputed from the levels.
	 */
	public void restoreStats(){
		GameScene.instance.player.maxLevel = saveBuffer[0];
		GameScene.instance.player.level = saveBuffer[1];
		GameScene.instance.player.expToNext = saveBuffer[2];
		GameScene.instance.player.exp = saveBuffer[3];
		GameScene.instance.player.attackLevel = saveBuffer[4];
		GameScene.instance.player.vitalityLevel = saveBuffer[5];
		GameScene.instance.player.wisdomLevel = saveBuffer[6];
		GameScene.instance.player.spiritLevel = saveBuffer[7];
		GameScene.instance.player.agilityLevel = saveBuffer[8];
		GameScene.instance.player.maxHp = saveBuffer[9];
		GameScene.instance.player.maxMp = saveBuffer[10];
		GameScene.instance.player.hp = saveBuffer[11];
		GameScene.instance.player.mp = saveBuffer[12];
		GameScene.instance.player.mpRegen = saveBuffer[13];
		skillPoints = saveBuffer[14];
		GameScene.instance.player.attackPower = saveBuffer[15];
		GameScene.instance.player.defense = saveBuffer[16];
		GameScene.instance.player.evasion = saveBuffer[17];
		GameScene.instance.player.accuracy = saveBuffer[18];
		GameScene.instance.player.mobility = saveBuffer[19];
		GameScene.instance.player.luck = saveBuffer[20];
		GameScene.instance.player.gold = saveBuffer[21];
		GameScene.instance.player.statPoints = saveBuffer[22];
		GameScene.instance.player.form = saveBuffer[23];
		GameScene.instance.player.upgradeLevels[0] = saveBuffer[24];
		GameScene.instance.player.upgradeLevels[1] = saveBuffer[25];
		GameScene.instance.player.upgradeLevels[2] = saveBuffer[26];
		GameScene.instance.player.upgradeLevels[3] = saveBuffer[27];
		GameScene.instance.player.upgradeLevels[4] = saveBuffer[28];
		GameScene.instance.player.upgradeLevels[5] = saveBuffer[29];
		GameScene.instance.player.upgradeLevels[6] = saveBuffer[30];
		GameScene.instance.player.upgradeLevels[7] = saveBuffer[31];
		GameScene.instance.player.upgradeLevels[8] = saveBuffer[32];
		GameScene.instance.player.upgradeLevels[9] = saveBuffer[33];
		GameScene.instance.player.upgradeLevels[10] = saveBuffer[34];
	}
	/**
	 * Each add method subtracts the old level's contribution, changes the level, then adds the new
	 * contribution, so the derived stat moves only by the difference. For example, addAttack(1)
	 * from 12 takes off 6 and puts back 6, leaving attackPower unchanged, while raising 13 to 14
	 * adds 1.
	 */
	public void addAttack(int amount){
		attackPower -= attackLevel / 2;
		attackLevel += amount;
		attackPower += attackLevel / 2;
	}
	/**
	 * Each vitality level gives 8 maxHp and half a defense point, rounded down. addVitality(1)
	 * from 12 raises maxHp by 8 and defense by 0. hp itself is not raised.
	 */
	public void addVitality(int amount){
		maxHp -= vitalityLevel * 8;
		defense -= vitalityLevel / 2;
		vitalityLevel += amount;
		maxHp += vitalityLevel * 8;
		defense += vitalityLevel / 2;
	}
	/**
	 * Each wisdom level gives 5 maxMp and half an evasion point, rounded down.
	 */
	public void addWisdom(int amount){
		maxMp -= wisdomLevel * 5;
		evasion -= wisdomLevel / 2;
		wisdomLevel += amount;
		maxMp += wisdomLevel * 5;
		evasion += wisdomLevel / 2;
	}
	/**
	 * Spirit feeds four stats with different divisors, so small raises often change only mobility.
	 * From 0, addSpirit(2) gives mobility +1 and the other three +0.
	 */
	public void addSpirit(int amount){
		evasion -= spiritLevel / 5;
		accuracy -= spiritLevel / 5;
		mobility -= spiritLevel / 2;
		luck -= spiritLevel / 20;
		spiritLevel += amount;
		evasion += spiritLevel / 5;
		accuracy += spiritLevel / 5;
		mobility += spiritLevel / 2; 
		luck += spiritLevel / 20;
	}
	/**
	 * Agility changes accuracy by level / 2 and luck by level / 10. Going from 9 to 10 raises each
	 * by 1.
	 */
	public void addAgility(int amount){
		accuracy -= agilityLevel / 2;
		luck -= agilityLevel / 10;
		agilityLevel += amount;
		accuracy += agilityLevel / 2;
		luck += agilityLevel / 10;
	}
	public void addGold(int amount) {
		gold += amount;
		if (gold > goldCap)
			gold = goldCap;
	}
	public void addPower(int amount) {
		attackPower += amount;
	}
	/**
	 * Its neighbours change this object, but addDefense changes the scene's player.
	 */
	public void addDefense(int amount) {
		GameScene.instance.player.defense += amount;
	}
	public void addMoveSpeed(int amount) {
		mobility += amount;
	}
	public void addLuck(int amount) {
		luck += amount;
	}
	public void restoreFull(){
		GameScene.instance.player.hp = GameScene.instance.player.maxHp;
		GameScene.instance.player.mp = GameScene.instance.player.maxMp;
	}
	/**
	 * Grants exp and handles at most one level-up. The threshold is 40 + 20 * level, which is 60
	 * at level 1. With exp 40, gaining 25 gives level 2, exp 5, 3 stat points and 1 skill point,
	 * plus the level-up beam in the form's colour.
	 */
	public void gainExp(int amount){
		GameScene.instance.player.expToNext = 40 + 20 * GameScene.instance.player.level;
		if (GameScene.instance.player.exp + amount >= GameScene.instance.player.expToNext){
			GameScene.instance.player.level++;
			GameScene.instance.player.statPoints += 3;
			GameScene.instance.player.skillPoints++;
			// Only one level is gained per call. Any surplus above the next threshold stays in exp
			// until a later call.
			GameScene.instance.player.exp = (GameScene.instance.player.exp + amount) - GameScene.instance.player.expToNext;
			GameScene.instance.levelUpShown = true;
			GameScene.instance.beamFrames = GameScene.instance.beamFrameMax;
			if (form == 0)
				GameScene.instance.beamColor = 28408;
			else
				GameScene.instance.beamColor = 16285696;
			// levelUpShown was set just above, so every level-up refills HP and MP and plays sound
			// 11.
			if (GameScene.instance.levelUpShown == true){
				GameScene.instance.player.hp = GameScene.instance.player.maxHp;
				GameScene.instance.player.mp = GameScene.instance.player.maxMp;
				GameCanvas.instance.sound.playSound(11);
			}
			GameScene.levelUpFrame = 0;
		}
		else
			GameScene.instance.player.exp += amount;
	}
	public void gainKillExp(int monsterLevel){
		int num = monsterLevel;
		int lvl = GameScene.instance.player.level;
		int unit = 2;
		// diff works out to monsterLevel - level + 7. At level 5, monsterLevel 8 gives diff 10
		// and 20 exp, and monsterLevel 12 gives diff 14 and 4 exp. Values below 1 or above 12
		// give 2. The reward peaks at monsterLevel = level + 3.
		int diff = num - (lvl + 3);
		diff = 10 + diff;
		if (diff < 3 || diff > 14){
			num = 1 * unit;
		}
		else {
			if (diff <= 10)
				num = diff * unit;
			else {
				diff = 16 - diff;
				num = diff * unit;
			}
		}
		this.gainExp(num);
	}
	public void setFacing(int facing){
		this.facing = facing;
	}
	/**
	 * From idle, this steps the idle loop and wraps at its frame count. From any other state it
	 * enters idle at frame 0 and drops bonusDamage, ending any skill's damage bonus.
	 */
	public void resetIdle(){
		if (this.state == stateIdle){
			frameIndex++;
			frameIndex %= frameCount(stateIdle, this.facing);
		}
		else{
			frameIndex = 0;
			this.state = stateIdle;
			GameScene.instance.player.bonusDamage = 0;
		}
	}
	/**
	 * Steps the walk loop if the hero is already moving; otherwise it starts the loop at frame 0.
	 * It does not touch bonusDamage.
	 */
	public void startMove(){
		if (this.state == stateMove){
			frameIndex++;
			frameIndex %= frameCount(stateMove, this.facing);
		}
		else{
			this.state = stateMove;
			frameIndex = 0;
		}
	}
	public void idleUpdate(){
	}
	/**
	 * bonusDamage depends on the charge of effects[0], which must not be null. A charge up to 10
	 * gives a third of (slot 0 + level), 11 to 20 gives two thirds, and above 20 gives the whole.
	 * At level 1 with slot 0 at 5, those are 2, 4 and 6. A negative charge leaves bonusDamage
	 * unchanged.
	 */
	public void calcBonusSlot0(){
		int bonus = statProduct(upgradeLevels, upgradeRates, 0);
		int count = GameScene.instance.effects[0].charge;
		if (count >= 0 && count <= 10)
			GameScene.instance.player.bonusDamage = (bonus + GameScene.instance.player.level) / 3;
		else if (count > 10 && count <= 20)
			GameScene.instance.player.bonusDamage = (bonus + GameScene.instance.player.level) / 3 * 2;
		else if (count > 20)
			GameScene.instance.player.bonusDamage = bonus + GameScene.instance.player.level;
	}
	public void calcBonusSlot1(){
		int bonus = statProduct(upgradeLevels, upgradeRates, 1);
		GameScene.instance.player.bonusDamage = bonus + GameScene.instance.player.level / 2;
	}
	/**
	 * Used by the dragon and by the form 0 bomb. At level 3 with starting upgrades it gives 5 + 3
	 * / 2 = 6.
	 */
	public void calcBonusSlot2(){
		int bonus = statProduct(upgradeLevels, upgradeRates, 2);
		GameScene.instance.player.bonusDamage = bonus + GameScene.instance.player.level / 2;
	}
	public void calcBonusSlot4(){
		int bonus = statProduct(upgradeLevels, upgradeRates, 4);
		GameScene.instance.player.bonusDamage = bonus + GameScene.instance.player.level;
	}
	public void calcBonusSlot5(){
		int bonus = statProduct(upgradeLevels, upgradeRates, 5);
		GameScene.instance.player.bonusDamage = bonus + GameScene.instance.player.level / 2;
	}
	public void calcBonusSlot6(){
		int bonus = statProduct(upgradeLevels, upgradeRates, 6);
		GameScene.instance.player.bonusDamage = bonus + GameScene.instance.player.level / 2;
	}
	public int statProduct(int[] levels, int[] rates, int slot){
		return levels[slot] * rates[slot];
	}
	/**
	 * A spell that heals on completion. The first call pays 50 MP and enters stateMagic. Later
	 * calls from update() advance it, and the last frame applies healAmount and returns to idle.
	 * With too little MP, nothing happens.
	 */
	public void updateMagic(){
		if (this.state == stateMagic){
			// Because the index wraps before the increment, it can reach frameCount, which is the
			// end test below. With frameTableZ's 8 rows, the spell finishes on the eighth update.
			frameIndex %= frameCount(stateMagic, this.facing);
			frameIndex++;
			if (frameIndex == frameCount(this.state, this.facing)){
				applyRegen();
				resetIdle();
			}
		}
		else{
			// The heal is 50 + 10 * level, for example 70 at level 2. It is applied only when the
			// animation ends.
			GameScene.instance.player.skillCost = 50;
			GameScene.instance.player.healAmount = 50 + 10 * GameScene.instance.player.level;
			if (canCast()){
				this.state = stateMagic;
				frameIndex = 0;
				payCost();
				
			}
		}
	}
	/**
	 * Needs mp above 0 as well as at least skillCost, so a cost of zero still fails when MP is
	 * empty.
	 */
	public boolean canCast(){
		if (GameScene.instance.player.mp > 0 && GameScene.instance.player.mp >= GameScene.instance.player.skillCost)
			return true;
		else
			return false;
	}
	public void payCost(){
		GameScene.instance.player.mp -= GameScene.instance.player.skillCost;
	}
	/**
	 * Adds mpRestore and clamps only at maxMp.
	 */
	public void regenMp(){
		int regen = GameScene.instance.player.mpRestore;
		GameScene.instance.player.mp += regen;
		if (GameScene.instance.player.mp > GameScene.instance.player.maxMp)
			GameScene.instance.player.mp = GameScene.instance.player.maxMp;
	}
	/**
	 * addMp and addHp clamp to both 0 and the maximum, so a negative amount cannot leave the value
	 * below zero.
	 */
	public void addMp(int amount){
		GameScene.instance.player.mp += amount;
		if (GameScene.instance.player.mp < 0)
			GameScene.instance.player.mp = 0;
		if (GameScene.instance.player.mp > GameScene.instance.player.maxMp)
			GameScene.instance.player.mp = GameScene.instance.player.maxMp;
	}
	public void addHp(int amount){
		GameScene.instance.player.hp += amount;
		if (GameScene.instance.player.hp < 0)
			GameScene.instance.player.hp = 0;
		if (GameScene.instance.player.hp > GameScene.instance.player.maxHp)
			GameScene.instance.player.hp = GameScene.instance.player.maxHp;
	}
	/**
	 * Adds healAmount, clamped at maxHp. updateMagic calls it when the spell animation finishes.
	 */
	public void applyRegen(){
		int regen = GameScene.instance.player.healAmount;
		GameScene.instance.player.hp += regen;
		if (GameScene.instance.player.hp > GameScene.instance.player.maxHp)
			GameScene.instance.player.hp = GameScene.instance.player.maxHp;
	}
	/**
	 * The first call checks canDrinkMp and starts an 8-frame animation with a beam. The potion is
	 * used only on the final frame, through useMpPotion. With no drinkable potion, a toast is
	 * shown and the hero returns to idle.
	 */
	public void updateItem(){
		if (this.state == stateItem){
			frameIndex %= frameCount(stateItem, this.facing);
			frameIndex++;
			if (frameIndex == frameCount(this.state, this.facing)){
				GameScene.instance.bag.useMpPotion();
				resetIdle();
			}
		}
		else{
			if (GameScene.instance.bag.canDrinkMp){
				this.state = stateItem;
				frameIndex = 0;
				GameScene.instance.beamFrames = GameScene.instance.beamFrameMax;
				GameScene.instance.beamColor = 255;
			}
			else{
				UiDraw.toastFrames = UiDraw.toastDuration;
				UiDraw.toastText = "药品不足";
				resetIdle();
			}
		}	
	} 
	/**
	 * Same flow as updateItem, except that canDrinkHp gates entry and useHpPotion runs on the last
	 * frame.
	 */
	public void updateCure(){
		if (this.state == stateCure){
			frameIndex %= frameCount(stateCure, this.facing);
			frameIndex++;
			if (frameIndex == frameCount(this.state, this.facing)){
				GameScene.instance.bag.useHpPotion();
				resetIdle();
			}
		}
		else{
			if (GameScene.instance.bag.canDrinkHp){
				this.state = stateCure;
				frameIndex = 0;
				GameScene.instance.beamFrames = GameScene.instance.beamFrameMax;
				GameScene.instance.beamColor = 16711680;
			}
			else{
				UiDraw.toastFrames = UiDraw.toastDuration;
				UiDraw.toastText = "药品不足";
				resetIdle();
			}
		}
	}
	/**
	 * The dragon summon. On entry it pays summonCost and loads its art. Later calls from update()
	 * play frameTableAW: hits land in the middle of the animation, and the hero returns to idle on
	 * its last frame.
	 */
	public void updateDragon(){
		if (this.state == stateDragon){
			// Incrementing before wrapping keeps frameIndex below frameCount, so the end test
			// compares against frameCount - 1, which is 42 for frameTableAW.
			frameIndex++;
			frameIndex %= frameCount(stateDragon, this.facing);
			if (8 <= frameIndex && frameIndex <= 35)
				if (frameIndex == 16 || frameIndex == 22 || frameIndex == 28) {
					GameScene.instance.heroStrike();
					shakeLevel = 7;
				}
			if (8 <= frameIndex && frameIndex <= 35)
				if (frameIndex == 16 || frameIndex == 22 || frameIndex == 28)
					GameUtil.tileImage(GameScene.instance.translucencyImages[2], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				else
					GameUtil.tileImage(GameScene.instance.translucencyImages[0], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			if (frameIndex == frameCount(this.state, this.facing) - 1){
				resetIdle();
			}
		}
		else{
			// On entry: 40 MP is taken; the skill pose, the four dragon images and the dragon
			// sheet are loaded; bonusDamage comes from upgrade slot 2; and sound 12 plays.
			GameScene.instance.player.skillCost = summonCost;
			if (canCast()){
				this.state = stateDragon;
				frameIndex = 0;
				payCost();
				if (imageCache[9] == null)
					imageCache[9] = GameUtil.loadImage("HeroSkill_pose" + form);
				for (int idx = 0; idx < dragonImages.length; ++idx) {
					if (dragonImages[idx] == null)
						dragonImages[idx] = GameUtil.loadImage("dragon" + idx);
				}
				if (imageCache[10] == null)
					imageCache[10] = GameUtil.loadImage("dragon");
				calcBonusSlot2();
				GameCanvas.instance.sound.playSound(12);
			}
		}
	}
	/**
	 * Works like the dragon, but hits land on frames 8, 16 and 24, the bonus comes from upgrade
	 * slot 6, the Hero_Fire sheet is loaded into slot 5, and the animation ends at frame 38 of
	 * frameTableAV.
	 */
	public void updateSatan(){
		if (this.state == stateSatan){
			frameIndex++;
			frameIndex %= frameCount(stateSatan, this.facing);
			if (8 <= frameIndex && frameIndex <= 31)
				if (frameIndex == 8 || frameIndex == 16 || frameIndex == 24) {
					GameScene.instance.heroStrike();
					shakeLevel = 7;
				}
			if (8 <= frameIndex && frameIndex <= 31)
				if (frameIndex == 8 || frameIndex == 16 || frameIndex == 24)
					GameUtil.tileImage(GameScene.instance.translucencyImages[2], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				else
					GameUtil.tileImage(GameScene.instance.translucencyImages[0], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			if (frameIndex == frameCount(this.state, this.facing) - 1){
				resetIdle();
			}
		}
		else{
			GameScene.instance.player.skillCost = summonCost;
			if (canCast()){
				this.state = stateSatan;
				frameIndex = 0;
				payCost();
				if (imageCache[9] == null)
					imageCache[9] = GameUtil.loadImage("HeroSkill_pose" + form);
				if (satanImages[0] == null)
					satanImages[0] = GameUtil.loadImage("Satan1");
				if (satanImages[1] == null)
					satanImages[1] = GameUtil.loadImage("Satan2");
				if (imageCache[5] == null)
					imageCache[5] = GameUtil.loadImage("Hero_Fire");
				calcBonusSlot6();
				GameCanvas.instance.sound.playSound(12);
			}
		}
	}
	public void updateBomb(){
		if (this.state == stateBomb){
			frameIndex %= frameCount(stateBomb, this.facing);
			frameIndex++;
			// Bomb timing over frameTableAX's 16 frames: shake on frame 4, overlay on the even
			// frames 4 to 10, sound on 5, and heroStrike on 4 to 6 and 11 to 15.
			if (4 <= frameIndex && frameIndex <= 10){
				if (frameIndex == 4)
					shakeLevel = 7;
				if (frameIndex % 2 == 0)
					GameUtil.tileImage(GameScene.instance.translucencyImages[1], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				if (frameIndex == 5)
					GameCanvas.instance.sound.playSound(5);
			}
			if (frameIndex > 10 && frameIndex <= 15)
				GameScene.instance.heroStrike();
			else if (frameIndex >= 4 && frameIndex <= 6)
				GameScene.instance.heroStrike();
			// frameIndex is wrapped before the increment, so it reaches 16 here and the bomb ends.
			if (frameIndex == frameCount(this.state, this.facing))
				resetIdle();
		}
		else{
			// On entry: 30 MP is taken, the pose and the form's bomb sheet are loaded, and
			// bonusDamage comes from slot 2 in form 0 or slot 5 in form 1.
			GameScene.instance.player.skillCost = bombCost;
			if (canCast()){
				this.state = stateBomb;
				frameIndex = 0;
				payCost();
				if (imageCache[9] == null)
					imageCache[9] = GameUtil.loadImage("HeroSkill_pose" + form);
				if (imageCache[8] == null)
					imageCache[8] = GameUtil.loadImage("Hero_bomb" + form);
				if (form == 0)
					calcBonusSlot2();
				else
					calcBonusSlot5();
			}
		}		
	}
	/**
	 * Drives the three attack states. When not busy, it starts an attack: the hero steps 4 pixels
	 * forward and the combo buffer picks slash, strike, attack or chooseDash. When busy, it plays
	 * one frame per call, hits on frame 1, and returns to idle after the last frame. The attack
	 * sheet loads only when stageLevel is not 0.
	 */
	public void updateAttack(){
		if (GameScene.instance.stageLevel != 0){
			if (imageCache[1] == null)
				imageCache[1] = GameUtil.loadImage("Hero_Attack" + form);
		}
		if (!isBusy()){
			if (this.state != stateSlash)
				stepForward(4);
			// With comboSize 4, the fourth press gives stateSlash, the third stateStrike and the
			// second stateAttack. The first press falls through to chooseDash.
			if (comboMatches(comboSize - 1)){
				frameIndex = 0;
				this.state = stateSlash;
			}
			else if (comboMatches(comboSize - 2)){
				frameIndex = 0;
				this.state = stateStrike;
			}
			else if (comboMatches(comboSize - 3)){
				frameIndex = 0;
				this.state = stateAttack;
			}
			else if (true)
				chooseDash();
		}
		else{
			// While busy, frame 1 plays the hit sound and calls heroStrike. A powered strike adds
			// a screen overlay there, and again on slash frame 3 with a shake.
			frameIndex %= frameCount(this.state, this.facing);
			if (frameIndex == 1){
				GameScene.instance.heroStrike();
				if (powered)
					GameCanvas.instance.sound.playSound(7);
				else{
					if (this.state == stateSlash)
						GameCanvas.instance.sound.playSound(9);
					else
						GameCanvas.instance.sound.playSound(6);
				}
				if (comboMatches(2) && powered){
					GameUtil.tileImage(GameScene.instance.translucencyImages[1], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
			}
			if (this.state == stateSlash && frameIndex == 3 && powered){
				shakeLevel = 7;
				GameUtil.tileImage(GameScene.instance.translucencyImages[1], 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
			// Frame counts come from stateTableIds: strike has 8 frames, attack 4, and slash 10
			// facing up or down and 12 facing left or right.
			if (true){
				frameIndex++;
				if (frameIndex == frameCount(this.state, this.facing)){
					resetIdle();
				}
			}
		}
	}
	/**
	 * Returns true exactly when keyBuffer[0] and keyBuffer[idx] both hold 53. The loop returns at
	 * j = 0 unless slot idx differs, and then it stops at the first slot that is not 53. After two
	 * presses the buffer is {53, 53, 0, 0}, so comboMatches(1) is the first true test and
	 * updateAttack picks stateAttack.
	 */
	public boolean comboMatches(int idx){
		for (int j = 0; j < comboSize; ++j)
			if (keyBuffer[j] != 53)
				return false;
			else if (keyBuffer[idx] == 53)
				return true;
		return false;
	}
	/**
	 * Used for the first press of a combo. With preferDash at its starting value of true, this
	 * gives stateStrike.
	 */
	public void chooseDash(){
		frameIndex = 0;
		if (preferDash)
			this.state = stateStrike;
		else
			this.state = stateAttack;
	}
	/**
	 * Enters death once, when no event script is running, then keeps showing the final death frame
	 * on later calls.
	 */
	public void updateDead(){
		if (this.state == stateDead){
			frameIndex %= frameCount(stateDead, this.facing);
			// The index stops at the last frame instead of wrapping, so the death pose holds.
			// frameTableAR has one row, so that pose shows at once.
			if (frameIndex < frameCount(this.state, this.facing) - 1){
				frameIndex++;
				if (frameIndex == frameCount(this.state, this.facing) - 1){
				}
			}
		}
		else if (!GameScene.instance.eventScript.running){
			// Death is entered only while no event script is running. Otherwise the hero stays in
			// its current state.
			frameIndex = 0;
			this.state = stateDead;
			if (imageCache[2] == null)
				imageCache[2] = GameUtil.loadImage("Hero_BeAtt" + form);
			if (imageCache[6] == null)
				imageCache[6] = GameUtil.loadImage("HeroDead" + form);
			GameScene.instance.eventScript.loadScript(36);
		}
	}
	/**
	 * Enters stateHurt on a hit unless the hero is dead, in a full-screen skill, or shielded in
	 * form 0. It plays the 4-frame hurt animation, then returns to idle, or calls updateDead when
	 * hp is at or below 0.
	 */
	public void updateHurt(){
		if (this.state == stateHurt){
			// A hit while already hurt reaches this branch through applyDamage and advances the
			// animation one frame instead of restarting it.
			frameIndex %= frameCount(stateHurt, this.facing);
			frameIndex++;
			if (frameIndex == frameCount(this.state, this.facing)){
				// hp may be negative after applyDamage, so it is clamped to 0 here before death
				// starts.
				if (GameScene.instance.player.hp <= 0){
					GameScene.instance.player.hp = 0;
					updateDead();
				}
				else{
					resetIdle();
					hurting = false;
				}
			}
		}
		else if (!(this.state == stateDead || this.state == stateBomb || this.state == stateSatan || this.state == stateDragon || shieldActive && form == 0)){
			frameIndex = 0;
			this.state = stateHurt;
			hurting = true;
			GameCanvas.instance.sound.playSound(10);
			if (imageCache[2] == null)
				imageCache[2] = GameUtil.loadImage("Hero_BeAtt" + form);
		}
	}
	/**
	 * Tests whether a unit's attack reaches the player; if it does, turns the hero and applies
	 * unit.attack. Hits are ignored while dead, during the bomb, Satan or dragon, and under any
	 * shield. pad is 0, so it does not change the bands.
	 */
	public void checkHit(UnitState unit){
		if (this.state == stateDead || this.state == stateBomb || this.state == stateSatan || this.state == stateDragon || shieldActive)
			return;
		int dir = unit.facing;
		int pad = 0;
		int playerX = GameScene.instance.getPlayerX();
		int playerY = GameScene.instance.getPlayerY();
		int reachWidth = unit.reachWidth;
		int reach = unit.reach;
		// unit.facing picks a side. The player is hit when inside a band reach deep on that side of
		// (posX, posY) and within reachWidth across it. The player is then turned toward the unit.
		if (dir == 0){
			if (playerY > unit.posY + pad - reach && unit.posY > playerY){
				if (playerX < unit.posX + reachWidth && playerX > unit.posX - reachWidth){
					setFacing(1);
					GameScene.instance.releaseCharge();
					applyDamage(unit.attack);
				}
			}
		}
		else if (dir == 1){
			if (playerY < unit.posY - pad + reach && unit.posY < playerY){
				if (playerX < unit.posX + reachWidth && playerX > unit.posX - reachWidth){
					setFacing(0);
					GameScene.instance.releaseCharge();
					applyDamage(unit.attack);
				}
			}
		}
		else if (dir == 2){
			if (playerX > unit.posX + pad - reach && unit.posX > playerX){
				if (playerY < unit.posY + reachWidth && playerY > unit.posY - reachWidth){
					setFacing(3);
					GameScene.instance.releaseCharge();
					applyDamage(unit.attack);
				}
			}
		}
		else if (dir == 3){
			if (playerX > unit.posX + pad - reach && unit.posX > playerX){
				if (playerY < unit.posY + reachWidth && playerY > unit.posY - reachWidth){
					setFacing(3);
					applyDamage(unit.attack);
				}
			}
			if (unit.posX < playerX && playerX < unit.posX - pad + reach)
				if (playerY < unit.posY + reachWidth && playerY > unit.posY - reachWidth){
					setFacing(2);
					GameScene.instance.releaseCharge();
					applyDamage(unit.attack);
				}
		}
	}
	public void applyDamage(int power){
		GameScene.instance.player.damage = 0;
		// For example, power 100 against defense 48 at level 1 gives 52 plus GameUtil.randomInt(2).
		GameScene.instance.player.damage = power + -GameScene.instance.player.defense + GameUtil.randomInt(GameScene.instance.player.level * 2);
		if (effectPool[effectIndex] == null)
			effectPool[effectIndex] = new HighlightState();
		// When GameUtil.randomInt(100) is below 30, the damage is doubled and the popup gets flag
		// 1 instead of 0.
		if (GameUtil.randomInt(100) < 30){
			GameScene.instance.player.damage = GameScene.instance.player.damage * 2;
			// The popup records the damage before the floor below is applied, so it can show a
			// different value from what hp loses.
			effectPool[effectIndex].set(true, posX, posY, 0, 1, GameScene.instance.player.damage);
		}
		else
			effectPool[effectIndex].set(true, posX, posY, 0, 0, GameScene.instance.player.damage);
		// Once all poolSize slots are filled, the oldest popup slot is reused.
		effectIndex++;
		if (effectIndex >= poolSize)
			effectIndex = 0;
		// A negative result is replaced by 5 + GameUtil.randomInt(level / 2) before it is subtracted.
		if (GameScene.instance.player.damage < 0)
			GameScene.instance.player.damage = 5 + GameUtil.randomInt(GameScene.instance.player.level / 2);
		GameScene.instance.player.hp -= GameScene.instance.player.damage;
		// updateHurt either enters stateHurt or, if the hero is already hurt, advances it. damage
		// is zeroed afterwards.
		updateHurt();
		GameScene.instance.player.damage = 0;
	}
	public void moveWorld(int dx, int dy){
		GameScene.instance.moveActor(dx, dy);
	}
	/**
	 * Moves the world one step along the scene player's facing: 0 up, 1 down, 2 left, 3 right.
	 */
	public void stepForward(int step){
		int dir = GameScene.instance.player.facing;
		int amount = step;
		switch (dir){
			case 0:
				GameScene.instance.moveActor(0, -amount);
				break;
			case 1:
				GameScene.instance.moveActor(0, amount);
				break;
			case 2:
				GameScene.instance.moveActor(-amount, 0);
				break;
			case 3:
				GameScene.instance.moveActor(amount, 0);
				break;
		}
	}
	/**
	 * Like stepForward but in the opposite direction. On the first hurt frame it also moves the
	 * world a further 8 pixels, set by this hero's facing.
	 */
	public void stepBackward(int step){
		int dir = GameScene.instance.player.facing;
		int amount = step;
		switch (dir){
			case 0:
				GameScene.instance.moveActor(0, amount);
				break;
			case 1:
				GameScene.instance.moveActor(0, -amount);
				break;
			case 2:
				GameScene.instance.moveActor(amount, 0);
				break;
			case 3:
				GameScene.instance.moveActor(-amount, 0);
				break;
		}
		if (this.state == stateHurt && frameIndex == 0){
			switch (this.facing){
				case 0:
					moveWorld(0, 8);
					break;
				case 1:
					moveWorld(0, -8);
					break;
				case 2:
					moveWorld(8, 0);
					break;
				case 3:
					moveWorld(-8, 0);
					break;
			}
		}
	}
	public void placeAt(int posX, int posY){
		this.posX = posX;
		this.posY = posY;
	}
	public void shift(int dx, int dy){
		this.posX += dx;
		this.posY += dy;
	}
	public void setPosition(int posX, int posY){
		this.posX = posX;
		this.posY = posY;
	}
	public int getX(){
		return this.posX;
	}
	public int getY(){
		return this.posY;
	}
	/**
	 * Returns the number of animation frames for a state and facing, which is the row count of its
	 * index table. kind must be 0 to 14 and dir 0 to 3, the bounds of stateTableIds.
	 */
	public int frameCount(int kind, int dir){
		return getIndexTable(stateTableIds[kind][dir]).length;
	}
	/**
	 * Called once per tick: regenerates, advances the current state, then draws. Because the state
	 * methods run before drawSprite, a state that ends this tick is drawn as idle frame 0.
	 */
	public void update(){
		// Every 50 paint ticks, HP grows by 2% of maxHp in whole percent, for example 10 for maxHp
		// 540, but only when hp is at least that far below the maximum. MP grows by (mpRegen +
		// upgrade slot 9) / 2, for example (10 + 1) >> 1 = 5. When MP is within that amount of the
		// maximum, it is set to maxMp.
		if (GameCanvas.paintTick % 50 == 0){
			if (hp < maxHp - (maxHp / 100 * 2)){
				addHp(maxHp / 100 * 2);
				System.out.println("回血");
			}
			int upgrade = GameScene.instance.player.upgradeLevels[9] * GameScene.instance.player.upgradeRates[9];
			// Addition binds tighter than the shift, so the whole sum is halved, not just upgrade.
			if (mp < maxMp - (GameScene.instance.player.mpRegen + upgrade >> 1)){
				addMp(GameScene.instance.player.mpRegen + upgrade >> 1);
				System.out.println("回蓝");
			}
			else{
				GameScene.instance.player.mp = maxMp;
			}

		}
		// Only states with their own update method advance here. Idle and move frames advance
		// through resetIdle and startMove on key events. stateCharge and stateGuard have no case,
		// so their frame stays where it is.
		switch (this.state){
			// Idle frees the skill, hurt and death sheets and the dragon and Satan images, resets
			// the banner, shows the map, and makes sure the stand sheet is loaded. Slots 1 and 7
			// are kept.
			case stateIdle:
				if (imageCache[2] != null)
					imageCache[2] = null;
				if (imageCache[3] != null)
					imageCache[3] = null;
				if (imageCache[4] != null)
					imageCache[4] = null;
				if (imageCache[5] != null)
					imageCache[5] = null;
				if (imageCache[6] != null)
					imageCache[6] = null;
				if (imageCache[8] != null)
					imageCache[8] = null;
				if (imageCache[9] != null)
					imageCache[9] = null;
				if (imageCache[10] != null)
					imageCache[10] = null;
				for (int idx = 0; idx < dragonImages.length; ++idx) {
					if (dragonImages[idx] != null)
						dragonImages[idx] = null;
				}
				if (satanImages[0] != null)
					satanImages[0] = null;
				if (satanImages[1] != null)
					satanImages[1] = null;
				bannerY = 0;
				GameScene.instance.mapVisible = true;
				if (imageCache[0] == null)
					imageCache[0] = GameUtil.loadImage("Hero_Stand&Move" + form);
				break;
			case stateMove:
				if (imageCache[0] == null)
					imageCache[0] = GameUtil.loadImage("Hero_Stand&Move" + form);
				break;
			case stateStrike:
				updateAttack();
				break;
			case stateAttack:
				updateAttack();
				break;
			case stateSlash:
				updateAttack();
				break;
			case stateHurt:
				updateHurt();
				break;
			case stateMagic:
				updateMagic();
				break;
			case stateItem:
				updateItem();
				break;
			case stateBomb:
				updateBomb();
				break;
			case stateSatan:
				updateSatan();
				break;
			case stateCure:
				updateCure();
				break;
			case stateDead:
				updateDead();
				break;
			case stateDragon:
				updateDragon();
				break;
		}
		// Later draws cover earlier ones: sprite, beam, skill overlay, face, then shield.
		drawSprite(this.state, frameIndex, this.posX, this.posY, this.facing);
		GameScene.instance.drawBeam(this.posX, this.posY);
		if (this.state == stateSatan){
			// Eight frames of +5 move the banner 40 pixels, from y -40 to 0. It holds while effect
			// frames 8 to 31 play, then slides back up. mapVisible is false only while it
			// slides in.
			if (frameIndex < 8){
				GameCanvas.graphics.drawImage(satanImages[0], 0, bannerY - 40, 0);
				GameScene.instance.mapVisible = false;
				bannerY += 5;
			}
			else if (frameIndex >= 8 && frameIndex <= 31){
				GameCanvas.graphics.drawImage(satanImages[1], 0, bannerY - 40, 0);
				GameScene.instance.mapVisible = true;
			}
			else{
				GameCanvas.graphics.drawImage(satanImages[0], 0, bannerY - 40, 0);
				bannerY -= 5;
			}
		}
		if (this.state == stateDragon){
			// Frames 0 to 15 show the dragon art with mapVisible cleared. Frames 36 to 42 match the
			// seven bare hero rows at the end of frameTableAW.
			switch (frameIndex){
				case 0:
				case 1:
					GameCanvas.graphics.drawImage(dragonImages[1], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 2:
				case 3:
					GameCanvas.graphics.drawImage(dragonImages[2], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 4:
				case 5:
					GameCanvas.graphics.drawImage(dragonImages[3], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 6:
				case 7:
					GameCanvas.graphics.drawImage(dragonImages[1], GameCanvas.halfWidth, GameCanvas.halfHeight- 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 8:
				case 9:
					GameCanvas.graphics.drawImage(dragonImages[2], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 10:
				case 11:
					GameCanvas.graphics.drawImage(dragonImages[3], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 12:
				case 13:
					GameCanvas.graphics.drawImage(dragonImages[0], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 14:
				case 15:
					GameCanvas.graphics.drawImage(dragonImages[0], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = false;
					break;
				case 36:
				case 37:
				case 38:	
				case 39:	
				case 40:	
				case 41:	
				case 42:
					GameScene.instance.mapVisible = true;
					break;
				default:
					GameCanvas.graphics.drawImage(dragonImages[0], GameCanvas.halfWidth, GameCanvas.halfHeight - 20, 3);
					GameScene.instance.mapVisible = true;
					break;

			}
		}
		if (faceActive)
			drawFace();
		renderShield(shieldActive);
	}
	private boolean isBusy(){
		if (this.state == stateStrike || this.state == stateAttack || this.state == stateSlash)
			return true;
		else return false;
	}
	/**
	 * Enters stateCharge, whose frame update() does not advance. The pose tables T to V have four
	 * frames.
	 */
	public void startSkillPose(){
		if (imageCache[9] == null)
			imageCache[9] = GameUtil.loadImage("HeroSkill_pose" + form);
		frameIndex = 0;
		this.state = stateCharge;
	}
	/**
	 * A key is forgotten on release only if it is still the latest press, so letting go of an
	 * earlier key does not cancel a newer one.
	 */
	public void clearKey(int key){
		if (key == lastKey)
			lastKey = 0;
	}
	/**
	 * Returns false for the listed stage slots and true for every other slot. A true result
	 * disables the skill keys 49, 51, 55 and 57 and the attack keys.
	 */
	public boolean isBlockedStage(){
		boolean result;
		switch (GameScene.instance.stageSlot){
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 17:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 31:
			case 32:
			case 35:
			case 36:
			case 37:
			case 38:
				result = false;
				break;
			default:
				result = true;
		}
		return result;
	}
	/**
	 * Handles one key press. It ignores the press while a script locks the hero or while the hero
	 * is hurt or dead, and blocks skill keys on stages where isBlockedStage is true. Otherwise it
	 * routes the code to form switching, skills, attack, movement, potions or the item scene.
	 * Skills set a skillCooling flag, so repeat presses do nothing until that flag clears.
	 */
	public void onKeyPressed(int key){
		// lastKey is stored before the lock checks, so clearKey still matches a key pressed while
		// input is blocked.
		lastKey = key;
		if (GameScene.instance.eventScript.heroLocked)
			return;
		if (this.state == stateHurt || this.state == stateDead)
			return;
		if (!(isBlockedStage() && (lastKey == 49 || lastKey == 51 || lastKey == 55 || lastKey == 57))){
			// The buffer is cleared before the key is handled when keyWindow has run out or a
			// slash is playing, so the next combo starts from its first stage.
			if (keyWindow < 0 || this.state == stateSlash){
				keyIndex = -1;
				for (int idx = 0; idx < comboSize; ++idx)
					keyBuffer[idx] = 0;
			}
			// Key code 0 returns to idle only from a free state. It also needs effects[0] to be
			// empty, or to be type 1 with flightTime 5 or higher.
			if (lastKey == 0){
				if (!isBusy() && this.state != stateHurt && this.state != stateGuard && this.state != stateMagic && this.state != stateItem && 
						this.state != stateBomb && this.state != stateSatan && this.state != stateCure && this.state != stateDragon && GameScene.instance.effects[0] == null
						|| !isBusy() && this.state != stateHurt && this.state != stateGuard && this.state != stateMagic && this.state != stateItem && 
						this.state != stateBomb && this.state != stateSatan && this.state != stateCure && this.state != stateDragon && GameScene.instance.effects[0] != null
						&& GameScene.instance.effects[0].type == 1 && GameScene.instance.effects[0].flightTime >= 5)
					resetIdle();
				return;
			}
			// These states play out without taking new keys.
			boolean flag = false;
			switch (this.state){
			case stateCharge:
			case stateGuard:
			case stateMagic:
			case stateItem:
			case stateBomb:
			case stateSatan:
			case stateCure:
			case stateDragon:
				flag = true;
				break;
			}
			if (flag)
				return;
			// Input is also ignored while effects[0] is type 0 and in phase modeFour.
			if (GameScene.instance.effects[0] != null && GameScene.instance.effects[0].type == 0 && GameScene.instance.effects[0].phase == GameScene.instance.modeFour)
				return;
			switch (lastKey){
				case 48:
					if (GameCanvas.keyHeld)
						return;
					if (this.state != stateIdle)
						return;
					if (shieldActive){
						UiDraw.toastFrames = UiDraw.toastDuration;
						UiDraw.toastText = "此时不能切换";
						return;
					}
					if (GameScene.instance.beamFrames > 0)
						return;
					// Switching form works only when idle, with the key not held, no shield and
					// beamFrames at 0. Only images that are already loaded are reloaded for the
					// new form. Setting keyHeld stops a held key from toggling again.
					form = (form == 0) ? 1 : 0;
					if (form == 0){
						GameScene.instance.beamFrames = GameScene.instance.beamFrameMax;
						GameScene.instance.beamColor = 255;
					}
					else{
						GameScene.instance.beamFrames = GameScene.instance.beamFrameMax;
						GameScene.instance.beamColor = 16711680;
					}
					if (imageCache[0] != null){
						imageCache[0] = null;
						imageCache[0] = GameUtil.loadImage("Hero_Stand&Move" + form);
					}
					if (imageCache[1] != null){
						imageCache[1] = null;
						imageCache[1] = GameUtil.loadImage("Hero_Attack" + form);
					}
					if (imageCache[2] != null){
						imageCache[2] = null;
						imageCache[2] = GameUtil.loadImage("Hero_BeAtt" + form);
					}
					if (imageCache[3] != null){
						imageCache[3] = null;
						imageCache[3] = GameUtil.loadImage("HeroSkill" + form);
					}
					if (imageCache[6] != null){
						imageCache[6] = null;
						imageCache[6] = GameUtil.loadImage("HeroDead" + form);
					}
					if (imageCache[9] != null){
						imageCache[9] = null;
						imageCache[9] = GameUtil.loadImage("HeroSkill_pose" + form);
					}
					if (lastKey != 0)
						if (!GameCanvas.keyHeld)
							GameCanvas.keyHeld = true;
					break;
				case 49:
					// The 15 MP is only checked here, not deducted. The effect goes into the first
					// empty effects slot, placed by facing. skillCooling[0] is set only if a slot
					// was found.
					if (GameScene.instance.player.mp < shotCost){
						UiDraw.toastFrames = UiDraw.toastDuration;
						UiDraw.toastText = "法力不足";
						return;
					}
					if (!GameScene.instance.skillCooling[0]){
						for (int idx = 0; idx < GameScene.instance.effects.length; ++idx)
							if (GameScene.instance.effects[idx] == null){
								if (form == 0){
									switch (facing){
										case 0:
											GameScene.instance.effects[idx] = new FrameSpec(0, posX, posY - 45, facing);
											break;
										case 1:
											GameScene.instance.effects[idx] = new FrameSpec(0, posX, posY + 30, facing);
											break;
										case 2:
											GameScene.instance.effects[idx] = new FrameSpec(0, posX - 35, posY - 10, facing);
											break;
										case 3:
											GameScene.instance.effects[idx] = new FrameSpec(0, posX + 28, posY - 10, facing);
											break;
									}
								}
								else{
									switch (facing){
										case 0:
											GameScene.instance.effects[idx] = new FrameSpec(1, posX, posY - 45, facing);
											break;
										case 1:
											GameScene.instance.effects[idx] = new FrameSpec(1, posX, posY, facing);
											break;
										case 2:
											GameScene.instance.effects[idx] = new FrameSpec(1, posX - 35, posY - 30, facing);
											break;
										case 3:
											GameScene.instance.effects[idx] = new FrameSpec(1, posX + 28, posY - 30, facing);
											break;
									}
									startSkillPose();
								}
								GameScene.instance.skillCooling[0] = true;
								break;
							}
					}
					break;
				// As with key 49, a press is ignored while the skill is cooling. updateBomb takes
				// the MP itself after checking canCast.
				case 51:
					if (GameScene.instance.player.mp < bombCost){
						UiDraw.toastFrames = UiDraw.toastDuration;
						UiDraw.toastText = "法力不足";
						return;
					}
					if (!GameScene.instance.skillCooling[1]){
						updateBomb();
						GameScene.instance.skillCooling[1] = true;
					}
					break;
				// Attack presses are refused on blocked stages, while an attack is playing, on
				// stage level 0 and while talking to an NPC. Because busy presses return here,
				// updateAttack is reached only from a free state and always starts a new attack.
				case 53:
				case -5:
					if (isBlockedStage() || isBusy() || GameScene.instance.stageLevel == 0 || GameScene.instance.talkingToNpc)
						return;
					if (lastKey == 53 || lastKey == -5){
						// Each accepted press records 53 in the next slot and restarts keyWindow.
						// With four slots, presses one to four give chooseDash's choice, then
						// attack, strike and slash. A press when all four slots are full resets
						// keyIndex without recording anything.
						if (keyIndex < comboSize - 1){
							++keyIndex;
							keyBuffer[keyIndex] = 53;
							keyWindow = keyWindowMax;
						}
						else
							keyIndex = -1;
					}
					updateAttack();
					break;
				// Movement keys act only from idle (0) or move (1): they set the facing, step the
				// move animation and shift the world by moveStep. They are ignored in every other
				// state.
				case 54:
				case -4:
					if (this.state == stateStrike)
						return;
					switch (this.state){
						case 0:
							setFacing(this.dirRight);
							startMove();
							moveWorld(moveStep, 0);
							break;
						case 1:
							setFacing(this.dirRight);
							startMove();
							moveWorld(moveStep, 0);
							break;
					}
					break;
				case 55:
					// Key 55 checks summonCost, then calls updateSatan in form 1 or updateDragon
					// in form 0. Either one starts only if canCast also passes.
					if (GameScene.instance.player.mp < summonCost){
						UiDraw.toastFrames = UiDraw.toastDuration;
						UiDraw.toastText = "法力不足";
						return;
					}
					if (!GameScene.instance.skillCooling[2]){
						if (form == 1){
							updateSatan();
						}
						else
							updateDragon();
						GameScene.instance.skillCooling[2] = true;
					}
					break;
				case 56:
				case -2:
					if (this.state == stateStrike)
						return;
					switch (this.state){
						case 0:
							setFacing(this.dirDown);
							startMove();
							moveWorld(0, moveStep);
							break;
						case 1:
							setFacing(this.dirDown);
							startMove();
							moveWorld(0, moveStep);
							break;
					}
					break;
				case 57:
					// The shield takes 20 MP at once and starts drawing on the next update;
					// renderShield controls how long it lasts.
					if (GameScene.instance.player.mp < shieldCost){
						UiDraw.toastFrames = UiDraw.toastDuration;
						UiDraw.toastText = "法力不足";
						return;
					}
					if (!GameScene.instance.skillCooling[3]){
						shieldActive = true;
						GameScene.instance.skillCooling[3] = true;
						GameScene.instance.player.mp -= shieldCost;
					}
					break;
				case 50:
				case -1:
					if (this.state == stateStrike)
						return;
					switch (this.state){
						case 0:
							setFacing(this.dirUp);
							startMove();
							moveWorld(0, -moveStep);
							break;
						case 1:
							setFacing(this.dirUp);
							startMove();
							moveWorld(0, -moveStep);
							break;
					}
					break;
				case 52:
				case -3:
					if (this.state == stateStrike)
						return;
					switch (this.state){
						case 0:
							setFacing(this.dirLeft);
							startMove();
							moveWorld(-moveStep, 0);
							break;
						case 1:
							setFacing(this.dirLeft);
							startMove();
							moveWorld(-moveStep, 0);
							break;
					}
					break;
				// The cure and item keys are not blocked by stage or cooldown; updateCure and
				// updateItem check the potions themselves.
				case 42:
					updateCure();
					break;
				case 35:
					updateItem();
					break;
				case -6:
					GameScene.instance.itemMode = true;
					GameCanvas.instance.sound.stopAll();
					GameScene.instance.setScene(GameScene.instance.itemScene);
					// The opening press is used up here, so the menu does not take it as well.
					GameCanvas.keyHeld = true;
					break;
			}
		}
	}
	/**
	 * Draws the shadow, then each part listed in the frame's row in order, stopping at -1. Each
	 * part is clipped to its own rectangle: directly for up, down and left, and mirrored for
	 * right.
	 */
	private void drawSprite(int kind, int frame, int x, int y, int dir){
		GameUtil.drawImage(shadowImage, x, y + 3, 3);
		int tableId = stateTableIds[kind][dir];
		int[][] frames = getIndexTable(tableId);
		int[][] parts = getPartTable(tableId);
		int count = frames[frame].length;
		for (int j = 0; j < count; ++j){
	    	int part = frames[frame][j];
			if (part == -1)
				return;
	    	int imageIdx = parts[part][0];
	    	int srcX = parts[part][1];
	    	int srcY = parts[part][2];
	    	int w = parts[part][3];
	    	int h = parts[part][4];
	    	int offX = parts[part][5];
	    	int offY = parts[part][6];
	    	// From frame 8, Satan and dragon effect parts are drawn at a fixed screen point. Each
	    	// row lists its hero part first, so the hero is drawn before x and y are moved, and
	    	// the move lasts for the rest of that row.
	    	switch (kind){
		    	case stateSatan:
		    		if (part < 60 && frameIndex >= 8){
		    			x = 120;
		    			y = 200;
		    		}
		    		break;
		    		
		    	case stateDragon:
		    		if (part < 40 && frameIndex >= 8){
		    			x = 120;
		    			y = 160;
		    		}
		    		break;
	    	}
	    	// Only up, down and left have their own tables. Right reuses the left tables
	    	// (stateTableIds repeats column 2 in column 3) and is drawn through the mirrored
	    	// branch.
	    	if (dir != this.dirRight){
	    		// Example with frameTableA row 0 at (104, 150): the clip is 24 by 44 at (92, 110)
	    		// and the sheet is drawn at (-40, 28), so the clip shows the sheet's region
	    		// starting at (132, 82).
	    		int baseX = x + offX;
	    		int baseY = y + offY;
	    		int destX = baseX - srcX;
	    		int destY = baseY - srcY;
	    		GameUtil.setClip(baseX, baseY, w, h);
	    		GameUtil.drawImage(imageCache[imageIdx], destX, destY, 0);
	    	}
	    	else{
	    		// With exitRequested set, the whole sheet is mirrored and shifted so that the
	    		// wanted region lands inside a clip placed one pixel further left.
	    		if (GameCanvas.exitRequested){
	    			int destX = (x - (w + offX + 1));
	    			int destY = y + offY;
	    			GameUtil.setClip(destX, destY, w, h);
	    			int mirrorX = (destX + srcX - imageCache[imageIdx].getWidth() + w);
	    			int mirrorY = destY - srcY;
	    			GameUtil.drawRegion(imageCache[imageIdx], 0, 0, imageCache[imageIdx].getWidth(), imageCache[imageIdx].getHeight(), 2, mirrorX, mirrorY, 0);
	    		}
	    		else{
	    			// Transform 2 is the horizontal mirror. For frameTableC row 0 (width 32,
	    			// offset -10), the left-facing part spans posX - 10 to posX + 22 and the
	    			// mirrored part spans posX - 22 to posX + 10, its reflection about posX.
	    			int destX = (x - (w + offX));
	    			int destY = y + offY;
	    			GameUtil.setClip(destX, destY, w, h);
	    			GameUtil.drawRegion(imageCache[imageIdx], srcX, srcY, w, h, 2, destX, destY, 0);
	    		}
	    	}
	    	// The clip is restored after each part, so later drawing is not cut to that part's
	    	// rectangle.
	    	GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}
	/**
	 * Resolves an id from stateTableIds to its part table: 0 to 2 idle, 3 to 5 move, 6 to 8
	 * strike, 9 to 11 hurt, 12 death, 13 Satan, 14 dragon, 15 bomb, 16 to 18 attack, 19 to 21
	 * slash, and 22 to 24 skill pose. Any other id gets a new 1-by-1 array of zeros.
	 */
	int[][] getPartTable(int tableId){
		int[][] frames = new int[1][1];
        switch (tableId){
			case 0:
				frames = frameTableA;
				break;
			case 1:
				frames = frameTableB;
				break;
			case 2:
				frames = frameTableC;
				break;
			case 3:
				frames = frameTableD;
				break;
			case 4:
				frames = frameTableE;
				break;
			case 5:
				frames = frameTableF;
				break;
			case 6:
				frames = frameTableG;
				break;
			case 7:
				frames = frameTableH;
				break;
			case 8:
				frames = frameTableI;
				break;
			case 9:
				frames = frameTableP;
				break;
			case 10:
				frames = frameTableQ;
				break;
			case 11:
				frames = frameTableR;
				break;
			case 12:
				frames = frameTableS;
				break;
			case 13:
				frames = frameTableW;
				break;
			case 14:
				frames = frameTableX;
				break;
			case 15:
				frames = frameTableY;
				break;
			case 16:
				frames = frameTableJ;
				break;
			case 17:
				frames = frameTableK;
				break;
			case 18:
				frames = frameTableL;
				break;
			case 19:
				frames = frameTableM;
				break;
			case 20:
				frames = frameTableN;
				break;
			case 21:
				frames = frameTableO;
				break;
			case 22:
				frames = frameTableT;
				break;
			case 23:
				frames = frameTableU;
				break;
			case 24:
				frames = frameTableV;
				break;
        }
        return frames;
	}
	/**
	 * Every index in the returned rows must be a valid row of the part table for the same id. For
	 * example, frameTableAF uses rows 0 to 6 of the seven-row frameTableG.
	 */
	int[][] getIndexTable(int tableId){
        int[][] frames = new int[1][1];
        switch (tableId){
			case 0:
				frames = frameTableZ;
				break;
			case 1:
				frames = frameTableAA;
				break;
			case 2:
				frames = frameTableAB;
				break;
			case 3:
				frames = frameTableAC;
				break;
			case 4:
				frames = frameTableAD;
				break;
			case 5:
				frames = frameTableAE;
				break;
			case 6:
				frames = frameTableAF;
				break;
			case 7:
				frames = frameTableAG;
				break;
			case 8:
				frames = frameTableAH;
				break;
			case 9:
				frames = frameTableAO;
				break;
			case 10:
				frames = frameTableAP;
				break;
			case 11:
				frames = frameTableAQ;
				break;
			case 12:
				frames = frameTableAR;
				break;
			case 13:
				frames = frameTableAV;
				break;
			case 14:
				frames = frameTableAW;
				break;
			case 15:
				frames = frameTableAX;
				break;
			case 16:
				frames = frameTableAI;
				break;
			case 17:
				frames = frameTableAJ;
				break;
			case 18:
				frames = frameTableAK;
				break;
			case 19:
				frames = frameTableAL;
				break;
			case 20:
				frames = frameTableAM;
				break;
			case 21:
				frames = frameTableAN;
				break;
			case 22:
				frames = frameTableAS;
				break;
			case 23:
				frames = frameTableAT;
				break;
			case 24:
				frames = frameTableAU;
				break;
        }
        return frames;
	}
	/**
	 * Outlines in one colour the rectangle in front of the hero that its facing and state give.
	 * The rectangle uses the field position, not the arguments. For facing 0 with no override it
	 * is (posX - 25, posY - 40, 50, 40); facing 2 gives (posX - 25, posY - 30, 25, 45).
	 */
	public void drawHitbox(int unusedX, int unusedY){
		int posX = this.posX;
		int posY = this.posY;
		int halfW = 15;
		int halfH = 25;
		int rectX = 0, rectY = 0, rectW = 0, rectH = 0;
		switch (this.facing){
			case 0:
				halfW = 25;
				halfH = 40;
				break;
			case 1:
				halfW = 25;
				halfH = 23;
				break;
			case 2:
				halfW = 15;
				halfH = 25;
				break;
			case 3:
				halfW = 15;
				halfH = 25;
				break;
		}
		// Guard, Satan and slash replace the facing sizes, so a slash facing up spans (posX - 15,
		// posY - 50, 30, 50).
		if (this.state == stateGuard){
			halfW = 15;
			halfH = 45;
		}
		else if (this.state == stateSatan){
			halfW = 30;
			halfH = 30;
		}
		else if (this.state == stateSlash){
			halfW = 15;
			halfH = 50;
		}
		switch (this.facing) {
			case 0:
				rectX = posX - halfW;
				rectY = posY - halfH;
				rectW = 2 * halfW;
				rectH = halfH;
				break;
				
			case 1:
				rectX = posX - halfW;
				rectY = posY;
				rectW = 2 * halfW;
				rectH = halfH;
				break;
				
			case 2:
				rectX = posX - halfH;
				rectY = posY - (2 * halfW);
				rectW = halfH;
				rectH = 3 * halfW;
				break;
				
			case 3:
				rectX = posX;
				rectY = posY - (2 * halfW);
				rectW = halfH;
				rectH = 3 * halfW;
				break;
		}
		GameUtil.setColor(16711935);
		GameCanvas.graphics.drawRect(rectX, rectY, rectW, rectH);
	}
}
