/**
 * A map object: its kind and world position. A new one starts active. step and speed stay zero
 * until they are assigned.
 */
public class Sprite {
	public boolean active;
	public int kind;
	public int posX;
	public int posY;
	// 动画步数
	public int step;
	// 移动速度
	public int speed;

	// Sprite对象构造函数，传入参数为种类与位置
	public Sprite(int kind, int posX, int posY) {
		// 当前激活状态值为true
		this.active = true;
		// 传入的种类与位置赋给Sprite类中的字段
		this.kind = kind;
		this.posX = posX;
		this.posY = posY;
	}
}
