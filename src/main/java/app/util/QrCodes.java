package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Utility class for QR code processing
 */
public abstract class QrCodes {

    /**
     * Generates a QR code image from a String.
     *
     * @param text the content of the QR code image
     *
     * @return QR code image, or null if encoding fails
     */
    public static Bitmap generateQrCode(String text) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Requests 256 by 256, but the bitmap takes its size from the returned matrix, not
            // from these numbers.
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE,256,256);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, so every pixel is opaque black or white.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x,y)?Color.BLACK:Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers must handle null when encoding fails; the printed stack trace is the only
            // other sign of it.
            return null;
        }
    }

}
