package oracle.help.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import oracle.help.common.WindowCoordinate;
import oracle.help.common.WindowToolbar;
import oracle.help.common.WindowType;
import oracle.help.library.helpset.HelpSetSection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpSetReadBackTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  @Test
  public void helpSetReadsBackWhatWizardPropertiesWrites() throws Exception
  {
    WizardProperties props = new WizardProperties();
    props.setHelpSetDir(_folder.getRoot().getAbsolutePath());
    props.setHelpSetTitle("Product Guide");
    props.setWizardProperty("FILE_BASENAME", "guide");
    props.setWizardProperty("MAP_OPTION", "CREATE_META");
    props.setWizardProperty("GENERATE_SEARCH", "TRUE");

    HelpSetSection toc = new HelpSetSection(null, null);
    toc.setIdentifier("view");
    toc.setViewName("toc");
    toc.setViewLabel("Contents");
    toc.setTypeClass("my.TocNavigator");
    toc.setEngineClass("my.TocEngine");
    toc.setDataLocationString("toc.xml");
    props.addHelpSetSection(toc);

    WindowType type = new WindowType(null);
    type.setName("main");
    type.setDefault(true);
    type.setHeight(new WindowCoordinate(80, false, true, false).getTextValue());
    type.setX(new WindowCoordinate(10, true, false, true).getTextValue());
    type.setPageBG(new Color(0x12, 0xAB, 0xEF));
    type.setToolbar(new WindowToolbar(4 | 0x400 | 0x10000));
    props.addWindowType(type);

    props.saveProperties();
    WizardProperties loaded = new WizardProperties();
    loaded.loadProperties(new File(_folder.getRoot(), "guide.hs"));

    assertEquals("Product Guide", loaded.getHelpSetTitle());
    assertEquals("CREATE_META", loaded.getWizardProperty("MAP_OPTION"));
    assertEquals("guide.map", loaded.getHelpSetSectionsByID("maps")[0].getDataLocationString());

    HelpSetSection[] views = loaded.getHelpSetSectionsByID("view");
    assertEquals(2, views.length);
    assertEquals("Contents", views[0].getViewLabel());
    assertEquals("my.TocEngine", views[0].getEngineClass());
    assertEquals("toc.xml", views[0].getDataLocationString());
    assertEquals("guide.idx", views[1].getDataLocationString());

    WindowType read = loaded.getWindowTypes()[0];
    assertEquals("main", read.getName());
    assertTrue(read.isDefault());
    assertEquals("80%", read.getHeight().getTextValue());
    assertEquals("-10", read.getX().getTextValue());
    assertEquals(new Color(0x12, 0xAB, 0xEF), read.getPageBG());
    assertEquals(4 | 0x400 | 0x10000, read.getToolbar().getState());
  }
}
