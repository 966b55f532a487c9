// Stands in for Apple's MRJ class com.apple.mrj.jdirect.ByteArrayStruct (classic Mac OS only).
package com.apple.mrj.jdirect;

public class ByteArrayStruct {
    protected byte[] bytes;

    protected ByteArrayStruct(int size) {
        bytes = new byte[size];
    }

    public byte[] getByteArray() {
        return bytes;
    }
}
