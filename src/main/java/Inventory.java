/**
 * 游戏背包类，管理游戏中的物品系统
 * 包括武器、防具、消耗品、材料、任务道具和货币等所有物品
 * 提供完整的物品管理功能包括添加、使用、制作、属性系统等
 */
public class Inventory {
	/**
	 * Items are GameState objects. type is 0..8 equipment by slot, 9 consumable, 10 material, 11
	 * quest item, 12 gold. subType is the index into that type's tables, amount the stack count,
	 * grade 0..4, and buffs the buff codes, with -1 meaning none.
	 */
	private GameState tempItem;

	// 物品名称和属性相关变量
	private byte baseEquipLevel = 13;
	/**
	 * Stack limit for potions and materials; both addItem and isBagFullFor compare against it.
	 */
	public byte maxStack = 20;

	// 地上的掉落物品
	public byte groundItemCount = 10;
	/**
	 * Sized from groundItemCount at construction, so changing the count later does not resize these
	 * arrays.
	 */
	public GameState groundItems[] = new GameState[groundItemCount];
	/**
	 * One flag per ground slot, matched to groundItems by index and sized from the same count at
	 * construction.
	 */
	public boolean groundItemPulled[] = new boolean[groundItemCount];
	public int nextGroundSlot = 0;

	// 装备栏管理
	public GameState equipSlots[] = new GameState[9];

	// attributes
	public int buffCount = 3;

	public int itemBoxWidth = 32;
	public int itemBoxHeight = 32;

	/**
	 * Recomputed by updatePotionFlags after every non-null addItem and every useItem; each is true
	 * when at least one bag slot holds a consumable of that kind.
	 */
	public boolean canDrinkHp = false;
	public boolean canDrinkMp = false;

	/**
	 * Indexed by grade 0..4. The innermost arrays of equipStats hold one value per
	 * grade in the same order.
	 */
	private String equipGradeNames[] = { "平凡的", "强化的", "精致的", "完美的", "卓越的" };
	/**
	 * Indexed [type 0..8][subType]. generateLoot sizes its subtype rolls from itemNames[0].length
	 * for every type, so all nine rows must keep the same length. The last column is the top tier,
	 * which getDisplayName, getColor and getPrice treat apart from the rest.
	 */
	private String itemNames[][] = { { "竹手杖", "枯木杖", "幻影杖", "亮木杖", "咒怨", "祈福", "烈焰杖", "冰爆杖" }, { "头巾", "皮帽", "棉布帽", "龙头盔", "精灵盔",
			"魔冰环", "鬼炎头", "地狱帽" }, { "学院服", "皮衣", "金丝披风", "骑士铠甲", "泰坦风衣", "急冻冰甲", "神圣衣", "地狱魔甲" }, { "布带", "宝石护环", "魔法腰带", "皮腰带", "精灵腰带",
			"冰霜腰带", "邪魔师带", "地狱饰带" }, { "棉布裤", "金丝皮裤", "法力长裤", "风暴腿甲", "精灵护腿", "霜魂腿甲", "魔焰护腿", "地狱护腿" }, { "法师靴", "皮头长靴", "长皮靴", "黄金鞋",
					"精灵裹足", "冰甲长靴", "恶魔长靴", "地狱长靴" }, { "布手套", "皮护手", "千羽护手", "白金护手", "鬼炎之握", "霜魂手套", "精灵护手", "地狱护手" }, { "铁十字", "铜十字",
							"银十字", "紫心", "龙牙", "血虎", "腐尸首", "冰镜" }, { "龙眼", "水晶", "破天", "魔影", "阎罗", "嗜血", "烈焰", "霜魂" } };
	/**
	 * Subtypes 0..4 restore HP and 5..9 restore MP. getColor and getDescription split at length /
	 * 2, while getAttributeType, updatePotionFlags and the potion users split at 4. The two splits
	 * agree only while there are ten entries.
	 */
	private String consumableNames[] = { "烤鱼", "烧肉", "生命药水(小)", "生命药水(中)", "生命药水(大)", "净化水", "草药", "魔法药水(小)", "魔法药水(中)", "魔法药水(大)" };
	/**
	 * indexOfMaterial matches recipe strings against these entries by exact text. getDescription
	 * reads subtypes 0..14 as materials, 15..19 as chests and 20..24 as keys.
	 */
	private String materialNames[] = { "竹子", "伯玉", "丝绸", "皮革", "青铜", "镔铁", "银石", "翡翠", "琉璃", "珍珠", "玛瑙", "黄金", "赤金", "凤羽", "龙鳞", "金宝箱", "木宝箱",
			"水宝箱", "火宝箱", "土宝箱", "金钥匙", "木钥匙", "水钥匙", "火钥匙", "土钥匙" };
	/**
	 * Matched by subType to questItemDescription, so both arrays must stay in the same order.
	 */
	private String questItemNames[] = { "一串粽子", "玉佩碎片1", "玉佩碎片2", "玉佩碎片3", "玉佩碎片4", "玉佩碎片5", "陆鼎的信", "乔老的信", "黑玉戒指", "商会的信",
			"通关令牌", "洞庭蚌珠", "蝶妖的翅膀", "紫云芝", "西湖莲藕", "极顶雪莲", "万年寒冰", "英雄遗骨", "英雄遗书", "英雄魂珠", "边境士兵的家信", "渔翁钓竿", "黄金鼓",
			"树妖的皮", "湖怪的鳞", "神血草", "巫毒解药", "赤晶葫芦", "乌金棋盘", "三长老的画", "英雄大会请帖", "红玉铃铛", "金鲤鱼", "天下英雄令", "武穆遗书(上)", "武穆遗书(下)" };
	// 装备属性数值 [类型][子类型][品质]
	private short equipStats[][][] = { { { 6, 8, 11, 15, 20 }, { 20, 22, 25, 29, 34 }, { 35, 37, 40, 44, 49 }, { 50, 52, 55, 59, 64 }, { 65, 67, 70, 74, 79 }, { 80, 82, 85, 89, 94 },
			{ 95, 97, 100, 104, 109 }, { 120, 122, 125, 129, 134 } }, { { 3, 4, 6, 8, 10 }, { 5, 6, 8, 10, 12 }, { 7, 8, 10, 12, 14 }, { 9, 10, 12, 14, 16 }, { 11, 12, 14, 16, 18 },
							{ 13, 14, 16, 18, 20 }, { 15, 16, 18, 20, 22 }, { 18, 19, 21, 23, 25 } }, { { 5, 6, 8, 10, 12 }, { 7, 8, 10, 12, 14 }, { 9, 10, 12, 14, 16 }, { 11, 12, 14, 16, 18 },
									{ 13, 14, 16, 18, 20 }, { 15, 16, 18, 20, 22 }, { 17, 18, 20, 22, 24 }, { 20, 21, 23, 25, 27 } }, { { 2, 3, 5, 7, 9 }, { 4, 5, 7, 9, 11 },
											{ 6, 7, 9, 11, 13 }, { 8, 9, 11, 13, 15 }, { 10, 11, 13, 15, 17 }, { 12, 13, 15, 17, 19 }, { 14, 15, 17, 19, 21 }, { 18, 20, 23, 26, 29 } },
			{ { 4, 5, 7, 9, 11 }, { 6, 7, 9, 11, 13 }, { 8, 9, 11, 13, 15 }, { 10, 11, 13, 15, 17 }, { 12, 13, 15, 17, 19 }, { 14, 15, 17, 19, 21 }, { 16, 17, 19, 21, 23 },
					{ 19, 20, 22, 24, 26 } }, { { 2, 3, 5, 7, 9 }, { 4, 5, 7, 9, 11 }, { 6, 7, 9, 11, 13 }, { 8, 9, 11, 13, 15 }, { 10, 11, 13, 15, 17 }, { 12, 13, 15, 17, 19 },
							{ 14, 15, 17, 19, 21 }, { 18, 20, 23, 26, 29 } },
			{ { 2, 3, 5, 7, 9 }, { 4, 5, 7, 9, 11 }, { 6, 7, 9, 11, 13 }, { 8, 9, 11, 13, 15 }, { 10, 11, 13, 15, 17 }, { 12, 13, 15, 17, 19 }, { 14, 15, 17, 19, 21 }, { 17, 18, 20, 22, 24 } },
			{ { 2, 3, 5, 7, 9 }, { 4, 5, 7, 9, 11 }, { 6, 7, 9, 11, 13 }, { 8, 9, 11, 13, 15 }, { 10, 11, 13, 15, 17 }, { 12, 13, 15, 17, 19 }, { 14, 15, 17, 19, 21 }, { 19, 21, 24, 27, 30 } },
			{ { 3, 4, 6, 8, 10 }, { 5, 6, 8, 10, 12 }, { 7, 8, 10, 12, 14 }, { 9, 10, 12, 14, 16 }, { 11, 12, 14, 16, 18 }, { 13, 14, 16, 18, 20 }, { 15, 16, 18, 20, 22 },
					{ 18, 20, 23, 26, 29 } } };
	/**
	 * Matched by subType to consumableNames. getStat returns this value, and useItem adds it to HP
	 * or MP.
	 */
	private short potionHeal[] = { 150, 250, 400, 600, 9999, 80, 150, 250, 400, 9999 };

