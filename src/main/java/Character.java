/**
 * Plain data record. Only speed (4) and visible (true) have non-default starting values. alive
 * starts false, so a new instance is not alive until it is set.
 */
public class Character {
	public String name;
	// 等级
	public int level;
	// 最大气血
	public int maxHp;
	// 当前气血
	public int hp;
	// 攻击力
	public int attack;
	// 防御力
	public int defense;
	// 绘制坐标x
	public int posX;
	// 绘制坐标y
	public int posY;
	// 方块宽度
	public int width;
	// 方块高度
	public int height;
	// 当前帧编号
	public int frame;
	// 移动速度
	public int speed = 4;
	// 角色朝向
	public int direction;
	// 角色是否存活
	public boolean alive = false;
	// 金币
	public int gold;
	// 当前魔法值
	public int mp;
	// 最大魔法值
	public int maxMp;

	// 技能冷却时间
	public int cooldown;

	// 技能属性
	public int skill;
	// 技能图标编号
	public int iconId;

	// 攻击动画是否翻转
	public boolean flipped;

	// 行走范围的y上限（gold、mp、maxMp依次为x下限、x上限、y下限）
	public int sprite;

	// 靠近判定的半边长
	public int armor;
	// 武器编号
	public int weapon;

	// 瓷砖地图
	public int[][] tileMap;
	// 层数据
	public int[][][] layers;
	public int id;
	// 是否可见
	boolean visible = true;
	public String description;//技能描述
}
