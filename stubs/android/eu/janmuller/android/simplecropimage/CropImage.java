// Stand-in for eu.janmuller.android.simplecropimage.CropImage, a crop screen library not served by
// any registry: crops the image file it is given to the asked aspect and writes it back.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

/**
 * There is no crop frame to drag: the largest centred region of ASPECT_X:ASPECT_Y is kept (the
 * whole image when no aspect is given), saved as JPEG over IMAGE_PATH, and that path is returned
 * under IMAGE_PATH with RESULT_OK. A file that cannot be read or written gives RESULT_CANCELED.
 */
public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra(IMAGE_PATH);
        int aspectX = getIntent().getIntExtra(ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(ASPECT_Y, 0);
        try {
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            int width = image.getWidth();
            int height = image.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            FileOutputStream out = new FileOutputStream(imagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, imagePath));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
