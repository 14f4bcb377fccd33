/*
 * Runs on the resolver's handler thread and settles each lookup round from messages: 1 for the
 * HTTP result, 2 for the local result, 3 for the timeout and 4 for cache expiry. On the timeout,
 * or once both lookups have reported without a timeout, it sets record.dns and wakes the waiting
 * getAddrByName. It then reports the event.
 */
package com.tencent.msdk.dns;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler
{
  private MSDKDnsResolver resolver;

  public MainHandler(MSDKDnsResolver resolver, Looper looper)
  {
    super(looper);

    this.resolver = resolver;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    Logger.i("MainHandler receive message " + msg.what);
    DnsRecord dnsRecord = (DnsRecord)msg.obj;
    // A message without a record or domain is dropped before the completion check below.
    if ((dnsRecord == null) || (dnsRecord.domain == null)) return;
    switch (msg.what)
    {
    case 3:
        Logger.i("processTimeout mTimeOut is " + this.resolver.timeOut + " lock notify");

        // Queued results are removed and the tasks cancelled, so late lookups cannot finish this
        // round a second time.
        this.resolver.handler.removeMessages(1);
        this.resolver.handler.removeMessages(2);

        this.resolver.timedOut = true;

        // An unfinished lookup is charged the full timeOut, for example 1000 ms.
        if (dnsRecord.httpDnsIp == null) {
            dnsRecord.httpTime = this.resolver.timeOut;
        }
        if (dnsRecord.localDnsIp == null) {
            dnsRecord.localTime = this.resolver.timeOut;
        }
        if (dnsRecord.httpDnsIp != null)
            dnsRecord.dns = dnsRecord.httpDnsIp;
        else {
            dnsRecord.dns = dnsRecord.localDnsIp;
        }
        this.resolver.cancelTasks();
        synchronized (this.resolver.lock) {
            Logger.i("process timeout mLock notify");
            this.resolver.lock.notifyAll();
        }
        this.resolver.reportDnsEvent(dnsRecord, false);
        break;
    case 1:
        Logger.i("processHttpDnsResult");
        this.resolver.httpDone = true;

        if (dnsRecord.httpDnsIp != null) {
            Logger.i("processHttpDnsResult lock notify");
            long ttl = dnsRecord.ttl;

            Logger.i("httpDNSRefreshDelay clean cache, ttl is " + ttl);
            // Only an earlier expiry for this same record object is removed, since messages are
            // matched by obj.
            this.resolver.handler.removeMessages(4, dnsRecord);
            if (ttl != 0L) {
                // the cache entry is cleared after three quarters of the ttl
                Message expiryMsg = Message.obtain();
                expiryMsg.what = 4;
                expiryMsg.obj = dnsRecord;
                // ttl is treated as seconds: 120 gives 120 × 0.75 × 1000 = 90000 ms.
                this.resolver.handler.sendMessageDelayed(expiryMsg, 
                (long)(ttl * 0.75D * 1000.0D));
            }
        }
        this.resolver.httpThread = null;
        break;
    case 2:
          Logger.i("processLocalDnsResult");
          this.resolver.localDone = true;
          this.resolver.localThread = null;
          break;
    case 4:
          HttpDnsCache.clearCache(dnsRecord.domain);
          break;
    }
    // Reached after every message, including expiry. A round is completed here only when both
    // lookups have reported and no timeout fired.
    if ((!this.resolver.httpDone) || (!this.resolver.localDone) || (this.resolver.timedOut)) return;
    // When the HTTP lookup succeeded, HttpDnsTask has already set dns.
    if (dnsRecord.httpDnsIp == null) {
        Logger.d("report at hdns is null and ldns back lock notify");
        dnsRecord.dns = dnsRecord.localDnsIp;
        this.resolver.cancelTasks();
    }
    // Cancels the pending timeout so it does not settle this round again.
    this.resolver.handler.removeMessages(3);
    synchronized (this.resolver.lock) {
        this.resolver.lock.notifyAll();
        Logger.i("handler mLock notify");
    }
    this.resolver.reportDnsEvent(dnsRecord, false);
    // Resets the flags so the next round starts with neither lookup reported.
    this.resolver.httpDone = false;
    this.resolver.localDone = false;
  }
}
