/*
 * Runs a fixed-size MIDP game screen: run repaints in a loop every frameDelay milliseconds, and
 * paint hands the held key code to the current Screen and renders it, or draws the loading screen
 * or the pause prompt instead. Scenes change through setScene, which releases the old scene's
 * resources before loading the new one's, and keyPressed and keyReleased feed the keyCode field
 * that paint reads. The save and load pairs each keep one record in a named RecordStore, and each
 * loader must read fields in exactly the order its saver wrote them. The static text, gradient,
 * curtain, snow and progress-bar helpers draw into the graphics and font fields that the latest
 * paint call set.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * run is the frame loop and calls repaintNow, so paint runs on that loop's thread once per frame
 * while running stays true.
 */
public class GameCanvas extends Canvas implements Runnable {

	/**
	 * Set in the constructor before initGame, because loadSoundMode writes through instance; the
	 * static helpers and the save code also reach this canvas through it.
	 */
	public static GameCanvas instance; // 本类实例
	public static App app; // 主应用程序
	/**
	 * Replaced on every paint call, so the static drawing helpers are only meant to be called
	 * while a paint is in progress.
	 */
	public static Graphics graphics;
	public static Font font; // 字体
	public static int fontHeight; // 字体高度
	/**
	 * Pixel width of one CJK glyph in the current font; drawWrappedText splits lines by it and the
	 * pause prompt is centred with it.
	 */
	public static int cjkWidth; // 汉字宽度
	/**
	 * Target length of one frame in milliseconds; run sleeps for whatever is left of it after each
	 * repaint.
	 */
	public static int frameDelay; // 游戏帧间隔
	/**
	 * Fixed at 240x320 in initGame rather than read from the canvas.
	 */
	public static int screenWidth, screenHeight; // 屏幕尺寸
	public static int halfWidth, halfHeight; // 屏幕尺寸的一半
	public static int designWidth, designHeight; // 设计的屏幕尺寸
	public int soundMode = 0; // 音效设定
	/**
	 * With the values set in initGame, offsetX is (240 - 240) / 2 = 0 and offsetY is (240 - 320) /
	 * 2 = -40.
	 */
	public int offsetX, offsetY; // 屏幕偏移量（设计的屏幕尺寸减去屏幕尺寸）的一半
	/**
	 * When set, resuming from the pause screen replays sound 0.
	 */
	public boolean soundDirty = false; // 恢复游戏声音的标志
	public boolean trialVersion = false; // 是否显示试玩提示
	public static boolean exitRequested = false; // 是否请求退出游戏

	// 场景菜单
	Screen scene; // 场景
	private SplashScreen startScene; //启动小画面
	public MenuScreen menu; // 菜单界面
	public DelegatingScreen stage; // 游戏界面
	public EndingScene ending; // 游戏结束界面
	public SoundPlayer sound; // 音效播放实例

	/**
	 * hideNotify sets this only under the conditions in its comment and may clear it again in the
	 * same call; wasSuspended copies it when it is set.
	 */
	public boolean suspended = false; // 临时暂停
	public boolean wasSuspended = false; // 历史暂停
	
	/**
	 * Starts true, so setScene takes its direct branch and does not start the loading screen.
	 */
	boolean initialized = true; //标志
	/**
	 * Set by hideNotify and cleared in paint when key code -5 arrives; while set, paint shows the
	 * resume prompt and the scene gets no keys.
	 */
	public boolean paused = false; //挂起：被来电，短信打断

    /**
     * paint 调用计数（0~499），每两次使闪烁计数加一
     */
    public static int paintTick = 0;

    /**
     * 闪烁帧计数
     */
    public static int blink = 0;

	/**
	 * 加载时的提示。
	 */
	public String[] tips = {
			// 0
			"有些技能可以蓄力哦，例如水球术，按住技能键可以将魔力蓄积起来，一次性爆发出超～级～强力的法术。",
			// 1
			"魔法道具是可以通过“分解”指令分解的，获得的材料可以用来制造更高级的魔法物品哟。",
			// 2
			"升级获得的技能点数千万不要浪费呀，一定要记得用它来提升自己的技能等级。",
			// 3
			"不要小看野外的小动物，被它们围起来的话会很危险的。",
			// 4
			"施放水球术时被攻击的话，会被打断的，所以要多加小心啊。",
			// 5
			"什么？迷路了？右软键可以帮助你轻松定位。",
			// 6
			"多多翻看任务日志。",
			// 7
			"小豆豆是最强悍的魔宠！它的能力可不仅仅只有这么简单哦！随着它的逐渐成长，能力也会越来越强。"
			};
	/**
	 * 是否在加载资源。
	 */
	public boolean loading = false;
	/**
	 * 加载进度
	 */
	public int loadProgress = 0;
	/**
	 * 加载时显示的图片
	 */
	public Image loadingImage;
	/**
	 * 提示索引
	 */
	public int tipIndex = 0;
	/**
	 * 是否运行
	 */
	public boolean running = true;
	/**
	 * 前一个键码
	 */
	public int lastKey = 0;
	/**
	 * 是否记录按键到 lastKey（CheckKey 等待按键时）
	 */
	public boolean recordKeys = false;
	/**
	 * 是否按住按钮
	 */
	public static boolean keyHeld = false;
	/**
	 * 键盘代码
	 */
	public int keyCode;
	/**
	 * Frame/second
	 */
	private int fps = 0;
	/**
	 * 帧数
	 */
	public static int frameCount = 0;
	/**
	 * 时间戳
	 */
	private long fpsTimestamp = 0;
	/**
	 * 内存容量.
	 */
	public int memCurrent = 0;
	/**
	 * 内存基线.
	 */
	public int memBaseline = 0;
    /**
     * 存档标记
     */
	public int dataSaved = 0;

	/**
	 * 构造函数
	 * 
	 * @param app
	 */
	public GameCanvas(App app) {
		// Both statics are set before initGame, because loadSoundMode inside it writes
		// instance.soundMode; any exception there is swallowed, so a null instance would silently
		// leave soundMode unread.
		GameCanvas.instance = this;
		GameCanvas.app = app;
		initGame();
	}

