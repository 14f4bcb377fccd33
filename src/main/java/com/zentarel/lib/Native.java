/*
 * Bridges the game engine and the Android activity. Static methods callable from the game pack
 * their arguments into a Bundle and post a message code to a static Handler. The handler's switch
 * runs the matching instance method on the static context activity, calls HttpClient or
 * Downloader, or toggles crash reporting. Clipboard reads, version and device queries and
 * vibration instead run directly on the caller's thread. Notch results go back through the native
 * nativeNotchHeightCallback, and setContext must run before any path that dereferences context.
 */
package com.zentarel.lib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.zentarel.lib.utils.Device;
import com.zentarel.lib.utils.NotchUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.cocos.GCloudPlayerActivity;
import com.tencent.tmgp.ddtank.MainActivity;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class Native extends GCloudPlayerActivity {

    public static final String TAG = "[ddt_log_Java]";

    /**
     * Handler message codes: the low values go to activity methods, the 256 range to HttpClient,
     * 512 to Downloader, and 528 and 529 to notch queries.
     */
    public static final int GAME_START = 0;
    public static final int ADD_WEBVIEW = 1;
    public static final int REMOVE_WEBVIEW = 2;
    public static final int SHOW_SOFT_INPUT = 7;
    public static final int HIDE_SOFT_INPUT = 8;
    public static final int SET_CLIP_TEXT = 9;
    public static final int GET_CLIP_TEXT = 10;
    public static final int ADD_NOTIFICATION = 11;
    public static final int ADD_NOTIFICATION_REPEAT = 12;
    public static final int REMOVE_NOTIFICATION = 13;
    public static final int OPEN_MARKET = 14;
    public static final int SET_KEEP_SCREEN_ON = 15;
    public static final int MESSAGE_BOX = 16;
    public static final int BUGLY_STATE = 17;
    public static final int TEXTEDIT_FULL = 18;

    public static final int HTTP_GET = 256;
    public static final int HTTP_POST = 257;
    public static final int HTTP_GET_HEAD = 258;
    public static final int HTTP_POST_HEAD = 259;

    public static final int DOWNLOAD_START = 512;

    private static final int NOTCH_HEIGHT = 528;
    private static final int NOTCH_HEIGHT_INFO = 529;//传入刘海的一些信息

    /**
     * Holds the last value the handler applied, true by default. It changes only when BUGLY_STATE
     * is processed, so getBuglyState right after setBuglyState can still return the old value.
     */
    protected static boolean _buglyState = true;

    /**
     * The activity that the handler cases and the direct queries use; null until setContext is
     * called.
     */
    public static MainActivity context;
    /**
     * The last height found by getNotchHeight(Bundle); 0 until one call succeeds.
     */
    public static int mNotchHeight;

    /**
     * Built without an explicit Looper, it binds to the looper of the thread that first
     * initializes Native, and all posted work runs on that thread.
     */
    private static Handler handler = new Handler()
    {
        public void handleMessage( Message msg )
        {
            super.handleMessage( msg );

            // A code with no case here is dropped silently.
            switch ( msg.what )
            {
                case GAME_START:
                    context.gameStart( msg.getData() );
                    break;

                case ADD_WEBVIEW:
                    context.addWebView( msg.getData() );
                    break;

                case REMOVE_WEBVIEW:
                    context.removeWebView( msg.getData() );
                    break;

                case SHOW_SOFT_INPUT:
                    context.showSoftInput( msg.getData() );
                    break;

                case HIDE_SOFT_INPUT:
                    context.hideSoftInput( msg.getData() );
                    break;

                case SET_CLIP_TEXT:
                    context.setClipText( msg.getData() );
                    break;

                case ADD_NOTIFICATION:
                    context.addNotification( msg.getData() );
                    break;

                case ADD_NOTIFICATION_REPEAT:
                    context.addNotificationRepeat( msg.getData() );
                    break;

                case REMOVE_NOTIFICATION:
                    context.removeNotification( msg.getData() );
                    break;

                case OPEN_MARKET:
                    context.openMarket( msg.getData() );
                    break;

                case SET_KEEP_SCREEN_ON:
                    context.setKeepScreenOn( msg.getData() );
                    break;

                case MESSAGE_BOX:
                    context.messageBox( msg.getData() );
                    break;

                case BUGLY_STATE:
                    {
                        Bundle data = msg.getData();
                        // The default of true applies when the key is absent.
                        boolean enabled = data != null ? data.getBoolean( "enabled", true ) : true;
                        CrashReport.enableBugly( enabled );
                        _buglyState = enabled;
                    }
                    break;

                case HTTP_GET:
                    HttpClient.getImpl().get( msg.getData() );
                    break;

                case HTTP_POST:
                    HttpClient.getImpl().post( msg.getData() );
                    break;

                case HTTP_GET_HEAD:
                    HttpClient.getImpl().getWithHeader( msg.getData() );
                    break;

                case HTTP_POST_HEAD:
                    HttpClient.getImpl().postWithHeader( msg.getData() );
                    break;

                case DOWNLOAD_START:
                    Downloader.getImpl().start( msg.getData() );
                    break;

                // A height request produces two callbacks in order, the height JSON and then the
                // full notch info, both through nativeNotchHeightCallback.
                case NOTCH_HEIGHT:
                    context.getNotchHeight( msg.getData() );
                    context.getNotchInfo( msg.getData() );
                    break;

                case NOTCH_HEIGHT_INFO:
                    context.getNotchInfo( msg.getData() );
                    break;
            }
        }
    };

    // Runs mHideRunnable for NativeUiVisibilityListener.
    Handler mHandler = new Handler( Looper.getMainLooper() );

    // 隐藏系统栏，API 19 起使用沉浸模式
    Runnable mHideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Plain IMMERSIVE, not sticky, lets a swipe bring the bars back; the resulting
            // visibility change makes the listener post this runnable again, which hides them once
            // more.
            int option = Build.VERSION.SDK_INT >= 19
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility( option );
        }
    };

    /**
     * Must be called before any static method that touches context, or those calls throw
     * NullPointerException.
     */
    public void setContext( MainActivity ta )
    {
        context = ta;
    }

    public static void sendHandlerMessage( int n )
    {
        if ( handler == null ) return;

        handler.sendEmptyMessage( n );
    }

    public static void sendHandlerMessage( int n, Bundle data )
    {
        if ( handler == null ) return;

        Message msg = new Message();
        msg.setData( data );
        msg.what = n;
        handler.sendMessage( msg );
    }

    public static void gameStart()
    {
        sendHandlerMessage( GAME_START );
    }

    public static void addWebView( int left, int top, int width, int height, String url )
    {
        Bundle data = new Bundle();
        data.putInt( "left", left );
        data.putInt( "top", top );
        data.putInt( "width", width );
        data.putInt( "height", height );
        data.putString( "url", url );

        sendHandlerMessage( ADD_WEBVIEW, data );
    }

    public static void removeWebView()
    {
        sendHandlerMessage( REMOVE_WEBVIEW );
    }

    public static void showSoftInput()
    {
        sendHandlerMessage( SHOW_SOFT_INPUT );
    }

    public static void hideSoftInput()
    {
        sendHandlerMessage( HIDE_SOFT_INPUT );
    }

    public static void setClipText( String str )
    {
        Bundle data = new Bundle();
        data.putString( "str", str );
        sendHandlerMessage( SET_CLIP_TEXT, data );
    }

    /**
     * Runs on the caller's thread, not through the handler. It returns the text of the last item
     * in the primary clip, and "" when there is no clip, no items, non-text content or any
     * exception.
     */
    public static String getClipText()
    {
        String str = "";
        try
        {
            Class.forName( "android.content.ClipboardManager" );
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService( Context.CLIPBOARD_SERVICE );
            if ( clipboard.hasPrimaryClip() )
            {
                ClipData clipData = clipboard.getPrimaryClip();
                int count = clipData.getItemCount();
                if ( count >= 1 )
                {
                    CharSequence text = clipData.getItemAt( count - 1 ).getText();
                    str = text != null ? text.toString() : "";
                }
            }
        }
        catch ( Exception e ) {}
        return str;
    }

    public static String getVerisonName()
    {
        // Returns "" if the package lookup fails.
        String versionName = "";
        try
        {
            versionName = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionName;
        }
        catch ( Exception e ) {}
        return versionName;
    }

    public static String getVerisonCode()
    {
        String versionCode = "";
        try
        {
            // The integer versionCode becomes a decimal string; for example, 42 becomes "42".
            versionCode = Integer.toString( context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionCode );
        }
        catch ( Exception e ) {}
        return versionCode;
    }

    public static void addNotification( String json )
    {
        Bundle data = new Bundle();
        data.putString( "json", json );
        sendHandlerMessage( ADD_NOTIFICATION, data );
    }

    public static void addNotificationRepeat( String json )
    {
        Bundle data = new Bundle();
        data.putString( "json", json );
        sendHandlerMessage( ADD_NOTIFICATION_REPEAT, data );
    }

    public static void removeNotification( int id )
    {
        Bundle data = new Bundle();
        data.putInt( "id", id );
        sendHandlerMessage( REMOVE_NOTIFICATION, data );
    }

    public static void openMarket()
    {
        sendHandlerMessage( OPEN_MARKET );
    }

    public static void setKeepScreenOn( boolean value )
    {
        Bundle data = new Bundle();
        data.putBoolean( "value", value );
        sendHandlerMessage( SET_KEEP_SCREEN_ON, data );
    }

    /**
     * Asynchronous; the change takes effect only once the handler processes BUGLY_STATE.
     */
    public static void setBuglyState( boolean enabled )
    {
        Bundle data = new Bundle();
        data.putBoolean( "enabled", enabled );
        sendHandlerMessage( BUGLY_STATE, data );
    }

    public static boolean getBuglyState()
    {
        return _buglyState;
    }

    public static void messageBox( String msg, String title )
    {
        Bundle data = new Bundle();
        data.putString( "msg", msg );
        data.putString( "title", title );
        sendHandlerMessage( MESSAGE_BOX, data );
    }

    public static String getCPUName()
    {
        return Device.getCPUName();
    }

    public static int getCPUMaxHz()
    {
        return Device.getCPUMaxHz();
    }

    public static int getCPUCores()
    {
        return Device.getCPUCores();
    }

    public static long getMemoryTotal()
    {
        return Device.getMemoryTotal();
    }

    public static long getMemoryAvailable()
    {
        // Device helpers that take a Context get the static context; the ones without a Context
        // argument do not depend on setContext.
        return Device.getMemoryAvailable( context );
    }

    public static double getDensity()
    {
        return Device.getDensity( context );
    }

    public static int getDensityDPI()
    {
        return Device.getDensityDPI( context );
    }

    public static boolean isSDCardExist()
    {
        return Device.isSDCardExist();
    }

    public static String getNetworkOperator()
    {
        return Device.getNetworkOperator( context );
    }

    public static String getDeviceID()
    {
        // The same constant for every device.
        return "0";
    }

    public static void setEditTextFullScreen( boolean enabled )
    {
        // Returning on a null edit text leaves the IME options unchanged.
        Cocos2dxEditText cet = Cocos2dxGLSurfaceView.getInstance().getCocos2dxEditText();
        if ( cet == null )
        {
            return;
        }
        // enabled true clears both flags so the IME may use full-screen extract mode, and false
        // sets them. For example, IME_ACTION_DONE (6) with enabled false becomes 6 | 0x12000000 =
        // 0x12000006, and enabled true turns it back into 6.
        int flags = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        cet.setImeOptions( enabled ? cet.getImeOptions() & ~flags : cet.getImeOptions() | flags );
    }

    ///////////////////////////////////////////////////////////////////////////

    public static void vibrate( int time )
    {
        // time is in milliseconds, and this runs on the caller's thread against context.
        Vibrator vibrator = (Vibrator) context.getSystemService( VIBRATOR_SERVICE );
        vibrator.vibrate( time );
    }

    public static void cancelVibrate()
    {
        Vibrator vibrator = (Vibrator) context.getSystemService( VIBRATOR_SERVICE );
        vibrator.cancel();
    }

    public static void get( int callbackEvent, String url )
    {
        Bundle data = new Bundle();
        // The callback id goes under "callback" for HttpClient, along with the url.
        data.putInt( "callback", callbackEvent );
        data.putString( "url", url );
        sendHandlerMessage( HTTP_GET, data );
    }

    public static void post( int callbackEvent, String url, String json )
    {
        Bundle data = new Bundle();
        data.putInt( "callback", callbackEvent );
        data.putString( "url", url );
        // The body key is "json" here, but "jsonBody" in postWithHeader, and the keys differ per
        // message code.
        data.putString( "json", json );
        sendHandlerMessage( HTTP_POST, data );
    }

    public static void getWithHeader( int callbackEvent, String url, String jsonHead )
    {
        Bundle data = new Bundle();
        data.putInt( "callback", callbackEvent );
        data.putString( "url", url );
        data.putString( "jsonHead", jsonHead );
        sendHandlerMessage( HTTP_GET_HEAD, data );
    }

    public static void postWithHeader( int callbackEvent, String url, String jsonBody, String jsonHead )
    {
        Bundle data = new Bundle();
        data.putInt( "callback", callbackEvent );
        data.putString( "url", url );
        data.putString( "jsonBody", jsonBody );
        data.putString( "jsonHead", jsonHead );
        sendHandlerMessage( HTTP_POST_HEAD, data );
    }

    /**
     * Callback ids go under callback0 to callback4 in the order connected, progress, retry,
     * completed, error.
     */
    public static void start( int onConnected, int onProgress, int onRetry, int onCompleted, int onError, String json )
    {
        Bundle data = new Bundle();
        data.putInt( "callback0", onConnected );
        data.putInt( "callback1", onProgress );
        data.putInt( "callback2", onRetry );
        data.putInt( "callback3", onCompleted );
        data.putInt( "callback4", onError );
        data.putString( "json", json );
        // Downloader.getImpl().start later reads these five ids and the "json" string from the
        // same Bundle.
        sendHandlerMessage( DOWNLOAD_START, data );
    }

    /**
     *获取刘海的高度
     */
    public static int getNotchHeight() {
        // Only queues the request, so the value returned is whatever mNotchHeight already held,
        // for example 0 on the first call; the fresh height arrives through
        // nativeNotchHeightCallback.
        sendHandlerMessage( NOTCH_HEIGHT, new Bundle() );
        return mNotchHeight;
    }

    public void getNotchHeight( Bundle data ) {
        // Any exception, from NotchUtils or the native call, is swallowed. mNotchHeight is set
        // before the callback, so a failure inside the callback still leaves the new height
        // cached.
        try {

            //取得高度
            int h = NotchUtils.getNotchHeight( this );

            //组包
            JSONObject json = new JSONObject();
            // For an 80 px notch the payload is {"type":"NotchHeight","NotchHeight":80}.
            json.put( "type", "NotchHeight" );
            json.put( "NotchHeight", h );
            mNotchHeight = h;
            Log.d( TAG,"[Native] NotchUtils 回调给lua NotchHeight:" + json.toString() );
            nativeNotchHeightCallback(json.toString());  //对应lua刘海屏高度回调

        } catch (Exception e) {

        }
    }

    public void HideNavBar() {
    }

    /**
     * The height JSON and the notch-info JSON both arrive through this single entry point, and
     * only the height payload carries type NotchHeight.
     */
    public static native void nativeNotchHeightCallback(String notchHeight);
    public static native void nativeRestartGameCallback();


    /**
     *获取刘海屏的详细信息
     */
    public static void getNotchInfo() {
        // Queues NOTCH_HEIGHT_INFO and returns nothing; the result comes later through the native
        // callback.
        sendHandlerMessage( NOTCH_HEIGHT_INFO, new Bundle() );

    }

    /**
     * The Bundle is ignored, and the string from NotchUtils is passed to the callback unchanged.
     */
    public void getNotchInfo( Bundle data ) {
       //获取刘海屏信息
        String notchInfoJson = NotchUtils.getNotchInfo(this);
        Log.d( TAG,"[Native] NotchUtils 回调给lua NotchInfo 刘海屏信息:" + notchInfoJson);

        //对应lua刘海屏信息高度回调
        nativeNotchHeightCallback(notchInfoJson);
    }



}