	/**
	 * Indexed by the 0..4 code from getAttributeType: blank, attack, defense, HP, MP.
	 */
	public String attrNames[] = { " ", "攻击力", "防御力", "生命", "魔法" };

	// 装备和物品属性数据
	private byte equipRequireLevel[][] = { { 1, 10, 20, 30, 40, 50, 60, 60 }, { 1, 10, 20, 30, 40, 50, 60, 60 }, { 1, 10, 20, 30, 40, 50, 60, 60 }, { 1, 10, 20, 30, 40, 50, 60, 60 },
			{ 1, 10, 20, 30, 40, 50, 60, 60 }, { 1, 10, 20, 30, 40, 50, 60, 60 }, { 1, 10, 20, 30, 40, 50, 60, 60 }, { 1, 10, 20, 30, 40, 50, 60, 60 },
			{ 1, 10, 20, 30, 40, 50, 60, 60 } };
	/**
	 * Matched to consumableNames. The thresholds 15, 30, 45 and 55 line up with the level bands
	 * that generateLoot uses to pick potion sizes.
	 */
	private byte potionRequireLevel[] = { 1, 15, 30, 45, 55, 1, 15, 30, 45, 55 };
	/**
	 * One required level per material subtype, in materialNames order.
	 */
	private byte matRequireLevel[] = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Indexed [type][subType]. getPrice reads the column before the last one for the top-tier
	 * subtype.
	 */
	private short equipPrice[][] = { { 230, 620, 1430, 2640, 4250, 6260, 8670, 18270 }, { 70, 300, 950, 2000, 3450, 5300, 7550, 9670 }, { 130, 420, 1130, 2240, 3750, 5660, 7970, 10090 },
			{ 70, 300, 950, 2000, 3450, 5300, 7550, 9670 }, { 110, 420, 1130, 2240, 3750, 5660, 7970, 10090 }, { 90, 340, 1010, 2080, 3550, 5420, 7690, 9810 },
			{ 70, 300, 950, 2000, 3450, 5300, 7550, 9670 }, { 110, 380, 1070, 2160, 3650, 5540, 7830, 10510 }, { 130, 420, 1130, 2240, 3750, 5660, 7970, 10650 } };
	private short potionPrice[] = { 300, 500, 800, 1200, 5000, 160, 300, 500, 800, 3000 };
	/**
	 * Indexed by material subType, in the same order as materialNames.
	 */
	private short matPrice[] = { 60, 60, 60, 110, 110, 110, 160, 160, 160, 210, 210, 260, 260, 310, 310, 888, 888, 888, 888, 888, 888, 888, 888, 888, 888, 1 };

	// 物品描述和制作配方数据
	private String[][] equipDescription = {
			{ "晶莹翠绿的竹子雕刻的手杖", "神谕的枯树雕琢而成", "精铁配以宝石灌注暗影魔法", "千年古木灌注熔开的银石", "聚集了所有怨怒的恶魔之杖", "天神的祝福之光洗礼过的手杖",
					"炽烈火石和上古龙神的鳞打造而成", "能够释放深寒之魂的怒气" },
			{ "束住头发的头巾", "能够御寒的皮帽子", "高级棉布编织的帽子", "上古龙神的战盔", "深夜森林精灵法师的帽子", "据说是深寒之洞守护者的帽子", "灌注鬼火的魔焰头盔",
					"来自地下最深处的烈焰之怒" },
			{ "单薄的粗布衣裳", "轻皮盔甲轻巧耐用", "黄金抽丝于锦纱编织的披风", "做工精良的锁甲", "黄金打造的上好盔甲", "镶有龙鳞的铠甲", "大地之神祝福的铠甲", "屠魔勇士的战甲" },
			{ "布绳当做腰带", "嵌有宝石的腰带", "有一定防护力的铁链腰带", "宽大的熊皮护腰", "黄金打造的上好腰带", "镶有龙鳞的束腰", "黑暗之神祝福的腰带", "屠魔勇士的护腰" },
			{ "几乎没有防护力的棉布裤", "灌注黄金的兽皮绑腿", "软皮做成的护腿", "镶嵌白金片的护腿", "黄金打造的上好护腿", "镶有龙鳞的腿甲", "火焰之神祝福过的腿甲", "屠魔勇士的腿甲" },
			{ "黑色短筒法师靴", "软皮做成靴子，很舒服", "附有魔法的迅捷长靴", "黄金打造的上好靴子", "拥有大地精华的精灵战靴", "镶有龙鳞的战靴", "受诅咒的过的战靴", "屠魔勇士的战靴" },
			{ "布做成的防护手腕", "兽皮做成的护腕", "防护力不错的护腕", "白金抽丝编织的手套", "附着着火焰兽的怒气", "镶有冰龙鳞的蚕丝手套", "水神祝福过的蚕丝手套", "屠魔勇士的护手" },
			{ "黑铁炼制的奖章", "铜质的勇气奖章", "银石雕琢", "上好珍珠串成的项链", "上古龙神石雕琢而成", "染血的虎牙串成的项链", "散发着恶魔气息的项链", "冰魂的心魄" },
			{ "龙的眼睛做成的指环", "琉璃雕刻的漂亮戒指", "镂空雕刻的银质戒指", "受诅咒的怨怒指环", "刻有罗刹印记的戒指", "嗜血魔的戒指", "神之火石刻而成戒指", "冰魂的眼睛" } };
	private String[] questItemDescription = { "爷爷让岳琪捎给孙爷爷的粽子", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片", "开启神秘宝藏的钥匙碎片",
			"开启神秘宝藏的钥匙碎片", "陆鼎临终前留下的信件", "乔老爷子的推荐信", "蜀山派门人的象征", "李善人写给柳大人的信", "来往宋金边境关卡的通行令牌", "用来制作变身药的材料",
			"用来制作变身药的材料", "用来制作变身药的材料", "用来制作变身药的材料", "雪神殿中生长的雪莲", "雪顶上冻结万年的坚冰", "无名英雄的遗骨", "无名英雄的遗书",
			"墓穴怨灵消失后剩下的英雄魂珠", "守边士兵托岳琪捎的家信", "洞庭鱼叟的钓鱼竿", "苗人祭祀用的鼓", "雾之森的树妖掉落的树皮", "雾之湖的湖怪掉落的鳞片", "治疗巫师的圣药",
			"专门用来解除巫毒的解药", "蜀山二长老酒仙长老的酒葫芦", "蜀山大长老棋圣长老的棋盘", "蜀山三长老书画长老的画作", "参加金国英雄大会的请帖", "彩儿掉落的铃铛",
			"贪吃的乞丐要岳琪找的食材", "宋金比武胜利者的奖牌", "岳飞的兵法和武学秘笈", "岳飞的兵法和武学秘笈" };
	/**
	 * Each entry is {first material name, count, second material name, count}, indexed
	 * [type][subType]. Counts are decimal strings read by Integer.parseInt. Names must match
	 * materialNames text exactly, or indexOfMaterial gives -1.
	 */
	private String[][][] equipRecipe = { { { "竹子", "8", "伯玉", "5" }, { "竹子", "10", "翡翠", "8" }, { "镔铁", "12", "琉璃", "10" }, { "镔铁", "15", "银石", "12" }, { "赤金", "18", "银石", "15" },
			{ "赤金", "18", "玛瑙", "20" }, { "龙鳞", "22", "赤金", "20" }, { "龙鳞", "26", "银石", "24" } }, { { "伯玉", "8", "皮革", "5" }, { "皮革", "10", "伯玉", "8" }, { "皮革", "10", "丝绸", "8" },
					{ "镔铁", "15", "丝绸", "10" }, { "黄金", "18", "银石", "15" }, { "龙鳞", "20", "银石", "16" }, { "龙鳞", "22", "赤金", "18" }, { "龙鳞", "22", "赤金", "26" } }, { { "伯玉", "5", "皮革", "5" }, { "皮革", "8", "丝绸", "8" }, { "皮革", "10", "青铜", "10" }, { "镔铁", "12", "丝绸", "10" },
							{ "黄金", "16", "镔铁", "15" }, { "龙鳞", "18", "银石", "15" }, { "凤羽", "18", "龙鳞", "20" }, { "凤羽", "22", "龙鳞", "26" } },
			{ { "伯玉", "5", "皮革", "8" }, { "皮革", "10", "青铜", "10" }, { "镔铁", "10", "皮革", "10" }, { "银石", "15", "镔铁", "16" }, { "黄金", "17", "珍珠", "18" }, { "龙鳞", "15", "玛瑙", "18" },
							{ "凤羽", "18", "龙鳞", "20" }, { "凤羽", "20", "龙鳞", "22" } },
			{ { "伯玉", "5", "皮革", "8" }, { "皮革", "8", "青铜", "10" }, { "皮革", "10", "丝绸", "10" }, { "银石", "12", "镔铁", "12" }, { "黄金", "15", "银石", "15" }, { "龙鳞", "15", "银石", "18" },
			{ "龙鳞", "18", "赤金", "22" }, { "龙鳞", "20", "赤金", "28" } },
			{ { "伯玉", "8", "皮革", "8" }, { "皮革", "10", "伯玉", "12" }, { "丝绸", "15", "皮革", "10" }, { "镔铁", "12", "银石", "10" }, { "黄金", "15", "银石", "12" }, { "龙鳞", "18", "翡翠", "16" },
							{ "龙鳞", "22", "凤羽", "16" }, { "龙鳞", "24", "凤羽", "18" } },
			{ { "伯玉", "5", "皮革", "5" }, { "皮革", "8", "皮革", "8" }, { "镔铁", "10", "皮革", "8" }, { "银石", "12", "丝绸", "10" }, { "黄金", "15", "玛瑙", "12" }, { "龙鳞", "15", "翡翠", "15" },
					{ "龙鳞", "18", "赤金", "15" }, { "龙鳞", "22", "赤金", "20" } },
			{ { "琉璃", "5", "青铜", "5" }, { "银石", "8", "琉璃", "8" }, { "黄金", "8", "琉璃", "8" }, { "珍珠", "14", "银石", "10" }, { "玛瑙", "18", "黄金", "12" }, { "龙鳞", "18", "翡翠", "16" },
									{ "龙鳞", "20", "凤羽", "20" }, { "龙鳞", "22", "凤羽", "24" } },
			{ { "青铜", "5", "伯玉", "5" }, { "琉璃", "8", "青铜", "8" }, { "银石", "8", "镔铁", "12" }, { "黄金", "15", "珍珠", "15" }, { "翡翠", "14", "玛瑙", "18" }, { "龙鳞", "18", "翡翠", "18" },
											{ "龙鳞", "24", "赤金", "22" }, { "龙鳞", "28", "赤金", "26" } } };

