package com.tencent.tp;

/**
 * The protection engine's tip record, filled through Logger.getRootkitTipStr. Texts are UTF-8;
 * suffix 1 is the rootkit (install) tip, suffix 5 the upgrade tip.
 */
public class TssSdkRootkitTipStr
{
    public int m_state;
    public int m_allow_cancel;
    public int m_force_update;
    public int m_update_canceled;

    public byte[] m_title_1;
    public byte[] m_msg_1;
    public byte[] m_left_1;
    public byte[] m_right_1;

    public byte[] m_title_5;
    public byte[] m_msg_5;
    public byte[] m_left_5;
    public byte[] m_right_5;
}
