package com.elreria.jhelp;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Listens for a JHelpFrame close event
 */

public interface JHelpListener {
  /**
   * Passes the frame size and location of the closing help frame to any interested listeners
   */
  public void jHelpFrameClosed(Dimension size, Point location);
}