	/**
	 * Indexed by buff code. rollBuffs draws codes from 0 to length - 1, and getBuffName turns -1
	 * into a blank.
	 */
	private String equipQualityBuff[] = { "拾金率1%", "拾金率2%", "拾金率3%", "掉宝率1%", "掉宝率2%", "掉宝率3%", "火伤害40", "火伤害55", "火伤害70", "冰伤害40", "冰伤害55", "冰伤害70", "雷伤害40",
			"雷伤害55", "雷伤害70", "致命伤50", "致命伤75", "致命伤95", "幸运值1", "幸运值2", "幸运值3", "减伤40", "减伤70", "减伤90", "格挡+1", "格挡+2", "格挡+3", "招架+1", "招架+2",
			"招架+3", "暴伤+1%", "暴伤+2%", "暴伤+3%", "暴闪+1%", "暴闪+2%", "暴闪+3%", "武器伤害3", "武器伤害5", "武器伤害8", "1%忽视防御", "2%忽视防御", "3%忽视防御", "1%致盲", "2%致盲",
			"3%致盲", "1%暴击伤害", "2%暴击伤害", "3%暴击伤害", "1%伤害反射", "2%伤害反射", "3%伤害反射", "1%敌人虚弱", "2%敌人虚弱", "3%敌人虚弱", "1%橙装合成", "2%橙装合成", "3%橙装合成",
			"1%紫装合成", "2%紫装合成", "3%紫装合成", "伤害加深3", "伤害加深5", "伤害加深7", "1%技能伤害", "2%技能伤害", "3%技能伤害", "经验值2%", "经验值5%", "经验值8%" };

	/**
	 * Seven detail rows: name, level, effect, three extra rows and price. Every fill method
	 * rewrites all seven.
	 */
	public String detailLines[] = { "名+【品质】", "等级：", "效果", "追加1", "追加2", "追加2", "价格：" };
	/**
	 * One colour per row of detailLines, kept at the same index.
	 */
	public int detailColors[] = { 0xffffff, 0xffffff, 0xffffff,
			0xffffff, 0xffffff, 0xffffff, 0xffffff };

	/**
	 * Sets the length of displayItemName and displayItemColor. pushMessage shifts exactly this
	 * many entries.
	 */
	public byte displayItemNumber = 4;
	public String displayItemName[] = new String[displayItemNumber];
	/**
	 * pushMessage resets displayItemTimer to this value on each pickup.
	 */
	public final byte messageDuration = 30;
	public byte displayItemTimer = 0;
	/**
	 * Two colour entries per message row; pushMessage writes the same colour into both.
	 */
	public int displayItemColor[][] = new int[displayItemNumber][2];

	/**
	 * Every bag loop runs to bagNumber, so bagItems must be at least this long.
	 */
	public byte bagNumber = 32;
	/**
	 * Thirteen rows, one per item type code 0..12, each bagNumber long.
	 */
	public GameState[][] itemsByType = new GameState[13][bagNumber];
	public GameState[] bagItems = new GameState[bagNumber];

	/** 判断地上是否有掉落物品 */
	public boolean hasGroundItem() {
		// Returns true at the first occupied ground slot and false only when all groundItemCount
		// slots are null.
		for (int i = 0; i < groundItemCount; i++) {
			if (groundItems[i] != null) {
				return true;
			} else {
				continue;
			}
		}

		return false;
	}

	/** 建立一个物品 */
	public GameState createItem(int type, int subType, int amount, int grade, int[] bonus) {
		// Builds a new GameState on each call and also keeps it in tempItem. A type of -1 is how
		// generateLoot signals no drop.
		tempItem = new GameState();

		if (type != -1) {
			tempItem.type = type;
			tempItem.subType = subType;
			tempItem.amount = amount;
			tempItem.grade = grade;

			// Every item gets a buffCount-long buff array whatever its grade. A non-null bonus
			// must therefore hold at least buffCount entries.
			tempItem.buffs = new int[this.buffCount];
			for (int i = 0; i < buffCount; i++) {
				if (bonus != null) {
					// The values are copied one by one, so the caller's array is not shared with
					// the item.
					tempItem.buffs[i] = bonus[i];
				} else {
					tempItem.buffs[i] = -1;
				}
			}
		} else {
			// tempItem is cleared as well, so a no-drop call leaves no item behind in the field.
			tempItem = null;
		}

		return tempItem;
	}

