/**
 * A pet. Nothing is set here, so every field starts at zero or false.
 */
public class Slot {
	public boolean filled;
	// 状态
	public int state;
	// 宠物编号
	public int petId;
	// 坐标X
	public int posX;
	// 坐标Y
	public int posY;
	// 当前帧
	public int frame;
	// 槽位高度
	public int height;
	// 朝向
	public int facing;
	// 饥饿值
	public int hunger;
}
