package com.elreria.jhelp;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

final class HelpEntry {
	String title = "";
	String path = "";
	String anchor = null;

	DefaultMutableTreeNode treeNode = null;
	String description;

	HelpEntry() {
	}

	HelpEntry(String aTitle, String aPath) {
		title = aTitle;
		path = aPath;
	}

	/**
	 * The title is the display text wherever an entry is shown through toString.
	 */
	public final String toString() {
		return title;
	}

	public static void main(String[] args) {
		openDeveloperFrame();
	}

	/**
	 * Function to allow developers to view the 'help' link to the internal help file.
	 */
	static private void openDeveloperFrame() {
		// The file name is resolved against the working directory, and closing this frame ends the
		// JVM.
		File helpFile = new File("help.txt");
		JHelpFrame aFrame = new JHelpFrame(helpFile, null);
		
		// set up frame defaults
		aFrame.setTitle("JHelp Developer");
		aFrame.setSize(600,450);
		aFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		aFrame.centerFrame();
		aFrame.setVisible(true);
	}
}