	/**
	 * 初始化游戏
	 */
	public void initGame() {
		this.setFullScreenMode(true);
	    // The screen size is set to fixed values here and not taken from getWidth or getHeight.
	    screenWidth = 240;
	    screenHeight = 320;
	    // Halving by shift gives 120 and 160 for the 240x320 screen.
	    halfWidth = screenWidth >> 1;
	    halfHeight = screenHeight >> 1;
	    designWidth = 240;
	    designHeight = 240;
	    
	    offsetX = (designWidth - screenWidth) / 2;
	    offsetY = (designHeight - screenHeight) / 2;

		// Settings are read before any scene is built, so the stored sound mode and save flag are
		// already in place when the scenes are created.
		loadSoundMode(); // 载入游戏设置
		loadDataMode();
		
	    startScene = new SplashScreen();
	    
	    // startScene becomes the current scene and loads its resources before menu, stage and
	    // sound are assigned, so those fields are still null while that load runs.
	    setScene(startScene);
		
		menu = new MenuScreen(); // 菜单选项
		stage = new DelegatingScreen(); // 游戏界面
		sound = new SoundPlayer(); // 音效播放
		// 70 ms per frame caps the loop at roughly 14 frames a second.
		setFrameDelay(70); // 设置帧间隔
    }

	/**
	 * Both branches release the old scene, collect garbage and then load the new one; the second
	 * branch also turns on the loading screen from 0%, which paint shows until loadProgress
	 * reaches 99.
	 */
	public void setScene(Screen next) {
		if (initialized == true) {
			// 游戏过程中转换场景
			if (scene != null) {
				// 释放旧场景资源
				scene.releaseResources();
				// Collecting between the release and the load lets the old scene's memory be
				// reclaimed before the new scene allocates its own.
				GameUtil.collectGarbage();
			}
			scene = next;
			// 加载新场景资源
			scene.loadResources();		
		} else {
			// 显示加载进度
			GameCanvas.instance.loading = true;
			// While loading is true, keyPressed drops keys and paint draws only the loading
			// screen.
			GameCanvas.instance.loadProgress = 0;
			// 释放旧场景资源
			if (scene != null) {
				scene.releaseResources();
				GameUtil.collectGarbage();
			}
			scene = next;
			// 加载新场景资源
			scene.loadResources();
		}
	}

	public void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	public int getFrameDelay() {
		return frameDelay;
	}

	/**
	 * 允许立即更新
	 */
	public static void repaintNow() {
		// serviceRepaints blocks until the queued paint has run, so run's frame timing includes
		// the full paint.
		instance.repaint();
		instance.serviceRepaints();
	}
	
	/**
	 * 绘制画面：加载中显示加载画面，暂停时显示继续提示，否则绘制当前场景。
	 */
	protected void paint(Graphics graphics) {
		// blink moves only on even paintTick values, that is once every two paints, and wraps to 0
		// after passing 100.
		if (paintTick % 2 == 0) {
			blink++;
			if (blink > 100) {
				blink = 0;
			}
		}
		paintTick++;
		// paintTick returns to 0 every 500 paints, which is about 35 seconds at the 70 ms frame
		// delay, and that wrap triggers System.gc.
		paintTick %= 500;		
		if (paintTick ==0) {
			System.gc();
		}
		
		GameCanvas.graphics = graphics;
		// The font and its metrics are refreshed on every paint, so the static text helpers always
		// measure with the small system font.
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(font);
		fontHeight = font.getHeight();
		cjkWidth = font.stringWidth("国");

		try {
			// The loading screen replaces everything else; the early return also skips frameCount
			// and the trial watermark for that frame.
			if (loading) {
				// 显示加载图
				drawLoadingScreen();
				return;
			}
			
			if (!paused) {
				// 显示目标场景
				scene.onKey(keyCode);
				GameUtil.setColor(0xffffff);
				// A white strip one font line high is cleared across the top of the screen before
				// the scene draws.
				GameUtil.fillRect(0, 0, screenWidth, fontHeight);
				scene.render();
			} else {
				GameUtil.setColor(0x000000);
				GameUtil.fillRect(0, 0, screenWidth, screenHeight);
				GameUtil.setColor(0xffffff);
				// The prompt has six glyphs, so starting three glyph widths left of the centre
				// centres it.
				graphics.drawString("按确定键继续", halfWidth - cjkWidth * 3, halfHeight, 0);
				// Only key code -5 leaves the pause screen; any other key leaves it showing.
				if (keyCode == -5) {
					paused = false;
					
					// menu is created in initGame, so this guard matters only for a paint that
					// runs before initGame has finished.
					if (GameCanvas.instance.menu != null) {
						if (GameCanvas.instance.soundDirty) {
							// 恢复游戏音效
							GameCanvas.instance.sound.playSound(0);
						}
						if (GameScene.instance != null) {
							// Background music resumes only when an event script exists and is
							// running.
							if (GameScene.instance.eventScript != null
									&& GameScene.instance.eventScript.running) {
								// 恢复游戏背景音乐
								GameCanvas.instance.sound.cooldown = 0;
								// cooldown is zeroed just above, so currentSound is replayed
								// whenever the event script check passes.
								if (GameCanvas.instance.sound.cooldown == 0) {
									GameCanvas.instance.sound
											.playSound(GameCanvas.instance.sound.currentSound);
								}
							}
						}
					}
					// Clearing keyCode stops the resume press from also reaching the scene as
					// input on the next frame.
					keyCode = 0;
				}
			}
		} catch (Exception e) {
			// Scene exceptions are swallowed so one bad frame does not stop the loop; the trace is
			// printed only when GameUtil.debug is set.
			if (GameUtil.debug) {
				e.printStackTrace();
			}
		}
		frameCount++;
		drawTrialWatermark();
	}

	/**
	 * Does what paint's normal branch does, without the white top strip, and always prints the
	 * stack trace of a failure.
	 */
	private void renderScene() {
		try {
			scene.onKey(keyCode);
			scene.render();
		} catch (Exception e) {
			e.printStackTrace();
		};
	}

