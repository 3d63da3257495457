/*
 * Draws a scanner viewfinder inside a given frame rectangle: colored corner brackets, thin white
 * edge lines between them, a scan-line bitmap that moves down a fixed step on each drawFinder
 * call, and an optional hint text centered below the frame. getRect reports the framing rectangle
 * of the shared CameraManager. The setters change colors, hint text and hint size for later draws.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zalvifen.R;
import com.zalvifen.device.zxing.ViewfinderView;
import com.zalvifen.device.zxing.CameraManager;
import com.zalvifen.utils.DataUtils;

/**
 * <p>Class: CustomViewfinderView</p>
 */
public class CustomViewfinderView extends ViewfinderView {
    private static final int cornerOffset = 5;
    private static final int cornerThickness = 5;
    private static final int scanStep = 10;
    private static final int hintMargin = 30;
    /**
     * Static, so each new instance overwrites the density used by all instances.
     */
    private static float density;

    /**
     * Top of the scan line in pixels; it is set to the frame top on the first draw only.
     */
    private int scanLineY;
    private boolean scanStarted;

    private String hintText;

    private int hintColor;

    private int hintTextSize = 12;

    private int cornerColor;

    private int cornerLength;

    private Bitmap scanBitmap;

    private Rect scanRect;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, for example 60 px at density 3; the corner thickness stays 5 px
        // unscaled.
        cornerLength = (int) (20.0F * density);
        cornerColor = getResources().getColor(R.color.share_red);
        hintColor = getResources().getColor(R.color.white);
        scanBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.scan_line);
        scanRect = new Rect();
    }

    @Override
    protected void drawFinder(Canvas canvas, Rect rect) {
        if (!scanStarted) {
            scanStarted = true;
            scanLineY = rect.top;
        }
        paint.setColor(cornerColor);
        // top-left
        canvas.drawRect(rect.left, rect.top, rect.left + cornerLength, rect.top
                + cornerThickness, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + cornerThickness,
                rect.top + cornerLength, paint);
        // top-right
        canvas.drawRect(rect.right - cornerLength, rect.top, rect.right + 1,
                rect.top + cornerThickness, paint);
        // The +1 on right and bottom edges makes the bars also cover the pixel column and row at
        // rect.right and rect.bottom.
        canvas.drawRect(rect.right - cornerThickness, rect.top, rect.right + 1,
                rect.top + cornerLength, paint);
        // bottom-left
        canvas.drawRect(rect.left, rect.bottom - cornerLength, rect.left
                + cornerThickness, rect.bottom + 1, paint);
        canvas.drawRect(rect.left, rect.bottom - cornerThickness, rect.left
                + cornerLength, rect.bottom + 1, paint);
        // bottom-right

        canvas.drawRect(rect.right - cornerLength, rect.bottom
                - cornerThickness, rect.right + 1, rect.bottom + 1, paint);
        canvas.drawRect(rect.right - cornerThickness, rect.bottom
                - cornerLength, rect.right + 1, rect.bottom + 1, paint);

        paint.setColor(Color.WHITE);
        // The white edge lines sit 2 px inside the frame and run only between the corner brackets.
        canvas.drawLine(rect.left + cornerLength, rect.top + 2, rect.right
                - cornerLength, rect.top + 2, paint);
        canvas.drawLine(rect.left + cornerLength, rect.bottom - 2, rect.right
                - cornerLength, rect.bottom - 2, paint);
        canvas.drawLine(rect.left + 2, rect.top + cornerLength,
                rect.left + 2, rect.bottom - cornerLength, paint);
        canvas.drawLine(rect.right - 2, rect.top + cornerLength,
                rect.right - 2, rect.bottom - cornerLength, paint);

        // draw scanning line
        scanLineY += scanStep;
        // The line advances before it is drawn and wraps within 5 px of the bottom. With top 100
        // and bottom 400 it is drawn at 110, 120 … 390, then wraps and is drawn at 100, then 110
        // again.
        if (scanLineY >= rect.bottom - cornerOffset) {
            scanLineY = rect.top;
        }
        scanRect.left = rect.left + cornerOffset;
        scanRect.right = rect.right - cornerOffset;
        scanRect.top = scanLineY;
        scanRect.bottom = scanLineY + cornerOffset;
        // The bitmap is stretched into a band 5 px tall, inset 5 px from each side.
        canvas.drawBitmap(scanBitmap, null, scanRect, paint);
        // draw the text
        if (!DataUtils.isBlank(hintText)) {
            paint.setColor(hintColor);
            // Set after setColor, which replaces the alpha as well; 0x50 is 80 of 255, about 31
            // percent opacity.
            paint.setAlpha(0x50);
            paint.setTextSize(hintTextSize * density);
            float textWidth = paint.measureText(hintText);
            // viewWidth is inherited from ViewfinderView. The text is centered on it horizontally,
            // with its baseline 30 dp below the frame bottom.
            canvas.drawText(hintText, viewWidth / 2 - textWidth / 2, rect.bottom
                    + hintMargin * density, paint);
        }
    }

    @Override
    public Rect getRect() {
        return CameraManager.getInstance().getFramingRect();
    }

    /**
     * The value goes straight to Paint.setColor, so it is an ARGB color, not a resource id;
     * setTextColor works the same way.
     */
    public void setCornerColor(int color_res) {
        this.cornerColor = color_res;
    }

    public void setHintText(String text) {
        this.hintText = text;
    }

    public void setTextColor(int color_res) {
        this.hintColor = color_res;
    }

    /**
     * In dp-like units, multiplied by density at draw time; the default 12 gives 36 px at density
     * 3.
     */
    public void setTextSize(int size_dp) {
        this.hintTextSize = size_dp;
    }

}
