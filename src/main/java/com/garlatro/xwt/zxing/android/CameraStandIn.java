/*
 * Stand-in for the camera: this machine has none. It hands the scanner a picture given to it (for
 * example a member's QR image) as the camera's frame; the scanner decodes it for real with zxing.
 */
package com.garlatro.xwt.zxing.android;

import android.graphics.Bitmap;

/**
 * What the camera sees: one picture. An open scanner gets it at once, and again whenever it
 * changes.
 */
public final class CameraStandIn {

    interface FrameCallback {
        void onFrame(Bitmap frame);
    }

    private static Bitmap picture;
    private static FrameCallback callback;

    private CameraStandIn() {
    }

    /**
     * Points the camera at a picture; null points it at nothing.
     */
    public static void pointAt(Bitmap bitmap) {
        picture = bitmap;
        if (callback != null && picture != null) {
            callback.onFrame(picture);
        }
    }

    static void open(FrameCallback frameCallback) {
        callback = frameCallback;
        if (picture != null) {
            callback.onFrame(picture);
        }
    }

    static void close() {
        callback = null;
    }
}
