// Stand-in for JBCL's borland.jbcl.control.Filer: a modal java.awt.FileDialog on the frame set,
// mode 1 to save, else to load; getFile() is null when the dialog was cancelled.
package borland.jbcl.control;

import java.awt.FileDialog;
import java.awt.Frame;

public class Filer {
  private Frame frame;
  private String directory;
  private String file;
  private int mode;

  public void setFrame(Frame frame) { this.frame = frame; }

  public void setDirectory(String directory) { this.directory = directory; }

  public void setMode(int mode) { this.mode = mode; }

  public void show() {
    FileDialog dialog = new FileDialog(frame, "", mode == 1 ? FileDialog.SAVE : FileDialog.LOAD);
    dialog.setDirectory(directory);
    dialog.setVisible(true);
    directory = dialog.getDirectory();
    file = dialog.getFile();
    dialog.dispose();
  }

  public String getDirectory() { return directory; }

  public String getFile() { return file; }
}
