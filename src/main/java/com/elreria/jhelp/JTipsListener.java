package com.elreria.jhelp;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Called once per close for each registered listener, after the dialog is hidden and before it is
 * disposed.
 */
public interface JTipsListener
{
	/**
	 * Notification that the tips window has been closed.
	 *
	 * @param size the new size of the dialog
	 * @param location the new location of the dialog
	 * @param showAtStartup the user's preference of showing the tips the next time
	 * @param index the index of the tip that was showing
	 */
	public void jTipsDialogClosed( Dimension size,
																 Point location,
																 boolean showAtStartup,
																 int index );
}
