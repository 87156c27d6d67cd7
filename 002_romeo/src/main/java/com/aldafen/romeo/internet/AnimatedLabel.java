package com.aldafen.romeo.internet;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

class AnimatedLabel extends JLabel implements Runnable
{
	protected Icon[] m_icons;

	protected int     m_index = 0;
	protected volatile boolean m_isRunning;
	/** The animation thread; cleared when the label leaves its window, which ends the thread. */
	protected volatile Thread m_thread;
	
	/**
	 * Frames are prefixName plus 0 to n-1 plus ".gif"; n must be at least 1 because frame 0 is
	 * shown at once.
	 */
	public AnimatedLabel(String prefixName, int n) 
	{
		m_icons = new Icon[n];
		
		for (int k=0; k<n; k++)
			m_icons[k] = new ImageIcon(prefixName+k+".gif");
		
		setIcon(m_icons[0]);
			
		Thread runner = new Thread(this);
		runner.setPriority(Thread.MAX_PRIORITY);
		m_thread = runner;
		runner.start();
	}

	/**
	 * A window shown again after it was disposed starts a new animation thread.
	 */
	public void addNotify()
	{
		super.addNotify();
		if (m_thread == null)
		{
			m_thread = new Thread(this);
			m_thread.setPriority(Thread.MAX_PRIORITY);
			m_thread.start();
		}
	}

	/**
	 * Disposing the window ends the animation thread within one frame.
	 */
	public void removeNotify()
	{
		m_thread = null;
		super.removeNotify();
	}
		
	public void setRunning(boolean isRunning)
	{
		m_isRunning = isRunning;
	}   
    
    public boolean getRunning() 
    { 
    	return m_isRunning; 
    }
	
	/**
	 * Loops until the label leaves its window: every 500 ms it advances one frame, wrapping to 0,
	 * and it returns to frame 0 once stopped.
	 */
	public void run() 
	{
		while(m_thread == Thread.currentThread()) 
		{
			if (m_isRunning) 
			{
				m_index++;
				
				if (m_index >= m_icons.length)
					m_index = 0;
			
				setIcon(m_icons[m_index]);
				Graphics g = getGraphics();
				m_icons[m_index].paintIcon(this, g, 0, 0);
			} 
			else if (m_index > 0) 
			{ 
				m_index = 0; 
				setIcon(m_icons[0]); 
			}
			
			try { Thread.sleep(500); } catch (Exception ex) {}
		}
	}
	      
}