	/**
	 * 在屏幕底部绘制字符串
	 * 
	 * @param str
	 *            字符串
	 * @param color
	 *            颜色
	 * @param align
	 *            0 左对齐，1 右对齐，2 居中
	 */
	public static void drawAligned(String str, int color, int align) {
		// An align value other than 0, 1 or 2 reaches default and draws nothing.
		int x = 0, y = 0, anchor = Graphics.TOP | Graphics.HCENTER; // 默认居中
		switch (align) {
		case 0: // 左对齐(左软键)
			// Each case keeps a 5-pixel margin from the screen edge and the bottom, anchoring the
			// text by its bottom edge.
			x = 5;
			y = screenHeight - 5;
			anchor = Graphics.BOTTOM | Graphics.LEFT;
			graphics.setColor(color);
			graphics.drawString(str, x, y, anchor);
			break;
		case 1: // 右对齐(右软键)
			x = screenWidth - 5;
			y = screenHeight - 5;
			anchor = Graphics.BOTTOM | Graphics.RIGHT;
			graphics.setColor(color);
			graphics.drawString(str, x, y, anchor);
			break;
		case 2: // 居中对齐 (*)
			x = halfWidth;
			y = screenHeight - 5;
			anchor = Graphics.BOTTOM | Graphics.HCENTER;
			graphics.setColor(color);
			graphics.drawString(str, x, y, anchor);
			break;
		default:
			break;
		}
	}

	/**
	 * 对较长的文本按固定字数进行折行绘制
	 * 
	 * @param g
	 *            Graphics
	 * @param msg
	 *            String
	 * @param color
	 *            int
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param width
	 *            int
	 * @param cjkWidth
	 *            int
	 * @param lineHeight
	 *            int
	 */
	public void drawWrappedText(Graphics g, String msg, int color, int x, int y,
			int width, int cjkWidth, int lineHeight) {
		if (width > 0) {
			// Lines are split by character count, not by measured width; for example width 200 and
			// cjkWidth 12 give 16 characters, so a 40-character message is drawn as 0-15, 16-31
			// and 32-39.
			int numchar = width / cjkWidth; // 一行能显示多少汉字
			for (int i = 0; i < msg.length(); i += numchar) {
				String str;
				if (i + numchar <= msg.length()) {
					str = msg.substring(i, i + numchar);
				} else {
					str = msg.substring(i, msg.length());
				}
				g.setColor(color);
				g.drawString(str, x, y, 0);
				// Lines are spaced by lineHeight plus 3 pixels.
				y += lineHeight + 3;
			}
		} else {
			// A width of 0 or less draws nothing and only logs the message.
			System.out.println("Error: drawSubString-----绘制的宽度异常!");
		}
	}

	public void drawLoadingScreen() {	
		// The image loads whenever none is held, so a load may start at any progress.
		if (loadingImage == null) {
			// Loaded lazily and dropped again when loading ends, so every load sequence reads the
			// image afresh.
			loadingImage = GameUtil.loadImage("loading");
		}
		
		// From 0 the steps run 3, 6, ... 99, so a load lasts 33 paints, about 2.3 seconds at 70 ms
		// per frame.
		loadProgress = loadProgress + 3;
		int imgW = 139, imgH = 91, imgX = 13, imgY = 30;
		
		// The white bar is drawn before the image so the image paints over it; its left edge moves
		// 3 pixels right on each call as progress rises.
		graphics.setColor(0xff00ff);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		
		graphics.setColor(0xffffff);
		graphics.fillRect(imgX + loadProgress + 39, imgY, imgW, imgH);

		graphics.drawImage(loadingImage, imgX, imgY, 0);
		
		// 遮住多余部分
		graphics.setColor(0x000000);
		// These four fills blacken everything outside the 139x91 box at (13, 30), which also hides
		// the part of the white bar that runs past the box's right edge.
		graphics.fillRect(0, 0, screenWidth, imgY);
		graphics.fillRect(0, imgY + imgH, screenWidth, screenHeight);
		graphics.fillRect(0, 0, imgX, screenHeight);
		graphics.fillRect(imgX + imgW, 0, screenWidth, screenHeight);
		
		// 黄色字体显示已加载(百分比)
		graphics.setColor(0xffff00);
		// The percentage is drawn before the completion check below, so the last frame of a load
		// shows the final value.
		graphics.drawString("已加载:" + loadProgress + "%", 18, imgY + imgH + 10, 0);
		
		// 显示提示信息
		int tipX = 20, tipY = 200;
		graphics.setColor(0xffffff);
		graphics.drawString("游戏小贴士：", tipX, tipY, 0);
		drawWrappedText(graphics, tips[tipIndex], 0xffffff, tipX, tipY + fontHeight + 3, 200,
				cjkWidth, fontHeight);
		// 加载完毕,播放声音
		if (loadProgress >= 99) {
			loading = false;
			loadingImage = null;
			loadProgress = 0;
			if (tipIndex < tips.length - 1) {
				tipIndex = tipIndex + 1;
			} else {
				tipIndex = 0;
			}
			// Each completed load steps currentSound through 0, 1, 2, 3 and back to 0, and plays
			// it.
			GameCanvas.instance.sound.currentSound = GameCanvas.instance.sound.currentSound + 1;
			if (GameCanvas.instance.sound.currentSound > 3) {
				GameCanvas.instance.sound.currentSound = 0;
			}
			GameCanvas.instance.sound.playSound(GameCanvas.instance.sound.currentSound);
		}
	}

