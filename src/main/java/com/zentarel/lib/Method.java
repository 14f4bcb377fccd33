/*
 * Handles, on the activity side, the requests the game sends through Native. onCreate lays a white
 * splash layer with a centered image over the inherited frameLayout, and gameStart fades that
 * layer out and removes it. Each other method reads a Bundle filled by the matching static wrapper
 * in Native and acts on the UI or system: one overlay WebView, the soft keyboard, the clipboard,
 * alarm-driven notifications, a store link, the screen-on flag and an alert dialog. The two
 * notification methods and removeNotification share per-id flags in the "notificationControl"
 * preferences file.
 */
package com.zentarel.lib;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.tmgp.ddtank.R;

import org.json.JSONObject;

/**
 * Native's static handler calls these instance methods on its static context by message code, so
 * each one gets exactly the Bundle its wrapper built.
 */
public class Method extends Native
{
    /**
     * The single overlay WebView currently in frameLayout, or null; addWebView replaces it and
     * removeWebView clears it, so at most one exists at a time.
     */
    private WebView webView;
    /**
     * Splash layer, non-null from onCreate until gameStart's fade ends; that null is what turns
     * later gameStart calls into no-ops.
     */
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Every system UI visibility change reposts mHideRunnable, so bars the user reveals get
        // hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener( new NativeUiVisibilityListener( this ) );

        relativeLayout = new RelativeLayout( this );
        relativeLayout.setBackgroundColor( Color.WHITE );
        relativeLayout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

        ImageView entryImageView = new ImageView( this );
        entryImageView.setImageResource( R.drawable.entry );
        // With WRAP_CONTENT params the view takes the image's size, and the rule below centers it
        // on the white background.
        entryImageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
        RelativeLayout.LayoutParams entryLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        entryLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
        relativeLayout.addView( entryImageView, entryLayoutParams );

