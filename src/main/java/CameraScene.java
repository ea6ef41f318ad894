/*
 * Simulates and draws a small set of pet companions that trail the player on the map. init fills
 * one Slot per pet, follow or setTarget move them, and updateLayer is called once per draw layer
 * so each pet is advanced and drawn either behind or in front of the player depending on its Y.
 * drawPet looks up state and facing in stateFrameMap to find a row of frame slots, and each slot
 * names entries in the frame offset table that clip and place parts of the pet image. update runs
 * a tick countdown that lowers the first pet's hunger every five seconds, and both update and
 * animation stop while the canvas is suspended.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds up to two pets as Slot records. The facing is 0 to 3, and update lowers hunger.
 */
public class CameraScene 
{

	private Image shadowImage = null;
	/**
	 * One past the highest pet ID passed to init, and every loop stops here, so initialising ID 1
	 * and then ID 0 leaves petCount at 1 and pet 1 is never moved or drawn.
	 */
	int petCount;
	/**
	 * Capacity of pets and petImages; init indexes these arrays by pet ID, so IDs must stay below
	 * this value.
	 */
	final byte petSlots = 2;
	Slot[] pets = new Slot[petSlots];
	Image[] petImages = new Image[petSlots];
	public final int stateIdle = 0;
	public final int stateWalkDown = 1;
	public final int stateWalkLeft = 2;
	public final int stateWalkRight = 3;
	public final int stateWalkUp = 4;
	public final int stateSit = 5;
	public final int stateSleep = 6;
	public final int statePlay = 7;
	public final int stateEat = 8;
	public int[][] frameOffsets;
	// Maps [state][facing] to a row of the frame slot table
	private int[][] stateFrameMap = {
		{0, 1, 2, 3},
		{0, 1, 2, 3},
		{8, 9, 10, 11},
		{12, 13, 14, 15},
		{16, 17, 18, 19},
		{20, 21, 22, 23},
		{24, 25, 26, 27},
		{28, 29, 30, 31},
		{32, 33, 34, 35}
	};
	/**
	 * Rebuilt by getFrameSlots and indexed [row][frame][part], where each frame is a list of
	 * offset-table indices ended by -1.
	 */
	public int[][][] frameSlots;
	
	/**
	 * Set by loadFace and cleared by hideFace; while it is true, drawPet paints the face images
	 * over every pet.
	 */
	boolean faceVisible = false;
	Image[] faceImages = new Image[2];
	
	final int maxHunger = 100;
	int countdown = 0;
	int delayTicks = 0;
	
	public CameraScene() 
	{  
		super();
		resetCountdown();
		shadowImage = GameUtil.loadImage("Shadow");		
	}

	public void init(int petId, int defaultX, int defaultY) 
	{
		// Replaces any existing Slot for this ID, so calling init again resets frame, state and
		// position; hunger starts at 25 rather than maxHunger.
		pets[petId] = new Slot();
		pets[petId].filled = true;
		
		pets[petId].state = stateIdle;
		pets[petId].petId = petId;
		pets[petId].posX = defaultX;
		pets[petId].posY = defaultY;
		pets[petId].facing = 1;
		pets[petId].hunger = 25;
		
		
		petCount = petId + 1;
	}

	/**
	 * Places every initialised pet exactly on the given point, with none of the gradual approach
	 * that follow uses.
	 */
	public void setTarget(int targetX, int targetY)
	{
		for (int i = 0; i < petCount; i++)
		{
			if (pets[i] == null)
				continue;
			pets[i].posX = targetX;
			pets[i].posY = targetY;
		}
	}
	/**
	 * Moves the pets towards the target coordinate when they are far from it
	 */
	public void follow(int targetX, int targetY) 
	{
		for (int i = 0; i < petCount; i++) 
		{
			if (pets[i] == null)
				continue;
			int dx = pets[i].posX - targetX;
			int dy = pets[i].posY - targetY;

			// Pets only move while they are at least 25 pixels off on either axis, so they settle
			// loosely around the target instead of on it.
			if (GameUtil.abs(dx) >= 25 || GameUtil.abs(dy) >= 25)
			{
				int div = 10;
				// Each step is a tenth of the distance, which gives an easing approach: a dx of
				// -40 moves the pet 4 pixels right and -30 moves it 3. Once an axis is under 10
				// pixels away its step truncates to 0 and that axis stops moving.
				int stepX = (dx > 0) ? dx / div : -dx / div;
				int stepY = (dy > 0) ? dy / div : -dy / div;
				
				if (dx < -1) {
					pets[i].posX += stepX;
				} else if (1 < dx) {
					pets[i].posX -= stepX;
				}
				if (dy < -1) {
					pets[i].posY += stepY;
				} else if (1 < dy) {
					pets[i].posY -= stepY;
				}
			}
			
		}

	}

