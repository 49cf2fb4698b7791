/*
 * Plays a fixed video file from external storage full screen on a SurfaceView, and closes itself
 * when playback ends, fails or the surface is touched. onCreate builds the player listeners and
 * the window, and ShowMediaPlayer registers the surface callback. The player is only created and
 * prepared in surfaceCreated, once the surface exists. Playback starts from the prepared and
 * size-changed listeners, and onDestroy releases the player.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@SuppressLint("Registered")
public class VideoActivity extends Activity implements SurfaceHolder.Callback{
	
	SurfaceView act_surfaceView;
	SurfaceHolder act_surfaceHolder;
	
	MediaPlayer act_mediaPlayer;
	MediaPlayer.OnPreparedListener mediaPrepared;
	MediaPlayer.OnErrorListener mediaError;
	MediaPlayer.OnCompletionListener mediaComplete;
	MediaPlayer.OnVideoSizeChangedListener mediaSizeChange;
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Starts playback once the player reports it is prepared.
        mediaPrepared = new MediaPlayer.OnPreparedListener()
        {
        	public void onPrepared(MediaPlayer mp)
        	{
        		mp.start();
        	}
        };
        
        mediaComplete = new MediaPlayer.OnCompletionListener()
        {
        	public void onCompletion(MediaPlayer mp)
        	{
        		VideoActivity.this.finish();
        	}
        };
        
        // Resizes the surface to the largest size with the video's aspect ratio that fits the
        // screen. A 1920x1080 video (1.78) on a 1280x800 screen (1.6) is relatively wider, so it
        // gets width 1280 and height 1280 / 1.78 = 720. A 640x480 video (1.33) on a 1280x720
        // screen (1.78) gets height 720 and width 1.33 * 720 = 960.
        mediaSizeChange = new MediaPlayer.OnVideoSizeChangedListener()
        {
        	@Override
        	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        		
        		int videoWidth = mp.getVideoWidth();  
				int videoHeight = mp.getVideoHeight(); 
				
				float videoProportion = (float) videoWidth / (float) videoHeight; 
				
				
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();  
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); 
				
				float screenProportion = (float) screenWidth / (float) screenHeight;  

				ViewGroup.LayoutParams lp =act_surfaceView.getLayoutParams();

				// fit the video inside the screen keeping its aspect ratio
				if (videoProportion > screenProportion) { 
					lp.width = screenWidth;  
					lp.height = (int) ((float) screenWidth / videoProportion); 
				} else { 
					lp.width = (int) (videoProportion * (float) screenHeight);  
					lp.height = screenHeight;  
				} 
				act_surfaceView.setLayoutParams(lp);  

	            // Starts playback here too if it has not started yet.
	            if(!mp.isPlaying()) {  
	                mp.start();  
	            } 
        	}
        };
        
        // Returning false makes MediaPlayer call the completion listener, which finishes the
        // activity.
        mediaError = new MediaPlayer.OnErrorListener()
        {
        	@Override
        	public boolean onError(MediaPlayer mp, int what, int extra) {
        		return false;
        	}
        };

        // isHeightBigger is fixed at false, so the window takes the FLAG_FULLSCREEN branch.
        boolean isHeightBigger = false;
        if(isHeightBigger)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
    				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
        else
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
        // Keeps the screen on while the video window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    			 
        setContentView(R.layout.video_view);

    
    	// Must follow setContentView, since it looks up surfaceView1 in the inflated layout.
    	ShowMediaPlayer();
    }
    
    public void ShowMediaPlayer()
    {
    	act_surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
    	act_surfaceHolder = act_surfaceView.getHolder();
    	act_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	act_surfaceHolder.addCallback(this);
    	
    	// A touch stops playback and closes the activity; returning false leaves the event
    	// unconsumed.
    	act_surfaceView.setOnTouchListener(new View.OnTouchListener()
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			act_mediaPlayer.stop();
    			VideoActivity.this.finish();
    			return false;
    		}
    	});
 	
    }

    /**
     * Frees the player's native resources and nulls the field so no later call touches a released
     * player.
     */
    @Override
    public void onDestroy() 
    {
    	super.onDestroy();
    	if(act_mediaPlayer != null) {
    		act_mediaPlayer.release();
    		act_mediaPlayer = null;
    	}
    }

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// The surface can be created again after surfaceDestroyed, so an existing player is reset
		// to the idle state before it gets its data source again.
		if(act_mediaPlayer == null) {  
            act_mediaPlayer = new MediaPlayer();  
        } else {  
            act_mediaPlayer.reset();  
        } 
		
    	try
    	{
    		// The path is /PACT/test.mp4 under the external storage root.
    		String sd = Environment.getExternalStorageDirectory().getAbsolutePath(); 
    		String videoFilePath = sd + "/PACT/test.mp4"; 
    		act_mediaPlayer.setDataSource(videoFilePath); 
    		act_mediaPlayer.setDisplay(holder);
    		act_mediaPlayer.setOnCompletionListener(mediaComplete);
    		act_mediaPlayer.setOnVideoSizeChangedListener(mediaSizeChange);
    		act_mediaPlayer.setOnErrorListener(mediaError);
            // prepare() is synchronous. Any failure, including a missing file, is printed and
            // closes the activity, as a playback error does.
            act_mediaPlayer.prepare();

    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		finish();
    	}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {        
		// Nothing may play into a destroyed surface; surfaceCreated prepares the video again.
		if(act_mediaPlayer != null && act_mediaPlayer.isPlaying())
			act_mediaPlayer.stop();
	}	
}
