package com.tencent.tp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tp.Log2;
import com.tencent.tp.dialog.CommonDialog;
import com.tencent.tp.util.FileUtil;

import java.io.File;

/**
 * Shows a message while the protection app downloads, then opens it for install or tells the
 * error. The URL is the manifest's meta-data DOWNLOAD_URL_KEY.
 */
public class DownloadingDialog extends BaseDialog implements DownloadTask.DownloadListener
{
    public static final String DOWNLOAD_URL_KEY = "com.tencent.tp.DOWNLOAD_URL";

    private String url;
    private String message;
    private TextView txtMessage;

    public DownloadingDialog(Context context)
    {
        super(context);
    }

    @Override
    protected LinearLayout createMessageLayout(String content)
    {
        message = content;
        LinearLayout layout = super.createMessageLayout(content);
        txtMessage = (TextView) layout.getChildAt(0);
        showView(layout);

        url = getDownloadUrl();
        if (url == null) {
            onError(-1);
        } else {
            new DownloadTask(context, this, url).execute();
        }
        return layout;
    }

    private String getDownloadUrl()
    {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(DOWNLOAD_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            Log2.log(e.toString());
            return null;
        }
    }

    private void showError(String msg)
    {
        dismiss();
        new CommonDialog(context).show("错误", msg, "确定", null, null);
    }

    @Override
    public void onSuccess()
    {
        dismiss();
        try {
            File file = new File(FileUtil.getLocalPath(context, FileUtil.getFileName(url)));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log2.log(e.toString());
            showError("无法打开安装包，请稍后重试。");
        }
    }

    @Override
    public void onProgress(int current, int total)
    {
        if (total > 0) {
            txtMessage.setText(message + " " + (int) (current * 100L / total) + "%");
        }
    }

    @Override
    public void onFileError()
    {
        showError("无法保存安装包，请检查存储空间。");
    }

    @Override
    public void onNetworkError()
    {
        showError("下载失败，请检查您的网络链接是否正常。");
    }

    @Override
    public void onError(int code)
    {
        showError("下载失败，错误码：" + code);
    }
}
