// Handles per-unit mechanics: walking phases, basic movement updates, and per-type tile/animation config.
public class UnitLogic {

	// Constants for working with the unit's walking phase field.
	public final int phaseIdle = 0; // Standing idle (pause between steps)
	/**
	 * These are the phase codes kept in u.walkPhase; update uses them as case labels, which
	 * compiles only because both are final with constant initializers.
	 */
	public final int phaseWalk = 1;   // Actively walking in a chosen direction

	/**
	 * Two rows of four values, each repeating its third value as its fourth, so 0, 1, 2 becomes 0,
	 * 1, 2, 2.
	 */
	public int[][] animRows = {
		{0, 1, 2, 2},
		{3, 4, 5, 5},
	};

    // Sets the walking phase and seeds the phase timer.
    // phaseIndex: 0 = pause before next step, 1 = actively moving
    public void setPhase(Character u, int phaseIndex) {
        // u.walkPhase holds the phase and u.walkTimer its timer; the zero written to walkTimer
        // here is overwritten below, so the new timer is 10 plus randomInt(10).
        u.animStep = 0;
        // Every phase change also sets animStep back to 0. As an example, with randomInt(10)
        // returning 3 the new timer is 13.
        u.walkPhase = phaseIndex;
        u.walkTimer = 0;

        // Reset the phase timer to a randomized value.
        u.walkTimer = GameUtil.randomInt(10) + 10;
    }

    // Sets the flipped flag for this unit.
    public void setFlag(Character u, boolean value) {
        // init sets flipped to true for every unit, and this method is the other writer here;
        // update never reads it.
        u.flipped = value;
    }

    // Per-frame step: handles phase timers, collision/bounds checks, and position updates.
    public void update(Character u) {
        // A unit that does not wander keeps its phase, timer and position untouched.
        if (!u.wanders) return;

        // This branch runs on every update while the script runs, so the unit keeps turning to
        // match the player's current facing and never moves. With phase 0 and timer 0, once the
        // script ends the idle test passes once and drops the timer to -1, so the walk starts on
        // the second update.
        if (GameScene.instance.eventScript.running) {
            u.animStep = 0;
            u.walkPhase = 0;
            u.walkTimer = 0;
            // Each facing maps to its pair partner, 0 and 1 swapped, 2 and 3 swapped; a facing
            // outside 0 to 3 leaves facing unchanged.
            switch (GameScene.instance.player.facing) {
                case 0: u.facing = 1; break;
                case 1: u.facing = 0; break;
                case 2: u.facing = 3; break;
                case 3: u.facing = 2; break;
            }
            // Returning here skips the phase switch, so walkTimer stays 0 for as long as the
            // script runs.
            return;
        }

        // Each step is tested against these values as read before the move.
        int ux = u.x;
        int uy = u.y;

        // A walkPhase other than 0 or 1 matches no case, so the unit stays still until something
        // calls setPhase.
        switch (u.walkPhase) {
            case phaseIdle:
                // The test reads walkTimer before decrementing it, so a timer of 10 passes the test
                // at 10 down to 0 and ends the phase on the 12th update, when it reads -1.
                if (u.walkTimer-- < 0) {
                    // setPhase runs before facing is chosen, so the new walk gets a fresh timer
                    // first and then its random direction.
                    setPhase(u, phaseWalk);
                    // A new direction is picked only when a walk starts, so facing keeps the last
                    // direction through the pause.
                    u.facing = GameUtil.randomInt(4);
                }
                break;
            // The walk counts down the same way, and each update that passes the test moves the
            // unit once. With a timer of 13 the unit steps 14 times, up to 28 units at speed 2,
            // and the 15th update returns it to the pause.
            case phaseWalk:
                if (u.walkTimer-- < 0) {
                    // The update that ends the walk does not move the unit.
                    setPhase(u, phaseIdle);
                } else {
                    // facing 0 and 1 move y down and up, 2 and 3 move x down and up; any
                    // other value leaves the unit still until the timer runs out.
                    switch (u.facing) {
                        case 0:
                            // A step must land on a walkable point and stay strictly inside the
                            // bounds: with speed 2, y 10 and minY 8 the
                            // target 8 is rejected, so the unit never reaches it. A blocked step
                            // ends the walk and starts a new pause instead of trying another
                            // direction.
                            if (!GameScene.instance.mapView.isWalkable(ux, uy - u.speed) || uy - u.speed <= u.minY) {
                                // The pause that follows has a new random length, and the next
                                // walk picks a new random facing, which can be the same blocked
                                // direction.
                                setPhase(u, phaseIdle);
                                // This break leaves only the facing switch, and the outer break
                                // then ends the update with x and y untouched.
                                break;
                            }
                            // y changes only after both checks pass, so the unit never ends an
                            // update on a rejected point.
                            u.y -= u.speed;
                            break;
                        // Same rule toward maxY: with speed 2, y 10 and maxY 12, the target 12
                        // fails the >= test and the walk ends.
                        case 1:
                            if (!GameScene.instance.mapView.isWalkable(ux, uy + u.speed) || uy + u.speed >= u.maxY) {
                                setPhase(u, phaseIdle);
                                break;
                            }
                            u.y += u.speed;
                            break;
                        // On the x axis case 2 follows case 0 with minX as the limit, and case 3
                        // follows case 1 with maxX.
                        case 2:
                            if (!GameScene.instance.mapView.isWalkable(ux - u.speed, uy) || ux - u.speed <= u.minX) {
                                setPhase(u, phaseIdle);
                                break;
                            }
                            u.x -= u.speed;
                            break;
                        case 3:
                            // Each check tests only the target point at a full speed step, using
                            // the y read before the move.
                            if (!GameScene.instance.mapView.isWalkable(ux + u.speed, uy) || ux + u.speed >= u.maxX) {
                                setPhase(u, phaseIdle);
                                break;
                            }
                            u.x += u.speed;
                            break;
                    }
                }
                break;
        }
    }

