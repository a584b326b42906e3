package edu;

import borland.jbcl.control.ButtonControl;

import java.awt.Graphics;

public class ModifiedButton extends ButtonControl {
   public void buttonComponentRepaint(){
      // Redraws only the border at once through getGraphics instead of queueing a repaint, then
      // releases that graphics context.
      Graphics g = getGraphics();
      paintBorder(g);  //描画し直す
      g.dispose();
   }
}
