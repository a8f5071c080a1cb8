package oracle.help.library.helpset;

/**
 * One section of a help set: a view, a map reference, a link reference or a sub help set, told
 * apart by its identifier ("view", "maps", "links", "subhelpset").
 */
public class HelpSetSection
{
  /**
   * @param helpSet the help set the section belongs to, null for one made in the wizard
   * @param baseDir directory of the help set; locations are kept as written, relative to it
   */
  public HelpSetSection(HelpSet helpSet, String baseDir)
  {
    _helpSet = helpSet;
  }

  public HelpSet getHelpSet()
  {
    return _helpSet;
  }

  public String getIdentifier()
  {
    return _identifier;
  }

  public void setIdentifier(String identifier)
  {
    _identifier = identifier;
  }

  public String getDataLocationString()
  {
    return _dataLocation;
  }

  public void setDataLocationString(String location)
  {
    _dataLocation = location;
  }

  public String getClassAttribute()
  {
    return _classAttribute;
  }

  void setClassAttribute(String classAttribute)
  {
    _classAttribute = classAttribute;
  }

  public String getViewName()
  {
    return _viewName;
  }

  public void setViewName(String name)
  {
    _viewName = name;
  }

  public String getViewLabel()
  {
    return _viewLabel;
  }

  public void setViewLabel(String label)
  {
    _viewLabel = label;
  }

  public String getViewTitle()
  {
    return _viewTitle;
  }

  public void setViewTitle(String title)
  {
    _viewTitle = title;
  }

  public String getLabelImageString()
  {
    return _labelImage;
  }

  void setLabelImageString(String image)
  {
    _labelImage = image;
  }

  public String getTitleImageString()
  {
    return _titleImage;
  }

  void setTitleImageString(String image)
  {
    _titleImage = image;
  }

  public String getTypeClass()
  {
    return _typeClass;
  }

  public void setTypeClass(String typeClass)
  {
    _typeClass = typeClass;
  }

  public String getEngineClass()
  {
    return _engineClass;
  }

  public void setEngineClass(String engineClass)
  {
    _engineClass = engineClass;
  }

  /**
   * Display name of the navigator type, known only inside the wizard; never written to a file.
   */
  public String getDescriptiveTypeName()
  {
    return _descriptiveTypeName;
  }

  public void setDescriptiveTypeName(String name)
  {
    _descriptiveTypeName = name;
  }

  /**
   * Display name of the data engine, known only inside the wizard; never written to a file.
   */
  public String getDescriptiveEngineName()
  {
    return _descriptiveEngineName;
  }

  public void setDescriptiveEngineName(String name)
  {
    _descriptiveEngineName = name;
  }

  private HelpSet _helpSet;
  private String  _identifier;
  private String  _dataLocation;
  private String  _classAttribute;
  private String  _viewName;
  private String  _viewLabel;
  private String  _viewTitle;
  private String  _labelImage;
  private String  _titleImage;
  private String  _typeClass;
  private String  _engineClass;
  private String  _descriptiveTypeName;
  private String  _descriptiveEngineName;
}
