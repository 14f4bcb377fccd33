/*
 * Bridges native game code to the COS client. The native side calls StartCos, AskCosUpload and
 * AskCosDelete with its own request id, and results come back through the three native callbacks
 * keyed by that id. StartCos copies settings into CosUtils statics, then Start lazily builds one
 * COSClient inside the singleton. Uploads and deletes are refused with code -11 until that has
 * happened. Each accepted request runs on a freshly started thread and reports through its own
 * listener object, so replies are asynchronous and can be told apart only by request id.
 */
package com.tencent.cos.local;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 *腾讯对象存储的交互层单例
 */
public class CosManager {
    /**
     * Created on the first GetInstance call and never replaced or cleared afterwards.
     */
    private static CosManager mCosManager = null;
    private COSClient mCOSClient;
    private COSClientConfig mCOSClientConfig;
    /**
     * Set only by InitCos after the client has been constructed; the static entry points check it
     * before forwarding any request.
     */
    private boolean mIsInit = false;

    //Cos请求成功
    public static native void OnSuccess(int nRequestId, String strAccessPath);

    //Cos请求失败
    public static native void OnFailure(int nRequestId, int nRetCode, String strErrorInfo);

    //上传进度
    public static native void OnSchedule(int nRequestId, long nTotalSize, long nCurrentSize);

    /*@Param
     * strAppId             	AppId
     * strBucket             	储存空间名称
     * strPersistenceId         	filesystem的持久化数据路径
     * strRegion         		bucket所属地域，目前有三个：
     *   								华南地区->gz
     *   								华北地区->tj
     *   								华东地区->sh
     * */
    public static void StartCos(String strAppId, String strBucket, String strPersistenceId, String strRegion) {
        // A null or empty region aborts before any setting is stored, so the client is not started
        // at all.
        if ((strRegion == null) || strRegion.isEmpty()) {
            Log.v(CosUtils.TAG, "Cos 启动失败");
            return;
        }

        CosUtils.TENCENT_COS_APPID = strAppId;
        CosUtils.TENCENT_COS_BUCKET = strBucket;
        CosUtils.TENCENT_COS_PERSISTENCEID = strPersistenceId;
        // Matching is case-sensitive. Any other value, such as "GZ", keeps whatever endpoint
        // CosUtils already holds, which is COS_GZ unless SetRegion changed it.
        if (strRegion.equals("gz")) {
            CosUtils.TENCENT_COS_END_POINT = COSEndPoint.COS_GZ;
        } else if (strRegion.equals("sh")) {
            CosUtils.TENCENT_COS_END_POINT = COSEndPoint.COS_SH;
        } else if (strRegion.equals("tj")) {
            CosUtils.TENCENT_COS_END_POINT = COSEndPoint.COS_TJ;
        }

        Log.v(CosUtils.TAG, "Cos 启动成功"
                + " strAppId:" + strAppId
                + "\n strBucket:" + strBucket
                + "\n strRegion:" + strRegion
                + "\n strPeristenceId:" + strPersistenceId);
        // If the client already exists, Start returns without rebuilding it, so values stored by a
        // second StartCos call do not reach the existing client.
        Start();
    }

    /*申请上传本地文件到COS
    @Param
    strLocalFilePath: 		本地文件路径
    strUploadFilePath:		上传路径
    isInsertOnly:			是否只插入而不覆盖重名的文件，false是覆盖重名文件
    strSign:				签名
    strBucket             	储存空间名称
    */
    public static void AskCosUpload(int nRequestId, String strLocalFilePath, String strUploadFilePath, boolean isInsertOnly, String strSign, String strBucket) {
        Log.v(CosUtils.TAG, "AskCosUpload");
        CosManager cosManager = CosManager.GetInstance();
        // Code -11 tells the native side the client was never started; the failure callback runs
        // synchronously on the caller's thread.
        if (!cosManager.IsInit()) {
            OnFailure(nRequestId, -11, "对象存储没有启动！");
            return;
        }
        // AskUpload can still fail synchronously with -10 before any thread is started.
        cosManager.AskUpload(nRequestId, strLocalFilePath, strUploadFilePath, isInsertOnly, strSign, strBucket);
    }

