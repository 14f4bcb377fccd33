/*
 * Starts the PixUI embedding engine, builds the core script VM and runs its JS modules and native
 * libraries, then ticks the VM forever on the thread that called loadVM. startUp is meant to run
 * before loadVM, because it starts the engine and sets the hot-update parameters that module path
 * lookup reads. When Faas update is enabled, each module's asset URI can be swapped for one
 * returned by MSDKPIXHotUpdateManager, whose VM is ticked in the same loop. Outgoing messages
 * enter through sendAsyncMessage into one of two queues. The first queue is flushed when JS
 * reports that every module is loaded, and the tick loop drains the other. Listener callbacks are
 * posted to the main thread.
 */
package com.syrotro.gcloud.msdk.pixui.core.vm;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;
import com.syrotro.gcloud.msdk.pixui.core.tdm.MSDKTDMNativeProxy;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXINI;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXInit;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXMessageUtils;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKWare;
import com.syrotro.gcloud.msdk.tools.ThreadUtils;
import com.pixui.embedded.EPxLogGroupType;
import com.pixui.embedded.EPxLogLevelType;
import com.pixui.embedded.IPxExternOpenListener;
import com.pixui.embedded.IPxLogListener;
import com.pixui.embedded.IPxVmListener;
import com.pixui.embedded.PxEmbedMgr;
import com.pixui.embedded.PxLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MSDKScriptVMManager {

    /**
     * Set only by loadVM, just before its endless tick loop; startUp reads it but never sets it,
     * so startUp's body can repeat until loadVM has reached that point.
     */
    private static volatile boolean vmInited;
    private static Object initLock = new Object();
    /**
     * Volatile because sendAsyncMessage reads it from other threads while loadVM assigns it.
     */
    private static volatile MSDKPxVmWrapper vm;
    /**
     * cachedMessages holds messages sent before the VM exists or the libraries are loaded; it is
     * flushed when JS reports that all modules are loaded. messages holds later messages and is
     * drained by the tick loop.
     */
    private static ConcurrentLinkedQueue<String> cachedMessages = new ConcurrentLinkedQueue<String>();
    private static ConcurrentLinkedQueue<String> messages = new ConcurrentLinkedQueue<String>();

    private static String MODULE_DIR = "msdkpix";
    private static String MODULE_CORE = "MSDKPIXCore";
    /**
     * The exact message JS sends through OnMessage once every module has finished loading; it is
     * matched with equals.
     */
    private static final String MODULE_LOAD_FINISH_MAGIC = "All msdk js are loaded";

    public static void startUp() {
        if (!vmInited) {
            synchronized (initLock) {
                if (!vmInited) {
                    // init deviceInfo gameID appID
                    MSDKPIXHotUpdateManager.initParams();

                    // The engine is started only once, but if no current activity exists, StartUp
                    // is skipped while the log listener is still added.
                    if (!PxEmbedMgr.IsStartUp()) {
                        Activity act = MSDKPlatform.getActivityCur();
                        if (act != null) {
                            PxEmbedMgr.StartUp(act, 0, PxVMUtils.getPixEncryptKey());
                        }
                        PxLog.AddLogListener(new IPxLogListener() {
                            @Override
                            public void LogOutPut(EPxLogGroupType ePxLogGroupType, EPxLogLevelType ePxLogLevelType, String msg) {
                                // Debug and Log levels both go to debug output; any level not
                                // listed here is dropped.
                                switch (ePxLogLevelType) {
                                    case EPxLogLevelDebug:
                                        MSDKLog.d("", msg);
                                        break;
                                    case EPxLogLevelError:
                                        MSDKLog.e("", msg);
                                        break;
                                    case EPxLogLevelLog:
                                        MSDKLog.d("", msg);
                                        break;
                                    case EPxLogLevelWarn:
                                        // warnings about addons that are already loaded are not logged
                                        if (!(msg.contains("Try load addon already loaded"))) {
                                            MSDKLog.w("", msg);
                                        }
                                        break;
                                }
                            }
                        });
                    }

                    // Java and JNI logging follow the debug setting and are reapplied on each pass
                    // through this block.
                    PxLog.EnableJavaLog(MSDKPIXINI.isDebug());
                    PxLog.EnableJniLog(MSDKPIXINI.isDebug());
                }
            }
        }
    }
    /**
     * Returns bare file names, not paths, of the .so files in the app's native library directory;
     * the list is empty when there is no activity, the directory is missing, or an exception
     * occurs.
     */
    public static ArrayList<String> scanSoFiles() {
        ArrayList<String> soFiles = new ArrayList<>();
        try {
            if (MSDKPlatform.getActivity() == null) {
                return soFiles;
            }
            String nativeLibraryDir = MSDKPlatform.getActivity().getApplicationInfo().nativeLibraryDir;
            // Get the nativeLibraryDir from ApplicationInfo
            if (nativeLibraryDir != null && !nativeLibraryDir.trim().isEmpty()) {
                File libDir = new File(nativeLibraryDir);
                if (libDir.exists() && libDir.isDirectory()) {
                    File[] files = libDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            try {
                                return pathname.getName().endsWith(".so");
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    });
                    if (files != null) {
                        for (File file : files) {
                            soFiles.add(file.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soFiles;
    }
    /**
     * Load the .so file that matches the given module path.
     *
     * @param soFileArray A ArrayList<String> containing .so file names.
     * @param jsPath The module path whose .so file is loaded.
     */
    public static void loadSoFile(ArrayList<String> soFileArray, String jsPath) {
        try {
            // Convert jsPath to the expected soFileName format.
            String soFileName = "lib" + jsPath + ".so";

            // Iterate over the array to find a matching file name.
            boolean found = false;
            for (String file : soFileArray) {
                if (file.equalsIgnoreCase(soFileName)) {  // Case-insensitive comparison
                    found = true;

                    String nameWithoutPrefix = file.substring("lib".length());
                    String libraryName = nameWithoutPrefix.substring(0, nameWithoutPrefix.length() - ".so".length());
                    Log.i("MSDKPIX", "Loading .so file : " + libraryName);
                    System.loadLibrary(libraryName);
                    // Only the first match is loaded.
                    break;
                }
            }

            // If the file is not found in the array, log an error.
            if (!found) {
                Log.e("MSDKPIX", "SO file not found in the array: " + soFileName);
            }
        } catch (Exception e) {
            // Catch any exception and log the error message.
            Log.e("MSDKPIX", "Error loading .so file for path: " + jsPath, e);
        }
    }
    /**
     * Never returns once it creates the VM: the tick loop runs while initLock is held, so this
     * must be called on a dedicated thread, and later callers skip at the outer vmInited check.
     */
    public static void loadVM(final IMSDKVMListener listener) {
        if (!vmInited) {
            synchronized (initLock) {
                if (!vmInited) {
                    vm = new MSDKPxVmWrapper();

                    vm.SetPxVmListener(new IPxVmListener() {
                        @Override
                        public int OnExternalOpen(String strUrl, String strName, String strFeatures, boolean bReplace, IPxExternOpenListener listener) {
                            MSDKLog.e("","PixVM OnExternalOpen : " + strUrl + ", " + strName + ", " + strFeatures + ", " + bReplace);
                            return 0;
                        }

                        @Override
                        public void OnExternalClose() {
                            MSDKLog.e("","PixVM OnExternalClose");
                        }

                        @Override
                        public void OnLoadComplete(String pszUrl, int nErrorCode) {
                            MSDKLog.e("","PixVM OnLoadComplete : " + nErrorCode + ", " + pszUrl);
                            // Only failures are reported here; success is reported when the
                            // load-finished message arrives in OnMessage.
                            if (nErrorCode != 0 && listener != null) {
                                listener.onVmInitComplete(false, pszUrl == null ? "create vm failed" : pszUrl);
                            }
                        }

                        @Override
                        public void OnInternalError(int error, String msg) {
                            MSDKLog.e("","PixVM OnInternalError : " + error + ", " + msg);
                            try{
                                MSDKLog.e("","PixVM OnInternalError : " + error + ", " + msg);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("type", "OnInternalError");
                                // Tagged "core" to distinguish these reports from the hot-update
                                // VM's.
                                map.put("vm", "core");
                                map.put("code", String.valueOf(error));
                                map.put("msg", msg);
                                MSDKTDMNativeProxy.reportLog(map);
                            }catch (Exception e){
                                MSDKLog.e("","PixVM report log error : " + e.getMessage());
                            }

                        }

                        @Override
                        public void OnMessage(String strMsg) {
                            // On the load-finished message, the steps run in order: mark the ext
                            // libs as loaded, send the verify message, post the success callback
                            // to the main thread, run the pending callbacks, then flush messages
                            // cached before loading finished.
                            if (MODULE_LOAD_FINISH_MAGIC.equals(strMsg)) {
                                MSDKPIXInit.jsDidLoadExtJavaLib();
                                MSDKPIXMessageUtils.sendMsgToJs("","MSDKPIXVerify", null);
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onVmInitComplete(true, "success");
                                        }
                                    }
                                });
                                MSDKPIXInit.executeCallbacks();
                                sendCacheMessage();
                            } else {
                                // Every other JS message is passed to the listener on the main
                                // thread.
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onReceiveMessage(strMsg);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void OnDestroy() {
                            MSDKLog.e("", "PixVM OnDestroy");
                        }
                    });

                    // Init must come before loadModules, which calls DoFile on this VM.
                    vm.Init(false, 0);
                    boolean isFaasUpdate = MSDKPIXINI.isPixFaasUpdate();
                    // With Faas update, loadModules already creates the hot-update VM through
                    // HotUpdate, so getHotUpdateVM below returns that same instance.
                    loadModules(isFaasUpdate);

                    // Set before the loop so that later startUp and loadVM calls return
                    // immediately instead of waiting on initLock.
                    vmInited = true;
                    MSDKPxVmWrapper hotUpdateVM = null;
                    // hotUpdateVM stays null when Faas update is off or the handshake failed; in
                    // that case only the core VM is ticked.
                    if (isFaasUpdate)
                        hotUpdateVM = MSDKPIXHotUpdateManager.getHotUpdateVM();

                    // Each pass ticks both VMs, then delivers queued messages, then sleeps 16 ms,
                    // giving about 60 passes per second; a failure in one step is logged and the
                    // loop continues.
                    while (true) {
                        try {
                            vm.Tick();
                        } catch (Exception e) {
                            MSDKLog.e("", "PixVM tick failed : " + e.getMessage());
                        }

                        if (isFaasUpdate && hotUpdateVM != null){
                            try {
                                hotUpdateVM.Tick();
                            } catch (Exception e) {
                                MSDKLog.e("", "PixVM hotUpdateVM tick failed : " + e.getMessage());
                            }
                        }
                        try {
                            // Queued messages are held until the library load is done and are then
                            // sent in FIFO order with timeout 0.
                            if (MSDKPIXInit.isLoadLibDone()){
                                String msg = messages.poll();
                                while (msg != null) {
                                    vm.SendMessage(msg, vm.VmId(), 0);
                                    msg = messages.poll();
                                }
                            }
                        } catch (Exception e) {
                            MSDKLog.e("", e.toString());
                        }
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            MSDKLog.e("", "PixVM tick sleep error : " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the JS list with the core module first, then for every other entry under msdkpix:
     * loads its .so, adds its JS path and records its short name. All JS files then run in list
     * order, with the verifier last.
     */
    private static void loadModules(boolean isFaasUpdate) {
        // load static modules
        AssetManager mgr = MSDKPlatform.getActivityCur().getAssets();
        long start = System.currentTimeMillis();
        // The scan runs once here and its result is reused for every module's .so lookup.
        ArrayList<String> soFiles = scanSoFiles();
        long cost = System.currentTimeMillis() - start;
        Log.d("MSDKPIX", "loadModules: scan cost " + cost + " ms");
        ArrayList<String> jsFiles = new ArrayList<String>();
        // Placed first so the core module's script runs before every plugin's.
        jsFiles.add(getModuleJSPath(isFaasUpdate, MODULE_CORE));
        StringBuilder sb = new StringBuilder();
        try {
            String[] list = mgr.list(MODULE_DIR);
            if (null != list) {
                for (String module : list) {
                    if (!MODULE_CORE.equals(module)) {
                        try {
                            loadSoFile(soFiles, module);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            jsFiles.add(getModuleJSPath(isFaasUpdate, module));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String originModuleName = module;
                            // Keeps only the part after the last slash, if any.
                            int index = module.lastIndexOf("/");
                            if (-1 != index) {
                                originModuleName = module.substring(index + 1);
                            }
                            // For example, "MSDKPIXLogin" is recorded as "Login"; a bare "MSDKPIX"
                            // gives an empty name and is skipped, and names without the prefix are
                            // not recorded.
                            if (originModuleName.startsWith("MSDKPIX")) {
                                originModuleName = originModuleName.substring("MSDKPIX".length());
                                if (!TextUtils.isEmpty(originModuleName)) {
                                    // pack this module into list
                                    if (!TextUtils.isEmpty(sb))
                                        sb.append(",");
                                    sb.append(originModuleName);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Written only when the asset listing is non-null; it holds the comma-joined short
                // names.
                MSDKWare.set("all_plugins",sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String file : jsFiles) {
            try {
                vm.DoFile(file, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every module script, so the verifier sees all loaded modules.
        vm.DoFile("asset://verifier", -1);
    }

    /**
     * The default is the module's asset URI. With Faas update, the hot-update VM is asked for a
     * replacement, using the module name without "MSDKPIX" as the channel; for example,
     * "MSDKPIXCore" gives channel "Core". The asset URI is kept when the reply is null or blank,
     * or when the lookup throws.
     */
    private static String getModuleJSPath(boolean isFaasUpdate, String module) {
        String pixJsPath = "asset://" + MODULE_DIR + "/" + module;
        MSDKLog.d("", String.format("loadModule, uri: %s", pixJsPath));

        if (isFaasUpdate) {
            String hotUpdateParams;
            try {
                String channel;
                if (module.startsWith("MSDKPIX")) {
                    channel = module.substring("MSDKPIX".length());
                } else {
                    channel = module;
                }
                hotUpdateParams = MSDKPIXHotUpdateManager.getHotUpdateParams(channel, module, pixJsPath);
                // Waits up to 1000 ms per module for the hot-update VM's reply.
                String hotUpdateUri = MSDKPIXHotUpdateManager.HotUpdate(hotUpdateParams, 1000);
                if (hotUpdateUri != null) {
                    // Trimmed so that a whitespace-only reply counts as empty and falls back to
                    // the asset URI.
                    hotUpdateUri = hotUpdateUri.trim();
                }
                if (TextUtils.isEmpty(hotUpdateUri)) {
                    MSDKLog.e("", "hot update uri is empty!");
                } else {
                    MSDKLog.d("", String.format("hot update params: %s, hotUpdateFileUri: %s", hotUpdateParams, hotUpdateUri));
                    pixJsPath = hotUpdateUri;
                }
            } catch (Exception e) {
                MSDKLog.e("", "hot update failed!");
            }
        }
        return pixJsPath;
    }

    /**
     * Before the VM exists or the libraries finish loading, messages go to the cache that
     * OnMessage flushes; afterwards they go to the queue the tick loop drains.
     */
    public static void sendAsyncMessage(String msg) {
        if (vm == null || !MSDKPIXInit.isLoadLibDone()) {
            cachedMessages.offer(msg);
        } else {
            messages.offer(msg);
        }
    }

    /**
     * Called from OnMessage on the load-finished message; it drains the cache in FIFO order with
     * timeout 0, and vm is already set by then.
     */
    private static void sendCacheMessage() {
        String msg = cachedMessages.poll();
        while (msg != null) {
            vm.SendMessage(msg, vm.VmId(), 0);
            msg = cachedMessages.poll();
        }
    }
}
