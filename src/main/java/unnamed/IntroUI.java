/*
 * Shows the intro step as an image beside its display text, with a hidden gesture on the image:
 * clicking it while Ctrl and Shift are both held opens the version dialog. Key presses and
 * releases on the image panel set and clear two flags that mouseClicked reads. When the step is
 * disabled, showing it moves on at once, as if Next were pressed.
 */
package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.Intro;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class IntroUI extends StepUI
implements KeyListener, MouseListener
{
		public ImagePanel imagePanel;
		public AlignedLabel textLabel;
		public Intro intro;
		/**
		 * These record whether Ctrl and Shift are held, and only key events delivered to the image
		 * panel update them.
		 */
		public boolean ctrlPressed = false;
		public boolean shiftPressed = false;
		
 public IntroUI(Intro intro) {
	 super(intro);
	 this.intro = intro;
	 imagePanel = new ImagePanel();
	 textLabel = new AlignedLabel( this.intro.getDisplayText(), 0, 3);
	 imagePanel.setImage(AppFlags.loadResourceImage("com/zerog/ia/installer/images/introImage.jpg"));
	 imagePanel.addKeyListener(this);
	 imagePanel.addMouseListener(this);

	 textLabel.setFont(StepUI.baseFont);
	 
	 mainPanel.addComponent(imagePanel, 0, 0, 1, 1, GridBagConstraints.NONE,
			 new Insets(0, 0, 0, 0), GridBagConstraints.NORTH, 0, 0);

	 // The text label goes in column 1, to the right of the image, with a 10-pixel left gap, and
	 // it takes any extra space.
	 mainPanel.addComponent(textLabel, 1, 0, 1, 1, GridBagConstraints.BOTH,
				new Insets(0, 10, 0, 0), GridBagConstraints.NORTH,
				1, 1);
	 
 }
 
/* (non-Javadoc)
 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
 */
public void keyPressed(KeyEvent e)
{
	int keyCode = e.getKeyCode();
	if (keyCode == KeyEvent.VK_CONTROL)
	{
		ctrlPressed = true;
	}
	else if (keyCode == KeyEvent.VK_SHIFT)
	{
		shiftPressed = true;
	}
}

/* (non-Javadoc)
 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
 */
public void keyReleased(KeyEvent e)
{
	int keyCode = e.getKeyCode();
	if (keyCode == KeyEvent.VK_CONTROL)
	{
		ctrlPressed = false;
	}
	else if (keyCode == KeyEvent.VK_SHIFT)
	{
		shiftPressed = false;
	}
}

/* (non-Javadoc)
 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
 */
public void keyTyped(KeyEvent e)
{
}

/* (non-Javadoc)
 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
 */
public void mouseClicked(MouseEvent e)
{
	// Focus is requested so that later key presses reach the panel's listener, because keys
	// pressed while the panel lacked focus are never seen.
	imagePanel.requestFocus();
	if (ctrlPressed && shiftPressed)
	{
		this.getStepMaster().showVersionDialog();
		// Both flags are cleared after the dialog opens, so another dialog needs both keys pressed
		// again on the panel.
		ctrlPressed = false;
		shiftPressed = false;
	}
}

/* (non-Javadoc)
 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
 */
public void mouseEntered(MouseEvent e)
{
}

/* (non-Javadoc)
 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
 */
public void mouseExited(MouseEvent e)
{
}

/* (non-Javadoc)
 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
 */
public void mousePressed(MouseEvent e)
{
}

/* (non-Javadoc)
 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
 */
public void mouseReleased(MouseEvent e)
{
}

/* (non-Javadoc)
 * @see com.zerog.ia.installer.StepUI#stepUIShown()
 */
 public void stepUIShown() {
	 // The text is fetched again each time the step is shown, so changes made since construction
	 // appear.
	 textLabel.setText(this.intro.getDisplayText());
	 
	 //A disabled step is skipped by acting as if Next was pressed.
	 if(!this.intro.getEnabled()){
		 ActionEvent ev = new ActionEvent(this.getStepMaster().getNextBttn(), 0, this.getStepMaster().getNextBttn().getLabel());
		 getStepMaster().actionPerformed(ev);
	 }
	 else {
		// Do the default stuff
		super.stepUIShown();
	 }
 }
 
}
