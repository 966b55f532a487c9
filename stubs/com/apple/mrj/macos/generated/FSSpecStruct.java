// Stands in for Apple's MRJ class com.apple.mrj.macos.generated.FSSpecStruct (classic Mac OS only).
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;

public class FSSpecStruct extends ByteArrayStruct {
    public FSSpecStruct() {
        // vRefNum (2), parID (4), name (Str63, 64)
        super(70);
    }
}
