/*
 * Drives the help set wizard in a visible frame, doing component work on the AWT event dispatch
 * thread. Each test starts from a freshly restarted wizard made in showWizard and disposed in
 * closeWizard. Pages are selected with _show before their components are looked up; _find picks
 * components by type and depth-first position, and _validate calls a page's non-public
 * validatePage.
 */
package oracle.help.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;

import oracle.ewt.wizard.WizardFrame;
import oracle.ewt.wizard.WizardPage;
import oracle.help.common.WindowType;
import oracle.help.library.helpset.HelpSetSection;
import oracle.help.wizard.base.IterativeWizardPane;
import oracle.help.wizard.base.SubpageEvent;
import oracle.help.wizard.base.SubpageListener;
import oracle.help.wizard.base.WizardSubpage;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpSetWizardTest
{
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  private HelpSetWizard _wizard;
  private WizardFrame _frame;

  @Before
  public void showWizard() throws Exception
  {
    // Without a display the tests are skipped, not failed; _frame then stays null, which
    // closeWizard checks.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    // invokeAndWait blocks until the frame is shown, so each test starts with a visible wizard.
    EventQueue.invokeAndWait(() ->
    {
      _wizard = new HelpSetWizard();
      _frame = new WizardFrame(_wizard);
      _wizard.restart();
      _frame.setVisible(true);
    });
  }

  @After
  public void closeWizard() throws Exception
  {
    if (_frame != null)
      EventQueue.invokeAndWait(() -> _frame.dispose());
  }

  /**
   * Opening a help set on the project page fills the later pages; passing every page and saving
   * writes the same help set again, keeping the old one as .BAK.
   */
  @Test
  public void reopenedHelpSetPassesEveryPageAndIsWrittenAgain() throws Exception
  {
    File dir = _folder.getRoot();
    MetaInserterTest._write(dir, "toc.xml", "<toc/>\n");
    MetaInserterTest._write(dir, "guide.idx", "index\n");
    WizardProperties first = new WizardProperties();
    first.setHelpSetDir(dir.getAbsolutePath());
    first.setHelpSetTitle("Guide");
    // Each entry is split at "=" and only the first two pieces are kept, so values may hold spaces
    // and "--" but no "=".
    for (String p : ("FILE_BASENAME=guide;GENERATE_SEARCH=TRUE;MAP_OPTION=CREATE_META;" +
                     "INCLUDE_SUBDIR=TRUE;SEARCH_CASE=FALSE;SEARCH_NUMBER=FALSE;" +
                     "SEARCH_ENCODING=8859_1;POPUP_OPTION=CONVERT;ALINK_OPTION=CONVERT;" +
                     "BACKUP_FILES=TRUE;SOURCE_TOOL=RoboHTML 2000 -- HTMLHelp;" +
                     "TARGET_BROWSER=ICE Browser 5.0 (default)").split(";"))
      first.setWizardProperty(p.split("=")[0], p.split("=")[1]);
    HelpSetSection toc = new HelpSetSection(null, null);
    toc.setIdentifier("view");
    toc.setViewLabel("Contents");
    toc.setTypeClass("my.help.GlossaryNavigator");
    toc.setEngineClass("oracle.help.engine.XMLTOCEngine");
    toc.setDataLocationString("toc.xml");
    first.addHelpSetSection(toc);
    WindowType type = new WindowType(null);
    type.setName("main");
    type.setTitle("Main");
    type.setX("-10%");
    type.setTextFG(java.awt.Color.red);
    type.setLinkFG(java.awt.Color.blue);
    type.setPageBG(java.awt.Color.white);
    type.setToolbar(new oracle.help.common.WindowToolbar(0x6404));
    first.addWindowType(type);
    // Writes guide.hs into the folder from FILE_BASENAME; this first copy is what the .BAK must
    // match at the end.
    first.saveProperties();
    File helpSet = new File(dir, "guide.hs");

    WizardPage projectPage = _wizard.getPageAt(1);
    _show(projectPage);
    EventQueue.invokeAndWait(() ->
    {
      // The second Checkbox and first TextField in depth-first order are set so that the help set
      // just written is opened.
      Container content = (Container)projectPage.getContent();
      ((Checkbox)_find(content, Checkbox.class, 1)).setState(true);
      ((TextField)_find(content, TextField.class, 0)).setText(helpSet.getPath());
    });
    // Next validates the project page, which rebuilds the later pages, and shows the new one.
    EventQueue.invokeAndWait(() -> _next().doClick());
    assertEquals(_wizard.getPageAt(2), _wizard.getSelectedPage());

    // Each later page is shown before validation so its components exist; the page's class name is
    // the failure message.
    for (int i = 2; i < _wizard.getPageCount(); i++)
    {
      _show(_wizard.getPageAt(i));
      assertTrue(_wizard.getPageAt(i).getClass().getName(), _validate(_wizard.getPageAt(i)));
    }

    // Saving the wizard's private properties again rewrites guide.hs, and with BACKUP_FILES=TRUE
    // the first copy becomes guide.hs.BAK.
    Field props = HelpSetWizard.class.getDeclaredField("_wizardProps");
    props.setAccessible(true);
    ((WizardProperties)props.get(_wizard)).saveProperties();

    // Lines are sorted before comparing, so only their order may differ between the two writes.
    assertEquals(_sortedLines(new File(dir, "guide.hs.BAK")), _sortedLines(helpSet));
  }

  /**
   * A folder that does not exist shows the alert, and Next keeps the folder page.
   */
  @Test
  public void missingFolderShowsAlertAndKeepsPage() throws Exception
  {
    WizardPage dirPage = _wizard.getPageAt(3);
    _show(dirPage);
    EventQueue.invokeAndWait(() -> ((TextField)_find((Container)dirPage.getContent(),
      TextField.class, 0)).setText(new File(_folder.getRoot(), "missing").getPath()));

    AtomicBoolean moved = new AtomicBoolean(true);
    AtomicBoolean done = new AtomicBoolean(false);
    // invokeLater rather than invokeAndWait: the missing folder opens a modal alert inside
    // selectPage, which would block this thread too. moved starts true so a call that never
    // returns fails the test.
    EventQueue.invokeLater(() ->
    {
      moved.set(_wizard.selectPage(_wizard.getNextPage(dirPage), true));
      done.set(true);
    });

    Dialog alert = null;
    // Polls every 100 ms, for about 10 seconds at most, for any showing Dialog.
    for (int i = 0; i < 100 && alert == null; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing())
          alert = (Dialog)w;
    }
    assertNotNull(alert);
    assertEquals("Help Set Wizard", alert.getTitle());
    // Closing the alert lets selectPage return and set done.
    alert.dispose();

    for (int i = 0; i < 100 && !done.get(); i++)
      Thread.sleep(100);
    assertFalse(moved.get());
    assertEquals(dirPage, _wizard.getSelectedPage());
  }

  @Test
  public void welcomePageShowsItsCheckbox() throws Exception
  {
    _show(_wizard.getPageAt(0));
    Component check = _find((Container)_wizard.getPageAt(0).getContent(), Checkbox.class, 0);
    assertTrue(check != null && check.isShowing());
  }

  /**
   * A file prompt of a help set gives the file its name is relative to.
   */
  @Test
  public void filePromptGivesTheFileInTheHelpSetFolder() throws Exception
  {
    File dir = _folder.getRoot();
    MetaInserterTest._write(dir, "toc.xml", "<toc/>\n");
    WizardProperties props = new WizardProperties();
    props.setHelpSetDir(dir.getAbsolutePath());
    // The prompt resolves the relative name against the help set folder held by props.
    FilePromptContainer prompt = new FilePromptContainer(_wizard, "File:", "Open", props);
    prompt.getTextField().setText("toc.xml");
    assertEquals(new File(dir, "toc.xml"), prompt.getFile());
  }

  /**
   * The subpage pane keeps its new page and its selection in step as pages are inserted and
   * removed, and its events come from the pane.
   */
  @Test
  public void subpagePaneTracksNewPageAndSelection() throws Exception
  {
    IterativeWizardPane pane = new IterativeWizardPane();
    // A new pane starts with one subpage; inserting another before it at 0 and removing it again
    // shifts its index, and it must stay the new page both times.
    WizardSubpage added = pane.getSubpage(0);
    WizardSubpage before = new WizardSubpage("before", null);
    pane.addSubpage(before, 0);
    assertTrue(pane.isNewPage(added));
    pane.removeSubpage(before);
    assertTrue(pane.isNewPage(added));

    WizardSubpage[] pages = { new WizardSubpage("a", null), new WizardSubpage("b", null),
                              new WizardSubpage("c", null) };
    pane = new IterativeWizardPane(null, pages, false);
    List<Object> sources = new ArrayList<>();
    // A dynamic proxy answers every SubpageListener method with one handler that records the
    // source of its SubpageEvent argument.
    pane.addSubpageListener((SubpageListener)Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { SubpageListener.class },
      (proxy, method, args) -> sources.add(((SubpageEvent)args[0]).getSource())));
    // Removing the current subpage c and then selecting a must leave a current.
    pane.setCurrentSubpage(pages[2]);
    pane.removeSubpage(pages[2]);
    pane.setCurrentSubpage(pages[0]);
    assertEquals(pages[0], pane.getCurrentSubpage());
    for (Object source : sources)
      assertEquals(pane, source);
  }

  private void _show(WizardPage page) throws Exception
  {
    EventQueue.invokeAndWait(() -> _wizard.selectPage(page, false));
    // The page builds its components on the shown event queued by the selection, and those
    // queue events of their own.
    for (int i = 0; i < 3; i++)
      EventQueue.invokeAndWait(() -> { });
  }

  private AbstractButton _next()
  {
    // Steps through buttons in depth-first order until one reads "Next >"; there is no bound, so
    // that button must exist.
    for (int i = 0; ; i++)
    {
      AbstractButton button = (AbstractButton)_find(_wizard, AbstractButton.class, i);
      if ("Next >".equals(button.getText()))
        return button;
    }
  }

  private static boolean _validate(WizardPage page) throws Exception
  {
    // validatePage is not public, hence reflection; an exception from it is wrapped, and
    // invokeAndWait hands it to the test thread as InvocationTargetException.
    Method validate = WizardPage.class.getDeclaredMethod("validatePage");
    validate.setAccessible(true);
    // A one-element array carries the result out of the lambda.
    boolean[] valid = new boolean[1];
    EventQueue.invokeAndWait(() ->
    {
      try
      {
        valid[0] = (Boolean)validate.invoke(page);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    return valid[0];
  }

  private static Component _find(Container root, Class type, int index)
  {
    // The count sits in an array so every recursive call shares it.
    int[] left = { index };
    return _find(root, type, left);
  }

  private static Component _find(Container root, Class type, int[] left)
  {
    for (Component c : root.getComponents())
    {
      // The counter drops on each match and the match that finds it at 0 wins: for index 1 the
      // first match takes it from 1 to 0 and the second is returned. A matching container is still
      // searched inside.
      if (type.isInstance(c) && left[0]-- == 0)
        return c;
      if (c instanceof Container)
      {
        Component found = _find((Container)c, type, left);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  private static List<String> _sortedLines(File file) throws Exception
  {
    String[] lines = new String(Files.readAllBytes(file.toPath())).split("\n");
    Arrays.sort(lines);
    return Arrays.asList(lines);
  }
}
