// Stand-in for the game engine's helper: the app's data path is its files folder.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

    public static String getAndroidDataPath() {
        Context context = Cocos2dxActivity.getContext();
        if (context == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
