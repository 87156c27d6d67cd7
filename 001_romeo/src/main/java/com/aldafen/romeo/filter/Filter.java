/*
 * Declares a Swing frame with one check box field per game attribute, such as driver status, year,
 * players, manufacturer and artwork kinds; the fields are package-private and start null.
 */
package com.aldafen.romeo.filter;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

public class Filter extends JFrame 
 { 
  JCheckBox driverStatusCheckBox        =null;
  JCheckBox videoCheckBox               =null;
  JCheckBox yearCheckBox                =null;
  JCheckBox playersCheckBox             =null;
  JCheckBox controlsCheckBox            =null;
  JCheckBox manufacturerCheckBox        =null;
  JCheckBox driverCheckBox              =null;
  JCheckBox categoryCheckBox            =null;
  JCheckBox screenshotCheckBox          =null;
  JCheckBox flyerCheckBox               =null;
  JCheckBox marqueeCheckBox             =null;
  JCheckBox cabinetCheckBox             =null;
  JCheckBox sampleCheckBox              =null;
  JCheckBox artworkCheckBox             =null;
 }