	public static void drawGradient(int x, int y, int width, int height,
			int flag, int align, int rgb1, int rgb2, int rgb3, int d1, int d2) {
		// Each base component is clamped into 0..255 before use.
		int baseRed = (rgb1 > 255) ? 255 : ((rgb1 < 0) ? 0 : rgb1);
		int baseGreen = (rgb2 > 255) ? 255 : ((rgb2 < 0) ? 0 : rgb2);
		int baseBlue = (rgb3 > 255) ? 255 : ((rgb3 < 0) ? 0 : rgb3);
		switch (flag) {
		case 0: // 黑渐变
			// d2 must be non-zero or the division throws ArithmeticException; for example height
			// 40 and d2 4 give 10 nested bands, band i inset by 4i on each side, and from band 5
			// on the fill has no height and draws nothing.
			for (int i = 0; i < height / d2; i++) {
				// flag 0 darkens each band by d1 per step with a floor of 0; with base 200 and d1
				// 20, band 9 is drawn at 20.
				int red = ((baseRed) - i * d1) > 0 ? ((baseRed)
						- i * d1)
						: 0;
				int green = ((baseGreen) - i * d1) > 0 ? ((baseGreen)
						- i * d1)
						: 0;
				int blue = ((baseBlue) - i * d1) > 0 ? ((baseBlue)
						- i * d1)
						: 0;
				graphics.setColor(red, green, blue);
				switch (align) {
				case 0:
					// align 0 insets the bands from the top and bottom, and align 1 from the left
					// and right; both use height / d2 as the band count.
					graphics.fillRect(x, y + i * d2, width, height - 2 * i * d2);
					break;
				case 1:
					graphics.fillRect(x + i * d2, y, width - 2 * i * d2, height);
					break;
				default:
					break;
				}
			}
			break;
		case 1:
			for (int i = 0; i < height / d2; i++) {
				// flag 1 brightens each band by d1 per step with a ceiling of 255.
				int red = ((baseRed) + i * d1) < 255 ? ((baseRed)
						+ i * d1)
						: 255;
				int green = ((baseGreen) + i * d1) < 255 ? ((baseGreen)
						+ i * d1)
						: 255;
				int blue = ((baseBlue) + i * d1) < 255 ? ((baseBlue)
						+ i * d1)
						: 255;
				graphics.setColor(red, green, blue);
				switch (align) {
				case 0:
					graphics.fillRect(x, y + i * d2, width, height - 2 * i * d2);
					break;
				case 1:
					graphics.fillRect(x + i * d2, y, width - 2 * i * d2, height);
					break;
				default:
					break;
				}
			}
			break;
		default: // do nothing.
			break;
		}
	}

	/**
	 * 载入资源
	 * @param progress 初始进度
	 */
	public void startLoading(int progress) {
		// The loading screen starts from the given progress and climbs by 3 per paint from there.
		instance.loading = true;
		instance.loadProgress = progress; // 初始进度
		
		// The repaint is forced at once so the loading screen shows before the caller goes on to
		// its own work.
		repaintNow();
		System.gc();
	}

