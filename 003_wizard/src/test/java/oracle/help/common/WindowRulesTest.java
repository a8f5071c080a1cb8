package oracle.help.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import oracle.help.common.util.Canonicalizer;

import org.junit.Test;

public class WindowRulesTest
{
  @Test
  public void coordinateTextKeepsSignAndPercent()
  {
    WindowType type = new WindowType(null);

    type.setX(new WindowCoordinate(30, true, true, true).getTextValue());
    type.setY(new WindowCoordinate(0, true, false, false).getTextValue());
    type.setWidth(new WindowCoordinate(640, false, false, true).getTextValue());

    assertEquals("-30%", type.getX().getTextValue());
    assertTrue(type.getX().isNegative() && type.getX().isPercent());
    assertEquals(30, type.getX().getOriginalValue());
    assertTrue(type.getY().isNegative());
    assertFalse(type.getY().isPercent());
    assertFalse(type.getWidth().isNegative() || type.getWidth().isPercent());
    assertEquals(640, type.getWidth().getOriginalValue());
  }

  @Test
  public void toolbarStateBits()
  {
    WindowToolbar defaults = new WindowToolbar(0);
    assertTrue(defaults.isDefault() && defaults.isNavigatorVisible() && defaults.isDockVisible());

    WindowToolbar custom = new WindowToolbar(4 | 0x400 | 0x2000);
    assertFalse(custom.isDefault());
    assertTrue(custom.isNavigatorVisible() && custom.isPrintVisible());
    assertFalse(custom.isSearchVisible() || custom.isBackVisible() || custom.isDockVisible());
  }

  @Test
  public void canonicalizerPathRules()
  {
    String dir = new File("/tmp/help").getAbsolutePath();
    String abs = new File("/elsewhere/a.map").getAbsolutePath();

    assertEquals(dir + File.separator + "a.hs", Canonicalizer.appendFileToPath(dir, "a.hs"));
    assertEquals(dir + File.separator + "a.hs",
                 Canonicalizer.appendFileToPath(dir + File.separator, "a.hs"));
    assertEquals(abs, Canonicalizer.appendFileToPath(dir, abs));

    String prefix = Canonicalizer.fixPathname(dir);
    String file = new File(dir, "sub/t.htm").getAbsolutePath();
    assertEquals("sub" + File.separator + "t.htm", file.substring(prefix.length()));
    assertEquals(prefix, Canonicalizer.fixPathname(prefix));

    assertEquals("file:/C:/help/a.hs", Canonicalizer.fixSeparators("file:/C:\\help\\a.hs"));
  }
}
