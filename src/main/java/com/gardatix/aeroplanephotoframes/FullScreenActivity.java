/*
 * Builds its only view in code and reads the image Uri from the Global application object, not
 * from the starting intent, so a save must set it first.
 */
package com.gardatix.aeroplanephotoframes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Opened after a save: shows the saved image, whose Uri Global holds, full size.
 */
public class FullScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(((Global) getApplication()).getSavedImageUri());
        setContentView(imageView);
    }
}
