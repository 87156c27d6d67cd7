/*
 * Drives the Src window through its Swing components. It finds the tree, the text pane and the
 * toggle button by walking the component hierarchy, and compares what they show or write with the
 * source files packed on the classpath under /src/com/aldafen/romeo. Each test builds a new Src on
 * the event thread and disposes it afterwards. The extract test clicks the button without waiting,
 * because the click opens a modal chooser; the test thread then polls for the chooser, answers it
 * and waits on a latch for the click to return.
 */
package com.aldafen.romeo.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Src shows the program's own sources from the classpath, and Extract all copies every listed one. */
class SrcTest
 {
  private Src src;
  private JTree tree;

  @BeforeEach
  void open () throws Exception
   {
    SwingUtilities.invokeAndWait (new Runnable () { public void run () { src =new Src (); } });
    // This is the first JTree met in a depth-first walk of the window's components.
    tree =(JTree)find (src, JTree.class);
   }

  @AfterEach
  void close ()
   {
    src.dispose ();
   }

  @Test
  void theStartPageIsRomeoAndEveryListedSourceOpens () throws Exception
   {
    final JEditorPane pane =(JEditorPane)find (src, JEditorPane.class);
    // Before any selection the pane must hold main/Romeo.java. The two are compared line by line,
    // so line endings do not matter.
    assertEquals (lines ("main/Romeo.java"), lines (new BufferedReader (new StringReader (pane.getText ()))));

    List leaves =leaves ();
    assertTrue (leaves.size () > 40);
    for (int i = 0; i < leaves.size (); i++)
     {
      final TreePath path =(TreePath)leaves.get (i);
      // Selecting a leaf on the event thread is expected to load that file into the same pane.
      SwingUtilities.invokeAndWait (new Runnable () { public void run () { tree.setSelectionPath (path); } });
      assertEquals (lines (name (path)), lines (new BufferedReader (new StringReader (pane.getText ()))), name (path));
     }
   }

  @Test
  void extractAllWritesEveryListedFileIntoAFreshFolder () throws Exception
   {
    File folder =new File (System.getProperty ("user.home"), "extracted");
    delete (folder);
    folder.mkdirs ();

    // The Tgz button asks for a folder in a modal chooser, then copies; the test answers the chooser.
    final JToggleButton tgz =(JToggleButton)find (src, JToggleButton.class);
    // doClick returns only after the modal chooser closes, so the latch tells the test thread when
    // the copy has finished.
    final CountDownLatch done =new CountDownLatch (1);
    final Throwable [] failure =new Throwable [1];
    SwingUtilities.invokeLater (new Runnable () { public void run ()
     {
      // Any error from the click is kept here and checked by the assertNull below on the test
      // thread.
      try { tgz.doClick (); } catch (Throwable t) { failure [0] =t; }
      done.countDown ();
     } });
    final JFileChooser chooser =chooser ();
    final File target =folder;
    SwingUtilities.invokeAndWait (new Runnable () { public void run ()
     {
      chooser.setSelectedFile (target);
      chooser.approveSelection ();
     } });
    assertTrue (done.await (60, TimeUnit.SECONDS));
    assertNull (failure [0]);

    List leaves =leaves ();
    for (int i = 0; i < leaves.size (); i++)
     {
      String name =name ((TreePath)leaves.get (i));
      // Each copy is expected under src/com/aldafen/romeo inside the chosen folder, the same
      // layout as on the classpath.
      File copy =new File (folder, "src/com/aldafen/romeo/" + name);
      assertTrue (copy.isFile (), name);
      assertEquals (lines (name), lines (new BufferedReader (new FileReader (copy))), name);
     }
   }

  /** the listed file under com/aldafen/romeo, e.g. "main/about/License.java" */
  private static String name (TreePath path)
   {
    StringBuffer name =new StringBuffer ();
    // Components from index 3 on form the relative path: a leaf whose later components are main,
    // about and License.java gives main/about/License.java.
    for (int i = 3; i < path.getPathCount (); i++) { name.append (i > 3 ? "/" : "").append (path.getPathComponent (i)); }
    return name.toString ();
   }

  private List leaves ()
   {
    List leaves =new ArrayList ();
    // Every leaf of the tree counts as a listed file, taken in depth-first order.
    Enumeration e =((DefaultMutableTreeNode)tree.getModel ().getRoot ()).depthFirstEnumeration ();
    while (e.hasMoreElements ())
     {
      DefaultMutableTreeNode node =(DefaultMutableTreeNode)e.nextElement ();
      if (node.isLeaf ()) { leaves.add (new TreePath (node.getPath ())); }
     }
    return leaves;
   }

  private static List lines (String name) throws IOException
   {
    URL url =Src.class.getResource ("/src/com/aldafen/romeo/" + name);
    assertNotNull (url, name);
    // The resource is read with the platform's default charset, like the FileReader used on the
    // copies.
    return lines (new BufferedReader (new InputStreamReader (url.openStream ())));
   }

  private static List lines (BufferedReader reader) throws IOException
   {
    List lines =new ArrayList ();
    for (String line = reader.readLine (); line != null; line = reader.readLine ()) { lines.add (line); }
    reader.close ();
    return lines;
   }

  private static JFileChooser chooser () throws InterruptedException
   {
    // 600 tries of 100 ms give the chooser up to 60 seconds to appear, the same limit as the
    // latch.
    for (int n = 0; n < 600; n++)
     {
      Window [] windows =Window.getWindows ();
      for (int i = 0; i < windows.length; i++)
       {
        // Windows that are not showing are skipped, so only a chooser on screen is returned.
        Component c =windows [i].isShowing () ? find (windows [i], JFileChooser.class) : null;
        if (c != null) { return (JFileChooser)c; }
       }
      Thread.sleep (100);
     }
    throw new AssertionError ("no folder chooser");
   }

  private static Component find (Container container, Class type)
   {
    // Only the descendants are tested, not the container itself; they are visited in pre-order and
    // the first match is returned.
    Component [] children =container.getComponents ();
    for (int i = 0; i < children.length; i++)
     {
      if (type.isInstance (children [i])) { return children [i]; }
      if (children [i] instanceof Container)
       {
        Component c =find ((Container)children [i], type);
        if (c != null) { return c; }
       }
     }
    return null;
   }

  private static void delete (File file)
   {
    File [] children =file.listFiles ();
    for (int i = 0; children != null && i < children.length; i++) { delete (children [i]); }
    file.delete ();
   }
 }
