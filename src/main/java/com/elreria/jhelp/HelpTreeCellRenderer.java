package com.elreria.jhelp;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer for the JHelp TOC tree.
 */
final class HelpTreeCellRenderer extends JLabel implements TreeCellRenderer
{
	/** Color for selected tree row. */
	Color selectedBackground = new Color(204,204,255);

	/** Constructor. */
 	public HelpTreeCellRenderer()
	{
	}

	/** Method to get the custom rendering for this tree. */
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// render the tree
		setText(value.toString());
		// One label is reused for every row, so every property is set again on each call or the
		// previous row's look carries over.
		setForeground(tree.getForeground());
		setFont(tree.getFont());
		if (selected)
		{
			setOpaque(true);
			setBackground(selectedBackground);
		}
		else
		{
			// Unselected rows let the tree's own background show through.
			setOpaque(false);
			setBackground(Color.white);
		}

		return this;
	}
}
