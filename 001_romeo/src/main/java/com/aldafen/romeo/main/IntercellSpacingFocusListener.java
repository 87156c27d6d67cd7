package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JSlider;

/**
 * This is the <i>FocusListener</i> for the intercell spacing slider.
 */

class IntercellSpacingFocusListener extends FocusAdapter {

    private final Games games;

    /**
     * The class constructor.
     * @param games The application's content pane.
     */
    IntercellSpacingFocusListener(Games games) {
        this.games = games;
    }

    /**
     * The spacing is saved only when focus leaves the slider, so dragging alone writes nothing
     * from here.
     */
    public void focusLost(FocusEvent e) {
        JSlider slider = (JSlider)e.getSource();
        int value = slider.getValue();
        // games.config is replaced by a Config on Romeo.ini in the user's home before the key is
        // added and saved.
        games.config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"));
        games.config.add("Table.intercell_spacing", value);
        games.config.save();
    }
}
