/*
 * Copies a BinaryTree's elements in ascending order into an array once, at construction, then
 * hands them out by position, so later changes to the tree are not seen.
 */
package oracle.help.tools.index;

import java.util.Enumeration;

public final class TreeEnumerator implements Enumeration
{
	Object [] elements;
	int pos;

	TreeEnumerator(BinaryTree tree)
	{
		elements = new Object[tree.nodeCount()];
		buildArrayFromTree(tree.getRoot());
		pos = 0;
	}
	public boolean hasMoreElements()
	{
		return(pos < elements.length);
	}
	public synchronized Object nextElement()
	{
		return elements[pos++];
	}

	public synchronized void reset()
	{
		 pos = 0;
	}

	/**
	 * pos acts as the write cursor during this build, and the constructor resets it to 0
	 * afterwards.
	 */
	private void buildArrayFromTree(BinaryTreeNode node)
	{
		if (node.getLeftChild() != null)
			buildArrayFromTree(node.getLeftChild());
		elements[pos++] = node.getElement();
		if (node.getRightChild() != null)
			buildArrayFromTree(node.getRightChild());
	}
}
