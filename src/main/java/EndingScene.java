/*
 * Draws the closing screen, and what it shows depends on phase. With phase 0 the story text
 * scrolls upward between two grey bars and is then replaced by a centred closing line; any other
 * phase shows a fixed message instead. Each render call draws one frame and also moves the scroll,
 * so scroll speed follows the render rate rather than onTick. Only the right soft key leaves,
 * going back to the menu.
 */
import javax.microedition.lcdui.Graphics;

public class EndingScene implements Screen{
	public int phase = 0;


    String storyText = "莉莉雅历尽艰辛终于找到的永夜圣杯，但轮回之杖还没有下落，恶魔主教的出现，说明了哈迪斯的恶魔们已经开始蠢蠢欲动，为了找回自己的记忆，变回大天使，并且粉碎哈迪斯的阴谋，莉莉雅将继续这充满的险和艰辛的旅程....";
    
    // 用于控制文本滚动
    int scrollY = 300;
    
	/**
	 * Only the right soft key leaves. It switches to the menu, sets the menu state and clears the
	 * stored key code.
	 */
	public void onKey(int key){
		if(key == GameUtil.KEY_SOFT_RIGHT){
			
			GameCanvas.instance.setScene(GameCanvas.instance.menu);	
			GameCanvas.instance.menu.state = GameCanvas.instance.menu.stateMenu;
			GameCanvas.instance.keyCode=0;
		}
		
	}
	public void onKeyReleased(int key){
		
	}
		
	public void onTick(int tick){
		
	}
	
	
	
	public void onHide(){
		
	}
	public void drawWrappedText(Graphics g, String str, int color, int x, int y, int width, int charWidth, int charHeight) {
		// 检查绘制的宽度
		if (width <= 0) {
			System.out.println("Error: drawSubString-----绘制的宽度异常!");
			return;
		}
		// 计算每行可以绘制多少字符
		int lineCharNum = width / charWidth;

		// 进行每一个行的字符串绘制，知道所有行都绘制完毕
		int subStrPos = 0;
		while (subStrPos < str.length()) {
			// 打算一次绘制的字符串宽度没有超出原始字符串的宽度，表示至少还可以在绘制一行
			String sub;
			if (subStrPos + lineCharNum <= str.length()) {
				sub = str.substring(subStrPos, subStrPos + lineCharNum);
			} else {
				// 打算一次绘制的字符串宽度超出了原始字符串的宽度，绘制剩余部分
				sub = str.substring(subStrPos, str.length());
			}

			// 执行本次子串的绘制
			g.setColor(color);
			g.drawString(sub, x, y, 0);
			// Each line is placed one font height plus 3 pixels of spacing below the one before.
			y += charHeight + 3;
			subStrPos += lineCharNum;
		}
	}

	
	public void render() {
		Graphics g = GameCanvas.graphics;
		
		if (phase == 0) {
			// 中间区域填充黑色背景
			g.setColor(0x000000);
			g.fillRect(0, 20, GameCanvas.screenWidth, GameCanvas.screenHeight - 40);
			
			// 剧情文字逐行滚动
			if (scrollY > -200) {
				drawWrappedText(GameCanvas.graphics, storyText, 0xFFFFFF, 8, scrollY,200, GameCanvas.cjkWidth, GameCanvas.fontHeight);
				// Starting at 300 and moving up 2 pixels per render, the text is drawn for 250
				// renders before the closing line takes its place.
				scrollY -= 2;
			} else {
				g.setColor(0xFFFFFF);
				g.drawString("未完待续", GameCanvas.halfWidth - GameCanvas.cjkWidth * 2, GameCanvas.halfHeight, 0);
			}

			// 绘制顶部区域
			g.setColor(0x959595);
			// The bars are filled after the text, so text that scrolls beyond the middle area is
			// hidden at the top and bottom.
			g.fillRect(0, 0, GameCanvas.screenWidth, 20);
			// 绘制底部区域
			g.setColor(0x959595);
			g.fillRect(0, GameCanvas.screenHeight - 20, GameCanvas.screenWidth, 20);
			// 绘制继续提示
			g.setColor(0xffff00);
			g.drawString("继续", GameCanvas.screenWidth - GameCanvas.cjkWidth * 2, GameCanvas.screenHeight - GameCanvas.fontHeight, 0);


		} else {
			g.setColor(0x000000);
			g.fillRect(0, 20, GameCanvas.screenWidth, GameCanvas.screenHeight - 40);
			g.setColor(0xFFFFFF);
			g.drawString("角色死亡游戏结束", GameCanvas.halfWidth - GameCanvas.cjkWidth * 4, GameCanvas.halfHeight, 0);
			
			// 绘制顶部区域
			g.setColor(0x959595);
			g.fillRect(0, 0, GameCanvas.screenWidth, 20);
			// 绘制底部区域
			g.setColor(0x959595);
			g.fillRect(0, GameCanvas.screenHeight - 20, GameCanvas.screenWidth, 20);
			// 绘制继续提示
			g.setColor(0xffff00);
			g.drawString("继续", GameCanvas.screenWidth - GameCanvas.cjkWidth * 2, GameCanvas.screenHeight - GameCanvas.fontHeight, 0);
		}
		
		
	}
	
	public void loadResources(){
		
	}
	
	public void releaseResources(){
		
	}
	

}
