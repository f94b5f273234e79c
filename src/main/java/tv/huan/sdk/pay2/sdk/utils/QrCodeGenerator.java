/*
 * Renders text as a 400-by-400 black-and-white QR code bitmap using ZXing.
 */
package tv.huan.sdk.pay2.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeGenerator {
	private static final int SIZE = 400;

	/**
	 * Throws WriterException when ZXing cannot encode the text, for example when it is too long
	 * for a QR code.
	 */
	public static Bitmap createQrBitmap(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int[] pixels = new int[SIZE * SIZE];
		// Pixels are row-major, so module (x, y) lands at y * 400 + x; for example, x 3 and y 2
		// give index 803.
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}
}
