/**
 * Interprets event scripts one command per call. Each command is a space-separated line: the first
 * token names the command and the rest are its arguments. Commands that take several frames leave
 * commandIndex unchanged, so the same line runs again on the next executeCommand call until it
 * finishes.
 *
 * Selects a script, a list of text commands, by entry number and by the state kept for that entry
 * in eventState. Nothing here parses or runs the lines. Every script in this class keeps these rules.
 * The list is non-empty and its last line is "Exit". A map change (LoadMap or LoadMapWithWarpZone)
 * always sits after a run of "drawRgbBlackcreen" lines with steps 0, 1, 2, 3 and second number 1,
 * and before the reverse run 3, 2, 1, 0 that ends in "drawRgbBlackcreen 0 0". Every "SetPlayerFace
 * 1 n" is followed by "SetPlayerFace 0 0" before the script ends. Keep those orders when adding or
 * splitting scripts.
 */
public class EventScript {
    /**
     * Running total of the horizontal camera scroll for the MoveCamera line now running.
     * moveCamera adds one signed step per pass and sets it back to 0 when the move ends. Each
     * MoveCamera line therefore measures its distance from 0, not from where the camera stood
     * before it.
     */
    int cameraXOffset = 0;
    /**
     * Vertical counterpart of cameraXOffset. The two are stepped, tested and zeroed together, so a
     * move ends only when both axes reach their targets or the map bounds check fires.
     */
    int cameraYOffset = 0;
    // Script command names; a command's index here selects its handler in executeCommand
    String[] commandNames = {"Exit", "PlaySound", "LoadMap", "setViewXY", "LoadMapWithWarpZone", "SetNpcFace", "setSwordSoul",
            "SetPlayerFace", "drawOnePic", "setHeroPosition", "setPlayXY", "setHeroDir", "MovePlayer", "HeroUseSkill",
            "writeMission", "drawTempString", "CreatTalkBox", "toMenu", "SetEvent", "setHeroInit", "setMapDate",
            "MovieMonster", "setMonXY", "monsterAtt", "getDoorEventValue", "GiveHeroItem", "ChooseDoor", "deleteNpc",
            "moveNpc", "drawRgbBlackcreen", "makeWarpZone", "ToRunScript", "drawOneBeam", "earthquake", "MoveCamera",
            "MovieMode", "CheckKey", "LevelUp", "CheckSkip", "drawNpc", "Weather", "GameOver", "Dead"};
    /**
     * Holds the token nextToken last split off. When the remainder has no space left, nextToken
     * returns the remainder without writing this field, so after a line's final token it can still
     * hold the token before it. executeCommand assigns the command name here itself.
     */
    String currentWord;
    /**
     * Static, so it is shared by every instance. getEventScript reads eventState[eventId] to
     * choose among an entry's scripts, and SetEvent, getDoorEventValue and setVariable write it.
     * Java fills new int arrays with 0, so every entry starts in state 0, the state most entries
     * define. Indices run from 0 to 499; the highest label in getEventScript is 444.
     */
    public static int[] eventState = new int[500];
    /**
     * Position in commands of the line executeCommand runs next. Single-pass commands add 1.
     * Waiting commands leave it unchanged so the same line runs again. loadScript and Exit put it
     * back to 0.
     */
    public int commandIndex;
    /**
     * Lines of the running script, exactly as getEventScript returned them. It is null before the
     * first loadScript. It is also null after a loadScript whose entry and state have no script,
     * and then executeCommand cannot index it.
     */
    public String[] commands;
    /**
     * Entry number most recently passed to getEventScript. setMapDate copies it into
     * spawnManager.spawnEvent for the length of its own spawning.
     */
    int currentEvent = 0;
    /**
     * Latch that moveCamera sets when a camera move finishes. moveCamera never clears it, so the
     * MoveCamera case in executeCommand sets it back to false after advancing. That leaves it
     * ready for the next MoveCamera line.
     */
    boolean cameraDone = false;
    /**
     * Set by MonsterAtt, and by MovieMonster when its state argument is 3. Cleared by MovieMonster
     * with any other state.
     */
    public boolean heroLocked = false;
    /**
     * Set true by loadScript and false by the Exit command. executeCommand itself never tests it.
     */
    public boolean running;
    int lastValue = 0;
    /**
     * Stage that LoadMapWithWarpZone loads. It is null until setStage or a makeWarpZone line sets
     * it, and each makeWarpZone line replaces it with a new object.
     */
    ShopItem stage = null;
    int stageIndex = 0;
    /**
     * Unread rest of the line being executed. executeCommand fills it with the whole line, and
     * each nextToken call cuts the first token off its front. Handlers must therefore read their
     * arguments in the order the line gives them.
     */
    String remainder;


