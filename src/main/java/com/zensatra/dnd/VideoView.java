package com.zensatra.dnd;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a video asset with MediaPlayer on its surface, and tells its OnFinishListener once the
 * video has ended or was stopped.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
    public interface OnFinishListener {
        void onVideoFinish();
    }

    private final MediaPlayer player = new MediaPlayer();
    private OnFinishListener onFinishListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
        player.setOnCompletionListener(this);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Starts playing at once; the picture shows when the surface is there.
     */
    public void setVideo(AssetFileDescriptor afd) throws IOException {
        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        player.prepare();
        player.start();
    }

    /**
     * Ends the video as if it had played to its end.
     */
    public void stop() {
        player.stop();
        onCompletion(player);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.release();
        if (onFinishListener != null) {
            onFinishListener.onVideoFinish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
