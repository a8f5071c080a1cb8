// Stands in for the help-wizard UI toolkit (oracle.ewt): the position of one grid cell.
package oracle.ewt.grid;

public class Cell
{
  public Cell(int column, int row)
  {
    this.column = column;
    this.row = row;
  }

  public int column;
  public int row;
}
