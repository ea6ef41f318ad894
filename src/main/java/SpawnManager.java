import javax.microedition.lcdui.Image;

/**
 * Monster manager. Stage tables and event scripts spawn monsters into sprites; each frame they
 * wander, chase and strike the hero, block movement, take the hero's hits and skills, and on
 * death give experience and drop loot. The last of an event's spawnCount monsters to die moves
 * that event script on to its next state; kills in the forests count toward the wood and mole-meat
 * quests.
 */
public class SpawnManager {
	public UnitState[] sprites = new UnitState[25];
	// 剧情刷出的怪物中尚未打死的数量
	public int spawnCount;
	// 正在刷怪的剧情编号（EventScript.setMapDate），其余时候为-1；刷出的怪物记在UnitState.eventId
	public int spawnEvent = -1;
	/**
	 * Ring of damage numbers shown by GameScene.drawHits, sized like Hero.effectPool, which
	 * drawHits also walks up to hitCount.
	 */
	public int hitCount = 10;
	public HighlightState[] hits = new HighlightState[hitCount];
	int hitIndex = 0;
	// 连击数：每打中一次加一，comboFrames帧内没有再打中就清零
	public int comboHits;
	public int comboTimer;
	public int comboFrames = 20;
	// 连杀数：每打死一只加一
	public int killStreak;
	public int streakTimer;
	public int streakFrames = 30;
	/**
	 * One sheet "monster" + id per monster id: six rows, the six groups of
	 * UnitLogic.animRows (standing up, down, left, walking up, down, left), each of
	 * frameCount equal cells. Facing right mirrors the left row.
	 */
	Image[] images = new Image[28];
	final int frameCount = 4;

