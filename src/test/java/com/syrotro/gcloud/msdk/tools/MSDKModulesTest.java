package com.syrotro.gcloud.msdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSDKModulesTest {
    static int failingBuilt;

    public static class PlainModule {
        private PlainModule() {
        }
    }

    public static class ChannelModule {
        final String channelID;

        ChannelModule(String channelID) {
            this.channelID = channelID;
        }
    }

    public static class BothModule {
        final String channelID;

        BothModule(String channelID) {
            this.channelID = channelID;
        }

        BothModule() {
            this("none");
        }
    }

    public static class FailingModule {
        FailingModule() {
            failingBuilt++;
            throw new IllegalStateException("cannot start");
        }
    }

    private final MSDKModules modules = MSDKModules.getInstance();

    @Test
    public void getModuleBuildsThroughThePrivateConstructorOnceAndCastsIt() {
        String name = PlainModule.class.getName();
        Object module = modules.getModule(name);

        assertTrue(module instanceof PlainModule);
        assertSame(module, modules.getModule(name));
        PlainModule typed = modules.getChannelInstance(PlainModule.class, name);
        assertSame(module, typed);
        // A class with a channel constructor too is built through the one without arguments.
        assertEquals("none", ((BothModule) modules.getModule(BothModule.class.getName())).channelID);
    }

    @Test
    public void channelModulesAreStoredOnlyWithUseCachePerChannelAndOverload() {
        String name = ChannelModule.class.getName();
        ChannelModule uncached = (ChannelModule) modules.getModule(name, "1", false);
        assertEquals("1", uncached.channelID);
        assertNotSame(uncached, modules.getModule(name, "1", false));

        ChannelModule cached = modules.getChannelInstance(ChannelModule.class, name, "2", true);
        assertEquals("2", cached.channelID);
        assertSame(cached, modules.getModule(name, "2", true));
        assertEquals("3", ((ChannelModule) modules.getModule(name, "3", true)).channelID);
        assertNotSame(cached, modules.getModule(name, "2", false));
        // no constructor without arguments
        assertNull(modules.getModule(name));
    }

    @Test
    public void missingWrongOrFailingModulesGiveNullAndAreTriedAgain() {
        int before = failingBuilt;
        assertNull(modules.getModule("com.syrotro.gcloud.msdk.NoSuchModule"));
        assertNull(modules.getModule(FailingModule.class.getName()));
        assertNull(modules.getModule(FailingModule.class.getName()));
        assertEquals(before + 2, failingBuilt);
        // no constructor taking the channel ID
        assertNull(modules.getModule(FailingModule.class.getName(), "1", true));
        assertNull(modules.getChannelInstance(String.class, PlainModule.class.getName()));
    }
}
