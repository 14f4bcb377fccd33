/*
 * Resolves the domain through the system resolver on its own thread and stores the address and
 * elapsed time in the shared DnsRecord. It then posts message 2 to the resolver's handler.
 */
package com.tencent.msdk.dns;

final class LocalDnsTask
  implements Runnable
{
  private MSDKDnsResolver resolver;
  private DnsRecord record;
  private volatile boolean running;

  public LocalDnsTask(MSDKDnsResolver resolver, DnsRecord record)
  {
    this.resolver = resolver;
    this.running = true;
    this.record = record;
  }

  public final void cancel(boolean mayInterrupt) {
    this.running = false;
  }

  @Override
  public final void run()
  {
    if (!this.running) return;
    this.record.localStartTime = System.currentTimeMillis();
    try {
      // resolveHost returns null for an unknown host, so a failed lookup leaves localDnsIp null.
      this.record.localDnsIp = MSDKDnsResolver.resolveHost(this.record.domain);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If cancelled during the lookup, the address is already written but no time is recorded and
    // no message is posted.
    if (!this.running) return;
    long takeTime = System.currentTimeMillis() - 
      this.record.localStartTime;
    this.record.localTime = takeTime;
    Logger.i("LocalDns is " + this.record.localDnsIp + 
      ", LocalDns cost time is " + takeTime);
    this.resolver.handler.obtainMessage(2, this.record).sendToTarget();
  }
}
