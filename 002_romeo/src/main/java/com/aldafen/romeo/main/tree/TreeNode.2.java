/*
 * A tree node with an enabled flag that is true unless a constructor or setEnabled says otherwise.
 * While disabled it reports no children, so a tree model reading getChildCount sees none. isLeaf
 * still counts the real children, so the node keeps its folder look.
 */
package com.aldafen.romeo.main.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode {
    protected boolean enabled;
    
    public TreeNode(Object userObject, boolean allowsChildren, boolean enabled) {
        super(userObject, allowsChildren);
        this.enabled = enabled;
    }
    
    public TreeNode(Object userObject, boolean allowsChildren) {
        this(userObject, allowsChildren, true);
    }
    
    public TreeNode(Object userObject) {
        this(userObject, true, true);
    }
    
    public TreeNode() {
        this(null, true, true);
    }
    
    public int getChildCount() {
        return enabled ? super.getChildCount() : 0;
    }
    
    public boolean isLeaf() {
        return super.getChildCount() == 0;
    }
    
    public void setEnabled(boolean b) {
        enabled = b;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
}
