// Stands in for the help-wizard UI toolkit (oracle.ewt): the '&' mnemonic marker in label text.
package oracle.ewt.util;

public class StringUtils
{
  /** The text without its marker: "Br&i:" gives "Bri:". "&&" stands for a literal '&'. */
  public static String stripMnemonic(String text)
  {
    if (text == null)
      return null;
    StringBuilder b = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length())
        c = text.charAt(++i);
      b.append(c);
    }
    return b.toString();
  }

  /** The index of the marked character in the stripped text: "Br&i:" gives 2; -1 for none. */
  public static int getMnemonicIndex(String text)
  {
    if (text == null)
      return -1;
    int stripped = 0;
    for (int i = 0; i < text.length(); i++, stripped++)
    {
      if (text.charAt(i) == '&' && i + 1 < text.length())
      {
        if (text.charAt(++i) != '&')
          return stripped;
      }
    }
    return -1;
  }
}
