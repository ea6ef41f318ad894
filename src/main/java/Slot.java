/**
 * Plain data record. Nothing is set here, so every field starts at zero or false.
 */
public class Slot {
	public boolean filled;
	// 物体id
	public int itemId;
	// 数量
	public int count;
	// 槽位绘制坐标X
	public int posX;
	// 槽位绘制坐标Y
	public int posY;
	// 槽位宽度
	public int width;
	// 槽位高度
	public int height;
	// 槽位颜色
	public int color;
	// 数组中的索引
	public int index;
}
