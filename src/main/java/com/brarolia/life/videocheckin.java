/*
 * Plays one of five advert videos streamed from the server and holds the user on the screen for 20
 * timer ticks. The skip button starts hidden and back presses are ignored. A Timer ticking once a
 * second on the UI thread counts detikwaktu; at 20 the skip button appears, and both it and back
 * leave the screen.
 */
package com.brarolia.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadLocalRandom;

public class videocheckin extends Activity {
	Button skipButton;
	VideoView videoView;
	int detikwaktu;
	Timer timer = new Timer();
	@SuppressLint("NewApi")
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocheckin);
		
		detikwaktu = 0;
	
		
		skipButton = (Button) findViewById(R.id.button1);
		
		skipButton.setVisibility(Button.GONE);
		
		// nextInt's upper bound is exclusive, so randomNum is 1 to 5; for example, 3 streams
		// media/adv/adv3.mp4 under the base location.
		int randomNum = ThreadLocalRandom.current().nextInt(1, 6);
		
		
		
		videoView = (VideoView) findViewById(R.id.videoView1);
		Uri videoUri = Uri.parse(getResources().getString(R.string.lokasiawal)+"media/adv/adv"+randomNum+".mp4");
		videoView.setVideoURI(videoUri);
		videoView.start();
		
		skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	onBackPressed();
            	
            }
         });
		
		timer.schedule(new TimerTask() {
      	  public void run() {
      		 runOnUiThread(new Runnable() {
                   public void run() {
                	   
                	   
                	   detikwaktu = detikwaktu  + 1;
                	   if(detikwaktu >= 20)
                	   {
                		   skipButton.setVisibility(Button.VISIBLE);
                	   }
                	   
                   }
               });
		         }
		      }, 500, 1000);
		
	}
	
	// Leaving is blocked until the video has played for 20 seconds
	@Override
	public void onBackPressed() {
		
		
		// Below 20 ticks the press is swallowed; the skip button also goes through here.
		if(detikwaktu >=20)
		{
			super.onBackPressed();	
		}
		
		
	}

	@Override
	protected void onDestroy() {
		// Stops the ticking once the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

}
