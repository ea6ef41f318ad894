/**
 * An NPC. Only speed (4) and visible (true) have non-default starting values. wanders starts
 * false, so a new NPC stands still until it is set.
 */
public class Character {
	public String name;
	// 形象类型
	public int type;
	// 对话脚本编号
	public int scriptId;
	// 坐标x
	public int x;
	// 坐标y
	public int y;
	// 脚本移动已走的x距离
	public int movedX;
	// 脚本移动已走的y距离
	public int movedY;
	// 行走阶段计时
	public int walkTimer;
	// 行走阶段
	public int walkPhase;
	// 头顶表情编号，-1为无
	public int faceId;
	// 朝向
	public int facing;
	// 移动速度
	public int speed = 4;
	// 角色朝向
	public int direction;
	// 是否随机走动
	public boolean wanders = false;
	// 行走范围的x下限
	public int minX;
	// 行走范围的x上限
	public int maxX;
	// 行走范围的y下限
	public int minY;

	// 初始坐标x
	public int startX;

	// 初始坐标y
	public int startY;
	// 技能图标编号
	public int iconId;

	// 攻击动画是否翻转
	public boolean flipped;

	// 行走范围的y上限
	public int maxY;

	// 靠近判定的半边长
	public int nearRange;
	// 武器编号
	public int weapon;

	// 图块：源x、源y、宽、高与绘制偏移
	public int[][] parts;
	// 各动画每步所用的图块
	public int[][][] anims;
	public int animStep;
	// 是否可见
	boolean visible = true;
	public String description;//技能描述
}
