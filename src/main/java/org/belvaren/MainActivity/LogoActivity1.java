/*
 * Second splash screen, built like `LogoActivity`: it shows `logo1.png` on white, waits on a
 * background thread, then opens `UnityPlayerProxyActivity` and finishes.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.io.IOException;
import java.io.InputStream;

public class LogoActivity1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ImageView imageView = new ImageView(this);
    	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	// Opened from assets with try-with-resources; if the file fails to load, the error is
    	// printed and the handoff still happens after the wait.
    	try (InputStream logo = getAssets().open("logo1.png")) {
    	imageView.setImageBitmap(BitmapFactory.decodeStream(logo));
    	} catch (IOException e1) {
    	e1.printStackTrace();
    	}
    	imageView.setBackgroundColor(Color.WHITE);
    	setContentView(imageView);
    	// Second splash in the chain: after 3000 ms it hands off to the Unity proxy activity, unless
    	// the user has already left this screen with back.
    	new Thread(new Runnable() {
    	 @Override
    	 public void run() {
    		 try {
    			 
    			 // `isFinishing()` is checked only after the full 3000 ms sleep, so a back press
    			 // still takes up to 3 seconds before this thread ends.
    			 Thread.sleep(3000);
    			 if (isFinishing()) {
    				 return;
    			 }
    			 Intent t = new Intent(LogoActivity1.this,UnityPlayerProxyActivity.class);
    			 startActivity(t);
    			 // Removes this splash from the back stack, so leaving the game does not bring it
    			 // back.
    			 finish();
    		 	 } catch (Exception e) {
    		 		 e.printStackTrace();
    		 	 }
    	 };
    	}).start();
    }
    
}
