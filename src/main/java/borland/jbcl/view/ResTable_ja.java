/*
 * Supplies the Japanese string table for the view package, as a fixed array of messages returned
 * by getContents. No keys are stored alongside the strings, so each message is told apart only by
 * its position in the array. Several entries are patterns with a {0} argument to be filled in by
 * the caller.
 */
package borland.jbcl.view;

import borland.jbcl.util.ArrayResourceBundle;

/**
 * Adds nothing to ArrayResourceBundle but the getContents override; resourceName holds the base
 * bundle name without the _ja suffix.
 */
public class ResTable_ja extends ArrayResourceBundle {
  /** resourceName が指すクラスのリソースバンドル */
  static String resourceName = "borland.jbcl.view.ResTable";
  /**
   * @return ローカライズした string resource を返す
   */
  protected Object[] getContents() {
    // Builds a new fourteen-entry array on each call, and the trailing comma adds no element.
    // "Column {0}" sits at both the sixth and the fourteenth position, so those two slots give the
    // same text.
    return new String[] {
      "\u30D5\u30EC\u30FC\u30E0\u306A\u3057\u3067 FileDialog \u306F\u4F7F\u3048\u307E\u305B\u3093",
      "\u5782\u76F4\u65B9\u5411\u306E\u4F4D\u7F6E\u63C3\u3048\u304C\u6B63\u3057\u304F\u3042\u308A\u307E\u305B\u3093 : {0}",
      "\u6C34\u5E73\u65B9\u5411\u306E\u4F4D\u7F6E\u63C3\u3048\u304C\u6B63\u3057\u304F\u3042\u308A\u307E\u305B\u3093 : {0}",
      "\u30D5\u30A1\u30A4\u30EB\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093:  {0}",
      "\u30ED\u30FC\u30C9\u3059\u308B\u30A4\u30E1\u30FC\u30B8 \u30D5\u30A1\u30A4\u30EB\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044",
      "Column {0}",
      "{0} \u306F\u7BC4\u56F2\u5916\u3067\u3059",
      "firstRect \u3068 secondRect \u306F\u69CB\u7BC9\u3055\u308C\u305F Rectangle \u30AA\u30D6\u30B8\u30A7\u30AF\u30C8 \u3067\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B\u3093",
      "\u30B5\u30D6\u30D5\u30A9\u30FC\u30AB\u30B9\u5024\u304C\u4E0D\u6B63\uFF08\u7BC4\u56F2\u5916\uFF09\u3067\u3059",
      "\u30B9\u30C8\u30EA\u30FC\u30E0\u306F\u30EA\u30BB\u30C3\u30C8\u3092\u30B5\u30DD\u30FC\u30C8\u3057\u3066\u3044\u307E\u305B\u3093",
      "ItemEditor \u306F\u73FE\u5728\u306E\u5024\u3092\u30DD\u30B9\u30C8\u3067\u304D\u307E\u305B\u3093",
      "...",
      "(null)",
      "Column {0}",
    }; // end of contents
  } // end of getContents
} // end of class ResTable_ja
