/*
 * Builds a Swing help browser: a table-of-contents tree and a keyword search tab on the left, an
 * HTML page view on the right, and Back/Forward buttons above. The constructor calls buildLayout
 * to assemble and wire the components, then initialize, which parses the topic file into HelpEntry
 * nodes kept both in the tree and in the flat topics list. Selecting a tree node, clicking a link
 * or picking a search result all end in navigateTo, which keeps the back and forward stacks and
 * hands the URL to showPage. Search reads each topic's file from disk, strips its markup and keeps
 * topics containing every keyword. Closing the window hides it and reports its size and location
 * to each registered JHelpListener.
 */
package com.elreria.jhelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JHelpFrame extends JFrame {
   /**
    * Shared by all instances; while true, every call to show prints the notice and may open the
    * reminder dialog.
    */
   static private boolean showTrialNotice = true;
   /**
    * JHelpListener objects notified, in the order added, by closeFrame.
    */
   private Vector listeners  = new Vector(4);
   /**
    * Every HelpEntry parsed from the topic file, in file order; searched by performSearch and by
    * displayContentUID.
    */
   private Vector topics = new Vector();
   private Frame parentFrame;
   /**
    * Page now shown in pageViewer; null until the first showPage call, so the first navigation
    * pushes nothing onto backHistory.
    */
   private Object currentPage = null;
   /**
    * Pages left by navigateTo or goForward; goBack pops from it, and its size decides whether the
    * Back button is enabled.
    */
   private Stack backHistory = new Stack();
   private Stack forwardHistory = new Stack();
   /**
    * Topic file read by loadTopics; each line gives one topic, its leading spaces set its depth in
    * the tree.
    */
   private File helpFile = null;

   /**
    * Returns the file's text with a newline after each line, or "" when the file does not exist;
    * any read error returns what was read up to that point.
    */
   static final String readFile(String fileName) {
     String retVal = "";
     File fileHandle = new File(fileName);

     if( !fileHandle.exists() ) {
       return "";
     }

     try {
       FileReader fr = new FileReader(fileHandle);
       BufferedReader reader = new BufferedReader(fr);
       String line = null;
       while (reader.ready()) {
         line = reader.readLine();
         if (line!=null) {
           retVal  += line + "\n";
         }
       }
     } catch (Exception ex) {

     }

     return retVal;

   }


  /**
   * Shows the HTML pages; read-only, with hyperlink clicks routed to handleHyperlink.
   */
  JEditorPane pageViewer = new JEditorPane();
  Hashtable topicTable = new Hashtable(3);
  /**
   * Built on an empty Hashtable only to get a model; initialize replaces that model's root with
   * rootNode.
   */
  JTree topicTree = new JTree(topicTable);

  static String trialMessage = "You are running the trial version of JHelp by Example Vendor";
  DefaultListModel searchResultsModel = new DefaultListModel();
  JList searchResults = new JList(searchResultsModel);
  static String commercialMessage = "Commercial use of this version is prohibited. Go to vendor.example to register.";
  /**
   * Set while enforceMinimumSize runs so that handleResize ignores resize events delivered during
   * it.
   */
  boolean resizing = false;
  /**
   * Lower bounds, in pixels, for the frame size; default 500 by 400, changed by
   * setMinimumFrameSize.
   */
  int minWidth = 500;
  int minHeight = 400;
  DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
  HelpTreeCellRenderer topicRenderer = new HelpTreeCellRenderer();
  BorderLayout contentLayout = new BorderLayout();
  JPanel toolbarPanel = new JPanel();
  JPanel mainPanel = new JPanel();
  JSplitPane splitPane = new JSplitPane();
  JScrollPane pageScroll = new JScrollPane();
  JTabbedPane tabbedPane = new JTabbedPane();
  JPanel contentsPanel = new JPanel();
  JPanel searchPanel = new JPanel();
  JScrollPane treeScroll = new JScrollPane();
  FlowLayout toolbarLayout = new FlowLayout();
  JButton backButton = new JButton();
  JButton forwardButton = new JButton();
  BorderLayout searchLayout = new BorderLayout();
  JPanel searchTop = new JPanel();
  JPanel searchBody = new JPanel();
  JTextField keywordField = new JTextField();
  JPanel keywordRow = new JPanel();
  BorderLayout keywordLayout = new BorderLayout();
  JPanel searchButtonPanel = new JPanel();
  JButton searchButton = new JButton();
  FlowLayout searchButtonLayout = new FlowLayout();
  BorderLayout searchBodyLayout = new BorderLayout();
  JPanel labelRow = new JPanel();
  JPanel resultPanel = new JPanel();
  JLabel selectTopicLabel = new JLabel();
  JScrollPane resultScroll = new JScrollPane();
  BorderLayout labelLayout = new BorderLayout();
  JLabel foundLabel = new JLabel();
  JLabel enterKeywordLabel = new JLabel();
  BorderLayout searchTopLayout = new BorderLayout();
  BorderLayout mainLayout = new BorderLayout();
  BorderLayout contentsLayout = new BorderLayout();
  BorderLayout resultLayout = new BorderLayout();

  boolean searchTabHidden = false;
  File fileHandle;
  /**
   * Maps an indent width (Integer count of leading spaces) to the node most recently added at that
   * width; loadTopics uses it to find a line's parent.
   */
  Hashtable levelNodes;
  /**
   * True until showPage is first called, whether or not that page then loads.
   */
  boolean blank = true;
  /**
   * Charset name added to the editor's content type by applyCharset; null means none.
   */
  String charset = null;

  /**
   * Retrieve a handle to the JEditorPane showing the HTML Web pages.  Use
   * this handle to add HyperLinkListeners and do other neato things.
   */
  public JEditorPane getJEditorPane() {
    return pageViewer;
  }

  /**
   * Retrieve a handle to the JTree used to display help topics.  Use
   * this handle to add TreeSelectionListeners and do other neato things.
   */
   public JTree getJTree() {
     return topicTree;
   }

  /**
   * Retrieve a handle to the JButton for navigating back.
   */
   public JButton getBackButton() {
     return backButton;
   }

   /**
    * Retrieve a handle to the JButton for navigating forward
    */
    public JButton getForwardButton() {
      return forwardButton;
    }

    /**
     * Retrieve a handle to the JButton clicked to search the table contents
     */
     public JButton getSearchButton() {
       return searchButton;
     }


     /**
      * Retrieve a handle to the JList used to display search results
      */
      public JList getSearchList() {
        return searchResults;
      }

      /**
       * Retrieve a handle to the JLabel that reads 'Enter Keyword'
       */
       public JLabel getEnterKeywordLabel() {
         return enterKeywordLabel;
       }

       /**
        * Retrieve a handle to the JLabel that reads 'Select Topic'
        */
        public JLabel getSelectTopicLabel() {
          return selectTopicLabel;
        }


   /**
    * Selectively display the Window
    */
    public void setVisible(boolean vis) {
      // Routed through show and hide so the trial notice runs whenever the window is made visible.
      if (vis) {
        show();
      } else {
        hide();
      }
    }

   /**
    * Display the JHelpFrame Window
    */

   public void show() {
     // Hiding first means an already visible frame goes through the notice and super.show again.
     if (isVisible()) {
       hide();
     }

     if (showTrialNotice) {
       System.out.println(trialMessage);
       System.out.println(commercialMessage);
       showTrialReminder();

     }

     super.show();
   }

   /**
    * Hide the JHelpFrame.
    */

    public void hide() {
      super.hide();
    }

   /**
    * Occasionally show a trial version reminder dialog
    *
    */
    static final void showTrialReminder() {
      // Math.random() returns a value in [0, 1), so about one call in five shows the dialog.
      boolean remind = Math.random()>0.80;
      if (remind) {
        JPanel msgPanel = new JPanel(new BorderLayout());
        msgPanel.add(new JLabel(trialMessage), "North");
        msgPanel.add(new JLabel(commercialMessage), "South");
        JOptionPane.showMessageDialog(null, msgPanel);
      }
    }

   /**
    * Set the desired minimum size of the help browser window
    */
    public void setMinimumFrameSize(Dimension minSize) {
       if (minSize==null) {
         return;
       }
       minWidth = minSize.width;
       minHeight = minSize.height;
    }

   /**
    * Set the title of the tab containing the Contents tree
    * (the search tab, unless hidden, is re-added with the same title)
    */
    public void setTabTitleContents(String newTitle) {
       // Clears both tabs and rebuilds them so the contents tab stays first and the search tab,
       // when present, stays at index 1.
       tabbedPane.removeAll();
       tabbedPane.add(contentsPanel, newTitle);
       if (!searchTabHidden) {
         tabbedPane.add(searchPanel, newTitle);
       }
    }

   /**
    * Set the name of the tab containing the Search results
    *
    */
    public void setTabTitleSearch(String newTitle) {
       if (searchTabHidden) {
         return;
       }
       // Removing and re-adding places the search tab last, after the contents tab.
       tabbedPane.remove(searchPanel);
       tabbedPane.add(searchPanel, newTitle);
    }

    /**
     * Hide the search tab and associated controls
     *
     */
     public void hideSearchTab() {
       searchTabHidden = true;
       // Expects the search tab at index 1, where buildLayout and setTabTitleContents place it.
       tabbedPane.remove(1);
       searchPanel.setVisible(false);
       searchPanel.setEnabled(false);
     }

   /**
    * Set the location of the divider separating the table of contents and the
    * HTML page view
    * @param newLoc int
    */
    public void setDividerLocation(int newLoc) {
       splitPane.setDividerLocation(newLoc);
    }

    /**
     * Retrieve the location of the divider separating the table of contents and the
     * HTML page view
     */
     public int getDividerLocation() {
       return splitPane.getDividerLocation();
     }

  /**
   * Centers the Frame on the screen
   */
  public void centerFrame(){
    final Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
    final Dimension frameSize = getSize();
    // Clipping the frame size to the screen keeps the offsets from going negative, so an oversized
    // frame is placed at the screen's top-left corner.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    // Example: a 1920 by 1080 screen and an 800 by 600 frame give a location of (560, 240).
    setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
  }

  /**
   * Constructor
   *
   */
  public JHelpFrame(File helpFile, Frame paFrame) {
    levelNodes = new Hashtable(5);
    blank = true;
    charset = null;
    this.helpFile = helpFile;
    // A failure in either step is printed and the frame is still constructed, possibly with an
    // empty tree.
    try {
      buildLayout();
      initialize();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds a JHelpListener that is executed whenever the window is closed
   */
  public void addJHelpListener(JHelpListener listener) {
    listeners.add(listener);
  }

  /**
   * Removes a JHelpListener
   */
  public void removeJHelpListener(JHelpListener listener) {
    listeners.remove(listener);
  }


  /**
   * Set the icon subsequently used for the Back button in the toolbar.
   * <B>NOTE</B> If you set the Back button icon to null, the default Back icon displays
   */
  public void setBackIcon(Icon backButtonIcon) {
    if (backButtonIcon == null) {
      Image image = renderIconText("<", java.awt.Color.black);
      Icon defaultIcon = new ImageIcon(image);
      backButton.setIcon(defaultIcon);
    } else {
      backButton.setIcon(backButtonIcon);
    }

  }

  /**
   * Set the icon subsequently used for the Forward button in the toolbar
   * <B>NOTE</B> If you set the Forward button icon to null, the default Forward icon displays
   */
  public void setForwardIcon(Icon fwdButtonIcon) {
    if (fwdButtonIcon == null) {
      Image image = renderIconText(">", java.awt.Color.black);
      Icon defaultIcon = new ImageIcon(image);
      forwardButton.setIcon(defaultIcon);
    } else {
      forwardButton.setIcon(fwdButtonIcon);
    }
  }

  /**
   * Generates a default object for the JFrame iconImage property, and for the toolbar
   * buttons when the respective icon set methods are passed null values
   */

  static Image renderIconText(String txt, java.awt.Color color) {
    // Draws the text on a transparent 24 by 24 image in a bold 30-point Dialog font, baseline at y
    // 23; initialize uses it for the window icon and the default arrow icons.
    BufferedImage bufImg = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics2D g = (java.awt.Graphics2D)bufImg.getGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(color);
    g.setFont(new Font("Dialog", Font.BOLD, 30));
    g.drawString(txt, 3, 23);
    return bufImg;
  }

private void initialize() {
    Image topicIconImage = renderIconText("?", java.awt.Color.lightGray);

    setIconImage(topicIconImage);
    backButton.setIcon(new ImageIcon(renderIconText("<", java.awt.Color.black)));
    forwardButton.setIcon(new ImageIcon(renderIconText(">", java.awt.Color.black)));
    topicTree.setCellRenderer(topicRenderer);
    topicTree.putClientProperty("JTree.lineStyle", "Angled");
    topicTree.setShowsRootHandles(true);
    DefaultTreeModel model = (DefaultTreeModel)topicTree.getModel();
    model.setRoot(rootNode);
    rootNode.setAllowsChildren(true);

    //Load the help file and insert topics into the tree
    loadTopics();
    // Reload makes the tree show the nodes loadTopics added to rootNode.
    model.reload();

    //Enable or disable the navigation buttons
    updateNavButtons();

    // At construction the frame size is still 0 by 0, so this sets it to minWidth by minHeight.
    enforceMinimumSize();

    // Selecting the first row fires the tree selection listener, so the first topic's page opens
    // as soon as the frame is built.
    if(rootNode.getChildCount() > 0) {
      topicTree.setSelectionInterval(0, 0);
    }
  }

   /**
    * Counts only leading spaces; a tab or any other character ends the count, so "  Intro" gives
    * 2.
    */
   static int countIndent(String txt) {
     char ch;
     int spCnt = 0;
     for(int ind=0; ind < txt.length(); ind++) {
       ch = txt.charAt(ind);
       if (ch==' ') {
         spCnt += 1;
       } else {
         break;
       }
     }
     return spCnt;
   }

   /**
    * Returns null when no node has yet been recorded at that indent, including for depth -1.
    */
   final DefaultMutableTreeNode getLevelNode(int depth) {
     return (DefaultMutableTreeNode)levelNodes.get(new Integer(depth));
   }

   final void setLevelNode(int depth, Object obj) {
     levelNodes.put(new Integer(depth), obj);
   }

   /**
    * Each non-empty line has the form name?=path, optionally followed by uid= and charset= parts.
    * A line's failure skips only that line; a failure opening or reading the file ends the loop
    * with the topics added so far.
    */
   private void loadTopics() {
     String topicLine = null;
     // Create a reader for the topics file
     try {
       FileReader fr = new FileReader(helpFile);
       BufferedReader helpReader = new BufferedReader(fr);
       HelpEntry topicEntry = null;
       while (helpReader.ready()) {
         topicLine = helpReader.readLine();

         if (topicLine != null) {
           if (topicLine.length() > 0) {

             try {
               // Each marker is found anywhere in the line; -1 means it is absent.
               int separatorInd = topicLine.indexOf("?=");
               int charsetInd = topicLine.indexOf("charset=");
               int contentUIDInd = topicLine.indexOf("uid=");

               String topicName = null;
               String topicURL = "";

               // A line without "?=" becomes a topic with an empty path, which handleTopicSelected
               // and onResultSelected do not open.
               if (separatorInd >= 0) {
                 topicName = topicLine.substring(0, separatorInd);
                 int edInd = contentUIDInd;
                 // The path ends at whichever of uid= or charset= comes first, or at line end.
                 // Example: "  Intro?=intro.html uid=intro" gives the path "intro.html".
                 if( (charsetInd > 0) && (edInd < 0 || charsetInd < edInd) ) {
                   edInd = charsetInd;
                 }
                 if (edInd<0) {
                   edInd = topicLine.length();
                 }
                 topicURL = topicLine.substring(separatorInd+2, edInd).trim();
               } else {
                 topicName = topicLine;
               }

               String contentUID = null;
               // The uid runs to the end of the line, or to charset= when that follows it; the
               // example gives "intro".
               if (contentUIDInd >=0) {
                 int edInd = topicLine.length();
                 if( (charsetInd > 0) && (charsetInd > contentUIDInd ) ) {
                   edInd = charsetInd;
                 }

                 contentUID = topicLine.substring(contentUIDInd+4, edInd).trim();
               }


               // The display name is trimmed, while the untrimmed topicName still carries the
               // indent counted below.
               topicEntry = new HelpEntry(topicName.trim(), topicURL);

               if (contentUID != null) {
                 topicEntry.anchor = contentUID;
               }

               topics.add(topicEntry);
               int curIndent = countIndent(topicName);
               // Parent is the last node seen at exactly one less space of indent. Example: an
               // entry with 1 space goes under the last 0-space node, but an entry with 2 spaces
               // needs a 1-space node, or it goes to the root.
               DefaultMutableTreeNode parentNode = getLevelNode(curIndent-1);

               // Either way this node becomes the parent for the next line indented one space
               // deeper, replacing any earlier node at this indent.
               if (parentNode == null) {
                 parentNode = addTopicNode(topicEntry);
                 setLevelNode(curIndent, parentNode);
               } else {
                 parentNode = addChildTopicNode(parentNode, topicEntry);
                 setLevelNode(curIndent, parentNode);
               }

             }
             catch (Exception ex) {

             }
           }
        }
      }
    }
    catch(Exception e) {

    }
    topicTree.repaint();
  }

   /**
    * Links the entry back to its node so displayContentUID can select it in the tree later.
    */
   private DefaultMutableTreeNode addTopicNode(HelpEntry topicPart) {
     DefaultMutableTreeNode topicNode = new DefaultMutableTreeNode(topicPart);
     topicNode.setAllowsChildren(true);
     rootNode.add(topicNode);
     topicPart.treeNode = topicNode;
     return topicNode;
   }

  private static DefaultMutableTreeNode addChildTopicNode(DefaultMutableTreeNode parentNode, HelpEntry topicPart) {
    DefaultMutableTreeNode topicNode = new DefaultMutableTreeNode(topicPart);
    parentNode.add(topicNode);
    topicPart.treeNode = topicNode;
    return topicNode;
  }



  /**
   * Wires every listener before adding components. The split pane puts the tab pane on the left
   * and the page view on the right, and the tabs are added contents first, search second, which
   * hideSearchTab relies on.
   */
  private void buildLayout()throws Exception {
    this.getContentPane().setLayout(contentLayout);
    toolbarPanel.setPreferredSize(new Dimension(10, 28));
    toolbarPanel.setLayout(toolbarLayout);
    mainPanel.setLayout(mainLayout);
    contentsPanel.setLayout(contentsLayout);
    toolbarLayout.setAlignment(FlowLayout.LEFT);
    toolbarLayout.setHgap(0);
    toolbarLayout.setVgap(0);
    backButton.setPreferredSize(new Dimension(100, 28));
    backButton.setMargin(new Insets(0, 0, 0, 0));
    backButton.setText("Back");
    backButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onBackClicked();
      }
    });
    forwardButton.setPreferredSize(new Dimension(100, 28));
    forwardButton.setMargin(new Insets(0, 0, 0, 0));
    forwardButton.setText("Forward");
    forwardButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onForwardClicked();
      }
    });
    searchPanel.setLayout(searchLayout);
    searchTop.setPreferredSize(new Dimension(10, 50));
    searchTop.setLayout(searchTopLayout);
    keywordRow.setPreferredSize(new Dimension(185, 24));
    keywordRow.setLayout(keywordLayout);
    searchButton.setPreferredSize(new Dimension(75, 24));
    searchButton.setMargin(new Insets(0, 0, 0, 0));
    searchButton.setText("Search");
    searchButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onSearchClicked();
      }
    });
    searchButtonPanel.setLayout(searchButtonLayout);
    searchButtonLayout.setAlignment(FlowLayout.RIGHT);
    searchButtonLayout.setHgap(0);
    searchButtonLayout.setVgap(0);
    searchBody.setLayout(searchBodyLayout);
    labelRow.setPreferredSize(new Dimension(10, 20));
    labelRow.setLayout(labelLayout);
    selectTopicLabel.setPreferredSize(new Dimension(80, 20));
    selectTopicLabel.setText("Select Topic:");
    resultPanel.setLayout(resultLayout);
    splitPane.setDividerSize(5);
    // Every resize goes through handleResize so the frame cannot be dragged below the minimum
    // size.
    this.addComponentListener(new ComponentAdapter(){
      public void componentResized(ComponentEvent e) {
        handleResize();
      }
    });
    this.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e) {
        handleClosing();
      }
    });
    topicTree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        handleTopicSelected();
      }
    });
    pageViewer.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        handleHyperlink(e);
      }
    });
    // Content type is set before any page is loaded; setCharset can replace it later.
    pageViewer.setContentType("text/html");
    pageViewer.setEditable(false);
    keywordField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onKeywordEntered();
      }
    });
    searchResults.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        onResultSelected();
      }
    });
    foundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    keywordField.setPreferredSize(new Dimension(4, 24));
    enterKeywordLabel.setPreferredSize(new Dimension(41, 20));
    enterKeywordLabel.setText("Enter Keyword:");
    searchResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.getContentPane().add(toolbarPanel, BorderLayout.NORTH);
    toolbarPanel.add(backButton, null);
    toolbarPanel.add(forwardButton, null);
    this.getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.add(splitPane, BorderLayout.CENTER);
    splitPane.add(pageScroll, "right");
    splitPane.add(tabbedPane, "left");
    tabbedPane.add(contentsPanel, "Contents");
    contentsPanel.add(treeScroll, java.awt.BorderLayout.CENTER);
    treeScroll.getViewport().add(topicTree, null);
    tabbedPane.add(searchPanel, "Search");
    searchPanel.add(searchTop, BorderLayout.NORTH);
    searchTop.add(keywordRow, BorderLayout.NORTH);
    keywordRow.add(searchButtonPanel, BorderLayout.EAST);
    searchButtonPanel.add(searchButton, null);
    keywordRow.add(enterKeywordLabel, BorderLayout.CENTER);
    searchTop.add(keywordField, BorderLayout.CENTER);
    searchPanel.add(searchBody, BorderLayout.CENTER);
    searchBody.add(labelRow, BorderLayout.NORTH);
    labelRow.add(selectTopicLabel, BorderLayout.WEST);
    labelRow.add(foundLabel, BorderLayout.CENTER);
    searchBody.add(resultPanel, BorderLayout.CENTER);
    resultPanel.add(resultScroll, BorderLayout.CENTER);
    resultScroll.getViewport().add(searchResults, null);
    pageScroll.getViewport().add(pageViewer, null);

    // Initial width of the left pane in pixels; enforceMinimumSize keeps the divider where it was
    // when it enlarges the frame.
    splitPane.setDividerLocation(193);
  }

  /**
   * Raises each dimension that is below its minimum. Example: a 300 by 450 frame with a 500 by 400
   * minimum becomes 500 by 450.
   */
  final void enforceMinimumSize() {
    resizing = true;
    Dimension sz = this.getSize();
    int frmWidth = (int)sz.getWidth();
    int frmHeight = (int)sz.getHeight();
    boolean sizeIsLow = false;
    int newWidth = frmWidth;
    int newHeight = frmHeight;

    if(frmWidth < minWidth) {
      newWidth = minWidth;
      sizeIsLow = true;
    }

    if(frmHeight < minHeight) {
      newHeight = minHeight;
      sizeIsLow = true;
    }

    // The divider position is read before setSize and restored after it, so the left pane keeps
    // its width while the frame grows.
    if(sizeIsLow) {
      int dividerWidth = this.getDividerLocation();
      this.setSize(newWidth, newHeight);
      this.setDividerLocation(dividerWidth);
    }
    resizing = false;
  }

  /**
   * Once the frame has reached its minimum, a later event finds nothing to change, so growing the
   * frame does not loop.
   */
  final void handleResize() {
    if(resizing) return;
    enforceMinimumSize();
  }

  /**
   * Hides rather than disposes, so the frame can be shown again with its state and history intact.
   */
  final void closeFrame() {
    this.setVisible(false);
    // Listeners get the size and location after hiding, which a caller can store to restore the
    // window later.
    for (int i=0; i<listeners.size(); i++) {
      JHelpListener listener = (JHelpListener) listeners.get(i);
      listener.jHelpFrameClosed(this.getSize(), this.getLocation());
    }
  }

  final void handleClosing(){
    closeFrame();
  }

  /**
   * Called from showPage and initialize, so each page change refreshes both buttons.
   */
  final void updateNavButtons() {
    if(this.backHistory.size() > 0) {
      this.backButton.setEnabled(true);
    } else {
      backButton.setEnabled(false);
    }

    if(this.forwardHistory.size() > 0) {
      this.forwardButton.setEnabled(true);
    } else {
      this.forwardButton.setEnabled(false);
    }
  }

  public boolean isBlank() {
    return blank;
  }

  /**
   * Linear scan of topics for the first entry whose uid equals contentUID; returns false when none
   * matches or on any error, including a null argument.
   */
  public boolean displayContentUID(String contentUID) {
    try {
      for(int ind=0; ind < topics.size(); ind++) {
        HelpEntry entry = (HelpEntry)topics.get(ind);
        if(contentUID.equals(entry.anchor)) {
          if( entry.treeNode != null ) {
            // Changing the selection fires handleTopicSelected, which navigates to the page and
            // records history; the openFilePage call below then loads the same file again.
            topicTree.setSelectionPath(new TreePath(entry.treeNode.getPath()));
          }
          openFilePage( entry.path );
          return true;
        }
      }
      return false;
    } catch (Exception ex) {
      return false;
    }
  }


  /**
   * Prefixes "file:" to the path as given and shows it without touching the history stacks.
   */
  final void openFilePage(String targetPath) {

    try {
      URL absolutePath = new URL("file:"+targetPath);
      showPage(absolutePath);
    } catch (Exception urlex) {

    }
  }

  /**
   * Same URL building as openFilePage, but through navigateTo so the history is updated.
   */
  final void navigateToFile(String targetPath) {
    try {
      URL absolutePath = new URL("file:"+targetPath);
      navigateTo(absolutePath);
    } catch (Exception urlex) {

    }
  }

  /**
   * Loads the page and records it as current. If setPage fails, currentPage keeps its old value,
   * but the button states are refreshed either way.
   */
  final void showPage(URL targetPage) {
    try {
      blank = false;
      pageViewer.setPage(targetPage);
      currentPage = targetPage;
      pageViewer.repaint();
    } catch(Exception ex) {

    }
    updateNavButtons();
  }


  /**
   * Example: after pages A then B, backHistory holds A and currentPage is B; going to C pushes B
   * and empties forwardHistory.
   */
  final void navigateTo(URL targetPage) {
    // Asking for the page already shown does nothing, so repeated selection events for one topic
    // add no history.
    if(targetPage.equals(this.currentPage)) return;
    if(this.currentPage != null) {
      this.backHistory.push(this.currentPage);
      this.forwardHistory.clear();
    }
    showPage(targetPage);
  }

  /**
   * Returns when the selection has been cleared; nodes whose entry has an empty path only group
   * their children.
   */
  final void handleTopicSelected() {
    DefaultMutableTreeNode selection = (DefaultMutableTreeNode)topicTree.getLastSelectedPathComponent();
    if(selection == null) return;
    HelpEntry topicNode = (HelpEntry)selection.getUserObject();
    if( topicNode.path.length() > 0 ) {
      navigateToFile( topicNode.path );
    }
  }



  public void setCharset(String charSetName) {
    this.charset = charSetName;
    applyCharset();
   }

   /**
    * Gives "text/html; charset=NAME" when a charset is set, otherwise "text/html; " with nothing
    * after it.
    */
   final void applyCharset() {
    String curContentType = "text/html; ";
    if(charset != null) {
       curContentType += "charset="+charset;
    }
    this.pageViewer.setContentType(curContentType);
  }


  final void handleHyperlink(HyperlinkEvent e){
    // Only clicks navigate; entered and exited events, fired on hover, are ignored.
    if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
      navigateTo(e.getURL());
    }
  }

  /**
   * Relies on the Back button being disabled when backHistory is empty, since Stack.pop throws on
   * an empty stack.
   */
  final void goBack() {
    Object previousObj = backHistory.pop();
    if( previousObj instanceof URL ) {
      forwardHistory.push(currentPage);
      showPage((URL)previousObj);
    } else if( previousObj instanceof String ) {
      forwardHistory.push(currentPage);
      openFilePage((String)previousObj);
    }
  }

  /**
   * Mirrors goBack but only accepts URL entries, which is what goBack pushes.
   */
  final void goForward() {
    Object nextObj = forwardHistory.pop();
    if( nextObj instanceof URL ) {
      backHistory.push(currentPage);
      showPage((URL)nextObj);
    }
  }

  final void onBackClicked() {
    goBack();
  }

  final void onForwardClicked() {
    goForward();
  }

   /**
    * Character-by-character scan: a "<" turns output off until the next ">", so "a<b>c" gives
    * "ac". Entities are decoded only after the tags are gone.
    */
   static final String stripHtml(String htmlText) {
     // Drop everything between '<' and '>' and decode a few common entities
     boolean renderText = true;
     String retVal = "";
     for (int i=0; i<htmlText.length(); i++) {
       String currentChar = htmlText.substring(i, i+1);
       if (renderText) {
         if (currentChar.equals("<")) {
           renderText = false;
         } else {
           retVal += currentChar;
         }
       } else {
         if (currentChar.equals(">")) {
           renderText = true;
         } else {
           //no op
         }
       }
     }

     VString helpStr = new VString(retVal);
     helpStr.replacePartOfStringWith("&nbsp;", " ");
     helpStr.replacePartOfStringWith("&gt;", ">");
     helpStr.replacePartOfStringWith("&lt;", "<");
     // Decoding "&amp;" after the other entities stops it from producing new text that an earlier
     // replacement would decode.
     helpStr.replacePartOfStringWith("&amp;", "&");
     helpStr.replacePartOfStringWith("&quot;", "\"");
     retVal = helpStr.toString();
     return retVal;
  }


  /**
   * A topic matches only when its page text contains every keyword; the page is read from its
   * path, stripped of tags and lowercased. An empty keyword list matches every topic.
   */
  private static boolean matchesKeywords(HelpEntry topic, Vector keywords) {
    try {
      String pageText = readFile(topic.path);
      pageText = stripHtml(pageText);
      pageText = pageText.toLowerCase();
      VString htmlVS = new VString(pageText);

      for(int ind=0; ind < keywords.size(); ind++) {
        boolean res = htmlVS.containsString((String)keywords.elementAt(ind));
        if( res == false) return false;
      }
      return true;
    } catch (Exception ex) {
      return false;
    }
  }


  /**
   * Splits on single spaces and lowercases each word. Example: " Foo Bar " gives ["foo", "bar"].
   */
  private static Vector splitKeywords(String keySeries) {
    String remaining = keySeries.trim();
    Vector retVal = new Vector();

    int ind;
    // The loop stops when a space is the first character, so text after two consecutive spaces is
    // added as one trimmed value by the final step.
    while ((ind = remaining.indexOf(" ")) > 0) {
       String nxtVal = remaining.substring(0, ind).trim();
       nxtVal = nxtVal.toLowerCase();
       retVal.addElement(nxtVal);
       int nextStart = (ind + 1);
       if(nextStart < remaining.length()) {
         remaining = remaining.substring(nextStart, remaining.length());
       }
    }

    // Adds the last word, or nothing when the input was empty or all spaces.
    if(remaining.length() > 0 ) {
      String nxtVal = remaining.trim();
      nxtVal = nxtVal.toLowerCase();
      retVal.addElement(nxtVal);
    }
    return retVal;
  }


  /**
   * Reads every topic's file from disk on each search, then builds an alphabetical list of the
   * matches.
   */
  private void performSearch() {
    String keywords = keywordField.getText();
    Vector vs = splitKeywords(keywords);

    //Determine which topic files contain keywords

    DefaultListModel model = (DefaultListModel)searchResults.getModel();
    // Clearing the list drops its selection, and onResultSelected returns on the null value this
    // produces.
    model.clear();

    for(int ind=0; ind < topics.size(); ind++) {
      HelpEntry entry = (HelpEntry)topics.elementAt(ind);
      boolean matchesKW = matchesKeywords(entry, vs);
      if(matchesKW) {

        //add to list alphabetically
        String entryName = entry.toString().toLowerCase();
        boolean isAdded = false;
        // Insertion sort by the lowercase of each entry's toString. Example: with "alpha" and
        // "delta" listed, "beta" goes in at index 1; a name sorting after all others is appended
        // below.
        for(int keyind = 0; keyind < model.size(); keyind++) {
          HelpEntry kwObj = (HelpEntry)model.elementAt(keyind);
          String kwName = kwObj.toString().toLowerCase();
          if(kwName.compareTo(entryName) > 0) {
            model.insertElementAt(entry, keyind);
            isAdded = true;
            break;
          }
        }

        if(isAdded == false) {
          model.addElement(entry);
        }

      }
    }

    // Reports the match count, for example "Found 3".
    this.foundLabel.setText("Found "+model.size());
  }



  final void onSearchClicked() {
    performSearch();
  }

  final void onKeywordEntered() {
    performSearch();
  }


  /**
   * Called for every selection change, including intermediate ones; navigateTo skips the page
   * already shown, so this adds no duplicate history.
   */
  final void onResultSelected() {
    HelpEntry selTopic = (HelpEntry)searchResults.getSelectedValue();
    if(selTopic == null) return;

    if(selTopic.path.length() > 0) {
      navigateToFile(selTopic.path);
    }

  }

}
