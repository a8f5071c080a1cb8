package oracle.help.wizard.base;

import java.util.Locale;

/**
 *  Interface used to communicate with HelpWizard pages.
 */
public interface HelpWizardPage
{
  // Returns the localized title.
  public String getTitle();

  // Informs the page that the locale has changed.
  public void updateLocale(Locale newLocale, Locale oldLocale);
}
