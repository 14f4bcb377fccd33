package com.zentarel.lib.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zentarel.lib.utils.Image;

/**
 * Shows the image at the "path" extra with a centred square crop frame. 确定 returns RESULT_OK with
 * "path" and the cropped square as "bitmap"; 取消 returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    /**
     * Largest side of the returned square. The bitmap travels inside the result intent, which must
     * stay well under the binder's transaction limit.
     */
    public static final int MAX_CROP_SIZE = 300;

    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        bitmap = path == null ? null : Image.getScaleBitmap(path, metrics.widthPixels, metrics.heightPixels);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        final Paint framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
        // Draws the crop square over the image, mapped to where the image is shown.
        ImageView imageView = new ImageView(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                RectF frame = new RectF(getCropRect());
                getImageMatrix().mapRect(frame);
                frame.offset(getPaddingLeft(), getPaddingTop());
                canvas.drawRect(frame, framePaint);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(buttonBar(this, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }));
        setContentView(root);
    }

    /**
     * The largest square in the middle of the image.
     */
    private Rect getCropRect() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    private void crop() {
        Rect rect = getCropRect();
        Bitmap square = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (square.getWidth() > MAX_CROP_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_CROP_SIZE, MAX_CROP_SIZE, true);
        }
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("bitmap", square);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A row of two buttons at the bottom of a FrameLayout, shared with PreviewActivity.
     */
    static View buttonBar(Activity activity, String left, View.OnClickListener leftListener, String right, View.OnClickListener rightListener) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button leftButton = new Button(activity);
        leftButton.setText(left);
        leftButton.setOnClickListener(leftListener);
        Button rightButton = new Button(activity);
        rightButton.setText(right);
        rightButton.setOnClickListener(rightListener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bar.addView(leftButton, buttonParams);
        bar.addView(rightButton, new LinearLayout.LayoutParams(buttonParams));
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bar;
    }
}
