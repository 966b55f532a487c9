/*
 * Draws an image inside a two-pixel bevel and turns mouse input into selection changes, item
 * events and action events. It acts as a plain push button, or as one member of a ToggleGroup once
 * it is given one. processMouseEvent moves the selected flag and image while the mouse is pressed
 * or dragged. On a release inside its bounds it calls setSelected, which asks the group to switch
 * the selection. updateSelection then fires events only when the state differs from wasSelected.
 * Painting goes through an offscreen image created once at the fixed size, and repaint draws at
 * once through getGraphics instead of queuing a repaint.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Offscreen double-buffering has been incorporated into the ImageButton for speedier repaints.
 */
public class ImageButton 
    extends    Component
    implements ItemSelectable
{
    public Image              normalImage;
    public Image              pressedImage;
    public Image              rolloverImage;
    public Image              disabledImage;
    public Image              currentImage;
    public Image              offscreenImage;
    public Graphics           offscreenGraphics;
    public ToggleGroup        group;
    public boolean            enabled;
    /**
     * Live state, which can change while the mouse is down.
     */
    public boolean            selected;
    /**
     * The last state committed by updateSelection; drags and releases outside the bounds fall back
     * to it, and events fire only when selected differs from it.
     */
    public boolean            wasSelected;
    /**
     * Fixed when constructed and returned as the minimum, preferred and maximum size, so layout
     * managers cannot resize the button.
     */
    public Dimension          size;
    public String             visualName;

    public transient MouseListener  mouseListener;
    public transient ItemListener   itemListener;
    public transient ActionListener actionListener;

    public ImageButton(Image normal, Image pressed, Image disabled, Image rollover) 
    {
        enabled       = true;
        selected      = false;
        wasSelected   = false;
        normalImage   = normal;
        pressedImage  = pressed;
        disabledImage = disabled;
        rolloverImage = rollover;
        currentImage  = normal;
        // Four extra pixels leave room for the two-pixel bevel on each side; the image is drawn at
        // offset 2,2.
        size          = new Dimension( normal.getWidth( this ) + 4, normal.getHeight( this ) + 4 );
        
        //Event listeners
        enableEvents( AWTEvent.MOUSE_EVENT_MASK );
        enableEvents( AWTEvent.MOUSE_MOTION_EVENT_MASK );
    }

    public synchronized void addActionListener(ActionListener listener)
    {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    public void addItemListener(ItemListener listener)
    {
        itemListener = AWTEventMulticaster.add(itemListener, listener);
        // Item events are enabled only once a listener exists.
        enableEvents(AWTEvent.ITEM_EVENT_MASK);
    }

    public synchronized void addMouseListener(MouseListener listener)
    {
        mouseListener = AWTEventMulticaster.add(mouseListener, listener);
    }

    public Image getCurrentImage()
    {
        return currentImage;
    }

    public String getVisualName()
    {
        return this.visualName;
    }
    
    public Dimension getMaximumSize()
    {
        return getSize();
    }
    
    public Dimension getMinimumSize()
    {
        return getSize();
    }
    
    public Dimension getPreferredSize()
    {
        return getSize();
    }
    
    public Object[] getSelectedObjects()
    {
       
        // Whenever the button is in a group, returns a one-element array holding the normal image,
        // whatever its selected state; otherwise null.
        if(group != null) {
            Object returnObject[] = new Object[1];
            returnObject[0] = normalImage;
            return returnObject;
        }
        else
            return null;
    }
    
    public Dimension getSize()
    {
        return size;
    }
    
    public boolean isSelected()
    {
        return selected;
    }


    public boolean isEnabled()
    {
        return enabled;
    }

    public void paint(Graphics g) 
    {
        // Create off-screen graphics 
        if(offscreenImage == null) {
            // Created on the first paint at the fixed size and reused, so later paints only clear
            // it.
            this.offscreenImage    = createImage(this.getSize().width, this.getSize().height);
            this.offscreenGraphics = this.offscreenImage.getGraphics();
        }
        offscreenGraphics.clearRect( 0, 0, getSize().width, getSize().height );
      
        // A selected button swaps the light and dark edges, so it looks pressed in.
        Color bottomOuter = selected ? Color.white :    Color.black;
        Color bottomInner = selected ? Color.lightGray: Color.darkGray;
        Color topOuter    = selected ? Color.black :    Color.white;
        Color topInner    = selected ? Color.darkGray : Color.lightGray;
        offscreenGraphics.setColor(bottomOuter);
        offscreenGraphics.drawLine( 0, getSize().height - 1, getSize().width, getSize().height - 1 );
        offscreenGraphics.drawLine( getSize().width - 1, 0,  getSize().width - 1, getSize().height );

        offscreenGraphics.setColor(bottomInner);
        offscreenGraphics.drawLine( 1, getSize().height - 2, getSize().width - 2, getSize().height - 2 );
        offscreenGraphics.drawLine( getSize().width - 2, 1,  getSize().width - 2, getSize().height - 2 );

        offscreenGraphics.setColor(topOuter);
        offscreenGraphics.drawLine( 0, 0, getSize().width - 2, 0 );
        offscreenGraphics.drawLine( 0, 0, 0, getSize().height - 2 );
        
        offscreenGraphics.setColor(topInner);
        offscreenGraphics.drawLine( 1, 1, getSize().width - 3, 1 );
        offscreenGraphics.drawLine( 1, 1, 1, getSize().height - 3 );

        offscreenGraphics.drawImage( getCurrentImage(), 2, 2, this );
        super.paint(offscreenGraphics);
       
        // Write off-screen image to screen.
        g.drawImage( offscreenImage, 0, 0, this );
        
    }/*End paint*/

    public void fireActionEvent(ActionEvent event) {
       if( actionListener != null )
       {
           actionListener.actionPerformed( event );
       }
    }

    public void processEvent(AWTEvent e) {
       // A disabled button drops every event. Mouse events go only to processMouseEvent, while all
       // others go to the superclass.
       if( enabled )
       {
            if( e instanceof MouseEvent )
            {
                processMouseEvent( (MouseEvent)e );
                return;
            }
            
           super.processEvent( e );
       }
    }

    public void fireItemEvent(ItemEvent e) {
       if( itemListener != null )
       {
           itemListener.itemStateChanged( e );
       }
    }
   
    public void processMouseEvent(MouseEvent e) 
    {
        switch( e.getID() )
        {
            case MouseEvent.MOUSE_PRESSED: 
                setCurrentImage(pressedImage == null ? normalImage : pressedImage );
                // Pressing only marks the button selected for now. wasSelected is unchanged, so a
                // release or drag outside the bounds can undo it.
                selected = true;
                                
                if( mouseListener != null) 
                {
                  mouseListener.mousePressed(e);
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                if(  e.getX() >= 0 && e.getX() <= getSize().width  && 
                     e.getY() >= 0 && e.getY() <= getSize().height    ) 
                {
                    fireActionEvent( new ActionEvent(  this, ActionEvent.ACTION_PERFORMED, "" ) );                                
                    // Inside a group the click selects this button through the group. Without a
                    // group setSelected(false) runs, so a plain button pops back up after each
                    // click.
                    setSelected( group != null );
                } 
                else 
                {
                    selected = wasSelected;
                }

                if( mouseListener != null )
                {
                    mouseListener.mouseReleased( e );
                    mouseListener.mouseClicked( e );
                }   
                break; 
            case MouseEvent.MOUSE_ENTERED:
                if( rolloverImage != null ) 
                {
                    setCurrentImage(enabled ? rolloverImage : getCurrentImage());                
                }
                if( mouseListener != null )
                {
                    mouseListener.mouseEntered( e );
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                if( pressedImage != null ) 
                {
                    if( enabled ) 
                    {
                        setCurrentImage( selected ? pressedImage : normalImage );
                    }
                } 
                else 
                {
                    setCurrentImage( normalImage );
                }
                if( mouseListener != null )
                {
                    mouseListener.mouseExited(e);
                }
                break;
            case MouseEvent.MOUSE_DRAGGED:
                if (  e.getX() < 0 || e.getX() > getSize().width ||
                      e.getY() < 0 || e.getY() > getSize().height )
                {
                    // Dragging out restores the committed state; the normal image returns only if
                    // the button was not already selected.
                    setCurrentImage( ! wasSelected ? normalImage : getCurrentImage() );    
                    selected = wasSelected;
                }
                else
                {
                    setCurrentImage( pressedImage == null ? normalImage : pressedImage );                        
                    selected = true;
                }
                break;
        }
        
        // Every mouse event redraws the button straight away through the overridden repaint.
        repaint();
        super.processMouseEvent( e );        
    }

    public void removeItemListener( ItemListener listener ) {
        itemListener = AWTEventMulticaster.remove( itemListener, listener );
    }

    public synchronized void removeMouseListener( MouseListener listener )
    {
        mouseListener = AWTEventMulticaster.remove( mouseListener, listener );
    }
    
    public void repaint() 
    {
        // Paints synchronously; before the button is displayed getGraphics gives null and nothing
        // is drawn.
        Graphics g = getGraphics();

        if( g != null )
        {
            update( g );
        }
    }

    private void setCurrentImage( Image current )
    {
        this.currentImage = current;
    }

    public void setEnabled(boolean b) 
    {
        this.enabled = b;

        // set the image based on the enablement
        if( enabled ) 
        {
            setCurrentImage( normalImage );
        } 
        else 
        {
            // Without a disabled image the current image stays.
            setCurrentImage( disabledImage != null ? disabledImage : getCurrentImage() );
        }
        
        // repaint
        repaint();
    }

    public void setGroup( ToggleGroup g )
    {
        this.group = g;
         // Each button that joins raises the group's count, which the group uses to tell a
         // single-button group from a larger one.
         group.incrementHold();
    }
    
    public void setVisualName( String vn )
    {
        this.visualName = vn;
    }

   // calling setSelected(boolean) when part of a group gives the
    // selected button dibs on selection!
    public void setSelected(boolean b)
    {
        // When a button is selected in a group, the group turns the previous button off. When
        // asked to deselect, the button stays selected if the group still names it as the active
        // one.
        this.selected = b;

        if( group != null )
        {
            if( b )
            {
                group.toggle(this);
            } 
            else 
            {
                if( group.getActiveButton() == this )
                {
                    selected = true;
                }
            }
        }
        
        updateSelection(selected);
    }

    public synchronized void updateSelection(boolean selected) 
    {
        // Example: a click on a grouped button sets selected on press, so the group does not call
        // updateSelection again. The call from setSelected then finds wasSelected false and fires
        // SELECTED and an action event. The deselected button fires DESELECTED.
        if( group != null && (wasSelected != selected) ) 
        {
            if( selected )
            {
                fireItemEvent( new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED ) );
            }
            else
            {
                fireItemEvent( new ItemEvent( this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.DESELECTED ) );
            }
            fireActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "" ) );
        }
        
        // The state is committed even when no event fires, so later drags and releases measure
        // against it.
        this.selected = selected;
        this.wasSelected = selected;

        if( enabled ) 
        {
            if( pressedImage != null ) 
            {
                setCurrentImage( this.selected ? pressedImage : normalImage );
            }
        }        
        
        if( isVisible() )
        {
            repaint();
        }

    }

     public void update( Graphics g ) 
     {
         // Calls paint directly with no background clear, because paint fills the whole offscreen
         // image itself.
         paint(g);
     }
}
