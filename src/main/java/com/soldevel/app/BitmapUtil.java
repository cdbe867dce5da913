/*
 * Re-encodes a photo file in place as JPEG. The quality comes from the "hiresimage" setting: "High
 * Compression" gives 30 and "Low Compression" gives 70.
 */
package com.soldevel.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.soldevel.app.Database.GeneralFunctions;

import java.io.FileOutputStream;

/**
 * Re-encodes a field visit photo before upload, at the quality that the compression choice of the
 * Settings screen ("hiresimage") asks for.
 */
public class BitmapUtil {

    public static void formatImage(String filepath, Context ctx) {
        String choice = GeneralFunctions.getSettingsValue(ctx, "hiresimage", "");
        int quality;
        if (choice.equals("High Compression")) {
            quality = 30;
        } else if (choice.equals("Low Compression")) {
            quality = 70;
        } else {
            // Any other value, including the empty default, leaves the file untouched.
            return;
        }
        // A missing or undecodable file gives null and is left as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        if (bitmap == null) {
            return;
        }
        // Decoding must happen first, because opening this stream empties the file before compress
        // writes the new bytes.
        try (FileOutputStream out = new FileOutputStream(filepath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception ex) {
            Log.d("BitmapUtil", ex.getMessage());
        }
        bitmap.recycle();
    }
}
