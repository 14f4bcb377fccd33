package com.zentarel.lib.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentarel.lib.utils.Image;

/**
 * Shows the cropped "bitmap" extra. 确定 returns RESULT_OK with the bitmap as JPEG bytes under
 * "photo_bytes"; 重选 returns RESULT_CANCELED with "path", and PhotoHelper then reopens the crop.
 */
public class PreviewActivity extends Activity {

    /**
     * The pick's quality does not reach this screen, so the JPEG uses PhotoHelper's default.
     */
    public static final int QUALITY = 75;

    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        bitmap = getIntent().getParcelableExtra("bitmap");

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(CropImageActivity.buttonBar(this, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("photo_bytes", Image.bitmapToBytes(bitmap, QUALITY));
                setResult(RESULT_OK, data);
                finish();
            }
        }, "重选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("path", path);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        }));
        setContentView(root);
    }
}
