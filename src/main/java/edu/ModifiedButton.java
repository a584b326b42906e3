package edu;

import borland.jbcl.control.ButtonControl;

public class ModifiedButton extends ButtonControl {
   public void buttonComponentRepaint(){
      // Redraws only the border at once through getGraphics instead of queueing a repaint.
      paintBorder(getGraphics());  //描画し直す
   }
}
