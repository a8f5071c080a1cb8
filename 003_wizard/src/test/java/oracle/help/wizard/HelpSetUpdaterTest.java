/*
 * Checks that the updater rebuilds the search index and map of a help set loaded from disk, whose
 * wizard properties sit as trailing comment lines in the .hs file and carry no backup setting, and
 * that it makes no .BAK file.
 */
package oracle.help.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpSetUpdaterTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void regeneratesIndexAndMapOfAHelpSetWithoutBackupProperty() throws Exception
  {
    File dir = _folder.getRoot();
    MetaInserterTest._write(new File(dir, "sub"), "b.htm",
      "<html>\n<META name=\"topic-id\" content=\"b_topic\">\n<body>Popup text</body>\n</html>\n");
    MetaInserterTest._write(dir, "guide.map", "<map></map>\n");
    File helpSet = MetaInserterTest._write(dir, "guide.hs",
      "<?xml version=\"1.0\"?>\n<helpset>\n<title>Guide</title>\n" +
      "<maps><mapref location=\"guide.map\"/></maps>\n</helpset>\n" +
      "<!OHJ_WIZARD_PROPERTY FILE_BASENAME =\"guide\" >\n" +
      "<!OHJ_WIZARD_PROPERTY MAP_OPTION =\"CREATE_META\" >\n" +
      "<!OHJ_WIZARD_PROPERTY GENERATE_SEARCH =\"TRUE\" >\n");

    WizardProperties props = new WizardProperties();
    props.loadProperties(helpSet);
    // Each open descriptor of the process, read from Linux /proc, is compared with the .hs file,
    // so loading must not leave it open.
    for (File fd : new File("/proc/self/fd").listFiles())
      assertFalse(helpSet.getCanonicalPath().equals(fd.getCanonicalPath()));
    new HelpSetUpdater(props).updateHelpSet();

    assertTrue(new File(dir, "guide.idx").length() > 0);
    String map = MetaInserterTest._read(new File(dir, "guide.map"));
    // The entry pairs the topic id of sub/b.htm with its path relative to the help set folder.
    assertTrue(map, map.contains("<mapid target=\"b_topic\" url=\"sub/b.htm\" />"));
    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "guide.map"));
    assertFalse(new File(dir, "guide.map.BAK").exists());
  }
}
