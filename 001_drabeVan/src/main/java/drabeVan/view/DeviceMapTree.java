/*
 * Builds a Swing tree of device-map profiles whose shape depends on the map type given to the
 * constructor, and passes leaf selections on to the controller. The constructor fills a hidden,
 * non-opaque, single-selection tree with six profile subtrees under one root, each holding a
 * tables branch and a limits branch. Only then does it install the model. Every node below the
 * root carries a label and an index. When a leaf is picked, the listener reads that leaf and its
 * parent, then on a later event-queue turn asks the controller to prepare either a table or the
 * limits for that profile. The edit kind chosen by the last table pick is kept for callers through
 * getLastEditType.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DeviceMapTree extends JTree
{
    /**
     * Decides both which profile layout the constructor builds and which label setTopNodeName puts
     * on the root.
     */
    private Defs.DEVICE_MAP_TYPE type;
    private ControllerInterface controller;
    private DefaultTreeModel mapTreeModel;
    private DeviceMapTreeCellRenderer renderer;
    private DefaultMutableTreeNode mapTreeTopNode;
    /**
     * Written only by the selection listener. It is null after a plain table pick or a limits
     * pick, and one of the boost, duty-cycle or gain modes after an advanced table pick. It stays
     * null until some matching leaf has been selected.
     */
    private Defs.DEVICE_MAP_EDIT_MODE lastEditType;
            
    /*****************************************************/
    
    public DeviceMapTree(ControllerInterface controller, Defs.DEVICE_MAP_TYPE type)
    {
        this.controller = controller;
        this.type = type;
        // The root must exist before setTopNodeName runs, because that method writes the root's
        // user object; type is assigned just above for the same reason.
        mapTreeTopNode = new DefaultMutableTreeNode();
        // The label comes from type alone, so null here still gives the root its label.
        setTopNodeName(null);
        mapTreeModel = new DefaultTreeModel(mapTreeTopNode);
        renderer = new DeviceMapTreeCellRenderer();
        setCellRenderer(renderer);
        setOpaque(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The tree starts hidden and is shown by whoever owns it.
        setVisible(false);
        addTreeSelectionListener(new TreeListener());
        
        // add the profile nodes
        switch (type)
        {
            // Each case adds six profile subtrees to the root; a type matching no case leaves the
            // root with no children.
            case BASIC:
                createBasicProfiles();
                break;
                
            case INTERMEDIATE:
                createIntermediateProfiles();
                break;
                
            case ADVANCED:
                createAdvancedProfiles();
                break;
        }
        
        // The nodes were added straight to the root rather than through the model, so setting the
        // model last lets the tree read the finished structure in one step.
        setModel(mapTreeModel);
    }
    
    /*****************************************************/
    private void createBasicProfiles()
    {
        // for each profile node
        for (int p = 0; p < 6; ++p)
        {
            // create parent
            DefaultMutableTreeNode profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));
            
            // create tables node
            DefaultMutableTreeNode tableParentNode = new DefaultMutableTreeNode(new NodeInfo("Tables", p));
            
            // create limits node
            DefaultMutableTreeNode limitParentNode = new DefaultMutableTreeNode(new NodeInfo("Limits", p));
            
            // create leaves
            DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear 1-6", 0));
            // The basic layout has a single table leaf for all gears, with index 0, so picking it
            // in profile p sends prepareDeviceMapTables(p, 0).
            tableParentNode.add(leafNode);
            
            // The listener does not read this leaf's index; the limits call takes the profile from
            // the parent node instead.
            leafNode = new DefaultMutableTreeNode(new NodeInfo("Limits", 0));
            limitParentNode.add(leafNode);
            
            // add subnodes to parent
            profileParentNode.add(tableParentNode);
            // Tables is added before Limits, which fixes the order the two branches appear in.
            profileParentNode.add(limitParentNode);
            
            // add parent to top-node
            mapTreeTopNode.add(profileParentNode);
        }
    }
    
    /*****************************************************/
    private void createIntermediateProfiles()
    {
        // for each profile node
        for (int p = 0; p < 6; ++p) 
        {
            // create parent
            DefaultMutableTreeNode profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));
            
            // create tables node
            DefaultMutableTreeNode tableParentNode = new DefaultMutableTreeNode(new NodeInfo("Tables", p));
            
            // create limits node
            DefaultMutableTreeNode limitParentNode = new DefaultMutableTreeNode(new NodeInfo("Limits", p));
            
            // create leaves
            DefaultMutableTreeNode leafNode;
            // One leaf per gear with a 0-based index, so picking "Gear 3" under "Profile 2" sends
            // prepareDeviceMapTables(1, 2).
            for (int g = 0; g < 6; ++g)
            {
                leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear " + (g + 1), g));
                tableParentNode.add(leafNode);
            }
            
            // As in the basic layout, the profile for limits comes from the parent's index, not
            // this one.
            leafNode = new DefaultMutableTreeNode(new NodeInfo("Limits", 0));
            limitParentNode.add(leafNode);
            
            // add subnodes to parent
            profileParentNode.add(tableParentNode);
            profileParentNode.add(limitParentNode);
            
            // add parent to top-node
            mapTreeTopNode.add(profileParentNode);
        }
    }
    
    /*****************************************************/
    
    private void createAdvancedProfiles()
    {
        // for each profile node
        for (int p = 0; p < 6; ++p) 
        {
            // create parent
            DefaultMutableTreeNode profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));
            
            // create table nodes
            DefaultMutableTreeNode desiredBoostParentNode = new DefaultMutableTreeNode(new NodeInfo("Boost", p));
            // These three group nodes sit under a Tables node, so the parent of their leaves is
            // the group itself, and the listener tells the leaves apart by the group label.
            DefaultMutableTreeNode dcParentNode = new DefaultMutableTreeNode(new NodeInfo("Duty Cycle", p));
            DefaultMutableTreeNode gainParentNode = new DefaultMutableTreeNode(new NodeInfo("Gain", p));
            
            // create limits node
            DefaultMutableTreeNode limitsParentNode = new DefaultMutableTreeNode(new NodeInfo("Limits", p));
            
            // create table parent node
            DefaultMutableTreeNode tablesParentNode = new DefaultMutableTreeNode(new NodeInfo("Tables", p));
            
            // create leaves
            DefaultMutableTreeNode leafNode;
            // i runs from 1 to 6 for the labels, while the index i - 1 stays 0-based and therefore
            // always below 6, which passes the listener's gear check.
            for (int i = 1; i <= 6; ++i)
            {
                leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost - Gear " + i, i - 1));
                desiredBoostParentNode.add(leafNode);
                
                leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle - Gear " + i, i - 1));
                dcParentNode.add(leafNode);
            }
            
            // This leaf's index holds the profile, but the listener sends gear 0 for gain and
            // takes the profile from the parent.
            leafNode = new DefaultMutableTreeNode(new NodeInfo("Gain Levels", p));
            gainParentNode.add(leafNode);
            
            leafNode = new DefaultMutableTreeNode(new NodeInfo("Limits", p));
            limitsParentNode.add(leafNode);
            
            // add subnodes to parent
            tablesParentNode.add(desiredBoostParentNode);
            tablesParentNode.add(dcParentNode);
            tablesParentNode.add(gainParentNode);
            
            // Here Tables has only group children and never leaves, so picking it is ignored by
            // the listener.
            profileParentNode.add(tablesParentNode);
            profileParentNode.add(limitsParentNode);
            
            // add parent to top-node
            mapTreeTopNode.add(profileParentNode);
        }
    }
    
    /*****************************************************/
    /*               Public Methods                      */
    /*****************************************************/
        
    public void collapseTree() {collapseTree(new TreePath(mapTreeTopNode));}
    
    /*****************************************************/
    
    private void collapseTree(TreePath parent)
    {
        // Walks depth-first and collapses children before their parent. Collapsing only the root
        // would leave inner nodes marked expanded, and they would reopen when the root is expanded
        // again.
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        
        if (node.getChildCount() >= 0)
        {
            // Leaves have no children, so the recursion ends at them.
            for (Enumeration<?> e = node.children(); e.hasMoreElements();)
            {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                collapseTree(path);
            }
        }
        
        // Runs after the loop, so each parent closes only once all its descendants are closed.
        collapsePath(parent);
    }
    
    /*****************************************************/
    
    public void setTopNodeName(String name)
    {
        // The root label is chosen from type; a type matching no case leaves the current label
        // unchanged.
        switch (type)
        {
            case BASIC:
                mapTreeTopNode.setUserObject("Cortex EBC mB Control Map");
                break;
            
            case INTERMEDIATE:
                mapTreeTopNode.setUserObject("Cortex EBC mI Control Map");
                break;
                
            case ADVANCED:
                mapTreeTopNode.setUserObject("Cortex EBC mA Control Map");
                break;
        }
    }
    
    /*****************************************************/
    
    public Defs.DEVICE_MAP_EDIT_MODE getLastEditType() {return lastEditType;}
    
    /*****************************************************/
    
    private class DeviceMapTreeCellRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Icons are loaded from an img folder found through the working directory, joined with the
         * platform's path separator.
         */
        ImageIcon tableIcon = new ImageIcon("img" + System.getProperty("file.separator") + "table.png");
        ImageIcon limitIcon = new ImageIcon("img" + System.getProperty("file.separator") + "limit.png");
        
        public DeviceMapTreeCellRenderer()
        {
            super();
            // A fully transparent colour lets unselected rows show whatever lies behind the
            // non-opaque tree.
            setBackgroundNonSelectionColor(new Color(0, 0, 0, 0));
            setClosedIcon(new ImageIcon("img" + System.getProperty("file.separator") + "folderClosed.png"));
            setOpenIcon(new ImageIcon("img" + System.getProperty("file.separator") + "folderOpen.png"));
        }
        
        /*****************************************************/
        
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            // sets all standard properties from DefaultTreeCellRenderer
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            
            // Only leaves get custom icons; branch nodes keep the folder icons set in the
            // constructor.
            if (leaf)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                Object nodeObject = node.getUserObject();
                NodeInfo parentInfo = (NodeInfo) nodeObject;
                String parentName = parentInfo.toString();
                
                // Limits leaves get the limit icon, and every other leaf gets the table icon.
                if (parentName == "Limits")
                {
                    setIcon(limitIcon);
                }
                else
                {
                    setIcon(tableIcon);
                }
            }
            
            return this;
        }
    }
    
    /*****************************************************/
    
    private class NodeInfo
    {
        /**
         * str is both the shown label and the key the listener matches on. nodeID is the profile
         * index on profile and group nodes and the 0-based gear on gear leaves.
         */
        public String str;
        public int nodeID;

        public NodeInfo(String str, int nodeID)
        {
            this.str = str;
            this.nodeID = nodeID;
        }

        /**
         * The default cell renderer shows a node's user object through toString, so this is the
         * text seen in the tree.
         */
        public String toString() {return str;}
    }
    
    /*****************************************************/
    
    private class TreeListener implements TreeSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent event)
        {
            // Single-selection mode means the last selected component is the only selected one.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
            
            // Null when the selection is cleared, including by the clearSelection call below,
            // which fires this listener again.
            if (node == null) {return;}

            Object nodeObject = node.getUserObject();
            // Branch nodes only expand or collapse; only leaves reach the controller.
            if (!(node.isLeaf())) {return;}
            
            NodeInfo leafInfo = (NodeInfo) nodeObject;
            final String leafName = leafInfo.toString();
            
            // In all three layouts a leaf sits below a NodeInfo node, never directly under the
            // root, so this parent cast finds a NodeInfo.
            node = (DefaultMutableTreeNode) node.getParent();
            
            nodeObject = node.getUserObject();
            final NodeInfo parentInfo = (NodeInfo) nodeObject;
            final String parentName = parentInfo.toString();
            
            // use Runnable interface implementation with anonymous inner class to send data to controller
            SwingUtilities.invokeLater(new Runnable()
            {
                // Runs after the current selection event is done, so clearSelection does not alter
                // the selection while it is still being dispatched.
                public void run()
                {
                    // Basic and intermediate tables: the profile comes from the parent, the gear
                    // from the leaf, and no advanced edit mode applies.
                    if (parentInfo.str == "Tables")
                    {
                        lastEditType = null;
                        controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
                    }
                    else if (parentName == "Boost")
                    {
                        // Advanced gear leaves use indexes 0 to 5, so this check holds for every
                        // leaf the tree builds.
                        if (leafInfo.nodeID < 6)
                        {
                            lastEditType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_BOOST_TABLE;
                            controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
                        }
                    }
                    else if (parentName == "Duty Cycle")
                    {
                        if (leafInfo.nodeID < 6)
                        {
                            lastEditType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_DC_TABLE;
                            controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
                        }
                    }
                    else if (parentName == "Gain")
                    {
                        if (leafName == "Gain Levels")
                        {
                            lastEditType = Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE;
                            // Gain has one table per profile, so the table index sent is always 0.
                            controller.prepareDeviceMapTables(parentInfo.nodeID, 0);
                        }
                    }
                    else if (parentName == "Limits")
                    {
                        lastEditType = null;
                        controller.prepareDeviceMapLimits(parentInfo.nodeID);
                        // Dropping the selection lets the same limits leaf be picked again and
                        // fire another change.
                        clearSelection();
                    }
                }
            });
        }
    } 
}
