/*
 * Runs a file download on a background thread and reports the result to a listener on the UI
 * thread. doInBackground first downloads a small remote ini file, reads an expected size from its
 * info section and deletes the file. It then downloads the target URL to a local path named after
 * the URL's file name, passing that size and a progress callback. Each failure sets resultCode,
 * which onPostExecute maps to exactly one listener method; onProgressUpdate forwards the
 * progressCurrent and progressTotal fields.
 */
package com.tencent.tp.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.tp.Log2;
import com.tencent.tp.util.DownloadCallback;
import com.tencent.tp.util.FileUtil;
import com.tencent.tp.util.HttpUtil;
import com.tencent.tp.util.IniParser;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class DownloadTask extends AsyncTask<Void, Void, Void>
{
    private final static int STATUS_SUCCESS = 0;
    private final static int STATUS_FILE_ERROR = -1;
    private final static int STATUS_NETWORK_ERROR = -2;
    private final static int STATUS_UNKNOWN_ERROR = -99;
    
    private Context context;
    private DownloadListener listener;
    private String url;
    private int resultCode;
    
    /**
     * Package-visible; read only by onProgressUpdate here.
     */
    int progressCurrent, progressTotal;
    
    public DownloadTask(Context context, DownloadListener listener, String url)
    {
        this.context = context;
        this.listener = listener;
        this.url = url;
    }
    
    public interface DownloadListener
    {
        public void onSuccess();
        public void onProgress(int current, int total);
        public void onFileError();
        public void onNetworkError();
        public void onError(int code);
    }
    
    /**
     * Returns 0 on any failure, because every exception is swallowed: a failed download or parse,
     * or a size value that is missing or not numeric. The ini file is deleted right after parsing,
     * but not when the download or the parser throws first.
     */
    private int fetchRemoteSize()
    {
        int result = 0;
        try {
            String iniPath = FileUtil.getLocalPath(context, "base.ini");
            HttpUtil.download("http://dldir1.download.example/gamesafe/mobile/app/android/base"
                            + ".ini",
                    iniPath, 0, null);
            
            IniParser parser = new IniParser(context, iniPath, true);
            FileUtil.delete(iniPath);
            
            String sizeText = parser.getValue("info", "size");
            if (sizeText != null) {
                result = Integer.parseInt(sizeText);
            }
        } catch (Exception e) {
        }
        
        return result;
    }
    
    
    /**
     * Bound to this task when the field is initialized, and handed to HttpUtil.download for the
     * main file only.
     */
    private DownloadCallback callback = new DownloadTaskCallback(this);
    
    /**
     * Only a failure to resolve the local path counts as a file error. Any exception from the
     * download itself, including unexpected ones, becomes a network error. On success resultCode
     * is left untouched, so it keeps the value set in doInBackground.
     */
    private void download()
    {
        int size = fetchRemoteSize();
        String fileName = FileUtil.getFileName(url);
        String fullPath;
        try {
            fullPath = FileUtil.getLocalPath(context, fileName);
        } catch (IOException e) {
            Log2.log(e.toString());
            resultCode = STATUS_FILE_ERROR;
            return;
        }
        
        try {
            HttpUtil.download(url, fullPath, size, callback);
        } catch (ClientProtocolException ex) {
            Log2.log(ex.toString());
            resultCode = STATUS_NETWORK_ERROR;
        } catch (IOException ex) {
            Log2.log(ex.toString());
            resultCode = STATUS_NETWORK_ERROR;
        } catch (Exception ex) {
            resultCode = STATUS_NETWORK_ERROR;
        }
    }
    
    @Override
    protected Void doInBackground(Void... params)
    {
        try {
            // Reset before each run so that no earlier code can be reported. Any exception that
            // escapes download becomes -99.
            resultCode = STATUS_SUCCESS;
            download();
        } catch (Exception e) {
            Log2.log(e.toString());
            resultCode = STATUS_UNKNOWN_ERROR;
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        // With no listener the result is dropped. Otherwise 0 maps to onSuccess, -1 to
        // onFileError, -2 to onNetworkError, and any other code (here only -99) to onError with
        // that code.
        if (listener == null) return; 
        
        if (resultCode == STATUS_SUCCESS) {
            listener.onSuccess();
        } else if (resultCode == STATUS_FILE_ERROR) {
            listener.onFileError();
        } else if (resultCode == STATUS_NETWORK_ERROR) {
            listener.onNetworkError();
        } else {
            listener.onError(resultCode);
        }
    }
    
    @Override
    protected void onProgressUpdate(Void... values)
    {
        if (listener != null) {
            // AsyncTask calls this on the UI thread after publishProgress.
            listener.onProgress(progressCurrent, progressTotal);
        }
    }

}
