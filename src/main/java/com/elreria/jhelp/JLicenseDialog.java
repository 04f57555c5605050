/*
 * Shows a license text from a file as HTML in a modal dialog and reports the user's choice to a
 * JLicenseListener. Either constructor stores the file, loads it into the editor pane, records the
 * listener and then builds the layout. The Accept button stays disabled until the Yes checkbox is
 * ticked. Accept and Exit each dispose the dialog and then call the matching listener method,
 * while closing the window reports an exit. Getters and setters let the caller restyle buttons,
 * label, checkbox, icons, fonts and charset before showing it.
 */
package com.elreria.jhelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class JLicenseDialog extends JDialog
{

	JPanel mainPanel   = new JPanel();
	JScrollPane scrollPane = new JScrollPane();
	BorderLayout mainLayout   = new BorderLayout();
	BorderLayout southLayout  = new BorderLayout();

	JCheckBox yesCheckbox = new JCheckBox();
	JPanel buttonPanel = new JPanel();
	JButton exitButton = new JButton();
	JButton acceptButton = new JButton();
	BorderLayout agreementLayout = new BorderLayout();
	/**
	 * Charset named in the editor pane's content type by applyCharset; null means no charset
	 * parameter is written.
	 */
	String charset = null;

	FlowLayout labelLayout   = new FlowLayout();
	/**
	 * Receives the accept or exit callback; onExit, onAccept and onWindowClosing call it without a
	 * null check, so it must be non-null before the user can act.
	 */
	JLicenseListener listener= null;

	File licenseFile         = null;


	public JButton getAcceptButton() 
	{
		return this.acceptButton;
	}

	public JButton getExitButton() 
	{
		return this.exitButton;
	}

	public JEditorPane getJEditorPane() 
	{
		return this.editorPane;
	}

	/**
	 * Both constructors run the same loading path; this one makes the given frame the dialog's
	 * owner.
	 */
	public JLicenseDialog( JLicenseListener listener, File licenseFile, Frame f)
	{ 
		super(f); loadLicense( listener,  licenseFile ); 
	}

	public JLicenseDialog( JLicenseListener listener, File licenseFile)
	{ 
		loadLicense( listener,  licenseFile); 
	}


	/**
	 * The file is loaded before buildUi runs; instance field initialisers have already run by
	 * then, so editorPane exists. An exception from building the layout is printed and the dialog
	 * is left partly built.
	 */
	final void loadLicense( JLicenseListener listener, File fl )
	{
		licenseFile=fl;

		loadFile( licenseFile );

		this.listener =listener;

		try { buildUi(); }
		catch(Exception e) { e.printStackTrace(); }

	}

  final void loadFile( File file )
  {
    // Builds a file: URL from the absolute path, e.g. /opt/app/license.html becomes
    // file:/opt/app/license.html; any failure leaves the pane empty without a report.
    try { loadUrl( new URL( "file:"+file.getAbsolutePath()) ); }
    catch( Exception e ) { }
  }

  final void loadUrl( URL url )
  {
    try
    {
      // Any error from setPage is swallowed, so an unreadable license file leaves the pane blank.
      editorPane.setPage(url);
      editorPane.repaint();
    }
    catch( Exception e )
    { 
    }
  }

	/**
	 * Declared below the methods that use them, but as instance initialisers they exist before any
	 * constructor body runs.
	 */
	JEditorPane editorPane   = new JEditorPane();
	JPanel bottomPanel = new JPanel();
	JPanel labelPanel  = new JPanel();


	private void buildUi() throws Exception
	{
		// Modal, so showing the dialog blocks the caller until it is disposed or hidden.
		setModal(true);

		this.setTitle( "License Agreement" );

		this.setSize( 400, 400 );

		this.addWindowListener( new WindowAdapter() 
		{
			public void windowClosing( WindowEvent we ) 
			{ 
				onWindowClosing(); 
			}
		});

		this.mainPanel.setLayout( mainLayout );
		this.agreementPanel.setLayout( agreementLayout );
		// The 60-pixel height sets how tall the bottom strip is, because the content pane's SOUTH
		// region uses the preferred height; the width is stretched regardless.
		this.agreementPanel.setPreferredSize( new Dimension( 10, 60) );

    this.editorPane.addHyperlinkListener( new HyperlinkListener() 
    {
        public final void hyperlinkUpdate(HyperlinkEvent e) 
        {
        }
    });

    this.editorPane.setContentType("text/html");
		this.editorPane.setEditable( false );
		this.bottomPanel.setLayout( southLayout );
		this.yesCheckbox.setPreferredSize( new Dimension( 60, 20 ) );
		this.yesCheckbox.setHorizontalAlignment( SwingConstants.CENTER );
		this.yesCheckbox.setText( "Yes" );
		this.yesCheckbox.addActionListener( new ActionListener() 
		{
			public final void actionPerformed( ActionEvent ae ) 
			{
				updateAcceptEnabled(); 
			}
		});

		this.exitButton.addActionListener( new ActionListener() 
		{
			public final void actionPerformed( ActionEvent ae ) 
			{
				onExit(); 
			}
		});
		this.exitButton.setText( "Exit" );
		this.exitButton.setMargin( new Insets( 0, 0, 0, 0) );
		this.exitButton.setPreferredSize( new Dimension( 100, 28) );

		this.acceptButton.addActionListener( new ActionListener() 
		{
			public final void actionPerformed( ActionEvent ae ) 
			{
				onAccept(); 
			}
		});

		this.acceptButton.setText( "Accept" );
		this.acceptButton.setMargin( new Insets( 0, 0, 0, 0) );
		// Starts disabled; only ticking the Yes checkbox enables it, through updateAcceptEnabled.
		this.acceptButton.setEnabled( false );
		this.acceptButton.setPreferredSize( new Dimension( 100, 28) );
		this.labelPanel.setLayout( labelLayout );
		this.acceptQuestionLabel.setForeground( Color.black );
		this.acceptQuestionLabel.setPreferredSize( new Dimension( 310, 20) );
		this.acceptQuestionLabel.setHorizontalAlignment( SwingConstants.CENTER );
		this.acceptQuestionLabel.setText( "Do you accept the above legal agreement?" );
		this.labelLayout.setHgap( 1 );
		this.labelLayout.setVgap( 1 );
		this.labelPanel.add( acceptQuestionLabel, null );
		getContentPane().add( mainPanel, BorderLayout.CENTER );
		this.mainPanel.add( scrollPane, BorderLayout.CENTER );
		getContentPane().add( bottomPanel, BorderLayout.SOUTH );
		this.bottomPanel.add( agreementPanel, BorderLayout.CENTER );
		this.agreementPanel.add( labelPanel, BorderLayout.NORTH );
		this.labelPanel.add( yesCheckbox, null );
		this.agreementPanel.add( buttonPanel, BorderLayout.CENTER );
		this.buttonPanel.add( acceptButton, null );
		this.buttonPanel.add( exitButton, null );
		// The editor pane sits in the scroll pane's viewport so a long license can scroll.
		this.scrollPane.getViewport().add( editorPane, null);
	}

	/**
	 * Disposes first and then tells the listener, so the listener code runs with the dialog
	 * already closed; onAccept follows the same order.
	 */
	final void onExit()
	{
		this.dispose();
		listener.jLicenseDialogExit();
	}

	final void onAccept() 
	{
		this.dispose();
		listener.jLicenseDialogAccept();
	}

	JPanel agreementPanel = new JPanel();

	/**
	 * Keeps Accept in step with the checkbox, so unticking Yes disables Accept again.
	 */
	final void updateAcceptEnabled() 
	{
		this.acceptButton.setEnabled( this.yesCheckbox.isSelected() );
	}

	public void setCharset( String charset ) 
	{
		this.charset = charset;
		applyCharset();
	}

	/**
	 * E.g. charset UTF-8 gives text/html; charset=UTF-8, while null gives text/html; with nothing
	 * after the semicolon.
	 */
	final void applyCharset() 
  {
		String contentType = "text/html; ";
		if ( this.charset != null ) 
		{
			contentType += "charset=" + this.charset;
		}
		this.editorPane.setContentType( contentType );
	}

	JLabel		acceptQuestionLabel= new JLabel();

	public JLabel getAcceptQuestionLabel() 
	{
		return this.acceptQuestionLabel;
	}

	public JCheckBox getYesCheckbox() 
	{
		return this.yesCheckbox;
	}

	public void setAcceptIcon( Icon icon ) 
	{
		if ( icon == null ) 
		{
		  // A null icon falls back to an ImageIcon built from JHelpFrame.renderIconText with a
		  // green plus sign; setExitIcon does the same with a red X.
		  icon = new ImageIcon(JHelpFrame.renderIconText("+",Color.green));
		} 
		acceptButton.setIcon( icon );
	}

	public void setExitIcon( Icon icon ) 
	{
		if ( icon == null ) 
		{
		  icon = new ImageIcon(JHelpFrame.renderIconText("X",Color.red));
		} 
		exitButton.setIcon( icon );
	}

	public void setAgreementFont( Font font )
	{
		this.acceptQuestionLabel.setFont( font );	
		this.yesCheckbox.setFont( font );		
	}
	
  public void centerDialog()
  {
    Toolkit toolkit   = Toolkit.getDefaultToolkit();
    Dimension screen  = toolkit.getScreenSize();

    Dimension size    = this.getSize();

    // Trims the height to the screen height
    if( size.height > screen.height )
    {
      size.height = screen.height;
    }

    // Trims the width to the screen width
    if( size.width > screen.width )
    {
      size.width = screen.width;
    }

    // Clamping changes only the local size copy used for the position, never the dialog itself, so
    // an oversized dialog lands at the origin. E.g. a 400x400 dialog on a 1920x1080 screen is
    // placed at (760, 340).
    int newX = (screen.width-size.width)/2;
    int newY = (screen.height-size.height)/2;

    this.setLocation( newX, newY);
  }

	/**
	 * Closing the window is reported as an exit; unlike onExit, nothing is disposed here and the
	 * window's default close operation applies.
	 */
	final void onWindowClosing()
	{
		listener.jLicenseDialogExit();
	}	
}
