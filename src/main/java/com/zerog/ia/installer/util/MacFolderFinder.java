package com.zerog.ia.installer.util;

import java.io.FileNotFoundException;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

/**
 * Finds the Mac OS special folders (by magic folder id) through MRJ.
 */
public class MacFolderFinder {

    /**
     * The path of a special folder: 16 Desktop, 7 Startup, 254 System, 997
     * Extensions, 998 Control Panels, 999 Apple Menu; "" for any other id or
     * when MRJ cannot find it.
     */
    public static String getSpecialFolder(int id) {
        MRJOSType type;
        // These ids match the magic folder ids, such as AppleMenuMF 999 and ShortcutsMF's Mac
        // default of 16.
        switch (id) {
            case 16: type = MRJFileUtils.kDesktopFolderType; break;
            case 7: type = MRJFileUtils.kStartupFolderType; break;
            case 254: type = MRJFileUtils.kSystemFolderType; break;
            case 997: type = MRJFileUtils.kExtensionFolderType; break;
            case 998: type = MRJFileUtils.kControlPanelFolderType; break;
            case 999: type = MRJFileUtils.kAppleMenuFolderType; break;
            default: return "";
        }
        try {
            return MRJFileUtils.findFolder(type).getPath();
        } catch (FileNotFoundException e) {
            return "";
        }
    }
}
