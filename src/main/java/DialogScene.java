/*
 * Shows a centred pet menu as a modal dialog. loadResources flags dialog mode, suspends the
 * canvas, loads the menu image and centres it, and it must run before render, which reads that
 * image. A close key in onKey, or a direct releaseResources call, lifts the suspension and drops
 * the image.
 */
import javax.microedition.lcdui.Image;

public class DialogScene implements Screen
{
    int petMenuX, petMenuY;
    Image[] menuImages = new Image[1];
    int lastKey = 0;
    
    private void loadMenuImages()
    {
    	for (int i = 0; i < menuImages.length; i++)
    	{
    		menuImages[i] = null;
    		menuImages[i] = GameUtil.loadImage("petMenu_" + i);
    	}
    }
    
    private void releaseMenuImages()
    {
    	for (int i = 0; i < menuImages.length; i++)
    	{
    		if (menuImages[i] != null)
    			menuImages[i] = null;
    	}
    }

    public void onHide() {}

    public void render()
    {
        GameUtil.setColor(0x00FF00);
        GameUtil.fillRect(30, 20, 100, 100);
        GameCanvas.graphics.drawImage(menuImages[0], petMenuX, petMenuY, 0);
    }

    public void onTick(int frameCount) {}

    public void loadResources()
    {
        GameScene.instance.dialogMode = true;
        GameCanvas.instance.suspended = true;
        
        this.loadMenuImages();
        
        // Centres the menu by subtracting half the image size from the screen centre.
        this.petMenuX = GameCanvas.halfWidth - (menuImages[0].getWidth() >> 1);
        this.petMenuY = GameCanvas.halfHeight - (menuImages[0].getHeight() >> 1);
    }

    public void onKey(int keyCode)
    {
    	lastKey = keyCode;

    	// keyHeld works as a latch: this method sets it after any non-zero key and this class
    	// never clears it, so further presses are ignored until it is cleared elsewhere.
    	if (GameCanvas.keyHeld)
    		return;
		
    	switch (lastKey)
        {
        	case -7:
        	// 35 is the MIDP code for the pound key; this key or -7 closes the dialog.
        	case 35:
        	{
        		GameCanvas.instance.suspended = false;
        		releaseResources();
        		break;
        	}
        }
    	
		if (lastKey != 0)
		{
			if (!GameCanvas.keyHeld)
				GameCanvas.keyHeld = true;
		}
    }
    
    public void onKeyReleased(int keyCode)
    {
    }
    

    public void releaseResources()
    {
    	GameScene.instance.dialogMode = false;
    	GameCanvas.instance.suspended = false;
    	releaseMenuImages();
    }


}
