/*
 * Runs the topic-id inserter over a folder holding an untagged page, a page in a subfolder with an
 * old inline topic marker and a page already tagged, then checks each result; _write and _read are
 * shared by the other tests in this package.
 */
package oracle.help.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetaInserterTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void insertsTopicIdsAndBacksUpChangedFiles() throws Exception
  {
    File dir = _folder.getRoot();
    File guide = _write(dir, "User Guide.htm", "<html>\n<body>Guide</body>\n</html>\n");
    File legacy = _write(new File(dir, "sub"), "old.html",
                         "<HTML>\n<h1>ohjnewtopic=intro_id=endtopic</h1>\n<p>Intro</p>\n</HTML>\n");
    String tagged = "<html>\n<META name=\"topic-id\" content=\"done\">\n</html>\n";
    File done = _write(dir, "done.htm", tagged);

    new MetaInserter().doInsertion(dir);

    // The id comes from the file name: "User Guide.htm" gives user_guide.
    assertTrue(_read(guide).contains("<META name=\"topic-id\" content=\"user_guide\">"));
    assertEquals("<html>\n<body>Guide</body>\n</html>\n", _read(new File(dir, "User Guide.htm.BAK")));

    String legacyText = _read(legacy);
    assertTrue(legacyText.contains("<META name=\"topic-id\" content=\"intro_id\">"));
    assertFalse(legacyText.contains("ohjnewtopic"));

    // The tagged page stays as it was and, being unchanged, gets no backup.
    assertEquals(tagged, _read(done));
    assertFalse(new File(dir, "done.htm.BAK").exists());
  }

  static File _write(File dir, String name, String text) throws Exception
  {
    // Creates the folder first so callers can write into new subfolders such as sub.
    dir.mkdirs();
    File file = new File(dir, name);
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  static String _read(File file) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()));
  }
}
