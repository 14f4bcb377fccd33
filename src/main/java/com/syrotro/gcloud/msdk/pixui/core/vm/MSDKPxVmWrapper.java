package com.syrotro.gcloud.msdk.pixui.core.vm;

import com.pixui.embedded.IPxVmListener;
import com.pixui.embedded.PxVm;

/**
 * Drives one script VM of the PixUI engine. The listener must be set before Init, which makes the
 * VM. A wrapper holds one VM only, so the VM ids the calls take are not needed; nor are Init's
 * options, as the engine stand-in has none.
 */
public class MSDKPxVmWrapper {
    private IPxVmListener mListener;
    private PxVm mVm;

    public void SetPxVmListener(IPxVmListener listener) {
        mListener = listener;
    }

    public void Init(boolean debug, int mode) {
        mVm = new PxVm(mListener);
    }

    /**
     * The result reaches the listener's OnLoadComplete on a later Tick.
     */
    public void DoFile(String uri, int vmId) {
        mVm.DoFile(uri);
    }

    public String SendMessage(String msg, int vmId, int timeoutMs) {
        return mVm.SendMessage(msg);
    }

    public int VmId() {
        return mVm.Id();
    }

    public void Tick() {
        mVm.Tick();
    }

    public void Destroy(int vmId) {
        mVm.Destroy();
    }
}
