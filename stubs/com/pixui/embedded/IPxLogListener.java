// Stand-in for the PixUI engine's log listener: receives every line the engine logs.
package com.pixui.embedded;

public interface IPxLogListener {
    void LogOutPut(EPxLogGroupType group, EPxLogLevelType level, String msg);
}
