package oracle.help.common.util;

import java.io.File;

/**
 * Path helpers for the help-set files: joining, directory prefixes and URL separators.
 */
public class Canonicalizer
{
  /**
   * Joins a directory and a file name with one separator; an absolute file name is returned as it
   * is.
   */
  public static String appendFileToPath(String dir, String file)
  {
    if (dir == null || new File(file).isAbsolute())
      return file;

    if (dir.endsWith(File.separator) || dir.endsWith("/") || dir.length() == 0)
      return dir + file;

    return dir + File.separator + file;
  }

  /**
   * Returns the directory path ending with a separator, so that it is a prefix of the paths of the
   * files inside it.
   */
  public static String fixPathname(String dirPath)
  {
    if (dirPath.endsWith(File.separator) || dirPath.endsWith("/"))
      return dirPath;

    return dirPath + File.separator;
  }

  /**
   * Turns every backslash into a forward slash.
   */
  public static String fixSeparators(String path)
  {
    return path.replace('\\', '/');
  }
}
