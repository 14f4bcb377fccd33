// Stand-in for the PixUI engine's external-window listener; the stand-in opens no windows.
package com.pixui.embedded;

public interface IPxExternOpenListener {
}
