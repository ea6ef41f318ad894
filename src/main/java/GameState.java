import javax.microedition.lcdui.Image;

/**
 * An item: type, subType, amount, grade and buffs, and where it lies on the ground. Every field is
 * public; only flags has an explicit start value, the rest take Java defaults (0, false, null).
 */
public class GameState {
    public int amount;
    public boolean alignedY;
    public int visible;
    public String title;
    public int lives;
    public int countdown;
    public int cursorX;
    public int cursorY;
    public int bonus;
    public short level;
    public int subType;
    public Image background;
    public int errors;
    public short lifetime;
    public int type;
    public int groundY;
    public byte flags = 0;
    public int index;
    public int score;
    public int byteCount;
    public int hitCount;
    public int speed;
    public byte mode;
    public int[] buffs;
    public int gold;
    public int timer;
    public int grade;
    public int intValue;
    public int retries;
    public boolean alignedX;
    public int depth;
    public int newIndex;
    public int groundX;
    public int id;
    public int gridX;
    public int gridY;
}
