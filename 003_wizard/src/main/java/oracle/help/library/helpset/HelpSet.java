/*
 * Reads a whole .hs file from a URL, splits it into an Element tree with a small tag scanner, and
 * walks the children of the helpset element. Each wintype becomes a WindowType. A maps element
 * yields the home id and one section per mapref, and links yields one per linkref. Each view and
 * each subhelpset adds one section, in the order of the file. Lists that come out empty leave
 * their arrays null.
 */
package oracle.help.library.helpset;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.help.common.WindowToolbar;
import oracle.help.common.WindowType;

/**
 * A help set read from a .hs file: title, home id, window types and sections. The reader is
 * lenient, as the wizard writes a header without version, unquoted attribute values, unescaped
 * text and declaration lines after the helpset element.
 */
public class HelpSet
{
  public HelpSet(URL url) throws IOException
  {
    String text;
    InputStream in = url.openStream();

    try
    {
      // new String(byte[]) decodes with the platform default charset.
      text = new String(in.readAllBytes());
    }
    finally
    {
      in.close();
    }

    // The root returned by _parse has the empty name, so helpset must be one of its top-level
    // elements.
    Element helpSet = _parse(text).getChild("helpset");

    if (helpSet == null)
      throw new IOException("No helpset element in " + url);

    _title = helpSet.getChildText("title");

    Vector sections = new Vector();
    Vector winTypes = new Vector();

    for (int i = 0; i < helpSet._children.size(); i++)
    {
      Element e = (Element)helpSet._children.elementAt(i);

      if (e._name.equals("wintype"))
        winTypes.addElement(_readWindowType(e));
      else if (e._name.equals("maps"))
      {
        // With several maps elements the last one wins, and a maps without homeid sets the id back
        // to null.
        _homeID = e.getChildText("homeid");
        _addRefSections(sections, e, "mapref", "maps");
      }
      else if (e._name.equals("links"))
        _addRefSections(sections, e, "linkref", "links");
      else if (e._name.equals("view"))
        sections.addElement(_readView(e));
      else if (e._name.equals("subhelpset"))
        sections.addElement(_readRef(e, "subhelpset"));
    }

    if (sections.size() > 0)
    {
      _sections = new HelpSetSection[sections.size()];
      sections.copyInto(_sections);
    }

    if (winTypes.size() > 0)
    {
      _windowTypes = new WindowType[winTypes.size()];
      winTypes.copyInto(_windowTypes);
    }
  }

  /**
   * @return the sections, or null when there are none
   */
  public HelpSetSection[] getHelpSetSections()
  {
    return _sections;
  }

  public String getBookTitle()
  {
    return _title;
  }

  public String getHomeID()
  {
    return _homeID;
  }

  /**
   * @return the window types, or null when there are none
   */
  public WindowType[] getWindowTypes()
  {
    return _windowTypes;
  }

  private WindowType _readWindowType(Element e)
  {
    WindowType aType = new WindowType(this);

    // A missing attribute gives false, and "TRUE" counts as true.
    aType.setDefault("true".equalsIgnoreCase((String)e._attributes.get("default")));
    aType.setName(e.getChildText("name"));
    aType.setTitle(e.getChildText("title"));

    // A value that does not parse throws NumberFormatException out of the constructor.
    if (e.getChildText("height") != null)
      aType.setHeight(e.getChildText("height"));
    if (e.getChildText("width") != null)
      aType.setWidth(e.getChildText("width"));
    if (e.getChildText("x") != null)
      aType.setX(e.getChildText("x"));
    if (e.getChildText("y") != null)
      aType.setY(e.getChildText("y"));

    // Color.decode accepts "#RRGGBB", "0x…" or decimal text.
    if (e.getChildText("textfg") != null)
      aType.setTextFG(Color.decode(e.getChildText("textfg")));
    if (e.getChildText("linkfg") != null)
      aType.setLinkFG(Color.decode(e.getChildText("linkfg")));
    if (e.getChildText("bg") != null)
      aType.setPageBG(Color.decode(e.getChildText("bg")));

    // The text is hexadecimal without a prefix: "4404" is 0x4404, the CUSTOM, navigator and back
    // bits. "0x4404" would throw.
    if (e.getChildText("toolbar") != null)
      aType.setToolbar(new WindowToolbar(Integer.parseInt(e.getChildText("toolbar"), 16)));

    return aType;
  }

  private HelpSetSection _readView(Element e)
  {
    HelpSetSection aSection = new HelpSetSection(this, null);

    aSection.setIdentifier("view");
    aSection.setViewName(e.getChildText("name"));
    aSection.setViewLabel(e.getChildText("label"));
    aSection.setViewTitle(e.getChildText("title"));
    aSection.setTypeClass(e.getChildText("type"));
    aSection.setDataLocationString(e.getChildText("data"));

    // The image attributes sit on the label and title elements themselves.
    Element label = e.getChild("label");
    if (label != null)
      aSection.setLabelImageString((String)label._attributes.get("image"));

    Element title = e.getChild("title");
    if (title != null)
      aSection.setTitleImageString((String)title._attributes.get("image"));

    Element data = e.getChild("data");
    if (data != null)
    {
      aSection.setClassAttribute((String)data._attributes.get("class"));
      aSection.setEngineClass((String)data._attributes.get("engine"));
    }

    return aSection;
  }

