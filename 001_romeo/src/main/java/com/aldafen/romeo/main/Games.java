/*
 * Builds the games panel: a combo box of executables, a tree of groups, three tables that share
 * one sorted model and one selection, controls for the tables' look, and a message area. The full
 * list lives in row as Object[] rows of fourteen fields. Choosing an executable loads or
 * regenerates that list through DataIO, and updateRomeo rebuilds the tree from it. Selecting a
 * tree node makes showListOfGames fill dataRows, which GamesTableModel reads. Selecting a table
 * row records gameName, cloneOf and driver for the popup, info, play and favourite actions.
 * Romeo.ini is reread into config before most uses, and worker threads touch the UI through
 * runOnEventThread.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.graphics.ColorSwatch;
import com.aldafen.romeo.main.table.IndicatorCellRenderer;
import com.aldafen.romeo.main.table.TableRenderer;
import com.aldafen.romeo.main.table.TableSorter;
import com.aldafen.romeo.main.tree.RomsInfo;
import com.aldafen.romeo.main.tree.TreeNode;
import com.aldafen.romeo.main.tree.TreeNodeRenderer;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.TreeSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/*- Games.java <i>is the Games tab</i>: the xmame executables, the tree of
 *   groups of games, the tables of the games of the chosen group, the table
 *   controls and the message area.
 *   <br>The list of games of an executable is made by DataIO from xmame's
 *   listings (LoadGamesThread) and stored as XML, text or in MySQL; the rows
 *   are DataIO's: availability, description, name, year, manufacturer, working,
 *   clone of, favorite, driver, category, sample, played, path, icon.
 */
public class Games extends JPanel {
  Romeo romeo = null;
  JFrame frame = null;
  Config config = null;
  Utils utils = new Utils();
  Xmame xmame = null;
  DataIO dataio = null;
  public JComboBox xmameComboBox = null;
  //all the games of the current list, and the ones of the chosen tree node
  Vector row = new Vector();
  /**
   * GamesTableModel reads this vector. It is refilled in place on the event thread and never
   * reassigned, so the model always sees the same object.
   */
  Vector dataRows = new Vector();
  TableModel model = null;
  /**
   * All three tables are built on sorter, so a header click sorts them together and view row r is
   * the same game in each.
   */
  TableSorter sorter = null;
  public GamesTable table = null;
  public JTable table2 = null;
  public JTable table3 = null;
  public TableColumnModel columnModel1 = null;
  public TableColumnModel columnModel2 = null;
  public TableColumnModel columnModel3 = null;
  public IndicatorCellRenderer iRenderer = null;
  JTree tree = null;
  DefaultTreeModel treeModel = null;
  TreeNode root = null;
  /**
   * Indexed like LIST_KEYS. belongsTo chooses a filter by a node's position here, so reordering
   * LIST_KEYS changes which filter each label gets.
   */
  TreeNode[] listNodes = null;
  TreeNode yearsNode = null;
  TreeNode categoriesNode = null;
  TreeNode manufacturersNode = null;
  /**
   * The tree node chosen last. It is set on the event thread, then read by ShowGamesThread and by
   * updateRomeo, which reselects a root child with the same label.
   */
  TreeNode selection = null;
  JSplitPane horzSplitPane = null;
  JSplitPane vertSplitPane = null;
  JPanel rightPanel = null;
  JPanel controlsPanel = null;
  JPanel messageAreaPanel = null;
  JTextArea messageArea = null;
  JScrollPane tableScrollPane = null;
  JViewport headerPort2 = null;
  JViewport innerPort = null;
  //the selected game: its rom name, its parent ("-" when it is an original) and its driver
  String gameName = null;
  String cloneOf = "-";
  String driver = null;
  JDialog infoDialog = null;
  InfoPanel infoPanel = null;
  JPopupMenu popupMenu = null;
  JCheckBoxMenuItem favoriteItem = null;
  public JSlider interCellSpacingSlider = null;
  public JSlider rowHeightSlider = null;
  public JCheckBox showHorizontalLinesCheckBox = null;
  public JCheckBox showVerticalLinesCheckBox = null;
  public JButton intTablesColor = null;
  public JButton extTablesColor = null;
  public boolean isAFontSelected = false;
  /**
   * Becomes the only executable entry when Romeo.ini lists none; loadListOfGames never generates a
   * list for it.
   */
  static final String NOT_SET = "<NOT SET>";
  //headers of DataIO's fourteen row fields
  static final String[] COLUMN_KEYS = {"Table.column_availability", "Table.column_description",
    "Table.column_name", "Table.column_year", "Table.column_manufacturer", "Table.column_working",
    "Table.column_cloneof", "Table.column_favorite", "Table.column_driver", "Table.column_category",
    "Table.column_sample", "Table.column_played", "Table.column_path", "Table.column_icon"};
  /**
   * Indexed by row field, like COLUMN_KEYS. createColumnModel looks up widths by field number, not
   * by column position.
   */
  static final int[] COLUMN_WIDTHS = {70, 250, 100, 50, 150, 60, 80, 60, 80, 150, 120, 80, 200, 40};
  //row fields shown by table (the description is its third column), table2 and table3
  static final int[] TABLE_COLUMNS = {0, 13, 1, 3, 4, 5, 6, 8, 9, 10, 11, 12};
  /**
   * table2 shows only the name field and serves as the scroll pane's row header, fixed at the
   * left.
   */
  static final int[] TABLE2_COLUMNS = {2};
  /**
   * table3 shows only the favorite field, in its own pane at the right.
   */
  static final int[] TABLE3_COLUMNS = {7};
  //labels of the ten groups under the root, in the order TreeNodeRenderer gives their icons
  static final String[] LIST_KEYS = {"Tree.all_games", "Table.column_favorite",
    "Table.column_availability", "Tree.originals", "Tree.clones", "Table.column_working",
    "Tree.not_working", "Tree.neogeo", "Table.column_sample", "Table.column_played"};

