/**
 * Interprets event scripts one command per call. Each command is a space-separated line: the first
 * token names the command and the rest are its arguments. Commands that take several frames leave
 * commandIndex unchanged, so the same line runs again on the next executeCommand call until it
 * finishes.
 */
public class EventScript {
    /**
     * Travel accumulated by the current MoveCamera command on each axis.
     */
    int cameraXOffset = 0;
    int cameraYOffset = 0;
    // Script command names; a command's index here selects its handler in executeCommand
    String[] commandNames = {"Exit", "PlaySound", "LoadMap", "setViewXY", "LoadMapWithWarpZone", "SetNpcFace", "setSwordSoul",
            "SetPlayerFace", "drawOnePic", "setHeroPosition", "setPlayXY", "setHeroDir", "MovePlayer", "HeroUseSkill",
            "writeMission", "drawTempString", "CreatTalkBox", "toMenu", "SetEvent", "setHeroInit", "setMapDate",
            "MovieMonster", "setMonXY", "monsterAtt", "getDoorEventValue", "GiveHeroItem", "ChooseDoor", "deleteNpc",
            "moveNpc", "drawRgbBlackcreen", "makeWarpZone", "ToRunScript", "drawOneBeam", "earthquake", "MoveCamera",
            "MovieMode", "CheckKey", "LevelUp", "CheckSkip", "drawNpc", "Weather", "GameOver", "Dead"};
    String currentWord;
    /**
     * Static, so every EventScript shares these variables. Ids must lie in 0..499.
     */
    public static int[] eventState = new int[500];
    public int commandIndex;
    public String[] commands;
    int currentEvent = 0;
    /**
     * Set by moveCamera on completion and never cleared there; the MoveCamera handler clears it
     * after advancing.
     */
    boolean cameraDone = false;
    /**
     * Raised by monsterAtt, and by movieMonster only when the given state is 3; movieMonster
     * lowers it for any other state.
     */
    public boolean conditionFlag = false;
    public boolean running;
    int lastValue = 0;
    /**
     * Stage loaded by LoadMapWithWarpZone, set through setStage or by makeWarpZone.
     */
    ShopItem stage = null;
    int stageIndex = 0;
    /**
     * Unconsumed text of the current command line; nextToken reads from its front.
     */
    String remainder;


