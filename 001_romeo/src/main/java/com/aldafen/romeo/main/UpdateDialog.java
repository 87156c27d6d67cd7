package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class opens a dialog showing the progress of the update procedure.
 */
public class UpdateDialog extends JDialog {
    Romeo romeo;
    Utils utils = new Utils();
    String title;
    public JLabel updating = null;
    public JLabel saving = null;
    public JProgressBar pBar = null;
    public JProgressBar pBar2 = null;
    public JDialog dialog;

    /**
     * The class constructor.
     */
    public UpdateDialog(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        // The panel creates the public labels and bars, so they stay null until this line has run.
        JPanel panel = new SavingDataPanel(this);
        getContentPane().add(panel, BorderLayout.CENTER);
        setSize(300, 140);
        setResizable(false);
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle frameDim = getBounds();
        // Centres the 300x140 dialog; on a 1024x768 screen it goes to (362, 314).
        setLocation((screenDim.width - frameDim.width) / 2, (screenDim.height - frameDim.height) / 2);
        // With modal true, show() blocks until the dialog is hidden, so the constructor does not
        // return before then and progress updates must come from another thread.
        show();
    }

    /**
     * This internal class generates the panel where the information is
     * shown
     */
    static class SavingDataPanel extends JPanel {
        Romeo romeo;
        private final UpdateDialog updateDialog;

        /**
         * The class constructor.
         */
        public SavingDataPanel(UpdateDialog updateDialog) {
            this.updateDialog = updateDialog;
            // With a null layout every child sits at the fixed bounds below, fitted to the
            // 300-pixel-wide dialog.
            setLayout(null);
            setOpaque(false);
            updateDialog.updating = new JLabel();
            updateDialog.updating.setBounds(10, 10, 270, 20);
            add(updateDialog.updating);
            updateDialog.pBar = new JProgressBar();
            updateDialog.pBar.setBounds(10, 30, 270, 15);
            updateDialog.pBar.setMinimum(0);
            updateDialog.pBar.setStringPainted(true);
            add(updateDialog.pBar);
            updateDialog.saving = new JLabel();
            updateDialog.saving.setBounds(10, 50, 270, 20);
            add(updateDialog.saving);
            updateDialog.pBar2 = new JProgressBar();
            updateDialog.pBar2.setBounds(10, 70, 270, 15);
            updateDialog.pBar2.setMinimum(0);
            updateDialog.pBar2.setStringPainted(true);
            add(updateDialog.pBar2);
        }
    }

    /**
     * This method notifies the operator about the current steps in update
     * procedure via the dialog window.
     * @param label A <i>JLabel</i> component that receives the notify
     * message.
     * @param str The notify message.
     */
    public void message(final JLabel label, final String str) {
        // A null message is dropped and the label keeps its text.
        if(str != null) {
            Runnable runner = new Runnable() {
                public void run() {
                    label.setText(str);
                }
            };
            SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * This method sets the progress bar's value.
     * @param progressBar The <i>JProgressBar</i> that receive the new
     * value.
     * @param value The new value.
     */
    public void setProgressBarValue(final JProgressBar progressBar, final int value) {
        // Each setter queues its change on the event thread, so any thread may call it; changes
        // apply in the order the calls were made.
        Runnable runner = new Runnable() {
            public void run() {
                progressBar.setValue(value);
            }
        };
        SwingUtilities.invokeLater(runner);
    }

    /**
     * This method sets the progress bar's maximum value.
     * @param progressBar The <i>JProgressBar</i> that receive the new
     * value.
     * @param value The new value.
     */
    public void setProgressBarMaximum(final JProgressBar progressBar, final int value) {
        Runnable runner = new Runnable() {
            public void run() {
                progressBar.setMaximum(value);
            }
        };
        SwingUtilities.invokeLater(runner);
    }

    /**
     * This method sets the progress bar's string value.
     * @param progressBar The <i>JProgressBar</i> that receive the new
     * value.
     * @param string The new value.
     */
    public void setProgressBarString(final JProgressBar progressBar, final String string) {
        Runnable runner = new Runnable() {
            public void run() {
                progressBar.setString(string);
            }
        };
        SwingUtilities.invokeLater(runner);
    }

    /**
     * This method returns the dialog object.
     * @return the dialog object that has been created.
     */
    public JDialog getDialog() {
        // Returns this instance, not the dialog field.
        return this;
    }
}
