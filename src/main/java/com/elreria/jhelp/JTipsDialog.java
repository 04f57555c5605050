/*
 * Shows a list of HTML tips, each read from one line of a plain-text tips file, in a modal dialog
 * with Previous, Next and Close buttons. The constructors build the layout, then init reads the
 * tips file and shows the first tip. Next and Previous move a wrapping index over the tips, and a
 * history stack, cleared each time the dialog is shown, decides whether Previous is enabled.
 * Closing reports the size, location, show-at-startup choice and current index to every registered
 * JTipsListener. A resize listener keeps the dialog at least at its minimum size.
 */
package com.elreria.jhelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class JTipsDialog extends JDialog 
{

	private static boolean debug= false;

	/**
	 * Set while fitToMinimumSize runs so the resize it causes is not handled again through
	 * onResized.
	 */
	boolean 		resizing						   = false;

    /**
     * Default minimum size in pixels, replaced through setMinimumSize.
     */
    int minWidth          = 425;
    int minHeight         = 250;

	BorderLayout  contentLayout 	= new BorderLayout();
	JPanel        centerPanel       = new JPanel();
	JPanel        southPanel        = new JPanel();

	FlowLayout    navLayout         = new FlowLayout();
	JButton       previousButton    = new JButton();
	JPanel        navPanel          = new JPanel();
	JButton       nextButton        = new JButton();
	BorderLayout  southLayout       = new BorderLayout();
	JPanel        closePanel        = new JPanel();
	JCheckBox     showAtStartupCheckbox = new JCheckBox();
	FlowLayout    closeLayout       = new FlowLayout();
	JButton       closeButton       = new JButton();
	BorderLayout  centerLayout      = new BorderLayout();
	JScrollPane   scrollPane        = new JScrollPane();
	JEditorPane   editorPane        = new JEditorPane();

	File	       tipsFile; 													// Location of the tips file

	private Vector tips		         = new Vector();       // A Vector full of HelpEntry objects

	/**
	 * -1 means no tip shown yet, so the first showNext moves to index 0.
	 */
	int				   currentIndex		   = -1;
	/**
	 * Holds tips pushed by showNext and showIndex; only its size is read, as a non-empty stack
	 * enables Previous and each Previous pops one entry.
	 */
	Stack			   history				   = new Stack();

	/**
	 * JTipsListener objects notified in insertion order by closeDialog; a listener added twice is
	 * notified twice and remove drops one occurrence.
	 */
	Vector  listeners = new Vector();

	String charset= null;

	/**
	 * Target for activated hyperlinks; while null, clicking a link in a tip does nothing.
	 */
	JHelpFrame	helpFrame;

	public JTipsDialog( File tipsFile)
	{ 
		this.tipsFile= tipsFile;

		try 
		{ 
			buildUi();

			// The layout must exist before init, because init sets button icons and loads the
			// first tip into the editor pane.
			init();
		}
		catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}
	}

	public JTipsDialog(File tipsFile, Frame owner)
	{ 
		super( owner );
		this.tipsFile= tipsFile;

		try 
		{ 
			buildUi();

			init();
		}
		catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}
	}

  	/**
  	 * No size has been set on the dialog before this runs, so fitToMinimumSize at the end grows it
  	 * to the minimum, 425x250 by default.
  	 */
  	final void init()
	{ 
		// Set some default button images
		setPreviousIcon(null);
		setNextIcon(null);

		loadTips();
		
		// Update the previous button state
		updatePreviousButton();

		// Make sure the dialog is big enough...
		fitToMinimumSize();
	}

  private void loadTips()
  {
  	try
    {
	      // Any failure opening or reading the file ends loading quietly; tips read so far are
	      // kept, and with none the pane stays blank.
	      FileReader     fr = new FileReader( tipsFile );
 	      BufferedReader tipsReader = new BufferedReader( fr );

      	HelpEntry tip = null;

      	// For each line in the file that contains a line
      	while( tipsReader.ready() )
      	{
      		String line = null;

        	// Empty lines are skipped, and a null from readLine adds nothing.
        	if( ( line= tipsReader.readLine() ) != null && line.length() > 0 ) 
        	{
          	try
          	{
          		// Get the ?=
	            int q = line.indexOf("?=");

              String path= null;
              String name= "";

              // If a name is included
	            if( q >= 0 )	                                        
	            {
	              // /$$$2/doc/html/b1990y.html ?= How to use this folder
	              path = line.substring( 0, q );
		    			  name = line.substring( q + 2, line.length() ).trim();
	            }
	            else // Else just use the path
	            {
		    			  path = line;
            }

            // Path and name are both trimmed, e.g. "tips/t1.html ?= First tip" yields path
            // "tips/t1.html" and name "First tip"; a bad line is dropped by the catch below and
            // reading continues.
            tip= new HelpEntry( name, path.trim() );

            // Add the new tip to the tip list
        		tips.add( tip );
          	}
          	catch( Exception exception )
          	{ 
          	}
        	}
      	}
    }
    catch( Exception exception )
    { 
    }

		// Show the first tip
		showNext();
	}

	private void buildUi() throws Exception
	{
		this.getContentPane().setLayout( contentLayout );

	    this.navLayout.setVgap( 0);
	    this.navLayout.setHgap( 0);
	    this.navLayout.setAlignment( FlowLayout.LEFT);
	    
	    this.previousButton.addActionListener( new ActionListener() 
	    { 
	    	public final void actionPerformed( ActionEvent ae ) 
	    	{ 
	    		goPrevious(); 
	    	}
	    });
	    this.previousButton.setText( "Previous" );
	    this.previousButton.setMargin( new Insets( 0, 0, 0, 0) );
	    this.previousButton.setPreferredSize( new Dimension( 100, 28) );
	    this.navPanel.setLayout( navLayout );
	    this.navPanel.setPreferredSize( new Dimension( 10, 28) );
	    
	    this.nextButton.addActionListener( new ActionListener() 
	    { 
	    	public final void actionPerformed( ActionEvent ae ) 
	    	{ 
	    		goNext(); 
	    	}
	    });

	    this.nextButton.setText( "Next" );
	    this.nextButton.setMargin( new Insets( 0, 0, 0, 0) );
	    this.nextButton.setPreferredSize( new Dimension( 100, 28) );
	    this.southPanel.setLayout( southLayout );
	    // The checkbox starts ticked; callers can change it with setShowAtStartupCheckbox before
	    // showing.
	    this.showAtStartupCheckbox.setSelected(true);
	    this.showAtStartupCheckbox.setText( "Show at Startup" );
	    this.closePanel.setLayout( closeLayout );
	    this.closeButton.setPreferredSize( new Dimension( 85, 28) );
	    this.closeButton.setMargin( new Insets( 0, 0, 0, 0) );
	    this.closeButton.setText( "Close" );
	    this.closeButton.addActionListener( new ActionListener() 
	    { 
	    	public final void actionPerformed( ActionEvent ae ) 
	    	{
	    		onCloseButton(); 
	    	}
	    });

	    this.closeLayout.setHgap( 0);
	    this.closeLayout.setVgap( 0);
	    this.centerPanel.setLayout( centerLayout );
	    this.editorPane.addHyperlinkListener( new HyperlinkListener()     
	    {   
	    	public final void hyperlinkUpdate( HyperlinkEvent hle ) 
	    	{   
	    		onHyperlink( hle );   
	    	}
	    });
	    this.editorPane.setContentType("text/html");
	    this.editorPane.setEditable( false );
		  this.addWindowListener( new WindowAdapter() 
	    { 
	    	public final void windowClosing(WindowEvent windowEvent) 
	    	{ 
	    		onWindowClosing();
	    	}
	    });

	    // Every resize, including one the user drags, passes through onResized to reapply the
	    // minimum size.
	    this.addComponentListener( new ComponentAdapter() 
	    { 
	    	public final void componentResized( ComponentEvent ce ) 
	    	{ 
	    		onResized(); 
	    	}
	    });

	    this.setModal(true);
	    this.getContentPane().add( centerPanel, BorderLayout.CENTER );
	    this.centerPanel.add( scrollPane, BorderLayout.CENTER );
	    this.scrollPane.getViewport().add( editorPane, null);
	    this.getContentPane().add( southPanel, BorderLayout.SOUTH );
	    this.southPanel.add( navPanel, BorderLayout.CENTER );
	    this.navPanel.add( showAtStartupCheckbox, null);
	    this.navPanel.add( previousButton, null);
	    this.navPanel.add( nextButton, null);
	    this.southPanel.add( closePanel, BorderLayout.EAST );
	    this.closePanel.add( closeButton, null);
	}

  final void goPrevious() { showPrevious(); }
  
  final void goNext()     { showNext(); }
  
  final void onCloseButton() { closeDialog(); }

  /**
   * Large indexes wrap with modulo, e.g. 7 with 5 tips shows index 2; a negative index stays
   * negative under Java's % and is clamped to 0, so -3 shows the first tip. With no tips the
   * lookup throws and is ignored.
   */
  public void showIndex( int index )
  {
    currentIndex = index;

    if( tips.size() > 0 )
      currentIndex %= tips.size();

    if( currentIndex < 0 )
      currentIndex = 0;
    else
    if( currentIndex >= tips.size() )
      currentIndex = tips.size() - 1;

    try
    {
      HelpEntry tip = (HelpEntry)this.tips.get( currentIndex );

  		// The push enables Previous once the page load reaches updatePreviousButton.
  		history.push( tip );

			loadFile( tip.path );  
    }
    catch( Exception exception )
    { 
    }
  }

  /**
   * Advances and wraps past the last tip, e.g. from 4 with 5 tips to 0. With no tips the lookup
   * throws and is swallowed, leaving currentIndex at 0.
   */
  final void showNext()
	{
		try
		{
    		currentIndex++;

    		if( currentIndex >= tips.size() )
      			currentIndex = 0;

    		// Get the tip in question
    		HelpEntry tip = (HelpEntry)tips.get( currentIndex );

    		history.push( tip );

			loadFile( tip.path );  
		}
		catch( Exception exception )
		{ 
		}
	}

	/**
	 * Does nothing when history is empty, because pop throws before the index changes. Otherwise
	 * it steps back one, wrapping from 0 to the last tip. E.g. after show and one Next the history
	 * holds one entry; Previous pops it and the reload disables the button again.
	 */
	final void showPrevious()
	{
		try
		{
			// Pop one from the stack ( drop the current visible tip )
			history.pop();

			currentIndex--;

			if( currentIndex < 0 ) 
				currentIndex = tips.size() - 1;

			// Get the tip in question
			HelpEntry tip = (HelpEntry)tips.get( currentIndex );

			// Show the tip
			loadFile( tip.path );
		}	
		catch( Exception exception )
		{ 
		}
	}

	/**
	 * Hides before notifying and disposes last, so each listener receives the size and location
	 * the dialog had when it was closed.
	 */
	final void closeDialog()
	{
		setVisible( false );

		for(int i=0; i < this.listeners.size(); i++) 
		{
			JTipsListener listener = (JTipsListener) this.listeners.get(i);

			listener.jTipsDialogClosed( getSize() , getLocation(),showAtStartupCheckbox.isSelected(), currentIndex );
		}

		dispose();
	}

	public void addJTipsListener( JTipsListener listener ) 
	{
		this.listeners.add( listener );
	}
	public void removeJTipsListener( JTipsListener listener ) 
  {
		this.listeners.remove( listener );
	}


	/**
	 * Routes setVisible through show and hide so that opening by either call clears the history.
	 */
	public void setVisible( boolean visible ) 
  {
		if ( visible ) 
    {
			show();
		} 
    else 
    {
			hide();
		}
	}


	public void show() 
  {
		// Each opening starts with an empty history, so Previous stays disabled until Next is
		// pressed, even though init already pushed the first tip.
		history.clear();

		updatePreviousButton();

		if( debug )
		{
    		System.out.println( JHelpFrame.trialMessage);
    		System.out.println( JHelpFrame.commercialMessage);
    
    		JHelpFrame.showTrialReminder();
		}

		super.show();
	}

	public void hide() 
  {
		super.hide();
	}
	public JEditorPane getJEditorPane() 
	{
		return this.editorPane;
	}

	public void setJHelpFrame( JHelpFrame helpFrame )
	{
		this.helpFrame = helpFrame;
	}

	public void setCharset( String charset ) 
	{
		this.charset = charset;
		applyCharset();
	}
	final void applyCharset() 
	{
		String contentType = "text/html; ";
		if ( this.charset != null ) 
		{
			contentType += "charset=" + this.charset;
		}
		
		this.editorPane.setContentType( contentType );
	}

	public JButton getPreviousButton() 
	{
		return this.previousButton;
	}

	public JButton getNextButton() 
	{
		return this.nextButton;
	}

	public JButton getCloseButton() 
	{
		return this.closeButton;
	}

	public void setShowAtStartupCheckbox( boolean show ) 
	{
		this.showAtStartupCheckbox.setSelected( show );
	}

	public JCheckBox getShowAtStartupCheckbox() 
	{
		return this.showAtStartupCheckbox;
	}
	final void onHyperlink( HyperlinkEvent hyperlinkEvent )
	{
  
		// Only for activated links, and only if there is a help frame to jump to
		if ( helpFrame != null && hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
   			 // Opens the activated link in the help frame and shows that frame; the tips dialog is
   			 // left as it is.
   			 helpFrame.navigateTo(  hyperlinkEvent.getURL() );
   			 
   			 helpFrame.show();
		}
	}

	final void updatePreviousButton() 				
  {
		if ( this.history.size() > 0 ) 
    {
			this.previousButton.setEnabled( true );
		} 
    else 
    {
			this.previousButton.setEnabled( false );
		}
	}

  	final void loadFile( String file )
  	{
    	try 
		{ 
			// The tip path is used as written, without being made absolute; a malformed URL is
			// ignored and the pane keeps its page.
			loadUrl( new URL( "file:" + file ) ); 
		}
		catch( Exception exception ) 
		{ 
		}
  	}

  	final void loadUrl( URL url )
  	{
    	try
    	{
      		editorPane.setPage( url );
      		editorPane.repaint();
    	}
    	catch( Exception exception )
    	{ 
    	}

    	// Runs even when setPage fails, so the Previous state follows the history after each load
    	// attempt.
    	updatePreviousButton();
  	}

  	final void showUrl( URL url )
  	{
    	loadUrl( url );
  	}

	public void setPreviousIcon( Icon icon ) 
	{
		if ( icon == null ) 
		{
			// A null icon falls back to an ImageIcon from JHelpFrame.renderIconText with a black
			// "<"; init passes null for both navigation buttons.
			icon = new ImageIcon( JHelpFrame.renderIconText( "<", Color.black ) );
		} 
		this.previousButton.setIcon( icon );
	}

	public void setNextIcon( Icon icon ) 
	{
		if ( icon == null ) 
		{
			icon = new ImageIcon( JHelpFrame.renderIconText( ">", Color.black ) );
		} 
		this.nextButton.setIcon( icon );
	}

	public void setCloseIcon( Icon icon )
	{
		if ( icon == null ) 
		{
			// init does not call this, so the Close button has no icon until a caller sets one or
			// passes null for the red X.
			icon = new ImageIcon( JHelpFrame.renderIconText( "X", Color.red ) );
		} 
		this.closeButton.setIcon( icon );
	}

  public void centerDialog()
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screen= toolkit.getScreenSize();
    Dimension size	= this.getSize();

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

    // Same clamped centring as the license dialog, e.g. a 425x250 dialog on a 1280x1024 screen
    // goes to (427, 387).
    this.setLocation(  ( screen.width - size.width  ) / 2,
		                   ( screen.height - size.height) / 2 );
  }

  /**
   * Closing the window takes the same path as the Close button, so listeners are notified either
   * way.
   */
  final void onWindowClosing() { closeDialog(); }
  
  /**
   * Stores only the bounds fitToMinimumSize checks; null is ignored, and the new minimum applies
   * from the next resize.
   */
  public void setMinimumSize( Dimension minimumSize )
  {
    if( minimumSize == null ) return;

    this.minWidth 	= minimumSize.width;
    this.minHeight	= minimumSize.height;
  }
  
  /**
   * Grows each dimension on its own, e.g. 300x400 with the default 425x250 minimum becomes
   * 425x400; a dialog that is already large enough is left unchanged.
   */
  final void fitToMinimumSize()
  {
  		this.resizing= true;
  	
	    Dimension size= this.getSize();
	    
	    int w= (int)size.getWidth();	// The width
	    int h= (int)size.getHeight();	// The height
	    int dW= w;
	    int dH= h;
	
	    boolean resize= false;
	
	    if( w < this.minWidth )
	    {
	      dW= this.minWidth;
	      resize= true;
	    }
	    if( h < this.minHeight )
	    {
	      dH= this.minHeight;
	      resize= true;
	    }
	
	    if( resize )
	      this.setSize( dW, dH );
		  
	    		this.resizing= false;
  }
  	
  final void onResized()
  {
  		if( !resizing )
    		fitToMinimumSize();
  }
}