        // Added after frameLayout's earlier children, so it covers them until gameStart removes
        // it.
        frameLayout.addView( relativeLayout );
    }

    public void gameStart( Bundle data )
    {
        if ( relativeLayout != null )
        {
            AlphaAnimation hideEntryAnimation = new AlphaAnimation( 1, 0 );
            hideEntryAnimation.setDuration( 1000 );
            // Keeps the layer at alpha 0 after the 1000 ms fade, so it does not flash back before
            // it is removed.
            hideEntryAnimation.setFillAfter( true );
            hideEntryAnimation.setAnimationListener( new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart( Animation animation )
                {

                }

                @Override
                public void onAnimationEnd( Animation animation )
                {
                    // Removal waits until the fade ends so the animation can play out, and
                    // clearing the field stops a second gameStart from touching a detached view.
                    relativeLayout.clearAnimation();
                    frameLayout.removeView( relativeLayout );
                    relativeLayout = null;
                }

                @Override
                public void onAnimationRepeat( Animation animation )
                {

                }
            } );
            relativeLayout.startAnimation( hideEntryAnimation );
        }
    }

    public void showLongToast( String msg )
    {
        Toast.makeText( this, msg, Toast.LENGTH_LONG ).show();
    }

    public void showShortToast( String msg )
    {
        Toast.makeText( this, msg, Toast.LENGTH_SHORT ).show();
    }

    public void addWebView( Bundle data )
    {
        // Missing keys read as 0 and the url as null; Native.addWebView always supplies all five.
        int left = data.getInt( "left" );
        int top = data.getInt( "top" );
        int width = data.getInt( "width" );
        int height = data.getInt( "height" );
        String url = data.getString( "url" );

        // Replaces any earlier overlay rather than stacking a second one.
        if ( webView != null )
        {
            frameLayout.removeView( webView );
            webView = null;
        }

        webView = new WebView( this );

        // 删除JS调用系统漏洞
        try
        {
            if ( Build.VERSION.SDK_INT >= 11 )
            {
                // On platforms without removeJavascriptInterface, getMethod throws
                // NoSuchMethodException, the empty catch takes it, and the three removals are
                // skipped.
                Class clazz = Class.forName( "android.webkit.WebView" );
                clazz.getMethod( "removeJavascriptInterface", new Class[]{ String.class } );
                webView.removeJavascriptInterface( "searchBoxJavaBridge_" );
                webView.removeJavascriptInterface( "accessibility" );
                webView.removeJavascriptInterface( "accessibilityTraversal" );
            }
        }
        catch ( Exception e ) {}

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        // With no cache, every load fetches the page again.
        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
        // A transparent background lets the game show through any area the page leaves unpainted.
        webView.setBackgroundColor( Color.TRANSPARENT );
        webView.loadUrl( url );

        // The WRAP_CONTENT values are replaced below by the pixel size, and TOP|START gravity
        // makes the margins an offset from the top-left corner; for example, left 100 and top 50
        // put the view's corner 100 px right and 50 px down.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        frameLayout.addView( webView, layoutParams );
    }

    public void removeWebView( Bundle data )
    {
        if ( webView != null )
        {
            frameLayout.removeView( webView );
            webView = null;
        }
    }

    public void showSoftInput( Bundle data )
    {
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // up can hide it.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
        inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS );
    }

    public void hideSoftInput( Bundle data )
    {
        // The focused view supplies the window token; with nothing focused the call does nothing.
        if ( getCurrentFocus() != null )
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
            inputMethodManager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    public void setClipText( Bundle data )
    {
        try
        {
            String str = data.getString( "str" );

            // If this class is missing, the lookup throws, the catch swallows it, and no toast
            // appears.
            Class.forName( "android.content.ClipboardManager" );
            ClipboardManager clipboard = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );
            // The copied text doubles as the clip's label.
            ClipData clipData = ClipData.newPlainText( str, str );
            clipboard.setPrimaryClip( clipData );
            showLongToast( "已经复制到你的剪切板啦！" );
        }
        catch ( Exception e ) {}
    }

    public void addNotification( Bundle data )
    {
        try
        {
            String jsonStr = data.getString( "json" );
            // The JSON must hold id, time, ticker, title, text, titleColor and textColor; getInt
            // and getString throw on a missing key, and the catch then drops the request without
            // scheduling anything.
            JSONObject json = new JSONObject( jsonStr );
            int idValue = json.getInt( "id" );
            String timeValue = json.getString( "time" );
            String tickerValue = json.getString( "ticker" );
            String titleValue = json.getString( "title" );
            String textValue = json.getString( "text" );
            String titleColorValue = json.getString( "titleColor" );
            String textColorValue = json.getString( "textColor" );
            SharedPreferences preferences = getSharedPreferences( "notificationControl", Context.MODE_PRIVATE );
            // allow defaults to true and is written back only when true, so a false set by
            // removeNotification survives later add calls. Only this method marks "<id>_once";
            // addNotificationRepeat does not.
            boolean allow = preferences.getBoolean( idValue + "_allow", true );
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean( idValue + "_once", true );
            if ( allow )
            {
                editor.putBoolean( idValue + "_allow", true );
            }
            editor.commit();

            // time is wall-clock epoch seconds, and RTC_WAKEUP expects milliseconds; for example,
            // "5" becomes 5000. A non-numeric string throws NumberFormatException into the catch.
            long triggerTime = Long.parseLong( timeValue ) * 1000;
            Intent intent = new Intent( "android.intent.action.DDT_PUSH" );
            intent.putExtra( "id", idValue );
            intent.putExtra( "time", triggerTime );
            intent.putExtra( "ticker", tickerValue );
            intent.putExtra( "title", titleValue );
            intent.putExtra( "text", textValue );
            // An empty color string leaves that extra out.
            if ( titleColorValue != null && !titleColorValue.isEmpty() ) intent.putExtra( "titleColor", titleColorValue );
            if ( textColorValue != null && !textColorValue.isEmpty() ) intent.putExtra( "textColor", textColorValue );
            // The request code is the id, and extras don't count when PendingIntents are matched.
            // A later call with the same id, from either add method, therefore replaces this
            // alarm, and FLAG_CANCEL_CURRENT together with cancel makes the new extras take
            // effect.
            PendingIntent operation = PendingIntent.getBroadcast( this, idValue, intent, PendingIntent.FLAG_CANCEL_CURRENT );
            AlarmManager alarmManager = (AlarmManager) getSystemService( Context.ALARM_SERVICE );
            alarmManager.cancel( operation );
            // set fires the DDT_PUSH broadcast once at triggerTime, waking the device if needed.
            alarmManager.set( AlarmManager.RTC_WAKEUP, triggerTime, operation );
        }
        catch ( Exception e ) {}
    }

    public void addNotificationRepeat( Bundle data )
    {
        try
        {
            // Follows the same JSON contract and seconds-to-milliseconds conversion as
            // addNotification, but leaves "<id>_once" unset.
            String jsonStr = data.getString( "json" );
            JSONObject json = new JSONObject( jsonStr );
            int idValue = json.getInt( "id" );
            String timeValue = json.getString( "time" );
            String tickerValue = json.getString( "ticker" );
            String titleValue = json.getString( "title" );
            String textValue = json.getString( "text" );
            String titleColorValue = json.getString( "titleColor" );
            String textColorValue = json.getString( "textColor" );
            SharedPreferences preferences = getSharedPreferences( "notificationControl", Context.MODE_PRIVATE );
            boolean allow = preferences.getBoolean( idValue + "_allow", true );
            SharedPreferences.Editor editor = preferences.edit();
            if ( allow )
            {
                editor.putBoolean( idValue + "_allow", true );
            }
            editor.commit();

            long triggerTime = Long.parseLong( timeValue )  * 1000;
            Intent intent = new Intent( "android.intent.action.DDT_PUSH" );
            intent.putExtra( "id", idValue );
            intent.putExtra( "time", triggerTime );
            intent.putExtra( "ticker", tickerValue );
            intent.putExtra( "title", titleValue );
            intent.putExtra( "text", textValue );
            if ( titleColorValue != null && !titleColorValue.isEmpty() ) intent.putExtra( "titleColor", titleColorValue );
            if ( textColorValue != null && !textColorValue.isEmpty() ) intent.putExtra( "textColor", textColorValue );
            PendingIntent operation = PendingIntent.getBroadcast( this, idValue, intent, PendingIntent.FLAG_CANCEL_CURRENT );
            AlarmManager alarmManager = (AlarmManager) getSystemService( Context.ALARM_SERVICE );
            alarmManager.cancel( operation );
            // The first broadcast comes at triggerTime and then roughly every 24 hours; repeating
            // alarms may be batched by the system, so timing is inexact.
            alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, operation );
        }
        catch ( Exception e ) {}
    }

    public void removeNotification( Bundle data )
    {
        // Only sets "<id>_allow" to false; the alarm stays scheduled in AlarmManager, and neither
        // add method turns the flag back to true.
        int id = data.getInt( "id" );
        SharedPreferences preferences = getSharedPreferences( "notificationControl", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( id + "_allow", false );
        editor.commit();
    }

    public void openMarket( Bundle data )
    {
        try
        {
            Intent intent = new Intent( Intent.ACTION_VIEW );
            intent.setData( Uri.parse( "market://details?id=" + getPackageName() ) );
            intent.setPackage( "com.tencent.android.qqdownloader" );
            startActivity( intent );
        }
        catch ( Exception e )
        {
            showLongToast( "未找到应用宝，请先安装" );
        }
    }

    public void setKeepScreenOn( Bundle data )
    {
        boolean value = data.getBoolean( "value" );
        // The decor-view flag keeps the screen on only while this window is visible.
        getWindow().getDecorView().setKeepScreenOn( value );
    }

    public void messageBox( Bundle data )
    {
        String msg = data.getString( "msg" );
        String title = data.getString( "title" );
        final AlertDialog.Builder alert = new AlertDialog.Builder( this );
        alert.setMessage( msg );
        // title must be non-null because isEmpty is called on it; pass an empty string to show the
        // message without a title.
        if ( !title.isEmpty() )
        {
            alert.setTitle( title );
        }
        // The only button just dismisses the dialog; nothing is reported back to the caller.
        alert.setNegativeButton( "确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                dialog.dismiss();
            }
        } );
        alert.create().show();
    }
}
