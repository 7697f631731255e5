/*
 * Shrinks an image file to fit a box and writes it as JPEG in two passes: first it reads only the
 * dimensions and picks a power-of-two inSampleSize for a cheaper decode, then it scales the
 * decoded bitmap exactly down to fit and compresses it to dstPath, creating parent directories. It
 * returns false when the source can't be read or decoded or the write fails.
 */
package core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * 把图片缩小到 maxWidth x maxHeight 以内，存为 JPEG。
     * quality 小于 0 时用默认质量 80。成功返回 true。
     */
    public static boolean saveResizedImage(String srcPath, String dstPath, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // With inJustDecodeBounds only the size is read; a size of zero or less means the file is
        // not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Doubles while halving once more would still leave either side at least the maximum.
        // Example: 4000x3000 into 1000x1000 goes 2, then 4 (4000/4 = 1000), and stops at 8,
        // decoding 1000x750. maxWidth and maxHeight must be positive, or the condition stays true.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        // Capped at 1, so images are never enlarged. Example: 1000x750 into 800x800 gives scale
        // 0.8 and 800x600.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The unscaled bitmap is freed once the scaled copy exists.
            bitmap.recycle();
            bitmap = scaled;
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality < 0 ? 80 : quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the compress result is taken, whether or not writing worked.
            bitmap.recycle();
        }
    }
}
