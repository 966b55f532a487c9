// Stands in for Apple's MRJ class com.apple.mrj.macos.toolbox.Toolbox (classic Mac OS only).
package com.apple.mrj.macos.toolbox;

public class Toolbox {
    public static final Object LOCK = new Object();
}
