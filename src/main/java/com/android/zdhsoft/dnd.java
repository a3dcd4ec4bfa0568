/*
 * Starts the Cocos2d-x game. The static block loads the cocos2dcpp native library when the class
 * loads. onCreateView returns a GL surface that asks for a 5-6-5 colour buffer with no alpha, a
 * 16-bit depth buffer and an 8-bit stencil buffer.
 */
package com.android.zdhsoft;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class dnd extends Cocos2dxActivity{

    static {
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);



    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // dnd should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);


        return glSurfaceView;
    }
}