	/**
	 * 游戏线程，按帧间隔刷新画面。
	 */
	public void run() {
		long startTime, time;
		while (this.running) {
			startTime = System.currentTimeMillis();
			
			repaintNow();
			
			time = System.currentTimeMillis() - startTime;
			// When the repaint took less than frameDelay, the loop sleeps for the rest; for
			// example a 30 ms paint leaves a 40 ms sleep.
			if (time < frameDelay) {
				try {
					Thread.sleep(frameDelay - time);
				} catch (Exception e) {
				}
			} else {
				try {
					// A frame that used its whole budget still sleeps 10 ms so other threads get
					// time.
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}		
		}
		app.notifyDestroyed();
	}

	/**
	 * 键盘事件监听
	 */
	public void keyPressed(int key) {
		// Key presses are dropped while loading, and lastKey is updated only while recordKeys is
		// set.
		if (!loading) {
			// Each press replaces keyCode, so only the most recent of several held keys reaches
			// the scene.
			keyCode = key;
			if (recordKeys) {
				lastKey = key;
			}
		}
	}

	/**
	 * 键盘事件监听
	 */
	public void keyReleased(int key) {
		if (GameScene.instance != null) {
			GameScene.instance.onKeyReleased(key);
		}

		// Releasing any key clears keyCode, even while another key is still held.
		keyCode = 0;
		keyHeld = false;
	}

	public void keyRepeated(int key) {
	}

	public void showNotify() {
	}

	/**
	 *当移动设备截取用户时的行为
	 */
	public void hideNotify() {
		// suspended is set only on scene type 0 while eventScript is not running and itemMode
		// false. An open inMenu or a non-null menu clears it again. Sound is always stopped and
		// paused is set, so the next paint shows the resume prompt.
		if (GameScene.instance != null) {
			if(GameScene.instance.sceneType == 0){
				if (GameScene.instance.eventScript != null && !GameScene.instance.eventScript.running) {
					if (GameScene.instance.itemMode == false) {
						if (instance.suspended == false) {
							// 游戏暂停
							instance.suspended = true;
							// wasSuspended copies suspended only on this path; the clears below do
							// not reset it.
							instance.wasSuspended = instance.suspended;
						}
					}
				}
			}
			if (GameScene.instance.inMenu) {
				instance.suspended = false;
			}
		}
		if (instance.menu != null) {
			instance.suspended = false;
		}		
		// sound is created in initGame, so this call depends on construction having finished.
		instance.sound.stopAll();
		paused = true;
	}

	/**
	 * 绘制试用提示的功能 
	 */
	private void drawTrialWatermark() {
		// paintTick % 3 is non-zero on two paints in three, so the watermark flickers; the black
		// copy drawn one pixel down and right acts as a shadow for the red text.
		if (trialVersion && (paintTick % 3) > 0) {
			// The clip is reset first so that any clip a scene left behind cannot hide the
			// watermark.
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(0x000000);
			graphics.drawString("试玩版", screenWidth - 2, 2, Graphics.RIGHT
					| Graphics.TOP);
			graphics.setColor(0xff0000);
			graphics.drawString("试玩版", screenWidth - 3, 1, Graphics.RIGHT
					| Graphics.TOP);
		}
	}

	public void drawDebugInfo() {
		// Once more than a second has passed, fps becomes the frames counted since the last reset
		// and the count starts again.
		if (System.currentTimeMillis() - fpsTimestamp > 1000) {
			fpsTimestamp = System.currentTimeMillis();
			fps = frameCount;
			frameCount = 0;
		}
		graphics.setColor(0xff0000);
		graphics.setColor(255, 0, 0);
		GameUtil.collectGarbage();
		graphics.drawString("测试版Frame_dev", 2, 30, 0);
		graphics.drawString("刷新率Fps:" + fps, 2, 60, 0);
		// Memory use is shown in KB as the difference from memBaseline.
		graphics.drawString("内存耗用Mem:" + ((memCurrent - memBaseline) / 1024), 2, 90, 0);
	}

	// 多行文字显示处理，"$" 为换行符，超出宽度时自动折行
	public static final void drawMultilineText(final int color,
			String str, final int xBegin, int y, final int xEnd,
			final int anchor) {
		try {
			// Draws with the static graphics and font, so it must run inside paint after those are
			// set.
			graphics.setColor(color);
			int x, i, width = xEnd - xBegin;
			outsideWhile: while (true) {
				// Each pass splits off text up to the next "$"; a trailing "$" leaves an empty
				// last segment, which is still drawn and advances y by one line.
				int br = str.indexOf("$", 0);
				String content;
				if (br == -1) {
					content = str;
				} else {
					content = str.substring(0, br);
					str = str.substring(br + 1, str.length());
				}
				while (true) {
					if (font.stringWidth(content) <= width) {
						x = xBegin;
						graphics.drawString(content, x, y, anchor);
						y += fontHeight;
						// br < 0 means no "$" remained when this segment was split off, so this
						// fitted line is the last one.
						if (br < 0) {
							break outsideWhile;
						}
						break;
					}
					final int temp = content.length();
					// Finds the first prefix whose width reaches width and draws it one character
					// short; with 12-pixel glyphs and width 100, the 9-character prefix is 108
					// wide, so 8 characters (96 pixels) are drawn.
					for (i = 1; i <= temp; i++) {
						if (font.substringWidth(content, 0, i) >= width) {
							final String tempS = content
									.substring(0, i - 1);
							x = xBegin;
							graphics.drawString(tempS, x, y, anchor);
							y += fontHeight;
							content = content.substring(i - 1, temp);
							break;
						}
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	// 计算多行文字显示所需的行数，规则与 drawMultilineText 相同
	public static final int countLines(String str, final int xBegin,
			final int xEnd) {
		// Counts lines by the same splitting rules as drawMultilineText, so the two agree on how
		// many lines a string takes.
		int numOfLine = 0;
		try {
			int i, width = xEnd - xBegin;
			outsideWhile: while (true) {
				int br = str.indexOf("$", 0);
				String content;
				if (br == -1) {
					content = str;
				} else {
					content = str.substring(0, br);
					str = str.substring(br + 1, str.length());
				}
				while (true) {
					if (font.stringWidth(content) <= width) {
						numOfLine++;
						// Returns once the last segment has been counted; earlier segments fall
						// back to the outer loop for the next "$".
						if (br < 0) {
							break outsideWhile;
						}
						break;
					}
					final int temp = content.length();
					for (i = 1; i <= temp; i++) {
						if (font.substringWidth(content, 0, i) >= width) {
							content.substring(0, i - 1);
							numOfLine++;
							content = content.substring(i - 1, temp);
							break;
						}
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return numOfLine;
	}

	public void saveDataMode() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// The flag written is always 1, recording that a save has happened.
			dataSaved = 1;
			dos.writeInt(dataSaved);
			byte[] record = baos.toByteArray();
			// The store is created if it is absent; RMS numbers records from 1, so the first
			// addRecord gives id 1 and later saves overwrite record 1.
			RecordStore rstore = RecordStore.openRecordStore("DataMode", true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadDataMode() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			// Any failure is swallowed and leaves dataSaved as it was.
			rstore = RecordStore.openRecordStore("DataMode", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				dataSaved = dis.readInt();
				dis.close();
				bais.close();
			} else {
				// A store with no record counts as never saved.
				dataSaved = 0;
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
		}
	}
			
	public void saveSoundMode() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// One int; loadSoundMode reads it back with readInt.
			dos.writeInt(soundMode);
			byte[] record = baos.toByteArray();
			RecordStore rstore = RecordStore.openRecordStore("SoundMode", true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadSoundMode() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			rstore = RecordStore.openRecordStore("SoundMode", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				// Written through instance because initGame calls this during construction, after
				// the constructor has set instance.
				instance.soundMode = dis.readInt();
				
				dis.close();
				bais.close();
			} else {
				instance.soundMode = 0;
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public void saveHeroInfo() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Writes the DataMode flag first, so it is already 1 even if the hero record below
			// fails to save.
			saveDataMode();
			
			// The record is saveBuffer written as ints with no length, so loadHeroInfo fills a
			// buffer of the same length.
			for (int i = 0; i < GameScene.instance.player.saveBuffer.length; i++) {
				dos.writeInt(GameScene.instance.player.saveBuffer[i]);
			}
			byte[] record = baos.toByteArray();
			
			RecordStore rstore = RecordStore.openRecordStore("HeroInfoData", true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();		
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadHeroInfo() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			rstore = RecordStore.openRecordStore("HeroInfoData", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				
				// A record shorter than the buffer throws EOFException, which is swallowed; the
				// buffer is then left partly filled and restoreStats does not run.
				for (int i = 0; i < GameScene.instance.player.saveBuffer.length; i++) {
					GameScene.instance.player.saveBuffer[i] = dis.readInt();
				}
				GameScene.instance.player.restoreStats();
				
				dis.close();
				bais.close();
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public void saveMapInfo() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			int j, k;
			
			// This field order is the record format, and loadMapInfo reads the same fields in the
			// same order. npcFaces and collectCounts are written without their sizes, so both must
			// have the same dimensions at load time as at save time.
			dos.writeUTF(GameScene.instance.stageName);
			dos.writeInt(GameScene.instance.stageCount);
			dos.writeInt(GameScene.instance.stageLevel);
			dos.writeInt(GameScene.instance.stageSlot);
			dos.writeBoolean(GameScene.instance.earthquake);		
			// The player position is stored after the stage fields and restored by moveMap once
			// the stage has been entered.
			int playerX = GameScene.instance.getPlayerX();
			int playerY = GameScene.instance.getPlayerY();
			dos.writeInt(playerX);
			dos.writeInt(playerY);
			for (j = 0; j < GameScene.instance.mapView.npcFaces.length; j++) {
				for (k = 0; k < GameScene.instance.mapView.npcFaces[j].length; k++) {
					dos.writeInt(GameScene.instance.mapView.npcFaces[j][k]);
				}
			}
			for (j = 0; j < GameScene.instance.itemScene.collectCounts.length; j++) {
				for (k = 0; k < GameScene.instance.itemScene.collectCounts[j].length; k++) {
					dos.writeInt(GameScene.instance.itemScene.collectCounts[j][k]);
				}
			}
			byte[] record = baos.toByteArray();
			
			RecordStore rstore = RecordStore.openRecordStore("MapInfoData",
					true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadMapInfo() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			rstore = RecordStore.openRecordStore("MapInfoData", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				// load data 
				int j, k;
				
				// get data 
				GameScene.instance.stageName = dis.readUTF();
				GameScene.instance.stageCount = dis.readInt();
				GameScene.instance.stageLevel = dis.readInt();
				GameScene.instance.stageSlot = dis.readInt();
				GameScene.instance.earthquake = dis.readBoolean();
				
				int playerX = dis.readInt();
				int playerY = dis.readInt();
				
				for (j = 0; j < GameScene.instance.mapView.npcFaces.length; j++) {
					for (k = 0; k < GameScene.instance.mapView.npcFaces[j].length; k++) {
						GameScene.instance.mapView.npcFaces[j][k] = dis.readInt();
					}
				}
				for (j = 0; j < GameScene.instance.itemScene.collectCounts.length; j++) {
					for (k = 0; k < GameScene.instance.itemScene.collectCounts[j].length; k++) {
						GameScene.instance.itemScene.collectCounts[j][k] = dis.readInt();
					}
				}	
				// enterStage runs before moveMap, which is passed the mapView sizes as they stand
				// after the stage is entered.
				GameScene.instance.enterStage(
						GameScene.instance.stageName,
						GameScene.instance.stageCount,
						GameScene.instance.stageLevel, 
						GameScene.instance.stageSlot);
				
				// 上次离开时的坐标
				GameScene.instance.moveMap(
						playerX, 
						playerY, 
						GameScene.instance.mapView.pixelMapWidth, 
						GameScene.instance.mapView.pixelMapHeight, 
						GameScene.instance.mapView.viewWidth, 
						GameScene.instance.mapView.viewHeight);
				dis.close();
				bais.close();
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public void saveItemUsed() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// useflag only records each slot's marker as it is written.
			int[] useflag = new int[GameScene.instance.bag.equipSlots.length];
			for (int i = 0; i < GameScene.instance.bag.equipSlots.length; i++) {
				if (GameScene.instance.bag.equipSlots[i] != null) {
					useflag[i] = 1;
					int type = GameScene.instance.bag.equipSlots[i].type;
					int subType = GameScene.instance.bag.equipSlots[i].subType;
					int amount = GameScene.instance.bag.equipSlots[i].amount;
					int grade = GameScene.instance.bag.equipSlots[i].grade;
					int buffs[] = new int[GameScene.instance.bag.buffCount];
					for (int j = 0; j < GameScene.instance.bag.buffCount; j++) {
						buffs[j] = GameScene.instance.bag.equipSlots[i].buffs[j];
					}					
					// Each slot is stored as 1 followed by type, subType, amount, grade and
					// buffCount buffs, or as a lone 0 when empty. loadItemUsed walks the same
					// layout, so buffCount and equipSlots.length must not change between save and
					// load.
					dos.writeInt(useflag[i]);
					dos.writeInt(type);
					dos.writeInt(subType);
					dos.writeInt(amount);
					dos.writeInt(grade);
					for (int k = 0; k < GameScene.instance.bag.buffCount; k++) {
						dos.writeInt(buffs[k]);
					}					
				} else {
					useflag[i] = 0;
					dos.writeInt(useflag[i]);
				}
			}
			// The two drink flags follow every slot, so loadItemUsed reads them only after walking
			// all equipSlots.
			dos.writeBoolean(GameScene.instance.bag.canDrinkHp);
			dos.writeBoolean(GameScene.instance.bag.canDrinkMp);
			byte[] record = baos.toByteArray();
			
			RecordStore rstore = RecordStore.openRecordStore("ItemUsedInfoData", true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadItemUsed() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			rstore = RecordStore.openRecordStore("ItemUsedInfoData", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				
				for (int j = 0; j < GameScene.instance.bag.equipSlots.length; j++) {
					// Any marker other than 1 clears the slot, and no further ints are read for
					// it.
					int usedflag = dis.readInt();
					// Slots stored as 0 are emptied.
					if (usedflag == 1) {
						int type = dis.readInt();
						int subType = dis.readInt();
						int amount = dis.readInt();
						int grade = dis.readInt();
						int[] buffs = new int[GameScene.instance.bag.buffCount];
						for (int m = 0; m < GameScene.instance.bag.buffCount; m++) {
							buffs[m] = dis.readInt();
						}
						// Items are rebuilt through createItem from the stored fields, not read
						// back as objects.
						GameScene.instance.bag.equipSlots[j] = GameScene.instance.bag
								.createItem(type, subType, amount, grade, buffs);
					} else {
						GameScene.instance.bag.equipSlots[j] = null;
					}
				}
				GameScene.instance.bag.canDrinkHp = dis.readBoolean();
				GameScene.instance.bag.canDrinkMp = dis.readBoolean();
				dis.close();
				bais.close();
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("==============laod LoadItemUsedInfoData save.dat eorr===========");
		}
	}

	public void saveItemBox() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			int[] useflag = new int[GameScene.instance.bag.bagNumber];
			// Iterates bagNumber rather than bagItems.length, and the loader uses the same count.
			for (int i = 0; i < GameScene.instance.bag.bagNumber; i++) {
				// bagItems must have at least bagNumber entries, since it is indexed up to
				// bagNumber - 1.
				if (GameScene.instance.bag.bagItems[i] != null) {
					useflag[i] = 1;
					int type = GameScene.instance.bag.bagItems[i].type;
					int subType = GameScene.instance.bag.bagItems[i].subType;
					int amount = GameScene.instance.bag.bagItems[i].amount;
					int grade = GameScene.instance.bag.bagItems[i].grade;
					int buffs[] = new int[GameScene.instance.bag.buffCount];
					for (int j = 0; j < GameScene.instance.bag.buffCount; j++) {
						buffs[j] = GameScene.instance.bag.bagItems[i].buffs[j];
					}					
					dos.writeInt(useflag[i]);
					dos.writeInt(type);
					dos.writeInt(subType);
					dos.writeInt(amount);
					dos.writeInt(grade);
					for (int k = 0; k < GameScene.instance.bag.buffCount; k++) {
						dos.writeInt(buffs[k]);
					}					
				} else {
					useflag[i] = 0;
					dos.writeInt(useflag[i]);
				}
			}
			byte[] record = baos.toByteArray();
			RecordStore rstore = RecordStore.openRecordStore("ItemBoxInfoData", true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadItemBox() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			rstore = RecordStore.openRecordStore("ItemBoxInfoData", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				
				for (int j = 0; j < GameScene.instance.bag.bagNumber; j++) {
					int usedflag = dis.readInt();
					if (usedflag == 1) {
						int type = dis.readInt();
						int subType = dis.readInt();
						int amount = dis.readInt();
						int grade = dis.readInt();
						int[] buffs = new int[GameScene.instance.bag.buffCount];
						for (int m = 0; m < GameScene.instance.bag.buffCount; m++) {
							buffs[m] = dis.readInt();
						}
						// Loaded items are rebuilt with createItem; slots whose marker is not 1
						// are set to null.
						GameScene.instance.bag.bagItems[j] = GameScene.instance.bag
								.createItem(type, subType, amount, grade, buffs);
					} else {
						GameScene.instance.bag.bagItems[j] = null;
					}
				}
				dis.close();
				bais.close();
				}
			rstore.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("==============laod LoadItemBoxInfoData save.dat eorr===========");
		}
	}

	public void saveOverNote() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// The record is every eventState entry as an int, then questCount quest flags of one
			// byte each.
			for (int j = 0; j < GameScene.instance.eventScript.eventState.length; j++) {
				dos.writeInt(GameScene.instance.eventScript.eventState[j]);
			}
			for (int i = 0; i < GameScene.instance.itemScene.questCount; i++) {
				// writeByte keeps only the low 8 bits and readByte sign-extends, so flags read
				// back unchanged only within -128..127.
				dos.writeByte(GameScene.instance.itemScene.questFlags[i]);
			}
			byte[] record = baos.toByteArray();
			RecordStore rstore = RecordStore.openRecordStore("OverNoteInfoData", true);
			if (rstore.getNumRecords() > 0) {
				rstore.setRecord(1, record, 0, record.length);
			} else {
				rstore.addRecord(record, 0, record.length);
			}
			rstore.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void loadOverNote() {
		RecordStore rstore = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			rstore = RecordStore.openRecordStore("OverNoteInfoData", true);
			if (rstore.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rstore.getRecord(1));
				dis = new DataInputStream(bais);
				// eventState.length and questCount must match the values at save time, or the
				// reads fall out of step with the record.
				for (int j = 0; j < GameScene.instance.eventScript.eventState.length; j++) {
					GameScene.instance.eventScript.eventState[j] = dis.readInt();
				}
				for (int i = 0; i < GameScene.instance.itemScene.questCount; i++) {
					GameScene.instance.itemScene.questFlags[i] = dis.readByte();
				}
				dis.close();
				bais.close();
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void deleteAllStores() {
		try {
			// One try covers all four deletes, so a failure on any one, such as a store that does
			// not exist, skips those after it; ItemUsedInfoData, ItemBoxInfoData and
			// OverNoteInfoData keep their records.
			RecordStore.deleteRecordStore("DataMode");
			RecordStore.deleteRecordStore("HeroInfoData");
			RecordStore.deleteRecordStore("MapInfoData");
			RecordStore.deleteRecordStore("SoundMode");
		} catch (RecordStoreException ex) {
		}
	}

	// 画面转换处理
	public int slideX;
	/**
	 * slideX is the half-width the curtain covers, from 0 (open) to screenWidth / 2 (closed);
	 * drawCurtain draws from it.
	 */
	public int slideTimer, slideStep;
	public boolean sliding;
	public byte slideState = 0;

	/**
	 * Starts a transition only when none is running, and sets slideState to 0 so the next slideIn
	 * or slideOut starts from its first case.
	 */
	public void resetSlide() {
		if (!sliding) {
			sliding = true;
			slideState = 0;
		}
	}

	/**
	 * Called once per frame; it returns true once, on the call where the hold after closing ends,
	 * and then resets itself for the next transition.
	 */
	boolean slideIn(int accel, int waitTime) {
		switch (slideState) {
		// No break here: state 0 falls through into state 1, so the first call already moves the
		// curtain. With accel = 4 the step grows 4, 8, 12 and so on, giving slideX 4, 12, 24, 40,
		// 60, 84, 112, then 144 clamped to 120, so the curtain closes on the eighth call.
		case 0: {
			slideX = 0;
			slideTimer = 0;
			slideStep = accel;
			slideState = 1;
		}
		case 1: {
			slideX += slideStep;
			if (slideX >= screenWidth / 2) {
				slideX = screenWidth / 2;
				slideState = 2;
				break;
			}
			slideStep += accel;
			break;
		}
		case 2: {
			slideTimer++;
			// The closed curtain holds for waitTime calls before the call returns true; this case
			// then falls into default with no effect.
			if (slideTimer >= waitTime) {
				slideState = 0;
				sliding = false;
				return true;
			}
		}
		default:
			break;
		}
		return false;
	}

	boolean slideOut(int accel, int waitTime) {
		switch (slideState) {
		// Falls through into case 1 as well, so the first call already counts one frame of the
		// hold with the curtain fully closed.
		case 0: {
			slideX = screenWidth / 2;
			slideTimer = 0;
			slideStep = -accel;
			slideState = 1;
		}

		case 1: {
			slideTimer++;
			// A waitTime of 1 therefore moves to the opening phase after the first call.
			if (slideTimer >= waitTime) {
				slideState = 2;
			}
			break;
		}
		case 2: {
			// Moves left with a step that grows by accel each call, and returns true once slideX
			// reaches 0 or less. That clears sliding; slideState stays 2, so later calls return
			// true at once.
			slideX += slideStep;
			if (slideX <= 0) {
				sliding = false;
				return true;
			}
			// With accel 4, slideX goes 116, 108, 96, 80, 60, 36, 8 and then -24, so the curtain
			// is open on the eighth opening call.
			slideStep -= accel;
			break;
		}

		default:
			break;
		}
		return false;
	}

	// 画帷幕处理
	public void drawCurtain(Graphics g) {
		// Strip i is drawn at curtainLevels[i] * 12 from each edge, so the ten 12-pixel strips
		// together span the 120 pixels of each half.
		final int[] curtainLevels = { 0, 3, 6, 1, 4, 7, 2, 5, 8, 9 };
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x000000);
		int xPos = 0, width = 0;
		for (int i = 0; i < 10; i++) {
			xPos = curtainLevels[i] * 12;
			
			// Later strips grow more slowly; at slideX 24, strip 0 (x 0) and strip 1 (x 36) are 12
			// wide, strip 2 (x 72) is 8 and strip 3 (x 12) is 6, and at 120 all ten are full and
			// the screen is black.
			width = slideX / (i + 1);
			if (width >= 12) {
				width = 12;
			}
			// Left
			g.fillRect(xPos, 0, width, screenHeight);
			// Right
			g.fillRect(screenWidth - (xPos + width), 0, width, screenHeight);
		}
	}
	
    /**
     * 雪花效果
     */
	int gridRows = 6;
	int gridCols = 6;
	int gridX = 0;
	int gridY = 0;
	int gridWidth = 240;
	int gridHeight = 320;
	/**
	 * Position, per-frame velocity and snowImages index of one snowflake.
	 */
	class Particle {
		int posX;
		int posY;
		int velX;
		int velY;
		int imageIndex;
	}
	/**
	 * Sized from gridRows and gridCols when the canvas is built, one particle per grid cell;
	 * changing those fields later does not resize it.
	 */
	Particle particles[][] = new Particle[gridRows][gridCols];
	Image[] snowImages = new Image[4];
	
	/**
	 * Dropping the images means the next initSnow loads them again.
	 */
	void clearSnowImages() {
		for (int i = 0; i < snowImages.length; i++) {
			snowImages[i] = null;
		}
	}
	
	void initSnow(final int x, final int y, final int w, final int h,
			final int vx, final int vy) {
		// The bounds stored here are also the wrap limits used by moveParticle.
		gridX = x;
		gridY = y;
		gridWidth = w;
		gridHeight = h;
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridCols; j++) {
				// Column j starts at gridX + j * (w / 6) plus a random offset within that cell
				// width; rows step by h / 7 with offsets drawn from h / 6.
				final int posX = gridX + j * (gridWidth / gridCols)
						+ GameUtil.randomInt(gridWidth / gridCols);
				final int posY = gridY + i * (gridHeight / (gridRows + 1))
						+ GameUtil.randomInt(gridHeight / gridRows);
				final int imageIndex = GameUtil.randomInt(3) + 1;
				// velX takes the sign of vx with its size moved one away from zero, and every
				// particle gets the same vertical speed vy.
				final int velX = (vx < 0) ? -(GameUtil.randomInt(-vx) + 1)
						: (GameUtil.randomInt(vx) + 1);
				particles[i][j] = newParticle(posX, posY, imageIndex, velX, vy);
			}
		}

		// Only empty slots are loaded, so calling initSnow again keeps the images already held.
		for (int i = 0; i < snowImages.length; i++) {
			if (snowImages[i] == null) {
				snowImages[i] = GameUtil.loadImage("snow" + i);
			}
		}
	}

	Particle newParticle(int x, int y, int imageIndex, int velX, int velY) {
		Particle p = new Particle();
		p.posX = x;
		p.posY = y;
		p.velX = velX;
		p.velY = velY;
		p.imageIndex = imageIndex;
		return p;
	}

	void moveParticle(Particle p) {
		p.posX += p.velX;
		p.posY += p.velY;
		// Horizontal wrap works both ways; vertically only the bottom edge wraps back to gridY, so
		// flakes moving up are never wrapped.
		if (p.posX < gridX) {
			p.posX = gridX + gridWidth;
		}
		if (p.posX > gridX + gridWidth) {
			p.posX = gridX;
		}
		if (p.posY > gridY + gridHeight) {
			p.posY = gridY;
		}
	}

	void drawSnow() {
		for (int i = 0; i < gridRows; i++) {
			for (int j = 0; j < gridCols; j++) {
				// Each particle is moved before it is drawn, so initSnow must have filled
				// particles first; an image slot that is null is skipped.
				moveParticle(particles[i][j]);
				if (snowImages[particles[i][j].imageIndex] != null) {
					// Flakes are anchored at their centre.
					graphics.drawImage(snowImages[particles[i][j].imageIndex],
							particles[i][j].posX, particles[i][j].posY,
							Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
	}
	/**
	 * 绘制圆角进度条
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param height int
	 * @param steps int
	 * @param total int
	 */
	public static void drawProgressBar(Graphics g,
			int x, int y, int width, int height,
			int steps, int total) {
		// Negative steps are treated as 0 and a total of 0 or less as 1, which also keeps the
		// division below from failing.
		if (steps < 0) {
			steps = 0;
		}
		if (total <= 0) {
			total = 1;
		}
		
		// The frame is drawn as an outer border, a white inset and a dark fill, each inset by one
		// more pixel.
		g.setColor(0x983402);
		g.drawRoundRect(x, y, width, height, 5, 5);
		g.setColor(0xffffff);
		g.fillRoundRect(x + 1, y + 1, width - 1, height - 1, 5, 5);
		g.setColor(0x983402);
		g.fillRoundRect(x + 2, y + 2, width - 4, height - 4, 5, 5);

		// The marker moves down the bar's height; for example height 100 and total 5 give a
		// 20-pixel marker, and steps 2 places it at y + 40.
		int markerHeight = height / total;
		int markerY = y + steps * markerHeight;

		g.setColor(0xf4c099);
		g.fillRoundRect(x, markerY, width, markerHeight, 5, 5);
		g.setColor(0xffffff);
		g.drawRoundRect(x + 1, markerY + 1, width - 3, markerHeight - 3, 5, 5);
		g.setColor(0xaba9aa);
		g.drawRoundRect(x + 2, markerY + 2, width - 5, markerHeight - 5, 5, 5);
  }
	
	
}
