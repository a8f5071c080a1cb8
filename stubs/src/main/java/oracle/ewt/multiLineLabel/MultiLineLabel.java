// Stands in for the help-wizard UI toolkit (oracle.ewt): a label whose text wraps to its width.
package oracle.ewt.multiLineLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.ImmInsets;

public class MultiLineLabel extends LWComponent
{
  public MultiLineLabel(WordWrapper wrapper, String text)
  {
    _wrapper = wrapper;
    _text = (text == null) ? "" : text;
  }

  public void setText(String text)
  {
    _text = (text == null) ? "" : text;
    invalidate();
    repaint();
  }

  /** Width to height ratio of the preferred size; 0 means none, so the width follows the layout. */
  public void setPreferredAspectRatio(float ratio)
  {
    _ratio = ratio;
    invalidate();
  }

  /** Wraps to the current width once laid out, otherwise to the aspect ratio or a default width. */
  public Dimension getPreferredSize()
  {
    FontMetrics fm = getFontMetrics(_font());
    ImmInsets i = getBorderInsets();
    int width = getInnerWidth();
    if (width <= 0)
      width = (_ratio > 0) ? (int)Math.sqrt(fm.stringWidth(_text) * fm.getHeight() * _ratio) : _DEFAULT_WIDTH;
    List<String> lines = _wrapper.wrap(_text, fm, width);
    int textWidth = 0;
    for (String line : lines)
      textWidth = Math.max(textWidth, fm.stringWidth(line));
    return new Dimension(textWidth + i.left + i.right, lines.size() * fm.getHeight() + i.top + i.bottom);
  }

  public void setBounds(int x, int y, int width, int height)
  {
    boolean rewrap = width != getWidth();
    super.setBounds(x, y, width, height);
    if (rewrap && getParent() != null)
    {
      // The wrapped height depends on the width just given, so the parent lays out again.
      invalidate();
      EventQueue.invokeLater(getParent()::validate);
    }
  }

  public void paintInterior(Graphics g)
  {
    g.setFont(_font());
    g.setColor(isEnabled() ? getForeground() : Color.gray);
    FontMetrics fm = g.getFontMetrics();
    int y = fm.getAscent();
    for (String line : _wrapper.wrap(_text, fm, getInnerWidth()))
    {
      g.drawString(line, 0, y);
      y += fm.getHeight();
    }
  }

  private Font _font()
  {
    Font f = getFont();
    return (f != null) ? f : new Font("Dialog", Font.PLAIN, 12);
  }

  private static final int _DEFAULT_WIDTH = 300;
  private final WordWrapper _wrapper;
  private String _text;
  private float _ratio;
}