  /**
   * The build order matters: createColumnModel needs model and iRenderer to exist, and applyLook
   * needs the sliders and check boxes that createControlsPanel makes.
   */
  public Games(Romeo romeo){
    this.romeo = romeo;
    frame = Romeo.getFrame();
    config = new Config(getConfigFile());
    xmame = new Xmame(romeo);
    setLayout(new BorderLayout());
    //EXECUTABLES
    xmameComboBox = new JComboBox();
    // The executables come from one ';'-separated Romeo.ini value, split by Utils.parseValues.
    String[] path = utils.parseValues(config.get("xmame.executable_file"), ';');
    for(int i = 0; i < path.length; i++){
      xmameComboBox.addItem(path[i]);
    }
    if(path.length == 0){
      xmameComboBox.addItem(NOT_SET);
    }
    int defaultExecutable = config.getInt("xmame.default_executable_file");
    // Index 0 is already selected, so only a later valid index is applied. With three paths and a
    // stored 2, the third path is chosen; a stored -1 (key absent) or 3 leaves the first.
    if(defaultExecutable > 0 && defaultExecutable < xmameComboBox.getItemCount()){
      xmameComboBox.setSelectedIndex(defaultExecutable);
    }
    // The listener is added only after the items and the default selection are set, so neither of
    // them triggers xmameChanged.
    xmameComboBox.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        if(xmameComboBox.getSelectedItem() != null){
          xmameChanged();
        }
      }
    });
    //TREE
    Color internal = getColor("Table.internal");
    Color external = getColor("Table.external");
    root = new TreeNode(new RomsInfo(utils.getString("TabbedPane.games_label"), "list"));
    treeModel = new DefaultTreeModel(root);
    // Built while row is still empty, so the year, category and manufacturer branches start with
    // no children.
    buildTree();
    tree = new JTree(treeModel);
    tree.setCellRenderer(new TreeNodeRenderer(external));
    tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(new TreeSelectionListener(){
      public void valueChanged(TreeSelectionEvent e){
        TreePath treePath = e.getNewLeadSelectionPath();
        if(treePath != null){
          //the node is read by ShowGamesThread when it runs
          selection = (TreeNode)treePath.getLastPathComponent();
          // Each tree selection starts a new ShowGamesThread for this panel.
          new ShowGamesThread(Games.this).start();
        }
      }
    });
    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.add(xmameComboBox, BorderLayout.NORTH);
    leftPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
    //TABLES: one sorted model seen through three column models, one selection for the three
    model = new GamesTableModel();
    sorter = new TableSorter(model);
    // Renders field 11 (played) in every column model. updateRomeo and setNumberOfPlayedMatches
    // reset its maximum, never below 1.
    iRenderer = new IndicatorCellRenderer(0, 1);
    columnModel1 = createColumnModel(TABLE_COLUMNS, new TableRenderer(internal));
    columnModel2 = createColumnModel(TABLE2_COLUMNS, new TableRenderer(external));
    columnModel3 = createColumnModel(TABLE3_COLUMNS, new TableRenderer(external));
    table = new GamesTable(sorter, columnModel1);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // table2 and table3 share table's selection model, so selecting a row in any of the three
    // selects it in all of them.
    table2 = new JTable(sorter, columnModel2, table.getSelectionModel());
    table3 = new JTable(sorter, columnModel3, table.getSelectionModel());
    // Row header width: the name column's 100 plus 80, which is 180 pixels.
    table2.setPreferredScrollableViewportSize(new Dimension(COLUMN_WIDTHS[2] + 80, 0));
    table3.setPreferredScrollableViewportSize(new Dimension(COLUMN_WIDTHS[7], 0));
    JTable[] tables = {table, table2, table3};
    MouseAdapter tableMouseListener = new TableMouseListener();
    for(int i = 0; i < tables.length; i++){
      tables[i].getTableHeader().setReorderingAllowed(false);
      // Every header gets the sorter's mouse listener, so clicking any of the three headers sorts
      // all the tables.
      sorter.addMouseListenerToHeaderInTable(tables[i]);
      tables[i].addMouseListener(tableMouseListener);
    }
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e){
        int selected = table.getSelectedRow();
        // Skips events fired while the selection is still adjusting, and the -1 row seen when the
        // selection is cleared.
        if(!e.getValueIsAdjusting() && selected >= 0){
          // selected is a view row of the sorter, and selectGame reads through the sorter, so
          // sorted order is respected.
          selectGame(selected);
        }
      }
    });
    tableScrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tableScrollPane.setRowHeaderView(table2);
    // table2's header fills the upper left corner, above the row header.
    tableScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, table2.getTableHeader());
    tableScrollPane.setColumnHeaderView(table.getTableHeader());
    // innerPort and headerPort2 are kept so that resize and showListOfGames can set their
    // preferred sizes.
    innerPort = tableScrollPane.getViewport();
    headerPort2 = tableScrollPane.getColumnHeader();
    JScrollPane table3ScrollPane = new JScrollPane(table3, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    //table3 scrolls up and down with the other two
    table3ScrollPane.getVerticalScrollBar().setModel(tableScrollPane.getVerticalScrollBar().getModel());
    rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(tableScrollPane, BorderLayout.CENTER);
    rightPanel.add(table3ScrollPane, BorderLayout.EAST);
    //TABLE CONTROLS
    controlsPanel = createControlsPanel(internal, external);
    // The controls panel is always built, because applyLook and the GamesTable setters use its
    // sliders and check boxes. It is only added to the view when Tables.show_options is true.
    if(config.getBoolean("Tables.show_options")){
      rightPanel.add(controlsPanel, BorderLayout.SOUTH);
    }
    // Applies the starting slider and check box values to the three tables.
    applyLook();
    horzSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
    horzSplitPane.setDividerLocation(200);
    horzSplitPane.setOneTouchExpandable(true);
    //MESSAGE AREA, the bottom of vertSplitPane while it is shown
    messageArea = new JTextArea(5, 40);
    messageArea.setEditable(false);
    messageAreaPanel = new JPanel(new BorderLayout());
    messageAreaPanel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
    if(config.getBoolean("View.messageArea")){
      vertSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, horzSplitPane, messageAreaPanel);
    }
    else{
      // Without the message area, the split pane gets a null bottom component.
      vertSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, horzSplitPane, null);
    }
    // All extra height goes to the top component, so the message area keeps its size when the
    // window grows.
    vertSplitPane.setResizeWeight(1.0);
    vertSplitPane.setOneTouchExpandable(true);
    add(vertSplitPane, BorderLayout.CENTER);
    //POPUP
    popupMenu = new JPopupMenu();
    JMenuItem playItem = new JMenuItem(utils.getString("FileMenu.play_label"));
    playItem.addActionListener(new RunGameAction(this));
    popupMenu.add(playItem);
    JMenuItem infoItem = new JMenuItem(utils.getString("TabbedPane.info_label"));
    infoItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        showInfoDialog();
      }
    });
    popupMenu.add(infoItem);
    favoriteItem = new JCheckBoxMenuItem(utils.getString("Table.column_favorite"));
    favoriteItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        setFavorite(favoriteItem.isSelected());
      }
    });
    popupMenu.add(favoriteItem);
    // When no frame exists yet, no resize listener is attached.
    if(frame != null){
      frame.addComponentListener(new GamesResizeListener(this));
    }
  }

  /* Called once Romeo is shown and Options exists */
  public void initGames(){
    // config is reread here, so Load_list_of_games is taken from the file as it is at this point,
    // not as it was at construction.
    String xmamePath = getXmamePath();
    setPlugins(xmamePath);
    config = new Config(getConfigFile());
    if(config.getBoolean("Load_list_of_games")){
      loadListOfGames(xmamePath);
    }
  }

  File getConfigFile(){
    // Romeo.ini is kept in .romeo4xmame under the user's home directory; the played and favorites
    // files are built in the same directory.
    return new File(System.getProperty("user.home") + File.separator + ".romeo4xmame"
      + File.separator + "Romeo.ini");
  }

  /* The executable chosen in the combo box, or "<NOT SET>" */
  public String getXmamePath(){
    Object item = xmameComboBox.getSelectedItem();
    return (item == null) ? NOT_SET : item.toString();
  }

  /* "list" and the position of the executable in Romeo.ini, as DataIO names the SQL table */
  public String getNameOfList(String xmamePath){
    config = new Config(getConfigFile());
    // Positions count from 0 in the stored value, so the second executable gives "list1". A path
    // that is not found, including NOT_SET, gives plain "list".
    String[] path = utils.parseValues(config.get("xmame.executable_file"), ';');
    for(int i = 0; i < path.length; i++){
      if(path[i].equals(xmamePath)){
        return "list" + i;
      }
    }
    return "list";
  }

  void xmameChanged(){
    final String xmamePath = getXmamePath();
    if(romeo.statusField != null){
      // Shows the executable's version string in the status bar before its list loads.
      romeo.statusField.setText(" " + xmame.getVersion(xmamePath));
    }
    setPlugins(xmamePath);
    //the list is read or made away from the event thread
    new Thread(){
      public void run(){
        loadListOfGames(xmamePath);
      }
    }.start();
  }

  void setPlugins(String xmamePath){
    if(romeo.options != null){
      xmame.setDigitalSoundPlugins(xmamePath);
      xmame.setSoundMixerPlugins(xmamePath);
    }
  }

  /* Shows the stored list of the executable, or makes it when there is none */
  void loadListOfGames(String xmamePath){
    // A new DataIO on each call; listOfGamesExists chooses between reading the stored list and
    // generating a new one.
    dataio = new DataIO(romeo);
    String listName = getNameOfList(xmamePath);
    if(dataio.listOfGamesExists(xmamePath, listName)){
      // The loaded list is copied into a fresh vector and assigned to row as a whole.
      row = new Vector(dataio.getListOfGames(xmamePath, listName));
      appendMessage("Info", "Loaded a list of games with " + row.size() + " entries.");
      updateRomeo(xmamePath);
    }
    else if(!xmamePath.equals(NOT_SET)){
      saveListOfGames();
    }
  }

  /* File > Update list of games and the Reload button */
  public void saveListOfGames(){
    new LoadGamesThread(this).start();
  }

  /* Rebuilds the tree from the rows of the list and shows the games of the chosen node */
  public void updateRomeo(String xmamePath){
    config = new Config(getConfigFile());
    // Total plays of the list, read from key <list>.total_played. An absent key reads -1, and
    // Math.max turns that into a maximum of 1.
    int total = config.getInt(getNameOfList(xmamePath) + ".total_played");
    iRenderer.setMaximum(Math.max(total, 1));
    // The label is captured before buildTree replaces every node, because the old node object can
    // no longer be matched by identity.
    final String selected = (selection == null) ? null : selection.toString();
    runOnEventThread(new Runnable(){
      public void run(){
        buildTree();
        treeModel.reload();
        tree.setEnabled(true);
        TreeNode node = listNodes[0];
        for(int i = 0; i < root.getChildCount(); i++){
          TreeNode child = (TreeNode)root.getChildAt(i);
          // Only a leaf directly under root with the same label matches. A node chosen under
          // years, categories or manufacturers is not a root child, so the selection falls back to
          // the first group.
          if(child.toString().equals(selected) && child.isLeaf()){
            node = child;
          }
        }
        TreePath treePath = new TreePath(node.getPath());
        // Clearing first makes setSelectionPath fire a selection event even for the same path, so
        // the tables are refilled from the new list.
        if(treePath.equals(tree.getSelectionPath())){
          tree.clearSelection();
        }
        tree.setSelectionPath(treePath);
      }
    });
  }

  /* The ten groups, then the years, categories and manufacturers found in the list */
  void buildTree(){
    // Every node is recreated, so listNodes, yearsNode, categoriesNode and manufacturersNode point
    // to new objects after each call.
    root.removeAllChildren();
    listNodes = new TreeNode[LIST_KEYS.length];
    for(int i = 0; i < LIST_KEYS.length; i++){
      listNodes[i] = new TreeNode(new RomsInfo(utils.getString(LIST_KEYS[i]), "list"));
      root.add(listNodes[i]);
    }
    // Fields 3, 9 and 4 are the year, category and manufacturer of a row.
    yearsNode = createBranch("Table.column_year", 3);
    categoriesNode = createBranch("Table.column_category", 9);
    manufacturersNode = createBranch("Table.column_manufacturer", 4);
  }

  TreeNode createBranch(String key, int field){
    TreeNode branch = new TreeNode(new RomsInfo(utils.getString(key), "list"));
    // A TreeSet drops duplicate values and sorts the children by string order, for example "1980"
    // before "1981".
    TreeSet names = new TreeSet();
    for(int i = 0; i < row.size(); i++){
      // toString is called on the field, so every row needs a non-null value there.
      names.add(((Object[])row.elementAt(i))[field].toString());
    }
    for(Iterator it = names.iterator(); it.hasNext();){
      String name = (String)it.next();
      branch.add(new TreeNode(new RomsInfo(name, "list"), false));
    }
    root.add(branch);
    return branch;
  }

  /* Puts in the tables the games of the node */
  public synchronized void showListOfGames(TreeNode node){
    // Filtering runs on the calling thread into a local vector; only the swap into dataRows is
    // done on the event thread.
    final Vector rows = new Vector();
    for(int i = 0; i < row.size(); i++){
      Object[] data = (Object[])row.elementAt(i);
      if(belongsTo(data, node)){
        rows.addElement(data);
      }
    }
    runOnEventThread(new Runnable(){
      public void run(){
        dataRows.clear();
        dataRows.addAll(rows);
        // Notifies the sorter with a null event once dataRows has been refilled, and before the
        // viewport is resized to the new row count.
        sorter.tableChanged(null);
        // The viewport keeps its width and takes the table's new preferred height.
        innerPort.setPreferredSize(new Dimension((int)innerPort.getPreferredSize().getWidth(),
          (int)table.getPreferredSize().getHeight()));
        if(romeo.statusField3 != null){
          // Shows the games shown over all games in the list, for example " 120 / 3000".
          romeo.statusField3.setText(" " + dataRows.size() + " / " + row.size());
        }
      }
    });
  }

  boolean belongsTo(Object[] data, TreeNode node){
    // A null node matches every row.
    if(node == null){
      return true;
    }
    String name = node.toString();
    if(node.getParent() == yearsNode){
      return data[3].equals(name);
    }
    if(node.getParent() == categoriesNode){
      return data[9].equals(name);
    }
    if(node.getParent() == manufacturersNode){
      return data[4].equals(name);
    }
    // list stays -1 for the root and the three branch headers, so they fall to default and match
    // every row. Index 0, the first group, also matches every row.
    int list = -1;
    for(int i = 0; i < listNodes.length; i++){
      if(node == listNodes[i]){
        list = i;
      }
    }
    switch(list){
      case 1: return data[7].equals("Yes");
      case 2: return data[0].equals("Yes");
      // Originals are rows whose clone-of field is exactly "-"; every other row counts as a clone.
      case 3: return data[6].equals("-");
      case 4: return !data[6].equals("-");
      case 5: return data[5].equals("Yes");
      case 6: return !data[5].equals("Yes");
      case 7: return data[8].equals("neogeo");
      // startsWith, so any sample value that begins with "Yes" counts.
      case 8: return data[10].toString().startsWith("Yes");
      // The played field holds a count as a string, and "0" means never played.
      case 9: return !data[11].equals("0");
      default: return true;
    }
  }

  /* Selects the row in the three tables and shows it; the game becomes the current one */
  public void highlightRow(JTable t, int r, int column){
    t.changeSelection(r, column, false, false);
    // getCellRect with spacing included, so scrolling reveals the whole cell.
    t.scrollRectToVisible(t.getCellRect(r, column, true));
    // When the row was picked in table2 or table3, table is scrolled to column 0 of that row as
    // well, so the main view shows it too.
    if(t != table){
      table.scrollRectToVisible(table.getCellRect(r, 0, true));
    }
  }

  void selectGame(int r){
    // Reads model fields through the sorter: 2 is the name, 6 clone of, 7 favorite and 8 driver.
    gameName = sorter.getValueAt(r, 2).toString();
    cloneOf = sorter.getValueAt(r, 6).toString().trim();
    // An empty or blank clone-of value becomes "-", so cloneOf is never empty.
    if(cloneOf.equals("")){
      cloneOf = "-";
    }
    driver = sorter.getValueAt(r, 8).toString();
    favoriteItem.setSelected(sorter.getValueAt(r, 7).equals("Yes"));
    if(romeo.options != null){
      romeo.setLocked(false, romeo.options);
      romeo.options.setOptionsComponentsLocked();
    }
    // Enables the first item of the first menu and the first tool bar component once a game has
    // been chosen.
    romeo.getJMenuBar().getMenu(0).getItem(0).setEnabled(true);
    romeo.getToolBar().getComponentAtIndex(0).setEnabled(true);
    // An open info dialog is refilled for the newly chosen game.
    if(infoDialog != null && infoDialog.isVisible()){
      showInfoDialog();
    }
  }

  /* The clones, or the parent, of the selected game; a click on a line selects that game */
  void showInfoDialog(){
    if(gameName == null){
      return;
    }
    // The dialog is created only once and then reused; each call replaces just its content pane.
    if(infoDialog == null){
      infoDialog = new JDialog(frame, utils.getString("TabbedPane.info_label"), false);
      // Escape runs InfoDialogCloseAction for as long as the dialog has focus.
      infoDialog.getRootPane().registerKeyboardAction(new InfoDialogCloseAction(this),
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      infoDialog.setSize(300, 200);
      infoDialog.setLocationRelativeTo(frame);
    }
    infoPanel = new InfoPanel(this, gameName, cloneOf);
    infoDialog.setContentPane(infoPanel);
    infoDialog.validate();
    infoDialog.setVisible(true);
  }

  public JPopupMenu getPopupMenu(){
    return popupMenu;
  }

  /* One more play of the game in played<list>.ini, in the list and in the table */
  public void setNumberOfPlayedMatches(String game, int totalPlayed){
    // Strips a trailing ".zip" so the key matches the row name; "pacman.zip" becomes "pacman".
    if(game.endsWith(".zip")){
      game = game.substring(0, game.length() - 4);
    }
    String xmamePath = getXmamePath();
    String listName = getNameOfList(xmamePath);
    // substring(4) drops the "list" prefix, so list1 writes played1.ini and plain "list" writes
    // played.ini.
    Config played = new Config(new File(System.getProperty("user.home") + File.separator
      + ".romeo4xmame" + File.separator + "played" + listName.substring(4) + ".ini"));
    int n = played.getInt(game);
    // A game not yet in the file reads -1, so its count starts from 0.
    if(n < 0){
      n = 0;
    }
    // The file is reread, updated and saved on every play, so the count survives restarts.
    played.add(game, n + 1);
    played.save();
    iRenderer.setMaximum(Math.max(totalPlayed, 1));
    setField(game, 11, String.valueOf(n + 1));
  }

  /* Marks or unmarks the selected game in favorites<list>.ini, in the list and in the table */
  void setFavorite(boolean favorite){
    if(gameName == null){
      return;
    }
    String listName = getNameOfList(getXmamePath());
    // Uses the same naming rule as the played file: list2 writes favorites2.ini.
    Config favorites = new Config(new File(System.getProperty("user.home") + File.separator
      + ".romeo4xmame" + File.separator + "favorites" + listName.substring(4) + ".ini"));
    favorites.add(gameName, favorite ? "Yes" : "No");
    favorites.save();
    setField(gameName, 7, favorite ? "Yes" : "No");
  }

  /* Sets a field of the game's row and stores the list again */
  void setField(String game, int field, String value){
    boolean found = false;
    // Updates every row with that name, not just the first one. When no row matches, nothing is
    // stored or repainted.
    for(int i = 0; i < row.size(); i++){
      Object[] data = (Object[])row.elementAt(i);
      if(data[2].equals(game)){
        data[field] = value;
        found = true;
      }
    }
    if(found){
      String xmamePath = getXmamePath();
      // A copy of the whole list is given to DataIO, which stores the entire list, not a single
      // row.
      new DataIO(romeo).updateListOfGames(new Vector(row), xmamePath, getNameOfList(xmamePath));
      runOnEventThread(new Runnable(){
        public void run(){
          // table shows the played field and table3 the favorite field, the two fields that
          // callers change through this method.
          table.repaint();
          table3.repaint();
        }
      });
    }
  }

  /* The rom directories of Romeo.ini */
  public String[] getRomDirs(){
    return new DataIO(romeo).getRomDirPaths();
  }

  /* The directory holding the game's zip, or all of them for xmame to search */
  public String getGamePath(String[] romDirs, String game){
    for(int i = 0; i < romDirs.length; i++){
      // The first directory holding <game>.zip wins. If none does, all the directories are joined
      // with the platform path separator.
      if(new File(romDirs[i], game + ".zip").exists()){
        return romDirs[i];
      }
    }
    return utils.concatenateValues(romDirs, File.pathSeparator);
  }

  /* A line in the message area; type is "Info" or "Error" */
  public void appendMessage(String type, String message){
    final String line = type + ": " + message + "\n";
    // Always queued with invokeLater, even from the event thread, so a worker thread never blocks
    // here.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        messageArea.append(line);
        // Moving the caret to the end scrolls the area to the newest line.
        messageArea.setCaretPosition(messageArea.getDocument().getLength());
      }
    });
  }

  /* The width left to the scrolling table when the window is resized */
  public void resize(JPanel panel){
    // With a 1000-pixel frame and the divider at 200, w = 1000 - 200 - 280 = 520.
    int w = frame.getSize().width - horzSplitPane.getDividerLocation() - 280;
    headerPort2.setPreferredSize(new Dimension(w, (int)headerPort2.getPreferredSize().getHeight()));
    innerPort.setPreferredSize(new Dimension(w, (int)table.getPreferredSize().getHeight()));
    panel.revalidate();
  }

  void runOnEventThread(Runnable runnable){
    // Runs the task directly on the event thread, because invokeAndWait called from that thread
    // throws an Error.
    if(SwingUtilities.isEventDispatchThread()){
      runnable.run();
    }
    else{
      try{
        // Blocks the calling thread until the task finishes, so its changes are in place when this
        // method returns.
        SwingUtilities.invokeAndWait(runnable);
      }
      catch(InterruptedException ie){
        System.err.println(ie.getMessage());
      }
      catch(InvocationTargetException ite){
        ite.getCause().printStackTrace();
      }
    }
  }

  TableColumnModel createColumnModel(int[] columns, TableCellRenderer renderer){
    TableColumnModel columnModel = new DefaultTableColumnModel();
    for(int i = 0; i < columns.length; i++){
      // Each column keeps its model field index, so table3's one column still reads field 7 of
      // each row.
      TableColumn column = new TableColumn(columns[i], COLUMN_WIDTHS[columns[i]]);
      column.setHeaderValue(model.getColumnName(columns[i]));
      // The played field always gets iRenderer, whatever renderer is passed in.
      column.setCellRenderer((columns[i] == 11) ? iRenderer : renderer);
      columnModel.addColumn(column);
    }
    return columnModel;
  }

  Color getColor(String key){
    int r = config.getInt(key + "_red");
    int g = config.getInt(key + "_green");
    int b = config.getInt(key + "_blue");
    // A missing component reads -1, so if any of the three keys is absent the default colour is
    // returned.
    if(r < 0 || g < 0 || b < 0){
      return new Color(127, 255, 212);
    }
    return new Color(r, g, b);
  }

  /* Spacing, row height and grid lines of Romeo.ini on the three tables */
  void applyLook(){
    // Relies on createControlsPanel having already created the sliders and check boxes.
    int spacing = interCellSpacingSlider.getValue();
    int height = rowHeightSlider.getValue();
    table.setIntercellSpacingAndRowHeight(spacing, height);
    table.setShowGrid(showHorizontalLinesCheckBox.isSelected(), showVerticalLinesCheckBox.isSelected());
  }

  JPanel createControlsPanel(Color internal, Color external){
    JPanel panel = new JPanel(new GridLayout(3, 1));
    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.setBorder(new EmptyBorder(2, 5, 2, 5));
    int spacing = config.getInt("Table.intercell_spacing");
    int height = config.getInt("Table.row_height");
    // Missing or out-of-range values fall back to defaults: spacing 1 outside 0..10 and row height
    // 20 outside 20..100, so a stored 150 gives 20.
    interCellSpacingSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, (spacing < 0 || spacing > 10) ? 1 : spacing);
    rowHeightSlider = new JSlider(JSlider.HORIZONTAL, 20, 100, (height < 20 || height > 100) ? 20 : height);
    interCellSpacingSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e){
        // Each slider passes -1 for the value it does not own, so moving one slider leaves the
        // other setting unchanged.
        table.setIntercellSpacingAndRowHeight(interCellSpacingSlider.getValue(), -1);
      }
    });
    rowHeightSlider.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e){
        table.setIntercellSpacingAndRowHeight(-1, rowHeightSlider.getValue());
      }
    });
    interCellSpacingSlider.addFocusListener(new IntercellSpacingFocusListener(this));
    rowHeightSlider.addFocusListener(new RowHeightFocusListener(this));
    interCellSpacingSlider.setPreferredSize(new Dimension(100, 20));
    rowHeightSlider.setPreferredSize(new Dimension(100, 20));
    panel2.add(new JLabel(utils.getString("Table.intercell_spacing")));
    panel2.add(interCellSpacingSlider);
    panel2.add(new JLabel(utils.getString("Table.row_height")));
    panel2.add(rowHeightSlider);
    panel.add(panel2);
    panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    showHorizontalLinesCheckBox = new JCheckBox(utils.getString("Table.horz_lines"),
      !config.get("Table.horz_lines").equals("false"));
    showVerticalLinesCheckBox = new JCheckBox(utils.getString("Table.vert_lines"),
      !config.get("Table.vert_lines").equals("false"));
    ActionListener gridListener = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        table.setShowGrid(showHorizontalLinesCheckBox.isSelected(), showVerticalLinesCheckBox.isSelected());
        // Romeo.ini is reread before writing, so keys saved elsewhere since config was last read
        // are kept.
        config = new Config(getConfigFile());
        config.add("Table.horz_lines", showHorizontalLinesCheckBox.isSelected());
        config.add("Table.vert_lines", showVerticalLinesCheckBox.isSelected());
        config.save();
      }
    };
    showHorizontalLinesCheckBox.addActionListener(gridListener);
    showVerticalLinesCheckBox.addActionListener(gridListener);
    panel2.add(showHorizontalLinesCheckBox);
    panel2.add(showVerticalLinesCheckBox);
    panel.add(panel2);
    panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // The swatch holds the colour that ColorAction reads back as the starting choice.
    intTablesColor = new JButton(new ColorSwatch(internal));
    intTablesColor.setToolTipText(utils.getString("Table.internal_background_tooltip"));
    intTablesColor.addActionListener(new ColorAction("Table.internal", "Table.internal_background_dialog"));
    extTablesColor = new JButton(new ColorSwatch(external));
    extTablesColor.setToolTipText(utils.getString("Table.external_background_tooltip"));
    extTablesColor.addActionListener(new ColorAction("Table.external", "Table.external_background_dialog"));
    panel2.add(new JLabel(utils.getString("Table.background_colors")));
    panel2.add(intTablesColor);
    panel2.add(extTablesColor);
    panel.add(panel2);
    return panel;
  }

  /* Background of table ("Table.internal") or of table2, table3 and the tree ("Table.external") */
  void setTablesColor(String key, Color color){
    // Rereads Romeo.ini before the three components are added, for the same reason as the grid
    // listener.
    config = new Config(getConfigFile());
    config.add(key + "_red", color.getRed());
    config.add(key + "_green", color.getGreen());
    config.add(key + "_blue", color.getBlue());
    config.save();
    // One new renderer replaces the old one on every column except played, which keeps iRenderer.
    TableRenderer renderer = new TableRenderer(color);
    if(key.equals("Table.internal")){
      intTablesColor.setIcon(new ColorSwatch(color));
      for(int i = 0; i < columnModel1.getColumnCount(); i++){
        if(columnModel1.getColumn(i).getModelIndex() != 11){
          columnModel1.getColumn(i).setCellRenderer(renderer);
        }
      }
    }
    else{
      extTablesColor.setIcon(new ColorSwatch(color));
      columnModel2.getColumn(0).setCellRenderer(renderer);
      columnModel3.getColumn(0).setCellRenderer(renderer);
      // The tree uses the external colour too, so it gets a new renderer.
      tree.setCellRenderer(new TreeNodeRenderer(color));
    }
    table.repaint();
    table2.repaint();
    table3.repaint();
  }

  class ColorAction implements ActionListener {
    String key;
    String dialogKey;
    ColorAction(String key, String dialogKey){
      this.key = key;
      this.dialogKey = dialogKey;
    }

    public void actionPerformed(ActionEvent e){
      // The current colour comes from the button's icon, so both colour buttons must always carry
      // a ColorSwatch.
      Color current = ((ColorSwatch)((JButton)e.getSource()).getIcon()).getColor();
      Color newColor = JColorChooser.showDialog(Games.this, utils.getString(dialogKey), current);
      // A cancelled chooser returns null. In that case, or when the colour is unchanged, nothing
      // is saved or repainted.
      if(newColor != null && !newColor.equals(current)){
        setTablesColor(key, newColor);
      }
    }
  }

  /* The popup on a right click */
  class TableMouseListener extends MouseAdapter {
    /**
     * Checked on both press and release, because which of the two is the popup trigger depends on
     * the platform.
     */
    public void mousePressed(MouseEvent e){
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e){
      showPopup(e);
    }

    void showPopup(MouseEvent e){
      if(e.isPopupTrigger()){
        JTable t = (JTable)e.getSource();
        int r = t.rowAtPoint(e.getPoint());
        if(r >= 0){
          // Selects the row under the pointer first, so the popup acts on that game.
          t.changeSelection(r, t.columnAtPoint(e.getPoint()), false, false);
          popupMenu.show(t, e.getX(), e.getY());
        }
      }
    }
  }

  /* The rows of the chosen node, DataIO's fourteen fields as columns */
  class GamesTableModel extends AbstractTableModel {
    public int getRowCount(){
      return dataRows.size();
    }

    public int getColumnCount(){
      return COLUMN_KEYS.length;
    }

    public String getColumnName(int column){
      // Header text is looked up by key through Utils.getString.
      return utils.getString(COLUMN_KEYS[column]);
    }

    public Object getValueAt(int r, int column){
      return ((Object[])dataRows.elementAt(r))[column];
    }
  }

  /* The table of games; what Settings sets on it goes to the three tables */
  public class GamesTable extends JTable {
    GamesTable(TableModel tableModel, TableColumnModel columnModel){
      super(tableModel, columnModel);
    }

    /* fontIndex is a position in the font families of the system */
    public void setFont(int fontIndex, int size, int style){
      String[] family = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
      // An index outside the system's font family list is ignored, and no table font changes.
      if(fontIndex >= 0 && fontIndex < family.length){
        Font font = new Font(family[fontIndex], style, size);
        setFont(font);
        table2.setFont(font);
        table3.setFont(font);
      }
    }

    /* -1 leaves that value as it is */
    public void setIntercellSpacingAndRowHeight(int spacing, int rowHeight){
      JTable[] tables = {this, table2, table3};
      for(int i = 0; i < tables.length; i++){
        // A negative value leaves that setting unchanged; for example, (3, -1) changes only the
        // spacing.
        if(spacing >= 0){
          tables[i].setIntercellSpacing(new Dimension(spacing, spacing));
        }
        if(rowHeight >= 0){
          tables[i].setRowHeight(rowHeight);
        }
        tables[i].revalidate();
        tables[i].repaint();
      }
      // The sliders are set afterwards, so they show values that were set from outside them as
      // well.
      if(spacing >= 0){
        interCellSpacingSlider.setValue(spacing);
      }
      if(rowHeight >= 0){
        rowHeightSlider.setValue(rowHeight);
      }
    }

    public void setShowGrid(boolean horizontal, boolean vertical){
      JTable[] tables = {this, table2, table3};
      for(int i = 0; i < tables.length; i++){
        tables[i].setShowHorizontalLines(horizontal);
        tables[i].setShowVerticalLines(vertical);
        tables[i].repaint();
      }
      // setSelected fires no action event, so updating the check boxes does not save Romeo.ini
      // again.
      showHorizontalLinesCheckBox.setSelected(horizontal);
      showVerticalLinesCheckBox.setSelected(vertical);
    }
  }

  /* The lines of xmame -listclones for the game: its clones, or itself and its parent */
  class InfoPanel extends JPanel {
    Games games;
    JList infoList;

    InfoPanel(Games games, String gameName, String cloneOf){
      super(new BorderLayout());
      this.games = games;
      // Fills the list with Xmame.getClonesOfGame for the current executable and this game;
      // InfoListClickListener gets the game and its parent.
      infoList = new JList(games.xmame.getClonesOfGame(games.getXmamePath(), gameName));
      infoList.addMouseListener(new InfoListClickListener(this, gameName, cloneOf));
      add(new JLabel(" " + gameName), BorderLayout.NORTH);
      add(new JScrollPane(infoList), BorderLayout.CENTER);
    }
  }

  /* Plays the selected game */
  class RunGameAction extends AbstractAction {
    Games games;

    RunGameAction(Games games){
      super("RunGameAction");
      this.games = games;
    }

    public void actionPerformed(ActionEvent e){
      // Does nothing until a game has been selected.
      if(games.gameName != null){
        new RunGameThread(this).start();
      }
    }
  }

  /* Gives the header and the table viewport the width left to the right pane, as resize() does */
  class ResizeListener extends ComponentAdapter{
    private final Games games;

    ResizeListener(final Games parent){ games = parent; }
    /**
     * Moving the frame needs no relayout; only size changes are handled.
     */
    public void componentMoved(ComponentEvent e){}

    public void componentResized(ComponentEvent e){

      Dimension dim;

      // Width left for the right pane is frame width minus divider position minus 280, e.g. 1000
      // - 300 - 280 = 420.
      int w = games.frame.getSize().width - games.horzSplitPane.getDividerLocation() - 280;

      // The table's preferred height is read before the viewports are resized; the table viewport
      // takes this height.
      int tableHeight = (int) games.table.getPreferredSize().getHeight();

      dim = games.headerPort2.getPreferredSize();
      int h = (int) dim.getHeight();

      // Header and table viewport get the same width; each keeps its own height.
      games.headerPort2.setPreferredSize(new Dimension(w, h));

      // Reapplies the look-and-feel UI to the header viewport and its children after its size is
      // set.
      SwingUtilities.updateComponentTreeUI(games.headerPort2);

      games.innerPort.setPreferredSize(new Dimension(w, tableHeight));

      SwingUtilities.updateComponentTreeUI(games.innerPort);

    }
  }

  /* Hides the info dialog, as InfoDialogCloseAction does */
  class CloseInfoAction extends AbstractAction{
    private final Games games;

    CloseInfoAction(final Games parent){
      games = parent;
    }
    /**
     * Only hides the dialog; it is not disposed, so it can be shown again later.
     */
    public void actionPerformed(ActionEvent ev){
      // Expects infoDialog to exist; showInfoDialog creates it the first time a game's info is
      // shown.
      games.infoDialog.setVisible(false);
    }
  }
}
