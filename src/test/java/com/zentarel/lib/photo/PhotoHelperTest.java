package com.zentarel.lib.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.tmgp.ddtank.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Photos as the native game takes them: PhotoHelper's static calls on the game activity,
 * the gallery, camera, crop and preview answering through activity results, and the bytes that
 * reach the native callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoHelperTest.ShadowPhotoNative.class)
public class PhotoHelperTest {

    @Implements(PhotoHelper.class)
    public static class ShadowPhotoNative extends ShadowActivity {
        static byte[] original;
        static byte[] thumb;
        static byte[] photo;
        static int photoLength;

        @Implementation
        protected static void nativeScalePhotoCallback(byte[] originalBytes, byte[] thumbBytes) {
            original = originalBytes;
            thumb = thumbBytes;
        }

        @Implementation
        protected static void nativePhotoCallback(byte[] imageByte, int length) {
            photo = imageByte;
            photoLength = length;
        }
    }

    /** A gallery that answers a content Uri with the picked file's path in its DATA column, or no row. */
    public static class GalleryProvider extends ContentProvider {
        static String path;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path != null) cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static final String OPTIONS = "{\"isCrop\":false,\"quality\":80,\"originalWidth\":200,"
            + "\"originalHeight\":150,\"thumbWidth\":40,\"thumbHeight\":30}";

    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowPhotoNative.original = null;
        ShadowPhotoNative.thumb = null;
        ShadowPhotoNative.photo = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
    }

    /** A 400 x 200 PNG: green, with a red square in the middle. */
    private File image(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(100, 0, 300, 200, red);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File image(String name) throws Exception {
        return image(new File(activity.getCacheDir(), name));
    }

    /** The request the activity started last, checked for its request code. */
    private static Intent started(Activity from, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private static Bitmap decodeJpeg(byte[] bytes) {
        assertNotNull(bytes);
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the started photo activity for real, presses a button and returns its result. */
    private static ShadowActivity press(Class<? extends Activity> type, Intent intent, String text) {
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        button(screen.getWindow().getDecorView(), text).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen);
    }

    private Intent pick(String json) {
        PhotoHelper.openPhoto(json);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = started(activity, PhotoHelper.FLAG_CHOOSE_IMG);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }

    @Test
    public void pickedFileComesBackScaledWithThumbnail() throws Exception {
        File file = image("picked.png");
        shadowOf(activity).receiveResult(pick(OPTIONS), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // 400 x 200 fits 200 x 150 as 200 x 100; the thumbnail is exactly 40 x 30.
        assertSize(200, 100, decodeJpeg(ShadowPhotoNative.original));
        assertSize(40, 30, decodeJpeg(ShadowPhotoNative.thumb));

        // A content Uri is read through the gallery's DATA column; bad JSON keeps the sizes above.
        ShadowPhotoNative.original = null;
        GalleryProvider.path = file.getPath();
        Robolectric.setupContentProvider(GalleryProvider.class, "photo.gallery");
        shadowOf(activity).receiveResult(pick("{not json"), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photo.gallery/images/1")));
        assertSize(200, 100, decodeJpeg(ShadowPhotoNative.original));
        assertSize(40, 30, decodeJpeg(ShadowPhotoNative.thumb));
    }

    @Test
    public void pickWithoutPathOrImageShowsToastAndCallsNothing() throws Exception {
        shadowOf(activity).receiveResult(pick(OPTIONS), Activity.RESULT_OK, new Intent());
        assertEquals("图片获取异常，请重试", ShadowToast.getTextOfLatestToast());
        // A gallery that finds no such image answers no row.
        GalleryProvider.path = null;
        Robolectric.setupContentProvider(GalleryProvider.class, "photo.gallery");
        ShadowToast.reset();
        shadowOf(activity).receiveResult(pick(OPTIONS), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photo.gallery/images/2")));
        assertEquals("图片获取异常，请重试", ShadowToast.getTextOfLatestToast());

        File text = new File(activity.getCacheDir(), "notes.png");
        Files.write(text.toPath(), "no image here".getBytes("UTF-8"));
        shadowOf(activity).receiveResult(pick(OPTIONS), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("请请选择正确的图像文件！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowPhotoNative.original);

        // The crop screen refuses it the same way, cancelling.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("path", text.getPath())).setup().get();
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void cameraWritesToDdtImageAndComesBackScaled() throws Exception {
        PhotoHelper.openCamera(OPTIONS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = started(activity, PhotoHelper.FLAG_CHOOSE_PHONE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", output.getScheme());
        assertTrue(output.getPath().endsWith("/DDT/Image/" + PhotoHelper.localTempImageFileName));
        assertTrue(PhotoHelper.localTempImageFileName.endsWith(".png"));

        // The camera writes the photo where it was asked to, and answers without data.
        image(new File(output.getPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertSize(200, 100, decodeJpeg(ShadowPhotoNative.original));
        assertSize(40, 30, decodeJpeg(ShadowPhotoNative.thumb));
    }

    @Test
    public void cameraWithoutMountedStorageShowsToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PhotoHelper.openCamera(OPTIONS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SD卡未加载，请检查", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cropThenPreviewOkSendsPhotoBytes() throws Exception {
        File file = image("crop.png");
        shadowOf(activity).receiveResult(pick(OPTIONS.replace("false", "true")), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        assertNull(ShadowPhotoNative.original);
        Intent crop = started(activity, PhotoHelper.FLAG_MODIFY_FINISH);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(file.getPath(), crop.getStringExtra("path"));
        assertEquals(80, crop.getIntExtra("quality", 0));

        // The crop is the red middle square of the green-sided picture.
        ShadowActivity cropped = press(CropImageActivity.class, crop, "确定");
        assertEquals(Activity.RESULT_OK, cropped.getResultCode());
        Bitmap square = cropped.getResultIntent().getParcelableExtra("bitmap");
        assertEquals(square.getWidth(), square.getHeight());
        assertEquals(Color.RED, square.getPixel(2, square.getHeight() / 2));
        assertEquals(Color.RED, square.getPixel(square.getWidth() - 3, square.getHeight() / 2));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped.getResultIntent());

        Intent preview = started(activity, PhotoHelper.FLAG_MODIFY_PREVIEW);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        ShadowActivity previewed = press(PreviewActivity.class, preview, "确定");
        assertEquals(Activity.RESULT_OK, previewed.getResultCode());
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, previewed.getResultIntent());

        assertSize(square.getWidth(), square.getHeight(), decodeJpeg(ShadowPhotoNative.photo));
        assertEquals(ShadowPhotoNative.photo.length, ShadowPhotoNative.photoLength);
    }

    @Test
    public void previewReselectReopensCropOnSamePath() throws Exception {
        File file = image("again.png");
        Intent preview = new Intent(activity, PreviewActivity.class).putExtra("path", file.getPath());
        ShadowActivity reselected = press(PreviewActivity.class, preview, "重选");
        assertEquals(Activity.RESULT_CANCELED, reselected.getResultCode());

        activity.startActivityForResult(preview, PhotoHelper.FLAG_MODIFY_PREVIEW);
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(preview, Activity.RESULT_CANCELED, reselected.getResultIntent());
        Intent crop = started(activity, PhotoHelper.FLAG_MODIFY_FINISH);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(file.getPath(), crop.getStringExtra("path"));
        assertNull(ShadowPhotoNative.photo);
    }

    @Test
    public void saveCopiesImageIntoGalleryAndRefusesMissingFile() throws Exception {
        File file = image("save.png");
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first row inserted into Robolectric's resolver gets id 1.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        assertTrue(PhotoHelper.saveImageToPhotosAlbum(file.getPath()));
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("save.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertArrayEquals(Files.readAllBytes(file.toPath()), gallery.toByteArray());

        assertFalse(PhotoHelper.saveImageToPhotosAlbum(new File(activity.getCacheDir(), "gone.png").getPath()));
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }
}
