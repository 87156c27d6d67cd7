package com.aldafen.romeo.main;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/*- WindowManager.java <i>is the desktop manager of the Info tab</i>.
 *   It installs itself on the desktop and keeps a WindowWatcher, a small map of the
 *   internal frames, up to date whenever a frame is opened, moved, resized, iconified
 *   or closed.
 */
public class WindowManager extends DefaultDesktopManager implements ContainerListener {
  private WindowWatcher ww;

  public WindowManager(JDesktopPane desktop) {
    desktop.setDesktopManager(this);
    desktop.addContainerListener(this);
    ww = new WindowWatcher(desktop);
  }

  public WindowWatcher getWindowWatcher() {
    return ww;
  }

  public void activateFrame(javax.swing.JInternalFrame f) {
    super.activateFrame(f);
    ww.repaint();
  }

  public void closeFrame(javax.swing.JInternalFrame f) {
    super.closeFrame(f);
    ww.repaint();
  }

  public void iconifyFrame(javax.swing.JInternalFrame f) {
    super.iconifyFrame(f);
    ww.repaint();
  }

  public void deiconifyFrame(javax.swing.JInternalFrame f) {
    super.deiconifyFrame(f);
    ww.repaint();
  }

  public void setBoundsForFrame(JComponent f, int x, int y, int w, int h) {
    super.setBoundsForFrame(f, x, y, w, h);
    ww.repaint();
  }

  public void dragFrame(JComponent f, int x, int y) {
    super.dragFrame(f, x, y);
    ww.repaint();
  }

  public void resizeFrame(JComponent f, int x, int y, int w, int h) {
    super.resizeFrame(f, x, y, w, h);
    ww.repaint();
  }

  public void componentAdded(ContainerEvent e) {
    ww.repaint();
  }

  public void componentRemoved(ContainerEvent e) {
    ww.repaint();
  }
}
