package oracle.help.tools.index;

/**
 * An element kept in a BinaryTree; the tree orders its nodes by this comparison.
 */
public interface BinaryTreeElement
{
	/**
	 * Negative when this element sorts before the argument, 0 when they are equal.
	 */
	public int compareTo(BinaryTreeElement other);

	public void print();
}
