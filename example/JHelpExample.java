/*
 * Shows the licence dialog and leaves the rest to its callbacks: accepting runs startHelp, while
 * exiting ends the JVM. startHelp builds the help frame and tips dialog and shows both. Closing
 * the help frame ends the program, but closing tips only prints its state.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;

import com.elreria.jhelp.JHelpFrame;
import com.elreria.jhelp.JHelpListener;
import com.elreria.jhelp.JLicenseDialog;
import com.elreria.jhelp.JLicenseListener;
import com.elreria.jhelp.JTipsDialog;
import com.elreria.jhelp.JTipsListener;

/**
 * What a host program does with JHelp: licence first, then tips linked to the help frame,
 * then the help frame. Run from example/: java -cp ../target/classes JHelpExample.java
 */
public class JHelpExample {

	public static void main(String[] args) {
		// Relative file names resolve against the working directory, so the program must be run
		// from example/.
		JLicenseDialog license = new JLicenseDialog(new JLicenseListener() {
			public void jLicenseDialogAccept() {
				startHelp();
			}

			public void jLicenseDialogExit() {
				System.exit(0);
			}
		}, new File("license.html"));
		license.centerDialog();
		license.setVisible(true);
	}

	static void startHelp() {
		JHelpFrame frame = new JHelpFrame(new File("help.txt"), null);
		frame.addJHelpListener(new JHelpListener() {
			public void jHelpFrameClosed(Dimension size, Point location) {
				System.out.println("Help closed: size " + size + ", location " + location);
				// This exit is the program's normal end once the licence is accepted.
				System.exit(0);
			}
		});
		frame.displayContentUID("start");

		JTipsDialog tips = new JTipsDialog(new File("tips.txt"));
		tips.setJHelpFrame(frame);
		tips.addJTipsListener(new JTipsListener() {
			public void jTipsDialogClosed(Dimension size, Point location, boolean showAtStartup, int index) {
				System.out.println("Tips closed: size " + size + ", location " + location
						+ ", show at startup " + showAtStartup + ", tip " + index);
			}
		});
		// The size is set before centerDialog, so centring works from the 500 by 320 size.
		tips.setSize(500, 320);
		tips.centerDialog();
		tips.setVisible(true);

		frame.centerFrame();
		frame.setVisible(true);
	}
}
