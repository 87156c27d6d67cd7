/*
 * Paints each row of the ROM tree with a label and an icon that depend on the node. The text comes
 * from the tree, and a cell counts as enabled only when both the tree and its TreeNode are
 * enabled. Enabled cells get their icon set directly. Disabled cells have grey copies stored as
 * default icons, and one is then handed to the label as its disabled icon. Leaf icons are chosen
 * first by visible row number, then by the node's name through three name tests, which all expect
 * a RomsInfo as the node's user object.
 */
package com.aldafen.romeo.main.tree;

import com.aldafen.romeo.config.Utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {
    Utils utils = new Utils();
    /**
     * Every icon is loaded once per renderer instance and shared by all cells it paints.
     */
    ImageIcon folder = utils.createImageIcon16x16("Folder.png");
    ImageIcon folder_open = utils.createImageIcon16x16("Folder_open.png");
    ImageIcon romIcon = utils.createImageIcon16x16("Rom.png");
    ImageIcon bookmarkIcon = utils.createImageIcon16x16("Bookmark_folder.png");
    ImageIcon availableIcon = utils.createImageIcon16x16("Hdd.png");
    ImageIcon othersIcon = utils.createImageIcon16x16("Node.png");
    ImageIcon historyIcon = utils.createImageIcon16x16("History.png");
    ImageIcon manufacturerIcon = utils.createImageIcon16x16("Manufacturer.png");
    ImageIcon workingIcon = utils.createImageIcon16x16("Ok.png");
    ImageIcon nonWorkingIcon = utils.createImageIcon16x16("Trash.png");
    ImageIcon mameIcon = utils.createImageIcon16x16("Mamedk.png");
    ImageIcon neogeoIcon = utils.createImageIcon16x16("neogeo.png");
    ImageIcon folderRedIcon = utils.createImageIcon16x16("Folder_red.png");
    
    public TreeNodeRenderer() {
    }
    
    public Component getTreeCellRendererComponent (JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel,
                                           expanded, leaf, row, hasFocus);
        // The text is set again from the tree's conversion of the value, which for a node holding
        // a RomsInfo is its node name.
        setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));
        if (sel) {
            setForeground( getTextSelectionColor () );
        } else {
            setForeground( getTextNonSelectionColor () );
        }
        boolean treeIsEnabled = tree.isEnabled();
        // Each value passed in must be a TreeNode, or this cast fails.
        boolean nodeIsEnabled = ((TreeNode) value).isEnabled();
        boolean enabled = treeIsEnabled && nodeIsEnabled;
        setEnabled( enabled );
        if ( enabled ) {
            // selected is the inherited field that decides whether the selection background is
            // painted for this cell.
            selected = sel;
            if ( leaf) {
                // Rows 1 to 10 get fixed icons by their place in the visible tree, whatever the
                // node's name; row 0 and rows past 10 go on to the name tests.
                if (row == 1) {
                    setIcon(romIcon);
                } else if (row == 2) {
                    setIcon(bookmarkIcon);
                } else if (row == 3) {
                    setIcon(availableIcon);
                } else if (row == 4) {
                    setIcon(othersIcon);
                } else if (row == 5) {
                    setIcon(othersIcon);
                } else if (row == 6) {
                    setIcon(workingIcon);
                } else if (row == 7) {
                    setIcon(nonWorkingIcon);
                } else if (row == 8) {
                    setIcon(neogeoIcon);
                } else if (row == 9) {
                    setIcon(folderRedIcon);
                } else if (row == 10) {
                    setIcon(folderRedIcon);
                } else if (isYearNode(value)) {
                    setIcon(historyIcon);
                } else if (isCategoryNode(value)) {
                    setIcon(folderRedIcon);
                } else if (isTopRatedGamesNode(value)) {
                    setIcon(mameIcon);
                } else {
                    setIcon(manufacturerIcon);
                }
            } else {
                // These set the renderer's stored default icons, which the inherited call reads at
                // the start of later cells. This cell's icon is set too, as the inherited call may
                // have read grey defaults left by a disabled cell.
                setLeafIcon(othersIcon );
                setOpenIcon( folder_open );
                setClosedIcon( folder );
                setIcon( expanded ? folder_open : folder );
            }
        } else {
            // A disabled cell never shows the selection background, even when sel is true.
            selected = false;
            if ( leaf) {
                if (row == 1) {
                    // Each grey icon is a new GraydIcon, so its cached grey image is built again
                    // the first time this cell paints.
                    setLeafIcon(new GraydIcon(romIcon));
                } else if (row == 2) {
                    setLeafIcon(new GraydIcon(bookmarkIcon));
                } else if (row == 3) {
                    setLeafIcon(new GraydIcon(availableIcon));
                } else if (row == 4) {
                    setLeafIcon(new GraydIcon(othersIcon));
                } else if (row == 5) {
                    setLeafIcon(new GraydIcon(othersIcon));
                } else if (row == 6) {
                    setLeafIcon(new GraydIcon(workingIcon));
                } else if (row == 7) {
                    setLeafIcon(new GraydIcon(nonWorkingIcon));
                } else if (row == 8) {
                    setLeafIcon(new GraydIcon(neogeoIcon));
                } else if (row == 9) {
                    setLeafIcon(new GraydIcon(folderRedIcon));
                } else if (row == 10) {
                    setLeafIcon(new GraydIcon(folderRedIcon));
                } else if (isYearNode(value)) {
                    setLeafIcon(new GraydIcon(historyIcon));
                } else if (isCategoryNode(value)) {
                    setLeafIcon(new GraydIcon(folderRedIcon));
                } else if (isTopRatedGamesNode(value)) {
                    setLeafIcon(new GraydIcon(mameIcon));
                } else {
                    setLeafIcon(new GraydIcon(manufacturerIcon));
                }
            } else {
                // For a disabled folder all three defaults become grey, and the line below picks
                // the open or closed one.
                setLeafIcon(new GraydIcon(othersIcon ));
                setOpenIcon( new GraydIcon(folder_open) );
                setClosedIcon( new GraydIcon(folder ));
            }
            // The inherited call has already read the stored defaults, so the grey icon chosen
            // above is given to this cell, which paints its disabled icon.
            setDisabledIcon( leaf ? getLeafIcon() : expanded ? getOpenIcon() : getClosedIcon() );
        }
        return this;
    }
    
    protected boolean isYearNode(Object value) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        RomsInfo romsinfo = (RomsInfo) node.getUserObject();
        String nodeName = romsinfo.toString();
        // Any name starting with these two digits counts as a year, so both "1999" and "2005"
        // match.
        if (nodeName.startsWith("19") || nodeName.startsWith("20")) return true;
        return false;
    }
    
    protected boolean isCategoryNode(Object value) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        RomsInfo romsinfo = (RomsInfo) node.getUserObject();
        String nodeName = romsinfo.toString();
        // Most category words are matched as prefixes, so "Shooter / Flying" would match, while
        // "Wrestling" and "[Unknown]" must match exactly.
        if (nodeName.startsWith("Adult") ||
            nodeName.startsWith("Adventure") ||
            nodeName.startsWith("Breakout") ||
            nodeName.startsWith("Cards") ||
            nodeName.startsWith("Diagnostic") ||
            nodeName.startsWith("Fighter") ||
            nodeName.startsWith("Gambling") ||
            nodeName.startsWith("Gun") ||
            nodeName.startsWith("Mahjong") ||
            nodeName.startsWith("Maze") ||
            nodeName.startsWith("Misc") ||
            nodeName.startsWith("Pinball") ||
            nodeName.startsWith("Platform") ||
            nodeName.startsWith("Puzzle") ||
            nodeName.startsWith("Quiz") ||
            nodeName.startsWith("Racing") ||
            nodeName.startsWith("Shooter") ||
            nodeName.startsWith("Sports") ||
            nodeName.equals("Wrestling") ||
            nodeName.equals("[Unknown]")) return true;
            
            return false;
    }
    
    protected boolean isTopRatedGamesNode(Object value) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        RomsInfo romsinfo = (RomsInfo) node.getUserObject();
        String nodeName = romsinfo.toString();
        // Only these exact names count, so a top list for another category, such as "top Cards
        // games", falls through to the manufacturer icon.
        if (nodeName.equals("top Adult games") ||
            nodeName.equals("top Breakout games") ||
            nodeName.equals("top Fighter games") ||
            nodeName.equals("top Gun games") ||
            nodeName.equals("top Mahjong games") ||
            nodeName.equals("top Maze games") ||
            nodeName.equals("top Misc games") ||
            nodeName.equals("top Platform games") ||
            nodeName.equals("top Puzzle games") ||
            nodeName.equals("top Quiz games") ||
            nodeName.equals("top Racing games") ||
            nodeName.equals("top Shooter games") ||
            nodeName.equals("top Sports games")) return true;
            
            return false;
    }
}
