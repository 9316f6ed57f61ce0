/*
 * Both buttons run the same picker flow and differ only in the request code. That code comes back
 * with the result and chooses the editor. The content chosen in the system picker is decoded into
 * a bitmap and stored in Global before the editor is started.
 */
package com.gardatix.aeroplanephotoframes.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.gardatix.aeroplanephotoframes.Global;
import com.gardatix.aeroplanephotoframes.R;
import com.gardatix.aeroplanephotoframes.frames.landscape.LandScapeEdit;
import com.gardatix.aeroplanephotoframes.frames.portrait.PortraitEdit;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start screen: one button per frame type. A tap asks for a photo, and the picked photo goes
 * into Global before the matching editor opens.
 */
public class FramesTypeList extends Activity {
    /**
     * The frame an editor opens with. Both editors read it and their frame lists write it.
     */
    public static int tabIndex = 0;
    /**
     * Request codes: pickPhoto sends one and onActivityResult maps it back to an editor. Any code
     * other than PICK_PORTRAIT opens the landscape editor.
     */
    static final int PICK_PORTRAIT = 1;
    static final int PICK_LANDSCAPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_type_list);
    }

    public void openPortrait(View view) {
        pickPhoto(PICK_PORTRAIT);
    }

    public void openLandscape(View view) {
        pickPhoto(PICK_LANDSCAPE);
    }

    private void pickPhoto(int requestCode) {
        // Every new pick resets the shared frame choice, so the editor starts on frame 0 whatever
        // frame the last session ended on.
        tabIndex = 0;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, opens nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap photo;
        // try-with-resources closes the stream. An IOException, such as a Uri that cannot be
        // opened, is logged and no editor starts.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        ((Global) getApplication()).setSelectedBitmap(photo);
        startActivity(new Intent(this, requestCode == PICK_PORTRAIT ? PortraitEdit.class : LandScapeEdit.class));
    }
}
