// Runtime state for one unit.
public class UnitState {

	public int eventId;
	public int hp;
	public int frame;
	public int height;
	public GameState stage;
	public int minX;
	public int maxX;
    public int facing;
	public int homeY;
	public int posY;
	public int posX;
	public int attack;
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
	public int reachWidth;
	public int blink;
	public int y;
    public int level;
    public int frozen;
	public int frameTable;
	public int monsterId;
    public int minY;
	public int halfSize;
    public int x;
    public int startX;
    public int startY;
	public int walkPhase;
	public int direction;
	public int homeX;
	public int strikeCooldown;
	public int reach;

	public UnitState() {
		// eventId starts at -1 instead of 0; every other field keeps Java's default of 0, false or
		// null.
		this.eventId = -1;
	}

}
