/*
 * Holds one stage of a tile map and draws everything placed on it: the tile grid, a minimap,
 * portals and their labels, NPCs with face icons and name bubbles, animated scenery, rain and
 * drifting background objects. loadStage reads the tile grid for a stage id from a resource and
 * picks a tile sheet. loadStageContent then fills in portals, monsters, NPCs, scenery and
 * background objects for the same id. Drawing turns map positions into screen positions by
 * subtracting the shared cameraX and cameraY. Depth order comes from calling a pass-0 method
 * before the player and a pass-1 method after it, split on the player's y. Images load into
 * per-kind caches on first draw and are dropped by the clear methods, which also reset the counts
 * that every loop relies on.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Most methods read GameScene.instance, GameCanvas and GameUtil statics directly, so those must be
 * set up before a stage is loaded or drawn. The per-stage counts portalCount, npcCount,
 * mapObjCount and animalCount bound every loop here, not the array lengths, so each count must
 * never exceed its array's length.
 */
public class StageMap {
    /**
     * Tile size in map pixels. computeVisibleTiles, getTile and drawMinimap divide by the literal
     * 16 rather than by these fields, so the literals must change whenever these values do.
     */
    private final int tileWidth = 16, tileHeight = 16;
    public final int dirNone = 0;
    private final int dirLeft = 0, dirRight = 1, dirUp = 2, dirDown = 3;

    /**
     * Map size in pixels, set by loadStage as tile count times 16; a map of 30 by 20 tiles gives
     * 480 by 320.
     */
    public int pixelMapWidth, pixelMapHeight;
    /**
     * Largest camera position that keeps the view inside the map, computed as map size minus view
     * size. A 480 by 320 map gives 240 and 29. isOutOfBounds tests against these values, and a map
     * smaller than the view makes them negative.
     */
    public int maxScrollX, maxScrollY;
    /**
     * Size of the visible area. It sets the tile range in computeVisibleTiles, the full-view clip
     * that drawTileLayer restores after each tile, and the scroll limits computed in loadStage.
     */
    public int viewWidth = 240, viewHeight = 291;

    /**
     * mapCols and mapRows come from the resource header in loadStage and bound every tileAttr
     * access. drawMinimap and drawStageName also size themselves from them.
     */
    private int cycleCounter = 0, maxSpawnSlots = 20, mapCols, mapRows;
    /**
     * Tile data indexed [layer][row][col] over four layers. Layer 3 holds the codes read by
     * isWalkable and drawMinimap. In a drawn layer, a value v selects sheet column v % 10 and
     * sheet row v / 10.
     */
    public int[][][] tileAttr;
    /**
     * Tile sheet for the current stage, chosen in loadStage. The % 10 in drawTileLayer means the
     * sheet is treated as ten tiles wide.
     */
    private Image tileImage;
    /**
     * Per-phase pixel shifts for drawTileLayer, read at index 7 - renderPhase, so renderPhase must
     * be 0 to 7. Phases 0 and 1 give no shift, and phase 5 reads index 2 and gives a shift of 2.
     */
    byte[] bobOffsets = {1, -1, 2, -2, 1, -1, 0, 0};
    /**
     * Visible tile window filled in by computeVisibleTiles. The first values are inclusive and the
     * last values exclusive.
     */
    private int firstTileX, firstTileY, lastTileX, lastTileY;
    /**
     * Camera top-left corner in map pixels. Each draw method subtracts it from a map position to
     * get screen coordinates.
     */
    public int cameraX;
    public int cameraY;
    
    //地图传送门===================================
    int portalCount;
    /**
     * Arrow animation frame, advanced and wrapped to 0, 1 or 2 on each drawPortalLabels call.
     */
    int animFrame = 0;
    /**
     * Arrow sheet. drawPortalLabels loads it on first need, and clearImages and removePortal drop
     * it.
     */
    Image arrowImage;
    /**
     * Indexed by stage id, 0 to 38. Stage 99 has no entry, so drawStageName must not run there;
     * drawPortalLabels returns early for it.
     */
    String[] stageNames = {
        "村南小径","村南小径", "教员室", "河神洞一层", "河神洞二层", "河神洞三层", "河神洞殿",
        "后山", "后山","后山山顶", "教堂", "教堂内部",
        "寝室", "学院外景", "学院右庭", "学院正门", "学院中庭", "牧场",
        "房间", "寝室", "寝室大厅", "实验室", "塔斯米亚村","塔斯米亚村",
        "塔斯平原", "塔斯平原", "塔斯森林", "塔斯森林", "塔斯森林", "学院比武场","学院大厅",
        "树林", "树林", "永夜村", "永夜村", "永夜森林", "永夜森林", "永夜森林", "永夜森林"
    };
    //Npc图源======================================
    int maxNpcs = 10;
    /**
     * Number of used entries in npcs. Every NPC loop runs up to this count and stops at the first
     * null entry; clearNpcs sets it to 0.
     */
    int npcCount;
    /**
     * Ten slots, the same bound as the second dimension of npcFaces.
     */
    Character[] npcPool = new Character[maxNpcs];
    /**
     * Frame image drawn behind each face icon. drawNpcFaces loads it together with faceImages and
     * releases it once noFaceVisible reports that no NPC has a face.
     */
    Image faceMainImage = null;
    /**
     * An NPC's faceId field selects one of these six face images.
     */
    Image[] faceImages = new Image[6];
    /**
     * npc.type indexes npcImages, so it must stay below 35.
     */
    byte npcImageSlots = 35;
    /**
     * NPC sheets cached by type and loaded on first draw in drawNpc. clearNpcs releases all 35
     * slots at once.
     */
    Image[] npcImages = new Image[npcImageSlots];

    public boolean drawPortals = true;
    /**
     * Portals of the current stage; only the first portalCount entries are read. loadStageContent
     * replaces the array for each stage it lays out.
     */
    public ShopItem[] portals;
    /**
     * NPCs of the current stage. loadStageNpcs builds this array with exactly npcCount filled
     * entries.
     */
    public Character[] npcs;

    int unusedZ;
    /**
     * Script id handed to eventScript.loadScript at the end of loadStageContent; -1 means no
     * script.
     */
    int entryScript = -1;
    /**
     * Face values passed to NPC init, indexed [stage][slot], with 35 rows and 10 columns. Stage
     * ids used in loadStageNpcs must be below 35 and slots below 10. Nothing in this class writes
     * to the array, so its cells stay 0 unless other code sets them.
     */
    public int[][] npcFaces = new int[35][maxNpcs];
    /**
     * Number of scenery objects built by loadMapObjects; drawMapObjects and clearMapObjects loop
     * up to it.
     */
    int mapObjCount;
    Sprite[] mapObjects;
    //场景物件=========================================
    final byte mapObjCacheSize = 20;
    /**
     * Indexed by a map object's kind field; getMapObjFrames and getMapObjSteps only know kinds 0 to
     * 9.
     */
    Image[] mapObjImages = new Image[mapObjCacheSize];
    //下雨=============================================
    private int rainCount = 30;
    /**
     * Rain switch, rolled again on each stage load by setStageFlags; drawRain returns at once
     * while it is false.
     */
    public boolean hasRain = false;
    /**
     * The three drop images, loaded on the first drawRain after a clearRain.
     */
    public Image[] rainImages = new Image[3];
    /**
     * Screen position of each of the 30 drops, with [drop][0] as x and [drop][1] as y. The
     * positions are seeded again whenever rainNeedsInit is set.
     */
    public int[][] rainPos = new int[rainCount][2];
    /**
     * Per-drop speed of 20 plus randomInt(5), chosen when the drops are seeded and kept when a
     * drop wraps.
     */
    public int[] rainSpeed = new int[rainCount];
    /**
     * Stays true until drawRain has loaded the images and seeded the drops; clearRain sets it back
     * to true.
     */
    public boolean rainNeedsInit = true;
    /**
     * Frame table for the kind last passed to getMapObjFrames. Each row holds a first value that
     * is not read here, then source x, source y, width, height, offset x and offset y.
     */
    public int[][] mapObjFrames;
    /**
     * Step table for the kind last passed to getMapObjSteps. Each entry [0][step] lists frame
     * indexes and ends with -1.
     */
    public int[][][] mapObjSteps;
    //增添怪物==========================================   
    public boolean hasMovers = false;
    public int moverCapacity = 10;

    byte bgImageSlots = 10;
    /**
     * Background object sheets by kind, ten slots. drawBackgroundObject loads them and
     * clearAnimals releases them; a kind of 10 or more would index past the array.
     */
    Image[] bgImages = new Image[bgImageSlots];
    /**
     * Background objects built by loadAnimals. updateAnimals moves and draws the first animalCount
     * of them.
     */
    public GridTemplate[] animals;
    public int animalCount;

