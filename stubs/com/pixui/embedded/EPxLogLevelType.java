// Stand-in for the PixUI engine's log level type (the engine is not rebuilt here).
package com.pixui.embedded;

public enum EPxLogLevelType {
    EPxLogLevelDebug,
    EPxLogLevelLog,
    EPxLogLevelWarn,
    EPxLogLevelError
}
