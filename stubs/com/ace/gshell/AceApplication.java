// Stand-in for the app-protection shell's Application base class: a plain Application.
package com.ace.gshell;

import android.app.Application;

public class AceApplication extends Application {
}
