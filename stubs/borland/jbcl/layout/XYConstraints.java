// Stand-in for JBCL's borland.jbcl.layout.XYConstraints: a component's place and size in an XYLayout.
package borland.jbcl.layout;

public class XYConstraints {
  public int x;
  public int y;
  public int width;
  public int height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
