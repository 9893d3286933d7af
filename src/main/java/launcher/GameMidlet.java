/*
 * Shows the splash screen as soon as the MIDlet is built, then showMain creates the main canvas,
 * makes it current and runs it on its own thread. The lifecycle callbacks reach the main canvas
 * only once it exists.
 */
package launcher;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MainCanvas;
import unnamed.SplashCanvas;

public class GameMidlet
  extends MIDlet
{
  public MainCanvas mainCanvas;
  public SplashCanvas splashCanvas;
  public static final int[] keyTableA = { 112, 24, 37 };
  public static final int[] keyTableB = { 12827, 15078, 3099 };
  
  public GameMidlet()
  {
    showSplash();
  }
  
  public void showSplash()
  {
    this.splashCanvas = new SplashCanvas(this, true);
    Display.getDisplay(this).setCurrent(this.splashCanvas);
  }
  
  public void showMain()
  {
    this.mainCanvas = new MainCanvas(this);
    Display.getDisplay(this).setCurrent(this.mainCanvas);
    // MainCanvas is Runnable, so its run loop gets a new thread and the caller returns at once.
    Thread runner = new Thread(this.mainCanvas);
    runner.setPriority(Thread.NORM_PRIORITY);
    runner.start();
  }
  
  public void startApp()
    throws MIDletStateChangeException
  {
    // Null while the splash is still showing, before showMain has run.
    if (this.mainCanvas != null) {
      this.mainCanvas.resume();
    }
  }
  
  public void pauseApp()
  {
    if (this.mainCanvas != null) {
      this.mainCanvas.pause();
    }
  }
  
  public void destroyApp(boolean unconditional)
    throws MIDletStateChangeException
  {
    if (this.mainCanvas != null)
    {
      this.mainCanvas.stop();
      this.mainCanvas.dispose();
    }
    // Cleared so later lifecycle calls skip the disposed canvas.
    this.mainCanvas = null;
  }
}
