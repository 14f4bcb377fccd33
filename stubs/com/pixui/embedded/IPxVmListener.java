// Stand-in for the PixUI engine's script VM listener; PxVm calls it.
package com.pixui.embedded;

public interface IPxVmListener {
    int OnExternalOpen(String strUrl, String strName, String strFeatures, boolean bReplace, IPxExternOpenListener listener);

    void OnExternalClose();

    void OnLoadComplete(String pszUrl, int nErrorCode);

    void OnInternalError(int error, String msg);

    void OnMessage(String strMsg);

    void OnDestroy();
}
