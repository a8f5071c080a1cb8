package oracle.help.tools.index;

/**
 * Unbalanced binary search tree: input already in order forms a single chain, so the recursive
 * find, insert and print calls go as deep as the node count.
 */
public class BinaryTree
{
	protected BinaryTreeNode _root;
	protected int _elemCount;         //Number of nodes

	public BinaryTree()
	{
	}

	/** a node depending on its sequence (less/greater) compared to elements already in the tree
	 *  will be inserted
	**/
	public void insertElement(BinaryTreeElement element)
	{
		if (_root == null)
		{
			_root = new BinaryTreeNode(element);
			_root.setLeftChild(null);
			_root.setRightChild(null);
			_elemCount++;
			return;
		}
		BinaryTreeNode newNode = new BinaryTreeNode(element);
		if (insert(_root, newNode))
			_elemCount++;
	}

	public BinaryTreeElement findElement(BinaryTreeElement element)
	{
		if (_root == null)
			return null;
		return find(_root, element);
	}

	public void printTree()
	{
		if (_root != null)
			print(_root);
	}

	/**
	 * an enumeration of results:  inorder (ascending) using a TreeEnumerator
	 */
	public TreeEnumerator getTreeEnumerator()
	{
		// Returns null rather than an empty enumeration, so callers must check before iterating.
		if (_elemCount == 0)
			return null;
		return new TreeEnumerator(this);
	}

	public BinaryTreeNode getRoot()
	{
		return _root;
	}

	public int nodeCount()
	{
		return _elemCount;
	}

	protected BinaryTreeElement find(BinaryTreeNode curNode, BinaryTreeElement element)
	{
		// The node is compared against the element, so a negative result means the element sorts
		// after this node and the search goes right.
		int comp = curNode.compareTo(element);
		if ( comp < 0)
		{
			/** element is greater than node's value; go right **/
			if (curNode.getRightChild() != null)
				return (find (curNode.getRightChild(), element));
			return null;
		}
		else if (comp > 0)
		{
			if (curNode.getLeftChild() != null)
				return (find(curNode.getLeftChild(), element));
			return null;
		}
		return curNode.getElement();
	}

	protected boolean insert(BinaryTreeNode curNode, BinaryTreeNode newNode)
	{
		// An element that compares equal to one already in the tree is not linked in; only a
		// message is printed, and false tells the caller not to count it.
		int comp = newNode.compareTo(curNode);
		if ( comp > 0)
		{
			// newnode > curNode
			if (curNode.getRightChild() == null)
			{
				// can be inserted right here
				curNode.setRightChild(newNode);
				return true;
			}
			else
				return insert(curNode.getRightChild(), newNode);
		}
		else if ( comp < 0)
		{
			// newnode < curNode
			if (curNode.getLeftChild() == null)
			{
				// can be inserted right here
				curNode.setLeftChild(newNode);
				return true;
			}
			else
				return insert(curNode.getLeftChild(), newNode);
		}
		else		//comp == 0
		{
			System.out.println("BinaryTree : Something is wrong in insert");
			return false;
		}
	}

	/**
	 * In-order walk, so elements print in ascending order.
	 */
	protected void print(BinaryTreeNode node)
	{
		if (node.getLeftChild() != null)
			print(node.getLeftChild());
		node.print();
		if (node.getRightChild() != null)
			print(node.getRightChild());
	}

}
