// Stand-in for the billing SDK's payment answer: the fields PayHelper hands on to the game.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg = "";
    public int realSaveNum;
    public int payChannel;
    public int payState;
    public int provideState;
}
