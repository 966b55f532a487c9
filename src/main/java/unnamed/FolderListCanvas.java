package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This list displays the files & folders of one folder. It uses
 * a double buffer approach for drawing and supports keyboard
 * navigation and prefix typing.
 */

public class FolderListCanvas extends Canvas implements ItemSelectable {

	public  ActionListener actionListener = null;
	public  ItemListener itemListener = null;
	public  Vector entries = new Vector();

	public  Hashtable checkedFiles;	
	public  int selectedIndex = -1;
	public  int parentColumnX = 0;
	public  boolean locked    = false;
	public  boolean showParents;
	public  boolean foldersOnly;

	public  ScrollPane scrollPane;
	public  Image offscreenImage = null;
	public  Graphics offscreenGraphics = null;
	public  Dimension bufferSize = new Dimension(0, 0);
	public  Point     lastClickPoint = new Point(0, 0);
	public  long      lastClickTime = 0;
	public  String    typedPrefix = "";
	public  long      lastKeyTime = 0;

	public static Image fileIcon = AppFlags.loadImage("com/zerog/ia/installer/images/file.gif");
	public static Image folderIcon = AppFlags.loadImage("com/zerog/ia/installer/images/folder.gif");
	public static Image fileCheckIcon = AppFlags.loadImage("com/zerog/ia/installer/images/fileCheck.gif");
	public static Image folderCheckIcon = AppFlags.loadImage("com/zerog/ia/installer/images/folderCheck.gif");
	public static Image folderLockIcon = AppFlags.loadImage("com/zerog/ia/installer/images/folderLock.gif");
	public static Image fileLockIcon = AppFlags.loadImage("com/zerog/ia/installer/images/fileLock.gif");
	public static Image grayFileIcon = AppFlags.loadImage("com/zerog/ia/installer/images/FileGrayIcon.gif");

	/**
	 * Construct the list. Checked files are keyed by absolute path.
	*/

