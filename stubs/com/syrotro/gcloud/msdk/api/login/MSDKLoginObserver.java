// Stand-in for the sign-in service's login observer interface.
package com.syrotro.gcloud.msdk.api.login;

import com.syrotro.gcloud.msdk.api.MSDKRet;

public interface MSDKLoginObserver {
    void onBaseRetNotify(MSDKRet baseRet);

    void onLoginRetNotify(MSDKLoginRet loginRet);
}
