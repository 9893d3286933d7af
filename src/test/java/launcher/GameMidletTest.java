package launcher;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.SplashCanvas;

// Runs the MIDlet in MicroEmulator's headless emulator, in this process; by name order, destroy
// comes before the splash test, whose timer starts another main canvas.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletTest
{
  private static GameMidlet midlet;
  
  @BeforeClass
  public static void start()
  {
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "176", "208", "launcher.GameMidlet" });
    midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
  }
  
  private static void waitFor(BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10L);
    }
    assertTrue(condition.getAsBoolean());
  }
  
  // The one running main canvas thread, or null.
  private static Thread mainThread()
  {
    Thread found = null;
    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
    {
      if (Arrays.toString(e.getValue()).contains("MainCanvas.run"))
      {
        assertNull(found);
        found = e.getKey();
      }
    }
    return found;
  }
  
  // Paused, the loop waits on its canvas; a repaint waits on another lock.
  private static boolean paused(Thread t)
  {
    ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(t.getId());
    return info.getThreadState() == Thread.State.WAITING && info.getLockName().startsWith("unnamed.MainCanvas");
  }
  
  @Test
  public void mainCanvasFollowsSplash() throws Exception
  {
    assertNotNull(midlet.splashCanvas);
    waitFor(() -> midlet.mainCanvas != null && Display.getDisplay(midlet).getCurrent() == midlet.mainCanvas
      && mainThread() != null);
  }
  
  @Test
  public void pauseResumeDestroy() throws Exception
  {
    waitFor(() -> mainThread() != null);
    Thread t = mainThread();
    midlet.pauseApp();
    waitFor(() -> paused(t));
    midlet.startApp();
    waitFor(() -> t.getState() == Thread.State.TIMED_WAITING);
    midlet.destroyApp(true);
    t.join(2000L);
    assertFalse(t.isAlive());
    assertNull(midlet.mainCanvas);
  }
  
  @Test
  public void records()
  {
    byte[] buf = new byte[3];
    SplashCanvas.writeRecord("t", 1, new byte[] { 1, 2, 3 }, 0, 3);
    SplashCanvas.writeRecord("t", 2, new byte[] { 4, 5, 6 }, 0, 3);
    SplashCanvas.writeRecord("t", 1, new byte[] { 0, 7, 8, 9 }, 1, 3);
    assertTrue(SplashCanvas.readRecord("t", 1, buf, 0));
    assertArrayEquals(new byte[] { 7, 8, 9 }, buf);
    assertTrue(SplashCanvas.readRecord("t", 2, buf, 0));
    assertArrayEquals(new byte[] { 4, 5, 6 }, buf);
    assertFalse(SplashCanvas.readRecord("t", 3, buf, 0));
    // Past the end appends at the next free id.
    SplashCanvas.writeRecord("t", 9, new byte[] { 3, 2, 1 }, 0, 3);
    assertTrue(SplashCanvas.readRecord("t", 3, buf, 0));
    assertArrayEquals(new byte[] { 3, 2, 1 }, buf);
  }
  
  // Paints twice, as a repaint after the first show does.
  private static int[] paint(boolean needSite)
  {
    Image image = Image.createImage(176, 208);
    SplashCanvas splash = new SplashCanvas(midlet, needSite);
    splash.paint(image.getGraphics());
    splash.paint(image.getGraphics());
    int[] rgb = new int[176 * 208];
    image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
    return rgb;
  }
  
  @Test
  public void splash() throws Exception
  {
    int[] rgb = paint(true);
    int left = 176;
    int right = 0;
    int top = 208;
    boolean labelWhite = false;
    for (int i = 0; i < rgb.length; i++)
    {
      int x = i % 176;
      int y = i / 176;
      int ink = rgb[i] & 0xFFFFFF;
      if (y >= 64 && y < 104)
      {
        assertEquals(x >= 68 && x < 108, ink == 0xFFFFFF);
      }
      else if (ink != 0)
      {
        // Below the logo only the label draws, from row 144.
        assertTrue(y >= 144);
        top = Math.min(top, y);
        labelWhite |= ink == 0xFFFFFF;
        left = Math.min(left, x);
        right = Math.max(right, x);
      }
    }
    assertTrue(labelWhite && top < 150 && Math.abs(left + right - 175) <= 4);
    // Any other state draws nothing on the white image.
    int[] blank = new int[rgb.length];
    Arrays.fill(blank, 0xFFFFFFFF);
    assertArrayEquals(blank, paint(false));
    // Both paints lead to one main canvas only.
    Thread.sleep(400L);
    assertNotNull(mainThread());
  }
}
