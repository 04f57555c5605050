package com.elreria.jhelp;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/** Helpers for the Swing tests: files in a temporary folder, the event thread, waiting for asynchronous page loads. */
final class SwingTestSupport {

	/**
	 * FileWriter uses the platform default charset, so the test texts stay ASCII.
	 */
	static File write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	/**
	 * Must not be called on the event thread, where invokeAndWait throws.
	 */
	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		final boolean[] met = new boolean[1];
		// Polls every 50 ms for up to 10 seconds.
		while (System.currentTimeMillis() < end) {
			// The condition is read on the event thread, where Swing state changes.
			onEdt(() -> met[0] = condition.getAsBoolean());
			if (met[0])
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met within 10 seconds");
	}

	/** The text the pane shows, tags left out. */
	static String shownText(JEditorPane pane) {
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (Exception ex) {
			// An unreadable document counts as empty, so waitForText keeps polling.
			return "";
		}
	}

	static void waitForText(JEditorPane pane, String text) throws Exception {
		waitUntil(() -> shownText(pane).contains(text));
	}

	/** Activates a link of the page the pane shows, as a click on it does. */
	static void activateLink(JEditorPane pane, String href) {
		try {
			// The href is resolved against the page the pane shows. With no page loaded, the URL
			// cannot be built and this throws.
			pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, new URL(pane.getPage(), href)));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Waits until the window shows, closing the trial reminder (a modal message dialog) if it comes up first. */
	static void waitShowingPastReminder(Window window) throws Exception {
		waitUntil(() -> {
			for (Window other : Window.getWindows())
				if (other instanceof JDialog && other.isShowing())
					other.dispose();
			return window.isShowing();
		});
	}
}
