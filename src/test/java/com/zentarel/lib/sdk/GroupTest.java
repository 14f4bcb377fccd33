package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;

import com.syrotro.gcloud.msdk.api.MSDKRet;

import org.junit.Test;

public class GroupTest extends MsdkTestBase {

    @Test
    public void weChatGroupLifecycle() {
        GroupHelper.createWXGroup("U1", "room", "me");
        GroupHelper.queryWXGroupInfo("U1", "open");
        GroupHelper.getGroupState("U1", "z1", "{}");
        GroupHelper.joinWXGroup("U1", "me");
        GroupHelper.unbindGroup("U1", "room", "z1", "r1", "{}");
        idle();
        assertEquals("0", last("createWX"));
        assertEquals("{\"retCode\":0,\"flag\":1}", last("groupInfo"));
        assertEquals("{\"retCode\":0,\"flag\":1}", last("groupState"));
        assertEquals("0", last("joinWX"));
        assertEquals("0", last("unbind"));

        GroupHelper.getGroupState("U1", "z1", "{}");
        idle();
        assertEquals("{\"retCode\":0,\"flag\":0}", last("groupState"));
    }

    @Test
    public void groupFailuresSendTheirCodes() {
        GroupHelper.createWXGroup("U2", "room", "me");
        GroupHelper.createWXGroup("U2", "room", "me");
        GroupHelper.joinWXGroup("U3", "me");
        GroupHelper.unbindGroup("U3", "room", "z1", "r1", "{}");
        GroupHelper.queryWXGroupInfo("", "open");
        GroupHelper.getGroupState("", "z1", "{}");
        idle();
        // create and join send the platform's thirdCode, unbind the retCode
        assertEquals("[createWX 0, createWX 2002, joinWX 2003, unbind " + MSDKRet.THIRD_ERROR
                + ", groupInfo {\"retCode\":1,\"flag\":2001}, groupState {\"retCode\":1,\"flag\":2001}]", calls.toString());
    }

    @Test
    public void qqGroupBindReportsABoolean() {
        GroupHelper.bindQQGroupV2("U4", "union", "z1", "r1", "2", "role");
        GroupHelper.bindQQGroupV2("U4", "union", "z1", "r1", "2", "role");
        idle();
        assertEquals("[bindQQ true, bindQQ false]", calls.toString());
    }
}
