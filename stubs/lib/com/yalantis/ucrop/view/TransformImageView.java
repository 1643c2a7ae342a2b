// Stand-in for uCrop's TransformImageView (uCrop is not served here): an ImageView that loads the input
// image off the main thread (scaled down to the max bitmap size) and reports to its listener.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri outputUri;
    private int maxBitmapSize;

    public TransformImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** 0 keeps the image at full size. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        // uCrop's TransformImageView does not keep 0 as full size: it works out a limit from the
        // screen size instead.
        this.maxBitmapSize = maxBitmapSize;
    }

    public void setImageUri(Uri inputUri, Uri outputUri) {
        this.outputUri = outputUri;
        new Thread(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = openInputStream(inputUri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Only halving by powers of two shrinks the image here, and the file's EXIF
                // orientation is not applied; uCrop's loader rotates the bitmap to match it.
                while (maxBitmapSize > 0
                        && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxBitmapSize) {
                    options.inSampleSize *= 2;
                }
                Bitmap loaded;
                try (InputStream in = openInputStream(inputUri)) {
                    loaded = BitmapFactory.decodeStream(in, null, options);
                }
                if (loaded == null) throw new IOException("Cannot decode image " + inputUri);
                mainHandler.post(() -> {
                    bitmap = loaded;
                    setImageBitmap(loaded);
                    onImageLaidOut();
                    if (transformImageListener != null) transformImageListener.onLoadComplete();
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (transformImageListener != null) transformImageListener.onLoadFailure(e);
                });
            }
        }).start();
    }

    // file: Uris (the app's cache files) are opened directly, any other through the content resolver.
    protected InputStream openInputStream(Uri uri) throws IOException {
        return "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContext().getContentResolver().openInputStream(uri);
    }

    protected OutputStream openOutputStream(Uri uri) throws IOException {
        return "file".equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : getContext().getContentResolver().openOutputStream(uri);
    }

    /** Called when a new image is shown: place it in the view. */
    protected abstract void onImageLaidOut();
}