    // Initializes one character's values and parts / anims layout for the selected character type.
	public void init(Character u, String name, int type, int scriptId, int x, int y, int facing, int faceId) {
		// Each call overwrites identity, position and movement values, and then the type switch
		// picks the tables for parts and anims.
		u.name = name;
		u.type = type;
		u.scriptId = scriptId;
		// startX and startY keep the start position.
		u.x = x;
		u.y = y;
		u.startX = x;
		u.startY = y;
		// facing is the direction index update reads; it is replaced at random whenever a walk
		// starts.
		u.facing = facing;
		u.faceId = faceId;
		// Every unit starts flipped, whatever its type.
		u.flipped = true;
		u.weapon = 10;
		u.direction = 0;
		u.nearRange = 32;
		// speed is the amount update adds or subtracts on each moving update, and the bounds
		// checks use the same amount.
		u.speed = 2;
        // Different character types define their own parts rows and anims groups.
		switch (u.type) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				// Every parts row holds seven ints, and in this shared table the two rows differ
				// only in their second value, 0 or 30.
				u.parts = new int[][] {
					{0,          0,          0,          30,          39,         -14,         -38},
					{0,          30,         0,          30,          39,         -14,         -38},
				};
				// Group 0 is a single empty list. Group 1 has four frames, each ending in -1,
				// naming part 0 twice and then part 1 twice, so each part holds for two frames in
				// a row.
				u.anims = new int[][][] {
					{new int[]{}},
					{{0, -1}, {0, -1}, {1, -1}, {1, -1}},
				};
				break;

            // Type 4 has one parts row, and its group 1 is a single frame naming part 0.
            case 4:
                u.parts = new int[][]{
                        {0, 0, 0, 24, 39, -11, -30},};
                u.anims = new int[][][]{
                        {new int[]{}},
                        {{0, -1}},};
                break;

            // Twenty-one rows feed six groups. Groups 0 to 2 repeat one part, 0, 1 or 2, across
            // two frames, and groups 3 to 5 step through six distinct parts each: 3 to 8, 9 to 14
            // and 15 to 20.
            case 8:
                u.parts = new int[][]{
                        {0, 171, 74, 26, 37, -12, -36},
                        {0, 170, 37, 26, 36, -12, -35},
                        {0, 184, 0, 24, 37, -12, -36},
                        {0, 2, 74, 26, 37, -12, -37},
                        {0, 31, 74, 26, 37, -12, -36},
                        {0, 59, 74, 26, 37, -12, -37},
                        {0, 87, 74, 26, 37, -12, -37},
                        {0, 115, 74, 26, 37, -12, -36},
                        {0, 143, 74, 26, 37, -12, -36},
                        {0, 0, 37, 26, 36, -12, -34},
                        {0, 29, 37, 26, 36, -12, -34},
                        {0, 57, 37, 26, 36, -12, -35},
                        {0, 86, 37, 26, 36, -12, -34},
                        {0, 114, 37, 26, 37, -12, -35},
                        {0, 142, 37, 26, 37, -12, -36},
                        {0, 0, 0, 24, 37, -15, -37},
                        {0, 30, 0, 24, 34, -15, -35},
                        {0, 59, 0, 25, 33, -15, -34},
                        {0, 90, 0, 24, 35, -15, -35},
                        {0, 120, 0, 24, 34, -15, -34},
                        {0, 154, 0, 24, 36, -15, -35},};
                u.anims = new int[][][]{
                        {{0, -1}, {0, -1}},
                        {{1, -1}, {1, -1}},
                        {{2, -1}, {2, -1}},
                        {{3, -1}, {4, -1}, {5, -1}, {6, -1}, {7, -1}, {8, -1}},
                        {{9, -1}, {10, -1}, {11, -1}, {12, -1}, {13, -1}, {14, -1}},
                        {{15, -1}, {16, -1}, {17, -1}, {18, -1}, {19, -1}, {20, -1}},};
                break;

            // Same layout as type 8, with 21 rows and the same group indexes; only the row values
            // differ.
            case 24:
                u.parts = new int[][]{
                        {0, 109, 68, 18, 34, -8, -33},
                        {0, 109, 34, 18, 34, -8, -33},
                        {0, 114, 0, 19, 34, -9, -33},
                        {0, 1, 68, 18, 35, -8, -34},
                        {0, 19, 68, 18, 34, -8, -33},
                        {0, 37, 68, 18, 35, -8, -34},
                        {0, 55, 68, 18, 35, -8, -35},
                        {0, 73, 68, 18, 34, -8, -33},
                        {0, 91, 68, 18, 35, -8, -34},
                        {0, 1, 34, 18, 34, -8, -31},
                        {0, 19, 34, 18, 34, -8, -32},
                        {0, 37, 34, 18, 34, -8, -33},
                        {0, 55, 34, 18, 34, -8, -31},
                        {0, 73, 34, 18, 34, -8, -32},
                        {0, 91, 34, 18, 34, -8, -33},
                        {0, 0, 0, 19, 32, -9, -32},
                        {0, 19, 0, 19, 31, -9, -31},
                        {0, 38, 0, 19, 32, -9, -30},
                        {0, 57, 0, 19, 31, -9, -31},
                        {0, 76, 0, 19, 32, -9, -30},
                        {0, 95, 0, 19, 33, -9, -31},};
                u.anims = new int[][][]{
                        {{0, -1}, {0, -1}},
                        {{1, -1}, {1, -1}},
                        {{2, -1}, {2, -1}},
                        {{3, -1}, {4, -1}, {5, -1}, {6, -1}, {7, -1}, {8, -1}},
                        {{9, -1}, {10, -1}, {11, -1}, {12, -1}, {13, -1}, {14, -1}},
                        {{15, -1}, {16, -1}, {17, -1}, {18, -1}, {19, -1}, {20, -1}},};
                break;

            // Twenty-four rows, with each part named twice in a row. Groups 0 to 2 have four
            // frames over two parts, and groups 3 to 5 have twelve frames over six parts, ending
            // at part 23. Rows 0 and 1, rows 2 and 3, and rows 4 and 5 hold equal values, so
            // groups 0 to 2 show the same row data in all four frames.
            case 30:
                u.parts = new int[][]{
                        {0, 39, 0, 17, 39, -8, -36},
                        {0, 39, 0, 17, 39, -8, -36},
                        {0, 0, 0, 19, 38, -9, -35},
                        {0, 0, 0, 19, 38, -9, -35},
                        {0, 19, 0, 20, 38, -12, -35},
                        {0, 19, 0, 20, 38, -12, -35},
                        {0, 120, 37, 18, 39, -8, -36},
                        {0, 62, 74, 17, 40, -7, -33},
                        {0, 45, 78, 17, 37, -7, -34},
                        {0, 102, 38, 17, 39, -8, -35},
                        {0, 21, 38, 17, 40, -8, -33},
                        {0, 102, 77, 17, 37, -8, -34},
                        {0, 119, 76, 19, 38, -9, -32},
                        {0, 38, 39, 19, 39, -9, -33},
                        {0, 94, 0, 19, 38, -9, -31},
                        {0, 75, 0, 19, 39, -9, -32},
                        {0, 56, 0, 19, 39, -9, -33},
                        {0, 0, 38, 19, 38, -9, -31},
                        {0, 79, 78, 23, 36, -16, -33},
                        {0, 57, 39, 23, 35, -16, -33},
                        {0, 0, 76, 21, 38, -17, -35},
                        {0, 21, 78, 24, 36, -18, -33},
                        {0, 113, 0, 25, 37, -18, -33},
                        {0, 80, 39, 22, 39, -17, -35},};
                u.anims = new int[][][]{
                        {{0, -1}, {0, -1}, {1, -1}, {1, -1}},
                        {{2, -1}, {2, -1}, {3, -1}, {3, -1}},
                        {{4, -1}, {4, -1}, {5, -1}, {5, -1}},
                        {{6, -1}, {6, -1}, {7, -1}, {7, -1}, {8, -1}, {8, -1}, {9, -1}, {9, -1}, {10, -1}, {10, -1}, {11, -1}, {11, -1}},
                        {{12, -1}, {12, -1}, {13, -1}, {13, -1}, {14, -1}, {14, -1}, {15, -1}, {15, -1}, {16, -1}, {16, -1}, {17, -1}, {17, -1}},
                        {{18, -1}, {18, -1}, {19, -1}, {19, -1}, {20, -1}, {20, -1}, {21, -1}, {21, -1}, {22, -1}, {22, -1}, {23, -1}, {23, -1}},};
                break;

            // Type 31 has one parts row, which group 1 names in all four frames; group 0 is a
            // single empty list, as in the shared table.
            case 31:
                u.parts = new int[][]{
                        {0, 1, 0, 29, 27, -12, -19},};
                u.anims = new int[][][]{
                        {new int[]{}},
                        {{0, -1}, {0, -1}, {0, -1}, {0, -1}},};
                break;

			// Type 32 has 48 rows, and each frame lists two to four part indexes before its -1,
			// the highest being 47.
			case 32:
				u.parts = new int[][] {
					{0,          0,          0,          14,         7,          -6,         -19},
					{0,          1,          7,          12,         16,         -5,         -15},
					{0,          0,          0,          14,         7,          -6,         -20},
					{0,          1,          7,          12,         16,         -5,         -15},
					{0,          33,         12,         12,         15,         -5,         -14},
					{0,          33,         12,         12,         15,         -5,         -21},
					{0,          26,         0,          14,         12,         -6,         -14},
					{0,          33,         12,         12,         15,         -5,         -14},
					{0,          33,         12,         12,         15,         -5,         -21},
					{0,          26,         0,          14,         12,         -6,         -13},
					{0,          40,         0,          12,         12,         -14,        -15},
					{0,          45,         12,         16,         14,         -8,         -15},
					{0,          40,         0,          12,         12,         -14,        -16},
					{0,          45,         12,         16,         14,         -8,         -15},
					{0,          0,          0,          14,         7,          -6,         -20},
					{0,          1,          7,          12,         16,         -5,         -15},
					{0,          0,          0,          14,         7,          -6,         -21},
					{0,          1,          7,          12,         16,         -5,         -16},
					{0,          52,         0,          11,         6,          -5,         -4},
					{0,          0,          0,          14,         7,          -6,         -20},
					{0,          1,          7,          12,         16,         -5,         -15},
					{0,          0,          0,          14,         7,          -6,         -21},
					{0,          1,          7,          12,         16,         -5,         -16},
					{0,          52,         6,          11,         6,          -5,         -4},
					{0,          33,         12,         12,         15,         -5,         -14},
					{0,          33,         12,         12,         15,         -5,         -21},
					{0,          26,         0,          14,         12,         -6,         -13},
					{0,          33,         12,         12,         15,         -5,         -15},
					{0,          33,         12,         12,         15,         -5,         -22},
					{0,          26,         0,          14,         12,         -6,         -14},
					{0,          52,         0,          11,         6,          -4,         -5},
					{0,          33,         12,         12,         15,         -5,         -14},
					{0,          33,         12,         12,         15,         -5,         -21},
					{0,          26,         0,          14,         12,         -6,         -13},
					{0,          33,         12,         12,         15,         -5,         -15},
					{0,          33,         12,         12,         15,         -5,         -22},
					{0,          26,         0,          14,         12,         -6,         -14},
					{0,          52,         6,          11,         6,          -4,         -5},
					{0,          40,         0,          12,         12,         -14,        -16},
					{0,          45,         12,         16,         14,         -8,         -15},
					{0,          40,         0,          12,         12,         -14,        -17},
					{0,          45,         12,         16,         14,         -8,         -16},
					{0,          45,         26,         17,         5,          -9,         -7},
					{0,          40,         0,          12,         12,         -14,        -16},
					{0,          45,         12,         16,         14,         -8,         -15},
					{0,          40,         0,          12,         12,         -14,        -17},
					{0,          45,         12,         16,         14,         -8,         -16},
					{0,          0,          27,         16,         4,          -9,         -6},
				};

				// Groups 0 to 2 have two frames and groups 3 to 5 have four. Within groups 3 to 5,
				// short and long frames alternate, and each long frame adds one more part, such as
				// 18 after 16 and 17.
				u.anims = new int[][][] {
					{{0,    1,     -1}, {2,    3,     -1}},
					{{4,    5,     6,     -1}, {7,    8,     9,     -1}},
					{{10,   11,    -1}, {12,   13,   -1 }},
					{{14,  15,    -1}, {16,   17,   18,  -1}, {19,   20,   -1}, {21,   22,   23,  -1}},
					{{24,   25,   26,  -1}, {27,   28,   29,  30,  -1}, {31,   32,   33,  -1}, {34,   35,   36,  37,   -1}},
					{{38,   39,   -1}, {40,   41,   42,  -1}, {43,   44,   -1}, {45,   46,   47,  -1}},
				};
				break;
			// Type 33 has 14 rows, and row 13 repeats the values of row 10.
			case 33:
				u.parts = new int[][] {
					{0,          158,        42,         23,         43,         -11,        -42},
					{0,          0 ,         0 ,         26,         42,         -13,        -41},
					{0,          8 ,         42,         23,         43,         -11,        -41},
					{0,          33,         42,         23,         43,         -11,        -40},
					{0,          58,         42,         23,         43,         -11,        -39},
					{0,          83,         42,         23,         43,         -11,        -41},
					{0,          108,        42,         23,         43,         -11,        -40},
					{0,          133,        42,         23,         43,         -11,        -39},
					{0,          53,         0,          27,         40,         -14,        -39},
					{0,          80,         0 ,         27,         39,         -14,        -38},
					{0,          107,        0 ,         27,         40,         -14,        -39},
					{0,          134,        0 ,         27,         38,         -14,        -39},
					{0,          161,        0 ,         27,         39,         -14,        -38},
					{0,          107,        0 ,         27,         40,         -14,        -39},
				};
				// Groups 0 and 3 are zero-length arrays with no frames, unlike the single empty
				// list that other types use for group 0. Groups 1 and 2 repeat parts 0 and 1
				// across four frames, and groups 4 and 5 step through parts 2 to 7 and 8 to 13.
				u.anims = new int[][][] {
					new int[0][],
					{{0, -1}, {0, -1}, {0, -1}, {0, -1}},
					{{1, -1}, {1, -1}, {1, -1}, {1, -1}},
					new int[0][],
					{{2, -1}, {3, -1}, {4,  -1}, {5,  -1}, {6,  -1}, {7, -1}},
					{{8, -1}, {9, -1}, {10, -1}, {11, -1}, {12, -1}, {13, -1}},
				};
				break;

            // Same layout as types 8 and 24: 21 rows, groups 0 to 2 of two frames on parts 0, 1
            // and 2, and groups 3 to 5 of six frames on parts 3 to 20.
            case 34:
                u.parts = new int[][]{
                        {0, 110, 80, 18, 40, -8, -39},
                        {0, 110, 40, 18, 40, -8, -39},
                        {0, 111, 0, 17, 40, -8, -39},
                        {0, 2, 80, 18, 40, -8, -38},
                        {0, 20, 80, 18, 38, -8, -39},
                        {0, 38, 80, 18, 40, -8, -39},
                        {0, 56, 80, 18, 40, -8, -38},
                        {0, 74, 80, 18, 38, -8, -39},
                        {0, 92, 80, 18, 40, -8, -39},
                        {0, 2, 40, 18, 40, -8, -38},
                        {0, 20, 40, 18, 40, -8, -39},
                        {0, 38, 40, 18, 40, -8, -39},
                        {0, 56, 40, 18, 40, -8, -38},
                        {0, 74, 40, 18, 40, -8, -39},
                        {0, 92, 40, 18, 40, -8, -39},
                        {0, 0, 0, 20, 37, -9, -38},
                        {0, 20, 0, 18, 36, -8, -39},
                        {0, 38, 0, 17, 38, -8, -39},
                        {0, 55, 0, 21, 37, -10, -38},
                        {0, 76, 0, 18, 38, -8, -39},
                        {0, 94, 0, 17, 39, -8, -39},};
                u.anims = new int[][][]{
                        {{0, -1}, {0, -1}},
                        {{1, -1}, {1, -1}},
                        {{2, -1}, {2, -1}},
                        {{3, -1}, {4, -1}, {5, -1}, {6, -1}, {7, -1}, {8, -1}},
                        {{9, -1}, {10, -1}, {11, -1}, {12, -1}, {13, -1}, {14, -1}},
                        {{15, -1}, {16, -1}, {17, -1}, {18, -1}, {19, -1}, {20, -1}},};
                break;
		}
	}
}
