/*
 * Checks the license dialog's gate: Accept stays disabled until the Yes checkbox is ticked, and
 * the listener hears accept once and exit for both the Exit button and a window-closing event.
 */
package com.elreria.jhelp;

import static com.elreria.jhelp.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JLicenseDialogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void acceptOnlyAfterYesAndExitOnExitOrClosing() throws Exception {
		File page = write(folder.getRoot(), "license.html", "<html><body>You may use this software.</body></html>");
		List<String> told = new ArrayList<String>();
		JLicenseListener listener = new JLicenseListener() {
			public void jLicenseDialogAccept() {
				told.add("accept");
			}

			public void jLicenseDialogExit() {
				told.add("exit");
			}
		};
		final JLicenseDialog[] dialog = new JLicenseDialog[1];
		onEdt(() -> dialog[0] = new JLicenseDialog(listener, page));
		waitForText(dialog[0].getJEditorPane(), "You may use this software.");
		// All clicks run in one event-thread task, so the listener calls arrive in click order and
		// the list can be compared as one string.
		onEdt(() -> {
			assertFalse(dialog[0].getAcceptButton().isEnabled());
			dialog[0].getYesCheckbox().doClick();
			assertTrue(dialog[0].getAcceptButton().isEnabled());
			dialog[0].getAcceptButton().doClick();
			dialog[0].getExitButton().doClick();
			dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
		});
		assertEquals("[accept, exit, exit]", told.toString());
	}
}
