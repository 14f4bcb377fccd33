/*
 * Lets native code ask for a picture from the gallery or the camera, and hands the picture's bytes
 * back through two native callbacks. The static openPhoto and openCamera wrap a JSON string in a
 * Bundle and post it to a shared Handler. The Handler passes it to the instance methods of
 * Native.context, which store the size and quality settings in fields and start a picker or
 * capture activity. onActivityResult then either scales the picture and returns original and
 * thumbnail bytes, or runs a crop activity and then a preview activity and returns one byte array.
 * The settings and localTempImageFileName persist between the start call and the later result, so
 * each result uses whatever the most recent start call stored.
 */
package com.zentarel.lib.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zentarel.lib.Method;
import com.zentarel.lib.Native;
import com.zentarel.lib.utils.DDTHelper;
import com.zentarel.lib.utils.Image;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class PhotoHelper extends Method {

    /**
     * OPEN_PHOTO and OPEN_CAMERA are Handler message codes; the FLAG_ values are request codes
     * that tell onActivityResult which step a returning activity belongs to.
     */
    public static final int OPEN_PHOTO = 1;
    public static final int OPEN_CAMERA = 2;
    public static final int FLAG_CHOOSE_IMG = 5;
    public static final int FLAG_CHOOSE_PHONE = 6;
    public static final int FLAG_MODIFY_FINISH = 7;
    public static final int FLAG_MODIFY_PREVIEW = 8;

    public static final String ROOT_PATH = "DDT";
    public static final String IMAGE_PATH = "Image";
    /**
     * Camera shots are written under external storage in DDT/Image.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_ROOT = new File(FILE_SDCARD, ROOT_PATH);
    public static final File FILE_IMAGE = new File(FILE_ROOT, IMAGE_PATH);

    /**
     * Set by openCamera just before the capture activity starts, and read back when the
     * FLAG_CHOOSE_PHONE result arrives to locate the shot.
     */
    public static String localTempImageFileName = "";
    /**
     * These defaults apply when the JSON can't be parsed. A parse that fails partway keeps the
     * fields already assigned, for example a new isCrop and quality with the default sizes.
     */
    private boolean isCrop = false;
    private int quality = 75;
    private int originalWidth = 1334;
    private int originalHeight = 750;
    private int thumbWidth = 200;
    private int thumbHeight = 200;

    /**
     * A Handler built with no Looper binds to the thread that initializes this class, so openPhoto
     * and openCamera may be called from any thread and the work still runs on that thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case OPEN_PHOTO:
                    Native.context.openPhoto(data);
                    break;
                case OPEN_CAMERA:
                    Native.context.openCamera(data);
                    break;
            }
        }
    };

    /**
     * The JSON text travels unparsed under the "json" key; the instance methods parse it.
     */
    private static void sendMessage(int what, String json_data) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("json", json_data);
        msg.setData(data);
        msg.what = what;
        handler.sendMessage(msg);
    }

    public static void openPhoto(String json_data) {
        sendMessage(OPEN_PHOTO, json_data);
    }

    public static void openCamera(String json_data) {
        sendMessage(OPEN_CAMERA, json_data);
    }

    /**
     * Returns false when no context is set; otherwise the result comes from DDTHelper.
     */
    public static boolean saveImageToPhotosAlbum(String imagePath) {
        if (context != null) {
            return DDTHelper.saveImageToPhotosAlbum(context, imagePath);
        } else {
            return false;
        }
    }

    /**
     * Keys are read in a fixed order, and getBoolean and getInt throw on a missing or mistyped
     * key, so every key after the first bad one keeps its earlier value.
     */
    public void openPhoto(Bundle data) {
        try {
            String json_data = data.getString("json");
            JSONObject jsonObject = new JSONObject(json_data);
            isCrop = jsonObject.getBoolean("isCrop");
            quality = jsonObject.getInt("quality");
            originalWidth = jsonObject.getInt("originalWidth");
            originalHeight = jsonObject.getInt("originalHeight");
            thumbWidth = jsonObject.getInt("thumbWidth");
            thumbHeight = jsonObject.getInt("thumbHeight");
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[PhotoHelper] (openPhoto) can not decode json, use default args !");
        }
        // The gallery is tried first with ACTION_PICK. If starting it throws, ACTION_GET_CONTENT
        // is tried with the same request code, so both paths return through the FLAG_CHOOSE_IMG
        // branch.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, FLAG_CHOOSE_IMG);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // This replaces the ACTION_PICK given to the constructor, so this intent uses
                // ACTION_GET_CONTENT.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, FLAG_CHOOSE_IMG);
            } catch (Exception e1) {
                e1.printStackTrace();
                showShortToast("打开相册失败");
            }
        }
    }

    public void openCamera(Bundle data) {
        try {
            String json_data = data.getString("json");
            JSONObject jsonObject = new JSONObject(json_data);
            isCrop = jsonObject.getBoolean("isCrop");
            quality = jsonObject.getInt("quality");
            originalWidth = jsonObject.getInt("originalWidth");
            originalHeight = jsonObject.getInt("originalHeight");
            thumbWidth = jsonObject.getInt("thumbWidth");
            thumbHeight = jsonObject.getInt("thumbHeight");
        } catch (Exception e) {
            Log.e("[ddt_log_Java]", "[PhotoHelper] (openCamera) can not decode json, use default args !");
        }
        // Without mounted external storage there is nowhere to write the shot, so the method stops
        // before naming a file.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            showShortToast("SD卡未加载，请检查");
            return;
        }
        // The name is the current time in milliseconds plus ".png"; a clock reading of 1234 gives
        // "1234.png".
        localTempImageFileName = String.valueOf((new Date()).getTime())+ ".png";
        if (!FILE_IMAGE.exists()) {
            FILE_IMAGE.mkdirs();
        }

        Intent intent;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(FILE_IMAGE, localTempImageFileName);
            Uri imageUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
            // EXTRA_OUTPUT makes the camera app write the full picture to this file rather than
            // return it in the result Intent, which is why the result branch reads the file
            // instead of data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } catch (Exception e) {
            showShortToast("打开相机失败");
            return;
        }

        try {
            startActivityForResult(intent, FLAG_CHOOSE_PHONE);
        } catch (Exception e) {
            showShortToast("打开相机失败");
        }
    }

    /**
     * Requests chain through this method: FLAG_CHOOSE_IMG or FLAG_CHOOSE_PHONE leads either
     * straight to nativeScalePhotoCallback or to the crop step. FLAG_MODIFY_FINISH opens the
     * preview, and FLAG_MODIFY_PREVIEW either goes back to cropping on cancel or ends in
     * nativePhotoCallback. A result that matches no branch is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            String path = null;
            if (data != null) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    // A content URI is resolved to a file path through the DATA column of its first
                    // row, if it has both. A URI with no authority is used directly as a file path.
                    if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                        // Only the DATA column is requested, since all that is needed is the file
                        // path.
                        Cursor cursor = getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor != null) {
                            boolean hasRow = cursor.moveToFirst();
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // With no row or no DATA column, path stays null and the user sees the
                            // retry toast further down.
                            if (hasRow && column_index >= 0 && column_index < cursor.getColumnCount()) {
                                if (cursor.getColumnCount() > 0) {
                                    path = cursor.getString(column_index);
                                }
                            }
                            cursor.close();
                        }
                    } else if (!TextUtils.isEmpty(originalUri.getPath())) {
                        path = originalUri.getPath();
                    }
                }
            }
            if (!TextUtils.isEmpty(path)) {
                // Cropping hands the path and quality to CropImageActivity; its result comes back
                // as FLAG_MODIFY_FINISH.
                if (isCrop) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("quality", quality);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    try {
                        // The picture is scaled to the configured size and the thumbnail is made
                        // from the scaled bitmap. Both are compressed at the same quality. The
                        // callback fires only when both arrays are non-null; otherwise nothing is
                        // reported.
                        Bitmap bitmap = Image.getScaleBitmap(path, originalWidth, originalHeight);//原图默认缩放大小 1334 x 750
                        if (bitmap == null) {
                            showShortToast("请请选择正确的图像文件！");
                        } else {
                            //生成缩略图
                            Bitmap thumbBitmap = Image.getThumbBitmap(bitmap, thumbWidth, thumbHeight);//缩略图默认缩放大小 200 x 200
                            byte[] originalBytes = Image.bitmapToBytes(bitmap, quality);
                            byte[] thumbBytes = Image.bitmapToBytes(thumbBitmap, quality);
                            if (originalBytes != null && thumbBytes != null) {
                                nativeScalePhotoCallback(originalBytes, thumbBytes);
                            }
                        }
                    } catch (Exception e) {
                        showShortToast("请请选择正确的图像文件！");
                    }
                }
            } else {
                showLongToast("图片获取异常，请重试");
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
            // The file is rebuilt from the name openCamera stored, so this branch depends on that
            // call having run first in this process.
            File imageFile = new File(FILE_IMAGE, localTempImageFileName);
            String path = imageFile.getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                if (isCrop) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("quality", quality);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                } else {
                    try {
                        Bitmap bitmap = Image.getScaleBitmap(path, originalWidth, originalHeight);//原图默认缩放大小 1334 x 750
                        //生成缩略图
                        if (bitmap == null) {
                            showShortToast("请请选择正确的图像文件！");
                        } else {
                            Bitmap thumbBitmap = Image.getThumbBitmap(bitmap, thumbWidth, thumbHeight);//缩略图默认缩放大小 200 x 200
                            byte[] originalBytes = Image.bitmapToBytes(bitmap, quality);
                            byte[] thumbBytes = Image.bitmapToBytes(thumbBitmap, quality);
                            if (originalBytes != null && thumbBytes != null) {
                                nativeScalePhotoCallback(originalBytes, thumbBytes);
                            }
                        }
                    } catch (Exception e) {
                        showShortToast("请请选择正确的图像文件！");
                    }
                }
            } else {
                showLongToast("图片获取异常，请重试");
            }
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
            // The crop result carries the path and a Parcelable bitmap, which are passed on to
            // PreviewActivity.
            if (data != null) {
                try {
                    Intent intent = new Intent(this, PreviewActivity.class);
                    intent.putExtra("path", data.getStringExtra("path"));
                    intent.putExtra("bitmap", (Parcelable) data.getParcelableExtra("bitmap"));
                    startActivityForResult(intent, FLAG_MODIFY_PREVIEW);
                } catch (Exception e) {
                    showLongToast("选择的图片过大！");
                }
            }
        } else if (requestCode == FLAG_MODIFY_PREVIEW && resultCode == RESULT_CANCELED) {
            if (data != null) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("path", data.getStringExtra("path"));
                startActivityForResult(intent, FLAG_MODIFY_FINISH);
            }
        } else if (requestCode == FLAG_MODIFY_PREVIEW && resultCode == RESULT_OK) {
            // Only a confirmed preview reaches native code, as one compressed array.
            if (data != null) {
                byte[] photoBytes = data.getByteArrayExtra("photo_bytes");
                if (photoBytes != null) {
                    Log.e("TencentCosUpload", "photoSize =\n" + photoBytes.length);
                    // The length passed is always the full array length.
                    nativePhotoCallback(photoBytes, photoBytes.length);

                }
            }
        }
    }

    /**
     * Both are implemented in native code: the first receives the cropped and previewed picture,
     * the second the scaled original and its thumbnail.
     */
    public static native void nativePhotoCallback(byte[] imageByte, int length);//选择照片结果回调
    public static native void nativeScalePhotoCallback(byte[] originalBytes, byte[] thumbBytes);//选择照片（缩放后）结果回调

}