	public void updateLayer(byte layer) 
	{
		for (int i = 0; i < petCount; i++) 
		{
			if (pets[i] == null)
				continue;
			// Layer 0 draws pets whose Y is above the player's and layer 1 draws the rest, so with
			// the player drawn between the two calls a pet appears behind or in front of it.
			// Frames only advance when a pet is drawn, and any other layer value draws nothing.
			switch (layer) 
			{
			case 0: 
				{
					if (pets[i].posY < GameScene.instance.getPlayerY()) 
					{
						advancePetFrame(pets[i]);
						drawPet(pets[i]);
					}
						break;
					}
			case 1: 
				{
					if (pets[i].posY >= GameScene.instance.getPlayerY()) 
					{
						advancePetFrame(pets[i]);
						drawPet(pets[i]);
					}
					break;
				}
			}
		}
	}
	
	public void setPetFacing(Slot p, int facing) 
	{
		p.facing = facing;
	}

	public void advancePetFrame(Slot p)
	{
		if (GameCanvas.instance.suspended)
			return;
		// Pets always take the player's facing, overriding whatever init or earlier ticks set.
		setPetFacing(p, GameScene.instance.player.facing);
		
		if (p.filled) {
			switch (p.state) {
			// idle
			case stateIdle: {
				if (p.state == stateIdle) 
				{
					// Only idle pets animate. The frame wraps at the row length, 22 for pet 0, and
					// because each slot entry is repeated, every pose is held for two ticks. In
					// other states the frame stays unchanged.
					p.frame++;
					p.frame %= frameCount(p);
				}
				break;
			}
			case stateWalkDown: {
				break;
			}
			}
		} 
	}

