/*
 * Plays an asset video over the game activity. SetActivity must be called first. playVideo then
 * posts ShowVideo to the UI thread through the lazily created singleton. ShowVideo adds a
 * VideoView to the window's decor view and registers itself as the finish listener. onVideoFinish
 * removes the view and sets the flag that isVideoFinished reports.
 */
package com.zensatra.dnd;

import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.ViewGroup;

import java.io.IOException;

public class PlayVideo implements VideoView.OnFinishListener{
    private static PlayVideo shared = null;
    private static dnd instance = null;
    VideoView videoView;  
    ViewGroup viewgroup = null;
    boolean isvideofinished = false;
      
    /**
     * Without this call, playVideo and ShowVideo do nothing, because both check instance for null.
     */
    public static void SetActivity(dnd instance){  
        PlayVideo.instance = instance;  
    }  
    //获得动画播放是否完成标志  
    public static boolean isVideoFinished(){  
        return PlayVideo.shareInstance().isvideofinished;  
    }  
    //在UI线程中播放视频  
    public static void playVideo(final String name){  
        if(instance != null){  
            instance.runOnUiThread(new Runnable() {  
                @Override
                public void run() {  
                    shareInstance().ShowVideo(name);  
                }  
            });  
        }  
    }  
    /**
     * Created on first use; every static entry point goes through this single instance.
     */
    public static PlayVideo shareInstance()  {  
        if(shared == null){  
            shared = new PlayVideo();  
        }  
        return shared;  
    }  
    /**
     * Requires a video view to exist, since videoView is used without a null check.
     */
    public static void skipVideo(){  
        shareInstance().videoView.stop();  
    }  
    //播放视频内容主要在此  
    public void ShowVideo(String name)  
    {  
        if(instance != null){  
            Log.i("", "name=" + name);  
              
            // A video still showing is stopped and removed first; then a new view is created.
            if(videoView != null){  
                videoView.stop();  
            }  
            videoView = new VideoView(instance);  
            videoView.setOnFinishListener(this);  
              
            viewgroup = (ViewGroup)instance.getWindow().getDecorView();  
              
            try {    
                // The name is an asset path. On IOException only the stack trace is printed, and
                // the view is still added.
                AssetFileDescriptor afd = instance.getAssets().openFd(name);  
                videoView.setVideo(afd);  
            } catch (IOException e) {    
                e.printStackTrace();  
            }    
              
            viewgroup.addView(videoView);  
            videoView.setZOrderMediaOverlay(true);  
        }  
    }  

    @Override  
    public void onVideoFinish() {  
        // The guard makes a repeated finish callback, or one with no view showing, do nothing.
        if(videoView != null && viewgroup != null){  
            viewgroup.removeView(videoView);  
            videoView = null;  
            isvideofinished = true;  
        }  
    }  

    /**
     * Lets callers check whether a view is showing before calling skipVideo.
     */
    public boolean videoViewIsNull(){
        if( videoView == null ){
            return true;
        }
        return false;
    }

}
