/*
 * Wraps one element with the left and right links that BinaryTree sets while inserting; both
 * compareTo overloads and print hand off to the element, so tree order rests wholly on the
 * element's own compareTo.
 */
package oracle.help.tools.index;

public class BinaryTreeNode
{
	protected BinaryTreeNode _leftChild;
	protected BinaryTreeNode _rightChild;
	protected BinaryTreeElement _element;

	public BinaryTreeNode(BinaryTreeElement element)
	{
		_element = element;
	}

	public BinaryTreeNode getLeftChild()
	{
		return _leftChild;
	}

	public void setLeftChild(BinaryTreeNode child)
	{
		_leftChild = child;
	}

	public BinaryTreeNode getRightChild()
	{
		return _rightChild;
	}

	public void setRightChild(BinaryTreeNode child)
	{
		_rightChild = child;
	}

	public BinaryTreeElement getElement()
	{
		return _element;
	}

	/**
	 * A positive result means this node sorts after the given one, which BinaryTree.insert reads
	 * as go right.
	 */
	public int compareTo(BinaryTreeNode node)
	{
		return _element.compareTo(node.getElement());
	}

	public int compareTo(BinaryTreeElement element)
	{
		return _element.compareTo(element);
	}

	public void print()
	{
		_element.print();
	}
}
