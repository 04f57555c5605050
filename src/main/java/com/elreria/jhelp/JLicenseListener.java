/*
 * Callbacks the license dialog makes when the user accepts or exits.
 */
package com.elreria.jhelp;

public interface JLicenseListener
{
	public void jLicenseDialogAccept();

	public void jLicenseDialogExit();
}
