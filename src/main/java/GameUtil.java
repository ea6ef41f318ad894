/*
 * Static helpers shared by the screens: key codes, random numbers, a one-record save store, image
 * loading from resources (including a packed multi-image file), and drawing wrappers that all
 * write to the shared GameCanvas.graphics. The clipped and tiled drawing helpers reset the clip to
 * the full screen when they finish, so a clip set by the caller does not survive them. Most
 * helpers catch their own exceptions, print them only when debug is set, and return null or draw
 * nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameUtil {
	// 是否开启调试功能
	public static boolean debug = true;
	
	/**
	 * The numeric, star and pound values equal the character codes of '0'–'9', '*' and '#'.
	 */
	public static final byte KEY_NUM0 = 48;
	public static final byte KEY_NUM1  = 49;
	public static final byte KEY_NUM2  = 50;
	public static final byte KEY_NUM3  = 51;	
	public static final byte KEY_NUM4  = 52;	
	public static final byte KEY_NUM5  = 53;	
	public static final byte KEY_NUM6  = 54;	
	public static final byte KEY_NUM7  = 55;	
	public static final byte KEY_NUM8  = 56;	
	public static final byte KEY_NUM9  = 57;
	public static final byte KEY_STAR  = 42;
	public static final byte KEY_POUND = 35;
	public static final byte KEY_FIRE  = -5;
	public static final byte KEY_UP    = -1;
	public static final byte KEY_DOWN  = -2;
	public static final byte KEY_LEFT  = -3;
	public static final byte KEY_RIGHT = -4;	
	public static final byte KEY_SOFT_LEFT = -6;
	public static final byte KEY_SOFT_RIGHT = -7;
	
	public static Random random = new Random();

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {

		}
	}

	public static int randomInt(int n) {

		// Uses the top 16 bits of a random int (0–65535) divided by 65535/n. For n = 10 the
		// divisor is 6553, so results run from 0 to 10 inclusive. For n = 0 the divisor is 65535
		// and the result is 0 or 1.
		return (random.nextInt() >>> 16 & 0xffff) / (0xffff / (n == 0 ? 1 : n));
	}

	public static int randomSigned(int n) {
		int r = randomInt(n);
		// The magnitude comes from the first draw, and the parity of a second, independent draw
		// picks the sign.
		return randomInt(n) % 2 == 0 ? r : -r;

	}

	public static int abs(int x) {
		return x > 0 ? x : -x;
	}

	public static void saveRecord(String storeName, byte[] data) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(storeName,
					true);
			// Only record ID 1 is ever written, so the store holds a single saved blob that is
			// overwritten on each save.
			if (recordStore.getNumRecords() > 0) {
				recordStore.setRecord(1, data, 0, data.length);
			} else {
				recordStore.addRecord(data, 0, data.length);
			}
			recordStore.closeRecordStore();
			// Nulling the reference after a normal close keeps the finally block from closing the
			// store again. That block only closes it when an exception came after the open.
			recordStore = null;
		} catch (Exception ex) {
			if (GameUtil.debug) {
				ex.printStackTrace();
			}
		} finally {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns a copy of record 1, or null when the store is empty or any step fails.
	 */
	public static byte[] loadRecord(String storeName) {
		byte[] byteArray = null;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(storeName,
					true);
			if (recordStore.getNumRecords() > 0) {
				byte[] record = recordStore.getRecord(1);				
				ByteArrayInputStream byteArrInputStream = new ByteArrayInputStream(record);				
				DataInputStream dataInputStream = new DataInputStream(byteArrInputStream);				
				int numBytes = dataInputStream.available();
				byteArray = new byte[numBytes];
				dataInputStream.read(byteArray, 0, byteArray.length);
				dataInputStream.close();
				dataInputStream = null;
				byteArrInputStream = null;
			}
			recordStore.closeRecordStore();
			recordStore = null;
		} catch (Exception ex) {
			if (GameUtil.debug) {
				ex.printStackTrace();
			}
		}
		return byteArray;
	}

	public static void collectGarbage() {
		System.gc();
		Thread.yield();
	}

	public static final Image loadImage(final String imageName) {
		Image image = null;
		try {
			final Class clazz = Runtime.getRuntime().getClass();
			final InputStream inputStream = clazz.getResourceAsStream("/"
					+ imageName + ".png");
			// The buffer is sized from available(), so the whole PNG must be readable at once. A
			// missing resource ends up in the catch and returns null.
			final byte[] array = new byte[inputStream.available()];
			inputStream.read(array);
			inputStream.close();																			
			image = Image.createImage(array, 0, array.length);
		} catch (Exception ex) {
			if (debug) {
				ex.printStackTrace();
	  		}
		}
		return image;
	}

	/**
	 * Reads a packed file of length-prefixed entries from index 0 through endIdx and decodes those
	 * from startIdx on into consecutive slots. For example, fromIndex 5, startIdx 2 and endIdx 4
	 * fill slots 5, 6 and 7.
	 */
	public static final void loadImageSequence(final Image[] destinationImage,
			final int fromIndex, final String sourceImageName,
			final int startIdx, final int endIdx) {
		int numSourceBytes = 0;
		int numImageBytes;
		try {
			InputStream stream = Runtime.getRuntime().getClass()
					.getResourceAsStream("/" + sourceImageName + ".mpng");
			for (int entry = 0; entry <= endIdx; ++entry) {				
				numSourceBytes = 0;
				numImageBytes = 0;
				int n = 0;
				// 先取低位，返回并且去掉已读数据，再取高位，返回并且去掉已读数据
				numImageBytes = (stream.read() | (stream.read() << 8));
				byte[] array = new byte[numImageBytes];	
				// Equivalent to entry >= startIdx. Earlier entries are skipped, not decoded.
				if (entry > startIdx - 1) {
					numSourceBytes += stream.read(array, 0, numImageBytes);
					// Entries of 100 bytes or fewer are read but not decoded, so their slot keeps
					// whatever it held before.
					if(numImageBytes>100){
						destinationImage[fromIndex + entry - startIdx] = Image.createImage(array, 0, array.length);
					}
					
					array = null;
				} else {
					stream.skip(numImageBytes);
				}				
			}
			stream.close();
			stream = null;
		} catch (Exception ex) {
			if (debug) {
				ex.printStackTrace();
			}
		}
	}

	public static final void setClip(int x, int y, int width, int height) {
		GameCanvas.graphics.setClip(x, y, width, height);
	}

	public static final void drawImage(Image img, int x, int y, int anchor) {
		try {
			GameCanvas.graphics.drawImage(img, x, y, anchor);
		} catch (Exception ex) {
			if (debug) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Shows a width×height window at (startX, startY) taken from image offset (srcX, srcY). For
	 * example, srcX = 16 puts source column 16 at startX. Afterwards the clip is reset to the full
	 * screen, not to the previous clip.
	 */
	public static final void drawImageClipped(final Image sourceImage,
			final int startX, final int startY, final int width,
			final int height, final int srcX, final int srcY, final int anchor) {
		try {
			// 调用local方法设置绘制区域
			setClip(startX, startY, width, height);
			// 图片存在时才进行绘制
			if (sourceImage != null) {
				// 调用直接绘制整图函数，但是最后的参数，计算时加上了绘制的起点坐标，目的是进行裁剪区域的映射
				// 这样确保了裁剪坐标和绘图坐标的同步
				GameCanvas.graphics.drawImage(sourceImage, startX - srcX, startY
						- srcY, anchor);
			}
			// 绘制结束后，恢复裁剪区域为整屏
			setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		} catch (Exception ex) {
			if (debug) {
				ex.printStackTrace();
			}
		}
	}

	public static final void drawRegion(Image img, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor) {
		try {
			GameCanvas.graphics.drawRegion(img, x_src, y_src, width, height,
					transform, x_dest, y_dest, anchor);
		} catch (Exception ex) {
			if (debug) {
				ex.printStackTrace();
			}
		}
	}

	public static final void setColor(int color) {
		GameCanvas.graphics.setColor(color);
	}

	public static final void fillRect(int x, int y, int width, int height) {
		GameCanvas.graphics.fillRect(x, y, width, height);
	}

	public static final void drawChars(char[] data, int offset, int length,
			int x, int y, int anchor) {
		// Replaces the shared font with the small system font on every call, so later text also
		// uses it.
		GameCanvas.font = Font.getFont(Font.FACE_SYSTEM,
				Font.STYLE_PLAIN, Font.SIZE_SMALL);
		GameCanvas.graphics.setFont(GameCanvas.font);
		GameCanvas.graphics.drawChars(data, offset, length, x, y, anchor);

	}

	/**
	 * Draws characters from start, wrapping by the font's pixel width. It breaks at '\n' and stops
	 * at the end of the array or after maxLines lines. It returns how many characters it consumed,
	 * so a caller can pass start plus that count to continue on the next page.
	 */
	public static final int drawTextWrapped(Graphics g, final Font f,
			final char[] array, int start, final int x, final int y,
			final int wrapWidth, final int maxLines, boolean cutSpace) {
		int lineWidth = 0;
		boolean breakLoop = false;
		int curLine = 0;
		final int length = array.length;
		// 记录起始位置，用于计算本次处理的字符数
		final int begin = start;
		int lineStart = start;
		final int lineHeight = f.getHeight();
		while (start < length) {
			breakLoop = false;
			lineWidth = 0;
			if (cutSpace) {
				// When cutSpace is set, leading spaces on each line are skipped but still counted
				// in the return value.
				while (start < length && array[start] == ' ') {
					++start;
				}
			}
			lineStart = start;
			while (true) {

				if (start == length) {
					g.drawChars(array, lineStart, start - lineStart, x, y + lineHeight
							* curLine, Graphics.TOP | Graphics.LEFT);
					// Reaching the end draws the remainder and leaves both loops, so this last
					// partial line is not counted against maxLines.
					breakLoop = true;
					break;
				} else if (array[start] == '\n') {
					++start;
					// The newline is consumed but left out of the drawn length.
					g.drawChars(array, lineStart, start - lineStart - 1, x, y + lineHeight
							* curLine, Graphics.TOP | Graphics.LEFT);
					break;
				} else {
					// The width is measured with the current character included. With 10-pixel
					// characters and wrapWidth 30, the fourth character makes 40, so the first
					// three are drawn and the next line begins at the fourth.
					lineWidth = f.charsWidth(array, lineStart, start - lineStart + 1);
					if (lineWidth > wrapWidth) {
						g.drawChars(array, lineStart, start - lineStart, x, y + lineHeight
								* curLine, Graphics.TOP | Graphics.LEFT);
						break;
					} else {
						++start;
					}
				}

			}
			if (breakLoop) {
				break;
			}
			// The line limit is checked only after a line is drawn, so maxLines of 0 still draws
			// one line.
			if (++curLine >= maxLines) {
				break;
			}
		}

		return start - begin;
	}

	public static final void tileImage(final Image image, final int startX,
			final int startY, final int width, final int height) {
		// 判断图片对象是否存在
		if (image == null) {
			return;
		}
		if ((width == 0) || (height == 0)) {
			return;
		}
		// 绘图初始点
		int x = startX;
		int y = startY;
		// 得到图片宽度
		final int objectWidth = image.getWidth();
		// 得到图片高度
		final int objectHeight = image.getHeight();
		// Tile counts are rounded up. Width 50 with a 16-pixel image needs 4 columns covering 64
		// pixels, and the clip set below trims the last 14.
		final int numRows = (height <= objectHeight) ? 1
				: (height / objectHeight + ((height % objectHeight == 0) ? 0
						: 1));
		final int numCols = (width <= objectWidth) ? 1
				: (width / objectWidth + ((width % objectWidth == 0) ? 0 : 1));
		GameCanvas.graphics.setClip(x, y, width, height);
		int i = 0;
		int j = 0;
		for (i = 0; i < numRows; ++i) {
			for (j = 0; j < numCols; ++j) {
				// 绘制图像，每次绘制完成后，修改一下X坐标，并且添加横向联结的部分
				final int drawX = x + j * objectWidth;
				final int drawY = y + i * objectHeight;
				GameCanvas.graphics.drawImage(image, drawX, drawY, 0);
			}
		}
		GameCanvas.graphics.setClip(0, 0, GameCanvas.screenWidth,
				GameCanvas.screenHeight);
	}

	public static final int red(final int rgb) {
		// For 0x336699, red gives 0x33 (51), green 0x66 (102) and blue 0x99 (153).
		return (rgb & 0xFF0000) >> 16;
	}

	public static final int green(final int rgb) {
		return (rgb & 0xFF00) >> 8;
	}

	public static final int blue(final int rgb) {
		return rgb & 0xFF;
	}
}