    /**
     * Returns the index in commandNames of the first name that the token ends with. Because it
     * tests suffixes, a token with extra leading characters still matches. A token that matches
     * nothing returns 0, the index of Exit, so a misspelled command ends the script instead of
     * failing. If one name were ever a suffix of a name listed after it, tokens meant for the
     * later name would return the earlier index.
     */
    private int findCommand(String name)
    {
        int found = 0;
        for (int i = 0; i < this.commandNames.length; i++)
        {
            // Suffix test, not equality. For example "XLoadMap" returns 2, the same as "LoadMap",
            // while "LoadMapWithWarpZone" does not end with "LoadMap" and reaches index 4.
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
        // The step takes the target's sign. With xOffset -30 and speed 3, each pass adds -3. A
        // zero offset yields a positive step, but the test below never applies it, because |0| <
        // |0| is false.
        int dx = xOffset >= 0 ? speed : -speed;
        // The axis keeps stepping while the distance covered is short of the target, so it can
        // overshoot by up to speed minus 1. Example: "MoveCamera 30 -160 3" finishes x after 10
        // passes at exactly 30. It finishes y after 54 passes at 162, since 53 steps reach only
        // 159.
        if (GameUtil.abs(cameraXOffset) < GameUtil.abs(xOffset))
        {
            cameraXOffset += dx;
            // The map camera moves by dx and the player is shifted by -dx in the same pass, so the
            // two changes are always applied as a pair.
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
        // The move is done when both axes reach their targets or when mapView reports the camera
        // out of bounds. In the second case the offsets are zeroed early. The reverse MoveCamera
        // line in a script then travels its full distance, whether or not the first one did.
        if ((GameUtil.abs(cameraXOffset) >= GameUtil.abs(xOffset) && GameUtil.abs(this.cameraYOffset) >= GameUtil.abs(yOffset)) || GameScene.instance.mapView.isOutOfBounds(GameScene.instance.mapView.cameraX, GameScene.instance.mapView.cameraY))
        {
            this.cameraDone = true;
            cameraXOffset = 0;
            cameraYOffset = 0;
        }
        // Returns the field rather than a local, so once set it stays true until executeCommand
        // clears it.
        return this.cameraDone;
    }
    //1
    private void playSound()
    {
        // The number is passed straight to the sound player with no range check here. For example
        // "PlaySound 14" plays sound 14. A missing or non-numeric argument makes parseInt throw.
        int soundIndex = Integer.parseInt(this.nextToken());
        GameCanvas.instance.sound.playSound(soundIndex);
        this.commandIndex++;
    }
    //2
    private void loadMap()
    {
        // Arguments in order: map index, camera x, camera y, player x, player y. Every LoadMap
        // line in these scripts passes zeros for the four positions and follows with setViewXY and
        // setPlayXY. For example "LoadMap 8 0 0 0 0" is followed by "setViewXY 105 180" and
        // "setPlayXY 0 120 270".
        int mapIndex = Integer.parseInt(this.nextToken());
        int cameraX = Integer.parseInt(this.nextToken());
        int cameraY = Integer.parseInt(this.nextToken());
        int playerX = Integer.parseInt(this.nextToken());
        int playerY = Integer.parseInt(this.nextToken());
        // Spawns from the old map are cleared before the stage is replaced. The stage file name is
        // fixed, so only mapIndex chooses the map.
        GameScene.instance.spawnManager.clearSpawns();
        GameScene.instance.mapView.loadStage("stageMap001", mapIndex);
        // loadStageContent gets the same mapIndex after loadStage. The camera and player are
        // placed only after both calls.
        GameScene.instance.mapView.loadStageContent(1, mapIndex);
        GameScene.instance.mapView.setCameraPos(cameraX, cameraY);
        GameScene.instance.player.setPosition(playerX, playerY);
        this.commandIndex++;
    }
    //3
    private void setViewXY()
    {
        // Sets an absolute camera position in one pass. Unlike MoveCamera it does not scroll and
        // does not touch cameraXOffset or cameraYOffset. Example: "setViewXY 86 20" in entry 43
        // places the view for each round.
        int startCamX = Integer.parseInt(this.nextToken());
        int startCamY = Integer.parseInt(this.nextToken());
        GameScene.instance.mapView.setCameraPos(startCamX, startCamY);
        this.commandIndex++;
    }
    //4
    private void loadMapWithWarpZone()
    {
        // Reads no arguments and loads the stage held in the stage field. If mapView.entryScript
        // is not -1 afterwards, that stage's script replaces the current one. Otherwise the
        // current script continues with its next command.
        GameScene.instance.loadStage(stage);
        // Advanced before the entry check, so that when no entry script takes over, the next pass
        // runs the line after LoadMapWithWarpZone. In these scripts that line opens the fade-in
        // run. The stage field must already hold a stage from setStage or a makeWarpZone line.
        this.commandIndex++;
        if (GameScene.instance.mapView.entryScript != -1)
        {
            this.commandIndex = 0;
            // loadScript also sets commandIndex to 0 and running to true, so the fade-in lines
            // left in the replaced script are not run.
            loadScript(GameScene.instance.mapView.entryScript);
        }
    }
    //5
    private void setNpcFace()
    {
        // Arguments: map index, npc index, face. npcIndex must be a valid slot of the live npcs
        // array whenever the live npc is changed. Example: "SetNpcFace 21 0 4" stores 4 for npc 0
        // of map 21, and updates the live npc only when stageSlot is 21.
        int mapIndex = Integer.parseInt(this.nextToken());
        int npcIndex = Integer.parseInt(this.nextToken());
        int face = Integer.parseInt(this.nextToken());
        // Map index 99 changes only the live npc and records nothing. Other indices store the face
        // in npcFaces for that map, and also apply it to the live npc when that map is the
        // current stage.
        if (mapIndex == 99)
        {
            GameScene.instance.mapView.npcs[npcIndex].faceId = face;
        }
        else
        {
            GameScene.instance.mapView.npcFaces[mapIndex][npcIndex] = face;
            // stageSlot is written by the ToRunScript line, which copies its stage id into it.
            if (mapIndex == GameScene.instance.stageSlot)
            {
                GameScene.instance.mapView.npcs[npcIndex].faceId = face;
            }
        }
        this.commandIndex++;
    }
    //6
    private void setSwordSoul()
    {
        // Reads one number and discards it. The line still has to carry a numeric argument,
        // because parseInt throws on anything else.
        Integer.parseInt(this.nextToken());
        this.commandIndex++;
    }
    //7
    private void setPlayerFace()
    {
        // A first number of 1 loads face faceIndex. Any other value unloads the face, and the
        // second number is read but not used. Example: "SetPlayerFace 1 2" shows face 2, and the
        // matching "SetPlayerFace 0 0" removes it.
        int showOrHide = Integer.parseInt(this.nextToken());
        int faceIndex = Integer.parseInt(this.nextToken());
        if (showOrHide == 1) GameScene.instance.player.loadFace(faceIndex);
        else GameScene.instance.player.unloadFace();
        this.commandIndex++;
    }
    //8
    private void drawOnePic()
    {
        // Arguments: show flag, then hint index. The scripts bracket each CheckKey with this
        // command, for example "drawOnePic 1 2", "CheckKey 2", "drawOnePic 0 2". The hint is
        // therefore on only while the key is awaited.
        int showOrHide = Integer.parseInt(this.nextToken());
        int index = Integer.parseInt(this.nextToken());
        // Hiding resets keyHintIndex to -1 whatever index was given.
        if (showOrHide == 1)
        {
            GameScene.instance.keyHintOn = true;
            GameScene.instance.keyHintIndex = index;
        }
        else
        {
            GameScene.instance.keyHintOn = false;
            GameScene.instance.keyHintIndex = -1;
        }
        this.commandIndex++;
    }
    //9
    private void setHeroPosition()
    {
        // Arguments: facing, then two numbers passed to moveWorld, where setPlayXY passes its
        // numbers to setPosition. Facing is set first, the move follows, and resetIdle runs last,
        // all in one pass.
        int direction = Integer.parseInt(this.nextToken());
        int dx = Integer.parseInt(this.nextToken());
        int dy = Integer.parseInt(this.nextToken());
        GameScene.instance.player.setFacing(direction);
        GameScene.instance.player.moveWorld(dx,dy);
        GameScene.instance.player.resetIdle();
        this.commandIndex++;
    }
    //10
    private void setPlayXY(){
        // Arguments: facing, x, y, applied in one pass. Cutscene lines such as "setPlayXY 1 -100
        // -100" pass negative coordinates. Unlike setHeroDir and setHeroPosition, this command
        // never calls resetIdle.
        int direction = Integer.parseInt(this.nextToken());
        int playerWorldX=Integer.parseInt(this.nextToken());
        int playerWorldY=Integer.parseInt(this.nextToken());
        GameScene.instance.player.setFacing(direction);
        GameScene.instance.player.setPosition(playerWorldX,playerWorldY);
        this.commandIndex++;
    }
    //11
    private void setHeroDir(){
        // resetIdle runs before setFacing here, the reverse of setHeroPosition's order. Example:
        // "setHeroDir 1" turns the player to facing 1 in one pass.
        int direction= Integer.parseInt(this.nextToken());
        GameScene.instance.player.resetIdle();
        GameScene.instance.player.setFacing(direction);
        this.commandIndex++;
    }
    //12
    private void movePlayer(){
        // Arguments: destination x, destination y, direction. Only one coordinate is tested: y for
        // directions 0 and 1, x for directions 2 and 3. The other coordinate can be anything, as
        // in "MovePlayer 0 363 0" or "MovePlayer 117 0 2".
        int destX = Integer.parseInt(this.nextToken());
        int destY = Integer.parseInt(this.nextToken());
        int moveDir= Integer.parseInt(this.nextToken());
        int keyCode=0;
        GameScene.instance.player.setFacing(moveDir);
        // Directions 0, 1, 2 and 3 press the key codes that CheckKey maps to keypad 2, 8, 4 and 6.
        // Any other direction leaves keyCode at 0. No arrival case below matches such a direction
        // either, so that line would repeat on every pass.
        switch (moveDir)
        {
            case 0:
                keyCode = 50;
                break;
            case 1:
                keyCode = 56;
                break;
            case 2:
                keyCode = 52;
                break;
            case 3:
                keyCode = 54;
                break;
        }
        // The key is pressed on every pass, including the pass that arrives. Positions are read
        // after this press.
        GameScene.instance.player.onKeyPressed(keyCode);
        int playerX = GameScene.instance.getPlayerX();
        int playerY = GameScene.instance.getPlayerY();
        switch (moveDir)
        {
            // Direction 0 ends once y is at or below the target, and direction 1 once y is at or
            // above it, so a target already passed ends on the first pass. Example: "MovePlayer 0
            // 343 0" with the player at y 363 keeps pressing until getPlayerY returns 343 or less.
            case 0:
                if (playerY <= destY)
                {
                    keyCode = 0;
                    GameScene.instance.player.resetIdle();
                    // On arrival the player returns to idle and the script advances in the same
                    // pass.
                    this.commandIndex++;
                }
                break;
            case 1:
                if (playerY >= destY)
                {
                    keyCode = 0;
                    GameScene.instance.player.resetIdle();
                    this.commandIndex++;
                }
                break;
            case 2:
                if (playerX <= destX)
                {
                    keyCode = 0;
                    GameScene.instance.player.resetIdle();
                    this.commandIndex++;
                }
                break;
            case 3:
                if (playerX >= destX)
                {
                    keyCode = 0;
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
        // until effects[0].flightTime exceeds 5, then returns the player to idle.
        int skillType = Integer.parseInt(this.nextToken());
        // endFrame is read only for types 3 and 7. Every other type leaves it at 0 unused.
        int keyCode = 0;
        int endFrame = 0;
        // Types 12 to 14, and types with no case, leave keyCode at 0, so onKeyPressed still
        // receives 0.
        switch (skillType)
        {
            // For types 1, 3, 5, 7, 9, 10 and 11, the code sent is the one CheckKey reports as
            // that same number. Type 0 sends the code CheckKey reports as 12. That is why the
            // tutorial pairs "CheckKey 12" with "HeroUseSkill 0".
            case 0:
                keyCode = 48;
                break;
            case 1:
                keyCode = 49;
                break;
            case 3:
                endFrame = 15;
                keyCode = 51;
                break;
            case 5:
                keyCode = 53;
                break;
            case 7:
                endFrame = 37;
                keyCode = 55;
                break;
            case 9:
                keyCode = 57;
                break;
            case 10:
                keyCode = 42;
                break;
            case 11:
                keyCode = 35;
                break;
            case 12:
                // Type 12 enters the item scene, type 14 moves its tab one step with no bound
                // checked here, and type 13 leaves it and frees its resources. The tutorial runs
                // 12, then 14 six times, then 13, so tabIndex rises by six over one visit.
                GameScene.instance.itemMode = true;
                GameScene.instance.setScene(GameScene.instance.itemScene);
                break;
            case 13:
                GameScene.instance.itemMode = false;
                GameScene.instance.itemScene.releaseResources();
                break;
            case 14:
                GameScene.instance.itemScene.tabIndex++;
                break;
        }
        GameScene.instance.player.onKeyPressed(keyCode);
        // Type 9 is tested first, so it advances in one pass even though it also pressed a key.
        if (skillType == 9)
        {
            this.commandIndex++;
        }
        else
        {
            // frameIndex is read after this pass's key press, so the pass whose press brings the
            // frame to the threshold is also the pass that advances.
            if (skillType == 3 || skillType == 7)
            {
                if (GameScene.instance.player.frameIndex >= endFrame) // 使用endFrame作为阈值
                {
                    this.commandIndex++;
                }
            }
            else if (skillType == 1)
            {
                // effects[0] must exist while type 1 runs. Earlier passes press the key again. The
                // pass that sees flightTime above 5 advances and then returns the player to idle;
                // for example, a flightTime of 5 repeats and 6 advances.
                if (GameScene.instance.effects[0].flightTime > 5)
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
        // Arguments: mission id and state. The state is cast to byte, so values outside -128 to
        // 127 wrap. The toast timer restarts on every call, but only states 1 and 2 set new text,
        // so any other state shows whatever text the toast held last. Example: "writeMission 1 1"
        // stores 1 in questFlags[1] and shows state 1's text.
        int missionID = Integer.parseInt(this.nextToken());
        int state = Integer.parseInt(this.nextToken());
        GameScene.instance.itemScene.questFlags[missionID] = (byte)state;
        UiDraw.toastFrames = UiDraw.toastDuration;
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
        // Only the first space-free word is shown, because nextToken stops at the first space.
        // Every drawTempString line in these scripts passes text with no space in it.
        String drawStr = nextToken();
        UiDraw.toastFrames = UiDraw.toastDuration;
        UiDraw.toastText = drawStr;
        this.commandIndex++;
    }
    //16
    private void creatTalkBox(){
        // Example: entry 0 state 0's line whose text is "... ..." yields box type -1, visible -1,
        // the speaker token, and text "... ...". If a line ends right after the speaker, nextToken
        // leaves the remainder holding the speaker, so the text equals the speaker.
        int boxType = Integer.parseInt(this.nextToken());
        int visible = Integer.parseInt(this.nextToken());
        String speaker = this.nextToken();
        String text = this.remainder;
        // commandIndex is not advanced here, so this command runs again on every call until
        // commandIndex is moved. The first two arguments are numbers; the speaker and the rest of
        // the line, spaces included, are passed on as text.
        GameScene.instance.showTextBox(boxType, visible,speaker,text);
    }
    //17
    private void toMenu() {
        // A new MenuScreen replaces the previous one on every call, and commandIndex is left where
        // it is.
        GameCanvas.instance.menu = new MenuScreen();
        GameCanvas.instance.setScene(GameCanvas.instance.menu);
        GameCanvas.instance.menu.state = GameCanvas.instance.menu.stateMenu;
    }
    //18
    private void setEvent() {
        // The new state takes effect the next time getEventScript runs for that entry. The running
        // script keeps the array it was given, so "SetEvent 8 0" inside entry 8's own script does
        // not cut it short, and the Exit after it still runs.
        int eventId = Integer.parseInt(this.nextToken());
        int newState = Integer.parseInt(this.nextToken());
        this.setVariable(eventId, newState);
        this.commandIndex++;
    }
    //19
    private void setHeroInit() {
        // Only mode 0 does anything: it refills mp to maxMp and sets form to 1. Any other mode
        // just advances.
        int mode = Integer.parseInt(this.nextToken());
        switch (mode)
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
        // The first two numbers are read and dropped. Only the third, the preset, selects the
        // work, and every setMapDate line in the scripts passes "0 0" before it.
        Integer.parseInt(this.nextToken());
        Integer.parseInt(this.nextToken());
        int preset = Integer.parseInt(this.nextToken());
        // Monsters spawned here belong to this script's entry, which their deaths move on.
        GameScene.instance.spawnManager.spawnEvent = this.currentEvent;
        // A preset with no case only sets and resets spawnEvent, then advances.
        switch (preset)
        {
            // Preset -1 nulls the old slots and builds two fresh npcs. Its loop reads npcs.length
            // directly, so npcs must not be null when this preset runs, whereas several other
            // presets test for null first.
            case -1:
                for (int value = 0; value < GameScene.instance.mapView.npcs.length; value++)
                {
                    GameScene.instance.mapView.npcs[value] = null;
                }
                GameScene.instance.mapView.npcs = null;
                GameScene.instance.mapView.npcs = new Character[2];
                GameScene.instance.mapView.npcCount = 2;
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "宙斯", 2, 33, 248, 133, 1, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[1], "朱里奥", 4, 4, 244, 188, 1, -1);
                break;
            case 0:
                // Preset 0 blocks saving, replaces npcs with one new npc, and spawns one monster.
                // Entry 40 state 0 runs it after its stage load.
                GameScene.instance.saveBlocked = true;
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
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "水晶球", 31, 42, 198, 90, 1, -1);
                // Each row holds monster id, level, x, y and direction, read in that order; the
                // loop does not read the sixth value. spawnCount is set to the row count before
                // any spawnMonster call.
                int[][] array = {{27, 1, 230, 180, 1, 1}};
                GameScene.instance.spawnManager.spawnCount = array.length;
                for (int j = 0; j < array.length; j++)
                {
                    int monsterId = array[j][0];
                    int level = array[j][1];
                    int spawnX = array[j][2];
                    int spawnY = array[j][3];
                    int direction = array[j][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            // Preset 1 builds three npcs without nulling the old slots first, and hides the first
            // two. Entry 41 state 1 runs it and later shows them one at a time with drawNpc lines.
            case 1:
                GameScene.instance.mapView.npcCount = 3;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                int type = 31;
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "水晶球",type,42, 151, 169, 1, -1);

                GameScene.instance.mapView.npcs[1] = new Character();
                type=1;
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[1], "苏恩", type, 42, 151, 169, 1, -1);

                GameScene.instance.mapView.npcs[2] = new Character();
                type=8;
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[2], "拉姆", type, 8, 225, 175, 1, -1);
                 GameScene.instance.mapView.npcs[0].visible=false;
                 GameScene.instance.mapView.npcs[1].visible=false;
                break;
            case 2:
                // Preset 2 replaces npcs with a single npc. Entry 43 state 1 runs it before the
                // first contest round.
                GameScene.instance.mapView.npcCount = 1;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                int type2 = 8;
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "拉姆", type2, 8, 208, 176, 1, -1);

                break;
            case 3:
                // Preset 3 empties slot 0 but keeps the array and npcCount, clears spawns, then
                // adds five monsters of id 0 at the player's current level. Example: a level 4
                // player gets five level 4 monsters. Entry 43 states 2 to 6 run presets 3 to 7 in
                // turn.
                GameScene.instance.saveBlocked = true;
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
                    int monsterId = array2[j2][0];
                    int level = array2[j2][1];
                    int spawnX = array2[j2][2];
                    int spawnY = array2[j2][3];
                    int direction = array2[j2][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 4:
                // Presets 4 to 7 follow preset 3's plan without touching npcs: block saving, clear
                // spawns, then spawn rows at the player's level. Presets 4 and 5 add three
                // monsters, 6 adds two and 7 adds one.
                GameScene.instance.saveBlocked = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array3 = {
                        {1, GameScene.instance.player.level, 180, 180, 1, 1},
                        {1, GameScene.instance.player.level, 240, 180, 1, 1},
                        {1, GameScene.instance.player.level, 300, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array3.length;
                for (int j3 = 0; j3 < array3.length; j3++)
                {
                    int monsterId = array3[j3][0];
                    int level = array3[j3][1];
                    int spawnX = array3[j3][2];
                    int spawnY = array3[j3][3];
                    int direction = array3[j3][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 5:
                GameScene.instance.saveBlocked = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array5 = {
                        {9, GameScene.instance.player.level, 180, 180, 1, 1},
                        {9, GameScene.instance.player.level, 240, 180, 1, 1},
                        {9, GameScene.instance.player.level, 300, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array5.length;
                for (int j4 = 0; j4 < array5.length; j4++)
                {
                    int monsterId = array5[j4][0];
                    int level = array5[j4][1];
                    int spawnX = array5[j4][2];
                    int spawnY = array5[j4][3];
                    int direction = array5[j4][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 6:
                GameScene.instance.saveBlocked = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array6 = {
                        {16, GameScene.instance.player.level, 175, 180, 1, 1},
                        {16, GameScene.instance.player.level, 245, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array6.length;
                for (int j5 = 0; j5 < array6.length; j5++)
                {
                    int monsterId = array6[j5][0];
                    int level = array6[j5][1];
                    int spawnX = array6[j5][2];
                    int spawnY = array6[j5][3];
                    int direction = array6[j5][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 7:
                GameScene.instance.saveBlocked = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array7 = {
                        {27, GameScene.instance.player.level, 208, 180, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array7.length;
                for (int j6 = 0; j6 < array7.length; j6++)
                {
                    int monsterId = array7[j6][0];
                    int level = array7[j6][1];
                    int spawnX = array7[j6][2];
                    int spawnY = array7[j6][3];
                    int direction = array7[j6][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 8:
                // Preset 8 replaces npcs with one npc. Entry 43 state 7 runs it before the closing
                // talk lines.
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
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "迦顿", 7, 7, 208, 176, 1, -1);
                break;
            case 9:
                // Preset 9 adds one monster at the player's level without clearing earlier spawns
                // and without blocking saving. Entry 47 state 1 runs it right after its stage
                // load.
                int[][] array9 = {
                        {17, GameScene.instance.player.level, 162, 266, 1, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array9.length;
                for (int j7 = 0; j7 < array9.length; j7++)
                {
                    int monsterId = array9[j7][0];
                    int level = array9[j7][1];
                    int spawnX = array9[j7][2];
                    int spawnY = array9[j7][3];
                    int direction = array9[j7][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 10:
                // Preset 10 rebuilds three npcs, hides the third, and plays sound 1. Entry 0 state
                // 0 runs it after "LoadMap 99", and a later "drawNpc 2 1" in that script shows the
                // hidden npc.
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
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "哈里森", 34, 8, 178, 423, 1, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[1], "产婆", 33, 8, 243, 120, 3, -1);
                GameScene.instance.mapView.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[2], "村长", 30, 8, 262, 474, 1, -1);
                GameScene.instance.mapView.npcs[2].visible = false;
                GameCanvas.instance.sound.playSound(1);
                break;
            case 11:
                // Preset 11 reinitialises npcs[1] in place at a new position. It needs slot 1 to
                // exist; preset 10, run earlier in entry 0 state 0, provides it.
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[1], "产婆", 33, 8, 130, 170, 1, -1);
                break;
            case 12:
                // Preset 12 stops all sounds before rebuilding three npcs. Entry 0 state 0 runs it
                // after "LoadMap 13".
                GameCanvas.instance.sound.stopAll();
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
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "拉姆", 8, 8, 217, 160, 1, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[1], "村长", 30, 8, 220, 270, 0, -1);
                GameScene.instance.mapView.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[2], "莉莉雅", 24, 8, 190, 270, 0, -1);
                break;
            case 13:
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value5 = 0; value5 < GameScene.instance.mapView.npcs.length; value5++)
                    {
                        GameScene.instance.mapView.npcs[value5] = null;
                    }
                }
                // Preset 13 builds four npcs. The last two pass 5 and 2 as the final init
                // argument, where every other npc built in this method passes -1.
                GameScene.instance.mapView.npcCount = 4;
                GameScene.instance.mapView.npcs = new Character[GameScene.instance.mapView.npcCount];
                GameScene.instance.mapView.npcs[0] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "村长", 30, 8, 110, 192, 3, -1);
                GameScene.instance.mapView.npcs[1] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[1], "哈里森", 34, 8, 148, 192, 2, -1);
                GameScene.instance.mapView.npcs[2] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[2], "莉莉雅", 24, 8, 194, 305, 3, 5);
                GameScene.instance.mapView.npcs[3] = new Character();
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[3], "狗", 32, 8, 224, 305, 3, 2);
                break;
            case 14:
                // Preset 14 blocks saving, clears spawns, places three level 1 monsters, and marks
                // each with blink and frozen. The tutorial runs it twice, each time right after
                // "setMapDate 0 0 100".
                GameScene.instance.saveBlocked = true;
                GameScene.instance.spawnManager.clearSpawns();
                int[][] array10 = {
                        {1, 1, 82, 198, 0, 1},
                        {1, 1, 140, 198, 0, 1},
                        {1, 1, 111, 224, 0, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array10.length;
                for (int j8 = 0; j8 < array10.length; j8++)
                {
                    int monsterId = array10[j8][0];
                    int level = array10[j8][1];
                    int spawnX = array10[j8][2];
                    int spawnY = array10[j8][3];
                    int direction = array10[j8][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                    // blink and frozen are set through sprites[j8], so each row's sprite must be
                    // present at that index once spawnMonster returns.
                    GameScene.instance.spawnManager.sprites[j8].blink = 1;
                    GameScene.instance.spawnManager.sprites[j8].frozen = 1;
                }
                break;
            case 15:
                // Preset 15 does not clear spawns itself. In entry 0 states 1 and 4, a "setMapDate
                // 0 0 100" line runs just before it, so sprites 0 to 2 are the three rows added
                // here.
                int[][] array11 = {
                        {1, 1, 231, 159, 3, 1},
                        {1, 1, 298, 164, 2, 1},
                        {1, 1, 271, 214, 0, 1}
                };
                GameScene.instance.spawnManager.spawnCount = array11.length;
                for (int j9 = 0; j9 < array11.length; j9++)
                {
                    int monsterId = array11[j9][0];
                    int level = array11[j9][1];
                    int spawnX = array11[j9][2];
                    int spawnY = array11[j9][3];
                    int direction = array11[j9][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                    GameScene.instance.spawnManager.sprites[j9].blink = 1;
                    GameScene.instance.spawnManager.sprites[j9].frozen = 1;
                }
                break;
            case 16:
                //更换图片
                GameScene.instance.player.form = 1;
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
                    int monsterId = array12[j10][0];
                    int level = array12[j10][1];
                    int spawnX = array12[j10][2];
                    int spawnY = array12[j10][3];
                    int direction = array12[j10][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY,
                            direction, null);
                }
                break;
            case 17:
                // Preset 17 replaces npcs with one npc. Entry 62 states 1 and 2 run it.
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
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "大主教", 10, 8, 249, 211, 1, -1);
                break;
            case 18:
                // Preset 18 blocks saving and adds one monster at the player's level without
                // clearing spawns. Entry 62 state 1 runs "setMapDate 0 0 99" just before it, which
                // empties the npc slots.
                int[][] array14 = {
                        {5, GameScene.instance.player.level, 247, 211, 1, 1}
                };
                GameScene.instance.saveBlocked = true;
                GameScene.instance.spawnManager.spawnCount = array14.length;
                for (int j12 = 0; j12 < array14.length; j12++)
                {
                    int monsterId = array14[j12][0];
                    int level = array14[j12][1];
                    int spawnX = array14[j12][2];
                    int spawnY = array14[j12][3];
                    int direction = array14[j12][4];
                    GameScene.instance.spawnManager.spawnMonster(monsterId, level, spawnX, spawnY, direction, null);
                }
                break;
            case 19:
                // Preset 19 replaces npcs with one npc, placed at the same position as preset 17's
                // npc.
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
                GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[0], "波尔", 15, 8, 249, 211, 1, -1);
                break;
            case 99:
                // Preset 99 nulls every npc slot but keeps the array and npcCount unchanged. Entry
                // 0 state 0 runs it after "LoadMap 7".
                if (GameScene.instance.mapView.npcs != null)
                {
                    for (int value7 = 0; value7 < GameScene.instance.mapView.npcs.length; value7++)
                    {
                        GameScene.instance.mapView.npcs[value7] = null;
                    }
                }
                break;
            case 100:
                // Preset 100 only clears spawns. The tutorial runs it before presets 14 and 15 and
                // again near its end.
                GameScene.instance.spawnManager.clearSpawns();
                break;
        }
        // Reset after the switch, so spawnEvent names this entry only while this one setMapDate
        // line is spawning.
        GameScene.instance.spawnManager.spawnEvent = -1;
        this.commandIndex++;
    }
    //21
    private void movieMonster()
    {
        // Arguments are: sprite index, direction, state, target x, target y. The second value
        // is both the facing passed to setSpriteFacing and the walk direction. If
        // sprites[spriteIndex] is null nothing advances and the command repeats every pass.
        int spriteIndex = Integer.parseInt(this.nextToken());
        int direction = Integer.parseInt(this.nextToken());
        int state = Integer.parseInt(this.nextToken());
        int targetX = Integer.parseInt(this.nextToken());
        int targetY = Integer.parseInt(this.nextToken());
        if (GameScene.instance.spawnManager.sprites[spriteIndex] != null)
        {

            GameScene.instance.spawnManager.setSpriteFacing(GameScene.instance.spawnManager.sprites[spriteIndex], direction);
            GameScene.instance.spawnManager.sprites[spriteIndex].state = state;
            // heroLocked follows the state argument on every pass: state 3 sets it, and any other
            // state clears it, including a MovieMonster line that walks a sprite.
            if (state == 3)
            {
                this.heroLocked = true;
            }
            else
            {
                this.heroLocked = false;
            }
            // state was just set from the argument, so this tests the argument. State 1 repeats
            // until the sprite reaches the target on the axis its direction names, then sets the
            // sprite to state 0 and advances. Example: direction 3 with target x 200 repeats while
            // the sprite is at 190 and stops at 200 or more. A direction outside 0 to 3 never
            // advances.
            if (GameScene.instance.spawnManager.sprites[spriteIndex].state == 1)
            {
                int spriteX = GameScene.instance.spawnManager.sprites[spriteIndex].posX;
                int spriteY = GameScene.instance.spawnManager.sprites[spriteIndex].posY;
                switch (direction)
                {
                    case 0:
                        if (spriteY <= targetY)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[spriteIndex], 0);
                            this.commandIndex++;
                        }
                        break;
                    case 1:
                        if (spriteY >= targetY)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[spriteIndex], 0);
                            this.commandIndex++;
                        }
                        break;
                    case 2:
                        if (spriteX <= targetX)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[spriteIndex], 0);
                            this.commandIndex++;
                        }
                        break;
                    case 3:
                        if (spriteX >= targetX)
                        {
                            GameScene.instance.spawnManager.setSpriteState(GameScene.instance.spawnManager.sprites[spriteIndex], 0);
                            this.commandIndex++;
                        }
                        break;
                }
            }
            else if (GameScene.instance.spawnManager.sprites[spriteIndex].state == 0)
            {
                // State 0 places the sprite at the target in one pass.
                GameScene.instance.spawnManager.setSpritePos(GameScene.instance.spawnManager.sprites[spriteIndex], targetX, targetY);
                this.commandIndex++;
            }
            else
            {
                // Any other state, 3 included, advances at once after the state is set.
                this.commandIndex++;
            }
        }
    }
    //22
    private void setMonXY()
    {
        // Same five arguments as MovieMonster, applied in one pass. It advances even when the
        // sprite slot is null, and state 3 here does not touch heroLocked. Entry 40 state 0
        // repeats "setMonXY 0 1 3 230 180" four times, so the sprite is reset on four passes in a
        // row.
        int spriteIndex = Integer.parseInt(this.nextToken());
        int facing = Integer.parseInt(this.nextToken());
        int state = Integer.parseInt(this.nextToken());
        int x = Integer.parseInt(this.nextToken());
        int y = Integer.parseInt(this.nextToken());
        if (GameScene.instance.spawnManager.sprites[spriteIndex] != null)
        {
            GameScene.instance.spawnManager.setSpriteFacing(GameScene.instance.spawnManager.sprites[spriteIndex], facing);
            GameScene.instance.spawnManager.sprites[spriteIndex].state = state;
            GameScene.instance.spawnManager.setSpritePos(GameScene.instance.spawnManager.sprites[spriteIndex], x, y);
        }
        this.commandIndex++;
    }
    //23
    private void monsterAtt()
    {
        // Locks the hero and advances in one pass. Within this class, only MovieMonster with a
        // state other than 3 clears the lock.
        this.heroLocked = true;
        this.commandIndex++;
    }
    //24
    private void getDoorEventValue()
    {
        // Arguments: entry, expected state, state to write on a match, state to write otherwise.
        // Either way, that entry's script for the new state replaces the running one and starts at
        // its first line, so lines after this one in the old script are not reached. Example:
        // "getDoorEventValue 0 0 1 0" at the end of entry 0 state 0 finds 0, writes 1 and loads
        // the tutorial.
        int eventId = Integer.parseInt(this.nextToken());
        int wantedType = Integer.parseInt(this.nextToken());
        int yesType = Integer.parseInt(this.nextToken());
        int noType = Integer.parseInt(this.nextToken());
        if (eventState[eventId] == wantedType)
        {
            this.setVariable(eventId, yesType);
            // The written state must have a script in getEventScript; otherwise commands becomes
            // null.
            this.loadScript(eventId);
            this.commandIndex = 0;
        }
        else
        {
            // Example of a mismatch: "getDoorEventValue 0 4 2 0" run while entry 0 holds any state
            // but 4 writes 0 and reloads entry 0 state 0.
            this.setVariable(eventId, noType);
            this.loadScript(eventId);
            this.commandIndex = 0;
        }
    }

    //25
    private void giveHeroItem()
    {
        // Arguments: item type, sub type, amount, grade. Example: "GiveHeroItem 0 2 1 0" gives
        // amount 1 of type 0, sub type 2, grade 0.
        int itemType = Integer.parseInt(this.nextToken());
        int subType = Integer.parseInt(this.nextToken());
        int amount = Integer.parseInt(this.nextToken());
        int grade = Integer.parseInt(this.nextToken());
        {
            int[] array = new int[GameScene.instance.bag.buffCount];
            for (int j = 0; j < GameScene.instance.bag.buffCount; j++)
            {
                array[j] = -1;
            }
            // rollBuffs gets the grade and its result goes into createItem. The item is then added
            // to the bag and announced with pushMessage, in that order, all in one pass.
            int[] buffs = GameScene.instance.bag.rollBuffs(grade);
            GameState item = GameScene.instance.bag.createItem(itemType, subType, amount, grade, buffs);
            GameScene.instance.bag.addItem(item);
            GameScene.instance.bag.pushMessage(item);
            this.commandIndex++;
        }
    }
    //26
    private void chooseDoor(){
        // Opens the menu kind named by the number and advances in the same pass. The shop entries
        // pass their own number, for example entry 299 runs "ChooseDoor 299"; entry 444's line
        // passes 310, the same kind as entry 310.
        int menuKind = Integer.parseInt(this.nextToken());
        GameScene.instance.inMenu = true;
        GameScene.instance.setMenuKind(menuKind);
        this.commandIndex++;
    }
    //27
    private void deleteNpc()
    {
        System.out.println("deleteNpc-----deleteNpc----deleteNpc----");
        // The npc is reinitialised in place with fixed arguments, including position -50, -50,
        // rather than removed. npcCount and the indices of the other npcs therefore stay the same.
        int npcIndex = Integer.parseInt(this.nextToken());
        GameScene.instance.unitLogic.init(GameScene.instance.mapView.npcs[npcIndex], "事件NPC_000", 8, 330, -50, -50, 1, 0);
        this.commandIndex++;
    }

    //28
    private void moveNpc()
    {
        // Read only to decide whether this pass starts a new move.
        int moveState;
        // Arguments are: npc index (99 drives npcs 1 and 2), mode, target for modes 2 and 3,
        // target for modes 0 and 1, and step. A walkPhase of 0 marks an npc with no move in
        // progress: the first pass sets walkPhase to 1 and animStep to 0, and arrival sets
        // walkPhase back to 0.
        int idx = Integer.parseInt(this.nextToken());
        int direction = Integer.parseInt(this.nextToken());
        int distX = Integer.parseInt(this.nextToken());
        int distY = Integer.parseInt(this.nextToken());
        // A line with four arguments, such as "moveNpc 0 2 0 0", still parses: nextToken keeps
        // returning the last token, so step also reads 0. With step 0 in mode 2, movedX stays 0,
        // which is at or below distX 0. The npc therefore only turns to face 2, and the line ends
        // in one pass.
        int step = Integer.parseInt(this.nextToken());
        if (idx == 99)
        {
            // 99 moves npcs 1 and 2 together
            GameScene.instance.mapView.npcs[1].facing = direction;
            GameScene.instance.mapView.npcs[2].facing = direction;
            // For the pair, only npcs[1]'s walkPhase, movedY and movedX are read, so npcs[2]
            // follows npcs[1]'s progress.
            moveState = GameScene.instance.mapView.npcs[1].walkPhase;
            if (moveState == 0)
            {
                GameScene.instance.mapView.npcs[1].walkPhase = 1;
                GameScene.instance.mapView.npcs[2].walkPhase = 1;
                GameScene.instance.mapView.npcs[1].animStep = 0;
                GameScene.instance.mapView.npcs[2].animStep = 0;
            }
            // Modes 0 and 1 step y and movedY together but test and reset only movedY, so movedY
            // counts this move from 0 while y keeps the running total. Example: movedY 0, step
            // 2, target -10 in mode 0 finishes on the 5th pass with y lowered by 10. Modes 2
            // and 3 work the same way with x and movedX. Any other mode never advances.
            if (direction == 0)
            {
                GameScene.instance.mapView.npcs[1].y -= step;
                GameScene.instance.mapView.npcs[2].y -= step;
                GameScene.instance.mapView.npcs[1].movedY -= step;
                if (GameScene.instance.mapView.npcs[1].movedY <= distY)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].walkPhase = 0;
                    GameScene.instance.mapView.npcs[2].walkPhase = 0;
                    GameScene.instance.mapView.npcs[1].movedY = 0;
                }
            }
            else if (direction == 1)
            {
                GameScene.instance.mapView.npcs[1].y += step;
                GameScene.instance.mapView.npcs[2].y += step;
                GameScene.instance.mapView.npcs[1].movedY += step;
                if (GameScene.instance.mapView.npcs[1].movedY >= distY)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].walkPhase = 0;
                    GameScene.instance.mapView.npcs[2].walkPhase = 0;
                    GameScene.instance.mapView.npcs[1].movedY = 0;
                }
            }
            else if (direction == 3)
            {

                GameScene.instance.mapView.npcs[1].x += step;
                GameScene.instance.mapView.npcs[2].x += step;
                GameScene.instance.mapView.npcs[1].movedX += step;
                if (GameScene.instance.mapView.npcs[1].movedX >= distX)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].walkPhase = 0;
                    GameScene.instance.mapView.npcs[2].walkPhase = 0;
                    GameScene.instance.mapView.npcs[1].movedX = 0;
                }

            }
            else if (direction == 2)
            {

                GameScene.instance.mapView.npcs[1].x -= step;
                GameScene.instance.mapView.npcs[2].x -= step;
                GameScene.instance.mapView.npcs[1].movedX -= step;
                if (GameScene.instance.mapView.npcs[1].movedX <= distX)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[1].walkPhase = 0;
                    GameScene.instance.mapView.npcs[2].walkPhase = 0;
                    GameScene.instance.mapView.npcs[1].movedX = 0;
                }
            }
        }
        else
        {
            // Examples for a single npc: "moveNpc 1 1 0 260 10" raises movedY by 10 per pass and
            // finishes on the 26th pass at 260. "moveNpc 0 1 0 0 3" finishes on its first pass
            // after moving y by 3, because movedY 3 is already at or above 0.
            GameScene.instance.mapView.npcs[idx].facing = direction;
            moveState = GameScene.instance.mapView.npcs[idx].walkPhase;
            if (moveState == 0)
            {
                GameScene.instance.mapView.npcs[idx].walkPhase = 1;
                GameScene.instance.mapView.npcs[idx].animStep = 0;
            }
            // facing is set from the mode on every pass, so the npc always faces the way it is
            // stepping.
            if (direction == 2)
            {
                GameScene.instance.mapView.npcs[idx].x -= step;
                GameScene.instance.mapView.npcs[idx].movedX -= step;
                if (GameScene.instance.mapView.npcs[idx].movedX <= distX)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].walkPhase = 0;
                    GameScene.instance.mapView.npcs[idx].movedX = 0;
                }

            }
            else if (direction == 3)
            {
                GameScene.instance.mapView.npcs[idx].x += step;
                GameScene.instance.mapView.npcs[idx].movedX += step;
                if (GameScene.instance.mapView.npcs[idx].movedX >= distX)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].walkPhase = 0;
                    GameScene.instance.mapView.npcs[idx].movedX = 0;
                }

            }
            else if (direction == 0)
            {
                GameScene.instance.mapView.npcs[idx].y -= step;
                GameScene.instance.mapView.npcs[idx].movedY -= step;
                if (GameScene.instance.mapView.npcs[idx].movedY <= distY)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].walkPhase = 0;
                    GameScene.instance.mapView.npcs[idx].movedY = 0;
                }
            }
            else if (direction == 1)
            {
                GameScene.instance.mapView.npcs[idx].y += step;
                GameScene.instance.mapView.npcs[idx].movedY += step;
                if (GameScene.instance.mapView.npcs[idx].movedY >= distY)
                {
                    this.commandIndex++;
                    GameScene.instance.mapView.npcs[idx].walkPhase = 0;
                    GameScene.instance.mapView.npcs[idx].movedY = 0;
                }
            }
        }
    }
    //其它函数
    public void loadScript(int index){
        // menuIndex is reset first, then the new script is fetched. getEventScript also records
        // the entry in currentEvent. running becomes true even when the result is null.
        GameScene.instance.menuIndex = 0;
        this.commandIndex = 0;
        this.commands = getEventScript(index);
        this.running = true;
    }
    /**
     * Splits at the first single space. Two spaces in a row yield an empty token, which parseInt
     * rejects. With no space left, the whole remainder is returned and neither field changes.
     * Example: a remainder of "0 2 0 0" gives "0", "2", "0", then "0" for every later call.
     */
    public String nextToken(){
        int spaceIndex = this.remainder.indexOf(" ");
        if (spaceIndex == -1) return this.remainder;
        currentWord = this.remainder.substring(0, spaceIndex);// the text before the space becomes the current token
        this.remainder = this.remainder.substring(spaceIndex + 1, this.remainder.length());// shorten the string
        return currentWord;
    }
    public void executeCommand()
    {
        // Each pass reads the line again from commands, so a waiting command parses its arguments
        // anew every time. commandIndex stays inside the array as long as a script ends with Exit,
        // because Exit resets it.
        this.remainder = this.commands[this.commandIndex];
        // For a line that is only a name, such as "Exit" or "LoadMapWithWarpZone", the token is
        // the whole line.
        this.currentWord = nextToken();
        System.out.println("moveCameraOver ========" + this.cameraDone);
        switch (findCommand(this.currentWord))
        {
            case 0:
                // Exit ends the run in one pass: running off, index back to 0, talk flag off, both
                // text box images dropped, and a garbage collection requested.
                this.running = false;
                this.commandIndex = 0;
                GameScene.instance.talkingToNpc = false;
                GameScene.instance.textBoxAnimStep = 1;
                GameScene.instance.textBoxImages[0] = null;
                GameScene.instance.textBoxImages[1] = null;
                System.gc();
                break;

            case 1:
                playSound();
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
                setSwordSoul();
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
                movePlayer();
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
                // drawRgbBlackcreen copies its two numbers into overlayType and overlayLayer and
                // advances in the same pass, so each step of a fade run takes exactly one call.
                GameScene.instance.overlayType = Integer.parseInt(this.nextToken());
                GameScene.instance.overlayLayer = Integer.parseInt(this.nextToken());
                this.commandIndex++;
                break;
            case 30:
                // makeWarpZone: the first argument is read and ignored. Stage id, map index,
                // script index and portal id follow, and are passed to init together with fixed
                // values and a fixed file name.
                this.nextToken();
                int stageId = Integer.parseInt(this.nextToken());
                int mapIndex = Integer.parseInt(this.nextToken());
                int scriptIndex = Integer.parseInt(this.nextToken());
                int portalId = Integer.parseInt(this.nextToken());
                // Replacing the field means a later LoadMapWithWarpZone loads this same stage.
                stage = null;
                stage = new ShopItem();
                stage.init(2, 80, 80, 8, 32, 2, "stageMap5", stageId, mapIndex, scriptIndex, portalId);
                GameScene.instance.loadStage(stage);
                // commandIndex is advanced first, but loadScript resets it to 0, so the new script
                // starts at its first command. The script numbered stage.scriptId stays loaded
                // only when mapView.entryScript is -1 after loading. Otherwise the current
                // stage's script replaces it.
                this.commandIndex++;
                this.loadScript(stage.scriptId);
                if (GameScene.instance.mapView.entryScript != -1) {
                    this.commandIndex = 0;
                    this.loadScript(GameScene.instance.mapView.entryScript);
                }
                break;
            case 31:
                // Only difficulty 0 loads a stage; any other value just moves to the next command.
                // commandIndex is advanced first, since loadScript resets it to 0.
                int difficulty = Integer.parseInt(this.nextToken());
                this.commandIndex++;
                switch (difficulty) {
                    case 0:
                        ShopItem shopItem = new ShopItem();
                        shopItem.init(0, 500, 500, 16, 32, 2, "stageMap001", 1, 4, 100, 0);
                        // Name, count, level and slot are copied from the new stage before it is
                        // loaded. stageSlot is what SetNpcFace compares its map index with, so
                        // after this line the live-npc update applies to maps numbered
                        // shopItem.stageId.
                        GameScene.instance.stageName = shopItem.mapName;
                        GameScene.instance.stageCount = shopItem.stageId;
                        GameScene.instance.stageLevel = shopItem.mapSet;
                        GameScene.instance.stageSlot = shopItem.stageId;
                        if (shopItem != null)
                        {
                            GameScene.instance.loadStage(shopItem);
                            // Loads entry 0 in whatever state eventState[0] holds. A run whose
                            // states are all 0 starts at entry 0 state 0.
                            this.loadScript(0);
                        }
                        break;
                }
                break;
            case 32:
                // drawOneBeam reads no arguments. It restarts the beam counter at beamFrameMax
                // with a fixed colour value and advances in the same pass.
                GameScene.instance.beamFrames = GameScene.instance.beamFrameMax;
                GameScene.instance.beamColor = 13369548;
                this.commandIndex++;
                break;
            case 33:
                // Any nonzero number turns the earthquake on; 0 turns it off. Either way the line
                // takes one pass.
                if (Integer.parseInt(this.nextToken()) == 0) {
                    GameScene.instance.earthquake = false;
                } else {
                    GameScene.instance.earthquake = true;
                }
                this.commandIndex++;
                break;
            case 34:
                // Arguments: x offset, y offset, speed. The line repeats until moveCamera reports
                // the move done.
                int xOffset = Integer.parseInt(this.nextToken());
                int yOffset = Integer.parseInt(this.nextToken());
                int speed = Integer.parseInt(this.nextToken());
                if (moveCamera(xOffset, yOffset, speed)) {
                    this.commandIndex++;
                    // moveCamera only ever sets the latch, so without clearing it here the next
                    // MoveCamera line would end on its first pass.
                    this.cameraDone = false;
                }
                break;
            case 35:
                // Only modes 0 and 1 set movieMode. Other modes keep the current setting and
                // still wait for the letterbox bars to finish moving.
                int mode = Integer.parseInt(this.nextToken());
                switch (mode) {
                    case 0:
                        GameScene.movieMode = false;
                        break;
                    case 1:
                        GameScene.movieMode = true;
                        break;
                    default:
                        break;
                }
                // updateLetterbox runs on every pass, including the first. The line advances on
                // the first pass where it returns false. Example: "MovieMode 1" waits for the
                // bars, and only then does the following MoveCamera begin.
                if (!GameScene.instance.updateLetterbox())//update letterbox  when complete
                {
                    this.commandIndex++;//  switch to next command
                }
                break;
            case 36:
                int keyToken = Integer.parseInt(this.nextToken());
                int key = 0;
                // recordKeys is set on every waiting pass and cleared only on a match.
                GameCanvas.instance.recordKeys = true;
                // map the last pressed key code to its keypad number
                switch (GameCanvas.instance.lastKey) {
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
                // On a match, lastKey is set to 0, which maps to key 0, so the same press cannot
                // also satisfy the next CheckKey. Example: "CheckKey 2" passes only after code -1
                // or 50. A keyToken of 0 would match any code without a case, 0 included, and
                // advance at once.
                if (key == keyToken) {
                    GameCanvas.instance.lastKey = 0;
                    GameCanvas.instance.recordKeys = false;
                    this.commandIndex++;
                }
                break;
            case 37:
                // Example: "LevelUp 1 1" in entry 41 state 1 adds one skill point, after a toast
                // line announcing it.
                int typeToken = Integer.parseInt(this.nextToken());
                int numberToken = Integer.parseInt(this.nextToken());
                // Type 0 repeats numberToken times, each round granting the player's expToNext as
                // read at that moment; a zero or negative count grants nothing. Type 1 adds the
                // count to skillPoints, and other types only advance.
                switch (typeToken) {
                    case 0:
                        for (int i = 0; i < numberToken; i++) {
                            GameScene.instance.player.gainExp(0);
                            GameScene.instance.player.gainExp(GameScene.instance.player.expToNext);
                        }
                        break;
                    case 1:
                        GameScene.instance.player.skillPoints += numberToken;
                        break;
                }
                this.commandIndex++;
                break;
            case 38:
                // Any nonzero number sets skipMode. The tutorials open with "CheckSkip 1" and
                // close with "CheckSkip 0".
                if ((Integer.parseInt(this.nextToken())) == 0) {
                    GameScene.instance.skipMode = false;
                } else {
                    GameScene.instance.skipMode = true;
                }
                this.commandIndex++;
                break;
            case 39:
                int npcIndex = 0;
                // drawNpc: only 1 shows the npc, and any other number hides it. npcs[npcIndex]
                // must exist. Example: "drawNpc 2 1" shows the npc that preset 10 hid.
                npcIndex = Integer.parseInt(this.nextToken());
                int npcVisible = Integer.parseInt(this.nextToken());
                GameScene.instance.mapView.npcs[npcIndex].visible = (npcVisible == 1) ? true : false;
                this.commandIndex++;
                break;
            case 40:
                int weatherIndex = 0;
                weatherIndex = Integer.parseInt(this.nextToken());
                // Both flags are cleared first, so at most one is on afterwards: 0 turns on rain,
                // 1 turns on hasMovers, and -1 or any other number leaves both off.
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
                // only in the ending phase.
                GameCanvas.instance.ending = new EndingScene();
                GameCanvas.instance.ending.phase = 0;
                GameCanvas.instance.setScene(GameCanvas.instance.ending);
                break;
            case 42:
                GameCanvas.instance.ending = new EndingScene();
                GameCanvas.instance.ending.phase = 1;
                GameCanvas.instance.setScene(GameCanvas.instance.ending);
                break;
            default:
                break;
        }
    }
    public void setStage(ShopItem portal)
    {
        // Stores the stage LoadMapWithWarpZone will load. The field holds the given object itself,
        // as Java assigns references.
        this.stage = portal;
    }
    public void setVariable(int index, int value)
    {
        // There is no range check, so index must be 0 to 499 or the array store throws.
        eventState[index] = value;
    }
    public int getCurrentEvent()
    {
        // Last entry passed to getEventScript, including one that returned null.
        return this.currentEvent;
    }

    public static int[] timer = new int[500];

    /**
     * Returns the script for entry eventId in the state eventState[eventId] holds at the moment
     * of the call; SetEvent writes it through setVariable. The result is null when no outer label
     * equals eventId, for example 4 to 6, 64 to 99, any negative number or anything over 444.
     * It is also null when the entry has no inner label for its state, negative states included,
     * so callers must check for null before indexing the result. A non-null result is a new array
     * built on each call, so changing its elements does not affect later calls. Entries 7, 42 and
     * 45 skip the state and return the same lines whatever eventState holds.
     */
    public String[] getEventScript(int eventId) {
        // Stays null unless a case below assigns it.
        String[] script = null;
        // Recorded before the lookup, so it changes even when no script is found.
        currentEvent = eventId;
        // Labels are entry numbers with gaps: 0 to 3, 7 to 63, 100, 299, 302, 310 and 444. A
        // number in a gap reaches no case and returns null without reading eventState, so it cannot
        // index out of bounds. Each "SetEvent a b" line in these scripts names an outer label a
        // and one of that entry's inner labels b, such as "SetEvent 9 2" in entry 8 and case 2
        // under entry 9. Renumbering a case therefore means updating every SetEvent that names it.
        // Some scripts have both a SetEvent for another entry and a SetNpcFace whose last number
        // is 0 or 4. In each of these, the named state opens with a SetNpcFace that has the same
        // first two numbers and -1. For example, entry 8 state 1 sets "21 0 4" and names entry 9
        // state 2, which opens with "SetNpcFace 21 0 -1". Keep those pairs matched.
        switch (eventId) {
            // Entry 0 holds the opening. State 0 is the intro, state 1 the tutorial, and state 2 a
            // single ChooseDoor. Its getDoorEventValue lines move state 0 to 1 and state 1 to 2.
            case 0:
                switch (eventState[eventId]) {
                    // State 0 visits maps 99, 22, 13, 7 and 8 in turn, with presets 10, 13, 12, 99
                    // and 100 after the respective loads. MovieMode 1 and 0 bracket each
                    // MoveCamera pair, and each pair's second move uses the opposite offsets of
                    // its first.
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 99 0 0 0 0",
                                "setViewXY 56 170",
                                "setPlayXY 1 -100 -100",
                                "setMapDate 0 0 10",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "moveNpc 0 2 -80 0 3",
                                "moveNpc 0 1 0 0 3",
                                "CreatTalkBox -1 -1 哈里森 ... ...",
                                "SetNpcFace 99 0 2",
                                "moveNpc 0 3 80 0 3",
                                "drawTempString 哇～哇～哇哇～～！",
                                "moveNpc 0 1 0 0 3",
                                "CreatTalkBox -1 -1 哈里森 啊！！",
                                "MovieMode 1",
                                "MoveCamera 30 -160 3",
                                "CreatTalkBox -1 -1 产婆 哈里森夫人，是个女孩，呵呵！",
                                "CreatTalkBox -1 -1 哈里森夫人 快去告诉他爸爸...他等得正急着呢....",
                                "MoveCamera -30 160 3",
                                "MovieMode 0",
                                "setMapDate 0 0 11",
                                "moveNpc 1 1 0 260 10",
                                "moveNpc 1 3 0 0 10",
                                "SetNpcFace 99 0 -1",
                                "moveNpc 0 2 0 0",
                                "CreatTalkBox -1 -1 产婆 哈里森，恭喜呀，是个女儿，母女平安.",
                                "SetNpcFace 99 0 1",
                                "CreatTalkBox -1 -1 哈里森 我当爸爸了！我当爸爸了！哈哈.谢谢你,产婆,我老婆怎么样?我得进去看看她.",
                                "CreatTalkBox -1 -1 产婆 都当爸爸的人了,还这么毛毛躁躁的!",
                                "drawNpc 2 1",
                                "moveNpc 2 0 0 -44 5",
                                "moveNpc 2 2 -32 0 5",
                                "moveNpc 0 3 0 0 5",
                                "SetNpcFace 99 0 -1",
                                "CreatTalkBox -1 -1 村长 哈里森，你们没事吧？",
                                "CreatTalkBox -1 -1 哈里森 村长！生啦，生啦！",
                                "CreatTalkBox -1 -1 村长 什么生啦！？",
                                "CreatTalkBox -1 -1 产婆 咳！梅琳达给哈里森生了个女儿。瞧给他高兴的，话都不会说了！",
                                "CreatTalkBox -1 -1 村长 梅琳达生了？刚才外面一道闪电劈中了你的房子。莫非这是天兆？",
                                "CreatTalkBox -1 -1 哈里森 什么天兆？",
                                "CreatTalkBox -1 -1 产婆 真的？莫非这孩子是天神赐给哈里森的众神之子？",
                                "CreatTalkBox -1 -1 村长 不管是真是假，一个新的生命诞生，我们都要举行祭奠。",

                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 22 0 0 0 0",
                                "setViewXY 0 0",
                                "setPlayXY 1 -100 -100",
                                "setMapDate 0 0 13",
                                "drawTempString 五年后,村庄",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "MovieMode 1",
                                "MoveCamera 30 120 2",
                                "moveNpc 3 1 0 48 4",
                                "moveNpc 2 3 30 0 4",
                                "moveNpc 2 1 0 20 4",
                                "moveNpc 3 2 -30 0 4",
                                "moveNpc 2 1 0 28 4",
                                "moveNpc 2 2 0 0 4",
                                "MoveCamera -30 -120 2",
                                "MovieMode 0",
                                "CreatTalkBox -1 -1 村长 哈里森，过了今天你家莉莉雅就满6岁了，她刚出生的时候镇上的牧师就来给",
                                "CreatTalkBox -1 -1 村长 她测试过魔法亲和力。说她具备一个成为魔法师的条件。",
                                "CreatTalkBox -1 -1 村长 因此村里决定把她送到魔法学院去。希望她将来可以成为一个真正的魔法师为村子争光。",
                                "CreatTalkBox -1 -1 哈里森 虽然有些舍不得，不过为了女儿的将来，这么做是最好的选择。",
                                "CreatTalkBox -1 -1 村长 那明天我就带她启程去魔法学院。你放心，我已经请了拉姆魔导士作她的导师。",
                                "CreatTalkBox -1 -1 哈里森 那真是太好了。拉姆魔导士为人善良应该不会亏待我家莉莉雅的。",

                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 13 0 0 0 0",
                                "setViewXY 87 0",
                                "setPlayXY 1 -120 -150",
                                "setMapDate 0 0 12",
                                "Weather 0",
                                "drawTempString 魔法学院外",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "moveNpc 99 0 0 -90 5",
                                "CreatTalkBox 8 -1 拉姆 你们终于来了",
                                "CreatTalkBox -1 -1 村长 实在抱歉，我们来晚了。莉莉雅，这位就是大名鼎鼎的魔导士拉姆。以后你要跟他好好学习。为村子增光。",
                                "CreatTalkBox -1 -1 莉莉雅 ……",
                                "CreatTalkBox -1 -1 村长 快到你的导师身边去。",
                                "moveNpc 2 0 0 -20 1",
                                "moveNpc 2 1 0 0 1",
                                "CreatTalkBox -1 -1 村长 拉姆导师，莉莉雅以后就拜托你了，我这就告辞了。",
                                "CreatTalkBox -1 -1 莉莉雅 村长爷爷……555我要跟你回去。",
                                "CreatTalkBox -1 -1 村长 莉莉雅乖。爷爷和你爸爸会经常来看你的。",
                                "moveNpc 1 1 0 70 5",
                                "CreatTalkBox -1 -1 莉莉雅 村长爷爷，莉莉雅会努力的！",
                                "CreatTalkBox -1 -1 村长 ... ...",
                                "moveNpc 1 1 0 100 5",

                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 7 0 0 0 0",
                                "setViewXY 110 0",
                                "setPlayXY 1 120 50",
                                "setMapDate 0 0 99",
                                "PlaySound 1",
                                "drawTempString 八年后",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 4 莉莉雅 哎呀哎呀~这可怎么办!导师的水晶球不见了.说好借出来玩的,弄丢了就完蛋了啊!",
                                "CreatTalkBox 0 3 莉莉雅 哎呀哎呀,偏偏是这个时候,脑袋又不好使了,想不起来丢哪了.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 0 3 莉莉雅 别迷糊别迷糊,安静安静 …………",
                                "CreatTalkBox 0 -1 莉莉雅 从学院出来,路过广场,和卖面包的大婶说过话,之后又去了后山,之后就在这里.",
                                "SetPlayerFace 1 0",
                                "CreatTalkBox 0 -1 莉莉雅 可能在后山,去后山看看吧.",
                                "SetPlayerFace 0 0",
                                "MovePlayer 110 40 0",

                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 8 0 0 0 0",
                                "setViewXY 105 180",
                                "setPlayXY 0 120 270",
                                "setMapDate 0 0 100",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "MovePlayer 225 380 0",
                                "CreatTalkBox 100 -1 豆豆 你好!我叫豆豆,欢迎来到魔法世界!下面由我来介绍一下游戏怎么玩.",
                                "getDoorEventValue 0 0 1 0",
                                "Exit"
                        };
                        break;
                    // State 1 is the tutorial. HeroUseSkill 12, six 14s and 13 walk the item
                    // scene's tabs. Each lesson is drawOnePic 1 n, CheckKey n, drawOnePic 0 n,
                    // then the move or skill the key leads to. "setMapDate 0 0 100" runs before
                    // presets 14 and 15.
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 8 0 0 0 0",
                                "setViewXY 105 180",
                                "setPlayXY 0 120 205",
                                "setMapDate 0 0 16",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "CheckSkip 1",
                                "CreatTalkBox 100 -1 豆豆 首先,在屏幕最下面分了三个横排,从左到右第一排依次显示着你的生命值(红条),",
                                "CreatTalkBox 100 -1 豆豆 当前等级,你的魔法值(蓝条);第二排是你的技能快捷栏和药品快捷栏;",
                                "CreatTalkBox 100 -1 豆豆 第三排就是当前经验值了(绿条).",
                                "CreatTalkBox 100 -1 豆豆 来说说按键,控制移动你可以按上下左右方向键,也可按2/4/6/8数字键.",
                                "CreatTalkBox 100 -1 豆豆 攻击可以按确认键或5数字键.技能快捷键是1/3/7/9数字键.恢复药品可以按*键和#号键.",
                                "CreatTalkBox 100 -1 豆豆 接下来我们进入系统菜单界面,按左软键可进入.",

                                "HeroUseSkill 12",
                                "CreatTalkBox 100 -1 豆豆 现在你看到的就是系统菜单界面了.这里一共分了七个栏目,",
                                "CreatTalkBox 100 -1 豆豆 从左到右依次为:装备,属性,道具,技能,宠物,任务和系统.",
                                "CreatTalkBox 100 -1 豆豆 按确认键或5键进入栏目,按右软键返回上一级菜单.",
                                "CreatTalkBox 100 -1 豆豆 先看装备栏,这里显示的信息有角色当前所有的已装备部件,",
                                "CreatTalkBox 100 -1 豆豆 角色等级和生命值魔法值等基本信息.按确认键或5键进入该栏目.",
                                "CreatTalkBox 100 -1 豆豆 按方向键选择装备部件,按*键可查看装备信息.按右软键退出该系统栏.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 我们再看属性栏.这里左半部分显示的就是可升级的属性数据,",
                                "CreatTalkBox 100 -1 豆豆 你可以直接把点数加到选中的属性上.",
                                "CreatTalkBox 100 -1 豆豆 右半部分就是升级加点后计算出来的角色属性数据了.",
                                "CreatTalkBox 100 -1 豆豆 天赋就是获得升级点数.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 现在看到的是道具栏,在游戏中所获得的所有物品都将存放在这个栏目中.",
                                "CreatTalkBox 100 -1 豆豆 按确认键或5键进入栏目,按*键查看信息,按方向键选择物品,",
                                "CreatTalkBox 100 -1 豆豆 再按确认键或5键可以显示操作菜单,你可以对物品做拆分,使用,丢弃等操作.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 接着看到的是技能栏.你所有可用的技能都将在这个栏目中显示,",
                                "CreatTalkBox 100 -1 豆豆 对技能的升级加点操作也在这个栏目中进行",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 接下来看到的是宠物栏.你的宠物就在这了.这里显示你的宠物的所有信息.",
                                "CreatTalkBox 100 -1 豆豆 你还可以对宠物喂食,提高亲密度.宝宝饿了,结果会很严重的哦.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 再往下就是任务栏了.这里显示你当前接到的任务.可以按确认键或5键进入,",
                                "CreatTalkBox 100 -1 豆豆 按方向键选择任务,按确认键或5键查看详细任务信息.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 最后看到的是系统菜单.在这个菜单中,你可以保存游戏进度,方便下次再玩",
                                "CreatTalkBox 100 -1 豆豆 还可以设置游戏,如声音开关,速度快慢等;可以再进入本教程获得游戏帮助.",

                                "HeroUseSkill 13",
                                "CreatTalkBox 100 -1 豆豆 好啦,要说明的大概就这么多,我们快点出发吧^o^",
                                "CreatTalkBox 100 -1 豆豆 按下2号键或上键向北移动",
                                "drawOnePic 1 2",
                                "CheckKey 2",
                                "drawOnePic 0 2",
                                "MovePlayer 0 363 0",
                                "CreatTalkBox 100 -1 豆豆 按下4号键或左键向西移动",
                                "drawOnePic 1 4",
                                "CheckKey 4",
                                "drawOnePic 0 4",
                                "MovePlayer 117 0 2",
                                "setHeroDir 0",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 糟糕,前面的路被石头挡住了...",
                                "CreatTalkBox 100 -1 豆豆 不要紧,按1号键放下定时炸弹,把它炸掉.",
                                "SetPlayerFace 0 0",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 啊,对啊,一时着急竟然忘记了,嘿嘿!",
                                "SetPlayerFace 0 0",
                                "MovePlayer 0 343 0",
                                "drawOnePic 1 1",
                                "CheckKey 1",
                                "drawOnePic 0 1",
                                "HeroUseSkill 1",
                                "MovePlayer 0 383 1",
                                "setHeroDir 0",
                                "CreatTalkBox 0 0 莉莉雅 这样就好了,我们快走吧",
                                "MovePlayer 0 179 0",
                                "setMapDate 0 0 100",
                                "setMapDate 0 0 14",
                                "CreatTalkBox -1 -1 怪物 咕咕！啊！",
                                "setHeroDir 1",
                                "SetPlayerFace 1 3",
                                "CreatTalkBox 0 1 莉莉雅 额..这...",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 100 -1 豆豆 面对敌人的围攻,可以用群体魔法击败他们,按3号键释放.",
                                "drawOnePic 1 3",
                                "CheckKey 3",
                                "drawOnePic 0 3",
                                "HeroUseSkill 3",
                                "setMapDate 0 0 100",
                                "setMapDate 0 0 14",
                                "CreatTalkBox -1 -1 怪物 咕咕咕！咕啊！",
                                "SetPlayerFace 1 5",
                                "CreatTalkBox 0 2 莉莉雅 讨厌啊,真是没完没了!",
                                "CreatTalkBox 100 -1 豆豆 按7号键使用全屏魔法,一口气消灭他们.",
                                "CreatTalkBox 0 2 莉莉雅 好!让你们看看我的厉害!",
                                "SetPlayerFace 0 0",
                                "drawOnePic 1 7",
                                "CheckKey 7",
                                "drawOnePic 0 7",
                                "HeroUseSkill 7",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 哈哈,我最厉害了!",
                                "SetPlayerFace 0 0",
                                "MovePlayer 263 0 3",
                                "setMapDate 0 0 100",
                                "setMapDate 0 0 15",
                                "setHeroDir 1",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 天啊,又来了...",
                                "CreatTalkBox 100 -1 豆豆 不想和敌人纠缠的话可以按0键切换成冰法师模式,再按9键使用保护罩魔法.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 0 -1 莉莉雅 嗯!按0键切换模式.",
                                "drawOnePic 1 0",
                                "CheckKey 12",
                                "drawOnePic 0 0",
                                "HeroUseSkill 0",
                                "CreatTalkBox 0 -1 莉莉雅 再按9键使用保护罩魔法.",
                                "drawOnePic 1 9",
                                "CheckKey 9",
                                "drawOnePic 0 9",
                                "HeroUseSkill 9",
                                "MovePlayer 0 67 0",
                                "setMapDate 0 0 100",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 终于摆脱那些烦人的家伙了.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 100 -1 豆豆 好啦!教程就先介绍到这了.明白了嘛?不明白的话就再看一遍吧.",
                                "CheckSkip 0",
                                "getDoorEventValue 0 1 2 0",
                                "Exit"
                        };
                        break;
                    // State 2 only opens menu kind 99 and exits.
                    case 2:
                        script = new String[]{
                                "ChooseDoor 99",
                                "Exit"
                        };
                        break;
                    // State 3 fades out and back in around "setMapDate 0 0 100" without loading a
                    // map. The comma after "Exit" is a trailing comma that Java allows in an array
                    // initializer, and it adds no element.
                    case 3:
                        script = new String[]{
                                "CreatTalkBox 100 -1 豆豆 那咱们就开始游戏吧!游戏才是最精彩的!",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setMapDate 0 0 100",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit",
                        };
                        break;
                    // State 4 runs the tutorial again. It closes without the SetPlayerFace pair
                    // that state 1 puts around its last player line. Its getDoorEventValue writes
                    // 2 when entry 0 holds 4, and 0 otherwise.
                    case 4:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 8 0 0 0 0",
                                "setViewXY 105 180",
                                "setPlayXY 0 120 205",
                                "setMapDate 0 0 16",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "CheckSkip 1",
                                "CreatTalkBox 100 -1 豆豆 首先,在屏幕最下面分了三个横排,从左到右第一排依次显示着你的生命值(红条),",
                                "CreatTalkBox 100 -1 豆豆 当前等级,你的魔法值(蓝条);第二排是你的技能快捷栏和药品快捷栏;",
                                "CreatTalkBox 100 -1 豆豆 第三排就是当前经验值了(绿条).",
                                "CreatTalkBox 100 -1 豆豆 来说说按键,控制移动你可以按上下左右方向键,也可按2/4/6/8数字键.",
                                "CreatTalkBox 100 -1 豆豆 攻击可以按确认键或5数字键.技能快捷键是1/3/7/9数字键.恢复药品可以按*键和#号键.",
                                "CreatTalkBox 100 -1 豆豆 接下来我们进入系统菜单界面,按左软键可进入.",

                                "HeroUseSkill 12",
                                "CreatTalkBox 100 -1 豆豆 现在你看到的就是系统菜单界面了.这里一共分了七个栏目,",
                                "CreatTalkBox 100 -1 豆豆 从左到右依次为:装备,属性,道具,技能,宠物,任务和系统.",
                                "CreatTalkBox 100 -1 豆豆 按确认键或5键进入栏目,按右软键返回上一级菜单.",
                                "CreatTalkBox 100 -1 豆豆 先看装备栏,这里显示的信息有角色当前所有的已装备部件,",
                                "CreatTalkBox 100 -1 豆豆 角色等级和生命值魔法值等基本信息.按确认键或5键进入该栏目.",
                                "CreatTalkBox 100 -1 豆豆 按方向键选择装备部件,按*键可查看装备信息.按右软键退出该系统栏.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 我们再看属性栏.这里左半部分显示的就是可升级的属性数据,",
                                "CreatTalkBox 100 -1 豆豆 你可以直接把点数加到选中的属性上.",
                                "CreatTalkBox 100 -1 豆豆 右半部分就是升级加点后计算出来的角色属性数据了.",
                                "CreatTalkBox 100 -1 豆豆 天赋就是获得升级点数.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 现在看到的是道具栏,在游戏中所获得的所有物品都将存放在这个栏目中.",
                                "CreatTalkBox 100 -1 豆豆 按确认键或5键进入栏目,按*键查看信息,按方向键选择物品,",
                                "CreatTalkBox 100 -1 豆豆 再按确认键或5键可以显示操作菜单,你可以对物品做拆分,使用,丢弃等操作.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 接着看到的是技能栏.你所有可用的技能都将在这个栏目中显示,",
                                "CreatTalkBox 100 -1 豆豆 对技能的升级加点操作也在这个栏目中进行",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 接下来看到的是宠物栏.你的宠物就在这了.这里显示你的宠物的所有信息.",
                                "CreatTalkBox 100 -1 豆豆 你还可以对宠物喂食,提高亲密度.宝宝饿了,结果会很严重的哦.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 再往下就是任务栏了.这里显示你当前接到的任务.可以按确认键或5键进入,",
                                "CreatTalkBox 100 -1 豆豆 按方向键选择任务,按确认键或5键查看详细任务信息.",

                                "HeroUseSkill 14",
                                "CreatTalkBox 100 -1 豆豆 最后看到的是系统菜单.在这个菜单中,你可以保存游戏进度,方便下次再玩",
                                "CreatTalkBox 100 -1 豆豆 还可以设置游戏,如声音开关,速度快慢等;可以再进入本教程获得游戏帮助.",

                                "HeroUseSkill 13",
                                "CreatTalkBox 100 -1 豆豆 好啦,要说明的大概就这么多,我们快点出发吧^o^",
                                "CreatTalkBox 100 -1 豆豆 按下2号键或上键向北移动",
                                "drawOnePic 1 2",
                                "CheckKey 2",
                                "drawOnePic 0 2",
                                "MovePlayer 0 363 0",
                                "CreatTalkBox 100 -1 豆豆 按下4号键或左键向西移动",
                                "drawOnePic 1 4",
                                "CheckKey 4",
                                "drawOnePic 0 4",
                                "MovePlayer 117 0 2",
                                "setHeroDir 0",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 糟糕,前面的路被石头挡住了...",
                                "CreatTalkBox 100 -1 豆豆 不要紧,按1号键放下定时炸弹,把它炸掉.",
                                "SetPlayerFace 0 0",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 啊,对啊,一时着急竟然忘记了,嘿嘿!",
                                "SetPlayerFace 0 0",
                                "MovePlayer 0 343 0",
                                "drawOnePic 1 1",
                                "CheckKey 1",
                                "drawOnePic 0 1",
                                "HeroUseSkill 1",
                                "MovePlayer 0 383 1",
                                "setHeroDir 0",
                                "CreatTalkBox 0 0 莉莉雅 这样就好了,我们快走吧",
                                "MovePlayer 0 179 0",
                                "setMapDate 0 0 100",
                                "setMapDate 0 0 14",
                                "CreatTalkBox -1 -1 怪物 咕咕！啊！",
                                "setHeroDir 1",
                                "SetPlayerFace 1 3",
                                "CreatTalkBox 0 1 莉莉雅 额..这...",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 100 -1 豆豆 面对敌人的围攻,可以用群体魔法击败他们,按3号键释放.",
                                "drawOnePic 1 3",
                                "CheckKey 3",
                                "drawOnePic 0 3",
                                "HeroUseSkill 3",
                                "setMapDate 0 0 100",
                                "setMapDate 0 0 14",
                                "CreatTalkBox -1 -1 怪物 咕咕咕！咕啊！",
                                "SetPlayerFace 1 5",
                                "CreatTalkBox 0 2 莉莉雅 讨厌啊,真是没完没了!",
                                "CreatTalkBox 100 -1 豆豆 按7号键使用全屏魔法,一口气消灭他们.",
                                "CreatTalkBox 0 2 莉莉雅 好!让你们看看我的厉害!",
                                "SetPlayerFace 0 0",
                                "drawOnePic 1 7",
                                "CheckKey 7",
                                "drawOnePic 0 7",
                                "HeroUseSkill 7",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 哈哈,我最厉害了!",
                                "SetPlayerFace 0 0",
                                "MovePlayer 263 0 3",
                                "setMapDate 0 0 100",
                                "setMapDate 0 0 15",
                                "setHeroDir 1",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 天啊,又来了...",
                                "CreatTalkBox 100 -1 豆豆 不想和敌人纠缠的话可以按0键切换成冰法师模式,再按9键使用保护罩魔法.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 0 -1 莉莉雅 嗯!按0键切换模式.",
                                "drawOnePic 1 0",
                                "CheckKey 12",
                                "drawOnePic 0 0",
                                "HeroUseSkill 0",
                                "CreatTalkBox 0 -1 莉莉雅 再按9键使用保护罩魔法.",
                                "drawOnePic 1 9",
                                "CheckKey 9",
                                "drawOnePic 0 9",
                                "HeroUseSkill 9",
                                "MovePlayer 0 67 0",
                                "setMapDate 0 0 100",
                                "CreatTalkBox 0 0 莉莉雅 终于摆脱那些烦人的家伙了.",
                                "CreatTalkBox 100 -1 豆豆 好啦!教程就先介绍到这了.明白了嘛?不明白的话就再看一遍吧.",
                                "CheckSkip 0",
                                "getDoorEventValue 0 4 2 0",
                                "Exit"
                        };
                        break;
                    // Any state of entry 0 other than 0 to 4, negative ones included, leaves script
                    // null.
                    default:
                        break;
                }
                break;
            // Entries 1, 3, 10 to 17, 19, 20, 22, 24 to 30 and 51 to 60 each give one talk line in
            // state 0 and null in any other state. No SetEvent or getDoorEventValue line in this
            // method names any of them.
            case 1:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 1 -1 苏恩 停止无谓的战争,才能安宁的生活下去.",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 樵夫 我正在忙,你要是没事做就帮我修修桥!",
                                "Exit"
                        };
                        break;
                    // State 1 is named by "SetEvent 2 1" in entry 23 state 3. It opens with
                    // "SetNpcFace 23 0 -1" to replace the face 0 stored there, writes mission 6 as
                    // 1, and returns the entry to state 0.
                    case 1:
                        script = new String[]{
                                "SetNpcFace 23 0 -1",
                                "CreatTalkBox -1 -1 樵夫 听说你杀死了河神,真是了不起啊!现在河水也平静多了,可以修桥了.",
                                "CreatTalkBox -1 -1 樵夫 我这边木材不够用了,那就麻烦你去村西的森林里再收集点木材回来吧.",
                                "CreatTalkBox -1 -1 樵夫 杀死村西边塔斯米亚森林里的怪物可以获得木材",
                                "writeMission 6 1",
                                "SetEvent 2 0",
                                "Exit"
                        };
                        break;
                    // State 2 stores face 4 for npc 0 of map 22 and names entry 23 state 4, which
                    // opens by storing -1 for that npc. It then returns this entry to state 0.
                    case 2:
                        script = new String[]{
                                "SetNpcFace 23 0 -1",
                                "CreatTalkBox -1 -1 樵夫 多亏你的帮助,桥才修的如此快!去村长那里吧,他好像有事找你.",
                                "SetNpcFace 22 0 4",
                                "SetEvent 23 4",
                                "SetEvent 2 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卡兰科 村子外的野兽很危险要小心!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Reads no state, so the same line comes back whatever eventState[7] holds.
            case 7:
                script = new String[]{
                        "CreatTalkBox 11 -1 迦顿 快去把好消息告诉导师凯瑟琳吧!",
                        "Exit"
                };
                break;
            // Entry 8 stays in state 0 until entry 41 state 2 writes 1. State 1 hands the player
            // on to entry 9 state 2 and then drops back to 0.
            case 8:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 8 -1 拉姆 写完作业了嘛?莉莉雅!",
                                "Exit"
                        };
                        break;
                    // "SetNpcFace 2 0 -1" here replaces the face 0 that entry 41 state 2 stores
                    // for npc 0 of map 2.
                    case 1:
                        script = new String[]{
                                "CreatTalkBox 8 -1 拉姆 莉莉雅这就准备下,去完成使命吧!近期学院将举行一次能力比拼,",
                                "CreatTalkBox 8 -1 拉姆 得胜的人除了可以受魔法院长迦顿的亲自颁奖外,更可以得到一次难得的外出历练的机会.",
                                "CreatTalkBox 8 -1 拉姆 我知道你很希望能外出走走,所以,我帮你报了名,也请魔导师凯瑟琳指点指点你.",
                                "CreatTalkBox 8 -1 拉姆 现在你就去她那里吧.去吧去吧!好好用功!别给老师我丢脸!",
                                "SetNpcFace 2 0 -1",
                                "writeMission 1 1",
                                "SetNpcFace 21 0 4",
                                "SetEvent 9 2",
                                "SetEvent 8 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 9 alternates between states 0 and 1 on each talk through their SetEvent lines.
            // States 2 and 3 are named by entries 8 and 43, and both end by writing 0.
            case 9:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 9 -1 凯瑟琳 哦,小可爱!",
                                "SetEvent 9 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox 9 -1 凯瑟琳 冰魔法好玩吗?",
                                "SetEvent 9 0",
                                "Exit"
                        };
                        break;
                    // State 2 completes mission 1, fades out and straight back in with nothing
                    // between the runs before its toast line, starts mission 2, and sets entry 43
                    // to 1.
                    case 2:
                        script = new String[]{
                                "SetNpcFace 21 0 -1",
                                "writeMission 1 2",
                                "CreatTalkBox 9 -1 凯瑟琳 哇!你就是那个可爱的小糊涂神啊!嗯嗯!果然是个魔法好苗子啊!",
                                "CreatTalkBox 9 -1 凯瑟琳 好了从今天开始,我来教你如何控制冰!各种冰!",
                                "CreatTalkBox 0 0 莉莉雅 是!凯瑟琳老师!那就麻烦您了!",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawTempString 一周后",
                                "CreatTalkBox 9 -1 凯瑟琳 学院举行的能力比拼,可是机会难得哦.好好努力,加油吧!",
                                "CreatTalkBox 9 -1 凯瑟琳 不要轻敌大意骄傲哦,我们等着你的好消息!",
                                "writeMission 2 1",
                                "SetEvent 43 1",
                                "SetEvent 9 0",
                                "Exit"
                        };
                        break;
                    case 3:
                        // State 3 completes mission 2 and starts mission 3. It stores face 0 for
                        // npc 1 of map 22 and names entry 18 state 2, which opens with "SetNpcFace
                        // 22 1 -1".
                        script = new String[]{
                                "SetNpcFace 21 0 -1",
                                "writeMission 2 2",
                                "CreatTalkBox 9 -1 凯瑟琳 嗯嗯!我的学生就该是这个样子!这就叫做有其师,必有其徒.哈哈哈",
                                "CreatTalkBox 9 -1 凯瑟琳 ,真的为你高兴,莉莉雅!",
                                "SetPlayerFace 1 4",
                                "CreatTalkBox 0 3 莉莉雅 老师,临行前我还有很多事都不明白,不知道该从哪出发去做.",
                                "CreatTalkBox 0 3 莉莉雅 什么我的记忆,什么我的能力,什么天使.简直一点头绪都没有.",
                                "CreatTalkBox 9 -1 凯瑟琳 呵呵~别急孩子.这些都不是什么难题.关于记忆,天使之力我倒是知道一些.",
                                "CreatTalkBox 9 -1 凯瑟琳 相传,很久以前也有跟你一样的天使被贬到人界,",
                                "CreatTalkBox 9 -1 凯瑟琳 受苦之后要想再回到天界那就需要找到轮回之杖和永夜圣杯.拿着轮回之杖,",
                                "CreatTalkBox 9 -1 凯瑟琳 并用永夜圣杯产出的圣水洗礼,那就会从新成为具有天力的天使了!",
                                "CreatTalkBox 9 -1 凯瑟琳 永夜圣杯可以去永夜村获得更多的信息.而轮回之杖我就不太清楚了,据说已经遗失了.",
                                "CreatTalkBox 9 -1 凯瑟琳 没关系,从学院往南走,经过塔斯米亚村,就是永夜村.在那里应该可以获得更多的消息.",
                                "SetPlayerFace 0 0",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 谢谢你!老师.我这就出发了.",
                                "SetPlayerFace 0 0",
                                "SetNpcFace 22 1 0",
                                "writeMission 3 1",
                                "SetEvent 18 2",
                                "SetEvent 9 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 10 -1 大主教 ......",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 诺夫 你好,我能为你做点什么!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 侍者 你好,我能为你做点什么!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 13:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 督导 还不去上课!!没听到打铃了吗!!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 14:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 玛迦爵 碎颅讲究稳准狠,看准位置一锤下去砸个稀碎。",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 男人N 怪物更加狂暴了,人们没法到离开村子外出了.",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 16:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卡琳娜 我想回家!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 17:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 斯索科 我要成为像院长那样的大魔法师!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 18 alternates between states 0 and 1 on each talk. State 2 starts mission 4,
            // stores face 0 for npc 0 of map 22, and names entry 23 state 2, which opens with
            // "SetNpcFace 22 0 -1".
            case 18:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 船夫 发了好几天洪水了，饿啊!",
                                "SetEvent 18 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 船夫 不行，水太急出不了航.",
                                "SetEvent 18 0",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "SetNpcFace 22 1 -1",
                                "CreatTalkBox 0 0 莉莉雅 大叔,你知道怎么去永夜村吗?",
                                "CreatTalkBox -1 -1 船夫 知道,可是现在去不了了,今年河水泛滥,水流湍急,还有漩涡,",
                                "CreatTalkBox -1 -1 船夫 船是走不了了.而且大水也把桥都冲毁了.我是没办法了,",
                                "CreatTalkBox -1 -1 船夫 你去找村长问问,他可能有办法.村长在议会所前的广场上.",
                                "SetNpcFace 22 0 0",
                                "writeMission 4 1",
                                "SetEvent 23 2",
                                "SetEvent 18 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 19:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 璐丝 魔法能变出多少美味呢?",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 20:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 杰诺丽 不准盯着我的苹果派!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 21 cycles 0, 1, 2 and back to 0 on successive talks. State 3 is named by entry
            // 23 state 4. States 3 and 4 both end by writing 0, so the cycle resumes after either.
            case 21:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 波尔 天使真的存在吗?",
                                "SetEvent 21 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 波尔 这个是我标志性的笑容.哦哈哈.",
                                "SetEvent 21 2",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "CreatTalkBox -1 -1 波尔 听说魔界发生了政变,魔王被捕了,那么战争也结束了吗?",
                                "SetEvent 21 0",
                                "Exit"
                        };
                        break;
                    case 3:
                        script = new String[]{
                                "SetNpcFace 33 0 -1",
                                "CreatTalkBox 0 0 莉莉雅 你就是波尔吧,塔斯米亚村的村长爷爷,让我给你带个好!",
                                "CreatTalkBox -1 -1 波尔 哦!哈哈哈,那个老家伙.不请自来,竟然派个小鬼.不过小鬼还是很可爱的哦.哦哈哈哈.",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 呃… … 怎么都这样.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 0 -1 莉莉雅 那个… 波尔爷爷我有事想问问你,你知道永夜圣杯吗?",
                                "CreatTalkBox -1 -1 波尔 永夜圣杯!那可是我们世代守护的圣物!小鬼知道的挺多啊!是不是塔克那个老家伙派你来偷圣杯的!",
                                "CreatTalkBox -1 -1 波尔 我就知道,他还对圣杯念念不忘.",
                                "CreatTalkBox 0 3 莉莉雅 不是,我是霍兹朴茨魔法学院的学生,我有个很重要的使命要完成,需要用圣杯.跟塔克爷爷没关系.",
                                "CreatTalkBox -1 -1 波尔 魔法学院?怎么证明?这样吧!爷爷我馋地鼠肉了,你去北面的永夜森林打几块地鼠肉回来,",
                                "CreatTalkBox -1 -1 波尔 要是完不成,那你就是老东西派来的小东西.",
                                "CreatTalkBox 0 0 莉莉雅 呃… 地鼠是么?好吧,很简单的.",
                                "writeMission 7 1",
                                "SetEvent 21 0",
                                "Exit"
                        };
                        break;
                    // State 4 completes mission 7, starts mission 8, and sets entry 61 to 1, so
                    // the next time entry 61 is loaded it plays its state 1 lines.
                    case 4:
                        script = new String[]{
                                "SetNpcFace 33 0 -1",
                                "writeMission 7 2",
                                "CreatTalkBox -1 -1 波尔 哇!地鼠肉啊!有得吃了!看来真的是什么魔法少女!永夜圣杯是我们世代守护的圣物,",
                                "CreatTalkBox -1 -1 波尔 传说是好几百年前天界主管人间的大天使留下的.圣杯可以自己产出圣水,",
                                "CreatTalkBox -1 -1 波尔 据说被圣水洗礼的人可以变成天使去天界当天神,不过我是没见过谁变成天使了.",
                                "CreatTalkBox -1 -1 波尔 圣杯现在就在村子大主教那里保管着.可以找他看看他能不能借给你用.要当心,大主教是个很奇怪的人.",
                                "writeMission 8 1",
                                "SetEvent 61 1",
                                "SetEvent 21 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 22:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 火魔法师 哦,亲爱的!感受到我像烈焰般的热情了吗?",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 23:
                switch (eventState[eventId]) {
                    // States 0 and 1 form a two-line cycle. States 2, 3 and 4 are named by entries
                    // 18, 47 and 2, and all three end by naming state 0.
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 村长塔克 哎,一村的人等着吃饭,这可怎么是好?",
                                "SetEvent 23 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 村长塔克 河神苛征暴敛越来越严重了.",
                                "SetEvent 23 0",
                                "Exit"
                        };
                        break;
                    // State 2 also writes 1 to entries 47 and 49. That turns entry 49 from a
                    // blocking message into a stage load, and gives entry 47 a load that also runs
                    // preset 9.
                    case 2:
                        script = new String[]{
                                "SetNpcFace 22 0 -1",
                                "writeMission 4 2",
                                "CreatTalkBox 0 0 莉莉雅 你好,你是村长吗?你知道怎么才能去永夜村吗?",
                                "CreatTalkBox -1 -1 村长塔克 永夜村吗？要等三个月后才能出得了村子啊!",
                                "SetPlayerFace 1 3",
                                "CreatTalkBox 0 1 莉莉雅 啊?三个月?!我等不了三个月.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox -1 -1 村长塔克 那也没办法.今年庄稼欠收,没能按时把河神的贡品缴上,犯了河神的大怒,所以他要发三个月的洪水.",
                                "CreatTalkBox -1 -1 村长塔克 按说多少有些贡品,也不至于到现在这个地步,可是今年的贡品连往年的三成都不到,",
                                "CreatTalkBox -1 -1 村长塔克 哎~这可怎么办好啊三个月不能出村,大家还都等着外面运食物啊!",
                                "SetPlayerFace 1 5",
                                "CreatTalkBox 0 2 莉莉雅 河神还要收贡品?没听说过!不过,这样发三个月洪水太过分了!",
                                "CreatTalkBox 0 2 莉莉雅 村长,你告诉我河神在哪我去找他理论!",
                                "CreatTalkBox -1 -1 村长塔克 啊!小朋友,这可不是闹着玩的.以前也有人去过,可都没成功,不是断胳膊断腿就是一命呜呼.",
                                "CreatTalkBox -1 -1 村长塔克 如果你真的能平息河神的怒火,那可真的救全村人于水火之中啊!河神就在村南的河神洞殿中.",
                                "CreatTalkBox 0 2 莉莉雅 好的!我很快就会回来,放心好了!",
                                "SetPlayerFace 0 0",
                                "writeMission 5 1",
                                "SetEvent 47 1",
                                "SetEvent 49 1",
                                "SetEvent 23 0",
                                "Exit"
                        };
                        break;
                    // State 3 is named by entry 47 state 2. It completes mission 5, stores face 0
                    // for npc 0 of map 23, returns this entry to 0, and names entry 2 state 1.
                    case 3:
                        script = new String[]{
                                "SetNpcFace 22 0 -1",
                                "writeMission 5 2",
                                "CreatTalkBox -1 -1 村长塔克 哇!真是了不起的小孩这下大家就没有性命担忧了!!",
                                "CreatTalkBox -1 -1 村长塔克 剩下的工作就是帮樵夫修好桥就可以去永夜村了.",
                                "SetNpcFace 23 0 0",
                                "SetEvent 23 0",
                                "SetEvent 2 1",
                                "Exit"
                        };
                        break;
                    // State 4 completes mission 6 and gives an item with "GiveHeroItem 0 2 1 0".
                    // It stores face 4 for npc 0 of map 33 and names entry 21 state 3, which opens
                    // with "SetNpcFace 33 0 -1". It also sets entry 46 to 1, which turns that
                    // entry's message into a stage load.
                    case 4:
                        script = new String[]{
                                "SetNpcFace 22 0 -1",
                                "writeMission 6 2",
                                "CreatTalkBox -1 -1 村长塔克 到现在还不知道你叫什么名字,不过真的是很了不起的小孩子.",
                                "CreatTalkBox -1 -1 村长塔克 看你的装扮应该是北边霍兹朴茨魔法学院的学生吧.再次谢谢你孩子,这是给你的奖励!",
                                "GiveHeroItem 0 2 1 0",
                                "CreatTalkBox 0 0 莉莉雅 真是太客气了,塔克爷爷.",
                                "CreatTalkBox -1 -1 村长塔克 上次你提到永夜村,呵呵,现在可以去了,从这里往东走,穿过塔斯米亚平原就到了.",
                                "CreatTalkBox -1 -1 村长塔克 我的老朋友波尔在那边有什么困难就找他吧.",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 谢谢你塔克爷爷!",
                                "SetPlayerFace 0 0",
                                "SetNpcFace 33 0 4",
                                "SetEvent 21 3",
                                "SetEvent 46 1",
                                "SetEvent 23 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 24:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 豪斯 村子外的野兽很危险要小心!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 25:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 牧师 怎么?受伤了吗?恢复一下吧!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 26:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 蒂拉 哎呀,好久没看见这么可爱的小女生了,想吃樱桃派吗?",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 27:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 琳达 哎呀,好久没看见这么可爱的小女生了,想吃樱桃派吗?",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 28:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 雅丽娜 哎呀,好久没看见这么可爱的小女生了,想吃樱桃派吗?",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 29:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵甲 加能力比拼的人,由此门进入!不要紧!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 30:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵乙 参加能力比拼的人,由此门进入!不要紧!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entries 31, 33 and 34 alternate between two lines. Each state writes the other, so
            // successive talks go 0, 1, 0, 1.
            case 31:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 别闹了!",
                                "SetEvent 31 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 别乱跑,小鬼!",
                                "SetEvent 31 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 32:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 你好!外乡人,要遵纪守法!我时刻注意着你!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 33:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 去去去!",
                                "SetEvent 33 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 别乱跑,小鬼!",
                                "SetEvent 33 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 34:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 别闹了!",
                                "SetEvent 34 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 别乱跑,小鬼!",
                                "SetEvent 34 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 35 shows one line and then opens menu kind 35.
            case 35:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 0 0 莉莉雅 啊……我……我不甘心……",
                                "ChooseDoor 35",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 36 ends on a fade-out run with no fade-in. Dead sets EndingScene phase 1 and
            // does not advance, so the Exit after it is not reached by advancing.
            case 36:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 0 0 莉莉雅 啊……我……我不甘心……",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "Dead",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entries 37, 38 and 39 cycle through three lines: each state writes the next, and
            // state 2 writes 0. Example: three talks with entry 38 show states 0, 1 and 2, and a
            // fourth shows state 0 again.
            case 37:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 克里斯 放开那只小狗!",
                                "SetEvent 37 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 克里斯 愿意和我一起跳皮筋嘛?",
                                "SetEvent 37 2",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "CreatTalkBox -1 -1 克里斯 到我家去吧,我妈妈会做好吃的樱桃派!",
                                "SetEvent 37 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 38:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 娜西 在赛跑中,你超过了第二名,那么现在你是第几名呢?",
                                "SetEvent 38 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 娜西 笨蛋!第二名,你超过第二名,从而取代了他成为第二名",
                                "SetEvent 38 2",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "CreatTalkBox -1 -1 娜西 姐姐你好笨啊!",
                                "SetEvent 38 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 39:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 伊兰 放开那只小狗!",
                                "SetEvent 39 1",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 伊兰 愿意和我一起跳皮筋嘛?",
                                "SetEvent 39 2",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "CreatTalkBox -1 -1 伊兰 到我家去吧,我妈妈会做好吃的樱桃派!",
                                "SetEvent 39 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 40 state 0 loads the stage, then runs preset 0 after the fade-in. "MoveCamera
            // 0 -190 1" and "MoveCamera 0 190 1" each take about 190 passes unless the bounds
            // check stops them first. The four identical setMonXY lines each take one pass.
            case 40:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "setMapDate 0 0 0",
                                "MovieMode 1",
                                "MoveCamera 0 -190 1",
                                "MoveCamera 0 190 1",
                                "MovieMode 0",
                                "MovePlayer 0 200 0",
                                "CreatTalkBox 0 3 莉莉雅 狒狒先生,不好意思,你身后的水晶球是我不小心丢失的,能还给我吗?",
                                "PlaySound 14",
                                "CreatTalkBox -1 -1 狒狒 吱吱吱~~",
                                "CreatTalkBox 0 3 莉莉雅 什么?狒狒先生,你说什么?我不懂啊~把水晶球还给我吧",
                                "PlaySound 14",
                                "CreatTalkBox -1 -1 狒狒 吱吱吱~~",
                                "setMonXY 0 1 3 230 180",
                                "setMonXY 0 1 3 230 180",
                                "setMonXY 0 1 3 230 180",
                                "setMonXY 0 1 3 230 180",
                                "CreatTalkBox 0 3 莉莉雅 哎呀,狒狒先生,我只是想拿回我的水晶球啊~",
                                "Exit"
                        };
                        break;
                    // State 1 moves the view and the player with setViewXY and setPlayXY between
                    // the runs but loads no map. It writes mission 0 with 1 and names four states
                    // at once: entry 41 state 1, its own state 2, and state 1 of entries 50 and 48.
                    // The last two turn entries 50 and 48 from a line into a map load.
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setViewXY 78 0",
                                "setPlayXY 0 120 110",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "SetPlayerFace 1 1",
                                "CreatTalkBox 0 0 莉莉雅 呼~终于到手了",
                                "SetPlayerFace 0 0",
                                "drawNpc 0 0",
                                "drawTempString 获得水晶球",
                                "CreatTalkBox 0 -1 莉莉雅 赶快把水晶球还给老师吧",
                                "writeMission 0 1",
                                "SetEvent 41 1",
                                "SetEvent 40 2",
                                "SetEvent 50 1",
                                "SetEvent 48 1",
                                "Exit"
                        };
                        break;
                    // State 2, written by state 1, is a plain stage load between fade runs.
                    case 2:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 41 state 0 is a plain stage load. Entry 40 state 1 moves it to state 1.
            case 41:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    // State 1 loads the stage and runs preset 1, whose two hidden npcs drawNpc
                    // shows in turn. Three "drawRgbBlackcreen 0 1" and three "0 0" lines
                    // alternate, one pass each. It gives an item, adds a skill point, and its
                    // getDoorEventValue moves state 1 to 2 and loads that script.
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "setMapDate 0 0 1",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "MovePlayer 145 0 3",
                                "CreatTalkBox 0 -1 莉莉雅 老师.我回来了.水晶球还给你.没事,我先走了.",
                                "drawNpc 0 1",
                                "writeMission 0 2",
                                "setHeroDir 2",
                                "CreatTalkBox 8 -1 拉姆 等等,莉莉雅.",
                                "CreatTalkBox 8 -1 拉姆 现在是时候了.",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawRgbBlackcreen 0 1",
                                "drawNpc 0 0",
                                "drawNpc 1 1",
                                "drawRgbBlackcreen 0 0",
                                "drawOneBeam",
                                "setHeroDir 0",
                                "CreatTalkBox 7 -1 苏恩 嗨~小糊涂神,还记得我嘛?哦,你当然不能记得我,你还没找到记忆呢..哦哈哈哈,激动的竟然忘记了.",
                                "CreatTalkBox 7 -1 苏恩 老朋友拉姆,你怎么样?要不是这个小糊涂神,我们可能还要等好几百年才能再见面.哦哈哈哈.",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 (好奇怪的大叔..)",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 8 -1 拉姆 莉莉雅,注意听好.以下所说绝非吓你!",
                                "CreatTalkBox 7 -1 苏恩 你曾经是天界的天使,拥有非凡的能力.但因为你私自对被称为魔界新领军人物的哈迪斯采取行动,",
                                "CreatTalkBox 7 -1 苏恩 导致其逃脱,所以被抹去记忆贬到人间,受轮回之苦.而我就是在等今天这个最佳时刻,",
                                "CreatTalkBox 7 -1 苏恩 现身帮助你找回记忆完成使命的关键先生.哦哈哈哈.后来,哈迪斯回到魔界偷袭现任魔王路西普未遂,",
                                "CreatTalkBox 7 -1 苏恩 反被打成重伤,据说已经潜入人界.",
                                "SetPlayerFace 1 4",
                                "CreatTalkBox 0 1 莉莉雅 真的嘛?不会又是骗人的吧.",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 7 -1 苏恩 都说了不是吓唬你.现在轮回之苦受的也差不多,大老板希望快点把问题解决,",
                                "CreatTalkBox 7 -1 苏恩 不想看到又发生大规模战乱.听口气像是已经厌烦了人界的纷纷扰扰.米歇尔已经带领讨伐队出发了.",
                                "CreatTalkBox 7 -1 苏恩 你的使命就是配合米歇尔在人界把哈迪斯挖出来.",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 3 莉莉雅 好复杂哦!",
                                "SetPlayerFace 0 0",
                                "CreatTalkBox 7 -1 苏恩 少废话!看来你轮回期间迷迷糊糊的个性还是没多少改变.",
                                "CreatTalkBox 7 -1 苏恩 这是你的武器装备,还有你的特殊能力,注意使用哦威力都比以前提升了不少.没什么事我先回去了",
                                "drawNpc 1 0",
                                "GiveHeroItem 0 0 1 0",
                                "drawTempString 获得技能点数",
                                "LevelUp 1 1",
                                "CreatTalkBox 7 -1 苏恩 祝你好运小糊涂神.",
                                "getDoorEventValue 41 1 2 0",
                                "Exit"
                        };
                        break;
                    // State 2 reloads map 2 directly with LoadMap, stores face 0 for npc 0 of map
                    // 2, sets entry 8 to 1, and returns this entry to 0.
                    case 2:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMap 2 0 0 0 0",
                                "setViewXY 0 42",
                                "setPlayXY 0 150 195",
                                "SetNpcFace 2 0 0",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "SetEvent 8 1",
                                "SetEvent 41 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Returns a lone Exit, so loading entry 42 ends the run on its first pass.
            case 42:
                script = new String[]{
                        "Exit"
                };
                break;
            // Entry 43 state 0 is a plain stage load. Entry 9 state 2 moves it to state 1.
            case 43:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    // State 1 loads the stage, runs preset 2, and sets entry 44 to 1. Its
                    // getDoorEventValue then moves straight to state 2, which loads the stage
                    // again and starts the first round with preset 3.
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "setMapDate 0 0 2",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "MovePlayer 0 203 0",
                                "CreatTalkBox 7 -1 拉姆 现在比武正式开始!",
                                "SetEvent 44 1",
                                "getDoorEventValue 43 1 2 0",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "setViewXY 86 20",
                                "setMapDate 0 0 3",
                                "setPlayXY 0 120 170",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawTempString 第一场战斗开始!",
                                "Exit"

                        };
                        break;
                    // States 3 to 6 load no map. They reset view and player around presets 4 to 7,
                    // each followed by its own toast line.
                    case 3:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setViewXY 86 20",
                                "setMapDate 0 0 4",
                                "setPlayXY 0 120 170",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawTempString 第二场战斗开始!",
                                "Exit"
                        };
                        break;
                    case 4:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setViewXY 86 20",
                                "setMapDate 0 0 5",
                                "setPlayXY 0 120 170",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawTempString 第三场战斗开始!",
                                "Exit"
                        };
                        break;
                    case 5:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setViewXY 86 20",
                                "setMapDate 0 0 6",
                                "setPlayXY 0 120 170",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawTempString 第四场战斗开始!",
                                "Exit"
                        };
                        break;
                    case 6:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setViewXY 86 20",
                                "setMapDate 0 0 7",
                                "setPlayXY 0 120 170",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "drawTempString 第五场战斗开始!",
                                "Exit"
                        };
                        break;
                    // State 7 runs preset 8 and gives an item. It writes entries 43 and 44 back to
                    // 0 and entry 9 to 3, storing face 4 for npc 0 of map 21, which entry 9 state
                    // 3 replaces with -1.
                    case 7:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setMapDate 0 0 8",
                                "setPlayXY 0 120 170",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "CreatTalkBox 7 -1 迦顿 祝贺你!我可爱的小糊涂神!哈哈,你的事我都知道了此次众望所归.这是给你的奖励.",
                                "CreatTalkBox 7 -1 迦顿 快把这个好消息告诉给凯瑟琳导师吧.",
                                "GiveHeroItem 0 1 1 0",
                                "CreatTalkBox 7 -1 迦顿 现在准许你去完成你的使命!学院会全力支持你的!哎呀呀,这小脸蛋儿,来捏捏捏捏~",
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 5 莉莉雅 啊~~不要了不要了~院长,谢谢你!",
                                "SetPlayerFace 0 0",
                                "SetEvent 43 0",
                                "SetNpcFace 21 0 4",
                                "SetEvent 9 3",
                                "SetEvent 44 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 44 state 0 is a plain stage load. State 1, set by entry 43 state 1, replaces
            // the load with a toast until entry 43 state 7 writes 0.
            case 44:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "drawTempString 比赛中不能离开",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Reads no state, so the same three lines come back whatever eventState[45] holds.
            case 45:
                script = new String[]{
                        "SetPlayerFace 1 2",
                        "CreatTalkBox 0 1 莉莉雅 前方山体塌方了,无法通过的样子",
                        "SetPlayerFace 0 0",
                        "Exit"
                };
                break;
            // Entry 46 shows a message in state 0 and loads the stage in state 1, which entry 23
            // state 4 writes.
            case 46:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "SetPlayerFace 1 2",
                                "CreatTalkBox 0 1 莉莉雅 前方的路无法通过的样子",
                                "SetPlayerFace 0 0",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // States 0 and 1 load a map. State 1, named from entry 23 state 2, adds "setMapDate 0 0
            // 9" between LoadMapWithWarpZone and the closing run. The river god's death moves it on
            // to state 2, which names entry 23 state 3 and sets this entry back to state 0.
            case 47:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "setMapDate 0 0 9",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    // State 2 stores face 4 for npc 0 of map 22, matched by the "SetNpcFace 22 0
                    // -1" that opens entry 23 state 3.
                    case 2:
                        script = new String[]{
                                "SetNpcFace 22 0 4",
                                "SetEvent 23 3",
                                "SetEvent 47 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entries 48, 49 and 50 show a message in state 0 and load the stage in state 1. Entry
            // 40 state 1 writes 1 to entries 48 and 50, and entry 23 state 2 writes 1 to entry 49.
            case 48:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 0 3 莉莉雅 我得先找回水晶球再回去！",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 49:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "SetPlayerFace 1 3",
                                "CreatTalkBox 0 1 莉莉雅 前方太危险了！",
                                "SetPlayerFace 0 0",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 50:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 0 2 莉莉雅 夺回水晶球再回去！",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 51:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卡梅隆 我一直想到北边去生活.",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 52:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 爱丽丝 我真的好美啊~~呜呼呼!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 53:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 安娜 我想回家!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 54:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 安吉尔 我要变强!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 55:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 维索 我不是一个人!呃,起码看起来是!",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 56:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 艾泽文 占卜课老师说我将来会击败强大的邪恶泰坦，拯救这个世界，不知道是不是真的...",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 57:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 鸣海大我 听芹泽说这里有很强的人,我来见识见识.",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 58:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 伊娃 哎呀,好久没看见这么可爱的小女生了,想吃樱桃派吗?",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 59:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 狗 汪！汪汪！",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 60:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 诺夫 啊...失..失禁了..",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 61 state 0 is a refusal with a player face. State 1, written by entry 21 state
            // 4, ends by returning to 0 and setting entry 62 to 1.
            case 61:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 小孩子别乱跑，走开走开！",
                                "SetPlayerFace 1 5",
                                "CreatTalkBox 0 2 莉莉雅 切！",
                                "SetPlayerFace 0 0",
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 什么人!胆敢擅闯大教堂!",
                                "CreatTalkBox 0 0 莉莉雅 我要见大主教!有事要问问他.",
                                "CreatTalkBox -1 -1 卫兵 哼!大主教是随便见人的吗!更何况是个小孩子!",
                                "SetPlayerFace 1 5",
                                "CreatTalkBox 0 2 莉莉雅 小孩子怎么了!不能见吗?我偏要进去!",
                                "CreatTalkBox -1 -1 卫兵 滚开!不然对你不客气了!",
                                "CreatTalkBox 0 2 莉莉雅 (看来不能硬闯,得想想别的办法)走就走!哼!",
                                "SetPlayerFace 0 0",
                                "SetEvent 61 0",
                                "SetEvent 62 1",
                                "Exit"
                        };
                        break;
                    case 2:
                        script = new String[]{
                                "CreatTalkBox -1 -1 卫兵 教堂已经不允许使用了，不能进去！",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 62 state 0 is one talk line. Entry 61 state 1 moves it to state 1.
            case 62:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 0 -1 莉莉雅 透过窗户可以看到教堂里面，蛮漂亮的哇！",
                                "Exit"
                        };
                        break;
                    case 1:
                        // State 1 runs two fade cycles. The first loads the stage with preset 17,
                        // and the second swaps npcs for a fight with presets 99 then 18. No line
                        // writes this entry's state, so it stays at 1.
                        script = new String[]{
                                "CreatTalkBox 0 1 莉莉雅 对了，我可以从窗户钻进去嘛！",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "setMapDate 0 0 17",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "writeMission 8 2",
                                "MovePlayer 0 250 0",
                                "SetPlayerFace 1 3",
                                "CreatTalkBox 0 1 莉莉雅 啊!你是大主教?!!你在吸血?!!人血?!!",
                                "CreatTalkBox 10 -1 大主教 哈哈哈哈!今天真是赚大发了,正餐后还有餐后甜点!",
                                "SetPlayerFace 0 0",
                                "SetPlayerFace 1 5",
                                "CreatTalkBox 0 2 莉莉雅 恶魔!不能放过你!",
                                "SetPlayerFace 0 0",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setMapDate 0 0 99",
                                "setMapDate 0 0 18",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    case 2:
                        // State 2 rebuilds preset 17's npc, places the player, fades out, and ends
                        // with GameOver. GameOver sets EndingScene phase 0 and, like Dead, leaves
                        // the Exit unreached by advancing.
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "setMapDate 0 0 17",
                                "setPlayXY 0 118 172",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "CreatTalkBox 10 -1 大主教 没想到,千防万防还是没能防住.可恨的是被一个小鬼头误打误撞破坏了全盘计划.",
                                "CreatTalkBox 10 -1 大主教 哼!别得意!哈迪斯大人是不会放过你的!",
                                "CreatTalkBox 0 1 莉莉雅 ……… 哈迪斯?!! ",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "GameOver",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 63 returns a lone Exit in states 0 and 1, and null in any other state.
            case 63:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "Exit"
                        };
                        break;
                    case 1:
                        script = new String[]{
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entry 100 is a plain stage load in state 0.
            case 100:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 3 1",
                                "LoadMapWithWarpZone",
                                "drawRgbBlackcreen 3 1",
                                "drawRgbBlackcreen 2 1",
                                "drawRgbBlackcreen 1 1",
                                "drawRgbBlackcreen 0 1",
                                "drawRgbBlackcreen 0 0",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            // Entries 299, 302 and 310 show one line and open the menu kind equal to their own
            // number. Entry 444 follows the same pattern but passes 310.
            case 299:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 合成商 来试试运气。",
                                "ChooseDoor 299",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 302:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 装备商 我这里有最强的茅和最强的盾。",
                                "ChooseDoor 302",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 310:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox -1 -1 药剂商 各种猛药,如假包换。",
                                "ChooseDoor 310",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;
            case 444:
                switch (eventState[eventId]) {
                    case 0:
                        script = new String[]{
                                "CreatTalkBox 2 -1 杂货商 我这里的东西应有尽有，请随意挑选！",
                                "ChooseDoor 310",
                                "Exit"
                        };
                        break;
                    default:
                        break;
                }
                break;


        }


        // Null for unlabelled entries and undefined states; otherwise a fresh array built by this
        // call.
        return script;
    }
}
