// Stand-in for uCrop's OverlayView (uCrop is not served here): draws over the crop image view the dimmed
// layer outside the crop frame (a rectangle or a circle), the frame and its grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

public class OverlayView extends View {

    GestureCropImageView cropImageView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimmedHole = new Path();
    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int dimmedColor;
    /**
     * Grid counts here are cells, so the default of 2 draws one inner line each way; uCrop's
     * OverlayView instead draws that many lines, spaced at count + 1 intervals.
     */
    private int cropGridRowCount = 2;
    private int cropGridColumnCount = 2;

    public OverlayView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /** The frame always follows the target aspect ratio; the flag is only kept. */
    public boolean isFreestyleCropEnabled() {
        return freestyleCropEnabled;
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        this.freestyleCropEnabled = freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int rowCount) {
        cropGridRowCount = rowCount;
        invalidate();
    }

    public void setCropGridColumnCount(int columnCount) {
        cropGridColumnCount = columnCount;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = cropImageView == null ? null : cropImageView.cropRect;
        if (frame == null || frame.isEmpty()) return;
        canvas.save();
        dimmedHole.reset();
        if (circleDimmedLayer) {
            dimmedHole.addCircle(frame.centerX(), frame.centerY(), Math.min(frame.width(), frame.height()) / 2, Path.Direction.CW);
        } else {
            dimmedHole.addRect(frame, Path.Direction.CW);
        }
        canvas.clipPath(dimmedHole, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int row = 1; row < cropGridRowCount; row++) {
                float y = frame.top + frame.height() * row / cropGridRowCount;
                canvas.drawLine(frame.left, y, frame.right, y, gridPaint);
            }
            for (int column = 1; column < cropGridColumnCount; column++) {
                float x = frame.left + frame.width() * column / cropGridColumnCount;
                canvas.drawLine(x, frame.top, x, frame.bottom, gridPaint);
            }
        }
        if (showCropFrame) canvas.drawRect(frame, framePaint);
    }
}
