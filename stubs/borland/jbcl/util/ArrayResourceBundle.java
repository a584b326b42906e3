// Stand-in for JBCL's borland.jbcl.util.ArrayResourceBundle: a ResourceBundle whose subclasses
// give their values as an array; the key of each value is its position ("0", "1", ...).
package borland.jbcl.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class ArrayResourceBundle extends ResourceBundle {
  private Object[] contents;

  protected abstract Object[] getContents();

  private synchronized Object[] contents() {
    if (contents == null) contents = getContents();
    return contents;
  }

  protected Object handleGetObject(String key) {
    try {
      int index = Integer.parseInt(key);
      return index >= 0 && index < contents().length ? contents()[index] : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Enumeration<String> getKeys() {
    Vector<String> keys = new Vector<>();
    for (int i = 0; i < contents().length; i++) keys.add(String.valueOf(i));
    if (parent != null) keys.addAll(Collections.list(parent.getKeys()));
    return keys.elements();
  }
}
