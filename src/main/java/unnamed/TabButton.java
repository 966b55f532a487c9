/*
 * Loads the images for each tab state when the tab is constructed. The no-argument constructor
 * uses fixed file names under a built-in resource prefix, while the second constructor takes
 * complete resource paths. The images are then handed out through synchronized getters.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;

public class TabButton extends Component
{
  public boolean initialized = false;
  public boolean pressed = false;
  public String downName = null;
  public String upName = null;
  public String overName = null;
  public String altOverName = null;
  public String altDownName = null;
  public Image downImage = null;
  public Image upImage = null;
  public Image overImage = null;
  public Image altOverImage = null;
  public Image altDownImage = null;

  public TabButton()
  {
    this.overName = "tabOver.gif";
    this.downName = "tabDownOut.gif";
    this.upName = "tabUp.gif";
    // By default the alternate over and down states reuse the same files as the normal over and
    // down states.
    this.altOverName = "tabOver.gif";
    this.altDownName = "tabDownOut.gif";
    
    this.downImage = FileUtil.loadImage(new StringBuffer("com/zerog/ia/designer/images/").append(this.downName).toString(), this);
    this.upImage = FileUtil.loadImage(new StringBuffer("com/zerog/ia/designer/images/").append(this.upName).toString(), this);
    this.overImage = FileUtil.loadImage(new StringBuffer("com/zerog/ia/designer/images/").append(this.overName).toString(), this);
    this.altOverImage = FileUtil.loadImage(new StringBuffer("com/zerog/ia/designer/images/").append(this.altOverName).toString(), this);
    this.altDownImage = FileUtil.loadImage(new StringBuffer("com/zerog/ia/designer/images/").append(this.altDownName).toString(), this);
  }

  /**
  constructor - allows specification of paths to the tab button images
  */
  public TabButton(String over, String down, String up, String altDown, String altOver)
  {
    // The parameter order (over, down, up, altDown, altOver) differs from the order the fields are
    // declared in, so callers must pass altDown before altOver.
    this.overName = over;
    this.downName =down;
    this.upName = up;
    this.altOverName = altOver;
    this.altDownName = altDown;
    
    // Each path is passed unchanged to FileUtil.loadImage, with no prefix added.
    this.downImage = FileUtil.loadImage(this.downName, this);
    this.upImage = FileUtil.loadImage(this.upName, this);
    this.overImage = FileUtil.loadImage(this.overName, this);
    this.altOverImage = FileUtil.loadImage(this.altOverName, this);
    this.altDownImage = FileUtil.loadImage(this.altDownName, this);
  }

  public synchronized Image getAltOverImage()
  {
    return this.altOverImage;
  }

  public synchronized Image getAltDownImage()
  {
      return this.altDownImage;
  }

  public synchronized Image getDownImage()
  {
    return this.downImage;
  }

  public synchronized Image getUpImage()
  {
    return this.upImage;
  }
  
}
