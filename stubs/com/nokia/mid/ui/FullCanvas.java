// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: only what the project calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas
  extends Canvas
{
  // A full canvas has the whole screen, with no title or soft-key bar.
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }
}
