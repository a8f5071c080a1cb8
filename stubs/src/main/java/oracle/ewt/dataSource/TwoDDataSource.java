// Stands in for the help-wizard UI toolkit (oracle.ewt): a table of values indexed by (column, row).
package oracle.ewt.dataSource;

public interface TwoDDataSource
{
  int getColumnCount();

  int getRowCount();

  Object getData(int column, int row);

  void setData(int column, int row, Object data);
}