	public FolderListCanvas(
		Hashtable checkedFiles,
		boolean showParents,
		boolean foldersOnly,
		ScrollPane scrollPane
	) {
		// A null table means nothing is checked. Keys are compared with each entry's absolute
		// path.
		this.checkedFiles = checkedFiles == null ? new Hashtable() : checkedFiles;
		this.showParents  = showParents;
		this.foldersOnly  = foldersOnly;
		this.scrollPane   = scrollPane;
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {processMouse(e);}
		});
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {processKey(e);}
		});
	}


	/**
	 * Used to receive double click and enter key from parent.
	*/
	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Appends to entries without clearing them, so callers clear first. A folder that cannot be
	 * listed adds nothing.
	 */
	public synchronized void setFolder(File folder) {
		if (folder != null) {
			String[] names = folder.list();
			if (names != null) {
				// Names are sorted first, and selectByPrefix relies on this order.
				AppFlags.sortRange(names, 0, names.length-1);
				if (!foldersOnly) {
					for (int i = 0; i < names.length; i++) {
						File f = new File(
							FileSystem.canonicalPath(folder.getAbsolutePath() + 
							File.separator + names[i])
						);
						// Entries whose base name is exactly "Icon\n" are hidden in both modes.
						if(!ZgFile.getBaseName(f).equals("Icon\n"))
							entries.addElement(f);
					}
				} else {
					// With foldersOnly, all directories come before all files, and each group
					// stays sorted.
					for (int i = 0; i < names.length; i++) {
						File f = new File(
							FileSystem.canonicalPath(folder.getAbsolutePath() + 
							File.separator + names[i])
						);
						if (f.isDirectory()) {
							entries.addElement(f);
						}
					}
					for (int i = 0; i < names.length; i++) {
						File f = new File(
							FileSystem.canonicalPath(folder.getAbsolutePath() + 
							File.separator + names[i])
						);
						if (!f.isDirectory() && !ZgFile.getBaseName(f).equals("Icon\n")) {
							entries.addElement(f);
						}
					}
				}
			}
			repaint();
		}
	}

	/**
	 * Used to receive selection changes from parent.
	*/

	public void addItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}
	

	/**
	 * Paint one row into the offscreen buffer.
	*/

	private void paintRow(int i) {
		File entry    = (File)entries.elementAt(i);
		String name   = ZgFile.getBaseName(entry);
		// Every row is 18 pixels high. getSize, paint, processMouse and setSelectedIndex all
		// assume the same height.
		int rowHeight = 18;
		int yPos      = i * rowHeight;
		Image icon;
		int imageX, imageY, textX, textY;
		if (entry.isDirectory()) {
			icon = folderIconFor(entry);
			imageX = 2;
			imageY = yPos + 4;
		} else {
			icon = fileIconFor(entry);
			imageX = 3;
			imageY = yPos + 2;
		}
		textX = 22;
		// The text baseline is 16 pixels into the row. Folder icons drop 4 pixels and file icons
		// 2.
		textY = yPos + 16;
		if (i == selectedIndex) {
			offscreenGraphics.setColor(SelectionColors.highlightBackground());
			// The highlight starts at x = 20, so the icon column stays unhighlighted.
			offscreenGraphics.fillRect(20, yPos + 2, getSize().width, 18);
			offscreenGraphics.setColor(SelectionColors.highlightForeground());
		} else {
			offscreenGraphics.setColor(Color.black);
		}
		offscreenGraphics.drawImage(icon, imageX, imageY, this);
		offscreenGraphics.drawString(name, textX, textY);
		if (showParents) {
			String parentPath = entry.getParent();
			offscreenGraphics.drawString(parentPath, parentColumnX, textY);
		}
	}

	private Image fileIconFor(File f) {
		if (foldersOnly) {
			offscreenGraphics.setColor(Color.gray);
			return grayFileIcon;
		}
		// The lock icon takes precedence over the check mark.
		if (locked) {
			return fileLockIcon;
		} else if (checkedFiles.containsKey(f.getAbsolutePath())) {
			return fileCheckIcon;
		}
		return fileIcon;
	}

	private Image folderIconFor(File f) {
		if (locked) {
			return folderLockIcon;
		} else if (checkedFiles.containsKey(f.getAbsolutePath())) {
			return folderCheckIcon;
		}
		return folderIcon;
	}

	public Dimension getMinimumSize() {
		return getSize();
	}

	/**
	 * Size follows the content: viewport width by 18 pixels per entry. For example, 25 entries
	 * give 450 pixels, which the ScrollPane scrolls.
	 */
	public Dimension getPreferredSize() {
		return getSize();
	}

	public File getSelectedFile() {
		if (selectedIndex != -1) {
			return (File)entries.elementAt(selectedIndex);
		}
		return null;
	}

	public Object[] getSelectedObjects() {
		return null;
	}

	/**
	 * Override Component.
	*/

	public Dimension getSize() {
		int successorHeight = scrollPane.getViewportSize().width;
		return new Dimension(successorHeight, entries.size() * 18);
	}

	public void invalidate() {
		// Dropping the buffer makes prepareBuffer allocate a new one on the next paint.
		offscreenImage = null;
		super.invalidate();
	}

	public boolean isFocusTraversable() {
		return true;
	}

	public void paint(Graphics g) {
		prepareBuffer();
		if (showParents) {
			// parentColumnX only grows, so the column stays clear of the widest name measured so
			// far.
			measureParentColumn(g.getFontMetrics());
		}
			
		Rectangle bounds = g.getClipBounds();
		// Only rows touching the clip are redrawn: y = 40 with height 50 gives rows 2 to 5.
		int startIndex   = bounds.y / 18;
		int finalIndex   = (bounds.height + bounds.y) / 18;
		for (int i = startIndex; i <= finalIndex && i < entries.size(); i++) {
			paintRow(i);
		}
		// The context is disposed on every paint. prepareBuffer fetches a new one each time.
		offscreenGraphics.dispose();
		g.drawImage(offscreenImage, 0, 0, null);
	}

	/**
	 * Remove all entries and clear the selection.
	*/

	public void clearEntries() {
		entries.removeAllElements();
		select(-1);
		repaint();
	}

	
	/**
	 * Remove an <ItemListener>.
	*/

	public void removeItemListener(ItemListener l) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	/**
	 * Lay out the scroll pane before repainting.
	*/

	public void repaint() {
		scrollPane.doLayout();
		scrollPane.doLayout();
		super.repaint();
	}

	/**
	 * Respond to key up/down events as well as prefix navigation.
	*/

	private void processKey(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_UP :
				if (selectedIndex > 0) {
					select(selectedIndex - 1);
				}
				break;
			case KeyEvent.VK_DOWN :
				if (selectedIndex < entries.size() - 1) {
					File f = (File)entries.elementAt(selectedIndex + 1);
					// With foldersOnly, Down stops at the last directory, since files follow all
					// directories.
					if (!foldersOnly || f.isDirectory()) {
						select(selectedIndex + 1);
					}
				}
				break;
			// Enter Key : Double click
			case KeyEvent.VK_ENTER :
				if (actionListener != null) {
					// Enter fires the same ActionEvent as a double click.
					actionListener.actionPerformed(new ActionEvent(this, 0, null));
				}
				break;
			// Tab and backspace reset the prefix.
			case KeyEvent.VK_TAB :
			case KeyEvent.VK_BACK_SPACE :
				typedPrefix = new String();
				break;		
			// Prefix match.
			default :
				appendTypedKey(e);
				selectByPrefix();
		}		
	}

	/**
	 * Select the row under the pointer, or fire an action on a double
	 * click within the same row.
	*/

	private void processMouse(MouseEvent e) {
		long curWhen = e.getWhen();
		long dblClickInterval = curWhen - lastClickTime;
		int rowIndex  = e.getY() / 18;
		int lastRow   = lastClickPoint.y / 18;
		if (rowIndex >= entries.size()) {
			// A click below the last row clears the selection.
			rowIndex = -1;
		}
		requestFocus();
		// Check for double click.
		if ( 
			dblClickInterval < 500 && 
			rowIndex == lastRow && 
			rowIndex != -1 &&
			Math.abs(e.getX() - lastClickPoint.x) <= 5
		) {
			// Zeroing the recorded time stops a third quick click from counting as another double
			// click.
			curWhen = 0;
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this, 0, null));
			}
		// Otherwise select the row.
		} else {
			select(rowIndex);
			repaint();
		}
		this.lastClickPoint = e.getPoint();
		this.lastClickTime = curWhen;
	}		

	/**
	 * Propagate item selection events to any item listener.
	*/

	public void select(int index) {
		setSelectedIndex(index);
		if (itemListener != null) {
			// The index travels as the stateChange argument with a null item, so listeners read it
			// with getStateChange. The event fires even when the index is unchanged or -1.
			itemListener.itemStateChanged(new ItemEvent(this,
				1, null, selectedIndex)
			);
		}
	}

	/**
	 * Select the first entry whose name matches or sorts after the
	 * typed prefix.
	*/

	private void selectByPrefix() {
		for (int i = 0; i < entries.size(); i++) {
			File cur = (File)entries.elementAt(i);
			String name = ZgFile.getBaseName(cur).toLowerCase();
			// Names are lowercased to match the prefix. With "apple" and "banana", "b" selects
			// banana; "az" sorts before banana without matching, so apple is selected. A prefix
			// after every name changes nothing.
			int diff = typedPrefix.compareTo(name);
			if (diff == 0) {
				select(i);
				break;
			} else if (diff < 0) {
				if (i > 0 && !name.startsWith(typedPrefix)) {
					select(i - 1);
				} else {
					select(i);
				}
				break;
			}
		}
	}
	

	/**
	 * Update the selected row and scroll it into view. An index outside
	 * the entries clears the selection.
	*/

	public void setSelectedIndex(int index) {
		if (index >= entries.size()) {
			index = -1;
		}
		selectedIndex = index;
		// Scrolls when the row starts above the view, or when the row after it would pass the
		// bottom. Index 10 with scroll 0 and height 180 gives 216 > 180, so the view moves to y =
		// 180.
		if (((index != -1) && (index * 18 < scrollPane.getScrollPosition().y)) ||
			(((index+2) * 18) > (scrollPane.getScrollPosition().y + scrollPane.getSize().height))) {
			scrollPane.setScrollPosition(0, index * 18);
		}
		repaint();
	}		
	
	// -------------------------------------------------------------- Private Methods

	/**
	 * Determine what X coordinates to use as the origin for column of text
	 * for the parent paths of a folder.
	*/

	private void measureParentColumn(FontMetrics fm) {
		for (int i = 0; i < entries.size(); i++) {
			File entry   = (File)entries.elementAt(i);
			String label = ZgFile.getBaseName(entry);
			int width    = fm.stringWidth(label);
			parentColumnX = Math.max(parentColumnX, width + 32);
		}
	}

	/**
	 * Called to ensure offscreen graphics context and image buffer are pointing
	 * to an image that is exactly the right size. A reused buffer is cleared.
	*/

	private void prepareBuffer() {
		Dimension needed = getSize();
		Dimension subViewSize = scrollPane.getViewportSize();
		// The buffer is at least as tall as the viewport, so a short list still clears the whole
		// visible area.
		if (needed.height < subViewSize.height) {
			needed.height = subViewSize.height;
		}
		if (offscreenImage == null || !bufferSize.equals(needed)) {
			offscreenImage = createImage(needed.width, needed.height);
			offscreenGraphics = offscreenImage.getGraphics();
			bufferSize = needed;
		} else {
			offscreenGraphics = offscreenImage.getGraphics();
			offscreenGraphics.clearRect(0, 0, bufferSize.width, bufferSize.height);
		}
	}

	/**
	 * Update buffer and invoke paint.
	*/

	public void update(Graphics g) {
		// Component.update would clear the background before paint. Skipping that avoids flicker
		// with the double buffer.
		paint(g);
	}

	/**
	 * Add the most recent keystroke to the current prefix, or start a new
	 * prefix with the current keystroke, based on the interval of time
	 * since the previous keystroke.
	*/

	private void appendTypedKey(KeyEvent e) {
		char keyChar = e.getKeyChar();
		// Keys less than 1000 ms apart extend the prefix, so "d" then "o" gives "do". A slower key
		// starts over.
		if (e.getWhen() - lastKeyTime < 1000) {
			typedPrefix = typedPrefix + keyChar;
		} else {
			typedPrefix = String.valueOf(keyChar);
		}
		typedPrefix = typedPrefix.toLowerCase();
		lastKeyTime = e.getWhen();
	}
}
