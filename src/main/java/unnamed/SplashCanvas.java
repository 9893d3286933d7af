package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import launcher.GameMidlet;

public class SplashCanvas
  extends FullCanvas
{
  private int state;
  
  private Image logo;
  
  private GameMidlet midlet;
  
  private Timer timeout;
  
  private static String siteLabel;
  
  /**
   * Only a true needSite sets state 16. paint draws nothing in any other state, so no switch to
   * the main canvas is scheduled.
   */
  public SplashCanvas(GameMidlet midlet, boolean needSite)
  {
    this.midlet = midlet;
    if (needSite) {
      this.state = 16;
    }
    try
    {
      this.logo = Image.createImage("/e");
    }
    catch (IOException e) {}
  }
  
  public void paint(Graphics g)
  {
    switch (this.state)
    {
    case 16: 
      g.setColor(0);
      // Layout is fixed to a 176x208 screen. Anchored TOP|LEFT, the logo's bottom sits at
      // the middle row 104 and the label's top sits h below it. A 40-pixel logo spans rows 64 to
      // 104, and the label starts at row 144.
      g.fillRect(0, 0, 176, 208);
      
      int h = this.logo.getHeight();
      g.drawImage(this.logo, (176 - this.logo.getWidth()) / 2, 104 - h, Graphics.TOP | Graphics.LEFT);
      
      g.setColor(0xFFFFFF);
      g.drawString(siteLabel, (176 - g.getFont().stringWidth(siteLabel)) / 2, 104 + h, Graphics.TOP | Graphics.LEFT);
      
      scheduleNext();
      break;
    }
  }
  
  // Reads an existing record into the buffer; false if it does not exist or on any error.
  public static boolean readRecord(String recordStoreKey, int index, byte[] bytes, int offset)
  {
    try
    {
      RecordStore recordStore = RecordStore.openRecordStore(recordStoreKey, true);
      try
      {
        // Record ids start at 1, so an index up to the record count names an existing record.
        if (index <= recordStore.getNumRecords())
        {
          recordStore.getRecord(index, bytes, offset);
          return true;
        }
        return false;
      }
      finally
      {
        recordStore.closeRecordStore();
      }
    }
    catch (Exception ex)
    {
      return false;
    }
  }
  
  // Appends a new record when the index is past the end, otherwise overwrites it; false on any error.
  public static boolean writeRecord(String recordStoreKey, int index, byte[] bytes, int offset, int numBytes)
  {
    try
    {
      RecordStore recordStore = RecordStore.openRecordStore(recordStoreKey, true);
      try
      {
        // addRecord assigns the next free id, which equals index only when index is count plus one.
        if (recordStore.getNumRecords() < index) {
          recordStore.addRecord(bytes, offset, numBytes);
        } else {
          recordStore.setRecord(index, bytes, offset, numBytes);
        }
      }
      finally
      {
        recordStore.closeRecordStore();
      }
      return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }
  
  // Schedules the switch to the main canvas once, however often the splash is painted.
  private void scheduleNext()
  {
    if (this.timeout != null) {
      return;
    }
    this.timeout = new Timer();
    this.timeout.schedule(new TimerTask()
    {
      public void run()
      {
        // Ends the timer's thread once this task is done.
        SplashCanvas.this.timeout.cancel();
        SplashCanvas.this.midlet.showMain();
      }
    }, 200L);
  }
  
  static
  {
    siteLabel = "www.gamesite.example";
  }
}
