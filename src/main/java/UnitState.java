// Runtime state for one unit.
public class UnitState {

	public int target;
	public int hp;
	public int frame;
	public int height;
	public GameState stage;
	public int minX;
	public int maxX;
    public int sheet;
	public int unitY;
	public int unitT;
	public int unitU;
	public int phase;
	public String name;
    public int labelId;
    public int speed;
	public int index;
    public int state;
	public int layer;
	public int active;
	public boolean visible;
    public int extra;
    public int timer;
	public int offset;
	public int blink;
	public int y;
    public int count;
    public int frozen;
	public int frameTable;
	public int iconId;
    public int minY;
	public int maxY;
    public int x;
    public int startX;
    public int startY;
	public int width;
	public int direction;
	public int animId;
	public int step;
	public int vx;

	public UnitState() {
		// target starts at -1 instead of 0; every other field keeps Java's default of 0, false or
		// null.
		this.target = -1;
	}

}
