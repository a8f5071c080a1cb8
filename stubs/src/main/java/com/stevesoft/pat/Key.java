// Stands in for the licence-registration class Key of the commercial edition of the
// com.stevesoft.pat regular expression library; the free edition on Maven Central has none.
// No licence can be had here, so every registration is refused and nothing is registered.
package com.stevesoft.pat;

public class Key
{
  /**
   * Refuses the registration of the given name and key.
   * @return always false
   */
  public static boolean registeredTo(String name, int key)
  {
    return false;
  }
}
