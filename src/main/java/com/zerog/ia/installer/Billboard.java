/*
 * Describes a billboard install piece by an image path and name, and registers the class with
 * ClassInfoRegistry at load time. getImagePath replaces the path with the default whenever feature
 * flag 131072L is off. checkResources tests that the image file exists and otherwise resets both
 * values to the defaults. zipTo adds the image to a ZipLayer between a change event and a
 * navigation event.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ZipLayer;

import java.util.Enumeration;
import java.util.zip.ZipEntry;

import unnamed.ClassInfoRegistry;
import unnamed.FileUtil;
import unnamed.PanelChangeEvent;
import unnamed.PanelNavigationEvent;
import unnamed.StringResources;
import unnamed.Zippable;
import unnamed.ZgFile;

public class Billboard extends InstallPiece implements Cloneable, Zippable{
 public String imagePath;
 public String imageName;

 public static final String defaultBillboardPath = StringResources.getString("Billboard.ImagePath");
 public static final String defaultBillboardName = StringResources.getString("Billboard.ImageName");

 public static final String defaultBillboardVisualName = "(default)";

 public static final String DESCRIPTION = "Billboard";

 public static Class billboardClass;



  static {
  	// The Class is looked up once and cached in billboardClass; classForName turns
  	// ClassNotFoundException into NoClassDefFoundError.
  	ClassInfoRegistry.register(billboardClass==null?(billboardClass=classForName("com.zerog.ia.installer.Billboard")):billboardClass,"Billboard",null);
  }

  public Billboard(){
  }

  public boolean checkResources(){
    // Make sure the ImagePath isn't null.
    boolean retVal = false;

    // A null or empty path skips the file test, so retVal stays false and the defaults are
    // applied.
    if (getImagePath() != null && !getImagePath().equals("")) {
      ZgFile billboard = new ZgFile(FileUtil.toFilePath(getImagePath()), getImageName());
      if (billboard.exists()) {
        retVal = true;
      }
    }

    // If the test comes up empty, then reset the billboard properties to the default
    if (!retVal) {
      // The reset is a side effect: after one failed check, the object points at the default
      // image.
      setDefaultLocaleStrings();
    }

    return retVal;
  }

 public boolean checkRules() {
  //true if any of the install parents passes its rules
  Enumeration parents = getInstallParents();
  // A null enumeration or no parents gives false; otherwise the first passing parent returns true,
  // e.g. parents A failing and B passing gives true.
  while (true) {
    if (parents == null || !(parents.hasMoreElements())) {
      return false;
    }
    if (((InstallPiece)(parents.nextElement())).checkRules()) {
      return true;
    }
  }
 }

 public static Class classForName(String className) {
  try {
    return Class.forName(className);
  } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
 }

  public Object clone() {
    return super.clone(new Billboard());
  }

 public static String getDefaultImagePath() {
   // Plain concatenation; no separator is inserted between path and name.
   return defaultBillboardPath + defaultBillboardName;
 }

	public String[] getExternalizedProperties() {
		String[] properties = new String[]{"ImagePath", "ImageName"};
		return properties;
	}

 public String getImageName(){
  return imageName;
 }

  public String getImagePath() {

     // 131072L is the billboard feature flag
     if (!(Installer.featureIsEnabled(131072L))) {
         // The getter overwrites the field, so a custom path is lost whenever the flag is off,
         // even if the flag is turned on later.
         imagePath = defaultBillboardPath;
     }

     return imagePath;
  }

  public static String[] getSerializableProperties(){
        String[] result = new String[] {
                "imagePath",
                "description",
                    "imageName" };

        return result;
  }

  public String getVisualNameSelf() {
    String theName = getImageName();


    // The name is shown only with the flag on and a name or path differing from the default; e.g.
    // the default name in a custom path still shows the name.
    if (Installer.featureIsEnabled(131072L) &&
        (!theName.equals(Billboard.defaultBillboardName) || !getImagePath().equals(Billboard.defaultBillboardPath))) {
      return theName;
    } else {
      return Billboard.defaultBillboardVisualName;
    }

 }

  /*
   * Resets the Billboard's Image Path and Image Name values to the default.
   */

  public void setDefaultLocaleStrings() {
    setImagePath(Billboard.defaultBillboardPath);
    setImageName(Billboard.defaultBillboardName);

  }

 public void setImageAbsolute(boolean setIt){
  //intentionally does nothing
 }

 public void setImageName(String value){
  imageName = value;
 }

  public void setImagePath(String value) {
        imagePath = value;
  }

    public void zipTo(ZipLayer aLayer){
    processEvent(new PanelChangeEvent(this));
    try {
      // Reads the imagePath field directly, bypassing getImagePath's flag check; a failure is
      // printed and the navigation event still fires.
      aLayer.addFile(this.imagePath,"imagePath",this.imageName,"imageName",this,ZipEntry.DEFLATED);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    processEvent(new PanelNavigationEvent(this));
  }
}
