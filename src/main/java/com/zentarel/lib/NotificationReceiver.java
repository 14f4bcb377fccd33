package com.zentarel.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Shows the local notification that Method.addNotification and addNotificationRepeat schedule as
 * the DDT_PUSH broadcast, unless removeNotification has turned that id off.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    private static final String CHANNEL_ID = "ddt_push";

    @Override
    public void onReceive( Context context, Intent intent )
    {
        int id = intent.getIntExtra( "id", 0 );
        SharedPreferences preferences = context.getSharedPreferences( "notificationControl", Context.MODE_PRIVATE );
        if ( !preferences.getBoolean( id + "_allow", true ) )
        {
            return;
        }

        show( context, id, intent.getStringExtra( "ticker" ),
                colored( intent.getStringExtra( "title" ), intent.getStringExtra( "titleColor" ) ),
                colored( intent.getStringExtra( "text" ), intent.getStringExtra( "textColor" ) ) );

        // A one-shot notification is done: forget its keys.
        if ( preferences.getBoolean( id + "_once", false ) )
        {
            preferences.edit().remove( id + "_once" ).remove( id + "_allow" ).commit();
        }
    }

    /**
     * Posts a local notification under the id; tapping it opens the game. XGReceiver shows the
     * DDT_XG alarms through it too.
     */
    public static void show( Context context, int id, CharSequence ticker, CharSequence title, CharSequence text )
    {
        NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        Notification.Builder builder;
        if ( Build.VERSION.SDK_INT >= 26 )
        {
            manager.createNotificationChannel( new NotificationChannel( CHANNEL_ID, "DDT", NotificationManager.IMPORTANCE_DEFAULT ) );
            builder = new Notification.Builder( context, CHANNEL_ID );
        }
        else
        {
            builder = new Notification.Builder( context );
        }

        // Tapping the notification opens the game.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        if ( launch != null )
        {
            builder.setContentIntent( PendingIntent.getActivity( context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT ) );
        }

        builder.setSmallIcon( context.getApplicationInfo().icon )
                .setTicker( ticker )
                .setContentTitle( title )
                .setContentText( text )
                .setWhen( System.currentTimeMillis() )
                .setAutoCancel( true );
        manager.notify( id, builder.build() );
    }

    /**
     * The text in the given colour (such as "#FF0000"), or plain when the colour is absent or does
     * not parse.
     */
    private static CharSequence colored( String text, String color )
    {
        if ( text == null || color == null )
        {
            return text;
        }
        try
        {
            SpannableString spannable = new SpannableString( text );
            spannable.setSpan( new ForegroundColorSpan( Color.parseColor( color ) ), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            return spannable;
        }
        catch ( IllegalArgumentException e )
        {
            return text;
        }
    }
}
