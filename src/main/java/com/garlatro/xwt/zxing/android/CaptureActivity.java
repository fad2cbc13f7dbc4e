/*
 * Decodes QR codes from the frames CameraStandIn hands over while this screen is in the
 * foreground. onResume registers the activity as the frame callback, and CameraStandIn at once
 * passes any picture it already holds; onPause clears the callback so a paused screen gets no
 * frames. Each frame is shown in the preview, turned into a luminance bitmap and given to zxing's
 * QRCodeReader. A frame with no readable code is ignored, while a decoded one ends the screen with
 * RESULT_OK, carrying the text and the frame under the Config keys.
 */
package com.garlatro.xwt.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.garlatro.xwt.R;
import com.garlatro.xwt.utils.Config;

/**
 * Scans a QR code from the camera's frames and returns its text and the frame it was read from.
 */
public class CaptureActivity extends Activity implements CameraStandIn.FrameCallback {

    private ImageView iv_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        iv_preview = findViewById(R.id.iv_preview);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opening here can call onFrame before onResume returns, so a picture set beforehand may
     * decode and finish the screen during resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CameraStandIn.open(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraStandIn.close();
    }

    @Override
    public void onFrame(Bitmap frame) {
        iv_preview.setImageBitmap(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel, read row by row with a stride of width: a 500×500 frame fills 250,000
        // entries, which RGBLuminanceSource reduces to brightness for the binarizer.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result;
        try {
            result = new QRCodeReader().decode(bitmap);
        } catch (ReaderException e) {
            // No code in this frame: keep looking.
            return;
        }
        // The caller gets both the decoded text and the frame it came from.
        Intent data = new Intent();
        data.putExtra(Config.DECODED_CONTENT_KEY, result.getText());
        data.putExtra(Config.DECODED_BITMAP_KEY, frame);
        setResult(RESULT_OK, data);
        finish();
    }
}