    /**
     * The steps run in a fixed order: old images are dropped, the stage flags are rolled, then the
     * scene's stageSlot is set and the tile sheet picked. Only after that is the grid read. The
     * name "stage" with stageId 7 would read the resource "/stage_7.dat".
     */
    public void loadStage(final String name, final int stageId) {
        this.clearImages();
        // Runs before any loading, so drawRain and updateAnimals already see the new stage's flags
        // if a frame draws during the load.
        setStageFlags(stageId);
        DataInputStream data = null;
        // drawStageName and drawPortalLabels index their tables with stageSlot, so it is set to
        // the new id before anything can draw.
        GameScene.instance.stageSlot = stageId;
        GameScene.instance.saveBlocked = false;

        try {
            // Cleared first, so a stage id with no case, such as 40, leaves tileImage null instead
            // of keeping the previous sheet.
            this.tileImage = null;
            // Stage ids share sheets in groups. The group that uses stageMap_Tile_3 is the same
            // list of ids that setStageFlags allows rain on.
            switch (stageId) {
                case 0:
                case 1:
                case 26:
                case 27:
                case 28:
                case 31:
                case 32:
                case 35:
                case 36:
                case 37:
                case 38:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_3");
                    break;
                case 2:
                case 11:
                case 12:
                case 18:
                case 19:
                case 20:
                case 21:
                case 29:
                case 30:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_5");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_6");
                    break;
                case 7:
                case 8:
                case 9:
                case 17:
                case 24:
                case 25:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_4");
                    break;
                case 10:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_2");
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_0");
                    break;
                case 22:
                case 23:
                case 33:
                case 34:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_1");
                    break;
                // Stage 99 has a sheet of its own here. The portal, monster, NPC and scenery
                // tables list no stage 99, but loadAnimals still builds its default set for it.
                case 99:
                    this.tileImage = GameUtil.loadImage("stageMap_Tile_7");
                    break;
            }

            // The stream starts with a four-byte header followed by four bytes per tile in
            // row-major order.
            data = new DataInputStream(this.getClass().getResourceAsStream("/" + name + "_" + stageId + ".dat"));
            int headerSize = 4;
            int[] headerData = new int[headerSize];
            for (int idx = 0; idx < headerSize; idx++) {
                // readUnsignedByte returns 0 to 255, so later masking and shifting work on
                // non-negative values.
                headerData[idx] = data.readUnsignedByte();
            }
            // The width is stored low byte first, but the (byte) cast keeps only the low eight
            // bits read as signed. So 30 stays 30 while 200 would become -56, and a side can be at
            // most 127 tiles.
            this.mapCols = (byte) ((headerData[1] << 8) | (headerData[0] & 255));
            // The height is decoded the same way from header bytes 2 and 3.
            this.mapRows = (byte) ((headerData[3] << 8) | (headerData[2] & 255));
            // Four bytes per tile: a 30 by 20 map has 600 tiles and 2400 data bytes after the
            // header.
            int dataSize = this.mapCols * this.mapRows * 4;
            int[] mapData = new int[dataSize];
            for (int idx = 0; idx < dataSize; idx++) {
                mapData[idx] = data.readUnsignedByte();
            }
            data.close();

            this.tileAttr = null;
            // A fresh array for each stage, with four layers of mapRows by mapCols each, all
            // starting at 0.
            this.tileAttr = new int[4][mapRows][mapCols];
            for (int row = 0; row < this.mapRows; row++) {
                for (int col = 0; col < this.mapCols; col++) {
                    // Offset of the tile's four-byte record. For row 1, column 2 of a 30-column
                    // map it is 30 * 1 * 4 + 4 * 2 = 128.
                    int attrIndex = this.mapCols * row * 4 + 4 * col;
                    // Only bytes 1 and 3 of each record are kept, into layers 1 and 3, while
                    // layers 0 and 2 keep their zeros. The (short) cast leaves a 0 to 255 byte
                    // unchanged.
                    this.tileAttr[1][row][col] = (short) mapData[attrIndex + 1];
                    this.tileAttr[3][row][col] = (short) mapData[attrIndex + 3];
                }
            }
            // The pixel size and the scroll limits below are derived only after the grid is read,
            // so a failed read leaves them as they were for the previous stage.
            this.pixelMapWidth = this.mapCols * tileWidth;
            this.pixelMapHeight = this.mapRows * tileHeight;
            this.maxScrollX = this.pixelMapWidth - this.viewWidth;
            this.maxScrollY = this.pixelMapHeight - this.viewHeight;
        } catch (Exception buildException) {
            if (GameUtil.debug) {
                buildException.printStackTrace();
            }
        }
    }

    /**
     * Drops the tile sheet and the arrow image. The arrow loads again on the next
     * drawPortalLabels; the tile sheet loads again only on the next loadStage.
     */
    public void clearImages() {
        this.tileImage = null;
        arrowImage = null;
    }

    /**
     * Each tile is drawn by clipping to its 16 by 16 screen cell and drawing the whole sheet at an
     * offset, so that only the chosen tile shows through the clip. The layer index must be 0 to 3
     * and renderPhase 0 to 7.
     */
    public void drawTileLayer(final int layer, final int renderPhase) {
        // Must run first so the tile window matches the current camera and map size.
        this.computeVisibleTiles();
        // With renderPhase 3 this reads bobOffsets[4], which is 1.
        byte bob = this.bobOffsets[7 - renderPhase];
        if (GameScene.instance.earthquake) {
            // The whole layer is shifted by the phase offset; the direction of the shift depends
            // on earthquake and on the player's state.
            GameCanvas.graphics.translate(bob, -bob);
        } else {
            // stateSatan, stateBomb and stateDragon each shift by bob on both axes. Any other
            // state shifts on x only.
            if (GameScene.instance.player.state == GameScene.instance.player.stateSatan) {
                GameCanvas.graphics.translate(bob, bob);
            } else {
                if (GameScene.instance.player.state == GameScene.instance.player.stateBomb) {
                    GameCanvas.graphics.translate(bob, bob);
                } else {
                    if (GameScene.instance.player.state == GameScene.instance.player.stateDragon) {
                        GameCanvas.graphics.translate(bob, bob);
                    } else {
                        GameCanvas.graphics.translate(bob, 0);
                    }
                }
            }
        }
        // Rows and columns run from the first visible tile up to, but not including, the last one.
        for (int row = this.firstTileY; row < this.lastTileY; ++row) {
            for (int col = this.firstTileX; col < this.lastTileX; ++col) {
                // Tile at column 5, row 3 with the camera at (40, 20) lands at screen (40, 28).
                int screenX = col * tileWidth - this.cameraX;
                int screenY = row * tileHeight - this.cameraY;

                // A tile value of 23 selects sheet column 3 and row 2. The sheet is then drawn 48
                // pixels left of and 32 pixels above the cell, so that tile fills the clip.
                int srcX = screenX - this.tileAttr[layer][row][col] % 10 * tileWidth;
                int srcY = screenY - this.tileAttr[layer][row][col] / 10 * tileHeight;
                // 先根据目标坐标和尺寸设置裁剪区域，确保只绘制该区域
                GameUtil.setClip(screenX, screenY, tileWidth, tileHeight);
                // 以(srcX, srcY)为左上角绘制整张图块图像
                GameUtil.drawImage(this.tileImage, srcX, srcY, 20);
                // 恢复视图裁剪区域，避免影响后续绘制
                GameUtil.setClip(0, 0, this.viewWidth, this.viewHeight);
            }
        }
        // Undoes exactly the translate made above so later drawing is not shifted. This state
        // check must stay in step with the one at the top of the method, or the graphics origin
        // drifts.
        if (GameScene.instance.earthquake) {
            GameCanvas.graphics.translate(-bob, bob);
        } else {
            Hero player = GameScene.instance.player;
            GameCanvas.graphics.translate(-bob, player.state == player.stateBomb || player.state == player.stateSatan
                    || player.state == player.stateDragon ? -bob : 0);
        }
    }

    public void drawStageName(int x, final int y, final int width, final int height) {
        final String stageName = this.stageNames[GameScene.instance.stageSlot];
        // Adds 2 pixels of padding on each side, so text 60 pixels wide gives a 64-pixel box.
        int boxW = GameCanvas.font.stringWidth(stageName) + 4;
        int boxH = GameCanvas.fontHeight + 4;
        // After this, x is the box's left edge, half the box width left of the centre passed in.
        x -= boxW >> 1;
        // drawMinimap starts its cells mapRows * 2 pixels above the screen centre, and this puts
        // the box's bottom 8 pixels above that. With halfHeight 160, 20 rows and boxH 20, the box
        // top is 160 - 40 - 20 - 8 = 92.
        int boxY = GameCanvas.halfHeight - this.mapRows * 4 / 2 - boxH - 8;
        if (GameScene.instance != null) {
            // With a scene, the box is filled by tiling the scene's first translucency image; the
            // else branch paints it a flat colour instead.
            GameUtil.tileImage(GameScene.instance.translucencyImages[0], x, boxY, boxW, boxH);
        } else {
            GameUtil.setColor(0);
            GameUtil.fillRect(x, boxY, boxW, boxH);
        }
        UiDraw.drawBorder(4820878, 464661, x, boxY, boxW, boxH);
        UiDraw.drawColorText(0, 65535, stageName, x + 2, boxY + 2, 0);
    }

    /**
     * Each tile becomes a 4 by 4 cell coloured by its layer-3 code, then a dot marks the player's
     * tile. The size follows mapCols and mapRows, so a large map can exceed the screen.
     */
    public void drawMinimap() {
        final int scale = 4;
        // The minimap is centred on the screen: a 30-column map is 120 pixels wide, so with
        // halfWidth 120 it starts at x = 60.
        final int originX = GameCanvas.halfWidth - this.mapCols * scale / 2;
        final int originY = GameCanvas.halfHeight - this.mapRows * scale / 2;
        GameUtil.setColor(16776960);
        // A frame 3 pixels wider than the map on every side is filled first so the cells sit on
        // top of it.
        GameUtil.fillRect(originX - 3, originY - 3, this.mapCols * scale + 6, this.mapRows * scale + 6);
        for (int row = 0; row < this.mapRows; ++row) {
            for (int col = 0; col < this.mapCols; ++col) {
                final int x = originX + col * scale;
                final int y = originY + row * scale;
                // Codes 0 and 2 get colours of their own and every other code shares a third.
                // isWalkable lets both 0 and 2 pass, so this is the only place the two are told
                // apart here.
                if (this.tileAttr[3][row][col] == 0) {
                    GameUtil.setColor(65280);
                    GameUtil.fillRect(x, y, scale, scale);
                } else if (this.tileAttr[3][row][col] == 2) {
                    GameUtil.setColor(16711680);
                    GameUtil.fillRect(x, y, scale, scale);
                } else {
                    GameUtil.setColor(7763574);
                    GameUtil.fillRect(x, y, scale, scale);
                }
            }
        }

        final int dotSize = 5;
        final int dotHalf = dotSize >> 1;
        // Player pixel position divided by 16 gives the tile, which is then scaled by 4. For x =
        // 200 that is tile 12, 48 pixels right of originX, and subtracting dotHalf 2 centres the
        // 5-pixel dot.
        final int dotX = originX + GameScene.instance.getPlayerX() / 16 * scale - dotHalf;
        final int dotY = originY + GameScene.instance.getPlayerY() / 16 * scale - dotHalf;
        GameUtil.setColor(16711935);
        // Drawn only on even paintTick values, so the dot blinks.
        if (GameCanvas.paintTick % 2 == 0) {
            GameCanvas.graphics.fillArc(dotX, dotY, dotSize, dotSize, 0, 360);
        }
    }
    
    //传送门========================================================
    public void drawPortals() {
        // Each box is drawn in screen space from the portal's map box minus the camera. No
        // on-screen test is made, so off-screen boxes are left to the clip.
        for (int i = 0; i < this.portalCount; ++i) {
            final ShopItem portal = this.portals[i];
            // The box is centred on centerX and centerY with halfWidth and halfHeight, the same box
            // findPortalAt tests.
            final int x1 = portal.centerX - portal.halfWidth - this.cameraX;
            final int y1 = portal.centerY - portal.halfHeight - this.cameraY;
            final int x2 = portal.centerX + portal.halfWidth - this.cameraX;
            final int y2 = portal.centerY + portal.halfHeight - this.cameraY;
            GameCanvas.graphics.setColor(43520);
            GameCanvas.graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
            GameCanvas.graphics.setColor(43775);
            // Both rectangles end at x2 and y2. The outer one starts one pixel up and left, so it
            // borders the inner one on the top and left and shares its bottom and right edges.
            GameCanvas.graphics.drawRect(x1 - 1, y1 - 1, x2 - x1 + 1, y2 - y1 + 1);
            GameCanvas.graphics.setColor(1048575);
            GameCanvas.graphics.drawString("传送门", x1, y1, 0);
        }
    }
    //地图平铺坐标==================================================
    private void computeVisibleTiles() {
        // Java integer division truncates toward zero, so a camera x of -20 gives -1, which is
        // clamped to 0 below.
        this.firstTileX = this.cameraX / 16;
        this.firstTileY = this.cameraY / 16;
        // The end column is exclusive and one past the view's right edge, so a partly shown tile
        // is still drawn. With a camera x of 100, (100 + 240) / 16 + 1 = 22, so columns 6 to 21
        // are drawn. Math.abs keeps a negative camera from shrinking the range.
        this.lastTileX = (Math.abs(this.cameraX) + this.viewWidth) / 16 + 1;
        this.lastTileY = (Math.abs(this.cameraY) + this.viewHeight) / 16 + 1;
        // Clamped to the map so drawTileLayer never indexes past tileAttr.
        if (this.lastTileX > this.mapCols) {
            this.lastTileX = this.mapCols;
        }
        if (this.lastTileY > this.mapRows) {
            this.lastTileY = this.mapRows;
        }
        if (this.firstTileX < 0) {
            this.firstTileX = 0;
        }
        if (this.firstTileY < 0) {
            this.firstTileY = 0;
        }
    }

    /**
     * Returns the value at map pixel (x, y) in the given layer. Anything outside the map returns
     * 1, which isWalkable treats as blocked, so the map edge behaves like a wall.
     */
    public int getTile(final int layer, final int x, final int y) {
        final int tileX = x / 16;
        final int tileY = y / 16;
        // x and y are tested before dividing, because -5 / 16 is 0 in Java and would otherwise
        // read column 0.
        if (x < 0 || tileX >= this.mapCols || y < 0 || tileY >= this.mapRows) {
            return 1;
        }
        return this.tileAttr[layer][tileY][tileX];
    }

    /**
     * Codes 1 and 3 in layer 3 block movement and every other code passes. For example, pixel (40,
     * 70) reads column 2, row 4.
     */
    public boolean isWalkable(final int x, final int y) {
        return this.getTile(3, x, y) != 1 && this.getTile(3, x, y) != 3;
    }

    /**
     * True when the camera would show area outside the map, using the limits from loadStage. With
     * maxScrollX at 240, a camX of 241 is out and 240 is in.
     */
    public boolean isOutOfBounds( final int camX,  final int camY) {
        return camX < 0 || camX > this.maxScrollX || camY < 0 || camY > this.maxScrollY;
    }

    /**
     * Sets the camera with no clamping; setCameraPos does the same. isOutOfBounds is the separate
     * test against the scroll limits.
     */
    public void setCamera( final int x,  final int y) {
        this.cameraX = x;
        this.cameraY = y;
    }

    /**
     * Moves by a delta with no clamping, so repeated calls can take the camera past the scroll
     * limits.
     */
    public void moveCamera( final int dx,  final int dy) {
        this.cameraX += dx;
        this.cameraY += dy;
    }

    public void setCameraPos( final int x,  final int y) {
        this.cameraX = x;
        this.cameraY = y;
    }

    public int getCameraX() {
        return this.cameraX;
    }

    public int getCameraY() {
        return this.cameraY;
    }

    public void doNothing() {
    }

    /**
     * For each portal whose centre is on screen, draws a box with the stage name found at
     * stageNames[portal.stageId], then an animated arrow over the portal.
     */
    public void drawPortalLabels() {
        if (GameScene.instance.stageSlot == 99) {
            return;
        }
        // Loaded lazily here because clearImages and removePortal null it out.
        if (arrowImage == null) {
            arrowImage = GameUtil.loadImage("arrowhead");
        }
        // Advances once per call and wraps after 2, giving 0, 1, 2, 0 and so on.
        animFrame++;
        animFrame %= 3;
        int i = 0;
        for (; i < portalCount; i++) {
            // For stage 10 the loop ends at index 2. That stage's third portal, and any portal
            // after it, gets no label or arrow.
            if ((GameScene.instance.stageSlot == 10) && (i == 2)) {
                return;
            }
            ShopItem portal = portals[i];

            int screenX = portal.centerX - this.cameraX;
            int screenY = portal.centerY - this.cameraY;
            // A strict test on the centre point only, the same rule isOnScreen uses. A portal
            // whose centre sits at x 0 is skipped even if part of its box is visible.
            if ((0 < screenX) && (screenX < GameCanvas.screenWidth) && (0 < screenY) && (screenY < GameCanvas.screenHeight)) {
                int direction = portal.direction;
                int gap = 20;
                // direction decides where the label sits and stageId which stage name it shows, so
                // stageId must be a valid stageNames index.
                String label = this.stageNames[portal.stageId];
                int labelWidth = GameCanvas.font.stringWidth(label);
                int boxW = 0;
                int boxH = 0;
                int boxX = 0;
                int boxY = 0;
                // In the layouts of loadStageContent, direction-0 portals have a third init
                // argument near 15 (the top), direction 1 near the bottom, and 2 and 3 near the
                // left and right. Each case places the label toward the map's inside: 0 below, 1
                // above, 2 right, 3 left. Any other value draws no box but still draws the arrow.
                switch (direction) {
                    case 0:
                        boxW = labelWidth + 4;
                        boxH = GameCanvas.fontHeight + 4;
                        boxX = screenX - boxW / 2;
                        // Below the centre by gap minus 2, so a portal at screen y 100 gets a box
                        // top of 118.
                        boxY = screenY + gap - 2;
                        if (GameScene.instance != null) {
                            GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
                        } else {
                            GameUtil.setColor(0);
                            GameCanvas.graphics.fillRect(boxX, boxY, boxW, boxH);
                        }
                        UiDraw.drawBorder(4820878, 464661, boxX, boxY, boxW, boxH);
                        UiDraw.drawColorText(0, 16776960, label, boxX + 2, boxY + 2, 0);
                        break;
                    case 1:
                        boxW = labelWidth + 4;
                        boxH = GameCanvas.fontHeight + 4;
                        boxX = screenX - boxW / 2;
                        // Above the centre: with fontHeight 12 and screen y 100 the top is 100 -
                        // 20 - 12 - 2 = 66. The 16-pixel box ends 18 pixels above the centre.
                        boxY = screenY - gap - GameCanvas.fontHeight - 2;
                        if (GameScene.instance != null) {
                            GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
                        } else {
                            GameUtil.setColor(0);
                            GameCanvas.graphics.fillRect(boxX, boxY, boxW, boxH);
                        }
                        UiDraw.drawBorder(4820878, 464661, boxX, boxY, boxW, boxH);
                        UiDraw.drawColorText(0, 16776960, label, boxX + 2, boxY + 2, 0);
                        break;
                    case 2:
                        boxW = labelWidth + 4;
                        boxH = GameCanvas.fontHeight + 4;
                        // Starts 28 pixels right of the centre: gap 20, minus 2, plus 10, so a
                        // centre x of 100 gives 128.
                        boxX = screenX + gap - 2 + 10;
                        boxY = screenY - 2 - GameCanvas.fontHeight;
                        if (GameScene.instance != null) {
                            GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
                        } else {
                            GameUtil.setColor(0);
                            GameCanvas.graphics.fillRect(boxX, boxY, boxW, boxH);
                        }
                        UiDraw.drawBorder(4820878, 464661, boxX, boxY, boxW, boxH);
                        UiDraw.drawColorText(0, 16776960, label, boxX + 2, boxY + 2, 0);
                        break;
                    case 3:
                        boxW = labelWidth + 4;
                        boxH = GameCanvas.fontHeight + 4;
                        // The box's right edge ends 28 pixels left of the centre. With a centre x
                        // of 200 and a 50-wide box, boxX = 200 - 20 - 50 + 2 - 10 = 122, so the
                        // right edge is at 172.
                        boxX = screenX - gap - boxW + 2 - 10;
                        boxY = screenY - 2 - GameCanvas.fontHeight;
                        if (GameScene.instance != null) {
                            GameUtil.tileImage(GameScene.instance.translucencyImages[0], boxX, boxY, boxW, boxH);
                        } else {
                            GameUtil.setColor(0);
                            GameCanvas.graphics.fillRect(boxX, boxY, boxW, boxH);
                        }
                        UiDraw.drawBorder(4820878, 464661, boxX, boxY, boxW, boxH);
                        UiDraw.drawColorText(0, 16776960, label, boxX + 2, boxY + 2, 0);
                        break;
                }
                // The arrow cell is 32 by 40 and centred on the portal centre; animFrame * 32
                // steps the frame offset through 0, 32 and 64.
                GameUtil.drawImageClipped(this.arrowImage, screenX - 16, screenY - 20, 32, 40, animFrame * 32, 0, 0);
            }
        }
    }

    /**
     * x and y must be map coordinates, because the portal boxes are stored in map space and no
     * camera offset is applied here.
     */
    public ShopItem findPortalAt( final int x,  final int y,  final int direction) {
        for (int i = 0; i < this.portalCount; ++i) {
            final ShopItem portal = this.portals[i];
            // The test is strict: with centerX 136 and halfWidth 48, x must lie between 89 and 183.
            // Only portals whose direction equals direction are checked, the first match in array
            // order wins, and null means none matched.
            final int left = portal.centerX - portal.halfWidth;
            final int top = portal.centerY - portal.halfHeight;
            final int right = portal.centerX + portal.halfWidth;
            final int bottom = portal.centerY + portal.halfHeight;
            if (direction == portal.direction) {
                if (x > left && x < right && y > top && y < bottom) {
                    return portal;
                }
            }
        }
        return null;
    }

    /**
     * Scans the first portalCount portals and returns the first whose id matches, or null if none
     * does.
     */
    public ShopItem findPortalById(final int id) {
        for (int i = 0; i < this.portalCount; ++i) {
            final ShopItem portal = this.portals[i];
            if (portal.id == id) {
                return portal;
            }
        }
        return null;
    }

    /**
     * Removes only the last portal in the array, and portalCount must be above zero. The arrow
     * image is dropped and is loaded again on the next drawPortalLabels call.
     */
    public void removePortal() {
        portalCount--;
        // release runs on the slot that was removed. The reference stays in the array, but no loop
        // reads at or past the new portalCount.
        portals[portalCount].release();
        if (arrowImage != null) {
            arrowImage = null;
        }
    }
    
    //清除Npc===================================================================================================
    public void clearNpcs() {
        // Clears npcPool, not npcs, up to npcCount. The npcs array is left as it is, but it is not
        // read once npcCount is 0.
        for (int i = 0; i < this.npcCount; ++i) {
            this.npcPool[i] = null;
        }
        // All 35 sheet slots are cleared, and drawNpc loads each type again the next time it draws
        // one.
        for (int i = 0; i < this.npcImageSlots; ++i) {
            this.npcImages[i] = null;
        }
        this.npcCount = 0;
        GameUtil.collectGarbage();
    }
    
    //更新Npc在玩家上方===========================================================================================
    public void updateNpcsAboveLine() {
        // The first null entry ends the whole pass, not only that entry.
        for (int i = 0; i < this.npcCount; ++i) {
            if (this.npcs[i] == null) {
                return;
            }
            // Screen position is the NPC's map position minus the camera read from
            // GameScene.instance.mapView.
            if (this.isOnScreen(this.npcs[i].x - GameScene.instance.mapView.getCameraX(), this.npcs[i].y - GameScene.instance.mapView.getCameraY())) {
                // NPCs higher on the map than the player are drawn in this pass, before the player;
                // updateNpcsBelowLine draws the rest afterwards, which gives the depth order.
                if (this.npcs[i].y < GameScene.instance.getPlayerY()) {
                    this.drawNpc(this.npcs[i]);
                }
            }
        }
    }

    /**
     * Strict bounds: x 0 and x screenWidth both count as off screen. Only the anchor point is
     * tested, not the sprite's size.
     */
    public boolean isOnScreen(final int x, final int y) {
        return 0 < x && x < GameCanvas.screenWidth && 0 < y && y < GameCanvas.screenHeight;
    }

     //更新Npc在玩家下方===========================================================================================
    public void updateNpcsBelowLine() {
        for (int i = 0; i < this.npcCount; ++i) {
            if (this.npcs[i] == null) {
                return;
            }
            if (this.isOnScreen(this.npcs[i].x - GameScene.instance.mapView.getCameraX(), this.npcs[i].y - GameScene.instance.mapView.getCameraY())) {
                // An NPC whose y equals the player's is drawn in this pass, after the player,
                // never in the pass above.
                if (this.npcs[i].y >= GameScene.instance.getPlayerY()) {
                    this.drawNpc(this.npcs[i]);
                }
            }
        }
    }
    
    //绘制Npc任务===================================================================================
    public void drawNpcFaces( final byte targetLayer) {
        // Uses the same split as the update passes, pass 0 for NPCs above the player and pass 1
        // for the rest, and also draws a face icon. A targetLayer other than 0 or 1 draws nothing
        // but still runs the release check below.
        for (int i = 0; i < this.npcCount; ++i) {
            if (this.npcs[i] == null) {
                return;
            }
            // These offsets use this object's own camera, whereas drawNpc and the update passes
            // read the camera through mapView.
            final int dx = this.npcs[i].x - this.getCameraX();
            final int dy = this.npcs[i].y - this.getCameraY();
            if (this.isOnScreen(dx, dy)) {
                switch (targetLayer) {
                    case 0:
                        if (this.npcs[i].y < GameScene.instance.getPlayerY()) {
                            this.drawNpc(this.npcs[i]);
                            // faceId -1 means no face; any other value indexes faceImages and must
                            // be 0 to 5. All six face images are loaded together the first time
                            // any is needed.
                            if (this.npcs[i].faceId != -1) {
                                if (this.faceMainImage == null) {
                                    this.faceMainImage = GameUtil.loadImage("Face_main");
                                }
                                for (int j = 0; j < this.faceImages.length; ++j) {
                                    if (this.faceImages[j] == null) {
                                        this.faceImages[j] = GameUtil.loadImage("Face_" + j);
                                    }
                                }
                                // The face sits above the NPC's head; the inner image moves one
                                // pixel up or down on alternate blink values.
                                GameCanvas.graphics.drawImage(this.faceMainImage, dx - 2, dy - 44, 3);
                                if (GameCanvas.blink % 2 == 0) {
                                    GameCanvas.graphics.drawImage(this.faceImages[this.npcs[i].faceId], dx - 2, dy - 43, 3);
                                } else {
                                    GameCanvas.graphics.drawImage(this.faceImages[this.npcs[i].faceId], dx - 2, dy - 45, 3);
                                }
                            }
                        }
                        break;
                    case 1:
                        // Mirrors pass 0 for NPCs at or below the player's y.
                        if (this.npcs[i].y >= GameScene.instance.getPlayerY()) {
                            this.drawNpc(this.npcs[i]);
                            if (this.npcs[i].faceId != -1) {
                                if (this.faceMainImage == null) {
                                    this.faceMainImage = GameUtil.loadImage("Face_main");
                                }
                                for (int j = 0; j < this.faceImages.length; ++j) {
                                    if (this.faceImages[j] == null) {
                                        this.faceImages[j] = GameUtil.loadImage("Face_" + j);
                                    }
                                }
                                GameCanvas.graphics.drawImage(this.faceMainImage, dx - 2, dy - 44, 3);
                                if (GameCanvas.blink % 2 == 0) {
                                    GameCanvas.graphics.drawImage(this.faceImages[this.npcs[i].faceId], dx - 2, dy - 43, 3);
                                } else {
                                    GameCanvas.graphics.drawImage(this.faceImages[this.npcs[i].faceId], dx - 2, dy - 45, 3);
                                }
                            }
                        }
                        break;
                }
            }
            // Checked after every NPC inside the loop. As soon as no NPC in npcs has a face, the
            // images are released, and they load again once one appears.
            if (this.noFaceVisible()) {
                if (this.faceMainImage != null) {
                    this.faceMainImage = null;
                }
                for (int j = 0; j < this.faceImages.length; ++j) {
                    if (this.faceImages[j] != null) {
                        this.faceImages[j] = null;
                    }
                }
            }
        }
    }

    /**
     * True when none of the first npcCount NPCs has a faceId other than -1, and also true when
     * npcCount is 0.
     */
    boolean noFaceVisible() {
        for (int i = 0; i < this.npcCount; ++i) {
            if (this.npcs[i].faceId != -1) {
                return false;
            }
        }
        return true;
    }
    
    //绘制Npc==========================================================================================
    public void drawNpc( final Character npc) {
        // An invisible NPC draws nothing, neither shadow nor bubble, and its animStep does not
        // advance.
        if (!npc.visible) {
            return;
        }
        final int screenX = npc.x - GameScene.instance.mapView.getCameraX();
        final int screenY = npc.y - GameScene.instance.mapView.getCameraY();
        // The shadow is drawn first, one pixel right of the anchor, so the body parts cover it.
        GameUtil.drawImage(GameScene.instance.shadowImage, screenX + 1, screenY, 3);
        // The direction row comes from unitLogic.animRows, indexed by the NPC's
        // walkPhase and facing fields.
        final int dir = GameScene.instance.unitLogic.animRows[npc.walkPhase][npc.facing];
        // animStep is the animation step: it advances once per draw and wraps at the number of
        // steps listed for the current direction, so the NPC animates only while it is being
        // drawn.
        npc.animStep++;
        npc.animStep %= npc.anims[dir].length;
        // Each step lists part indexes, and -1 ends the list, as in the map-object step tables.
        for (int count = npc.anims[dir][npc.animStep].length, i = 0; i < count; ++i) {
            int part = npc.anims[dir][npc.animStep][i];
            // Returning here means drawNpcBubble does not run for the terminator itself.
            if (part == -1) {
                return;
            }
            // Each parts row holds, from index 1, source x, source y, width, height, then the
            // draw offset from the anchor.
            int roleX = npc.parts[part][1];
            int roleY = npc.parts[part][2];
            int roleW = npc.parts[part][3];
            int roleH = npc.parts[part][4];
            int offsetX = npc.parts[part][5];
            int offsetY = npc.parts[part][6];
            // Facing 3 places each part flipped around the anchor and passes transform 2, which in
            // MIDP's Sprite constants is TRANS_MIRROR. A part at offset -10 with width 30 spans
            // -10 to 20 from the anchor normally and -20 to 10 here.
            if (npc.facing == 3) {
                int x = 0;
                int y = 0;
                // With exitRequested set, the whole sheet is drawn mirrored and clipped to the
                // part's rectangle. Otherwise only the part's region is passed to drawRegion with
                // the mirror transform.
                if (GameCanvas.exitRequested) {
                    GameUtil.setClip(screenX - (roleW + offsetX + 1), screenY + offsetY, roleW, roleH);
                    // npc.type selects the sheet "npc" + type, loaded on first use and kept
                    // until clearNpcs.
                    if (this.npcImages[npc.type] == null) {
                        this.npcImages[npc.type] = GameUtil.loadImage("npc" + npc.type);
                    }
                    // Mirroring a sheet W pixels wide moves source column c to x + W - 1 - c. This
                    // x therefore lands source columns roleX to roleX + roleW - 1 exactly on the
                    // clip, which starts at screenX - (roleW + offsetX + 1).
                    x = screenX - (roleW + offsetX + 1) + roleX - this.npcImages[npc.type].getWidth() + roleW;
                    y = screenY + offsetY - roleY;
                    GameUtil.drawRegion(this.npcImages[npc.type], 0, 0, this.npcImages[npc.type].getWidth(), this.npcImages[npc.type].getHeight(), 2, x, y, 0);
                } else {
                    x = screenX - (roleW + offsetX);
                    y = screenY + offsetY;
                    GameUtil.setClip(x, y, roleW, roleH);
                    if (this.npcImages[npc.type] == null) {
                        this.npcImages[npc.type] = GameUtil.loadImage("npc" + npc.type);
                    }
                    GameUtil.drawRegion(this.npcImages[npc.type], roleX, roleY, roleW, roleH, 2, x, y, 0);
                }
            } else {
                // Unmirrored: the clip starts at the anchor plus the part's offset, and the sheet
                // is shifted back by the part's source corner. A part at source (32, 0) sized 24
                // by 40 with offset (-12, -40) and anchor (100, 150) clips at (88, 110) and draws
                // the sheet at (56, 110).
                int x = screenX + offsetX;
                int y = screenY + offsetY;
                int drawX = x - roleX;
                int drawY = y - roleY;
                GameUtil.setClip(x, y, roleW, roleH);
                if (this.npcImages[npc.type] == null) {
                    this.npcImages[npc.type] = GameUtil.loadImage("npc" + npc.type);
                }
                GameUtil.drawImage(this.npcImages[npc.type], drawX, drawY, 0);
            }
            // The clip is reset to the full screen before the bubble, which would otherwise be cut
            // to the part's rectangle.
            GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Runs once for each part drawn before the -1, so an NPC with three parts draws its
            // bubble three times per frame, the last one on top.
            this.drawNpcBubble(npc);
        }
    }
    //绘制Npc名字===================================================================================
    public void drawNpcNames() {
        // Draws every NPC's name with no screen test and no nearness check; the first null entry
        // ends the loop.
        for (int i = 0; i < this.npcCount; ++i) {
            if (this.npcs[i] == null) {
                return;
            }
            int nx = this.npcs[i].x - this.cameraX;
            // The name sits 34 pixels plus one text line above the anchor. With fontHeight 12, NPC
            // y 200 and camera y 0, the text starts at y 154.
            int ny = this.npcs[i].y - this.cameraY - 34 - GameCanvas.fontHeight;
            UiDraw.drawColorText(263170, 16310171, this.npcs[i].name, nx, ny, 17);
        }
    }
    
    //靠近时绘制Npc名字气泡
    public void drawNpcBubble( final Character npc) {
        // Bubbles appear only for NPCs that the scene's isNear reports as near the player.
        if (!GameScene.instance.isNear(npc)) {
            return;
        }
        final int x = npc.x - GameScene.instance.mapView.getCameraX();
        // Placed one pixel higher than the text in drawNpcNames: 35 pixels plus one line above the
        // anchor.
        final int y = npc.y - GameScene.instance.mapView.getCameraY() - 35 - GameCanvas.fontHeight;
        // The width is estimated from the character count. Three characters at a cjkWidth of 12
        // give 36, halved to 18; the outer box then spans x - 21 to x + 21 and the inner box x -
        // 20 to x + 20.
        final int halfLen = npc.name.length() * GameCanvas.cjkWidth >> 1;
        GameCanvas.graphics.setColor(0);
        // The outer box is one pixel larger on every side, so it shows as a border around the
        // inner fill.
        GameCanvas.graphics.fillRoundRect(x - halfLen - 3, y - 1, halfLen * 2 + 6, GameCanvas.fontHeight + 2, 5, 5);
        GameCanvas.graphics.setColor(16777215);
        GameCanvas.graphics.fillRoundRect(x - halfLen - 2, y, halfLen * 2 + 4, GameCanvas.fontHeight, 5, 5);
        // The text is drawn twice; this first pass, one pixel right and down, acts as a shadow
        // under the second.
        UiDraw.drawColorText(11580080, 11580080, npc.name, x + 1, y + 1, 17);
        UiDraw.drawColorText(0, 0, npc.name, x, y, 17);
    }
    //各个Stage详情
    public void loadStageContent(int mapSet, int stageId) {
        // Only mapSet 1 has portal layouts. stageId selects the layout here and is also what the
        // loaders below receive. Any other mapSet, or a stageId without
        // a case, keeps the previous portals and portalCount.
        switch (mapSet) {
            case 1:
                switch (stageId) {
                    case 0:
                        // -1 keeps the entry-script block at the end of this method from running.
                        entryScript = -1;
                        // Every layout sizes portals to exactly portalCount, so no loop over
                        // portals meets a null slot.
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        // In every layout here the first init argument equals the array slot, and
                        // the seventh and eighth are "stageMap001" and 1. The ninth is always a
                        // stage id from 0 to 38, the range stageNames covers.
                        portals[0].init(0, 304, 16, 32, 16, 0, "stageMap001", 1, 23, 100, 2);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 136, 495, 48, 16, 1, "stageMap001", 1, 1, 100, 0);
                        break;
                    case 1:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 136, 15, 48, 16, 0, "stageMap001", 1, 0, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 439, 464, 32, 16, 1, "stageMap001", 1, 3, 49, 0);
                        break;
                    case 2:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 32, 200, 16, 32, 2, "stageMap001", 1, 30, 100, 2);
                        break;
                    case 3:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 224, 12, 32, 16, 0, "stageMap001", 1, 1, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 112, 464, 32, 16, 1, "stageMap001", 1, 4, 100, 0);
                        break;
                    case 4:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 111, 14, 32, 16, 0, "stageMap001", 1, 3, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 407, 384, 32, 16, 1, "stageMap001", 1, 5, 100, 0);
                        break;
                    case 5:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 152, 16, 32, 16, 0, "stageMap001", 1, 4, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 112, 467, 32, 16, 1, "stageMap001", 1, 6, 47, 0);
                        break;
                    case 6:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 129, 15, 32, 16, 0, "stageMap001", 1, 5, 100, 1);
                        break;
                    case 7:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 233, 16, 32, 16, 0, "stageMap001", 1, 8, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 223, 464, 32, 16, 1, "stageMap001", 1, 13, 100, 0);
                        break;
                    case 8:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 265, 15, 32, 16, 0, "stageMap001", 1, 9, 40, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 232, 465, 32, 16, 1, "stageMap001", 1, 7, 48, 0);
                        break;
                    case 9:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 232, 465, 32, 16, 1, "stageMap001", 1, 8, 50, 0);
                        break;
                    case 10:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 192, 230, 32, 16, 0, "stageMap001", 1, 11, 61, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 16, 288, 16, 32, 2, "stageMap001", 1, 34, 100, 1);
                        portals[2] = new ShopItem();
                        // Index 2, which drawPortalLabels never reaches for stage 10, so this
                        // portal shows no label or arrow. findPortalAt and findPortalById still
                        // see it.
                        portals[2].init(2, 359, 135, 48, 32, 0, "stageMap001", 1, 11, 62, 0);
                        break;
                    case 11:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 250, 465, 48, 16, 1, "stageMap001", 1, 10, 63, 0);
                        break;
                    case 12:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 201, 353, 32, 16, 1, "stageMap001", 1, 20, 100, 0);
                        break;
                    case 13:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 208, 47, 32, 16, 0, "stageMap001", 1, 7, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 465, 128, 16, 32, 3, "stageMap001", 1, 16, 100, 0);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 65, 285, 32, 16, 0, "stageMap001", 1, 30, 100, 3);
                        break;
                    case 14:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 15, 222, 16, 32, 2, "stageMap001", 1, 16, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 288, 237, 32, 16, 0, "stageMap001", 1, 20, 100, 2);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 432, 269, 32, 16, 0, "stageMap001", 1, 29, 43, 0);
                        break;
                    case 15:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 241, 75, 32, 16, 0, "stageMap001", 1, 16, 100, 2);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 233, 465, 32, 16, 1, "stageMap001", 1, 31, 100, 0);
                        break;
                    case 16:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 14, 208, 16, 32, 2, "stageMap001", 1, 13, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 465, 223, 16, 32, 3, "stageMap001", 1, 14, 100, 0);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 240, 464, 32, 16, 1, "stageMap001", 1, 15, 100, 0);
                        break;
                    case 17:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 208, 384, 32, 16, 1, "stageMap001", 1, 24, 100, 0);
                        break;
                    case 18:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 201, 352, 32, 16, 1, "stageMap001", 1, 30, 100, 0);
                        break;
                    case 19:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 200, 336, 32, 16, 1, "stageMap001", 1, 20, 100, 1);
                        break;
                    case 20:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 121, 16, 32, 16, 0, "stageMap001", 1, 12, 100, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 376, 16, 32, 16, 0, "stageMap001", 1, 19, 100, 0);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 239, 384, 32, 16, 1, "stageMap001", 1, 14, 100, 1);
                        break;
                    case 21:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 350, 200, 16, 32, 3, "stageMap001", 1, 30, 100, 1);
                        break;
                    case 22:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 207, 15, 32, 16, 0, "stageMap001", 1, 32, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 15, 201, 16, 32, 2, "stageMap001", 1, 26, 100, 0);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 296, 465, 32, 16, 1, "stageMap001", 1, 23, 100, 0);
                        break;
                    case 23:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 232, 15, 32, 16, 0, "stageMap001", 1, 22, 100, 2);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 464, 263, 16, 32, 3, "stageMap001", 1, 24, 46, 1);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 232, 464, 32, 16, 1, "stageMap001", 1, 0, 100, 0);
                        break;
                    case 24:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 432, 16, 32, 16, 0, "stageMap001", 1, 17, 100, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 16, 128, 16, 16, 2, "stageMap001", 1, 23, 100, 1);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 497, 271, 16, 32, 3, "stageMap001", 1, 25, 100, 0);
                        break;
                    case 25:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 15, 249, 16, 32, 2, "stageMap001", 1, 24, 100, 2);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 481, 375, 16, 32, 3, "stageMap001", 1, 33, 100, 1);
                        break;
                    case 26:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 464, 135, 16, 32, 3, "stageMap001", 1, 22, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 104, 464, 48, 16, 1, "stageMap001", 1, 27, 100, 0);
                        break;
                    case 27:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 344, 16, 48, 16, 0, "stageMap001", 1, 26, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 207, 465, 32, 16, 1, "stageMap001", 1, 28, 100, 0);
                        break;
                    case 28:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 240, 16, 32, 16, 0, "stageMap001", 1, 27, 100, 1);
                        break;
                    case 29:
                        entryScript = -1;
                        portalCount = 1;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 208, 352, 32, 16, 1, "stageMap001", 1, 14, 44, 2);
                        break;
                    case 30:
                        entryScript = -1;
                        // The largest layout, with four portals; a removePortal call on this stage
                        // leaves three.
                        portalCount = 4;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 240, 16, 32, 16, 0, "stageMap001", 1, 18, 100, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 15, 232, 16, 32, 2, "stageMap001", 1, 21, 100, 0);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 463, 232, 16, 32, 3, "stageMap001", 1, 2, 41, 0);
                        portals[3] = new ShopItem();
                        portals[3].init(3, 241, 465, 16, 16, 1, "stageMap001", 1, 13, 100, 2);
                        break;
                    case 31:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 200, 15, 32, 16, 0, "stageMap001", 1, 15, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 159, 545, 32, 16, 1, "stageMap001", 1, 32, 100, 0);
                        break;
                    case 32:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 160, 15, 32, 16, 0, "stageMap001", 1, 31, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 144, 577, 48, 16, 1, "stageMap001", 1, 22, 100, 0);
                        break;
                    case 33:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 250, 15, 32, 16, 0, "stageMap001", 1, 35, 100, 2);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 16, 280, 16, 32, 2, "stageMap001", 1, 25, 100, 1);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 470, 285, 16, 32, 3, "stageMap001", 1, 34, 100, 0);
                        break;
                    case 34:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 8, 201, 16, 32, 2, "stageMap001", 1, 33, 100, 2);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 465, 199, 16, 32, 3, "stageMap001", 1, 10, 100, 1);
                        portals[2] = new ShopItem();
                        // The ninth argument here is 34, this stage's own id.
                        portals[2].init(2, 311, 465, 32, 16, 1, "stageMap001", 1, 34, 45, 2);
                        break;
                    case 35:
                        entryScript = -1;
                        portalCount = 3;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 23, 14, 32, 16, 0, "stageMap001", 1, 36, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 465, 88, 16, 48, 3, "stageMap001", 1, 37, 100, 1);
                        portals[2] = new ShopItem();
                        portals[2].init(2, 128, 465, 48, 16, 1, "stageMap001", 1, 33, 100, 0);
                        break;
                    case 36:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        // Its second argument, 624, is larger than in any other layout, in line
                        // with stage 36's monster table, whose x values reach 573.
                        portals[0].init(0, 624, 209, 16, 32, 3, "stageMap001", 1, 38, 100, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 103, 384, 32, 16, 1, "stageMap001", 1, 35, 100, 0);
                        break;
                    case 37:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 239, 20, 32, 16, 0, "stageMap001", 1, 38, 100, 1);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 14, 81, 16, 32, 2, "stageMap001", 1, 35, 100, 1);
                        break;
                    case 38:
                        entryScript = -1;
                        portalCount = 2;
                        portals = new ShopItem[portalCount];
                        portals[0] = new ShopItem();
                        portals[0].init(0, 13, 288, 16, 32, 2, "stageMap001", 1, 36, 100, 0);
                        portals[1] = new ShopItem();
                        portals[1].init(1, 160, 467, 32, 16, 1, "stageMap001", 1, 37, 100, 0);
                }
                break;
        }
        // These four loaders run for every mapSet and stage id, each with its own switch. Only
        // loadAnimals has a default case, so every stage gets background objects.
        this.spawnStageMonsters(stageId);
        this.loadStageNpcs(stageId);
        this.loadMapObjects(stageId);
        // loadAnimals draws random y values from pixelMapHeight, so loadStage must already have
        // run for the same stage.
        this.loadAnimals(stageId);
        // Every portal layout above resets entryScript to -1, which keeps this block from running
        // after them.
        if (GameCanvas.instance.dataSaved == 1 && this.entryScript != -1) {
            GameScene.instance.eventScript.loadScript(this.entryScript);
        }
    }

    /**
     * No stage id handled here appears in loadStageNpcs, so a stage gets monsters or NPCs from
     * these tables but never both. Stages 9, 12 and 29 get neither. Every row in every table uses
     * 2 in the facing column.
     */
    public void spawnStageMonsters( final int stageId) {
        // Each row is monster id, level, x, y, facing and a last column that is never read.
        // Level is the player's level at load time, so monsters match the player as the stage is
        // entered. Stages without a case spawn nothing.
        switch (stageId) {
            case 0:
            {
                // The table is rebuilt on every call, so player.level is read again each time the
                // stage loads.
                int[][] monsters =
                {
                    {14, GameScene.instance.player.level, 86, 70, 2, 1},
                    {25, GameScene.instance.player.level, 95, 153, 2, 1},
                    {1, GameScene.instance.player.level, 55, 291, 2, 1},
                    {25, GameScene.instance.player.level, 167, 279, 2, 1},
                    {1, GameScene.instance.player.level, 310, 290, 2, 1},
                    {1, GameScene.instance.player.level, 292, 115, 2, 1},
                    {1, GameScene.instance.player.level, 398, 163, 2, 1},
                    {25, GameScene.instance.player.level, 44, 379, 2, 1},
                    {25, GameScene.instance.player.level, 156, 404, 2, 1},
                    {1, GameScene.instance.player.level, 287, 399, 2, 1},
                    {14, GameScene.instance.player.level, 430, 444, 2, 1},
                    {25, GameScene.instance.player.level, 429, 309, 2, 1},
                    {25, GameScene.instance.player.level, 342, 397, 2, 1}
                };
                // Rows spawn in table order with one spawnMonster call each; stage 0 spawns 13
                // monsters of ids 14, 25 and 1.
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 1:
            {
                // Stage 1 has the largest table: 22 monsters of ids 11, 26, 21 and 13.
                int[][] monsters =
                {
                    {11, GameScene.instance.player.level, 121, 77, 2, 1},
                    {11, GameScene.instance.player.level, 190, 128, 2, 1},
                    {26, GameScene.instance.player.level, 100, 148, 2, 1},
                    {26, GameScene.instance.player.level, 84, 226, 2, 1},
                    {26, GameScene.instance.player.level, 66, 266, 2, 1},
                    {21, GameScene.instance.player.level, 64, 305, 2, 1},
                    {21, GameScene.instance.player.level, 90, 311, 2, 1},
                    {11, GameScene.instance.player.level, 49, 349, 2, 1},
                    {21, GameScene.instance.player.level, 73, 405, 2, 1},
                    {13, GameScene.instance.player.level, 73, 453, 2, 1},
                    {11, GameScene.instance.player.level, 170, 441, 2, 1},
                    {26, GameScene.instance.player.level, 239, 375, 2, 1},
                    {21, GameScene.instance.player.level, 329, 366, 2, 1},
                    {21, GameScene.instance.player.level, 310, 317, 2, 1},
                    {11, GameScene.instance.player.level, 232, 158, 2, 1},
                    {21, GameScene.instance.player.level, 305, 149, 2, 1},
                    {26, GameScene.instance.player.level, 360, 109, 2, 1},
                    {26, GameScene.instance.player.level, 407, 58, 2, 1},
                    {11, GameScene.instance.player.level, 440, 112, 2, 1},
                    {26, GameScene.instance.player.level, 421, 393, 2, 1},
                    {11, GameScene.instance.player.level, 339, 371, 2, 1},
                    {21, GameScene.instance.player.level, 440, 242, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 3:
            {
                // Stage 3 spawns 15 monsters, alternating ids 9 and 20.
                int[][] monsters =
                {
                    {9, GameScene.instance.player.level, 220, 74, 2, 1},
                    {20, GameScene.instance.player.level, 101, 99, 2, 1},
                    {9, GameScene.instance.player.level, 145, 153, 2, 1},
                    {20, GameScene.instance.player.level, 93, 198, 2, 1},
                    {20, GameScene.instance.player.level, 137, 273, 2, 1},
                    {9, GameScene.instance.player.level, 147, 316, 2, 1},
                    {20, GameScene.instance.player.level, 266, 114, 2, 1},
                    {9, GameScene.instance.player.level, 322, 166, 2, 1},
                    {20, GameScene.instance.player.level, 376, 216, 2, 1},
                    {20, GameScene.instance.player.level, 345, 263, 2, 1},
                    {20, GameScene.instance.player.level, 281, 318, 2, 1},
                    {9, GameScene.instance.player.level, 289, 360, 2, 1},
                    {20, GameScene.instance.player.level, 203, 409, 2, 1},
                    {20, GameScene.instance.player.level, 53, 211, 2, 1},
                    {20, GameScene.instance.player.level, 217, 316, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 4:
            {
                // Stage 4 spawns 16 monsters: ids 10 and 11 plus a single id 14.
                int[][] monsters =
                {
                    {10, GameScene.instance.player.level, 94, 98, 2, 1},
                    {10, GameScene.instance.player.level, 143, 130, 2, 1},
                    {11, GameScene.instance.player.level, 106, 164, 2, 1},
                    {11, GameScene.instance.player.level, 52, 187, 2, 1},
                    {11, GameScene.instance.player.level, 51, 258, 2, 1},
                    {10, GameScene.instance.player.level, 65, 315, 2, 1},
                    {11, GameScene.instance.player.level, 183, 214, 2, 1},
                    {11, GameScene.instance.player.level, 226, 232, 2, 1},
                    {10, GameScene.instance.player.level, 239, 171, 2, 1},
                    {14, GameScene.instance.player.level, 333, 111, 2, 1},
                    {11, GameScene.instance.player.level, 301, 176, 2, 1},
                    {11, GameScene.instance.player.level, 380, 145, 2, 1},
                    {10, GameScene.instance.player.level, 403, 208, 2, 1},
                    {11, GameScene.instance.player.level, 420, 280, 2, 1},
                    {11, GameScene.instance.player.level, 405, 350, 2, 1},
                    {10, GameScene.instance.player.level, 326, 306, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 5:
            {
                // Stage 5 spawns 14 monsters of ids 11 and 12.
                int[][] monsters =
                {
                    {11, GameScene.instance.player.level, 150, 94, 2, 1},
                    {12, GameScene.instance.player.level, 109, 126, 2, 1},
                    {12, GameScene.instance.player.level, 167, 139, 2, 1},
                    {11, GameScene.instance.player.level, 263, 155, 2, 1},
                    {11, GameScene.instance.player.level, 258, 214, 2, 1},
                    {11, GameScene.instance.player.level, 241, 275, 2, 1},
                    {12, GameScene.instance.player.level, 184, 323, 2, 1},
                    {11, GameScene.instance.player.level, 93, 306, 2, 1},
                    {11, GameScene.instance.player.level, 102, 200, 2, 1},
                    {12, GameScene.instance.player.level, 90, 350, 2, 1},
                    {11, GameScene.instance.player.level, 128, 423, 2, 1},
                    {11, GameScene.instance.player.level, 204, 387, 2, 1},
                    {12, GameScene.instance.player.level, 259, 440, 2, 1},
                    {11, GameScene.instance.player.level, 244, 370, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 6:
            {
                // Stage 6 spawns six monsters: five of id 15 and one of id 0.
                int[][] monsters =
                {
                    {15, GameScene.instance.player.level, 118, 171, 2, 1},
                    {15, GameScene.instance.player.level, 247, 203, 2, 1},
                    {15, GameScene.instance.player.level, 189, 225, 2, 1},
                    {15, GameScene.instance.player.level, 126, 321, 2, 1},
                    {15, GameScene.instance.player.level, 271, 319, 2, 1},
                    {0, GameScene.instance.player.level, 195, 314, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 7:
            {
                // Stage 7 spawns 10 monsters of ids 22, 10, 13, 14 and 11.
                int[][] monsters =
                {
                    {22, GameScene.instance.player.level, 298, 374, 2, 1},
                    {22, GameScene.instance.player.level, 390, 260, 2, 1},
                    {10, GameScene.instance.player.level, 380, 250, 2, 1},
                    {13, GameScene.instance.player.level, 34, 313, 2, 1},
                    {14, GameScene.instance.player.level, 416, 170, 2, 1},
                    {10, GameScene.instance.player.level, 163, 175, 2, 1},
                    {22, GameScene.instance.player.level, 87, 192, 2, 1},
                    {10, GameScene.instance.player.level, 339, 266, 2, 1},
                    {11, GameScene.instance.player.level, 263, 61, 2, 1},
                    {11, GameScene.instance.player.level, 153, 427, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 8:
            {
                // Stage 8 spawns 12 monsters of ids 9, 22, 14 and 13.
                int[][] monsters =
                {
                    {9, GameScene.instance.player.level, 330, 412, 2, 1},
                    {9, GameScene.instance.player.level, 160, 415, 2, 1},
                    {22, GameScene.instance.player.level, 300, 184, 2, 1},
                    {14, GameScene.instance.player.level, 422, 177, 2, 1},
                    {22, GameScene.instance.player.level, 200, 313, 2, 1},
                    {9, GameScene.instance.player.level, 286, 212, 2, 1},
                    {22, GameScene.instance.player.level, 326, 192, 2, 1},
                    {22, GameScene.instance.player.level, 233, 85, 2, 1},
                    {9, GameScene.instance.player.level, 63, 219, 2, 1},
                    {22, GameScene.instance.player.level, 114, 359, 2, 1},
                    {9, GameScene.instance.player.level, 230, 42, 2, 1},
                    {13, GameScene.instance.player.level, 273, 52, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 17:
            {
                // Stage 17 spawns seven monsters of ids 14, 0, 23 and 13.
                int[][] monsters =
                {
                    {14, GameScene.instance.player.level, 117, 108, 2, 1},
                    {0, GameScene.instance.player.level, 157, 148, 2, 1},
                    {0, GameScene.instance.player.level, 96, 187, 2, 1},
                    {23, GameScene.instance.player.level, 177, 232, 2, 1},
                    {23, GameScene.instance.player.level, 278, 136, 2, 1},
                    {13, GameScene.instance.player.level, 304, 255, 2, 1},
                    {0, GameScene.instance.player.level, 223, 231, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 24:
            {
                // Stage 24 spawns 12 monsters of ids 3, 10 and 21.
                int[][] monsters =
                {
                    {3, GameScene.instance.player.level, 162, 114, 2, 1},
                    {10, GameScene.instance.player.level, 156, 219, 2, 1},
                    {3, GameScene.instance.player.level, 121, 303, 2, 1},
                    {10, GameScene.instance.player.level, 81, 177, 2, 1},
                    {3, GameScene.instance.player.level, 40, 422, 2, 1},
                    {10, GameScene.instance.player.level, 219, 384, 2, 1},
                    {10, GameScene.instance.player.level, 290, 263, 2, 1},
                    {3, GameScene.instance.player.level, 240, 80, 2, 1},
                    {21, GameScene.instance.player.level, 330, 26, 2, 1},
                    {21, GameScene.instance.player.level, 452, 183, 2, 1},
                    {3, GameScene.instance.player.level, 344, 329, 2, 1},
                    {21, GameScene.instance.player.level, 450, 398, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 25:
            {
                // Stage 25 spawns 12 monsters, mostly ids 23 and 0 with one id 14.
                int[][] monsters =
                {
                    {23, GameScene.instance.player.level, 125, 225, 2, 1},
                    {0, GameScene.instance.player.level, 78, 108, 2, 1},
                    {23, GameScene.instance.player.level, 138, 38, 2, 1},
                    {0, GameScene.instance.player.level, 263, 45, 2, 1},
                    {23, GameScene.instance.player.level, 361, 29, 2, 1},
                    {14, GameScene.instance.player.level, 429, 63, 2, 1},
                    {0, GameScene.instance.player.level, 246, 228, 2, 1},
                    {23, GameScene.instance.player.level, 339, 182, 2, 1},
                    {23, GameScene.instance.player.level, 396, 273, 2, 1},
                    {0, GameScene.instance.player.level, 425, 400, 2, 1},
                    {0, GameScene.instance.player.level, 189, 414, 2, 1},
                    {23, GameScene.instance.player.level, 86, 403, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 26:
            {
                // Stage 26 spawns 11 monsters of ids 1, 23, 13 and 14.
                int[][] monsters =
                {
                    {1, GameScene.instance.player.level, 415, 135, 2, 1},
                    {23, GameScene.instance.player.level, 300, 138, 2, 1},
                    {13, GameScene.instance.player.level, 151, 98, 2, 1},
                    {23, GameScene.instance.player.level, 166, 163, 2, 1},
                    {23, GameScene.instance.player.level, 83, 167, 2, 1},
                    {23, GameScene.instance.player.level, 244, 247, 2, 1},
                    {1, GameScene.instance.player.level, 282, 323, 2, 1},
                    {23, GameScene.instance.player.level, 310, 405, 2, 1},
                    {14, GameScene.instance.player.level, 336, 427, 2, 1},
                    {1, GameScene.instance.player.level, 165, 351, 2, 1},
                    {1, GameScene.instance.player.level, 106, 429, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 27:
            {
                // Stage 27 spawns eight monsters of ids 2 and 24.
                int[][] monsters =
                {
                    {2, GameScene.instance.player.level, 329, 74, 2, 1},
                    {2, GameScene.instance.player.level, 390, 118, 2, 1},
                    {24, GameScene.instance.player.level, 299, 186, 2, 1},
                    {24, GameScene.instance.player.level, 241, 215, 2, 1},
                    {2, GameScene.instance.player.level, 264, 305, 2, 1},
                    {24, GameScene.instance.player.level, 74, 270, 2, 1},
                    {2, GameScene.instance.player.level, 35, 214, 2, 1},
                    {2, GameScene.instance.player.level, 203, 348, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 28:
            {
                // Stage 28 spawns 11 monsters, four of them within about 55 pixels of each other
                // around (250, 230).
                int[][] monsters =
                {
                    {25, GameScene.instance.player.level, 187, 120, 2, 1},
                    {2, GameScene.instance.player.level, 304, 168, 2, 1},
                    {14, GameScene.instance.player.level, 245, 245, 2, 1},
                    {14, GameScene.instance.player.level, 272, 241, 2, 1},
                    {13, GameScene.instance.player.level, 280, 213, 2, 1},
                    {13, GameScene.instance.player.level, 226, 227, 2, 1},
                    {25, GameScene.instance.player.level, 196, 273, 2, 1},
                    {25, GameScene.instance.player.level, 259, 176, 2, 1},
                    {2, GameScene.instance.player.level, 251, 314, 2, 1},
                    {2, GameScene.instance.player.level, 169, 383, 2, 1},
                    {25, GameScene.instance.player.level, 400, 180, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 31:
            {
                // Stage 31 spawns 10 monsters, with y values reaching 512.
                int[][] monsters =
                {
                    {10, GameScene.instance.player.level, 193, 123, 2, 1},
                    {10, GameScene.instance.player.level, 273, 168, 2, 1},
                    {20, GameScene.instance.player.level, 367, 155, 2, 1},
                    {20, GameScene.instance.player.level, 162, 236, 2, 1},
                    {11, GameScene.instance.player.level, 334, 318, 2, 1},
                    {20, GameScene.instance.player.level, 269, 363, 2, 1},
                    {20, GameScene.instance.player.level, 346, 422, 2, 1},
                    {10, GameScene.instance.player.level, 230, 512, 2, 1},
                    {20, GameScene.instance.player.level, 69, 171, 2, 1},
                    {11, GameScene.instance.player.level, 240, 100, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 32:
            {
                // Stage 32 spawns 11 monsters, with y values reaching 534.
                int[][] monsters =
                {
                    {4, GameScene.instance.player.level, 210, 99, 2, 1},
                    {4, GameScene.instance.player.level, 162, 190, 2, 1},
                    {14, GameScene.instance.player.level, 353, 189, 2, 1},
                    {21, GameScene.instance.player.level, 221, 251, 2, 1},
                    {21, GameScene.instance.player.level, 101, 363, 2, 1},
                    {4, GameScene.instance.player.level, 316, 359, 2, 1},
                    {21, GameScene.instance.player.level, 246, 385, 2, 1},
                    {21, GameScene.instance.player.level, 117, 465, 2, 1},
                    {4, GameScene.instance.player.level, 207, 508, 2, 1},
                    {21, GameScene.instance.player.level, 342, 449, 2, 1},
                    {4, GameScene.instance.player.level, 116, 534, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 35:
            {
                // Stage 35 spawns 13 monsters of ids 1, 16 and 14.
                int[][] monsters =
                {
                    {1, GameScene.instance.player.level, 34, 103, 2, 1},
                    {16, GameScene.instance.player.level, 100, 143, 2, 1},
                    {1, GameScene.instance.player.level, 156, 217, 2, 1},
                    {16, GameScene.instance.player.level, 149, 294, 2, 1},
                    {1, GameScene.instance.player.level, 86, 343, 2, 1},
                    {1, GameScene.instance.player.level, 117, 393, 2, 1},
                    {16, GameScene.instance.player.level, 208, 314, 2, 1},
                    {16, GameScene.instance.player.level, 283, 251, 2, 1},
                    {1, GameScene.instance.player.level, 283, 172, 2, 1},
                    {1, GameScene.instance.player.level, 278, 119, 2, 1},
                    {14, GameScene.instance.player.level, 246, 69, 2, 1},
                    {16, GameScene.instance.player.level, 370, 189, 2, 1},
                    {1, GameScene.instance.player.level, 438, 115, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 36:
            {
                // Stage 36 spawns 14 monsters of ids 14, 26 and 18, with x values reaching 573.
                int[][] monsters =
                {
                    {14, GameScene.instance.player.level, 38, 155, 2, 1},
                    {26, GameScene.instance.player.level, 32, 253, 2, 1},
                    {18, GameScene.instance.player.level, 82, 273, 2, 1},
                    {18, GameScene.instance.player.level, 211, 300, 2, 1},
                    {18, GameScene.instance.player.level, 233, 337, 2, 1},
                    {26, GameScene.instance.player.level, 270, 229, 2, 1},
                    {18, GameScene.instance.player.level, 359, 188, 2, 1},
                    {18, GameScene.instance.player.level, 509, 168, 2, 1},
                    {26, GameScene.instance.player.level, 573, 210, 2, 1},
                    {26, GameScene.instance.player.level, 292, 339, 2, 1},
                    {26, GameScene.instance.player.level, 359, 367, 2, 1},
                    {18, GameScene.instance.player.level, 433, 316, 2, 1},
                    {18, GameScene.instance.player.level, 549, 332, 2, 1},
                    {26, GameScene.instance.player.level, 540, 224, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 37:
            {
                // Stage 37 spawns 11 monsters: nine of id 2 and two of id 19.
                int[][] monsters =
                {
                    {2, GameScene.instance.player.level, 69, 143, 2, 1},
                    {2, GameScene.instance.player.level, 134, 127, 2, 1},
                    {2, GameScene.instance.player.level, 131, 212, 2, 1},
                    {19, GameScene.instance.player.level, 182, 274, 2, 1},
                    {2, GameScene.instance.player.level, 104, 334, 2, 1},
                    {2, GameScene.instance.player.level, 278, 460, 2, 1},
                    {19, GameScene.instance.player.level, 359, 386, 2, 1},
                    {2, GameScene.instance.player.level, 324, 297, 2, 1},
                    {2, GameScene.instance.player.level, 363, 220, 2, 1},
                    {2, GameScene.instance.player.level, 286, 125, 2, 1},
                    {2, GameScene.instance.player.level, 360, 265, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
            case 38:
            {
                // Stage 38 spawns 10 monsters, alternating ids 19 and 23.
                int[][] monsters =
                {
                    {19, GameScene.instance.player.level, 164, 388, 2, 1},
                    {19, GameScene.instance.player.level, 193, 313, 2, 1},
                    {23, GameScene.instance.player.level, 96, 294, 2, 1},
                    {23, GameScene.instance.player.level, 151, 223, 2, 1},
                    {19, GameScene.instance.player.level, 208, 283, 2, 1},
                    {23, GameScene.instance.player.level, 273, 315, 2, 1},
                    {19, GameScene.instance.player.level, 406, 196, 2, 1},
                    {23, GameScene.instance.player.level, 410, 309, 2, 1},
                    {19, GameScene.instance.player.level, 374, 227, 2, 1},
                    {23, GameScene.instance.player.level, 411, 265, 2, 1}
                };
                int count = monsters.length;
                int row = 0;
                while (row < count)
                {
                    int monsterId = monsters[row][0];
                    int monsterLevel = monsters[row][1];
                    int spawnX = monsters[row][2];
                    int spawnY = monsters[row][3];
                    int direction = monsters[row][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, monsterLevel, spawnX, spawnY, direction, null);
                    ++row;
                }
                break;
            }
        }
    }
//Npc静态加载========================================================================
    public void loadStageNpcs(final int stageId) {
        // Each listed stage rebuilds npcs with npcCount entries, and the last init argument is
        // this stage's npcFaces cell for that slot, so the stage id must stay below 35 and the
        // slot below 10. Stages not listed keep the previous npcs.
        switch (stageId) {
            case 2:
                this.npcCount = 1;
                // Each listed stage replaces npcs with a new array whose every slot is filled, so
                // the null check in the NPC loops never fires for these stages.
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                // Every NPC in this method passes 1 as the seventh init argument and takes its
                // last argument from npcFaces at [this stage][this slot].
                GameScene.instance.unitLogic.init(this.npcs[0], "拉姆", 8, 8, 225, 175, 1, this.npcFaces[2][0]);
                break;
            case 10:
                this.npcCount = 2;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "卫兵甲", 23, 33, 160, 250, 1, this.npcFaces[10][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "卫兵乙", 23, 34, 224, 250, 1, this.npcFaces[10][1]);
                break;
            case 11:
                this.npcCount = 1;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "大主教", 10, 10, 244, 128, 1, this.npcFaces[11][0]);
            	break;
            case 13:
                this.npcCount = 4;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                // The same names with the argument pairs 17/302, 18/299 and 19/310 recur in stages
                // 13, 15 and 22, and partly in 33 and 34. Changing one of these NPCs therefore
                // means changing each copy.
                GameScene.instance.unitLogic.init(this.npcs[0], "装备商", 17, 302, 23, 311, 1, this.npcFaces[13][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "合成商", 18, 299, 263, 167, 1, this.npcFaces[13][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "药剂商", 19, 310, 359, 71, 1, this.npcFaces[13][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "侍者", 12, 12, 247, 263, 1, this.npcFaces[13][3]);
                break;
            case 14:
                this.npcCount = 4;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "蒂拉", 22, 26, 119, 136, 1, this.npcFaces[14][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "克里斯", 24, 37, 280, 305, 1, this.npcFaces[14][1]);
                // The wandering fields are set after init has run, so whatever init does, these
                // bounds are the values that remain.
                this.npcs[1].wanders = true ;
                this.npcs[1].minX = 211 ;
                this.npcs[1].maxX = 356 ;
                this.npcs[1].minY = 307 ;
                this.npcs[1].maxY = 335 ;
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "卫兵甲", 23, 29, 407, 279, 1, this.npcFaces[14][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "卫兵乙", 23, 30, 455, 279, 1, this.npcFaces[14][3]);
                break;
            case 15:
                this.npcCount = 5;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "卫兵甲", 23, 31, 200, 263, 1, this.npcFaces[15][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "卫兵乙", 23, 31, 280, 263, 1, this.npcFaces[15][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "装备商", 17, 302, 136, 199, 1, this.npcFaces[15][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "合成商", 18, 299, 376, 298, 1, this.npcFaces[15][3]);
                this.npcs[4] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[4], "药剂商", 19, 310, 263, 360, 1, this.npcFaces[15][4]);
                break;
            case 16:
                this.npcCount = 5;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "侍者", 12, 12, 198, 87, 1, this.npcFaces[16][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "\u739b\u8fe6\u7235", 13, 14, 70, 167, 1, this.npcFaces[16][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "卡琳娜", 14, 16, 215, 375, 1, this.npcFaces[16][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "斯索科", 15, 17, 151, 247, 1, this.npcFaces[16][3]);
                this.npcs[4] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[4], "\u7490\u4e1d", 16, 19, 328, 215, 1, this.npcFaces[16][4]);
                break;
            case 18:
                this.npcCount = 1;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "爱丽丝", 16, 52, 266, 304, 1, this.npcFaces[18][0]);
                break;
            case 19:
                this.npcCount = 1;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "杰诺丽", 16, 20, 170, 208, 1, this.npcFaces[19][0]);
                break;
            case 20:
                this.npcCount = 4;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "牧师", 22, 25, 182, 128, 1, this.npcFaces[20][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "卡梅隆", 13, 51, 294, 320, 1, this.npcFaces[20][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "安娜", 14, 53, 86, 144, 1, this.npcFaces[20][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "安吉尔", 15, 54, 406, 160, 1, this.npcFaces[20][3]);
                break;
            case 21:
                this.npcCount = 1;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "凯瑟琳", 9, 9, 200, 192, 1, this.npcFaces[21][0]);
                break;
            case 22:
                // Six NPCs, the most of any stage together with stage 33; slot 5 is the highest
                // npcFaces column used.
                this.npcCount = 6;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "村长塔克", 21, 23, 343, 329, 1, this.npcFaces[22][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "船夫", 15, 18, 88, 135, 1, this.npcFaces[22][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "装备商", 17, 302, 264, 137, 1, this.npcFaces[22][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "合成商", 18, 299, 409, 169, 1, this.npcFaces[22][3]);
                this.npcs[4] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[4], "药剂商", 19, 310, 87, 392, 1, this.npcFaces[22][4]);
                this.npcs[5] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[5], "\u5a1c\u897f", 24, 38, 129, 225, 1, this.npcFaces[22][5]);
                this.npcs[5].wanders = true;
                this.npcs[5].minX = 41;
                this.npcs[5].maxX = 196;
                this.npcs[5].minY = 196;
                this.npcs[5].maxY = 238;
                break;
            case 23:
                this.npcCount = 5;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "\u6a35\u592b", 28, 2, 328, 190, 1, this.npcFaces[23][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "卡兰科", 29, 3, 376, 399, 1, this.npcFaces[23][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "琳达", 22, 27, 232, 350, 1, this.npcFaces[23][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "伊兰", 24, 39, 211, 98, 1, this.npcFaces[23][3]);
                this.npcs[3].wanders = true;
                this.npcs[3].minX = 181;
                this.npcs[3].maxX = 251;
                this.npcs[3].minY = 37;
                this.npcs[3].maxY = 171;
                this.npcs[4] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[4], "狗", 32, 59, 187, 281, 1, this.npcFaces[23][4]);
                this.npcs[4].wanders = true;
                this.npcs[4].minX = 164;
                this.npcs[4].maxX = 216;
                this.npcs[4].minY = 191;
                this.npcs[4].maxY = 351;
                break;
            case 30:
                this.npcCount = 5;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "火魔法师", 21, 22, 426, 416, 1, this.npcFaces[30][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "牧师", 22, 25, 186, 432, 1, this.npcFaces[30][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "督导", 12, 13, 218, 208, 1, this.npcFaces[30][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "维索", 13, 55, 330, 72, 1, this.npcFaces[30][3]);
                this.npcs[4] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[4], "艾泽文", 14, 56, 266, 304, 1, this.npcFaces[30][4]);
                break;
            case 33:
                this.npcCount = 6;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "波尔", 20, 21, 392, 125, 1, this.npcFaces[33][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "合成商", 18, 299, 88, 141, 1, this.npcFaces[33][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "药剂商", 19, 310, 280, 221, 1, this.npcFaces[33][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "鸣海大我", 13, 57, 136, 108, 1, this.npcFaces[33][3]);
                this.npcs[4] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[4], "\u96c5\u4e3d\u5a1c", 22, 28, 360, 301, 1, this.npcFaces[33][4]);
                this.npcs[5] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[5], "狗", 32, 59, 227, 149, 1, this.npcFaces[33][5]);
                this.npcs[5].wanders = true;
                this.npcs[5].minX = 209;
                this.npcs[5].maxX = 250;
                this.npcs[5].minY = 100;
                this.npcs[5].maxY = 193;
                break;
            case 34:
                this.npcCount = 4;
                this.npcs = new Character[this.npcCount];
                this.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[0], "装备商", 17, 302, 120, 93, 1, this.npcFaces[34][0]);
                this.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[1], "伊娃", 22, 58, 328, 301, 1, this.npcFaces[34][1]);
                this.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[2], "豪斯", 21, 24, 105, 428, 1, this.npcFaces[34][2]);
                this.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(this.npcs[3], "诺夫", 34, 11, 180, 300, 1, this.npcFaces[34][3]);
                this.npcs[3].wanders = true;
                this.npcs[3].minX = 163;
                this.npcs[3].maxX = 232;
                this.npcs[3].minY = 296;
                this.npcs[3].maxY = 368;
                break;
        }
    }
    
    //场景物件加载
    public void loadMapObjects(final int stageId) {
        // The first Sprite argument is the object kind, used as an index into the frame tables and
        // mapObjImages, so it must be 0 to 9. Stages not listed keep the previous objects.
        switch (stageId) {
            case 7:
                // Stages 7 to 9 use only kind 1, and stages 10 and 13 to 16 use only kind 0. Every
                // stage listed here also gets hasMovers from setStageFlags.
                this.mapObjCount = 6;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(1, 312, 48);
                this.mapObjects[1] = new Sprite(1, 408, 81);
                this.mapObjects[2] = new Sprite(1, 248, 144);
                this.mapObjects[3] = new Sprite(1, 456, 176);
                this.mapObjects[4] = new Sprite(1, 88, 400);
                this.mapObjects[5] = new Sprite(1, 376, 400);
                break;
            case 8:
                this.mapObjCount = 5;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(1, 440, 176);
                this.mapObjects[1] = new Sprite(1, 40, 224);
                this.mapObjects[2] = new Sprite(1, 424, 304);
                this.mapObjects[3] = new Sprite(1, 424, 384);
                this.mapObjects[4] = new Sprite(1, 136, 400);
                break;
            case 9:
                this.mapObjCount = 7;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(1, 392, 336);
                this.mapObjects[1] = new Sprite(1, 40, 384);
                this.mapObjects[2] = new Sprite(1, 473, 384);
                this.mapObjects[3] = new Sprite(1, 360, 400);
                this.mapObjects[4] = new Sprite(1, 40, 432);
                this.mapObjects[5] = new Sprite(1, 428, 448);
                this.mapObjects[6] = new Sprite(1, 136, 464);
                break;
            case 10:
                this.mapObjCount = 3;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(0, 87, 304);
                this.mapObjects[1] = new Sprite(0, 295, 288);
                this.mapObjects[2] = new Sprite(0, 359, 304);
                break;
            case 13:
                this.mapObjCount = 5;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(0, 247, 144);
                this.mapObjects[1] = new Sprite(0, 151, 160);
                this.mapObjects[2] = new Sprite(0, 294, 192);
                this.mapObjects[3] = new Sprite(0, 390, 384);
                this.mapObjects[4] = new Sprite(0, 102, 448);
                break;
            case 14:
                this.mapObjCount = 5;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(0, 342, 49);
                this.mapObjects[1] = new Sprite(0, 38, 384);
                this.mapObjects[2] = new Sprite(0, 119, 416);
                this.mapObjects[3] = new Sprite(0, 438, 432);
                this.mapObjects[4] = new Sprite(0, 391, 448);
                break;
            case 15:
                // Twelve objects, the most of any single-kind stage; the array is sized to
                // mapObjCount each time.
                this.mapObjCount = 12;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(0, 22, 80);
                this.mapObjects[1] = new Sprite(0, 70, 80);
                this.mapObjects[2] = new Sprite(0, 119, 80);
                this.mapObjects[3] = new Sprite(0, 359, 80);
                this.mapObjects[4] = new Sprite(0, 407, 80);
                this.mapObjects[5] = new Sprite(0, 455, 80);
                this.mapObjects[6] = new Sprite(0, 102, 224);
                this.mapObjects[7] = new Sprite(0, 375, 224);
                this.mapObjects[8] = new Sprite(0, 150, 272);
                this.mapObjects[9] = new Sprite(0, 327, 272);
                this.mapObjects[10] = new Sprite(0, 71, 432);
                this.mapObjects[11] = new Sprite(0, 391, 432);
                break;
            case 16:
                this.mapObjCount = 8;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(0, 39, 16);
                this.mapObjects[1] = new Sprite(0, 390, 32);
                this.mapObjects[2] = new Sprite(0, 454, 48);
                this.mapObjects[3] = new Sprite(0, 279, 96);
                this.mapObjects[4] = new Sprite(0, 102, 160);
                this.mapObjects[5] = new Sprite(0, 422, 176);
                this.mapObjects[6] = new Sprite(0, 247, 304);
                this.mapObjects[7] = new Sprite(0, 471, 368);
                break;
            case 22:
                // Stages 22, 23, 33 and 34 mix kind 2 with kinds 4 to 9. Kind 3 has tables in
                // getMapObjFrames but no stage here uses it.
                this.mapObjCount = 11;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(5, 373, 452);
                this.mapObjects[1] = new Sprite(5, 233, 434);
                this.mapObjects[2] = new Sprite(2, 100, 348);
                this.mapObjects[3] = new Sprite(9, 13, 328);
                this.mapObjects[4] = new Sprite(7, 377, 324);
                this.mapObjects[5] = new Sprite(8, 260, 246);
                this.mapObjects[6] = new Sprite(9, 250, 280);
                this.mapObjects[7] = new Sprite(8, 253, 323);
                this.mapObjects[8] = new Sprite(6, 380, 80);
                this.mapObjects[9] = new Sprite(5, 305, 70);
                this.mapObjects[10] = new Sprite(4, 70, 110);
                break;
            case 23:
                this.mapObjCount = 14;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(9, 300, 90);
                this.mapObjects[1] = new Sprite(5, 133, 124);
                this.mapObjects[2] = new Sprite(7, 369, 169);
                this.mapObjects[3] = new Sprite(9, 52, 214);
                this.mapObjects[4] = new Sprite(5, 438, 224);
                this.mapObjects[5] = new Sprite(5, 265, 250);
                this.mapObjects[6] = new Sprite(2, 84, 282);
                this.mapObjects[7] = new Sprite(9, 44, 334);
                this.mapObjects[8] = new Sprite(8, 83, 368);
                this.mapObjects[9] = new Sprite(6, 392, 363);
                this.mapObjects[10] = new Sprite(8, 286, 387);
                this.mapObjects[11] = new Sprite(9, 293, 413);
                this.mapObjects[12] = new Sprite(5, 165, 445);
                this.mapObjects[13] = new Sprite(6, 71, 433);
                break;
            case 33:
                this.mapObjCount = 14;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(6, 420, 68);
                this.mapObjects[1] = new Sprite(9, 326, 113);
                this.mapObjects[2] = new Sprite(4, 80, 94);
                this.mapObjects[3] = new Sprite(9, 190, 97);
                this.mapObjects[4] = new Sprite(9, 40, 153);
                this.mapObjects[5] = new Sprite(5, 458, 187);
                this.mapObjects[6] = new Sprite(5, 344, 234);
                this.mapObjects[7] = new Sprite(5, 120, 250);
                this.mapObjects[8] = new Sprite(9, 208, 286);
                this.mapObjects[9] = new Sprite(8, 246, 366);
                this.mapObjects[10] = new Sprite(8, 40, 376);
                this.mapObjects[11] = new Sprite(9, 97, 399);
                this.mapObjects[12] = new Sprite(9, 160, 444);
                this.mapObjects[13] = new Sprite(7, 400, 440);
                break;
            case 34:
                this.mapObjCount = 14;
                this.mapObjects = new Sprite[this.mapObjCount];
                this.mapObjects[0] = new Sprite(7, 199, 77);
                this.mapObjects[1] = new Sprite(6, 410, 58);
                this.mapObjects[2] = new Sprite(9, 317, 112);
                this.mapObjects[3] = new Sprite(9, 67, 129);
                this.mapObjects[4] = new Sprite(9, 269, 208);
                this.mapObjects[5] = new Sprite(5, 147, 285);
                this.mapObjects[6] = new Sprite(5, 416, 287);
                this.mapObjects[7] = new Sprite(8, 38, 299);
                this.mapObjects[8] = new Sprite(9, 282, 332);
                this.mapObjects[9] = new Sprite(6, 427, 339);
                this.mapObjects[10] = new Sprite(4, 64, 380);
                this.mapObjects[11] = new Sprite(9, 51, 461);
                this.mapObjects[12] = new Sprite(5, 199, 468);
                this.mapObjects[13] = new Sprite(9, 377, 473);
                break;
        }
    }
    
    //绘制场景物件===============================================================================================================
    public void drawMapObjects( final byte targetLayer) {
        // The loop is bounded by mapObjCount, and a null entry ends the whole pass.
        for (int i = 0; i < this.mapObjCount; ++i) {
            if (this.mapObjects[i] == null) {
                return;
            }
            switch (targetLayer) {
                case 0:
                    // Objects higher on the map than the player draw in pass 0, the rest in pass 1.
                    // No screen test is made; the clip hides whatever falls outside.
                    if (this.mapObjects[i].posY < GameScene.instance.getPlayerY()) {
                        this.drawMapObject(this.mapObjects[i]);
                    }
                    break;
                case 1:
                    if (this.mapObjects[i].posY >= GameScene.instance.getPlayerY()) {
                        this.drawMapObject(this.mapObjects[i]);
                    }
                    break;
            }
        }
    }
//根据地图设置是否下雨、是否有增添物体（例如动物）============================================================
    public void setStageFlags( final int stageId) {
        // Both flags are cleared first, so a stage that is not listed gets neither rain nor
        // movers.
        hasRain = false;
        hasMovers = false;
        switch ( stageId) {
            case 0:
            case 1:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
            case 35:
            case 36:
            case 37:
            case 38:
                // Rain comes on only when randomInt(2) returns 1, so it is rolled again on every
                // stage load. rainNeedsInit is not touched here, so drops keep their old positions
                // unless clearRain has run.
                if (GameUtil.randomInt(2) == 1) {
                    hasRain = true;
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 22:
            case 23:
            case 24:
            case 25:
            case 33:
            case 34:
                // Every stage that loadMapObjects lists is in this group, together with 17, 24 and
                // 25.
                hasMovers = true;
                break;
        }
    }
    
    //绘制下雨
    public void drawRain() {
        // The hasRain check comes before the image loads, so a dry stage never loads the drop
        // images.
        if (!hasRain) {
            return;
        }
        // The first call after clearRain only loads images and seeds the drops; nothing is drawn
        // until the next call.
        if (rainNeedsInit) {
            for (int i = 0; i < rainImages.length; ++i) {
                if (rainImages[i] == null) {
                    rainImages[i] = GameUtil.loadImage("Rain" + i);
                }
            }
            for (int i = 0; i < rainPos.length; ++i) {
                // The start x is 40 minus randomInt(200) and the start y is minus randomInt(320),
                // so drops begin at or above the top and near or left of the left edge.
                rainPos[i][0] = -GameUtil.randomInt(200) + 40;
                rainPos[i][1] = -GameUtil.randomInt(320);
                rainSpeed[i] = GameUtil.randomInt(5) + 20;
            }
            rainNeedsInit = false;
        } else {
            // Every 60th tick plays sound 13, and ticks divisible by 60 or 61 skip drawOverlay. So
            // tick 120 plays the sound and skips, tick 61 only skips, and tick 59 draws the
            // overlay.
            if (GameCanvas.paintTick % 60 == 0 || GameCanvas.paintTick % 61 == 0) {
                if (GameCanvas.paintTick % 60 == 0) {
                    GameCanvas.instance.sound.playSound(13);
                }
            } else {
                GameScene.instance.drawOverlay(-1, 1);
            }
            for (int i = 0; i < rainPos.length; ++i) {
                // Drops fall twice as fast as they move right: a speed of 22 moves 22 right and 44
                // down per call.
                rainPos[i][0] += rainSpeed[i];
                rainPos[i][1] += 2 * rainSpeed[i];
                // The wrap bounds are the literals 240 and 320. A drop starting at x 40 with speed
                // 22 passes 240 after 10 calls, at 260, and restarts with the same speed.
                if (rainPos[i][0] > 240 || rainPos[i][1] > 320) {
                    rainPos[i][0] = -GameUtil.randomInt(200) + 40;
                    rainPos[i][1] = -GameUtil.randomInt(320);
                }
                // Drops 0 to 4 use image 0, 5 to 14 use image 1 and 15 to 29 use image 2, giving
                // 5, 10 and 15 drops of each.
                if (i >= 0 && i <= 4) {
                    GameCanvas.graphics.drawImage(rainImages[0], rainPos[i][0], rainPos[i][1], 0);
                } else if (i >= 5 && i <= 14) {
                    GameCanvas.graphics.drawImage(rainImages[1], rainPos[i][0], rainPos[i][1], 0);
                } else {
                    GameCanvas.graphics.drawImage(rainImages[2], rainPos[i][0], rainPos[i][1], 0);
                }
            }
        }
    }

    /**
     * Releases the three drop images. The next drawRain call on a rainy stage loads them again and
     * reseeds every drop.
     */
    public void clearRain() {
        for (int i = 0; i < rainImages.length; ++i) {
            if (rainImages[i] != null) {
                rainImages[i] = null;
            }
        }
        rainNeedsInit = true;
    }

    /**
     * The shared frame and step tables are rebuilt for the object's kind, its step is advanced,
     * and each listed frame is drawn through a clip. This is the same scheme drawNpc uses for
     * unmirrored parts.
     */
    public void drawMapObject( final Sprite sprite) {
        final int screenX = sprite.posX - GameScene.instance.mapView.getCameraX();
        final int screenY = sprite.posY - GameScene.instance.mapView.getCameraY();
        // Called only for its effect on mapObjFrames. Both tables must be rebuilt before any read
        // below, and a kind outside 0 to 9 would keep the tables of the previous kind drawn.
        this.getMapObjFrames(sprite.kind);
        
        this.getMapObjSteps(sprite.kind);
        // step is the animation step. Each frame appears twice in the step lists of
        // getMapObjSteps, so a kind-2 object with 8 steps shows each of its 4 frames for two draws.
        sprite.step++;
        sprite.step %= this.mapObjSteps[0].length;
        for (int count = this.mapObjSteps[0][sprite.step].length, i = 0; i < count; ++i) {
            final int part = this.mapObjSteps[0][sprite.step][i];
            if (part == -1) {
                return;
            }
            // For a kind-2 object on frame 1 at screen (200, 300), the clip is 148 by 136 at (126,
            // 200) and the sheet is drawn at (126, 64). Sheet rows 136 to 271 then fill the clip.
            final int roleX = this.mapObjFrames[part][1];
            final int roleY = this.mapObjFrames[part][2];
            final int roleW = this.mapObjFrames[part][3];
            final int roleH = this.mapObjFrames[part][4];
            final int offsetX = this.mapObjFrames[part][5];
            final int offsetY = this.mapObjFrames[part][6];
            final int x = screenX + offsetX;
            final int y = screenY + offsetY;
            final int drawX = x - roleX;
            final int drawY = y - roleY;
            GameUtil.setClip(x, y, roleW, roleH);
            // The sheet "MapObj_" + kind loads on first use and stays cached until
            // clearMapObjects.
            if (this.mapObjImages[sprite.kind] == null) {
                this.mapObjImages[sprite.kind] = GameUtil.loadImage("MapObj_" + sprite.kind);
            }
            GameUtil.drawImage(this.mapObjImages[sprite.kind], drawX, drawY, 0);
            GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    /**
     * Each call allocates a new table, even when the kind is the same as the last one.
     */
    public int[][] getMapObjFrames( final int kind) {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 have two frames from the same source cell that differ only in
                // offset y, -47 and -48, so alternating between them moves the object by one
                // pixel.
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 48, 48, -24, -47},
                    {0, 0, 0, 48, 48, -24, -48}
                };
                break;
            case 1:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 47, 48, -24, -47},
                    {0, 0, 0, 47, 48, -24, -48}
                };
                break;
            case 2:
                // Kinds 2 to 5 stack their frames vertically in the sheet, each one a frame height
                // lower; kind 2's frames start at y 0, 136, 272 and 408.
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 148, 136, -74, -100},
                    {0, 0, 136, 148, 136, -74, -100},
                    {0, 0, 272, 148, 136, -74, -100},
                    {0, 0, 408, 148, 136, -74, -100}};
                break;
            case 3:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 22, 22, -11, -20},
                    {0, 0, 22, 22, 22, -11, -20},
                    {0, 0, 44, 22, 22, -11, -20},
                    {0, 0, 66, 22, 22, -11, -20}};
                break;
            case 4:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 163, 143, -71, -130},
                    {0, 0, 143, 163, 143, -71, -130},
                    {0, 0, 286, 163, 143, -71, -130},
                    {0, 0, 429, 163, 143, -71, -130}};
                break;
            case 5:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 79, 90, -39, -80},
                    {0, 0, 90, 79, 90, -39, -80},
                    {0, 0, 180, 79, 90, -39, -80}};
                break;
            case 6:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 100, 105, -50, -80}};
                break;
            case 7:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 210, 135, -105, -135}};
                break;
            case 8:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 80, 90, -40, -80}};
                break;
            case 9:
                this.mapObjFrames = new int[][]{
                    {0, 0, 0, 80, 90, -40, -80}};
                break;
        }
        return this.mapObjFrames;
    }

    /**
     * Every kind has one direction, and each of its steps is a frame index followed by -1.
     */
    public int[][][] getMapObjSteps( final int kind) {
        switch (kind) {
            case 0:
                // Frame 0 is shown twice and then frame 1 twice, so the one-pixel bob of kinds 0
                // and 1 changes every two draws.
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}, {0, -1}, {1, -1}, {1, -1}
                    }
                };
                break;
            case 1:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}, {0, -1}, {1, -1}, {1, -1}
                    }
                };
                break;
            case 2:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}, {0, -1}, {1, -1}, {1, -1}, {2, -1}, {2, -1}, {3, -1}, {3, -1}
                    }
                };
                break;
            case 3:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}, {0, -1}, {1, -1}, {1, -1}, {2, -1}, {2, -1}, {3, -1}, {3, -1}
                    }
                };
                break;
            case 4:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}, {0, -1}, {1, -1}, {1, -1}, {2, -1}, {2, -1}, {3, -1}, {3, -1}
                    }
                };
                break;
            case 5:
                // Kind 5 has three frames and so six steps.
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}, {0, -1}, {1, -1}, {1, -1}, {2, -1}, {2, -1}
                    }
                };
                break;
            case 6:
                // A single step, so step always wraps back to 0.
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}
                    }
                };
                break;
            case 7:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}
                    }
                };
                break;
            case 8:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}
                    }
                };
                break;
            case 9:
                this.mapObjSteps = new int[][][]{
                    {
                        {0, -1}
                    }
                };
                break;
        }
        return this.mapObjSteps;
    }

    /**
     * Clears the objects and their cached sheets and sets mapObjCount to 0, so drawMapObjects
     * draws nothing until loadMapObjects runs again.
     */
    public void clearMapObjects() {
        for (int i = 0; i < this.mapObjCount; ++i) {
            this.mapObjects[i] = null;
        }
        // mapObjImages is cleared in full, mapObjects only up to mapObjCount.
        for (int i = 0; i < mapObjCacheSize; ++i) {
            this.mapObjImages[i] = null;
        }
        this.mapObjCount = 0;
        GameUtil.collectGarbage();
    }

    /**
     * Nothing is drawn unless the stage has movers and the object is enabled. step is the
     * animation step, and kind selects the "BackgroundObject" image, loaded on first use.
     */
    public void drawBackgroundObject( final GridTemplate obj,  final int x,  final int y) {
        if (!hasMovers) {
            return;
        }
        if (!obj.enabled) {
            return;
        }
        // The frame and step tables belong to the object itself here, unlike map objects, which
        // share the class-level tables.
        obj.step++;
        obj.step %= obj.steps[0].length;
        for (int count = obj.steps[0][obj.step].length, i = 0; i < count; ++i) {
            final int part = obj.steps[0][obj.step][i];
            if (part == -1) {
                return;
            }
            final int roleX = obj.frames[part][1];
            final int roleY = obj.frames[part][2];
            final int roleW = obj.frames[part][3];
            final int roleH = obj.frames[part][4];
            final int offsetX = obj.frames[part][5];
            final int offsetY = obj.frames[part][6];
            // The same clip-and-offset scheme as drawMapObject, relative to the x and y passed in;
            // updateAnimals passes screen coordinates.
            final int clipX = x + offsetX;
            final int clipY = y + offsetY;
            final int drawX = clipX - roleX;
            final int drawY = clipY - roleY;
            GameUtil.setClip(clipX, clipY, roleW, roleH);
            // kind indexes the ten bgImages slots, so it must be 0 to 9.
            if (this.bgImages[obj.kind] == null) {
                this.bgImages[obj.kind] = GameUtil.loadImage("BackgroundObject" + obj.kind);
            }
            GameUtil.drawImage(this.bgImages[obj.kind], drawX, drawY, 0);
            GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    /**
     * Returns at once on stages without movers, so the objects loadAnimals builds for every stage
     * neither move nor draw there.
     */
    public void updateAnimals() {
        if (!hasMovers) {
            return;
        }
        // A null entry ends the whole pass.
        for (int i = 0; i < this.animalCount; ++i) {
            if (this.animals[i] == null) {
                return;
            }
            // An object whose kind has no case keeps x and y at 0 and is drawn relative to the
            // screen's top-left corner.
            int x = 0;
            int y = 0;
            switch (this.animals[i].kind) {
                case 0:
                case 1:
                    this.animals[i].posX += this.animals[i].velX;
                    // Wrapping needs both conditions, so an object that has passed the right edge
                    // can wait up to 99 ticks off the map before it restarts at x = -116 minus
                    // randomInt(50), with a new random y and a new velX of 20 plus randomInt(5).
                    if (this.animals[i].posX > this.pixelMapWidth && GameCanvas.paintTick % 100 == 0) {
                        this.animals[i].posX = -116 - GameUtil.randomInt(50);
                        this.animals[i].posY = GameUtil.randomInt(this.pixelMapHeight);
                        this.animals[i].velX = 20 + GameUtil.randomInt(5);
                    }
                    // Kinds 0 and 1 also move by velY on each tick, which kind 2 does not.
                    this.animals[i].posY += this.animals[i].velY;
                    x = this.animals[i].posX - GameScene.instance.mapView.getCameraX();
                    y = this.animals[i].posY - GameScene.instance.mapView.getCameraY();
                    break;
                case 2:
                    this.animals[i].posX += this.animals[i].velX;
                    // Kind 2 wraps as soon as it passes the right edge, restarting at x = -116
                    // with a velX of 1 plus randomInt(3).
                    if (this.animals[i].posX > this.pixelMapWidth) {
                        this.animals[i].posX = -116;
                        this.animals[i].posY = GameUtil.randomInt(this.pixelMapHeight);
                        this.animals[i].velX = 1 + GameUtil.randomInt(3);
                    }
                    x = this.animals[i].posX - GameScene.instance.mapView.getCameraX();
                    y = this.animals[i].posY - GameScene.instance.mapView.getCameraY();
                    break;
            }
            this.drawBackgroundObject(this.animals[i], x, y);
        }
    }
    //加载动物
    public void loadAnimals( final int stage) {
        // Every stage id falls to the default case and gets the same fourteen objects.
        switch (stage) {
            default:
                this.animalCount = 14;
                this.animals = new GridTemplate[this.animalCount];

                (this.animals[0] = new GridTemplate()).configure(0, 0, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -13, -1);
                (this.animals[1] = new GridTemplate()).configure(1, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -10, -1);

                (this.animals[2] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 10, 0, -1);
                (this.animals[3] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 1 + GameUtil.randomInt(3), 0, -1);
                (this.animals[4] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 1 + GameUtil.randomInt(3), 0, -1);
                (this.animals[5] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 1 + GameUtil.randomInt(3), 0, -1);
                (this.animals[6] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 1 + GameUtil.randomInt(3), 0, -1);
                (this.animals[7] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 1 + GameUtil.randomInt(3), 0, -1);
                (this.animals[8] = new GridTemplate()).configure(2, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 1 + GameUtil.randomInt(3), 0, -1);

                (this.animals[9] = new GridTemplate()).configure(0, 0, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -13, -1);
                (this.animals[10] = new GridTemplate()).configure(1, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -10, -1);
                (this.animals[11] = new GridTemplate()).configure(1, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -10, -1);
                (this.animals[12] = new GridTemplate()).configure(1, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -10, -1);
                (this.animals[13] = new GridTemplate()).configure(1, 1, 0, GameUtil.randomInt(this.pixelMapHeight), 10, -10, -1);
                break;
        }
    }

    /**
     * Clears every object and the array itself, releases the ten background sheets and sets
     * animalCount to 0. updateAnimals then loops zero times until loadAnimals runs again.
     */
    public void clearAnimals() {
        for (int i = 0; i < this.animalCount; ++i) {
            this.animals[i] = null;
        }
        this.animals = null;
        for (int i = 0; i < this.bgImageSlots; ++i) {
            this.bgImages[i] = null;
        }
        this.animalCount = 0;
        GameUtil.collectGarbage();
    }
}
