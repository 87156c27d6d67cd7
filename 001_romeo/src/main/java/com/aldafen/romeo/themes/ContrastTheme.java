/*
 * Metal colour theme named "Contrast" with a black primary1 and light grey and white backgrounds.
 * It draws focus, control text, highlighted text and menu selections with the theme's black and
 * white. secondary1 and the base black and white are inherited from DefaultMetalTheme.
 */
package com.aldafen.romeo.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/*- ContrastTheme.java <i>is the high contrast colour theme of the Themes menu</i>:
 *   black on white, selections in black with white text.
 */
public class ContrastTheme extends DefaultMetalTheme {

  private final ColorUIResource primary1 = new ColorUIResource(0, 0, 0);
  private final ColorUIResource primary2 = new ColorUIResource(204, 204, 204);
  private final ColorUIResource primary3 = new ColorUIResource(255, 255, 255);
  /**
   * A mid grey shared by both control highlight getters below, so every control gets the same edge
   * highlight.
   */
  private final ColorUIResource primaryHighlight = new ColorUIResource(102, 102, 102);
  private final ColorUIResource secondary2 = new ColorUIResource(204, 204, 204);
  private final ColorUIResource secondary3 = new ColorUIResource(255, 255, 255);

  public String getName() { return "Contrast"; }

  protected ColorUIResource getPrimary1() { return primary1; }
  protected ColorUIResource getPrimary2() { return primary2; }
  protected ColorUIResource getPrimary3() { return primary3; }
  protected ColorUIResource getSecondary2() { return secondary2; }
  protected ColorUIResource getSecondary3() { return secondary3; }
  public ColorUIResource getPrimaryControlHighlight() { return primaryHighlight; }
  public ColorUIResource getControlHighlight() { return primaryHighlight; }
  /**
   * The focus ring and accelerator text are drawn in plain black rather than in a primary colour.
   */
  public ColorUIResource getFocusColor() { return getBlack(); }
  /**
   * A text selection is painted black and its text white, and selected menu items use the same
   * pairing.
   */
  public ColorUIResource getTextHighlightColor() { return getBlack(); }
  public ColorUIResource getHighlightedTextColor() { return getWhite(); }
  public ColorUIResource getMenuSelectedBackground() { return getBlack(); }
  public ColorUIResource getMenuSelectedForeground() { return getWhite(); }
  public ColorUIResource getAcceleratorForeground() { return getBlack(); }
  /**
   * Control text on primary and on ordinary controls is black, which matches the white primary3
   * and secondary3 backgrounds.
   */
  public ColorUIResource getPrimaryControlInfo() { return getBlack(); }
  public ColorUIResource getControlInfo() { return getBlack(); }
}
