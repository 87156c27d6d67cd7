package com.aldafen.romeo.main.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/* This class is a TreeNode whose children can be cut-off by disabling the node */
public class TreeNode extends DefaultMutableTreeNode {
  protected boolean enabled;

  public TreeNode() {
    this(null, true, true);
  }
  
  public TreeNode(Object userObject) {
    this(userObject, true, true);
  }
  
  public TreeNode(Object userObject, boolean allowsChildren) {
    this(userObject, allowsChildren, true);
  }
  
  public TreeNode(Object userObject, boolean allowsChildren, boolean enabled) {
    super(userObject, allowsChildren);
    this.enabled = enabled;
  }

  /* Returns either children count -if node is enabled- or zero -if node is disabled- */
  public int getChildCount() {
    // A disabled node reports no children, so a JTree has nothing to expand under it.
    return enabled ? super.getChildCount() : 0;
  }
  
  /* We fool a little bit, and tell if the node is leaf even with existing children 
   * -if node is disabled but children exist- */
  public boolean isLeaf() {
    // This uses the real child count, so a disabled node that has children is still not reported
    // as a leaf.
    return super.getChildCount() == 0;
  }
  
  public void setEnabled(boolean state) {
    enabled = state;
  }
  
  public boolean isEnabled() {
    return enabled;
  }

} // end TreeNode
