// Stand-in for JBCL's borland.jbcl.layout.XYLayout (the UI class library is not to be had):
// puts each component at its XYConstraints inside the container's insets.
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;

public class XYLayout implements LayoutManager2 {
  private int width;
  private int height;
  private final HashMap<Component, XYConstraints> constraints = new HashMap<>();

  public void setWidth(int width) { this.width = width; }

  public void setHeight(int height) { this.height = height; }

  public void addLayoutComponent(Component comp, Object constraint) {
    if (constraint instanceof XYConstraints) constraints.put(comp, (XYConstraints) constraint);
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) { constraints.remove(comp); }

  /** The width and height set, plus the insets: a panel in a ScrollPane scrolls over that size. */
  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

  public Dimension maximumLayoutSize(Container parent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }

  public float getLayoutAlignmentX(Container parent) { return 0.5f; }

  public float getLayoutAlignmentY(Container parent) { return 0.5f; }

  public void invalidateLayout(Container parent) {}

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    for (Component c : parent.getComponents()) {
      XYConstraints xy = constraints.get(c);
      if (xy != null) c.setBounds(in.left + xy.x, in.top + xy.y, xy.width, xy.height);
    }
  }
}