	public void drawPet(Slot p) 
	{
		if (!p.filled)
			return;
		
		// Converts the world position to screen space by subtracting the map camera offset.
		int x = p.posX - GameScene.instance.mapView.getCameraX();
		int y = p.posY - GameScene.instance.mapView.getCameraY();
		
		if (faceVisible)
		{
			// The face icon sits 25 pixels above the pet, and the second image bobs by one pixel
			// on alternate paint ticks.
			GameCanvas.graphics.drawImage(faceImages[0], x, y - 25, Graphics.VCENTER | Graphics.HCENTER);
			if (GameCanvas.paintTick % 2 == 0)
				GameCanvas.graphics.drawImage(faceImages[1], x, y - 24, Graphics.VCENTER | Graphics.HCENTER);
			else
				GameCanvas.graphics.drawImage(faceImages[1], x, y - 25, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		// For pet 0 both tables are built fresh on every call, and this method reads the offsets
		// through the local variable rather than the field.
		int[][] frameOffsets = getFrameOffsets(p.petId);
		int[][][] frameSlots = getFrameSlots(p.petId);
		
		int cellX, cellY, index = 0, i = 0, row = 0, featWidth
				= 0, featHeight = 0, dstX = 0, dstY = 0, sx, sy;
		int length;
		// state must be 0 to 8 and facing 0 to 3. This method does not clamp facing; frameCount
		// does.
		row = stateFrameMap[p.state][p.facing];
		// The frame must be below the row length; only the idle case of advancePetFrame keeps it
		// wrapped.
		length = frameSlots[row][p.frame].length;

		// Draw shadow
		GameUtil.drawImage(this.shadowImage, x, y, Graphics.VCENTER | Graphics.HCENTER);
		
		// Draws the complete feature to form an animation frame
		for (i = 0; i < length; i++) 
		{
			index = frameSlots[row][p.frame][i];
			if (index == -1)
				break;

			// Columns 1 to 6 hold the source cell in the pet image, its size, and its offset from
			// the pet's anchor; column 0 is not read.
			cellX = frameOffsets[index][1];
			cellY = frameOffsets[index][2];
			featWidth = frameOffsets[index][3];
			featHeight = frameOffsets[index][4];
			dstX = frameOffsets[index][5];
			dstY = frameOffsets[index][6];

			// Pet images have not been loaded yet
			if (petImages[p.petId] == null)
				petImages[p.petId] = GameUtil.loadImage("pet_" + p.petId);
			
			//Animation frames have been flipped horizontally
			if (p.facing == 3) {
				// Correct x- and y- origins for flipped image drawing
				sx = 0;
				sy = 0;

				// This branch clips one pixel further left and draws the whole image mirrored,
				// offset so that the cell lands in the clip. In the mirrored image a cell's left
				// edge is at imageWidth - cellX - width, and the sx adjustment subtracts exactly
				// that.
				if (GameCanvas.exitRequested) {
					sx = x - (featWidth + dstX + 1);
					sy = y + dstY;
					GameUtil.setClip(sx, sy, featWidth, featHeight);

					sx += cellX - petImages[p.petId].getWidth() + featWidth;
					sy = sy - cellY;
					GameUtil.drawRegion(petImages[p.petId], 0, 0, petImages[p.petId].getWidth(), petImages[p.petId].getHeight(),
							Sprite.TRANS_MIRROR, sx, sy, 0);
				} else {
					// Mirrored parts are reflected around the anchor: with dstX -9 and width 20
					// the clip starts at x-11, so a part that spans x-9 to x+11 unflipped spans
					// x-11 to x+9.
					sx = x - (featWidth + dstX);
					sy = y + dstY;
					GameUtil.setClip(sx, sy, featWidth, featHeight);
					// drawRegion with TRANS_MIRROR copies just the cell, flipped, straight to the
					// clipped destination.
					GameUtil.drawRegion(petImages[p.petId], cellX, cellY, featWidth, featHeight, 
							Sprite.TRANS_MIRROR, 
							sx, sy, 0);
				}
			} 
			//Animation frames are not flipped
			else {
				sx = x + dstX;
				sy = y + dstY;

				// The full image is drawn shifted back by the cell origin so that the wanted cell
				// falls inside the clip. For offset row 0 the clip is (x-9, y-14, 20, 17) and the
				// image origin lands at (x-31, y-14).
				sx -= cellX;
				sy -= cellY;

				GameUtil.setClip(x + dstX, y + dstY, featWidth, featHeight);
				GameUtil.drawImage(petImages[p.petId], sx, sy, 0);
			}
			// Restores the full-screen clip after every part so that later drawing is not cut off.
			GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}

	public int frameCount(Slot p) 
	{
		// Clamps an out-of-range facing to 2 and writes it back to the slot, so a drawPet after
		// this call sees the corrected value.
		if (p.facing > 3)
			p.facing = 2;
		int row = stateFrameMap[p.state][p.facing];
		return getFrameSlots(p.petId)[row].length;
	}

	/**
	 * Returns the frame offset table of a pet.
	 *  
	 * @param petId - The pet
	 * @return int[][] frameOffsets
	 */
	public int[][] getFrameOffsets(int petId) 
	{
		// Only pet 0 has a table. Any other ID returns whatever table was stored last.
		switch (petId) 
		{

		case 0:
			// Allocates a new table on every call; its rows are indexed by the values stored in
			// frameSlots.
			frameOffsets = new int[][]
			{
				//unused, src_x, src_y, width, height, dstX, dstY
				{ 0  , 22, 0,  20, 17, -9 , -14 },
				{ 0	 , 0 , 48, 24, 13, -11, -9 },
				{ 0  , 22, 0,  20, 17, -9 , -14 },
				{ 0	 , 0 , 48, 24, 13, -11, -9 }, 
				{ 0  , 22, 0,  20, 17, -9 , -14 },
				{ 0	 , 0 , 48, 24, 13, -11, -9 }, 
				{ 0  , 22, 0,  20, 17, -9 , -14 },
				{ 0	 , 0 , 0,  22, 25, -10, -26 }, 
				{ 0  , 22, 0,  20, 17, -9 , -28 },
				{ 0	 , 0 , 25, 20, 23, -9,  -30 }, 
				{ 0  , 0  , 48, 24, 13, -11, -9 },
				{ 0	 , 42, 0,  20, 15, -9 , -14 }, 
				{ 0	 , 24, 48, 24, 13, -11, -10 },
				{ 0	 , 42, 0,  20, 15, -9,  -14 },
				{ 0	 , 24, 48, 24, 13, -11, -10 },
				{ 0	 , 42, 0,  20, 15, -9,  -14 },
				{ 0	 , 24, 48, 24, 13, -11, -10},
				{ 0	 , 42, 0,  20, 15, -9,  -14 },
				{ 0	 , 48, 41, 22, 18, -10, -24 },
				{ 0	 , 42, 0,  20, 15, -9,  -24},
				{ 0	 , 43, 15, 20, 26, -9,  -31}, 
				{ 0  , 24, 48, 24, 13, -11, -10 }, 
				{ 0 , 63, 14, 29, 16, -8, -15 }, 
				{ 0 , 62, 0, 31, 14, -8, -11 }, 
				{ 0 , 63, 14, 29, 16, -8, -15 }, 
				{ 0 , 62, 0, 31, 14, -8, -11 }, 
				{ 0 , 63, 14, 29, 16, -8, -15 }, 
				{ 0 , 62, 0, 31, 14, -8, -11 }, 
				{ 0 , 63, 14, 29, 16, -8, -15 }, 
				{ 0 , 22, 17, 21, 26, -7, -24 }, 
				{ 0 , 63, 14, 29, 16, -8, -24 }, 
				{ 0 , 70, 30, 23, 25, -7, -31 }, 
				{ 0 , 62, 0, 31, 14, -8, -11 }, 
			};
			break;
		}

		return frameOffsets;
	}

	/**
	 * Returns the frame slot table of a pet.
	 *  
	 * @param petId - The pet
	 * @return frameSlots
	 */
	public int[][][] getFrameSlots(int petId)
	{
		switch (petId) 
		{
		case 0:
			// Four rows of 22 frames, each frame a one-part list ending in -1, and the last two
			// rows are identical. Rows 0 to 3 are what stateFrameMap selects for the idle and
			// walk-down states.
			frameSlots = new int[][][]{
					{{0, -1}, {0, -1}, {1, -1}, {1, -1}, {2, -1}, {2, -1}, {3, -1}, {3, -1}, {4, -1}, {4, -1}, {5, -1}, {5, -1}, {6, -1}, {6, -1}, {7, -1}, {7, -1}, {8, -1}, {8, -1}, {9, -1}, {9, -1}, {10, -1}, {10, -1}},
					{{11, -1}, {11, -1}, {12, -1}, {12, -1}, {13, -1}, {13, -1}, {14, -1}, {14, -1}, {15, -1}, {15, -1}, {16, -1}, {16, -1}, {17, -1}, {17, -1}, {18, -1}, {18, -1}, {19, -1}, {19, -1}, {20, -1}, {20, -1}, {21, -1}, {21, -1}},
					{{22, -1}, {22, -1}, {23, -1}, {23, -1}, {24, -1}, {24, -1}, {25, -1}, {25, -1}, {26, -1}, {26, -1}, {27, -1}, {27, -1}, {28, -1}, {28, -1}, {29, -1}, {29, -1}, {30, -1}, {30, -1}, {31, -1}, {31, -1}, {32, -1}, {32, -1}},
					{{22, -1}, {22, -1}, {23, -1}, {23, -1}, {24, -1}, {24, -1}, {25, -1}, {25, -1}, {26, -1}, {26, -1}, {27, -1}, {27, -1}, {28, -1}, {28, -1}, {29, -1}, {29, -1}, {30, -1}, {30, -1}, {31, -1}, {31, -1}, {32, -1}, {32, -1}},
			};
			break;
		}
		return frameSlots;
	}

	public void release() 
	{
		// Only slots below petCount are cleared, while every image slot is dropped. The shadow is
		// loaded only by the constructor, so it stays null after this.
		for (int i = 0; i < this.petCount; i++) 
		{
			pets[i] = null;
		}
		for (int i = 0; i < petSlots; i++) 
		{
			petImages[i] = null;
		}
		shadowImage = null;
		
		petCount = 0;
		
		GameUtil.collectGarbage();
	}

	void loadFace(int event) {
		// The event image is only loaded into an empty slot, so a later call with a different
		// event keeps the earlier face until hideFace clears both.
		faceVisible = true;
		if (faceImages[0] == null)
			faceImages[0] = GameUtil.loadImage("Face_main");
		if (faceImages[1] == null)
			faceImages[1] = GameUtil.loadImage("Face_" + event);
	}
	
	void hideFace() {
		faceVisible = false;
		if (faceImages[0] != null)
			faceImages[0] = null;
		if (faceImages[1] != null)
			faceImages[1] = null;
		
		System.gc();
	}
	
	void doNothing()
	{
		
	}
	
	public void resetCountdown()
	{
		// Number of ticks in five seconds: with a frameDelay of 50 ms this is 5000 / 50 = 100. A
		// zero delay is treated as 1 so the division cannot fail.
		delayTicks = (5 * 1000) / (GameCanvas.frameDelay == 0 ? 1 : GameCanvas.frameDelay);
		countdown = delayTicks;
	}
	
	public void update()
	{
		// If the current stage does not have rain and the map is visible
		if (!GameScene.instance.mapView.hasRain && GameScene.instance.mapVisible)
		{
		}
		
		if (GameCanvas.instance.suspended)
			return;
		
		// countdown runs from delayTicks down to 0 and the reset happens on the following call, so
		// one hunger step takes delayTicks + 1 ticks.
		if (countdown > 0)
		{
			countdown--;
		} else {
			resetCountdown();
			
			// Requires pets[0] to exist. Starting from 25, hunger reaches 0 after 25 five-second
			// steps and then stays there.
			if (pets[0].hunger > 0)
				pets[0].hunger--;
		}
		
	}
	

}
