package com.zentarel.lib.sdk;

import static org.junit.Assert.assertEquals;

import com.tencent.gcloud.gpm.portal.GPMAgent;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** The performance marks the game sends through SDKHelper reach the report agent in order. */
public class GpmMarksTest extends MsdkTestBase {

    @Test
    public void marksReachTheAgentWithTheirValues() {
        SDKHelper.GPMSDKInit("gpm-app", true, 2);
        SDKHelper.GPMSDKSetOpenId("open-1");
        SDKHelper.GPMSDKMarkLevelLoad("BattleScene");
        idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        SDKHelper.GPMSDKGSDKEnd();
        SDKHelper.GPMSDKPostStepEvent("login", 1, 2, 300, "ok", "QQ", true, false);
        idle();

        GPMAgent agent = GPMAgent.getInstance();
        assertEquals("gpm-app,cocos2d-x,true,2", agent.getInit());
        assertEquals("open-1", agent.getOpenId());
        List<String> levels = agent.getFinishedLevels();
        assertEquals("BattleScene:3000", levels.get(levels.size() - 1));
        List<String> events = agent.getEvents();
        assertEquals("login,1,2,300,ok,QQ,true,false", events.get(events.size() - 1));
    }
}
