/*
 * First splash screen: it shows `logo.png` full-screen on white, then after a delay on a
 * background thread opens `LogoActivity1` and closes itself.
 */
package org.belvaren.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class LogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	ImageView imageView = new ImageView(this);
    	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	// Try-with-resources closes the asset stream; a missing or unreadable file is only
    	// printed, and the timer still runs over a blank white view.
    	try (InputStream logo = getAssets().open("logo.png")) {
    	imageView.setImageBitmap(BitmapFactory.decodeStream(logo));
    	} catch (IOException e1) {
    	e1.printStackTrace();
    	}
    	imageView.setBackgroundColor(Color.WHITE);
    	setContentView(imageView);
    	// After 3000 ms the timer thread starts LogoActivity1 and finishes, unless the user has
    	// already left this screen with back.
    	new Thread(new Runnable() {
    	 @Override
    	 public void run() {
    		 try {
    			 Thread.sleep(3000);
    			 // Without this check, a user who pressed back during the wait would still be sent
    			 // on to the next screen.
    			 if (isFinishing()) {
    				 return;
    			 }
    			 Intent t = new Intent(LogoActivity.this,LogoActivity1.class);
    			 startActivity(t);
    			 // Finishing removes the splash from the back stack, so back from the next screen
    			 // does not return here.
    			 finish();
    		 	 } catch (Exception e) {
    		 		 e.printStackTrace();
    		 	 }
    	 };
    	}).start();
    }
}
