/*
 * Completes text typed into an editable combo box from its list, selecting the part it added.
 */
package com.aldafen.romeo.internet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class MemComboAgent extends KeyAdapter 
{

  protected JComboBox     m_comboBox;
  protected JTextField m_editor;
  
  public MemComboAgent(JComboBox comboBox) 
  {
    m_comboBox = comboBox;
    m_editor = (JTextField)comboBox.getEditor().getEditorComponent();
    m_editor.addKeyListener(this);
  }

  public void keyReleased(KeyEvent e) 
  {
    char ch = e.getKeyChar();
    if (ch == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(ch))
      return;
    int pos = m_editor.getCaretPosition();
    String str = m_editor.getText();
    if (str.length() == 0) 
      return;
    for (int k=0; k<m_comboBox.getItemCount(); k++) 
    {
      String entry = m_comboBox.getItemAt(k).toString();
      if (entry.startsWith(str)) 
      {
        m_editor.setText(entry);
        m_editor.setCaretPosition(entry.length());
        m_editor.moveCaretPosition(pos);
        break;
      }
    }
  }

}
