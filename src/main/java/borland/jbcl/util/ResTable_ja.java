package borland.jbcl.util;

public class ResTable_ja extends ArrayResourceBundle {
  /** resourceName が指すクラスのリソースバンドル */
  static String resourceName = "borland.jbcl.util.ResTable";
  /**
   * @return ローカライズした string resource を返す
   */
  protected Object[] getContents() {
    // Each call builds a new array. In the first entry {1} appears before {0}, so edits must keep
    // the placeholder numbers as written rather than their order.
    return new String[] {
      "{1} \u306E\u5024\u3092 {0} \u306B\u8A2D\u5B9A\u3057\u3088\u3046\u3068\u3057\u3066\u3044\u307E\u3059.",
      "\u30D0\u30EA\u30A2\u30F3\u30C8\u578B\u304C\u7121\u52B9\u3067\u3059 : {0}",
      "\u30D0\u30EA\u30A2\u30F3\u30C8\u540D\u304C\u7121\u52B9\u3067\u3059: {0}",
      "\u73FE\u5728\u306E\u30EB\u30C3\u30AF & \u30D5\u30A3\u30FC\u30EB",
      "\u30EB\u30FC\u30C8\u30B3\u30F3\u30DD\u30FC\u30CD\u30F3\u30C8",
    }; // end of contents
  } // end of getContents
} // end of class ResTable_ja
