// Stand-in for JBCL's borland.jbcl.control.DecoratedFrame: a java.awt.Frame whose closing ends the program.
package borland.jbcl.control;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DecoratedFrame extends Frame {
  public DecoratedFrame() {
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
  }
}
