// Stands in for the help-wizard UI toolkit (oracle.ewt): a fixed-size table of values held in an array.
package oracle.ewt.dataSource;

public class ArrayTwoDDataSource implements TwoDDataSource
{
  public ArrayTwoDDataSource(int columns, int rows)
  {
    _data = new Object[columns][rows];
    _rows = rows;
  }

  public int getColumnCount()
  {
    return _data.length;
  }

  public int getRowCount()
  {
    return _rows;
  }

  public Object getData(int column, int row)
  {
    return _data[column][row];
  }

  public void setData(int column, int row, Object data)
  {
    _data[column][row] = data;
  }

  private final Object[][] _data;
  private final int _rows;
}
