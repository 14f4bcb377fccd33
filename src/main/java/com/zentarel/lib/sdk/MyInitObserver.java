/*
 * Records the SDK initialization outcome in the shared UserBean singleton for other code to read
 * later: status 0 when retCode is 0, and 1 for any non-zero retCode.
 */
package com.zentarel.lib.sdk;

import android.content.Context;
import android.util.Log;

import com.syrotro.gcloud.msdk.api.MSDKRet;
import com.syrotro.gcloud.msdk.pixui.core.MSDKInitObserver;
import com.zentarel.lib.bean.UserBean;

public class MyInitObserver implements MSDKInitObserver {

	public MyInitObserver(Context appActivity) {
	}

	/*
	 * 初始化相关
	 */
	@Override
	public void onInitCompleteNotify(MSDKRet ret) {
		try {
			if (ret.retCode != 0) {
				Log.d("[ddt_log_Java]", "初始化回调 onInitCompleteNotify （未知消息）" + ret.retCode);
				UserBean.getImpl().setFinishInitStatus(1);
			} else {
				Log.d("[ddt_log_Java]", "初始化回调 onInitCompleteNotify 成功");
				UserBean.getImpl().setFinishInitStatus(0);
			}
		} catch (Exception e) {
			// If UserBean throws, the status is left unchanged.
			Log.e("[ddt_log_Java]", "[MyInitObserver] (onInitCompleteNotify ) error !");
		}
	}
}
