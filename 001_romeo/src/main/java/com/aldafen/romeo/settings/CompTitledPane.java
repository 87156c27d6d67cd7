package com.aldafen.romeo.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EtchedBorder;

/**
 * A panel framed by an etched line whose title is a component (a check box or a radio button)
 * sitting on the top edge. Content goes into getContentPane(). When transmitting is allowed,
 * enabling or disabling the pane passes the state on to its transmitter's children.
 */
public class CompTitledPane extends JPanel {
	protected JComponent titleComponent = null;
	protected JPanel contentPane = new JPanel(new BorderLayout());
	protected boolean transmittingAllowed = false;
	protected StateTransmitter transmitter = null;

	public CompTitledPane() {
		this(new JLabel());
	}

	public CompTitledPane(JComponent titleComponent) {
		setLayout(null);
		setBorder(new TitleBorder());
		add(contentPane);
		setTitleComponent(titleComponent);
	}

	public void setTitleComponent(JComponent component) {
		if(titleComponent != null)
			remove(titleComponent);
		titleComponent = component;
		add(titleComponent);
		revalidate();
		repaint();
	}

	public JPanel getContentPane() {
		return contentPane;
	}

	public void setTransmittingAllowed(boolean allowed) {
		transmittingAllowed = allowed;
	}

	public void setTransmitter(StateTransmitter transmitter) {
		this.transmitter = transmitter;
	}

	public StateTransmitter getTransmitter() {
		return transmitter;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(transmittingAllowed && transmitter != null)
			transmitter.setChildrenEnabled(enabled);
	}

	/** The title component sits on the top line, 5 pixels in; the content fills the frame. */
	public void doLayout() {
		Insets insets = getInsets();
		Dimension d = titleComponent.getPreferredSize();
		titleComponent.setBounds(insets.left + 3, 0, Math.min(d.width, getWidth() - insets.left - 6), d.height);
		contentPane.setBounds(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
	}

	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		Dimension c = contentPane.getPreferredSize();
		Dimension t = titleComponent.getPreferredSize();
		return new Dimension(Math.max(c.width, t.width + 6) + insets.left + insets.right, c.height + insets.top + insets.bottom);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/** Etched frame whose top line runs through the middle of the title component, behind it. */
	class TitleBorder extends AbstractBorder {
		EtchedBorder etched = new EtchedBorder();

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			int h = titleComponent.getPreferredSize().height;
			int left = titleComponent.getX(), right = left + titleComponent.getWidth();
			// Left of, right of and below the title component: the line is not drawn behind it.
			int[][] parts = { {x, y, left - x, height}, {right, y, x + width - right, height}, {left, y + h, right - left, height - h} };
			for(int i=0; i<parts.length; i++) {
				Graphics g2 = g.create();
				g2.clipRect(parts[i][0], parts[i][1], parts[i][2], parts[i][3]);
				etched.paintBorder(c, g2, x, y + h / 2, width, height - h / 2);
				g2.dispose();
			}
		}

		public Insets getBorderInsets(Component c) {
			return new Insets(titleComponent.getPreferredSize().height + 2, 5, 5, 5);
		}
	}
}