	/** 获取物品名字 */
	public String getName(GameState item) {
		// Returns the plain name with no grade prefix. A type outside 0..12 leaves the result
		// null.
		String name = null;
		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			name = itemNames[item.type][item.subType];
			break;
		case 9:
			name = consumableNames[item.subType];
			break;
		case 10:
			name = materialNames[item.subType];
			break;
		case 11:
			name = questItemNames[item.subType];
			break;
		case 12:
			// Gold has no table entry; its name is built from the amount, so 250 gives "250金币".
			name = new StringBuffer().append(item.amount).append("金币").toString();
			break;
		}

		return name;
	}

	/** 获得物品的显示名字 */
	public String getDisplayName(GameState item) {
		// Works like getName, except that equipment below the top tier gets the grade word in
		// front.
		String name = null;

		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// The last subtype of each row is shown without a grade prefix. The others are
			// prefixed by the grade name, so grade must be 0..4.
			if (!(item.subType < itemNames[item.type].length - 1)) {
				name = itemNames[item.type][item.subType];
			} else {
				// For example, type 0, subType 2, grade 1 gives "强化的幻影杖", while subType 7, the
				// last of eight, shows only "冰爆杖".
				name = new StringBuffer().append(equipGradeNames[item.grade]).append(itemNames[item.type][item.subType]).toString();
			}
			break;
		case 9:
			name = consumableNames[item.subType];
			break;
		case 10:
			name = materialNames[item.subType];
			break;
		case 11:
			name = questItemNames[item.subType];
			break;
		case 12:
			name = new StringBuffer().append(item.amount).append("金币").toString();
			break;
		}

		return name;
	}

	/** 根据物品名字获取颜色 */
	public int getColor(GameState item) {
		// Starts from 0xFFFFFF, which stays for any type not matched. The top-tier equipment
		// subtype gets one fixed colour whatever its grade.
		int color = 0xFFFFFF;
		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (!(item.subType < itemNames[item.type].length - 1)) {
				color = 0x00ff00;
			} else {
				switch (item.grade) {
				case 0:
					color = 0x00ffff;
					break;
				case 1:
					color = 0x0000ff;
					break;
				case 2:
					color = 0xff0000;
					break;
				case 3:
					color = 0xff00ff;
					break;
				case 4:
					color = 0xf89800;
					break;
				}
			}
			break;
		case 9:
			// With ten consumables the split is at 5: subtypes 0..4 get the first colour and 5..9
			// the second.
			if (item.subType < this.consumableNames.length / 2) {
				color = 0x00ff00;
			} else {
				color = 0x0000ff;
			}
			break;
		case 10:
			color = 0xffff00;
			break;
		case 11:
			color = 0xff0033;
			break;
		case 12:
			color = 0xffff00;
			break;
		}

		return color;
	}

	/* 武器数值，防具数值，属性，消耗品恢复效果 */
	public int getStat(GameState item) {
		// Equipment reads equipStats[type][subType][grade], so grade must be 0..4. For example,
		// type 0, subType 1, grade 2 gives 25. Both branches read the same cell. Materials, quest
		// items and gold give 0.
		short stat = 0;

		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (item.subType < itemNames[item.type].length - 1) {
				stat = equipStats[item.type][item.subType][item.grade];
			} else {
				stat = equipStats[item.type][item.subType][item.grade];
			}
			break;
		case 9:
			stat = potionHeal[item.subType];
		case 10:
			break;
		case 11:
			break;
		}

		return stat;
	}

	/**
	 * Maps an item to an attrNames index. Types 0, 7 and 8 give 1 (attack), 1..6 give 2 (defense),
	 * consumables 0..4 give 3, consumables 5..9 give 4, and 10..12 give 0. applyStatChange and
	 * useItem branch on this code.
	 */
	public int getAttributeType(GameState item) {
		int type = 0;

		switch (item.type) {
		case 0:
		case 7:
		case 8:
			type = 1;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			type = 2;
			break;
		case 9:
			if (item.subType <= 4) {
				type = 3;
			} else {
				type = 4;
			}
			break;
		case 10:
		case 11:
		case 12:
			type = 0;
			break;
		}

		return type;
	}

	/**
	 * Looks up the label for the code from getAttributeType, for example "攻击力" for a weapon.
	 */
	public String getAttributeName(GameState item) {
		return attrNames[getAttributeType(item)];
	}

	/** 获得物品装备等级 */
	public byte getLevelRequirement(GameState item) {
		// Equipment level depends only on type and subType, not grade. Quest items and gold always
		// need level 1.
		byte level = 0;// 0代表未知
		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			level = equipRequireLevel[item.type][item.subType];
			break;
		case 9:
			level = potionRequireLevel[item.subType];
			break;
		case 10:
			level = matRequireLevel[item.subType];
			break;
		case 11:
			level = 1;
			break;
		case 12:
			level = 1;
			break;
		}

		return level;
	}

	/** 获取物品价格 */
	public short getPrice(GameState item) {
		// Returns a short. Quest items are 0 and gold falls through to the default 0.
		short price = 0;// 0代表未知
		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (item.subType < itemNames[item.type].length - 1) {
				price = equipPrice[item.type][item.subType];
			} else {
				// The top-tier subtype is priced from the column before it. Type 0, subType 7
				// gives equipPrice[0][6] = 8670.
				price = equipPrice[item.type][item.subType - 1];
			}
			break;
		case 9:
			price = potionPrice[item.subType];
			break;
		case 10:
			price = matPrice[item.subType];
			break;
		case 11:
			price = 0;
			break;
		}

		return price;
	}

	/** 获得物品描述 */
	public String getDescription(GameState item) {
		// Equipment text comes from equipDescription. Consumable text is built from getStat.
		// Materials are grouped by range. Gold keeps the null default.
		String description = null;

		switch (item.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if (!(item.subType < itemNames[item.type].length - 1)) {
				description = equipDescription[item.type][item.subType];
			} else {
				description = equipDescription[item.type][item.subType];
			}
			break;
		case 9:
			if (item.subType < this.consumableNames.length / 2) {
				// For example, subType 2 reads potionHeal[2] = 400 and gives "瞬间恢复400生命值".
				// Subtypes 5..9 use the MP wording instead.
				description = new StringBuffer().append("瞬间恢复").append(getStat(item)).append("生命值").toString();
			} else {
				description = new StringBuffer().append("瞬间恢复").append(getStat(item)).append("法力值").toString();
			}
			break;
		case 10:
			// Subtype 16 falls in 15..19 and gets the chest text; 20 and above get the key text.
			if (item.subType < 15) {
				description = "制造装备的材料";
			} else if (item.subType < 20) {
				description = "可以获得稀有物品的宝箱";
			} else {
				description = "开启宝箱的钥匙";
			}
			break;
		case 11:
			description = questItemDescription[item.subType];
			break;
		}

		return description;
	}

	// 配方格式：第一种原料，数量，第二种原料，数量
	public String getIngredient1Name(GameState item) {
		// Indexes equipRecipe by the item's own type and subType, so only equipment types 0..8
		// have recipes.
		return equipRecipe[item.type][item.subType][0];
	}

	public int getIngredient1Count(GameState item) {
		// Parses the count string, so "8" becomes 8. A non-numeric entry would throw
		// NumberFormatException.
		return Integer.parseInt(equipRecipe[item.type][item.subType][1]);
	}

	public String getIngredient2Name(GameState item) {
		return equipRecipe[item.type][item.subType][2];
	}

	public int getIngredient2Count(GameState item) {
		return Integer.parseInt(equipRecipe[item.type][item.subType][3]);
	}

	/**
	 * Linear scan by exact string match, so "伯玉" gives 1. When nothing matches, the result is -1,
	 * either at the last index or after the loop. name must not be null, because equals is called
	 * on it.
	 */
	public int indexOfMaterial(String name) {
		for (int i = 0; i < materialNames.length; i++) {
			if (name.equals(materialNames[i])) {
				return i;
			} else {
				if (i == materialNames.length - 1 && !name.equals(materialNames[i])) {
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Builds a material request from one recipe line. For type 0, subType 0 and ingredient 2 this
	 * is "伯玉", giving subType 1 and amount 5. Any ingredient other than 1 or 2 leaves subType 0
	 * and amount 0.
	 */
	public GameState getIngredientItem(GameState item, int ingredient) {
		int type, subType, amount, grade;
		type = subType = amount = grade = 0;

		int[] effects = new int[buffCount];
		for (int i = 0; i < buffCount; i++) {
			effects[i] = -1;
		}

		type = 10;// 目前所有物品都是材料

		switch (ingredient) {
		case 1:
			// 第一个原料的情况
			subType = indexOfMaterial(getIngredient1Name(item));
			amount = getIngredient1Count(item);
			break;
		case 2:
			// 第二个原料的情况
			subType = indexOfMaterial(getIngredient2Name(item));
			amount = getIngredient2Count(item);
			break;
		}

		// Creates the item through GameScene.instance.bag instead of this, which overwrites that
		// instance's tempItem.
		return GameScene.instance.bag.createItem(type, subType, amount, grade, effects);
	}

	/** 判断背包中同类物品的总数是否达到所需数量 */
	public boolean hasEnoughItems(GameState item) {
		// The argument is a request: type and subType pick the stack, and amount is the count
		// needed. Matching stacks are summed in slot order, with an early return. A need of 12
		// against stacks of 8 and 5 returns true at the second stack. With no matching stack the
		// result is false, even when amount is 0.
		int total = 0;

		for (int i = 0; i < bagNumber; i++) {
			if (bagItems[i] != null) {
				if (bagItems[i].type != item.type || bagItems[i].subType != item.subType) {

				} else {
					total += bagItems[i].amount;

					if ((total) >= item.amount) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void consumeItem(GameState item) {
		// Takes from matching stacks in slot order and nulls each one that reaches 0. It does not
		// check the total first, so call hasEnoughItems beforehand. Example: needing 12 from
		// stacks of 8 and 20 empties the first (4 left to take) and leaves 16 in the second.
		int remaining = item.amount;
		// 按剩余需要扣除的数量逐格扣除
		for (int i = 0; i < bagNumber; i++) {
			if (bagItems[i] != null) {
				if (bagItems[i].type != item.type || bagItems[i].subType != item.subType) {

				} else {
					if (remaining >= bagItems[i].amount) {
						remaining -= bagItems[i].amount;
						bagItems[i].amount = 0;
					} else {
						bagItems[i].amount -= remaining;
						remaining = 0;
					}

					if (bagItems[i].amount <= 0) {
						bagItems[i] = null;
					}

					if (remaining <= 0) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns one unit of one of the item's two recipe materials, picked by a roll below 50 or
	 * not. A null item gives null.
	 */
	public GameState rollSalvageMaterial(GameState item) {
		if (item == null) {
			return null;
		} else {
			int type, subType, amount, grade;
			type = subType = amount = grade = 0;

			type = 10;
			if (GameUtil.randomInt(100) < 50) {
				subType = indexOfMaterial(getIngredient1Name(item));
			} else {
				subType = indexOfMaterial(getIngredient2Name(item));
			}
			amount = 1;
			grade = 0;

			int[] effects = new int[buffCount];
			for (int i = 0; i < buffCount; i++) {
				effects[i] = -1;
			}

			return createItem(type, subType, amount, grade, effects);
		}
	}

	/** 根据Buff码返回Buff名字 */
	public String getBuffName(int buffCode) {
		// Any code other than -1 indexes equipQualityBuff directly, so it must be within that
		// array.
		String buff = null;

		if (buffCode != -1) {
			buff = equipQualityBuff[buffCode];
		} else {
			buff = " ";
		}

		return buff;
	}

	/** 根据品质roll词条 */
	public int[] rollBuffs(int quality) {
		// Quality q fills the first q buff slots with random codes and sets the rest to -1. Since
		// buffCount is 3, quality 3 and quality 4 both fill all three. Codes can repeat. A quality
		// outside 0..4 leaves the Java default 0 in every slot.
		int[] buffs = new int[buffCount];

		for (int i = 0; i < buffCount; i++) {
			switch (quality) {
			case 0:
				buffs[i] = -1;
				break;
			case 1:
				if (i <= 0) {
					buffs[i] = GameUtil.randomInt(equipQualityBuff.length);
				} else {
					buffs[i] = -1;
				}
				break;
			case 2:
				if (i <= 1) {
					buffs[i] = GameUtil.randomInt(equipQualityBuff.length);
				} else {
					buffs[i] = -1;
				}
				break;
			case 3:
				if (i <= 2) {
					buffs[i] = GameUtil.randomInt(equipQualityBuff.length);
				} else {
					buffs[i] = -1;
				}
				break;
			case 4:
				if (i <= 3) {
					buffs[i] = GameUtil.randomInt(equipQualityBuff.length);
				} else {
					buffs[i] = -1;
				}
				break;
			}
		}

		return buffs;
	}

	/** 根据物品类型填充对应的物品详情 */
	public void fillDetails(GameState item) {
		// A null item or gold leaves detailLines and detailColors as the previous call left them.
		if (item == null) {

		} else {
			switch (item.type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// 武器、防具、首饰
				fillEquipDetails(item);// 填充武器、防具、首饰的描述的情况
				break;
			case 9:
				// 药水
				fillPotionDetails(item);
				break;
			case 10:
				// 材料
				fillMaterialDetails(item);
				break;
			case 11:
				// 关键物品
				fillQuestDetails(item);
				break;
			case 12:
				// 金币
				break;
			}
		}
	}

	/** 填充武器、防具、首饰的描述 */
	public void fillEquipDetails(GameState item) {
		// These fill methods overwrite the shared detailLines and detailColors, so only the most
		// recent item's details are kept. detailLines has seven rows, so the default case is not
		// reached.
		for (int i = 0; i < detailLines.length; i++) {
			switch (i) {
			case 0:
				detailLines[i] = getDisplayName(item);
				detailColors[i] = getColor(item);
				break;
			case 1:
				// The level row changes colour when the player's level is below the requirement.
				detailLines[i] = new StringBuffer().append("等级:").append(getLevelRequirement(item)).toString();
				if (GameScene.instance.player.level >= getLevelRequirement(item)) {
					detailColors[i] = 0xffffff;
				} else {
					detailColors[i] = 0xff0000;
				}
				break;
			case 2:
				detailLines[i] = new StringBuffer().append(getAttributeName(item)).append(":").append(getStat(item)).toString();
				detailColors[i] = 0xffffff;
				break;
			case 3:
				// Rows 3..5 show buffs[0..2] once grade reaches 1, 2 and 3, matching how many
				// codes rollBuffs filled. Grade 4 shows the same three rows as grade 3.
				if (item.grade >= 1) {
					detailColors[i] = 0x00ff00;
					detailLines[i] = new StringBuffer().append("追加").append(getBuffName(item.buffs[0])).toString();
				} else {
					detailColors[i] = 0xc6c6c6;
					detailLines[i] = "追加---";
				}
				break;
			case 4:
				if (item.grade >= 2) {
					detailColors[i] = 0x00ff00;
					detailLines[i] = new StringBuffer().append("追加").append(getBuffName(item.buffs[1])).toString();
				} else {
					detailColors[i] = 0xc6c6c6;
					detailLines[i] = "追加---";
				}
				break;
			case 5:
				if (item.grade >= 3) {
					detailColors[i] = 0x00ff00;
					detailLines[i] = new StringBuffer().append("追加").append(getBuffName(item.buffs[2])).toString();
				} else {
					detailColors[i] = 0xc6c6c6;
					detailLines[i] = "追加---";
				}
				break;
			case 6:
				// The price is read through the scene's bag instance rather than this.
				detailLines[i] = new StringBuffer().append("价格:").append(GameScene.instance.bag.getPrice(item)).append("金币").toString();
				detailColors[i] = 0xffff00;
				break;
			default:
				detailLines[i] = "---";
				detailColors[i] = 0xc6c6c6;// 灰色
				break;
			}
		}
	}

	/** 填充药水的描述 */
	public void fillPotionDetails(GameState item) {
		// Uses the same layout as the equipment rows. Row 2 joins the HP or MP label with the heal
		// amount, and rows 4 and 5 are blank.
		for (int i = 0; i < detailLines.length; i++) {
			switch (i) {
			case 0:
				detailLines[i] = getDisplayName(item);
				detailColors[i] = getColor(item);
				break;
			case 1:
				detailLines[i] = new StringBuffer().append("等级:").append(getLevelRequirement(item)).toString();
				if (GameScene.instance.player.level >= getLevelRequirement(item)) {
					detailColors[i] = 0xffffff;
				} else {
					detailColors[i] = 0xff0000;
				}
				break;
			case 2:
				detailLines[i] = new StringBuffer().append(getAttributeName(item)).append("恢复").append(getStat(item)).toString();
				detailColors[i] = 0xffffff;
				break;
			case 3:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "居家旅行必备良药！";
				break;
			case 4:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "";
				break;
			case 5:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "";
				break;
			case 6:
				detailLines[i] = new StringBuffer().append("价格:").append(GameScene.instance.bag.getPrice(item)).append("金币").toString();
				detailColors[i] = 0xffff00;
				break;
			default:
				detailLines[i] = "---";
				detailColors[i] = 0xc6c6c6;// 灰色
				break;
			}
		}
	}

	/** 填充材料的描述 */
	public void fillMaterialDetails(GameState item) {
		// Row 2 is a fixed tag drawn in the material colour, and row 3 is the range text from
		// getDescription.
		for (int i = 0; i < detailLines.length; i++) {
			switch (i) {
			case 0:
				detailLines[i] = getDisplayName(item);
				detailColors[i] = getColor(item);
				break;
			case 1:
				detailLines[i] = new StringBuffer().append("等级:").append(getLevelRequirement(item)).toString();
				if (GameScene.instance.player.level >= getLevelRequirement(item)) {
					detailColors[i] = 0xffffff;
				} else {
					detailColors[i] = 0xff0000;
				}
				break;
			case 2:
				detailLines[i] = "[宝物]";
				detailColors[i] = getColor(item);
				break;
			case 3:
				detailColors[i] = 0xffffff;
				detailLines[i] = getDescription(item);
				break;
			case 4:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "";
				break;
			case 5:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "";
				break;
			case 6:
				detailLines[i] = new StringBuffer().append("价格:").append(GameScene.instance.bag.getPrice(item)).append("金币").toString();
				detailColors[i] = 0xffff00;
				break;
			default:
				detailLines[i] = "---";
				detailColors[i] = 0xc6c6c6;// 灰色
				break;
			}
		}
	}

	/** 填充关键物品的描述 */
	public void fillQuestDetails(GameState item) {
		// Quest items always show level 1, and the price row holds fixed not-for-sale text instead
		// of a number.
		for (int i = 0; i < detailLines.length; i++) {
			switch (i) {
			case 0:
				detailLines[i] = getDisplayName(item);
				detailColors[i] = getColor(item);
				break;
			case 1:
				detailLines[i] = new StringBuffer().append("等级:").append(getLevelRequirement(item)).toString();
				if (GameScene.instance.player.level >= getLevelRequirement(item)) {
					detailColors[i] = 0xffffff;
				} else {
					detailColors[i] = 0xff0000;
				}
				break;
			case 2:
				detailLines[i] = "[任务物品]";
				detailColors[i] = getColor(item);
				break;
			case 3:
				detailColors[i] = 0xffffff;
				detailLines[i] = getDescription(item);
				break;
			case 4:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "";
				break;
			case 5:
				detailColors[i] = 0xc6c6c6;
				detailLines[i] = "";
				break;
			case 6:
				detailLines[i] = "非卖品";
				detailColors[i] = 0xffff00;
				break;
			default:
				detailLines[i] = "---";
				detailColors[i] = 0xc6c6c6;// 灰色
				break;
			}
		}
	}

	/**
	 * Picks a drop by monsterId: 5..8 drop equipment, 13 and 14 drop gold or a potion, and all
	 * others mix gold, potions and rare equipment. Every branch ends in createItem, so a type of
	 * -1 returns null.
	 */
	public GameState generateLoot(UnitState monster) {
		int type, subType, amount, grade;
		type = subType = amount = grade = 0;
		int[] effects = new int[buffCount];
		for (int i = 0; i < buffCount; i++) {
			effects[i] = -1;
		}

		switch (monster.monsterId) {
		case 5:
		case 6:
		case 7:
		case 8:
			// The inner switch covers 0..8, so its default, no drop, is taken only for a roll
			// outside that range.
			type = GameUtil.randomInt(9);
			// 武器，防具，首饰
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// 千分之一的概率掉落最高阶装备
				if (GameUtil.randomInt(1000) < 1) {
					// The top-tier subtype is itemNames[0].length - 1 = 7, with any of the five
					// grades.
					subType = itemNames[0].length - 1;
					amount = 1;
					grade = GameUtil.randomInt(equipGradeNames.length);
				} else {
					// Regular drops roll among subtypes 0..6, leaving out the top tier.
					subType = GameUtil.randomInt(itemNames[0].length - 1);
					amount = 1;
					// A roll of 0..19 gives grade 0, 20..59 grade 1, 60..93 grade 2, 94..97 grade
					// 3 and 98..99 grade 4.
					int gradeRoll = GameUtil.randomInt(100);
					if (gradeRoll < 20) {
						grade = 0;
					} else if (gradeRoll < 60) {
						grade = 1;
					} else if (gradeRoll < 94) {
						grade = 2;
					} else if (gradeRoll < 98) {
						grade = 3;
					} else if (gradeRoll < 100) {
						grade = 4;
					}
				}

				// Buffs are rolled from the final grade, so the extra rows in fillEquipDetails
				// line up with filled codes.
				effects = rollBuffs(grade);
				break;
			default:
				type = -1;
				break;
			}
			break;
		case 13:
			// Rolls 0..44 give gold and every other roll gives a potion.
			switch (GameUtil.randomInt(100)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
				type = 12;
				subType = 0;
				// Gold here is (4 × level + randomInt(level)) × 50. A level of 0 rolls with bound
				// 1 so the bound stays positive. Example: level 10 gives 2000 to 2450.
				amount = (monster.level * 4 + GameUtil.randomInt(monster.level == 0 ? 1 : monster.level)) * 50;
				grade = 0;
				break;
			default:
				// 药水类
				type = 9;
				// A roll of 0 picks an HP potion (base subtype 0); anything else picks MP (base
				// subtype 5).
				int potionType = GameUtil.randomInt(2);
				// Consumable subtypes 0..4 are HP and 5..9 are MP, and potionType picks the kind.
				// A higher monster level widens the roll to larger potions, from only the smallest
				// below 15 up to all five from 55.
				if (monster.level < 15) {
					subType = ((potionType == 0) ? 0 : 5);
				} else if (monster.level < 30) {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(2) : 5 + GameUtil.randomInt(2));
				} else if (monster.level < 45) {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(3) : 5 + GameUtil.randomInt(3));
				} else if (monster.level < 55) {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(4) : 5 + GameUtil.randomInt(4));
				} else {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(5) : 5 + GameUtil.randomInt(5));
				}

				amount = 1;
				grade = 0;
				break;
			}

			break;
		case 14:
			// Same split as monster 13. The potion bands here start one size wider: two sizes
			// below level 15, and all five from level 45.
			switch (GameUtil.randomInt(100)) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
				type = 12;
				subType = 0;
				// Same shape as the group above but with 8 × level. Level 10 gives 4000 to 4450.
				amount = (monster.level * 8 + GameUtil.randomInt(monster.level == 0 ? 1 : monster.level)) * 50;
				grade = 0;
				break;
			default:
				// 药水类
				type = 9;
				int potionType = GameUtil.randomInt(2);
				if (monster.level < 15) {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(2) : 5 + GameUtil.randomInt(2));
				} else if (monster.level < 30) {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(3) : 5 + GameUtil.randomInt(3));
				} else if (monster.level < 45) {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(4) : 5 + GameUtil.randomInt(4));
				} else {
					subType = ((potionType == 0) ? 0 + GameUtil.randomInt(5) : 5 + GameUtil.randomInt(5));
				}

				amount = 1;
				grade = 0;
				break;
			}
			break;
		default:
			/* 大部分小怪 */
			if (GameUtil.randomInt(100) > 50) {
				type = 12;
				subType = 0;
				// 金币按照怪物的level属性决定
				amount = (1 + GameUtil.randomInt(monster.level == 0 ? 1 : monster.level)) * 50;
				grade = 0;
			} else {
				// A second roll below 3 gives equipment, 3..7 a potion and 8 and above gold. The
				// gold is (2 × level + 0..level-1) × 50, so level 10 yields 1000 to 1450.
				int dropRoll = GameUtil.randomInt(100);
				if (dropRoll < 3) {
					type = GameUtil.randomInt(9);
					// 武器，防具，首饰
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						// 千分之一的概率掉落最高阶装备
						if (GameUtil.randomInt(1000) < 1) {
							subType = itemNames[0].length - 1;
							amount = 1;
							grade = GameUtil.randomInt(equipGradeNames.length);
						} else {
							subType = GameUtil.randomInt(itemNames[0].length - 1);
							amount = 1;
							// Ordinary monsters use gentler grade odds: 0..39 grade 0, 40..69
							// grade 1, 70..94 grade 2, 95..98 grade 3 and 99 grade 4.
							int gradeRoll = GameUtil.randomInt(100);
							if (gradeRoll < 40) {
								grade = 0;
							} else if (gradeRoll < 70) {
								grade = 1;
							} else if (gradeRoll < 95) {
								grade = 2;
							} else if (gradeRoll < 99) {
								grade = 3;
							} else if (gradeRoll < 100) {
								grade = 4;
							}
						}

						effects = rollBuffs(grade);
						break;
					default:
						type = -1;
						break;
					}
				} else if (dropRoll < 8) {
					type = 9;
					int potionType = GameUtil.randomInt(2);
					if (monster.level < 15) {
						subType = ((potionType == 0) ? 0 : 5);
					} else if (monster.level < 30) {
						subType = ((potionType == 0) ? 0 + GameUtil.randomInt(2) : 5 + GameUtil.randomInt(2));
					} else if (monster.level < 45) {
						subType = ((potionType == 0) ? 0 + GameUtil.randomInt(3) : 5 + GameUtil.randomInt(3));
					} else if (monster.level < 55) {
						subType = ((potionType == 0) ? 0 + GameUtil.randomInt(4) : 5 + GameUtil.randomInt(4));
					} else {
						subType = ((potionType == 0) ? 0 + GameUtil.randomInt(5) : 5 + GameUtil.randomInt(5));
					}

					amount = 1;
					grade = 0;
				} else {
					type = 12;
					subType = 0;
					// 金币按照怪物的level属性决定
					amount = (monster.level * 2 + GameUtil.randomInt(monster.level == 0 ? 1 : monster.level)) * 50;
					grade = 0;
				}
			}

			break;

		}

		// Gold amounts can reach any int the formula gives. Potions and equipment always come with
		// amount 1.
		return createItem(type, subType, amount, grade, effects);
	}

	public void pushMessage(GameState item) {
		// The current list is snapshotted first, so the shift reads old entries rather than ones
		// it has just overwritten.
		int oldColor[][] = null;
		oldColor = new int[displayItemNumber][2];

		String oldDisplayName[] = new String[displayItemNumber];

		for (int i = 0; i < displayItemNumber; i++) {
			oldDisplayName[i] = displayItemName[i];
			oldColor[i][0] = displayItemColor[i][0];
			oldColor[i][1] = displayItemColor[i][1];
		}

		// The newest item goes to row 0, each older row moves down by one, and the last row's old
		// entry is dropped.
		for (int i = 0; i < displayItemNumber; i++) {
			if (i == 0) {
				// 最上面显示最新拿到的装备
				displayItemName[0] = getDisplayName(item);
				displayItemColor[0][0] = getColor(item);
				displayItemColor[0][1] = getColor(item);
			} else {
				// 下面的数组移动，顶替上面
				displayItemName[i] = oldDisplayName[i - 1];
				displayItemColor[i][0] = oldColor[i - 1][0];
				displayItemColor[i][1] = oldColor[i - 1][1];
			}
		}

		// Each pickup restarts the timer, so the list stays visible for messageDuration from the
		// latest pickup.
		displayItemTimer = messageDuration;
	}

	/**
	 * Stores the given object itself in the bag. A null item returns at once, without refreshing
	 * the potion flags.
	 */
	public void addItem(GameState item) {
		if (item == null) {
			return;
		} else {
			switch (item.type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// 装备类物品必须是单件放置的
				// 武器、防具、首饰
				// 不可堆叠，直接寻找空格，有空格就直接放入
				if (!isBagFullFor(item)) {
					for (int i = 0; i < bagNumber; i++) {
						if (bagItems[i] == null) {
							bagItems[i] = item;
							item = null;
							break;
						}
					}
				} else {
					// 没有空格了，要显示一个标志
					GameScene.bagFullTimer = 8;
				}
				break;
			case 9:
			case 10:
				// The first pass tops up only the first matching stack below maxStack, then stops.
				// Example with maxStack 20: a stack of 17 plus 5 incoming becomes 20, and the
				// remaining 2 go to the empty-slot pass below.
				if (!isBagFullFor(item)) {
					for (int i = 0; i < bagNumber; i++) {
						if (bagItems[i] != null) {
							if (item.type != bagItems[i].type || item.subType != bagItems[i].subType) {
								continue;
							} else {
								if (bagItems[i].amount < maxStack) {
									// 先填满现有的
									if ((bagItems[i].amount + item.amount) <= maxStack) {
										bagItems[i].amount += item.amount;
										item = null;
										break;
									} else {
										// This is the room left in the stack. Taking it from
										// item.amount leaves the remainder for the next pass.
										int amountTemp = (maxStack - bagItems[i].amount);
										bagItems[i].amount = maxStack;
										item.amount -= amountTemp;
										break;
									}
								} else {
									continue;
								}
							}
						}
					}

					// Stores the remainder, or the whole item when nothing stacked. If the first
					// pass absorbed everything, item is null here, and writing it into an empty
					// slot leaves that slot empty. A remainder with no empty slot left marks the
					// bag full and stays with the caller.
					for (int i = 0; i < bagNumber; i++) {
						if (bagItems[i] == null) {
							bagItems[i] = item;
							item = null;
							break;
						}
					}
					if (item != null) {
						GameScene.instance.bagFullFlag = true;
						GameScene.bagFullTimer = 8;
					}
				} else {
					GameScene.bagFullTimer = 8;
				}

				break;
			case 11:
				// 关键物品
				if (!isBagFullFor(item)) {
					for (int i = 0; i < bagNumber; i++) {
						if (bagItems[i] == null) {
							bagItems[i] = item;
							item = null;
							break;
						}
					}

				} else {
					// 没有空格了，要显示一个标志
					GameScene.bagFullTimer = 8;
				}
				break;
			case 12:
				// 金币类物品
				// 只是单纯的加上金币数值即可
				if (GameScene.instance.player.gold + item.amount > GameScene.instance.player.goldCap) {

				} else {
					// Gold is added only if the total stays within goldCap. Otherwise the whole
					// amount is refused, not clipped: with 990 gold and a cap of 1000, a drop of
					// 50 adds nothing.
					GameScene.instance.player.addGold(item.amount);
					item = null;
				}

				break;
			}
		}

		// Runs after every non-null add, so newly stored potions turn the flags on.
		updatePotionFlags();
	}

	public void updatePotionFlags() {
		// Both flags are cleared before the scan, so a flag stays on only while a matching potion
		// remains.
		canDrinkHp = false;
		canDrinkMp = false;
		// 检查背包中是否有生命或魔法药水
		for (int i = 0; i < bagNumber; i++) {
			if (bagItems[i] != null && bagItems[i].type == 9) {
				if (bagItems[i].subType <= 4) {
					canDrinkHp = true;
				} else {
					canDrinkMp = true;
				}
			}
		}
	}

	/** 自动使用一个HP药水 */
	public void useHpPotion() {
		// Uses the first HP potion in slot order. itemCursor is set to the slot so that useItem
		// clears the right slot when the stack runs out, then reset to -1. With no HP potion,
		// nothing happens.
		for (int i = 0; i < bagNumber; i++) {
			if (bagItems[i] != null && bagItems[i].type == 9) {
				// 使用背包中，第一个命中的药水
				if (this.bagItems[i].subType <= 4) {
					GameScene.instance.itemScene.itemCursor = i;
					useItem(this.bagItems[i]);
					GameScene.instance.itemScene.itemCursor = -1;
					break;
				}
			}
		}
	}

	/** 自动使用一个MP药水 */
	public void useMpPotion() {
		// Same as useHpPotion, but it picks the first consumable with subType above 4.
		for (int i = 0; i < bagNumber; i++) {
			if (bagItems[i] != null && bagItems[i].type == 9) {
				// 使用背包中，第一个命中的药水
				if (this.bagItems[i].subType > 4) {
					GameScene.instance.itemScene.itemCursor = i;
					useItem(this.bagItems[i]);
					GameScene.instance.itemScene.itemCursor = -1;
					break;
				}
			}
		}
	}

	/** 使用某个格子中的物品，如装备则是穿上、药剂则是使用、等等 */
	public void useSlot(int index) {
		// Out-of-range or empty slots are ignored, and the weapon glow is still refreshed.
		if (0 <= index && index < this.bagItems.length && this.bagItems[index] != null) {
			switch (bagItems[index].type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// 与已经穿戴的装备进行互换
				// 防具、武器是会影响玩家属性的
				applyStatChange(equipSlots[bagItems[index].type], bagItems[index]);
				// applyStatChange runs above this line, while equipSlots still holds the old item,
				// so its stat can be taken off before the swap.
				if (equipSlots[bagItems[index].type] == null) {
					equipSlots[bagItems[index].type] = bagItems[index];
					bagItems[index] = null;
				} else {
					// The previously equipped item goes back into the same bag slot, so a swap
					// never needs a free slot.
					GameState previous = equipSlots[bagItems[index].type];
					equipSlots[bagItems[index].type] = bagItems[index];
					bagItems[index] = previous;
					previous = null;
				}

				break;
			case 9:
				// useItem clears the slot named by itemScene.itemCursor, not index, so an emptied
				// stack is removed only when the cursor points at this slot.
				useItem(bagItems[index]);
				break;
			case 10:
				// Materials and quest items cannot be used; they only show the toast.
				UiDraw.toastFrames = UiDraw.toastDuration;
				UiDraw.toastText = "不可用";
				break;
			case 11:
				UiDraw.toastFrames = UiDraw.toastDuration;
				UiDraw.toastText = "不可用";
				break;
			}
		}

		// 修改发光色彩，需要对应目前武器的品质
		applyWeaponGlow(equipSlots[0]);
	}

	/** 根据物品的品质修改玩家角色身上的光泽 */
	public void applyWeaponGlow(GameState item) {
		if (item != null) {
			// The glow colour follows the weapon's display colour, so it changes with grade, and
			// the top-tier subtype is always green. effectScale is 3 + subtype: 3 for subtype 0, 10
			// for subtype 7. An empty weapon slot gives white and 1.
			GameScene.instance.gradientR = GameUtil.red(getColor(item));
			GameScene.instance.gradientG = GameUtil.green(getColor(item));
			GameScene.instance.gradientB = GameUtil.blue(getColor(item));
			GameScene.instance.effectScale = 3 + item.subType;
		} else {
			GameScene.instance.gradientR = 255;
			GameScene.instance.gradientG = 255;
			GameScene.instance.gradientB = 255;
			GameScene.instance.effectScale = 1;
		}
	}

	/**
	 * equipSlots is indexed by type, so old and new items share a type and also an attribute type.
	 * Example: swapping a weapon worth 6 for one worth 25 adds -6 and then +25 to power, a net
	 * +19.
	 */
	public void applyStatChange(GameState oldItem, GameState newItem) {
		if (oldItem == null) {
			if (getAttributeType(newItem) == 1) {
				GameScene.instance.player.addPower(getStat(newItem));
			} else if (getAttributeType(newItem) == 2) {
				GameScene.instance.player.addDefense(getStat(newItem));
			}
		} else {
			if (getAttributeType(newItem) == 1) {
				GameScene.instance.player.addPower(-getStat(oldItem));
				GameScene.instance.player.addPower(getStat(newItem));
			} else if (getAttributeType(newItem) == 2) {
				GameScene.instance.player.addDefense(-getStat(oldItem));
				GameScene.instance.player.addDefense(getStat(newItem));
			}
		}
	}

	/**
	 * Takes a null-checked item's attack or defense value back off the player, based on its
	 * attribute type.
	 */
	public void removeStatChange(GameState oldItem) {
		if (oldItem == null) {
			return;
		} else {
			if (getAttributeType(oldItem) == 1) { // 攻击力
				GameScene.instance.player.addPower(-getStat(oldItem));
			} else if (getAttributeType(oldItem) == 2) {// 防御力
				GameScene.instance.player.addDefense(-getStat(oldItem));
			}
		}
	}

	/** 使用物品，对物品进行合适的使用操作 */
	public void useItem(GameState item) {
		// Only attribute types 3 and 4 restore anything. The amount is still reduced by one for
		// any item passed in.
		if (getAttributeType(item) == 3) {// 生命恢复
			GameScene.instance.player.addHp(getStat(item));
		} else if (getAttributeType(item) == 4) {
			GameScene.instance.player.addMp(getStat(item));
		}

		item.amount--;

		// When the last unit is used, clearSlot gets the cursor index. clearSlot ignores
		// out-of-range values such as -1.
		if (item.amount <= 0) {
			// 清除光标指项
			clearSlot(GameScene.instance.itemScene.itemCursor);
		}

		// 玩家使用完药水后，再判定一次是否可以饮用药物
		updatePotionFlags();
	}

	/** 清空某个下标的格子中的物品 */
	public void clearSlot(int index) {
		// Bounds and null are checked, so -1 or an already empty slot leaves the bag unchanged.
		if (0 <= index && index < this.bagItems.length && this.bagItems[index] != null) {
			this.bagItems[index] = null;
		}
	}

	/** 判断背包是否已满、无法再放入该物品 */
	public boolean isBagFullFor(GameState item) {
		// Besides the result, this sets GameScene.instance.bagFullFlag. Any empty slot means not
		// full, for any item type.
		for(int i=0;i<bagNumber;i++)
		{
			if(bagItems[i]==null)
			{
				GameScene.instance.bagFullFlag=false;
				return false;
			}
		}//判断背包是否满,没满直接返回false

		// This test admits types 9, 10 and 12. The inner check narrows to 9 and 10, so gold in a
		// full bag is reported full.
		if(item.type>=9 && item.type!=11)  //药水和材料可以叠加
		{
			if(item.type==9||item.type==10) //但叠加对象必须相同
			{
				for(int i=0;i<bagNumber;i++)
				{
					// A full bag still takes a potion or material when a matching stack is below
					// maxStack.
					if(bagItems[i]!=null && item.type==bagItems[i].type 
							&& item.subType==bagItems[i].subType 
							&& bagItems[i].amount < maxStack)//如果有相同物品并且小于最大可叠加值，则可叠加
					{
						GameScene.instance.bagFullFlag=false;
						return false;
					}
				}
			}
			
			GameScene.instance.bagFullFlag=true;
			return true;
			// 没有可叠加的同类物品，且背包已满
			
		}
		else  //装备和关键物品不能叠加
		
		{
			// Equipment and quest items never stack, so a bag with no empty slot is full for them.
			GameScene.instance.bagFullFlag=true;
			return true;
		}
	}
}
