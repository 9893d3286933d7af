/*
 * Drives a full-screen canvas from its own thread, where run repaints about every 50 ms. Pause
 * parks that loop on the canvas monitor, and resume or stop wake it with notifyAll.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

import launcher.GameMidlet;

public class MainCanvas
  extends FullCanvas
  implements Runnable
{
  private GameMidlet midlet;
  
  private boolean paused;
  
  private boolean running = true;
  
  public MainCanvas(GameMidlet midlet)
  {
    this.midlet = midlet;
  }
  
  // Frame loop: repaints until stop, and waits without drawing while paused.
  public void run()
  {
    while (this.running)
    {
      synchronized (this)
      {
        while (this.paused && this.running)
        {
          try
          {
            wait();
          }
          catch (InterruptedException e) {}
        }
      }
      // A stop during the pause wait ends the loop here, with no further frame.
      if (!this.running) {
        break;
      }
      repaint();
      // Blocks until paint has run, so requested frames cannot pile up.
      serviceRepaints();
      try
      {
        Thread.sleep(50L);
      }
      catch (InterruptedException e) {}
    }
  }
  
  public synchronized void pause()
  {
    this.paused = true;
  }
  
  public synchronized void resume()
  {
    this.paused = false;
    notifyAll();
  }
  
  public synchronized void stop()
  {
    this.running = false;
    notifyAll();
  }
  
  public void dispose()
  {
    this.midlet = null;
  }
  
  public void paint(Graphics g)
  {
    g.setColor(0);
    // Covers a fixed 176 by 208 area, not the canvas size.
    g.fillRect(0, 0, 176, 208);
  }
}