  /**
   * Only direct children named refName become sections; other children are ignored.
   */
  private void _addRefSections(Vector sections, Element e, String refName, String identifier)
  {
    for (int i = 0; i < e._children.size(); i++)
    {
      Element ref = (Element)e._children.elementAt(i);

      if (ref._name.equals(refName))
        sections.addElement(_readRef(ref, identifier));
    }
  }

  private HelpSetSection _readRef(Element ref, String identifier)
  {
    HelpSetSection aSection = new HelpSetSection(this, null);

    aSection.setIdentifier(identifier);
    aSection.setClassAttribute((String)ref._attributes.get("class"));
    aSection.setDataLocationString((String)ref._attributes.get("location"));

    return aSection;
  }

  /**
   * Splits the text into an element tree. Declarations, processing instructions and comments are
   * skipped; an end tag closes the nearest open element of its name.
   */
  private static Element _parse(String text) throws IOException
  {
    // The tag "" matches an empty name, so the synthetic root's name is "".
    Element document = new Element(null, "");
    Element current = document;
    int pos = 0;

    while (pos < text.length())
    {
      int open = text.indexOf('<', pos);

      if (open == -1)
        open = text.length();

      // Text goes to the element open at that point, so an element's text leaves out the text of
      // its children.
      current._text.append(text, pos, open);

      if (open == text.length())
        break;

      // A comment runs to "-->", so a '>' inside it does not end it.
      String end = text.startsWith("<!--", open) ? "-->" : ">";
      int close = text.indexOf(end, open);

      if (close == -1)
        throw new IOException("Unclosed tag at offset " + open);

      String tag = text.substring(open + 1, close).trim();
      pos = close + end.length();

      // pos has already moved past the tag, so <?xml …?>, <!DOCTYPE …> and comments simply drop
      // out.
      if (tag.startsWith("?") || tag.startsWith("!"))
        continue;

      if (tag.startsWith("/"))
      {
        // End-tag names are lower-cased to match the stored names. Elements left open in between
        // are closed too: in "<a><b></a>", b closes with a. An end tag with no open match is
        // ignored.
        String name = tag.substring(1).trim().toLowerCase();
        Element closed = current;

        while (closed != document && !closed._name.equals(name))
          closed = closed._parent;

        if (closed != document)
          current = closed._parent;

        continue;
      }

      // "<homeid/>" becomes a childless, textless element that never becomes current, and
      // getChildText returns "" for it.
      boolean empty = tag.endsWith("/");
      Element e = new Element(current, empty ? tag.substring(0, tag.length() - 1) : tag);

      current._children.addElement(e);

      if (!empty)
        current = e;
    }

    return document;
  }

  private static class Element
  {
    Element(Element parent, String tag)
    {
      _parent = parent;

      Matcher nameMatch = _NAME.matcher(tag);
      // _NAME can match the empty string, so lookingAt always succeeds and group() is safe to
      // call.
      nameMatch.lookingAt();
      _name = nameMatch.group().toLowerCase();

      Matcher attrMatch = _ATTRIBUTE.matcher(tag);
      attrMatch.region(nameMatch.end(), tag.length());

      // A value may be double-quoted, single-quoted or bare, the bare kind ending at whitespace, a
      // quote or '>'. For a repeated attribute name the later value replaces the earlier one.
      while (attrMatch.find())
      {
        String value = attrMatch.group(2);

        if (value == null)
          value = attrMatch.group(3);
        if (value == null)
          value = attrMatch.group(4);

        _attributes.put(attrMatch.group(1).toLowerCase(), _unescape(value));
      }
    }

    Element getChild(String childName)
    {
      for (int i = 0; i < _children.size(); i++)
      {
        Element e = (Element)_children.elementAt(i);

        // Returns the first match only.
        if (e._name.equals(childName))
          return e;
      }

      return null;
    }

    String getChildText(String childName)
    {
      Element e = getChild(childName);

      // Trims before unescaping, so an escaped space at either end is kept.
      return (e == null) ? null : _unescape(e._text.toString().trim());
    }

    Element      _parent;
    String       _name;
    Hashtable    _attributes = new Hashtable();
    StringBuffer _text = new StringBuffer();
    Vector       _children = new Vector();
  }

  private static String _unescape(String s)
  {
    // &amp; is replaced last, so "&amp;lt;" turns into "&lt;" and not into "<".
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
            .replace("&apos;", "'").replace("&amp;", "&");
  }

  private String           _title;
  private String           _homeID;
  private HelpSetSection[] _sections;
  private WindowType[]     _windowTypes;

  private static final Pattern _NAME = Pattern.compile("[^\\s/>]*");
  /**
   * Group 1 is the name, and groups 2, 3 and 4 are the double-quoted, single-quoted and bare
   * values.
   */
  private static final Pattern _ATTRIBUTE =
    Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
}