    /**
     * Matches by suffix, so a token with extra leading characters still finds its command, and the
     * first listed name the token ends with wins. A token that matches nothing yields 0, which
     * executeCommand runs as Exit, ending the script.
     */
    private int findCommand(String name)
    {
        int found = 0;
        for (int i = 0; i < this.commandNames.length; i++)
        {
            if (name.endsWith(this.commandNames[i]))
            {
                found = i;
                break;
            }
        }
        return found;
    }
    // Scrolls the camera one step towards the offset; returns true once the offset is reached or the map edge is hit
    public boolean moveCamera(int xOffset, int yOffset, int speed)
    {
        // Each axis moves in the direction of its offset's sign, at most speed per call, so the
        // total can overshoot. For example, xOffset 30 at speed 4 moves 4, 8, ... 28, 32 and
        // completes on the 8th call, 2 past the target. An axis with offset 0 never moves and
        // counts as reached.
        int dx = xOffset >= 0 ? speed : -speed;
        if (GameUtil.abs(cameraXOffset) < GameUtil.abs(xOffset))
        {
            cameraXOffset += dx;
            GameScene.instance.mapView.moveCamera(dx, 0);
            GameScene.instance.player.shift(-dx, 0);
        }
        int dy = yOffset >= 0 ? speed : -speed;
        if (GameUtil.abs(cameraYOffset) < GameUtil.abs(yOffset))
        {
            this.cameraYOffset += dy;
            GameScene.instance.mapView.moveCamera(0, dy);
            GameScene.instance.player.shift(0, -dy);
        }
        // The move also completes once the camera is out of bounds, even short of the offset. With
        // speed 0 and a nonzero offset, only this edge test can end it. Both counters are zeroed
        // on completion so the next move counts from 0.
        if ((GameUtil.abs(cameraXOffset) >= GameUtil.abs(xOffset) && GameUtil.abs(this.cameraYOffset) >= GameUtil.abs(yOffset)) || GameScene.instance.mapView.isOutOfBounds(GameScene.instance.mapView.cameraX, GameScene.instance.mapView.cameraY))
        {
            this.cameraDone = true;
            cameraXOffset = 0;
            cameraYOffset = 0;
        }
        return this.cameraDone;
    }
    //1
    private void soundOnOff()
    {
        int pos = Integer.parseInt(this.nextToken());
        GameCanvas.instance.sound.play(pos);
        this.commandIndex++;
    }
    //2
    private void loadMap()
    {
        int mapIndex = Integer.parseInt(this.nextToken());
        int cameraX = Integer.parseInt(this.nextToken());
        int cameraY = Integer.parseInt(this.nextToken());
        int playerX = Integer.parseInt(this.nextToken());
        int playerY = Integer.parseInt(this.nextToken());
        // Map data always comes from "stageMap001"; only the map index varies. Spawns are cleared
        // before the stage loads, and the camera and player are placed after it.
        GameScene.instance.spawnManager.clearSpawns();
        GameScene.instance.mapView.loadStage("stageMap001", mapIndex);
        GameScene.instance.mapView.loadStageContent(1, mapIndex);
        GameScene.instance.mapView.setCameraPos(cameraX, cameraY);
        GameScene.instance.player.setPosition(playerX, playerY);
        this.commandIndex++;
    }
    //3
    private void setViewXY()
    {
        var startCamX = Integer.parseInt(this.nextToken());
        var startCamY = Integer.parseInt(this.nextToken());
        GameScene.instance.mapView.setCameraPos(startCamX, startCamY);
        this.commandIndex++;
    }
    //4
    private void loadMapWithWarpZone()
    {
        // Reads no arguments and loads the stage held in the stage field. If mapView.currentStage
        // is not -1 afterwards, that stage's script replaces the current one. Otherwise the
        // current script continues with its next command.
        GameScene.instance.loadStage(stage);
        this.commandIndex++;
        if (GameScene.instance.mapView.currentStage != -1)
        {
            this.commandIndex = 0;
            loadScript(GameScene.instance.mapView.currentStage);
        }
    }
    //5
    private void setNpcFace()
    {
        var mapIndex = Integer.parseInt(this.nextToken());
        var npcIndex = Integer.parseInt(this.nextToken());
        var face = Integer.parseInt(this.nextToken());
        // Map index 99 changes only the live npc and records nothing. Other indices store the face
        // in eventFlags for that map, and also apply it to the live npc when that map is the
        // current stage.
        if (mapIndex == 99)
        {
            GameScene.instance.mapView.npcs[npcIndex].face = face;
        }
        else
        {
            GameScene.instance.mapView.eventFlags[mapIndex][npcIndex] = face;
            if (mapIndex == GameScene.instance.currentStage)
            {
                GameScene.instance.mapView.npcs[npcIndex].face = face;
            }
        }
        this.commandIndex++;
    }
    //6
    private void SetSwordSoul()
    {
        Integer.parseInt(this.nextToken());
        this.commandIndex++;
    }
    //7
    private void setPlayerFace()
    {
        var showOrHide = Integer.parseInt(this.nextToken());
        var faceIndex = Integer.parseInt(this.nextToken());
        // Any value other than 1 unloads the face.
        if (showOrHide == 1) GameScene.instance.player.loadFace(faceIndex);
        else GameScene.instance.player.unloadFace();
        this.commandIndex++;
    }
    //8
    private void drawOnePic()
    {
        var showOrHide = Integer.parseInt(this.nextToken());
        var index = Integer.parseInt(this.nextToken());
        // Hiding resets hintIndex to -1 whatever index was given.
        if (showOrHide == 1)
        {
            GameScene.instance.keyHintOn = true;
            GameScene.instance.hintIndex = index;
        }
        else
        {
            GameScene.instance.keyHintOn = false;
            GameScene.instance.hintIndex = -1;
        }
        this.commandIndex++;
    }
    //9
    private void setHeroPosition()
    {
        var faceName = Integer.parseInt(this.nextToken());
        var setPx = Integer.parseInt(this.nextToken());
        var setPy = Integer.parseInt(this.nextToken());
        GameScene.instance.player.setFacing(faceName);
        GameScene.instance.player.moveWorld(setPx,setPy);
        GameScene.instance.player.resetIdle();
        this.commandIndex++;
    }
    //10
    private void setPlayXY(){
        var direction = Integer.parseInt(this.nextToken());
        var playerWoldX=Integer.parseInt(this.nextToken());
        var playerWorldY=Integer.parseInt(this.nextToken());
        GameScene.instance.player.setFacing(direction);
        GameScene.instance.player.setPosition(playerWoldX,playerWorldY);
        this.commandIndex++;
    }
    //11
    private void setHeroDir(){
        var direction= Integer.parseInt(this.nextToken());
        GameScene.instance.player.resetIdle();
        GameScene.instance.player.setFacing(direction);
        this.commandIndex++;
    }
    //12
    private void MovePlayer(){
        // Each call presses the move key again and advances only once the player has reached or
        // passed the target on the moving axis. moveDir 0 ends on y <= destY, 1 on y >= destY, 2
        // on x <= destX and 3 on x >= destX; the other coordinate is ignored. Any other moveDir
        // presses code 0 and never advances.
        var destX = Integer.parseInt(this.nextToken());
        var destY = Integer.parseInt(this.nextToken());
        var moveDir= Integer.parseInt(this.nextToken());
        int i2=0;
        GameScene.instance.player.setFacing(moveDir);
        // The codes pressed are the ones CheckKey maps to keypad numbers 2, 8, 4 and 6.
        switch (moveDir)
        {
            case 0:
                i2 = 50;
                break;
            case 1:
                i2 = 56;
                break;
            case 2:
                i2 = 52;
                break;
            case 3:
                i2 = 54;
                break;
        }
        GameScene.instance.player.onKeyPressed(i2);
        var xx = GameScene.instance.getPlayerX();
        var yy = GameScene.instance.getPlayerY();
        switch (moveDir)
        {
            case 0:
                if (yy <= destY)
                {
                    i2 = 0;
                    GameScene.instance.player.resetIdle();
                    this.commandIndex++;
                }
                break;
            case 1:
                if (yy >= destY)
                {
                    i2 = 0;
                    GameScene.instance.player.resetIdle();
                    this.commandIndex++;
                }
                break;
            case 2:
                if (xx <= destX)
                {
                    i2 = 0;
                    GameScene.instance.player.resetIdle();
                    this.commandIndex++;
                }
                break;
            case 3:
                if (xx >= destX)
                {
                    i2 = 0;
                    GameScene.instance.player.resetIdle();
                    this.commandIndex++;
                }
                break;
        }
    }
    //13
    private void heroUseSkill()
    {
        // Type 9, and every type without a wait rule below, advances at once. Types 3 and 7 press
        // their key again each pass until the player's frameIndex reaches 15 or 37. Type 1 waits
        // until effects[0].mode exceeds 5, then returns the player to idle.
        var skillType = Integer.parseInt(this.nextToken());
        int i2 = 0;
        int i3 = 0;
        // Types 12 to 14, and types with no case, leave i2 at 0, so onKeyPressed still receives 0.
        switch (skillType)
        {
            case 0:
                i2 = 48;
                break;
            case 1:
                i2 = 49;
                break;
            case 3:
                i3 = 15;
                i2 = 51;
                break;
            case 5:
                i2 = 53;
                break;
            case 7:
                i3 = 37;
                i2 = 55;
                break;
            case 9:
                i2 = 57;
                break;
            case 10:
                i2 = 42;
                break;
            case 11:
                i2 = 35;
                break;
            case 12:
                GameScene.instance.itemMode = true;
                GameScene.instance.setScene(GameScene.instance.itemScene);
                break;
            case 13:
                GameScene.instance.itemMode = false;
                GameScene.instance.itemScene.releaseResources();
                break;
            case 14:
                GameScene.instance.itemScene.step++;
                break;
        }
        GameScene.instance.player.onKeyPressed(i2);
        if (skillType == 9)
        {
            this.commandIndex++;
        }
        else
        {
            if (skillType == 3 || skillType == 7)
            {
                if (GameScene.instance.player.frameIndex >= i3) // 使用i3作为阈值
                {
                    this.commandIndex++;
                }
            }
            else if (skillType == 1)
            {
                if (GameScene.instance.effects[0].mode > 5)
                {
                    this.commandIndex++;
                    GameScene.instance.player.resetIdle();
                }

            }
            else
            {
                this.commandIndex++;
            }
        }
    }
    //14
    private void writeMission(){
        var missionID = Integer.parseInt(this.nextToken());
        var state = Integer.parseInt(this.nextToken());
        // state is narrowed to a byte, so values outside -128..127 wrap; 300 is stored as 44.
        GameScene.instance.itemScene.questStates[missionID] = (byte)state;
        UiDraw.toastFrames = 30;
        // Only states 1 and 2 set new text. Any other state still restarts the 30-frame toast with
        // whatever text was left from before.
        switch (state)
        {
            case 1:
                UiDraw.toastText = "新任务";
                break;
            case 2:
                UiDraw.toastText = "任务完成";
                break;
        }
        this.commandIndex++;
    }
    //15
    private void drawTempString(){
        var drawStr = nextToken();
        UiDraw.toastFrames = 30;
        UiDraw.toastText = drawStr;
        this.commandIndex++;
    }
    //16
    private void creatTalkBox(){
        var k = Integer.parseInt(this.nextToken());
        var visible = Integer.parseInt(this.nextToken());
        var s = this.nextToken();
        var lineIndex = this.nextToken();
        // commandIndex is not advanced here, so this command runs again on every call until
        // commandIndex is moved. The first two arguments are numbers; the last two are passed on
        // as text.
        GameScene.instance.showTextBox(k, visible,s,lineIndex);
    }
    //17
    private void toMenu() {
        // Switches to a new menu in state 1 without advancing commandIndex.
        GameCanvas.instance.menu = new MenuScreen();
        GameCanvas.instance.setScene(GameCanvas.instance.menu);
        GameCanvas.instance.menu.state = 1;
    }
    //18
    private void setEvent() {
        var eventId = Integer.parseInt(this.nextToken());
        var newState = Integer.parseInt(this.nextToken());
        this.setVariable(eventId, newState);
        this.commandIndex++;
    }
    //19
    private void setHeroInit() {
        var i = Integer.parseInt(this.nextToken());
        // Only 0 has an effect, refilling mp to maxMp and setting form 1; other values just
        // advance.
        switch (i)
        {
            case 0:
                GameScene.instance.player.mp = GameScene.instance.player.maxMp;
                GameScene.instance.player.form = 1;
                break;
        }
        this.commandIndex++;
    }
    //20
    private void setMapDate()
    {
        // The first two arguments are ignored; the third selects a preset. Presets that rebuild
        // npcs replace the whole array and set npcCount to its length, so earlier npc indices no
        // longer refer to the same characters. Rows built from player.level use the level at the
        // moment the command runs.
        Integer.parseInt(this.nextToken());
        Integer.parseInt(this.nextToken());
        var i = Integer.parseInt(this.nextToken());
        switch (i)
        {
            case -1:
                // Unlike the other rebuilding presets, -1 walks npcs without a null check, so npcs
                // must already exist.
                for (int value = 0; value < GameScene.instance.mapView.npcs.length; value++)
                {
                    GameScene.instance.mapView.npcs[value] = null;
                }
                GameScene.instance.mapView.npcs = null;
                GameScene.instance.mapView.npcs = new Character[2];
                GameScene.instance.mapView.npcCount = 2;
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "宙斯", 2, 33, 248, 133, 1, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[1], "朱里奥", 4, 4, 244, 188, 1, -1);
                break;
            case 0:
                GameScene.instance.unusedFlag = true;
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value = 0; value < GameScene.instance.mapView.npcs.length; value++)
                    {
                        GameScene.instance.mapView.npcs[value] = null;
                    }
                }
                GameScene.instance.mapView.npcs = null;
                GameScene.instance.mapView.npcs = new Character[1];
                GameScene.instance.mapView.npcCount = 1;
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "水晶球", 31, 42, 198, 90, 1, -1);
                int[][] array = {{27, 1, 230, 180, 1, 1}};
                GameScene.instance.spawnManager.spawnCount = array.length;
                for (int j = 0; j < array.length; j++)
                {
                    int x = array[j][0];
                    int y = array[j][1];
                    int z = array[j][2];
                    int extra = array[j][3];
                    int direction = array[j][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 1:
                GameScene.instance.mapView.npcCount = 3;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                int type = 31;
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "水晶球",type,42, 151, 169, 1, -1);

                GameScene.instance.mapView.npcs[1] = new Character();
                type=1;
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[1], "苏恩", type, 42, 151, 169, 1, -1);

                GameScene.instance.mapView.npcs[2] = new Character();
                type=8;
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[2], "拉姆", type, 8, 225, 175, 1, -1);
                 GameScene.instance.mapView.npcs[0].visible=false;
                 GameScene.instance.mapView.npcs[1].visible=false;
                break;
            case 2:
                GameScene.instance.mapView.npcCount = 1;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                int type2 = 8;
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "拉姆", type2, 8, 208, 176, 1, -1);

                break;
            case 3:
                GameScene.instance.unusedFlag = true;
                // Requires npcs to hold at least one entry. Only npcs[0] is removed, and npcCount
                // is left unchanged.
                GameScene.instance.mapView.npcs[0] = null;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array2 = {
                        {0, GameScene.instance.player.level, 120, 170, 1, 1},
                        {0, GameScene.instance.player.level, 180, 170, 1, 1},
                        {0, GameScene.instance.player.level, 240, 170, 1, 1},
                        {0, GameScene.instance.player.level, 300, 170, 1, 1},
                        {0, GameScene.instance.player.level, 270, 200, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array2.length;
                for (int j2 = 0; j2 < array2.length; j2++)
                {
                    int x = array2[j2][0];
                    int y = array2[j2][1];
                    int z = array2[j2][2];
                    int extra = array2[j2][3];
                    int direction = array2[j2][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 4:
                GameScene.instance.unusedFlag = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array3 = {
                        {1, GameScene.instance.player.level, 180, 180, 1, 1},
                        {1, GameScene.instance.player.level, 240, 180, 1, 1},
                        {1, GameScene.instance.player.level, 300, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array3.length;
                for (int j3 = 0; j3 < array3.length; j3++)
                {
                    int x = array3[j3][0];
                    int y = array3[j3][1];
                    int z = array3[j3][2];
                    int extra = array3[j3][3];
                    int direction = array3[j3][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 5:
                GameScene.instance.unusedFlag = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array5 = {
                        {9, GameScene.instance.player.level, 180, 180, 1, 1},
                        {9, GameScene.instance.player.level, 240, 180, 1, 1},
                        {9, GameScene.instance.player.level, 300, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array5.length;
                for (int j4 = 0; j4 < array5.length; j4++)
                {
                    int x = array5[j4][0];
                    int y = array5[j4][1];
                    int z = array5[j4][2];
                    int extra = array5[j4][3];
                    int direction = array5[j4][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 6:
                GameScene.instance.unusedFlag = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array6 = {
                        {16, GameScene.instance.player.level, 175, 180, 1, 1},
                        {16, GameScene.instance.player.level, 245, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array6.length;
                for (int j5 = 0; j5 < array6.length; j5++)
                {
                    int x = array6[j5][0];
                    int y = array6[j5][1];
                    int z = array6[j5][2];
                    int extra = array6[j5][3];
                    int direction = array6[j5][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 7:
                GameScene.instance.unusedFlag = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array7 = {
                        {27, GameScene.instance.player.level, 208, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array7.length;
                for (int j6 = 0; j6 < array7.length; j6++)
                {
                    int x = array7[j6][0];
                    int y = array7[j6][1];
                    int z = array7[j6][2];
                    int extra = array7[j6][3];
                    int direction = array7[j6][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 8:
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value2 = 0; value2 < GameScene.instance.mapView.npcs.length; value2++)
                    {
                        GameScene.instance.mapView.npcs[value2] = null;
                    }
                }
                GameScene.instance.mapView.npcCount = 1;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "迦顿", 7, 7, 208, 176, 1, -1);
                break;
            case 9:
                // Presets 9, 15 and 18 do not call clearSpawns before spawning.
                int[][] array9 = {
                        {17, GameScene.instance.player.level, 162, 266, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array9.length;
                for (int j7 = 0; j7 < array9.length; j7++)
                {
                    int x = array9[j7][0];
                    int y = array9[j7][1];
                    int z = array9[j7][2];
                    int extra = array9[j7][3];
                    int direction = array9[j7][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 10:
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value3 = 0; value3 < GameScene.instance.mapView.npcs.length; value3++)
                    {
                        GameScene.instance.mapView.npcs[value3] = null;
                    }
                }
                GameScene.instance.mapView.npcCount = 3;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "哈里森", 34, 8, 178, 423, 1, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[1], "产婆", 33, 8, 243, 120, 3, -1);
                GameScene.instance.mapView.npcs[2] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[2], "村长", 30, 8, 262, 474, 1, -1);
                GameScene.instance.mapView.npcs[2].visible = false;
                GameCanvas.instance.sound.play(1);
                break;
            case 11:
                // Reconfigures npcs[1] in place, so an npc must already be present at index 1.
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[1], "产婆", 33, 8, 130, 170, 1, -1);
                break;
            case 12:
                GameCanvas.instance.sound.stop();
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value4 = 0; value4 < GameScene.instance.mapView.npcs.length; value4++)
                    {
                        GameScene.instance.mapView.npcs[value4] = null;
                    }
                }
                GameScene.instance.mapView.npcCount = 3;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "拉姆", 8, 8, 217, 160, 1, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[1], "村长", 30, 8, 220, 270, 0, -1);
                GameScene.instance.mapView.npcs[2] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[2], "莉莉雅", 24, 8, 190, 270, 0, -1);
                break;
            case 13:
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value5 = 0; value5 < GameScene.instance.mapView.npcs.length; value5++)
                    {
                        GameScene.instance.mapView.npcs[value5] = null;
                    }
                }
                GameScene.instance.mapView.npcCount = 4;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "村长", 30, 8, 110, 192, 3, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[1], "哈里森", 34, 8, 148, 192, 2, -1);
                GameScene.instance.mapView.npcs[2] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[2], "莉莉雅", 24, 8, 194, 305, 3, 5);
                GameScene.instance.mapView.npcs[3] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[3], "狗", 32, 8, 224, 305, 3, 2);
                break;
            case 14:
                GameScene.instance.unusedFlag = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array10 = {
                        {1, 1, 82, 198, 0, 1},
                        {1, 1, 140, 198, 0, 1},
                        {1, 1, 111, 224, 0, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array10.length;
                for (int j8 = 0; j8 < array10.length; j8++)
                {
                    int x = array10[j8][0];
                    int y = array10[j8][1];
                    int z = array10[j8][2];
                    int extra = array10[j8][3];
                    int direction = array10[j8][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                    // blink and frozen are set through sprites[j8], so each row's sprite must be
                    // present at that index once spawn returns.
                    GameScene.instance.spawnManager.sprites[j8].blink = 1;
                    GameScene.instance.spawnManager.sprites[j8].frozen = 1;
                }
                break;
            case 15:
                int[][] array11 = {
                        {1, 1, 231, 159, 3, 1},
                        {1, 1, 298, 164, 2, 1},
                        {1, 1, 271, 214, 0, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array11.length;
                for (int j9 = 0; j9 < array11.length; j9++)
                {
                    int x = array11[j9][0];
                    int y = array11[j9][1];
                    int z = array11[j9][2];
                    int extra = array11[j9][3];
                    int direction = array11[j9][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                    GameScene.instance.spawnManager.sprites[j9].blink = 1;
                    GameScene.instance.spawnManager.sprites[j9].frozen = 1;
                }
                break;
            case 16:
                //更换图片
                GameScene.instance.player.form = 1;
                // Only image slots that are already loaded are swapped for the images named here;
                // empty slots stay empty.
                if (GameScene.instance.player.imageCache[0] != null)
                {
                    GameScene.instance.player.imageCache[0] = null;
                    GameScene.instance.player.imageCache[0] = GameUtil.loadImage("Hero_Stand&Move1");
                }
                if (GameScene.instance.player.imageCache[1] != null)
                {
                    GameScene.instance.player.imageCache[1] = null;
                    GameScene.instance.player.imageCache[1] = GameUtil.loadImage("Hero_Attack1");
                }
                if (GameScene.instance.player.imageCache[2] != null)
                {
                    GameScene.instance.player.imageCache[2] = null;
                    GameScene.instance.player.imageCache[2] = GameUtil.loadImage("Hero_BeAtt1");
                }
                if (GameScene.instance.player.imageCache[3] != null)
                {
                    GameScene.instance.player.imageCache[3] = null;
                    GameScene.instance.player.imageCache[3] = GameUtil.loadImage("HeroSkill1");
                }
                if (GameScene.instance.player.imageCache[6] != null)
                {
                    GameScene.instance.player.imageCache[6] = null;
                    GameScene.instance.player.imageCache[6] = GameUtil.loadImage("HeroDead1");
                }
                if (GameScene.instance.player.imageCache[9] != null)
                {
                    GameScene.instance.player.imageCache[9] = null;
                    GameScene.instance.player.imageCache[9] = GameUtil.loadImage("HeroSkill_pose1");
                }
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array12 = {
                        {8, 1, 112, 283, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array12.length;
                for (int j10 = 0; j10 < array12.length; j10++)
                {
                    int x = array12[j10][0];
                    int y = array12[j10][1];
                    int z = array12[j10][2];
                    int extra = array12[j10][3];
                    int direction = array12[j10][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra,
                            direction, null);
                }
                break;
            case 17:
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value6 = 0; value6 < GameScene.instance.mapView.npcs.length; value6++)
                    {
                        GameScene.instance.mapView.npcs[value6] = null;
                    }
                }
                GameScene.instance.mapView.npcCount = 1;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "大主教", 10, 8, 249, 211, 1, -1);
                break;
            case 18:
                int[][] array14 = {
                        {5, GameScene.instance.player.level, 247, 211, 1, 1}
                };
                GameScene.instance.unusedFlag = true;
                GameScene.instance.spawnManager.spawnCount = array14.length;
                for (int j12 = 0; j12 < array14.length; j12++)
                {
                    int x = array14[j12][0];
                    int y = array14[j12][1];
                    int z = array14[j12][2];
                    int extra = array14[j12][3];
                    int direction = array14[j12][4];
                    GameScene.instance.spawnManager.spawn(x, y, z, extra, direction, null);
                }
                break;
            case 19:
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value = 0; value < GameScene.instance.mapView.npcs.length; value++)
                    {
                        GameScene.instance.mapView.npcs[value] = null;
                    }
                }
                GameScene.instance.mapView.npcCount = 1;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[0], "波尔", 15, 8, 249, 211, 1, -1);
                break;
            case 99:
                // Empties every slot but keeps the array and npcCount, so any code indexing npcs
                // afterwards reads null.
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value7 = 0; value7 < GameScene.instance.mapView.npcs.length; value7++)
                    {
                        GameScene.instance.mapView.npcs[value7] = null;
                    }
                }
                break;
            case 100:
                GameScene.instance.spawnManager.clearSpawns();
                break;
        }
        // Every preset, and any unknown value, moves on to the next command.
        this.commandIndex++;
    }
    //21
    private void movieMonster()
    {
        // Arguments are: sprite index, frame/direction, state, target x, target y. The second
        // value is both the frame passed to setSpriteFrame and the walk direction. If sprites[i]
        // is null nothing advances and the command repeats every pass.
        var i = Integer.parseInt(this.nextToken());
        var i2 = Integer.parseInt(this.nextToken());
        var i3 = Integer.parseInt(this.nextToken());
        var i4 = Integer.parseInt(this.nextToken());
        var i5 = Integer.parseInt(this.nextToken());
        if (GameScene.instance.spawnManager.sprites[i] != null)
        {

            GameScene.instance.spawnManager.setSpriteFrame(GameScene.instance.spawnManager.sprites[i], i2);
            GameScene.instance.spawnManager.sprites[i].state = i3;
            if (i3 == 3)
            {
                this.conditionFlag = true;
            }
            else
            {
                this.conditionFlag = false;
            }
            // The state test reads back the value just written. State 1 walks toward the target, 0
            // places the sprite there at once, and any other state advances immediately. A walk
            // ends when the sprite reaches or passes the target on one axis: direction 0 on y <=
            // target y, 1 on y >= target y, 2 on x <= target x, 3 on x >= target x. Other
            // directions never end.
            if (GameScene.instance.spawnManager.sprites[i].state == 1)
            {
                var overX = GameScene.instance.spawnManager.sprites[i].posX;
                var overY = GameScene.instance.spawnManager.sprites[i].posY;
                switch (i2)
                {
                    case 0:
                        if (overY <= i5)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[i], 0);
                            this.commandIndex++;
                        }
                        break;
                    case 1:
                        if (overY >= i5)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[i], 0);
                            this.commandIndex++;
                        }
                        break;
                    case 2:
                        if (overX <= i4)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[i], 0);
                            this.commandIndex++;
                        }
                        break;
                    case 3:
                        if (overX >= i4)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[i], 0);
                            this.commandIndex++;
                        }
                        break;
                }
            }
            else if (GameScene.instance.spawnManager.sprites[i].state == 0)
            {
                GameScene.instance.spawnManager.setSpritePos(GameScene.instance.spawnManager.sprites[i], i4, i5);
                this.commandIndex++;
            }
            else
            {
                this.commandIndex++;
            }
        }
    }
    //22
    private void setMonXY()
    {
        var i = Integer.parseInt(this.nextToken());
        var i56 = Integer.parseInt(this.nextToken());
        var i32 = Integer.parseInt(this.nextToken());
        var i43 = Integer.parseInt(this.nextToken());
        var i5 = Integer.parseInt(this.nextToken());
        // Unlike MovieMonster, a missing sprite is skipped and the command still advances.
        if (GameScene.instance.spawnManager.sprites[i] != null)
        {
            GameScene.instance.spawnManager.setSpriteFrame(GameScene.instance.spawnManager.sprites[i], i56);
            GameScene.instance.spawnManager.sprites[i].state = i32;
            GameScene.instance.spawnManager.setSpritePos(GameScene.instance.spawnManager.sprites[i], i43, i5);
        }
        this.commandIndex++;
    }
    //23
    private void monsterAtt()
    {
        this.conditionFlag = true;
        this.commandIndex++;
    }
    //24
    private void getDoorEventValue()
    {
        // The first value serves both as an eventState index and as the number of the script
        // loaded next, so it must be valid for both. The variable becomes yesType when it
        // currently equals wantedType, otherwise noType. Either way the script restarts at its
        // first command.
        var skillType = Integer.parseInt(this.nextToken());
        var wantedType = Integer.parseInt(this.nextToken());
        var yesType = Integer.parseInt(this.nextToken());
        var noType = Integer.parseInt(this.nextToken());
        if (eventState[skillType] == wantedType)
        {
            this.setVariable(skillType, yesType);
            this.loadScript(skillType);
            this.commandIndex = 0;
        }
        else
        {
            this.setVariable(skillType, noType);
            this.loadScript(skillType);
            this.commandIndex = 0;
        }
    }

    //25
    private void giveHeroItem()
    {
        var monster = Integer.parseInt(this.nextToken());
        var isBoss = Integer.parseInt(this.nextToken());
        var criteria = Integer.parseInt(this.nextToken());
        var eventId = Integer.parseInt(this.nextToken());
        {
            int[] array = new int[GameScene.instance.monsters.size];
            for (int j = 0; j < GameScene.instance.monsters.size; j++)
            {
                array[j] = -1;
            }
            int[] array2 = GameScene.instance.monsters.findFrames(eventId);
            GameState gameState = null;
            gameState = new GameState();
            GameState gameState2 = GameScene.instance.monsters.createState(monster, isBoss, criteria, eventId, array2);
            GameScene.instance.monsters.register(gameState2);
            GameScene.instance.monsters.activate(gameState2);
            gameState = null;
            this.commandIndex++;
        }
    }
    //26
    private void chooseDoor(){
        var curState = Integer.parseInt(this.nextToken());
        GameScene.instance.sceneActive = true;
        GameScene.instance.setState(curState);
        this.commandIndex++;
    }
    //27
    private void deleteNpc()
    {
        System.out.println("deleteNpc-----deleteNpc----deleteNpc----");
        var i = Integer.parseInt(this.nextToken());
        // The npc is reconfigured in place rather than removed, so npcCount and the indices of
        // other npcs stay the same.
        GameScene.instance.effectPlayer.configureNpc(GameScene.instance.mapView.npcs[i], "事件NPC_000", 8, 330, -50, -50, 1, 0);
        this.commandIndex++;
    }

    //28
    private void moveNpc()
    {
        int i2;
        // Arguments are: npc index (99 drives npcs 1 and 2), mode, target for modes 2 and 3,
        // target for modes 0 and 1, and step. A width of 0 marks an npc with no move in progress:
        // the first pass sets width to 1 and id to 0, and arrival sets width back to 0.
        var idx = Integer.parseInt(this.nextToken());
        var i = Integer.parseInt(this.nextToken());
        var i3 = Integer.parseInt(this.nextToken());
        var i4 = Integer.parseInt(this.nextToken());
        var i5 = Integer.parseInt(this.nextToken());
        if (idx == 99)
        {
            // 99 moves npcs 1 and 2 together
            GameScene.instance.mapView.npcs[1].frame = i;
            GameScene.instance.mapView.npcs[2].frame = i;
            // For the pair, only npcs[1]'s width, posX and defense are read, so npcs[2] follows
            // npcs[1]'s progress.
            i2 = GameScene.instance.mapView.npcs[1].width;
            if (i2 == 0)
            {
                GameScene.instance.mapView.npcs[1].width = 1;
                GameScene.instance.mapView.npcs[2].width = 1;
                GameScene.instance.mapView.npcs[1].id = 0;
                GameScene.instance.mapView.npcs[2].id = 0;
            }
            // Modes 0 and 1 step attack and posX together but test and reset only posX, so posX
            // counts this move from 0 while attack keeps the running total. Example: posX 0, step
            // 2, target -10 in mode 0 finishes on the 5th pass with attack lowered by 10. Modes 2
            // and 3 work the same way with hp and defense. Any other mode never advances.
            if (i == 0)
            {
                GameScene.instance.mapView.npcs[1].attack -= i5;
                GameScene.instance.mapView.npcs[2].attack -= i5;
                GameScene.instance.mapView.npcs[1].posX -= i5;
                if (GameScene.instance.mapView.npcs[1].posX <= i4)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].width = 0;
                    GameScene.instance.mapView.npcs[2].width = 0;
                    GameScene.instance.mapView.npcs[1].posX = 0;
                }
            }
            else if (i == 1)
            {
                GameScene.instance.mapView.npcs[1].attack += i5;
                GameScene.instance.mapView.npcs[2].attack += i5;
                GameScene.instance.mapView.npcs[1].posX += i5;
                if (GameScene.instance.mapView.npcs[1].posX >= i4)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].width = 0;
                    GameScene.instance.mapView.npcs[2].width = 0;
                    GameScene.instance.mapView.npcs[1].posX = 0;
                }
            }
            else if (i == 3)
            {

                GameScene.instance.mapView.npcs[1].hp += i5;
                GameScene.instance.mapView.npcs[2].hp += i5;
                GameScene.instance.mapView.npcs[1].defense += i5;
                if (GameScene.instance.mapView.npcs[1].defense >= i3)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].width = 0;
                    GameScene.instance.mapView.npcs[2].width = 0;
                    GameScene.instance.mapView.npcs[1].defense = 0;
                }

            }
            else if (i == 2)
            {

                GameScene.instance.mapView.npcs[1].hp -= i5;
                GameScene.instance.mapView.npcs[2].hp -= i5;
                GameScene.instance.mapView.npcs[1].defense -= i5;
                if (GameScene.instance.mapView.npcs[1].defense <= i3)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].width = 0;
                    GameScene.instance.mapView.npcs[2].width = 0;
                    GameScene.instance.mapView.npcs[1].defense = 0;
                }
            }
        }
        else
        {
            GameScene.instance.mapView.npcs[idx].frame = i;
            i2 = GameScene.instance.mapView.npcs[idx].width;
            if (i2 == 0)
            {
                GameScene.instance.mapView.npcs[idx].width = 1;
                GameScene.instance.mapView.npcs[idx].id = 0;
            }
            // Same stepping rules as the paired branch, applied to one npc.
            if (i == 2)
            {
                GameScene.instance.mapView.npcs[idx].hp -= i5;
                GameScene.instance.mapView.npcs[idx].defense -= i5;
                if (GameScene.instance.mapView.npcs[idx].defense <= i3)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].width = 0;
                    GameScene.instance.mapView.npcs[idx].defense = 0;
                }

            }
            else if (i == 3)
            {
                GameScene.instance.mapView.npcs[idx].hp += i5;
                GameScene.instance.mapView.npcs[idx].defense += i5;
                if (GameScene.instance.mapView.npcs[idx].defense >= i3)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].width = 0;
                    GameScene.instance.mapView.npcs[idx].defense = 0;
                }

            }
            else if (i == 0)
            {
                GameScene.instance.mapView.npcs[idx].attack -= i5;
                GameScene.instance.mapView.npcs[idx].posX -= i5;
                if (GameScene.instance.mapView.npcs[idx].posX <= i4)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].width = 0;
                    GameScene.instance.mapView.npcs[idx].posX = 0;
                }
            }
            else if (i == 1)
            {
                GameScene.instance.mapView.npcs[idx].attack += i5;
                GameScene.instance.mapView.npcs[idx].posX += i5;
                if (GameScene.instance.mapView.npcs[idx].posX >= i4)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].width = 0;
                    GameScene.instance.mapView.npcs[idx].posX = 0;
                }
            }
        }
    }
    //其它函数
    public void loadScript(int index){
        // Replaces the running script, restarts at its first command and marks the script as
        // running.
        GameScene.instance.menuIndex = 0;
        this.commandIndex = 0;
        this.commands = getEventScript(index);
        this.running = true;
    }
    /**
     * Splits on single spaces. When no space is left it returns the whole remainder without
     * consuming it, so reading past the last argument returns the last token again. Example:
     * "setViewXY 10 20" yields "setViewXY", "10", "20", then "20" again. Two adjacent spaces or a
     * trailing space produce an empty token, and Integer.parseInt throws NumberFormatException on
     * it.
     */
    public String nextToken(){
        int spaceIndex = this.remainder.indexOf(" ");
        if (spaceIndex == -1) return this.remainder;
        currentWord = this.remainder.substring(0, spaceIndex);// the text before the space becomes the current token
        this.remainder = this.remainder.substring(spaceIndex + 1, this.remainder.length());// shorten the string
        return currentWord;
    }
    /**
     * Runs the command at commandIndex. There is no bounds check, so a script must reach Exit,
     * load another script or leave the scene before it runs past its last line. Reading beyond the
     * end throws ArrayIndexOutOfBoundsException. The line is read again from commands on every
     * call, so an unfinished command parses its arguments afresh each pass.
     */
    public void executeCommand()
    {
        this.remainder = this.commands[this.commandIndex];
        this.currentWord = nextToken();
        System.out.println("moveCameraOver ========" + this.cameraDone);
        switch (findCommand(this.currentWord))
        {
            case 0:
                // Exit rewinds commandIndex to 0 and drops both text box images. With running
                // false, no further commands run until loadScript.
                this.running = false;
                this.commandIndex = 0;
                GameScene.instance.eventFlag = false;
                GameScene.instance.textBoxAnimStep = 1;
                GameScene.instance.textBoxImages[0] = null;
                GameScene.instance.textBoxImages[1] = null;
                System.gc();
                break;

            case 1:
                soundOnOff();
                break;

            case 2:
                loadMap();
                break;
            case 3:
                setViewXY();
                break;
            case 4:
                loadMapWithWarpZone();
                break;

            case 5:
                setNpcFace();
                break;

            case 6:
                SetSwordSoul();
                break;

            case 7:
                setPlayerFace();
                break;

            case 8:
                drawOnePic();
                break;

            case 9:
                setHeroPosition();
                break;

            case 10:
                setPlayXY();
                break;

            case 11:
                setHeroDir();
                break;

            case 12:
                MovePlayer();
                break;
            case 13:
                heroUseSkill();
                break;
            case 14:
                writeMission();
                break;

            case 15:
                drawTempString();
                break;

            case 16:
                creatTalkBox();
                break;

            case 17:
                toMenu();
                break;

            case 18:
                setEvent();
                break;

            case 19:
                setHeroInit();
                break;

            case 20:
                setMapDate();
                break;

            case 21:
                movieMonster();
                break;

            case 22:
                setMonXY();
                break;

            case 23:
                monsterAtt();
                break;

            case 24:
                getDoorEventValue();
                break;

            case 25:
                giveHeroItem();
                break;

            case 26:
                chooseDoor();
                break;

            case 27:
                deleteNpc();
                break;

            case 28:
                moveNpc();
                break;

            case 29:
                GameScene.instance.skillHelper = Integer.parseInt(this.nextToken());
                GameScene.instance.skillLevel = Integer.parseInt(this.nextToken());
                this.commandIndex++;
                break;
            case 30:
                // makeWarpZone takes five arguments; the first is skipped.
                this.nextToken();
                int weather = Integer.parseInt(this.nextToken());
                int showScene = Integer.parseInt(this.nextToken());
                int loadX = Integer.parseInt(this.nextToken());
                int zSquare = Integer.parseInt(this.nextToken());
                // The stage is kept in the field so a later LoadMapWithWarpZone reloads this same
                // stage.
                stage = null;
                stage = new ShopItem();
                stage.init(2, 80, 80, 8, 32, 2, "stageMap5", weather, showScene, loadX, zSquare);
                GameScene.instance.loadStage(stage);
                // commandIndex is advanced first, but loadScript resets it to 0, so the new script
                // starts at its first command. The script numbered stage.stackLimit stays loaded
                // only when mapView.currentStage is -1 after loading. Otherwise the current
                // stage's script replaces it.
                this.commandIndex++;
                this.loadScript(stage.stackLimit);
                if (GameScene.instance.mapView.currentStage != -1) {
                    this.commandIndex = 0;
                    this.loadScript(GameScene.instance.mapView.currentStage);
                }
                break;
            case 31:
                // Only difficulty 0 loads a stage; any other value just moves to the next command.
                int difficulty = Integer.parseInt(this.nextToken());
                switch (difficulty) {
                    case 0:
                        Object shopItem_object = null;
                        shopItem_object = new ShopItem();
                        ShopItem shopItem = (ShopItem) shopItem_object;
                        shopItem.init(0, 500, 500, 16, 32, 2, "stageMap001", 1, 4, 100, 0);
                        GameScene.instance.startX = shopItem.iconName;
                        GameScene.instance.startY = shopItem.maxCount;
                        GameScene.instance.startLevel = shopItem.level;
                        GameScene.instance.currentStage = shopItem.maxCount;
                        if (shopItem != null)
                        {
                            GameScene.instance.loadStage(shopItem);
                            this.loadScript(0);
                        }
                        break;
                }
                this.commandIndex++;
                break;
            case 32:
                GameScene.instance.savedColor = GameScene.instance.currentColor;
                GameScene.instance.backColor = 13369548;
                this.commandIndex++;
                break;
            case 33:
                if (Integer.parseInt(this.nextToken()) == 0) {
                    GameScene.instance.autoAttack = false;
                } else {
                    GameScene.instance.autoAttack = true;
                }
                this.commandIndex++;
                break;
            case 34:
                int xOffset = Integer.parseInt(this.nextToken());
                int yOffset = Integer.parseInt(this.nextToken());
                int speed = Integer.parseInt(this.nextToken());
                this.moveCamera(xOffset, yOffset, speed);
                if (moveCamera(xOffset, yOffset, speed)) {
                    this.commandIndex++;
                    // moveCamera leaves cameraDone set, so it is cleared here before the next
                    // camera move.
                    this.cameraDone = false;
                }
                break;
            case 35:
                // Only modes 0 and 1 set the fade direction. Other modes keep the current
                // direction and still wait for the fade to finish.
                int mode = Integer.parseInt(this.nextToken());
                switch (mode) {
                    case 0:
                        GameScene.fadeIn = false;
                        break;
                    case 1:
                        GameScene.fadeIn = true;
                        break;
                    default:
                        break;
                }
                if (!GameScene.instance.updateFade())//update fading  when complete
                {
                    this.commandIndex++;//  switch to next command
                }
                break;
            case 36:
                int keyToken = Integer.parseInt(this.nextToken());
                // When no mapped key is pressed, key stays 0, so a keyToken of 0 is met at once.
                int key = 0;
                GameCanvas.instance.recordKeys = true;
                // map the last pressed key code to its keypad number
                switch (GameCanvas.instance.lastKey) {
                    // Codes 49 to 57 map to 1 to 9, while 42 maps to 10, 35 to 11 and 48 to 12.
                    // The negative codes -1 to -5 share numbers 2, 8, 4, 6 and 5.
                    case -5:
                    case 53:
                        key = 5;
                        break;
                    case -4:
                    case 54:
                        key = 6;
                        break;
                    case -3:
                    case 52:
                        key = 4;
                        break;
                    case -2:
                    case 56:
                        key = 8;
                        break;
                    case -1:
                    case 50:
                        key = 2;
                        break;
                    case 35:
                        key = 11;
                        break;
                    case 42:
                        key = 10;
                        break;
                    case 48:
                        key = 12;
                        break;
                    case 49:
                        key = 1;
                        break;
                    case 51:
                        key = 3;
                        break;
                    case 55:
                        key = 7;
                        break;
                    case 57:
                        key = 9;
                        break;
                    default:
                        break;
                }
                if (key == keyToken) {
                    // lastKey is cleared so the same press cannot satisfy the next CheckKey.
                    // recordKeys stays on for as long as the command waits.
                    GameCanvas.instance.lastKey = 0;
                    GameCanvas.instance.recordKeys = false;
                    this.commandIndex++;
                }
                break;
            case 37:
                int typeToken = Integer.parseInt(this.nextToken());
                int numberToken = Integer.parseInt(this.nextToken());
                // Type 0 repeats numberToken times, each round granting the player's expToNext as
                // read at that moment; a zero or negative count grants nothing. Type 1 adds the
                // count to killCount, and other types only advance.
                switch (typeToken) {
                    case 0:
                        for (int i = 0; i < numberToken; i++) {
                            GameScene.instance.player.gainExp(0);
                            GameScene.instance.player.gainExp(GameScene.instance.player.expToNext);
                        }
                        break;
                    case 1:
                        GameScene.instance.player.killCount += numberToken;
                        break;
                }
                this.commandIndex++;
                break;
            case 38:
                if ((Integer.parseInt(this.nextToken())) == 0) {
                    GameScene.instance.skipMode = false;
                } else {
                    GameScene.instance.skipMode = true;
                }
                this.commandIndex++;
                break;
            case 39:
                int npcIndex = 0;
                npcIndex = Integer.parseInt(this.nextToken());
                int npcVisible = Integer.parseInt(this.nextToken());
                // Any value other than 1 hides the npc.
                GameScene.instance.mapView.npcs[npcIndex].visible = (npcVisible == 1) ? true : false;
                this.commandIndex++;
                break;
            case 40:
                int weatherIndex = 0;
                weatherIndex = Integer.parseInt(this.nextToken());
                // Both flags are cleared first, so -1 and any unknown index leave no weather. 0
                // and 1 each enable only their own flag.
                GameScene.instance.mapView.hasMovers = false;
                GameScene.instance.mapView.hasRain = false;
                switch (weatherIndex) {
                    case -1:
                        GameScene.instance.mapView.hasMovers = false;
                        GameScene.instance.mapView.hasRain = false;
                        break;
                    case 0:
                        GameScene.instance.mapView.hasRain = true;
                        break;
                    case 1:
                        GameScene.instance.mapView.hasMovers = true;
                        break;
                }
                this.commandIndex++;
                break;
            case 41:
                // GameOver and Dead replace the scene without advancing commandIndex; they differ
                // only in the overlay mode.
                GameCanvas.instance.overlay = new EndingScene();
                GameCanvas.instance.overlay.mode = 0;
                GameCanvas.instance.setScene(GameCanvas.instance.overlay);
                break;
            case 42:
                GameCanvas.instance.overlay = new EndingScene();
                GameCanvas.instance.overlay.mode = 1;
                GameCanvas.instance.setScene(GameCanvas.instance.overlay);
                break;
            default:
                break;
        }
    }
    /**
     * Stage used by the next LoadMapWithWarpZone.
     */
    public void setStage(ShopItem temp)
    {
        this.stage = temp;
    }
    /**
     * index must lie in 0..499; it is not range-checked.
     */
    public void setVariable(int index, int value)
    {
        eventState[index] = value;
    }
    public int getPendingValue()
    {
        return this.currentEvent;
    }


}
