package com.tencent.cos.local;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Catches the object store's native callbacks, one line each, in the order they come. */
@Implements(CosManager.class)
public class ShadowCosManager {
    static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void OnSuccess(int nRequestId, String strAccessPath) {
        calls.add("success " + nRequestId + " " + strAccessPath);
    }

    @Implementation
    protected static void OnFailure(int nRequestId, int nRetCode, String strErrorInfo) {
        calls.add("failure " + nRequestId + " " + nRetCode);
    }

    @Implementation
    protected static void OnSchedule(int nRequestId, long nTotalSize, long nCurrentSize) {
        calls.add("schedule " + nRequestId + " " + nTotalSize + " " + nCurrentSize);
    }
}
