/*
 * Draws the nodes of the ROM tree over a fixed background color, choosing icons by row position,
 * title and enabled state. Each value must be a TreeNode, and a cell counts as enabled only when
 * both the tree and its node are. Enabled leaves get one of the shared icons loaded in the
 * constructor, and branches get folder icons. Disabled cells get grey copies handed to the label
 * as its disabled icon. For leaves outside rows 1 to 10, the title decides: year first, then
 * category name, then manufacturer.
 */
package com.aldafen.romeo.main.tree;

import com.aldafen.romeo.config.Utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {

  Color background;
  Utils utils = new Utils();
  ImageIcon folder;
  ImageIcon folder_open;
  ImageIcon romIcon;
  ImageIcon bookmarkIcon;
  ImageIcon availableIcon;
  ImageIcon othersIcon;
  ImageIcon historyIcon;
  ImageIcon manufacturerIcon;
  ImageIcon workingIcon;
  ImageIcon nonWorkingIcon;
  ImageIcon neogeoIcon;
  ImageIcon folderRedIcon;
  
  /**
   * Every icon is loaded once here at 16x16 and reused for all enabled cells.
   */
  public TreeNodeRenderer (Color background) {

    this.background = background;

    folder = utils.createImageIcon16x16("Folder.png");
    folder_open = utils.createImageIcon16x16("Folder_open.png");
    romIcon = utils.createImageIcon16x16("Rom.png");
    bookmarkIcon = utils.createImageIcon16x16("Bookmark_folder.png");    
    availableIcon = utils.createImageIcon16x16("Hdd.png");
    othersIcon = utils.createImageIcon16x16("Node.png");
    workingIcon = utils.createImageIcon16x16("Ok.png");
    nonWorkingIcon = utils.createImageIcon16x16("Trash.png");
    neogeoIcon = utils.createImageIcon16x16("neogeo.png");
    historyIcon = utils.createImageIcon16x16("History.png");
    manufacturerIcon = utils.createImageIcon16x16("Manufacturer.png");
    folderRedIcon = utils.createImageIcon16x16("Folder_red.png");
  }

  public Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel,
                                                 boolean expanded, boolean leaf, int row,
                                                 boolean hasFocus) {

    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // The tree turns the value into text through toString, which for a node holding a RomsInfo
    // gives its node name.
    setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));

    if (sel)
      setForeground(getTextSelectionColor());
    else {
      // Unselected cells paint with the constructor's color, and letters turn black when red or
      // green is above 240: (255, 255, 200) gives black, (40, 60, 120) gives white.
      setBackgroundNonSelectionColor(background);
      int r = background.getRed();
      int g = background.getGreen();
      int b = background.getBlue();

      /* Select whitish letters or blackish ones according to background color */
      if((r > 240) || (g > 240))
        setForeground(Color.black);
      else
        setForeground(Color.white);
    }

    boolean treeIsEnabled = tree.isEnabled();
    // A value that is not a TreeNode makes this cast throw.
    boolean nodeIsEnabled = ((TreeNode)value).isEnabled();
    boolean isEnabled = treeIsEnabled && nodeIsEnabled;
    this.setEnabled(isEnabled);
    if (isEnabled) {
      // selected is the inherited field the parent reads to paint the selection highlight;
      // disabled cells set it to false so they never look selected.
      this.selected = sel;
      if (leaf) {
        // Rows 1 to 10 are matched by position, not by title, so adding or moving nodes near the
        // top changes which icon they get; rows 4 and 5 share one icon, as do 9 and 10, and row 0
        // falls through to the title checks.
        if (row == 1)
          setIcon(romIcon);
        else if (row == 2)
          setIcon(bookmarkIcon);
        else if (row == 3)
          setIcon(availableIcon);
        else if (row == 4)
          setIcon(othersIcon);
        else if (row == 5)
          setIcon(othersIcon);
        else if (row == 6)
          setIcon(workingIcon);
        else if (row == 7)
          setIcon(nonWorkingIcon);
        else if (row == 8)
          setIcon(neogeoIcon);
        else if (row == 9)
          setIcon(folderRedIcon);
        else if (row == 10)
          setIcon(folderRedIcon);
        else if (isYearNode(value))
          setIcon(historyIcon);
        else if (isCategoryNode(value))
          setIcon(folderRedIcon);
        else
          setIcon(manufacturerIcon);
      }
      else {
        // These stored defaults are what the inherited call reads for later cells, so they are set
        // back to the colored icons after a disabled cell left grey ones.
        setLeafIcon(othersIcon);
        setOpenIcon(folder_open);
        setClosedIcon(folder);
        // The inherited call may have read grey defaults left by a disabled cell.
        setIcon(expanded ? folder_open : folder);
      }
    }
    else { // disabled, draw gray icons
      this.selected = false;
      if (leaf) {
        // Gray icons are built anew on each call from the same images as the enabled branch.
        if (row == 1)
          setLeafIcon(new GraydIcon(romIcon));
        else if (row == 2)
          setLeafIcon(new GraydIcon(bookmarkIcon));
        else if (row == 3)
          setLeafIcon(new GraydIcon(availableIcon));
        else if (row == 4)
          setLeafIcon(new GraydIcon(othersIcon));
        else if (row == 5)
          setLeafIcon(new GraydIcon(othersIcon));
        else if (row == 6)
          setLeafIcon(new GraydIcon(workingIcon));
        else if (row == 7)
          setLeafIcon(new GraydIcon(nonWorkingIcon));
        else if (row == 8)
          setLeafIcon(new GraydIcon(neogeoIcon));
        else if (row == 9)
          setLeafIcon(new GraydIcon(folderRedIcon));
        else if (row == 10)
          setLeafIcon(new GraydIcon(folderRedIcon));
        else if (isYearNode(value))
          setLeafIcon(new GraydIcon(historyIcon));
        else if (isCategoryNode(value))
          setLeafIcon(new GraydIcon(folderRedIcon));
        else
          setLeafIcon(new GraydIcon(manufacturerIcon));
      }
      else { // node
        // Branch defaults turn grey here so the disabled-icon step below can pick the open or
        // closed one from the expanded flag.
        setLeafIcon(new GraydIcon(othersIcon));
        setOpenIcon(new GraydIcon(folder_open));
        setClosedIcon(new GraydIcon(folder));
      }
      // The inherited call has already read the stored defaults, so the grey icon chosen above is
      // given to this cell, which paints its disabled icon.
      setDisabledIcon(leaf ? getLeafIcon() : expanded ? getOpenIcon() : getClosedIcon());
    }
    return this;
  }

  /**
   * A title starting with "19" or "20" counts as a year, so "1985" and "2001" match; the user
   * object must be a RomsInfo, or the cast throws.
   */
  protected boolean isYearNode(Object value) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    RomsInfo romsinfo = (RomsInfo)(node.getUserObject());
    String title = romsinfo.toString();
    if(title.startsWith("19") || title.startsWith("20"))
      return true;
    else
      return false;
  }

  /**
   * Most names match by prefix, so "Shooter / Flying" counts, but "Wrestling" and "[Unknown]" must
   * equal the whole title.
   */
  protected boolean isCategoryNode(Object value) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    RomsInfo romsinfo = (RomsInfo)(node.getUserObject());
    String title = romsinfo.toString();
    if(title.startsWith("Adult") ||
        title.startsWith("Adventure") ||
        title.startsWith("Breakout") ||
        title.startsWith("Cards") ||
        title.startsWith("Diagnostic") ||
        title.startsWith("Fighter") ||
        title.startsWith("Gambling") ||
        title.startsWith("Gun") ||
        title.startsWith("Mahjong") ||
        title.startsWith("Maze") ||
        title.startsWith("Misc") ||
        title.startsWith("Pinball") ||
        title.startsWith("Platform") ||
        title.startsWith("Puzzle") ||
        title.startsWith("Quiz") ||
        title.startsWith("Racing") ||
        title.startsWith("Shooter") ||
        title.startsWith("Sports") ||
        title.equals("Wrestling") ||
        title.equals("[Unknown]"))
      return true;
    else
      return false;
  }

}
