// Stands in for the help-wizard UI toolkit (oracle.ewt): breaks text into lines at word boundaries.
package oracle.ewt.textWrapper;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

public class WordWrapper
{
  public static WordWrapper getTextWrapper()
  {
    return _INSTANCE;
  }

  /** The lines of the text that fit the width; explicit newlines always break. */
  public List<String> wrap(String text, FontMetrics fm, int width)
  {
    List<String> lines = new ArrayList<>();
    for (String paragraph : text.split("\n", -1))
    {
      StringBuilder line = new StringBuilder();
      for (String word : paragraph.split(" "))
      {
        if (line.length() > 0 && fm.stringWidth(line + " " + word) > width)
        {
          lines.add(line.toString());
          line.setLength(0);
        }
        if (line.length() > 0)
          line.append(' ');
        line.append(word);
      }
      lines.add(line.toString());
    }
    return lines;
  }

  private static final WordWrapper _INSTANCE = new WordWrapper();
}
