/*
 * Converts drawables to bitmaps, shrinks bitmaps by size or by JPEG quality, encodes them as
 * Base64 JPEG or PNG text, and names and locates photo files. compressJpeg and compressJpegToLimit
 * re-encode in memory to get near a 50 KB JPEG. decodeSampledBitmap reads an image file at a
 * reduced sample size to fit 480x800. The methods are static and share no state.
 */
package com.zalvifen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

    public static Bitmap compressJpeg(Bitmap bmp) {
        return compressJpegToLimit(bmp, 100);
    }

    /**
     * Re-encodes bmp as JPEG, lowering quality by 10 per pass until the encoded size is 50 KB or
     * less or no lower quality remains, then decodes that JPEG into a new Bitmap. Returns null for
     * a null bmp or when encoding or decoding throws.
     */
    public static Bitmap compressJpegToLimit(Bitmap bmp, int inquality) {
        Bitmap tmp = null;
        if (bmp != null) {
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream bais = null;
            try {
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, inquality, baos);

                // Each pass encodes at compressCount and then lowers it, so the first pass repeats
                // inquality. Starting from 100, the passes run 100, 90 … 0, and the loop ends once
                // a result is within the limit or compressCount drops below 0. The size test uses
                // integer division, so a 52,223-byte encoding gives 50, which is not above 50, and
                // ends the loop.
                int compressCount = inquality;
                int baoslength = baos.toByteArray().length;
                while (baoslength / 1024 > 50 && compressCount >= 0) {
                    baos.reset();
                    bmp.compress(Bitmap.CompressFormat.JPEG, compressCount,
                            baos);
                    compressCount -= 10;
                    baoslength = baos.toByteArray().length;

                }

                // Decodes the last encoding left in baos, so the returned bitmap carries the
                // artifacts of the quality that was chosen.
                bais = new ByteArrayInputStream(baos.toByteArray());
                tmp = BitmapFactory.decodeStream(bais, null, null);
                baos.flush();
                baos.close();

                bais.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tmp;
    }

    /**
     * scale bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Returns a BitmapDrawable's own bitmap, draws a NinePatchDrawable at its intrinsic size into
     * a new bitmap, and returns null for any other drawable type.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // A drawable that is not opaque gets ARGB_8888 so its alpha survives; an opaque one
            // uses the smaller RGB_565.
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int wf = 1;
        int hf = 1;
        float h = 800.0F;
        float w = 480.0F;
        // A landscape image wider than 480 is divided by outWidth/480, and a portrait image taller
        // than 800 by outHeight/800, with the result truncated. For example, 2000x1000 gives
        // 2000/480 = 4.16, so 4; a square image keeps 1.
        if (options.outWidth > options.outHeight && options.outWidth > w) {
            wf = (int) (options.outWidth / w);
        } else if (options.outWidth < options.outHeight && options.outHeight > h) {
            hf = (int) (options.outHeight / h);
        }
        int options_inSampleSize = wf;
        if (hf > wf) {
            options_inSampleSize = hf;
        }
        if (options_inSampleSize <= 0) {
            options_inSampleSize = 1;
        }

        options.inSampleSize = options_inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The name uses the current time to the millisecond, so two calls in the same millisecond
     * return the same name.
     */
    public static String createHomeFileName() {
        String file_name = "home_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + ".jpg";
        return file_name;
    }

    /**
     * Returns "" when external storage is not mounted; otherwise returns the estate folder path
     * with a trailing slash, creating the folder if it is absent.
     */
    public static String getAlbumDirectory() {
        String path = "";
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/estate/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        }

        return path;
    }

    /**
     * Returns null for a null bitmap or on IOException; closing a ByteArrayOutputStream has no
     * effect, so toByteArray still works after close.
     */
    public static String bitmapToBase64Jpeg(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new java.io.ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes,
                        Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String createHomeFileNameWithSuffix(String Suffix) {
        String file_name = "home_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + Suffix + ".jpg";
        return file_name;
    }

    /**
     * Unlike the JPEG variant, a null bitmap gives "" rather than null.
     */
    public static String bitmapToBase64Png(Bitmap bitmap) {
        String result = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            result = Base64.encodeToString(baos.toByteArray(),
                    Base64.DEFAULT);
        }
        return result;
    }

}
