// Stand-in for the PixUI engine's log group type (the engine is not rebuilt here).
package com.pixui.embedded;

public enum EPxLogGroupType {
    EPxLogGroupEngine
}