    /*申请删除COS上的文件
	@Param
	strCosFilePath:			要删除的文件在COS上的路径
	strSign:				签名
	strBucket             	储存空间名称
	*/
    public static void AskCosDelete(int nRequestId, String strCosFilePath, String strSign, String strBucket) {
        CosManager cosManager = CosManager.GetInstance();
        // Unlike upload, delete has no local precondition beyond initialization.
        if (!cosManager.IsInit()) {
            OnFailure(nRequestId, -11, "对象存储没有启动！");
            return;
        }
        cosManager.AskDelete(nRequestId, strCosFilePath, strSign, strBucket);
    }

    /**
     * Lazy creation on the first call; later calls return the same object.
     */
    public static CosManager GetInstance() {
        if (mCosManager == null) {
            mCosManager = new CosManager();
        }
        return mCosManager;
    }

    /**
     * Returns true in every path that completes, because InitCos has no false result.
     */
    public static boolean Start() {
        CosManager cosManager = CosManager.GetInstance();
        if (cosManager.IsInit()) {
            return true;
        }

        return cosManager.InitCos();
    }

    // 上传文件 到COS
    public boolean AskUpload(final int nRequestId, final String strLocalFilePath, final String strUploadFilePath, final boolean isInsertOnly, final String strSign, final String strBucket) {
        // Checked on the caller's thread, so a missing local file produces an immediate -10
        // callback and no thread is started.
        if (!CosUtils.IsExistPath(strLocalFilePath)) {
            // 文件路径有问题
            OnFailure(nRequestId, -10, "上传路径错误！");
            return false;
        }

        // One new thread per upload. A true return only means the thread was started; the outcome
        // arrives later through CosUploadListener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectRequest putObjectRequest = new PutObjectRequest();
                putObjectRequest.setBucket(strBucket);
                putObjectRequest.setCosPath(strUploadFilePath);
                putObjectRequest.setSrcPath(strLocalFilePath);
                putObjectRequest.setSign(strSign);
                //是否强制覆盖已存在的同名文件，0为强制覆盖，1为不覆盖
                String insertOnly = "0";
                // For example, isInsertOnly true sends "1", which keeps an existing file with the
                // same COS path.
                if (isInsertOnly) {
                    insertOnly = "1";
                }

                putObjectRequest.setInsertOnly(insertOnly);
                //listener, for state or progress callback
                putObjectRequest.setListener(new CosUploadListener(nRequestId));

                //begin to putobject
                Log.v(CosUtils.TAG, "开始上传： "
                        + "\n srcPath:" + strLocalFilePath
                        + "\n dstPath:" + strUploadFilePath);
                // mCOSClient is read from the worker thread. AskUpload does not check IsInit
                // itself; AskCosUpload does that before calling it.
                mCOSClient.putObject(putObjectRequest);
            }
        }).start();

        return true;
    }

    // 删除 COS上的文件
    public boolean AskDelete(final int nRequestId, final String strCosFilePath, final String strSign, final String strBucket) {
        // Same pattern as upload: the work runs on a new thread, true is returned at once, and the
        // result is reported by CosCmdTaskListener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest();
                deleteObjectRequest.setBucket(strBucket);
                deleteObjectRequest.setCosPath(strCosFilePath);

                deleteObjectRequest.setSign(strSign);
                //listener
                deleteObjectRequest.setListener(new CosCmdTaskListener(nRequestId));

                //begin to delete
                mCOSClient.deleteObject(deleteObjectRequest);
            }
        }).start();

        return true;
    }

    public boolean IsInit() {
        return mIsInit;
    }

    /**
     * The endpoint, app id and persistence id are read from CosUtils at this moment, so StartCos
     * or the CosUtils setters must run first.
     */
    private void InitCOSClient(Context context) {
        String appid = CosUtils.TENCENT_COS_APPID;                 //在腾讯云注册的appid
        String persistenceId = CosUtils.TENCENT_COS_PERSISTENCEID; //断点续传段文件的持久化记录
        mCOSClientConfig = new COSClientConfig();
        mCOSClientConfig.setEndPoint(CosUtils.TENCENT_COS_END_POINT);
        mCOSClient = new COSClient(context, appid, mCOSClientConfig, persistenceId);
    }

    //初始化Cos
    private boolean InitCos() {
        // The context comes from the running Cocos2d-x activity. If client construction throws,
        // mIsInit stays false and later requests keep getting -11.
        InitCOSClient(Cocos2dxActivity.getContext());
        mIsInit = true;
        return true;
    }

    /**
     * Non-static inner class, one instance per upload, carrying the caller's request id into every
     * callback.
     */
    public class CosUploadListener implements IUploadTaskListener {
        private int mReqHandle = 0;

        public CosUploadListener(int nRequestId) {
            super();
            mReqHandle = nRequestId;
        }

        @Override
        public void onProgress(COSRequest request, long currentSize, long totalSize) {
            // The native callback takes the total before the current size, the reverse of this
            // method's parameter order.
            OnSchedule(mReqHandle, totalSize, currentSize);
            if (CosUtils.DEBUG) {
                // Float division: 512 of 2048 gives 51200 / 2048.0 = 25. A total of 0 does not
                // throw here.
                long progress = (long) (100 * currentSize / (totalSize * 1.0f));
                Log.v(CosUtils.TAG, "请求ID:" + mReqHandle + " Size:" + currentSize + "/" + totalSize
                        + "\n"
                        + " 上传中: " + progress + "%");
            }

        }

        @Override
        public void onFailed(COSRequest request, COSResult ret) {
            // Passes the library's result code and message through unchanged.
            OnFailure(mReqHandle, ret.code, ret.msg);

            if (CosUtils.DEBUG) {
                Log.v(CosUtils.TAG, "请求ID:" + mReqHandle
                        + "\n"
                        + " 上传失败"
                        + " ret:" + ret
                        + " msg:" + ret.msg);
            }
        }

        @Override
        public void onSuccess(COSRequest request, COSResult result) {
            // Cast to the upload result type. Only access_url is returned to native code; url is
            // used just for logging.
            PutObjectResult putObjectResult = (PutObjectResult) result;
            String access_url = putObjectResult.access_url;
            String url = putObjectResult.url;
            OnSuccess(mReqHandle, access_url);
            if (CosUtils.DEBUG) {
                Log.v(CosUtils.TAG, "请求ID:" + mReqHandle
                        + "\n"
                        + " 上传成功，下载路径: " + access_url
                        + "操作路径：" + "\n" + url);
            }
        }

        @Override
        public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            // Cancellation is reported to native code as a failure, using the cancel result's code
            // and message.
            onFailed(cosRequest, cosResult);
        }
    }

    /**
     * Listener for delete requests; it reports only success or failure, with no progress.
     */
    public class CosCmdTaskListener implements ICmdTaskListener {
        private int mReqHandle = 0;

        public CosCmdTaskListener(int nRequestId) {
            super();
            mReqHandle = nRequestId;
        }

        @Override
        public void onSuccess(COSRequest request, COSResult result) {
            // A delete has no resulting URL, so the success callback carries an empty path.
            OnSuccess(mReqHandle, "");
        }

        @Override
        public void onFailed(COSRequest request, COSResult ret) {
            OnFailure(mReqHandle, ret.code, ret.msg);
            if (CosUtils.DEBUG) {
                Log.v(CosUtils.TAG, "请求删除"
                        + " 失败 "
                        + " 请求ID:" + mReqHandle
                        + " code:" + ret.code
                        + " errorMsg:" + ret.msg);
            }
        }
    }
}
