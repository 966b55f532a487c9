/*
 * Runs the install progress screen: a billboard image, a title, a message label and a progress
 * bar. CustomizeAfterInstallerKnown registers listeners that add each piece's share of the total
 * size to progress, rotate billboards, show piece names, and at the end remove the bar and start
 * post-install work. A listener on the owner step starts the install thread. The exit button
 * suspends that thread during a confirmation dialog and sets cancelled, which the listeners check
 * before exiting.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Billboard;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

public class InstallProgressUI extends com.zerog.ia.installer.StepUI {
	public BillboardPanel billboardPanel;
	public Label titleLabel;
	public Label messageLabel;
	public ProgressBar progressBar;
	public Thread installThread = null;
    public final String installingText;
    public String message = "";
    public float progress;
    /**
     * Static, so the installer's total size is read on the first piece start and then shared by
     * every instance.
     */
    public static float totalSize = 0;
    public Vector billboards;
    public int billboardIndex;
    public transient boolean cancelled;
    public static Class actionClass;
    public static Class installableClass;
    
    public InstallProgressUI(Step step) {
        super(step, false);
        progress = 0.0f;
        billboardIndex = 0;
        cancelled = false;
        installingText = StringResources.getString("InstallProgressUI.installingStr");
        initComponents();
        setNextStepCanHavePreviousButton(false);
    }
    
    public void addInstallListeners() {
    	try {
    		// sizes are tracked as fractions of the whole installer size
    		EmptyInstallListener progressListener = new EmptyInstallListener() {
    			float pieceSize = 0.0f;
    			float pieceFraction = 0.0f;
    			float doneFraction = 0.0f;
    			
    			public void onProgress(FloatSetting progress) {
    				if (!cancelled) {
    					doneFraction += progress.getValue2();
    					addProgress(pieceFraction * progress.getValue2());
    					// Progress is a fraction of the whole install, so 0.374 becomes 37 after
    					// the int cast truncates.
    					progressBar.setPercent((int)(getProgress() * 100));
    				}
    			}

    			public void onInstallEnd(EndEvent event) {
    				// Once cancelled, the callback calls noOp on the owner step and exits with
    				// code 0 instead of recording progress.
    				if (cancelled) {
                		((InstallProgress)getOwnerStep()).noOp();
                		Installer.exitWithCode(0);
    				} else {
    					addProgress((1.0f - doneFraction) * pieceFraction);
    					doneFraction = 1.0f;
    					progressBar.setPercent((int)(getProgress() * 100));
    				}
    			}
    			
    			public void onPieceStart(ValueEvent event) {
    				if (cancelled) {
                		((InstallProgress)getOwnerStep()).noOp();
                		Installer.exitWithCode(0);
    				} else {
	    				if (totalSize == 0) {
	    					InstallPiece ip = getOwnerStep().getInstaller();
	    					ip.resetSizeRead();
	    					totalSize = ip.getSize();
	    				}
	    				// Reset for each piece because onInstallEnd uses it to work out that
	    				// piece's unreported remainder.
	    				doneFraction = 0.0f;
	    				pieceSize = ((InstallPiece)event.getValue()).getSizeSelf();
	    				pieceFraction = pieceSize / totalSize;
    				}
    			}
    		};
    		getOwnerStep().getInstaller().addListenerToPiecesOfType(actionClass == null ? (actionClass = classForName("com.zerog.ia.installer.Action")) : actionClass, progressListener);
    	} catch (ListenerUnknownException e) {
    		e.printStackTrace();
    	}
    	
    	try {
    		// At the end of the whole install, this restores the default cursor, removes the
    		// progress bar from the navigation panel and starts post-install work.
    		getOwnerStep().getInstaller().addListener(new EmptyInstallListener() {
    			public void onInstallEnd(EndEvent event) {
    				if (cancelled) {
                		((InstallProgress)getOwnerStep()).noOp();
                		Installer.exitWithCode(0);
    				} else {
						FileUtil.getFrame(InstallProgressUI.this).setCursor(Cursor.DEFAULT_CURSOR);
						Container navPanel = stepMaster.getNavPanel();
						navPanel.remove(progressBar);
						navPanel.doLayout();
						System.out.println("DEBUG: Removing Progress Bar");
						AAMgr.getInstance().startPostInstall();
    				}
    			}
    		});
    	} catch (ListenerUnknownException e) {
    		e.printStackTrace();
    	}
    	
    	try {
    		// Pieces of the Installable type put their visual name in the message label as each
    		// one starts.
    		EmptyInstallListener nameListener = new EmptyInstallListener() {
    			public void onPieceStart(ValueEvent event) {
    				if (cancelled) {
                		((InstallProgress)getOwnerStep()).noOp();
                		Installer.exitWithCode(0);
    				} else {
    					InstallPiece piece = (InstallPiece)event.getValue();
    					setMessage(piece.getVisualName());
    				}
    			}
    		};
    		
    		getOwnerStep().getInstaller().addListenerToPiecesOfType(installableClass == null ? (installableClass = classForName("com.zerog.ia.installer.Installable")) : installableClass, nameListener);
    	} catch (ListenerUnknownException e) {
    		e.printStackTrace();
    	}
    }
    
    public void addThreadListener() {
    	try {
    		// The install thread starts when the owner step fires a piece start, and the reference
    		// is kept so the exit button can suspend and resume it.
    		ownerStep.addListener(new EmptyInstallListener() {
    			public void onPieceStart(ValueEvent event) {
    				try {
    					installThread = ((InstallProgress)getOwnerStep()).startInstallThread();
    				} catch(Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});
    	} catch (ListenerUnknownException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * The installer listeners are registered first, then the thread listener, and only then the
     * superclass customization.
     */
    public void CustomizeAfterInstallerKnown() {
    	addInstallListeners();
    	addThreadListener();
    	super.CustomizeAfterInstallerKnown();
    }
    
    // shows the next billboard once progress has passed its share of the install
    public void advanceBillboard() {
    	// Billboard i+1 shows once progress reaches (i+1)/n. With 4 billboards, index 0 moves to 1
    	// at 0.25 and to 2 at 0.5. Each call moves at most one step and stops at the last
    	// billboard. With no billboards the threshold is a float division by zero, which gives
    	// infinity, so nothing changes.
    	if (progress >= ((float)(billboardIndex + 1) / (float)billboards.size())) {
    		if (billboardIndex < billboards.size() - 1) {
    			billboardPanel.setImagePath((String)billboards.elementAt(++billboardIndex));
    		}
    	}
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookups in the
     * listener setup need no handler of their own.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }



	/**
	 * The previous and next buttons are replaced by a new bar. Because the field is reassigned,
	 * later setPercent calls and the end-of-install removal act on this bar.
	 */
	public void addProgressBar() {
		progressBar = new ProgressBar();
		LayoutHelper navPanel = stepMaster.getNavPanel();
		navPanel.remove(stepMaster.getPrevBttn());
		navPanel.remove(stepMaster.getNextBttn());
		navPanel.addToLayout(progressBar, 1, 1, 1, 1, 0, new Insets(0, 0, 0, 0), 13, 1.0, 0.0);
		navPanel.doLayout();
	}
    

  public float getProgress() {
  	return progress;
  }
  
  public void addProgress(float add) {
  	progress += add;
  	advanceBillboard();
  }
    
    private void initComponents() {
    	titleLabel = new Label(installingText);
    	messageLabel = new Label(message);
        if (!FileUtil.useDefaultFont) {
            // Style 1 is Font.BOLD and 0 is Font.PLAIN, so the labels turn bold while an override
            // locale is active.
            int i = ExternalPropertyLoader.isOverrideLocaleActive() ? 1 : 0;
            Font font = new Font(StepUI.baseFont.getName(), i, StepUI.baseFont.getSize());
            titleLabel.setFont(font);
            messageLabel.setFont(font);
        }

        billboards = new Vector();

	    billboardPanel = new BillboardPanel();
	    billboardPanel.setHost(mainPanel);
	    billboardPanel.setFooterLabel(messageLabel);
        
	    progressBar = new ProgressBar();
	    mainPanel.addComponent(billboardPanel, 0, 0, 0, 1, 0, new Insets(0, 0, 0, 0), 10, 1, 1);
	    mainPanel.addComponent(titleLabel, 0, 1, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 0, 0);
	    mainPanel.addComponent(messageLabel, 1, 1, 1, 1, 2, new Insets(0, 0, 0, 0), 17, 1, 0);
    }
    
    public void setMessage(String m) {
    	message = m;
    	messageLabel.setText(message);
    }
    
    public void loadBillboards() {
		Installer installer = getOwnerStep().getInstaller();
		Enumeration billboardsE = installer.getBillboards();
		while (billboardsE.hasMoreElements()) {
			Billboard billboard = (Billboard)billboardsE.nextElement();
			billboards.addElement(installer.resolveDirectory(billboard.getImagePath(), billboard.getImageName()));
		}
		// The default image is used when no billboards are defined or the feature check fails.
		// Otherwise the first billboard is shown, and advanceBillboard moves on from index 0.
		if (billboards.size() == 0 || !Installer.featureIsEnabled(0x20000)) {
    		billboardPanel.setImagePath(Billboard.getDefaultImagePath());
		} else {
			billboardPanel.setImagePath((String)billboards.elementAt(0));			
		}
    }
    
    public void stepUIActionPerformed(ActionEvent action) {
        Component source = (Component)action.getSource();
        if (source == stepMaster.getExitBttn()) {
        	// wasAlive decides both whether the thread is suspended now and whether it is resumed
        	// later.
        	boolean wasAlive = installThread.isAlive();
        	if (wasAlive) {
        		installThread.suspend();
        	}
			(new ProgressDialog(AAMgr.getInstance().getAAFrame(), StringResources.getString("InstallProgressUI.ZGAlert.CancellingInstall"), true, true)).setVisible(true);
			// Choice 0 confirms the cancel: the flag is set and a live thread is resumed so that a
			// listener exits at its next callback. If the thread had already ended, no callback
			// will come, so the method exits here.
			if (ProgressDialog.choice == 0) {
            	(new ProgressDialog(AAMgr.getInstance().getAAFrame(), StringResources.getString("InstallProgressUI.ZGAlert.Cancelling"), false, false)).setVisible(true);
            	cancelled = true;
            	if (wasAlive) {
            		installThread.resume();
            	} else {
            		((InstallProgress)getOwnerStep()).noOp();
            		Installer.exitWithCode(0);
            	}
			} else {
            	if (wasAlive) {
            		installThread.resume();
            	}
			}
        }
    }
    
}
