/*
 * Does one HTTP DNS lookup on its own thread and writes the answer and its timing into the shared
 * DnsRecord. It then posts message 1 to the resolver's handler. cancel only clears a flag, which
 * is checked before the lookup and again before posting.
 */
package com.tencent.msdk.dns;

import android.os.Message;

final class HttpDnsTask
  implements Runnable
{
  private MSDKDnsResolver resolver;
  private DnsRecord record;
  private volatile boolean running;

  public HttpDnsTask(MSDKDnsResolver resolver, DnsRecord record)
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
    this.record.startTime = System.currentTimeMillis();
    try {
      // queryDnsSafely catches its own exceptions, so a failed query leaves httpDnsIp null rather
      // than throwing.
      this.record.httpDnsIp = this.resolver.queryDnsSafely(this.record);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A task cancelled during the query posts nothing, so a finished or timed-out round does not
    // see its result.
    if (!this.running) return;

    // A successful HTTP answer becomes the record's dns; otherwise the handler later fills dns
    // from the local lookup.
    if (this.record.httpDnsIp != null) {
      this.record.dns = this.record.httpDnsIp;
    }
    this.record.httpTime = System.currentTimeMillis() - 
      this.record.startTime;
    Message msg = new Message();
    msg.what = 1;
    msg.obj = this.record;
    this.resolver.handler.sendMessage(msg);
  }
}
