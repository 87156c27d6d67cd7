/*
 * Makes the skin logo act as a link: the pointer becomes a hand on entry, and a click opens a page
 * on a new SkinLogoPageThread.
 */
package com.aldafen.romeo.settings;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class SkinLogoListener implements MouseListener {
    SkinLogoListener(Settings.SkinPanel skinPanel) {
      this.skinPanel = skinPanel;
    }
  
    public void mouseClicked(MouseEvent mouseevent) {
        (new SkinLogoPageThread(this)).start();
    }
    public void mouseEntered(MouseEvent mouseevent) {
        skinPanel.settings.skinlf.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    /**
     * The cursor is not reset on exit, so the hand cursor stays set on the logo component.
     */
    public void mouseExited(MouseEvent mouseevent) {}
    public void mousePressed(MouseEvent mouseevent) {}
    public void mouseReleased(MouseEvent mouseevent) {}

    final Settings.SkinPanel skinPanel;
}
