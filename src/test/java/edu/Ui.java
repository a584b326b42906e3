package edu;

import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/** Drives the program as a user does: starts it through WaoMain.main and works its keys. */
final class Ui {
  private Ui() {}

  /** Starts the program as main does and returns the applet in its new window. */
  static WaoMain start() {
    WaoMain.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    for (int i = frames.length - 1; i >= 0; i--) {
      if (frames[i].getComponentCount() > 0 && frames[i].getComponent(0) instanceof WaoMain) {
        return (WaoMain) frames[i].getComponent(0);
      }
    }
    throw new AssertionError("no window");
  }

  static void close(WaoMain w) {
    if (w == null) return;
    onEdt(() -> {
      ((Window) w.getParent()).dispose();
      w.filer.dispose();
    });
  }

  static void onEdt(Runnable r) {
    try {
      EventQueue.invokeAndWait(r);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Presses keys: an Integer is an image key's index, a String an AWT key's label. */
  static void keys(WaoMain w, Object... keys) {
    for (Object key : keys) {
      if (key instanceof Integer) {
        Component b = w.button[(Integer) key];
        mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse(b, MouseEvent.MOUSE_RELEASED, 5, 5);
      } else {
        press(button(w, (String) key));
      }
    }
  }

  static Button button(WaoMain w, String label) {
    for (Button b : w.awtbutton) if (b.getLabel().equals(label)) return b;
    for (Button b : w.mc.pe.button) if (b.getLabel().equals(label)) return b;
    throw new AssertionError("no key " + label);
  }

  /** An AWT key: delivers its ActionEvent. */
  static void press(Button b) {
    onEdt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
  }

  /** A key of the program panel, or a program line: a mouse click. */
  static void click(Component c) {
    mouse(c, MouseEvent.MOUSE_CLICKED, 5, 5);
  }

  static void mouse(Component c, int id, int x, int y) {
    onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false)));
  }

  /** Presses at the first point, drags through the others and releases at the last. */
  static void drag(Component c, int... xy) {
    mouse(c, MouseEvent.MOUSE_PRESSED, xy[0], xy[1]);
    for (int i = 0; i < xy.length; i += 2) mouse(c, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1]);
    mouse(c, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1]);
  }

  static void choose(Choice c, int index) {
    onEdt(() -> {
      c.select(index);
      c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getItem(index), ItemEvent.SELECTED));
    });
  }

  static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out");
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Waits until the run thread has parked after a run, a step, a pause or the goal. */
  static void waitParked(WaoMain w, BooleanSupplier condition) {
    waitFor(() -> condition.getAsBoolean() && w.mc.threadSimulator.getState() == Thread.State.WAITING);
  }

  /** Does what opens a file dialog, then answers the dialog with the file, as a user picks it. */
  static void fileDialog(Runnable press, String dir, String file) {
    Thread user = new Thread(press);
    user.start();
    FileDialog[] dialog = new FileDialog[1];
    waitFor(() -> {
      for (Window win : Window.getWindows()) {
        if (win instanceof FileDialog && win.isShowing()) dialog[0] = (FileDialog) win;
      }
      return dialog[0] != null;
    });
    // A hide that comes while the toolkit is still opening the dialog can be lost: hide again.
    try {
      while (user.isAlive()) {
        dialog[0].setDirectory(dir);
        dialog[0].setFile(file);
        dialog[0].setVisible(false);
        user.join(1000);
      }
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }
}
