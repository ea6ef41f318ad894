public class ShopItem {

    public int id, xPos, yPos, width, price, count, level, maxCount, stackLimit, ownedCount;
    public String name, iconName;

    /**
     * Parameters land in differently named fields: x goes to width, w to price, name to iconName,
     * price to level. The name field is not assigned here.
     */
    public void init(int id, int x, int w, int xPos, int yPos, int count, String name, int price,
            int max, int size, int exi) {
        this.id = id;
        this.width = x;
        this.price = w;
        this.xPos = xPos;
        this.yPos = yPos;
        this.count = count;
        this.iconName = name;
        this.level = price;
        this.maxCount = max;
        this.stackLimit = size;
        this.ownedCount = exi;
    }

    public void release() {
        GameUtil.collectGarbage();
    }
}