	public void clearSpawns() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = null;
		}
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
		spawnCount = 0;
	}
	/**
	 * Puts a monster of the given id and level into the first free slot at world x, y, facing
	 * direction. unit is the record to fill; null takes a new one. A full list spawns nothing.
	 */
	public void spawnMonster(int id, int level, int x, int y, int direction, UnitState unit) {
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i] == null) {
				if (unit == null)
					unit = new UnitState();
				unit.monsterId = id;
				unit.eventId = spawnEvent;
				unit.level = level;
				setSpritePos(unit, x, y);
				unit.facing = direction;
				// 5到8号是首领，13、14号是精英，其余是小怪
				int rank = (id >= 5 && id <= 8) ? 4 : (id == 13 || id == 14) ? 2 : 1;
				unit.hp = (200 + 50 * level) * rank;
				unit.attack = 40 + 10 * level + 10 * rank;
				unit.speed = 2;
				unit.halfSize = 10;
				unit.reach = 28;
				unit.reachWidth = 28;
				sprites[i] = unit;
				return;
			}
		}
	}
	public void setSpriteFacing(UnitState unit, int facing) {
		unit.facing = facing;
	}
	/**
	 * A new state also makes the current position the centre the monster wanders around.
	 */
	public void setSpriteState(UnitState unit, int state) {
		unit.state = state;
		unit.homeX = unit.posX;
		unit.homeY = unit.posY;
	}
	public void setSpritePos(UnitState unit, int x, int y) {
		unit.posX = x;
		unit.posY = y;
		unit.homeX = x;
		unit.homeY = y;
	}
	/**
	 * State 1 is the scripted walk of MovieMonster, one step a frame in the facing direction,
	 * which also runs during scripts. Any other state fights: a hero within reach is struck, one
	 * within 80 px is chased, otherwise the monster wanders. Fighting stops while a script runs,
	 * the game is paused or the bag is open; frozen monsters stand and only strike.
	 */
	public void updateSpawns() {
		UnitLogic logic = GameScene.instance.unitLogic;
		boolean fight = !GameScene.instance.eventScript.running && !GameCanvas.instance.suspended
				&& !GameScene.instance.itemMode;
		for (int i = 0; i < sprites.length; i++) {
			UnitState u = sprites[i];
			if (u == null)
				continue;
			u.frame++;
			if (u.strikeCooldown > 0)
				u.strikeCooldown--;
			int dx = u.facing == 2 ? -u.speed : u.facing == 3 ? u.speed : 0;
			int dy = u.facing == 0 ? -u.speed : u.facing == 1 ? u.speed : 0;
			if (u.state == 1) {
				u.walkPhase = logic.phaseWalk;
				u.posX += dx;
				u.posY += dy;
			} else if (!fight) {
				u.walkPhase = logic.phaseIdle;
			} else if (GameScene.instance.nearTarget(u, u.reach)) {
				// 转向主角出手，strikeCooldown是出手的间隔
				int hx = GameScene.instance.getPlayerX() - u.posX;
				int hy = GameScene.instance.getPlayerY() - u.posY;
				if (GameUtil.abs(hx) > GameUtil.abs(hy))
					u.facing = hx > 0 ? 3 : 2;
				else
					u.facing = hy > 0 ? 1 : 0;
				u.walkPhase = logic.phaseIdle;
				if (u.strikeCooldown == 0) {
					GameScene.instance.monsterStrike(u);
					u.strikeCooldown = 20;
				}
			} else if (u.frozen != 0) {
				u.walkPhase = logic.phaseIdle;
			} else if (GameScene.instance.nearTarget(u, 80)) {
				u.walkPhase = logic.phaseWalk;
				if (!GameScene.instance.stepTowardX(u, u.speed))
					GameScene.instance.stepTowardY(u, u.speed);
			} else if (u.timer-- < 0) {
				// 与UnitLogic相同的停顿和行走交替，每段10到19帧，开始行走时随机选方向
				u.walkPhase = (u.walkPhase == logic.phaseIdle) ? logic.phaseWalk : logic.phaseIdle;
				u.timer = 10 + GameUtil.randomInt(10);
				if (u.walkPhase == logic.phaseWalk)
					u.facing = GameUtil.randomInt(4);
			} else if (u.walkPhase == logic.phaseWalk) {
				// 离出生点48像素以外或被挡住就停下
				if (GameUtil.abs(u.posX + dx - u.homeX) > 48 || GameUtil.abs(u.posY + dy - u.homeY) > 48
						|| !GameScene.instance.canMove(u, dx, dy, true))
					u.walkPhase = logic.phaseIdle;
			}
		}
	}
	public void drawSpawns() {
		for (int i = 0; i < sprites.length; i++) {
			UnitState u = sprites[i];
			if (u == null)
				continue;
			// 受击后闪烁：blink为奇数的帧不画
			if (u.blink > 0 && u.blink-- % 2 == 1)
				continue;
			int x = u.posX - GameScene.instance.mapView.getCameraX();
			int y = u.posY - GameScene.instance.mapView.getCameraY();
			GameUtil.drawImage(GameScene.instance.shadowImage, x + 1, y, 3);
			if (images[u.monsterId] == null)
				images[u.monsterId] = GameUtil.loadImage("monster" + u.monsterId);
			Image img = images[u.monsterId];
			if (img == null)
				continue;
			int w = img.getWidth() / frameCount;
			int h = img.getHeight() / 6;
			int row = GameScene.instance.unitLogic.animRows[u.walkPhase][u.facing];
			int col = row < 3 ? 0 : u.frame % frameCount;
			if (u.facing == 3) {
				GameUtil.drawRegion(img, col * w, row * h, w, h, 2, x - w / 2, y - h, 0);
			} else {
				GameUtil.setClip(x - w / 2, y - h, w, h);
				GameUtil.drawImage(img, x - w / 2 - col * w, y - h - row * h, 0);
				GameUtil.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			}
		}
	}
	/**
	 * The hero's strike. Melee covers the box Hero.drawHitbox outlines for the facing; the bomb
	 * covers 100 px around the hero, the dragon and Satan the whole screen.
	 */
	public void hitByHero(Hero player) {
		int px = GameScene.instance.getPlayerX();
		int py = GameScene.instance.getPlayerY();
		int left, top, right, bottom;
		if (player.state == player.stateSatan || player.state == player.stateDragon) {
			left = GameScene.instance.mapView.getCameraX();
			top = GameScene.instance.mapView.getCameraY();
			right = left + GameCanvas.screenWidth;
			bottom = top + GameCanvas.screenHeight;
		} else if (player.state == player.stateBomb) {
			left = px - 100;
			top = py - 100;
			right = px + 100;
			bottom = py + 100;
		} else {
			int halfW = player.facing < 2 ? 25 : 15;
			int halfH = player.facing == 0 ? 40 : player.facing == 1 ? 23 : 25;
			if (player.state == player.stateSlash) {
				halfW = 15;
				halfH = 50;
			}
			switch (player.facing) {
			case 0:
				left = px - halfW; top = py - halfH; right = px + halfW; bottom = py;
				break;
			case 1:
				left = px - halfW; top = py; right = px + halfW; bottom = py + halfH;
				break;
			case 2:
				left = px - halfH; top = py - 2 * halfW; right = px; bottom = py + halfW;
				break;
			default:
				left = px; top = py - 2 * halfW; right = px + halfH; bottom = py + halfW;
				break;
			}
		}
		for (int i = 0; i < sprites.length; i++) {
			UnitState u = sprites[i];
			if (u != null && GameScene.instance.rectOverlap(left, top, right, bottom,
					u.posX - u.halfSize, u.posY - 3 * u.halfSize, u.posX + u.halfSize, u.posY + u.halfSize))
				hurt(i, player.attackPower + player.bonusDamage);
		}
	}
	/**
	 * Called by GameScene.updateEffect for the skill effects, in screen coordinates. A water shot
	 * still flying (phase 1) bursts on the first monster it touches; a burst hurts every monster
	 * within spriteWidth of its centre.
	 */
	public void hitByEffect(FrameSpec effect) {
		Hero player = GameScene.instance.player;
		if (effect.type == 0)
			player.calcBonusSlot0();
		else
			player.calcBonusSlot1();
		int x = effect.x + GameScene.instance.mapView.getCameraX();
		int y = effect.y + GameScene.instance.mapView.getCameraY();
		for (int i = 0; i < sprites.length; i++) {
			UnitState u = sprites[i];
			if (u != null && GameUtil.abs(x - u.posX) < effect.spriteWidth + u.halfSize
					&& GameUtil.abs(y - u.posY) < effect.spriteWidth + u.halfSize) {
				if (effect.phase == 1) {
					effect.phase = 2;
					return;
				}
				hurt(i, player.attackPower + player.bonusDamage);
			}
		}
	}
	/**
	 * Hits sprites[i] for damage plus a little luck; accuracy is the chance in 100 of a critical,
	 * which doubles it. The number goes into hits and counts toward the combo.
	 */
	void hurt(int i, int damage) {
		UnitState u = sprites[i];
		Hero player = GameScene.instance.player;
		boolean critical = GameUtil.randomInt(100) < player.accuracy;
		damage += GameUtil.randomInt(player.level * 2 + 1);
		if (critical)
			damage *= 2;
		u.hp -= damage;
		u.blink = 6;
		if (hits[hitIndex] == null)
			hits[hitIndex] = new HighlightState();
		hits[hitIndex].set(true, u.posX - GameScene.instance.mapView.getCameraX(),
				u.posY - GameScene.instance.mapView.getCameraY(), 0, critical ? 1 : 0, damage);
		hitIndex = (hitIndex + 1) % hitCount;
		comboHits++;
		comboTimer = comboFrames;
		if (u.hp <= 0)
			kill(i);
	}
	/**
	 * Experience by the monster's level (Hero.gainKillExp), loot dropped where it fell into the
	 * next ground slot of GameScene's Inventory, and the kill count. The last monster spawned by an
	 * event script to die advances that event, unless a script is running.
	 */
	void kill(int i) {
		UnitState u = sprites[i];
		Inventory inventory = GameScene.instance.bag;
		GameScene.instance.player.gainKillExp(u.level);
		GameState loot = inventory.generateLoot(u);
		if (loot != null) {
			loot.groundX = u.posX;
			loot.groundY = u.posY;
			loot.lifetime = 300;
			inventory.groundItems[inventory.nextGroundSlot] = loot;
			inventory.groundItemPulled[inventory.nextGroundSlot] = false;
			inventory.nextGroundSlot = (inventory.nextGroundSlot + 1) % inventory.groundItemCount;
		}
		killStreak++;
		streakTimer = streakFrames;
		sprites[i] = null;
		if (u.eventId >= 0 && spawnCount > 0 && --spawnCount == 0 && !GameScene.instance.eventScript.running) {
			GameScene.instance.eventScript.setVariable(u.eventId, EventScript.eventState[u.eventId] + 1);
			GameScene.instance.eventScript.loadScript(u.eventId);
		}
		// 任务进行中：塔斯森林(26到28)的怪物掉木材(任务6)，永夜森林(35到38)的掉地鼠肉(任务7)
		int stage = GameScene.instance.stageSlot;
		int kind = (stage >= 26 && stage <= 28) ? 0 : (stage >= 35 && stage <= 38) ? 1 : -1;
		MenuScreen2 quests = GameScene.instance.itemScene;
		if (kind >= 0 && quests.questFlags[6 + kind] == 1 && quests.collectCounts[kind][0] < quests.collectCounts[kind][1]) {
			quests.collectCounts[kind][0]++;
			GameScene.instance.showQuestProgress(kind);
			// 收集够了就回去向樵夫(剧情2)或波尔(剧情21)复命
			if (quests.collectCounts[kind][0] == quests.collectCounts[kind][1]) {
				GameScene.instance.eventScript.setVariable(kind == 0 ? 2 : 21, kind == 0 ? 2 : 4);
				GameScene.instance.mapView.npcFaces[kind == 0 ? 23 : 33][0] = 4;
			}
		}
	}
	public boolean isBlocked(int x, int y) {
		return !isFreeFor(null, x, y);
	}
	/**
	 * True when no monster other than actor stands within halfSize of x, y.
	 */
	public boolean isFreeFor(UnitState actor, int x, int y) {
		for (int i = 0; i < sprites.length; i++) {
			UnitState u = sprites[i];
			if (u != null && u != actor && GameUtil.abs(x - u.posX) < u.halfSize && GameUtil.abs(y - u.posY) < u.halfSize)
				return false;
		}
		return true;
	}
}
