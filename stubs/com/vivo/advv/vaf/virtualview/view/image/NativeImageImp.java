// Stand-in for the VirtualView template engine's image view; the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The Android view of an image node: a plain ImageView that can show an image from its bytes or its file.
 */
public class NativeImageImp extends android.widget.ImageView {

    public NativeImageImp(Context context) {
        super(context);
    }

    public void decode2Src(byte[] src, File file) {
        Bitmap bitmap = src != null ? BitmapFactory.decodeByteArray(src, 0, src.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
