/*
 * Declares native entry points into a decoder library that the static block loads once when the
 * class initializes, before any of these methods can run.
 */
package com.welsatro.jni;

import java.nio.ByteBuffer;

public class walkiesoftClassDecode
{

    public native int initAvcodec();
    
    public native ByteBuffer DecodeFrame(ByteBuffer YUVpixels,int len, ByteBuffer input, int frame_size);
    
    public native void freeAvcodec();
    
    public native int getBmpheight();
    
    public native int getBmpWidth();
    
    public native int certification(ByteBuffer keyBuffer, int key_len);
    
    public native ByteBuffer getCopyRight(ByteBuffer input, int len);

    
    /**
     * If the library cannot be loaded, class initialization fails here instead of at the first
     * native call.
     */
    static
    {
        System.loadLibrary("walkiesofth264decode");
    }
    
}
