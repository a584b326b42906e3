// Stand-in for JBCL's borland.jbcl.control.ButtonControl: paints its image in a raised border,
// pressed while selected.
package borland.jbcl.control;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class ButtonControl extends Canvas {
  private Image image;
  private boolean selected;

  public void setImage(Image image) {
    this.image = image;
    repaint();
  }

  public void setSelected(boolean selected) { this.selected = selected; }

  public void paint(Graphics g) {
    if (image != null) g.drawImage(image, 1, 1, getWidth() - 2, getHeight() - 2, this);
    paintBorder(g);
  }

  public void paintBorder(Graphics g) {
    g.setColor(Color.lightGray);
    g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, !selected);
  }
}
