// Stand-in for uCrop's GestureCropImageView (uCrop is not served here): shows the image behind a centred
// crop frame of the target aspect ratio, lets the user drag and pinch it, and crops what lies in the
// frame, scaled down to the max result size, into the output Uri.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {

    final RectF cropRect = new RectF();
    OverlayView overlayView;
    private float targetAspectRatio;
    private float maxScaleMultiplier = 10f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    // The image is drawn at bitmap * scale + (dx, dy) in view coordinates.
    private float scale;
    private float dx;
    private float dy;

    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    dx = detector.getFocusX() - (detector.getFocusX() - dx) * factor;
                    dy = detector.getFocusY() - (detector.getFocusY() - dy) * factor;
                    scale *= factor;
                    setImageToWrapCropBounds();
                    if (transformImageListener != null) transformImageListener.onScale(scale);
                    return true;
                }
            });

    private final GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    dx -= distanceX;
                    dy -= distanceY;
                    // Each move is held inside the frame at once, whereas uCrop lets the image
                    // drift during the gesture and pulls it back when the finger lifts.
                    setImageToWrapCropBounds();
                    return true;
                }
            });

    public GestureCropImageView(Context context) {
        super(context);
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Width / height of the crop frame; 0 takes the image's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    /** The image snaps back into the frame at once, so the duration is not used. */
    public void setImageToWrapCropBoundsAnimDuration(long duration) {
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Rotation gestures are not offered; the flag is only kept. */
    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /**
     * Keeps the image covering the crop frame: at least the scale that fills the frame (centred when
     * it has to grow to it), at most that times the max scale multiplier, and shifted back so no
     * edge of the image lies inside the frame.
     */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) return;
        float minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        if (scale < minScale) {
            scale = minScale;
            dx = cropRect.centerX() - bitmap.getWidth() * scale / 2;
            dy = cropRect.centerY() - bitmap.getHeight() * scale / 2;
        }
        scale = Math.min(scale, minScale * maxScaleMultiplier);
        dx = Math.min(cropRect.left, Math.max(cropRect.right - bitmap.getWidth() * scale, dx));
        dy = Math.min(cropRect.top, Math.max(cropRect.bottom - bitmap.getHeight() * scale, dy));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        if (overlayView != null) overlayView.invalidate();
    }

    /** Crops the part of the image inside the frame on a worker thread and reports on the main thread. */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality,
                                 BitmapCropCallback cropCallback) {
        if (bitmap == null || cropRect.isEmpty()) {
            cropCallback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        Bitmap source = bitmap;
        int x = Math.max(0, Math.round((cropRect.left - dx) / scale));
        int y = Math.max(0, Math.round((cropRect.top - dy) / scale));
        int width = Math.min(source.getWidth() - x, Math.round(cropRect.width() / scale));
        int height = Math.min(source.getHeight() - y, Math.round(cropRect.height() / scale));
        float resize = 1f;
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
            resize = Math.min(1f, Math.min((float) maxResultImageSizeX / width, (float) maxResultImageSizeY / height));
        }
        Matrix matrix = new Matrix();
        matrix.setScale(resize, resize);
        new Thread(() -> {
            try {
                Bitmap cropped = Bitmap.createBitmap(source, x, y, width, height, matrix, true);
                try (OutputStream out = openOutputStream(outputUri)) {
                    cropped.compress(compressFormat, compressQuality, out);
                }
                mainHandler.post(() -> cropCallback.onBitmapCropped(outputUri, x, y, cropped.getWidth(), cropped.getHeight()));
            } catch (Exception e) {
                mainHandler.post(() -> cropCallback.onCropFailure(e));
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        if (scaleEnabled) scaleDetector.onTouchEvent(event);
        // Only drag and pinch are handled. uCrop also zooms in on a double tap, which does nothing
        // in this stub.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    @Override
    protected void onImageLaidOut() {
        scale = 0;
        updateCropRect();
    }

    /** The largest frame of the target ratio centred inside the padded view. */
    private void updateCropRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float ratio = targetAspectRatio;
        if (ratio <= 0) ratio = bitmap != null ? (float) bitmap.getWidth() / bitmap.getHeight() : width / height;
        if (width <= 0 || height <= 0 || !(ratio > 0)) return;
        float frameWidth = Math.min(width, height * ratio);
        float frameHeight = frameWidth / ratio;
        float left = getPaddingLeft() + (width - frameWidth) / 2;
        float top = getPaddingTop() + (height - frameHeight) / 2;
        cropRect.set(left, top, left + frameWidth, top + frameHeight);
        setImageToWrapCropBounds();
    }
}
