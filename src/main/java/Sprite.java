/**
 * A new sprite starts active. Direction and speed stay zero until they are assigned.
 */
public class Sprite {
	public boolean active;
	public int x;
	public int y;
	public int layer;
	// 方向
	public int direction;
	// 移动速度
	public int speed;

	// Sprite对象构造函数，传入参数为位置与层编号
	public Sprite(int x, int y, int layer) {
		// 当前激活状态值为true
		this.active = true;
		// 传入的绘制坐标赋给Sprite类中的绘制坐标
		this.x = x;
		this.y = y;
		// 传入的层编号赋给Sprite类中的层编号
		this.layer = layer;
	}
}
