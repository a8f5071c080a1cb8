/*
 * Sets the properties the wizard pages would collect, saves them and runs the updater, then checks
 * the help set file, search index, map, converted popup links and the page backup.
 */
package oracle.help.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardFinishTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  /**
   * Finish saves the properties the pages collected and runs the updater on them.
   */
  @Test
  public void finishWritesHelpSetMapIndexAndConvertsPopups() throws Exception
  {
    File dir = _folder.getRoot();
    // Of three popup links, the one to none.htm, which is not in the folder, is expected
    // untouched, while both to sub/b.htm become popup:b_topic links from that page's topic id.
    String page = "<html>\n<META name=\"topic-id\" content=\"a_topic\">\n<body>See " +
      "<A HREF=\"javascript:BSSCPopup('none.htm')\">zero</A> " +
      "<A HREF=\"javascript:BSSCPopup('sub/b.htm')\">one</A> and " +
      "<A HREF=\"javascript:BSSCPopup('sub/b.htm')\">two</A> zebra</body>\n</html>\n";
    File pageFile = MetaInserterTest._write(dir, "a.htm", page);
    MetaInserterTest._write(new File(dir, "sub"), "b.htm",
      "<html>\n<META name=\"topic-id\" content=\"b_topic\">\n<body>Popup text</body>\n</html>\n");

    WizardProperties props = new WizardProperties();
    props.setHelpSetDir(dir.getAbsolutePath());
    props.setHelpSetTitle("Guide");
    props.setWizardProperty("GENERATE_SEARCH", "TRUE");
    props.setWizardProperty("SEARCH_ENCODING", "8859_1");
    props.setWizardProperty("MAP_OPTION", "CREATE_META");
    props.setWizardProperty("POPUP_OPTION", "CONVERT");
    props.setWizardProperty("FILE_BASENAME", "guide");
    props.setWizardProperty("BACKUP_FILES", "TRUE");

    // Properties are saved before the updater runs, as Finish does.
    props.saveProperties();
    new HelpSetUpdater(props).updateHelpSet();

    String helpSet = MetaInserterTest._read(new File(dir, "guide.hs"));
    assertTrue(helpSet, helpSet.contains("<mapref location=\"guide.map\"/>"));
    // The search view's data is the index file named from FILE_BASENAME.
    assertTrue(helpSet, helpSet.contains("<data engine=\"oracle.help.engine.SearchEngine\">guide.idx</data>"));
    assertTrue(new File(dir, "guide.idx").length() > 0);
    assertTrue(MetaInserterTest._read(new File(dir, "guide.map"))
               .contains("<mapid target=\"b_topic\" url=\"sub/b.htm\" />"));
    assertTrue(MetaInserterTest._read(pageFile).contains(
      "See <A HREF=\"javascript:BSSCPopup('none.htm')\">zero</A> " +
      "<a href=\"popup:b_topic\">one</a> and <a href=\"popup:b_topic\">two</a> zebra"));
    // BACKUP_FILES=TRUE keeps the page's original text byte for byte as a.htm.BAK.
    assertEquals(page, MetaInserterTest._read(new File(dir, "a.htm.BAK")));
  }
}
