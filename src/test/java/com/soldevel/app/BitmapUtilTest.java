/*
 * Checks BitmapUtil's in-place re-encoding on a generated photo. The no-compression setting must
 * leave the bytes unchanged. High compression must cut the file to under half its size while
 * keeping its width. FieldVisitTest also uses photo to get a readable image file.
 */
package com.soldevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soldevel.app.Database.GeneralFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    /**
     * Every pixel gets a red-green gradient plus random blue noise from a fixed seed. This gives
     * detail that a lower JPEG quality visibly shrinks, and the same image on every run.
     */
    static File photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                // Pixel (160, 120) gets red 160×255/320 = 127 and green 120×255/240 = 127 by
                // integer division.
                bitmap.setPixel(x, y, 0xff000000 | (x * 255 / 320) << 16 | (y * 255 / 240) << 8 | random.nextInt(64));
            }
        }
        File file = new File(Screens.context().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved at quality 100, so quality 30 has room to shrink the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void highCompressionShrinksThePhotoAndNoCompressionLeavesIt() throws Exception {
        File file = photo("visit.jpg");
        byte[] original = Files.readAllBytes(file.toPath());

        // This value is not one of the two compression choices, so formatImage returns before
        // opening the file.
        GeneralFunctions.setSettingsValue(Screens.context(), "hiresimage", "No Compression");
        BitmapUtil.formatImage(file.getPath(), Screens.context());
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));

        GeneralFunctions.setSettingsValue(Screens.context(), "hiresimage", "High Compression");
        BitmapUtil.formatImage(file.getPath(), Screens.context());
        assertTrue(file.length() < original.length / 2);
        // The re-encoded file must still decode at the original width.
        assertEquals(320, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }
}
