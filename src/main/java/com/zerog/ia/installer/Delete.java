package com.zerog.ia.installer;

import java.io.File;
import java.io.IOException;

import unnamed.ClassInfoRegistry;
import unnamed.FileUtil;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.ZgFile;

public class Delete extends FileAction implements TargetListener{
  public String fileToDelete;
  public FileAction targetAction;

  public static Class deleteClass;

  static {
  	ClassInfoRegistry.register(deleteClass==null?(deleteClass=classForName("com.zerog.ia.installer.Delete")):deleteClass,"Delete File/Folder",null);
  }

public Delete(){
  super();
}

public Delete(File source){
  this(source.getPath());
}

  public Delete(String source){
    fileToDelete = source;
  }

  public static Class classForName(String className) {
  try {
    return Class.forName(className);
  } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
 }

 /**
  * A plain delete is tried first. A directory that will not delete that way is emptied
  * recursively. Any remaining failure throws IOException.
  */
 public static void delete(File source)throws IOException{
  if (source instanceof ZgFile) {
    // do nothing
  } else {
    // coerce into a ZgFile
    source = new ZgFile(source);
  }
  boolean retVal = source.delete();
  if (!retVal) {
    if (source.isDirectory()) {
      // try to delete the contents of this recursively
      if (!deleteDirectory(source)) {
        // still couldn't delete this puppie
        throw new IOException("Couldn't delete " + source.getPath());
      }
    } else {
      // not a directory; couldn't be deleted; kill us
      throw new IOException("Couldn't delete " + source.getPath());
    }
  }
 }
 public static void delete(String source)throws IOException{
  delete(new ZgFile(source));
 }

 /**
  * Child deletions that fail are not checked individually. The final delete of goner fails if
  * anything is left, so the result still reports it.
  */
 public static boolean deleteDirectory(File goner) {
  String [] allOtherStuff = goner.list();
  int length = allOtherStuff == null ? 0 : allOtherStuff.length;
  for (int index = 0; index < length; index++) {
    File nextFile = new File(goner.getPath() + FileUtil.separator + allOtherStuff[index]);
    if (nextFile.isDirectory()) {
      // we know it's not a ZgFile, cause we just made it
      if (!deleteDirectory(nextFile)) {
        return false;
      }
    } else {
      // it's a file that we can delete
      nextFile.delete();
    }
  }
  // ok, the directory is empty
  return goner.delete();
 }

  public String getFileToDelete(){
    return fileToDelete;
 }

  public static String[] getSerializableProperties() {
        return new String[]{
                "targetAction",
                "unixPermissions",
                "sourceName",
                "description",
                "overrideUnixPermissions",
                    "fileToDelete",
                "sourcePath",
                "shouldUninstall",
                "destinationName"};
  }

  public FileAction getTargetAction(){
    return targetAction;
  }

  public static int getUninstallSequenceNum() {
    return 2070;
  }

  /**
   * targetAction's destination wins and overwrites fileToDelete on every run. Otherwise an
   * explicit fileToDelete is used, and failing that this action's own destination. Path and name
   * are joined without a separator.
   */
  public void installSelf()throws IOException{
    // see if we've targetted at this guy
    if (targetAction != null) {
      // we have
      fileToDelete = targetAction.getDestinationPath() + targetAction.getDestinationName();
    } else {
      // check if we've been explicitly assigned a delete target, or if
			// we get it ourselves.
      if (fileToDelete == null) {
          fileToDelete = getDestinationPath() + getDestinationName();
      }
    }
    delete(new File(fileToDelete));
  }

  public void setFileToDelete(String value){
    fileToDelete = value;
 }

  public void setTargetAction(FileAction action){
    // first, remove us as a targetListener to any old targetActions
    if (targetAction != null) {
      targetAction.removeTargetListener(this);
    }
    targetAction = action;

    // now add us as a targetListener to this new target Action
    if (targetAction != null) {
      targetAction.addTargetListener(this);
    }
  }

	/**
	 * When the target changes, this action stops following it. Later runs use fileToDelete, which
	 * keeps the last path resolved from the target, if any.
	 */
	public void targetChanged(TargetEvent event) {
		InstallPiece source = (InstallPiece)event.getSource();

		// Drop our target when it changes
		setTargetAction(null);
	}
}
