// Stand-in for JBCL's borland.jbcl.control.TextControl: shows its text, as a java.awt.Label.
package borland.jbcl.control;

import java.awt.Label;

public class TextControl extends Label {
  public TextControl(String text) {
    super(text);
  }
}
