/*
 * Drives a help frame built from an indented contents file in a temporary folder. The tests check
 * its topic tree, page display, link history, keyword search, lookup by uid, close notification
 * and size settings. setUp writes four pages and the contents file and builds the frame, and
 * tearDown disposes it. Every touch of the frame goes through onEdt, and page text is awaited with
 * waitForText because pages load asynchronously.
 */
package com.elreria.jhelp;

import static com.elreria.jhelp.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JHelpFrameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	JHelpFrame frame;

	@Before
	public void setUp() throws Exception {
		File dir = folder.getRoot();
		String at = dir.getAbsolutePath() + "/";
		write(dir, "intro.html", "<html><body>Welcome intro. <a href=\"install.html\">Installing</a></body></html>");
		write(dir, "install.html", "<html><body>Install steps: read the GU<b>IDE</b> first.</body></html>");
		write(dir, "commands.html", "<html><body>Commands install guide</body></html>");
		write(dir, "options.html", "<html><body>Options page</body></html>");
		// A line with no leading space is a heading. One space puts a topic under it, and two
		// spaces put a topic under the topic above, so Options sits under Commands. After ?= each
		// line gives an absolute page path, optionally followed by a uid or charset setting.
		File help = write(dir, "help.txt", "Getting Started\n"
				+ " Introduction ?= " + at + "intro.html uid=intro\n"
				+ " Installing ?= " + at + "install.html charset=UTF-8\n"
				+ "Reference\n"
				+ " Commands ?= " + at + "commands.html\n"
				+ "  Options ?= " + at + "options.html\n");
		onEdt(() -> frame = new JHelpFrame(help, null));
	}

	@After
	public void tearDown() throws Exception {
		onEdt(() -> frame.dispose());
	}

	/**
	 * Walks child indexes down from the root, so node(1, 0, 0) is Reference, then Commands, then
	 * Options.
	 */
	DefaultMutableTreeNode node(int... indexes) {
		DefaultMutableTreeNode node = frame.rootNode;
		for (int index : indexes)
			node = (DefaultMutableTreeNode) node.getChildAt(index);
		return node;
	}

	@Test
	public void treeShowsTopicsNestedByIndentWithFirstRowSelected() throws Exception {
		JTree tree = frame.getJTree();
		// Only the two headings are rows, so the nested topics start collapsed while still present
		// in the model.
		assertEquals(2, tree.getRowCount());
		assertEquals("Getting Started", tree.getPathForRow(0).getLastPathComponent().toString());
		assertEquals("Reference", tree.getPathForRow(1).getLastPathComponent().toString());
		assertArrayEquals(new int[] { 0 }, tree.getSelectionRows());
		assertEquals("Installing", node(0, 1).toString());
		assertEquals("Options", node(1, 0, 0).toString());

		// A contents file that does not exist gives an empty tree rather than a failed
		// construction.
		onEdt(() -> {
			JHelpFrame empty = new JHelpFrame(new File(folder.getRoot(), "missing.txt"), null);
			assertEquals(0, empty.getJTree().getRowCount());
			empty.dispose();
		});
	}

	@Test
	public void selectingTopicShowsPageAndHeadingShowsNothing() throws Exception {
		// At start the first row, a heading, is selected, and the pane holds no text.
		assertTrue(frame.isBlank());
		assertEquals("", shownText(frame.getJEditorPane()).trim());
		onEdt(() -> frame.getJTree().setSelectionPath(new TreePath(node(1, 0).getPath())));
		waitForText(frame.getJEditorPane(), "Commands install guide");
		assertFalse(frame.isBlank());
	}

	@Test
	public void linkThenBackAndForward() throws Exception {
		onEdt(() -> frame.getJTree().setSelectionPath(new TreePath(node(0, 0).getPath())));
		waitForText(frame.getJEditorPane(), "Welcome intro");
		// History holds only the intro page, so Back starts disabled; following the link adds
		// install.html, and Back and Forward then move between those two entries.
		assertFalse(frame.getBackButton().isEnabled());
		onEdt(() -> activateLink(frame.getJEditorPane(), "install.html"));
		waitForText(frame.getJEditorPane(), "Install steps");
		assertTrue(frame.getBackButton().isEnabled());
		assertFalse(frame.getForwardButton().isEnabled());

		onEdt(() -> frame.getBackButton().doClick());
		waitForText(frame.getJEditorPane(), "Welcome intro");
		assertFalse(frame.getBackButton().isEnabled());
		assertTrue(frame.getForwardButton().isEnabled());

		onEdt(() -> frame.getForwardButton().doClick());
		waitForText(frame.getJEditorPane(), "Install steps");
		assertTrue(frame.getBackButton().isEnabled());
		assertFalse(frame.getForwardButton().isEnabled());
	}

	@Test
	public void searchListsMatchingTopicsAlphabeticallyAndOpensThem() throws Exception {
		onEdt(() -> {
			// The capital G and the double space expect keywords to be split on runs of spaces and
			// matched without regard to case.
			frame.keywordField.setText("Guide  install");
			frame.keywordField.postActionEvent();
		});
		// install.html must match guide even though a bold tag splits the word. intro.html has
		// install but not guide and is left out, so every keyword has to be found.
		assertEquals("Found 2", frame.foundLabel.getText());
		assertEquals("Commands", frame.getSearchList().getModel().getElementAt(0).toString());
		assertEquals("Installing", frame.getSearchList().getModel().getElementAt(1).toString());
		onEdt(() -> frame.getSearchList().setSelectedIndex(1));
		waitForText(frame.getJEditorPane(), "Install steps");

		onEdt(() -> {
			frame.keywordField.setText("install zebra");
			frame.getSearchButton().doClick();
		});
		// zebra appears on no page, so the search button finds nothing.
		assertEquals("Found 0", frame.foundLabel.getText());
	}

	@Test
	public void displayContentUIDShowsAndSelectsTopic() throws Exception {
		final boolean[] found = new boolean[2];
		onEdt(() -> {
			// intro is the uid set on the Introduction line; an unknown uid returns false and
			// selects nothing new.
			found[0] = frame.displayContentUID("intro");
			found[1] = frame.displayContentUID("nope");
		});
		assertTrue(found[0]);
		assertFalse(found[1]);
		assertSame(node(0, 0), frame.getJTree().getLastSelectedPathComponent());
		waitForText(frame.getJEditorPane(), "Welcome intro");
	}

	@Test
	public void closingTellsListenersSizeAndLocation() throws Exception {
		List<Object> told = new ArrayList<Object>();
		onEdt(() -> {
			frame.addJHelpListener((size, location) -> {
				told.add(size);
				told.add(location);
			});
			// The bounds set just before closing are what the listener should receive as size and
			// location.
			frame.setBounds(10, 20, 640, 480);
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(new Dimension(640, 480), told.get(0));
		assertEquals(new Point(10, 20), told.get(1));
	}

	@Test
	public void settingsMinimumSizeRestoredOnResizeAndSearchTabHidden() throws Exception {
		onEdt(() -> {
			frame.setMinimumFrameSize(new Dimension(520, 410));
			frame.setSize(100, 100);
			frame.hideSearchTab();
		});
		// The frame restores its minimum size after the resize, so the size is polled rather than
		// asserted at once.
		waitUntil(() -> frame.getSize().equals(new Dimension(520, 410)));
		assertEquals(1, frame.tabbedPane.getTabCount());
	}
}
