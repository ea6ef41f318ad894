public class ShopItem {

    public int id, halfWidth, halfHeight, centerX, centerY, direction, mapSet, stageId, scriptId, entryId;
    public String name, mapName;

    /**
     * A portal: its centre and half extents, the facing that enters it, the map it loads, the
     * script it runs and the portal arrived at. The name field is not assigned here.
     */
    public void init(int id, int centerX, int centerY, int halfWidth, int halfHeight, int direction, String mapName, int mapSet,
            int stageId, int scriptId, int entryId) {
        this.id = id;
        this.centerX = centerX;
        this.centerY = centerY;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.direction = direction;
        this.mapName = mapName;
        this.mapSet = mapSet;
        this.stageId = stageId;
        this.scriptId = scriptId;
        this.entryId = entryId;
    }

    public void release() {
        GameUtil.collectGarbage();
    }
}
