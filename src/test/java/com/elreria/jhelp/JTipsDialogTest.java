/*
 * Tests a tips dialog built from a file whose lines pair an absolute page path with a name after
 * ?=. The tests step through three tips, read the state the dialog reports on close, and pass a
 * link on to a help frame. setUp writes the pages and the list and builds the dialog on the event
 * thread, tearDown disposes it, and click waits for the page text after each button press.
 */
package com.elreria.jhelp;

import static com.elreria.jhelp.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JTipsDialogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	JTipsDialog tips;

	@Before
	public void setUp() throws Exception {
		File dir = folder.getRoot();
		String at = dir.getAbsolutePath() + "/";
		write(dir, "tip0.html", "<html><body>Tip zero <a href=\"page.html\">more</a></body></html>");
		write(dir, "tip1.html", "<html><body>Tip one</body></html>");
		write(dir, "tip2.html", "<html><body>Tip two</body></html>");
		write(dir, "page.html", "<html><body>Help page</body></html>");
		File file = write(dir, "tips.txt", at + "tip0.html ?= Zero\n" + at + "tip1.html ?= One\n" + at + "tip2.html ?= Two\n");
		onEdt(() -> tips = new JTipsDialog(file));
	}

	@After
	public void tearDown() throws Exception {
		onEdt(() -> tips.dispose());
	}

	void click(javax.swing.JButton button, String expectedText) throws Exception {
		onEdt(() -> button.doClick());
		waitForText(tips.getJEditorPane(), expectedText);
	}

	@Test
	public void nextAndPreviousWalkTheTipsAndWrap() throws Exception {
		waitForText(tips.getJEditorPane(), "Tip zero");
		click(tips.getNextButton(), "Tip one");
		click(tips.getPreviousButton(), "Tip zero");
		assertTrue(tips.getPreviousButton().isEnabled());
		// Going back from the first tip wraps to the last. Here the test expects Previous to be
		// disabled, and enabled again once Next wraps to the first.
		click(tips.getPreviousButton(), "Tip two");
		assertFalse(tips.getPreviousButton().isEnabled());
		click(tips.getNextButton(), "Tip zero");
		assertTrue(tips.getPreviousButton().isEnabled());

		// Index 5 is past the three tips and still lands on the last one, index 2.
		onEdt(() -> tips.showIndex(5));
		waitForText(tips.getJEditorPane(), "Tip two");
		assertEquals(2, tips.currentIndex);
	}

	@Test
	public void closeTellsListenersSizeLocationChoiceAndIndex() throws Exception {
		List<Object> told = new ArrayList<Object>();
		onEdt(() -> {
			tips.addJTipsListener((size, location, showAtStartup, index) -> {
				told.add(size);
				told.add(location);
				told.add(showAtStartup);
				told.add(index);
			});
			tips.setBounds(30, 40, 450, 300);
			// Next moves to index 1, and one checkbox click turns show-at-startup from on to off,
			// so the listener gets false and 1.
			tips.getNextButton().doClick();
			tips.getShowAtStartupCheckbox().doClick();
			tips.getCloseButton().doClick();
		});
		assertEquals(new Dimension(450, 300), told.get(0));
		assertEquals(new Point(30, 40), told.get(1));
		assertEquals(false, told.get(2));
		assertEquals(1, told.get(3));
	}

	@Test
	public void linkInTipOpensHandedInHelpFrameAtThatPage() throws Exception {
		waitForText(tips.getJEditorPane(), "Tip zero");
		final JHelpFrame[] frame = new JHelpFrame[1];
		onEdt(() -> {
			frame[0] = new JHelpFrame(new File(folder.getRoot(), "help.txt"), null);
			tips.setJHelpFrame(frame[0]);
		});
		try {
			// invokeLater is used rather than onEdt because a modal dialog opened by the link
			// would keep invokeAndWait from returning. waitShowingPastReminder needs the test
			// thread free to dispose that dialog.
			SwingUtilities.invokeLater(() -> activateLink(tips.getJEditorPane(), "page.html"));
			waitShowingPastReminder(frame[0]);
			waitForText(frame[0].getJEditorPane(), "Help page");
		} finally {
			onEdt(() -> frame[0].dispose());
		}
	}
}
