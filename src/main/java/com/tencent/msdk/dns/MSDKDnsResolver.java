/*
 * A singleton resolver that races an encrypted HTTP DNS query against the system resolver, with
 * MainHandler on a private looper thread deciding the result. getAddrByName answers from the cache
 * when an earlier HTTP answer is stored. Otherwise it starts both tasks on new threads, schedules
 * a timeout message and blocks on lock. It wakes when MainHandler calls notifyAll, either after
 * both lookups report or when the timeout fires, and then reads the chosen dns from the cached
 * record. The flags, task references and timeOut are shared with MainHandler and the tasks. init
 * must run first; without it dnsCache is null and getAddrByName returns null.
 */
package com.tencent.msdk.dns;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.tencent.beacon.event.UserAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSDKDnsResolver
{
  /**
   * volatile so the double-checked creation in getInstance publishes a fully built object.
   */
  private static volatile MSDKDnsResolver instance;
  private boolean initialized = false;
  private Context context;
  private String isCooperator;
  private String dnsKey;
  private String dnsId;
  /**
   * Set by MainHandler when each lookup reports; a round completes once both are true and timedOut
   * is false.
   */
  boolean httpDone = false;
  boolean localDone = false;
  boolean timedOut = false;
  Thread httpThread;
  Thread localThread;
  private HttpDnsTask httpTask;
  private LocalDnsTask localTask;
  int timeOut;
  /**
   * All result, timeout and expiry messages are handled on this one thread, so MainHandler never
   * runs them concurrently.
   */
  private HandlerThread handlerThread = new HandlerThread("HandlerThread");
  /**
   * Monitor that getAddrByName waits on and MainHandler notifies.
   */
  Object lock;
  Handler handler;
  /**
   * Maps each domain to its record; created by init and written before each network lookup.
   */
  public static ConcurrentHashMap<String, DnsRecord> dnsCache;

  private MSDKDnsResolver()
  {
    // The thread must be started before getLooper, which waits for the looper to exist.
    this.handlerThread.start();
    this.lock = new Object();
    this.handler = new MainHandler(this, this.handlerThread.getLooper());
  }

  /**
   * Returns one address of the host as text via InetAddress, or null when the host cannot be
   * resolved.
   */
  public static String resolveHost(String host)
  {
    String dns = null;
    try {
      dns = InetAddress.getByName(host).getHostAddress();
    }
    catch (UnknownHostException e) {
      e.printStackTrace();
    }
    return dns;
  }

  /**
   * Drops the thread references and marks both tasks cancelled. Running threads are not
   * interrupted, so a lookup still finishes but posts no message.
   */
  final void cancelTasks() {
    if (this.httpThread != null) {
      this.httpThread = null;
    }
    if (this.localThread != null) {
      this.localThread = null;
    }
    if (this.httpTask != null) {
      this.httpTask.cancel(false);
    }
    if (this.localTask != null) {
      this.localTask.cancel(false);
    }
  }

  /**
   * Returns the device id from TelephonyManager, or "" if the call throws.
   */
  private String getImei() {
    String imei = "";
    try {
      TelephonyManager telephonyManager = (TelephonyManager)this.context
        .getSystemService(Context.TELEPHONY_SERVICE);
      imei = telephonyManager.getDeviceId();
    } catch (Exception e) {
      Logger.e("get imei fail, msg:" + e.getMessage());
    }
    return imei;
  }

  /**
   * Reloads mode, key and id from config on every call and encrypts the domain with the key. It
   * requests the server with timeOut as both connect and read timeout, decrypts each response
   * line, and returns the last accepted ip list (semicolon separated) or null. It also sets
   * netType, clientIp and ttl on the record.
   */
  private String queryHttpDns(DnsRecord dnsRecord)
  {
    String dns = null;
    this.isCooperator = AssetConfig.getConfigValue(this.context, 
      AssetConfig.configFile, "IS_COOPERATOR");
    this.dnsKey = AssetConfig.getConfigValue(this.context, 
      AssetConfig.configFile, "DNS_KEY");
    this.dnsId = AssetConfig.getConfigValue(this.context, 
      AssetConfig.configFile, "DNS_ID");
    // With IS_COOPERATOR unset nothing is sent and null is returned; the record is untouched.
    if ((this.isCooperator == null) || 
      (this.isCooperator.length() == 0) || (this.dnsKey == null)) {
      return dns;
    }
    String httpdns = null;
    String suffix;
    // Cooperator mode uses HTTP_DNS_COOPERATOR, or the test server when IS_COOPERATOR_TEST is
    // "true". The other mode uses HTTP_DNS and adds clientip=1 to the query.
    if (this.isCooperator.equals("true"))
    {
      httpdns = AssetConfig.getConfigValue(this.context, 
        AssetConfig.configFile, "HTTP_DNS_COOPERATOR");
      suffix = "&ttl=1&id=" + this.dnsId;
      String isTest = AssetConfig.getConfigValue(this.context, 
        AssetConfig.configFile, "IS_COOPERATOR_TEST");
      if ((isTest != null) && (isTest.equals("true"))) {
        httpdns = AssetConfig.getConfigValue(this.context, 
          AssetConfig.configFile, "HTTP_DNS_COOPERATOR_TEST");
      }

    }
    else
    {
      httpdns = AssetConfig.getConfigValue(this.context, 
        AssetConfig.configFile, "HTTP_DNS");
      suffix = "&clientip=1&ttl=1&id=" + this.dnsId;
    }

    String encryptDomain = DnsUtils.encrypt(dnsRecord.domain, 
      this.dnsKey);

    // An empty server setting skips the request and returns null without touching the record.
    if ((httpdns != null) && (httpdns.length() != 0)) {
      dnsRecord.netType = HttpDnsCache.getNetType(this.context);
      String clientip = null;
      long ttl = 0L;
      URL url = null;
      BufferedReader responseReader = null;
      try {
        String host = "http://" + httpdns;

        String params = "/d?dn=" + encryptDomain + suffix;
        url = new URL(host + params);
        Logger.i("HttpDns URL: " + url);
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(this.timeOut);
        connection.setReadTimeout(this.timeOut);
        responseReader = new BufferedReader(
          new InputStreamReader(connection.getInputStream()));
        String responseStr = null;
        // Lines are "ips|clientip,ttl" or "ips,ttl"; every line is read and the last one with legal ips is kept
        while ((responseStr = responseReader.readLine()) != null) {
          String decryptStr = DnsUtils.decrypt(responseStr, 
            this.dnsKey);
          Logger.i("HttpDnsServer response ips are " + decryptStr);
          if (decryptStr.contains("|")) {
            String ips = decryptStr.substring(0, 
              decryptStr.indexOf("|"));
            String clientIpAndTtl = decryptStr.substring(
              decryptStr.indexOf("|") + 1, 
              decryptStr.length());
            boolean isIpsLegal = false;
            if ((ips == null) || (ips.length() == 0))
              continue;
            // The loop stops at the first illegal part, so isIpsLegal ends true only when every
            // part is legal.
            if (ips.contains(";")) {
              String[] ipParts = ips.split(";");
              for (int i = 0; i < ipParts.length; i++) {
                isIpsLegal = DnsUtils.isLegalIp(ipParts[i]);
                if (!isIpsLegal)
                  break;
              }
            }
            else {
              isIpsLegal = DnsUtils.isLegalIp(ips);
            }

            if (isIpsLegal) {
              dns = ips;
              // A legal line without a comma still sets dns, but clientip and ttl keep their
              // values from earlier lines.
              if ((clientIpAndTtl == null) || 
                (!clientIpAndTtl.contains(","))) continue;
              clientip = clientIpAndTtl.substring(
                0, clientIpAndTtl.indexOf(","));
              String httpDnsTTL = clientIpAndTtl.substring(
                clientIpAndTtl.indexOf(",") + 1, 
                clientIpAndTtl.length());
              if (httpDnsTTL == null) continue;
              // A non-numeric ttl throws NumberFormatException, which is not an IOException. It
              // leaves this method, and queryDnsSafely turns it into null.
              ttl = Long.parseLong(httpDnsTTL);
            }
            continue;
          }

          if (!decryptStr.contains(",")) continue;
          String ips = decryptStr.substring(0, 
            decryptStr.indexOf(","));
          String httpDnsTTL = decryptStr.substring(
            decryptStr.indexOf(",") + 1, 
            decryptStr.length());
          boolean isIpsLegal = false;
          if ((ips == null) || (ips.length() == 0))
            continue;
          if (ips.contains(";")) {
            String[] ipParts = ips.split(";");
            for (int i = 0; i < ipParts.length; i++) {
              isIpsLegal = DnsUtils.isLegalIp(ipParts[i]);
              if (!isIpsLegal)
                break;
            }
          }
          else {
            isIpsLegal = DnsUtils.isLegalIp(ips);
          }

          if (isIpsLegal) {
            ttl = Long.parseLong(httpDnsTTL);
            dns = ips;
          }
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        try {
          // The reader is closed in finally so it is released even after a read failure.
          if (responseReader != null) responseReader.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Written even when no line was accepted, leaving null and 0. A ttl of 0 makes MainHandler
      // schedule no cache expiry.
      dnsRecord.clientIp = clientip;
      dnsRecord.ttl = ttl;
      Logger.i("GetHttpDns network type is " + 
        dnsRecord.netType + 
        ",ttl is " + 
        ttl + 
        ",clientip is " + 
        clientip + 
        ",dns is " + dns);
    }
    return dns;
  }

  /**
   * Any exception from the query becomes null, which HttpDnsTask treats as no HTTP answer.
   */
  public final String queryDnsSafely(DnsRecord dnsRecord) {
    String dns = null;
    try {
      dns = queryHttpDns(dnsRecord);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return dns;
  }

  /**
   * Completes the record with device id, version, app id and open id, logs every parameter and
   * sends them through UserAction. Nothing is sent if the record or context is null.
   */
  public final void reportDnsEvent(DnsRecord dnsRecord, boolean isCache)
  {
    if ((dnsRecord == null) || (this.context == null)) return;

    dnsRecord.userId = getImei();

    dnsRecord.sdkVersion = AssetConfig.getConfigValue(
      this.context, AssetConfig.configFile, "VERSION");

    String openId = "";
    // isCooperator is only set by queryHttpDns, so before any HTTP query it is null and the
    // login-info branch runs.
    if ((this.isCooperator != null) && (this.isCooperator.equals("true")))
    {
      dnsRecord.appId = AssetConfig.getConfigValue(
        this.context, AssetConfig.configFile, "COOPERATOR_APPID");

      openId = "10000";
    }
    else {
      LoginInfoReader.loadLoginInfo();
      dnsRecord.appId = LoginInfoReader.appId;
      openId = LoginInfoReader.openId;
    }
    dnsRecord.openId = openId;

    // HashMap accepts null values, so fields left null by a failed lookup are passed as null.
    Map<String, String> params = new HashMap<>();
    params.put("appID", dnsRecord.appId);
    params.put("openID", dnsRecord.openId);
    params.put("isCache", String.valueOf(isCache));
    params.put("dns", dnsRecord.dns);
    params.put("userID", dnsRecord.userId);
    params.put("sdk_Version", dnsRecord.sdkVersion);
    params.put("netType", dnsRecord.netType);
    params.put("ttl", dnsRecord.ttl + 
      "");
    params.put("domain", dnsRecord.domain);
    params.put("hdns_ip", dnsRecord.httpDnsIp);
    params.put("ldns_ip", dnsRecord.localDnsIp);
    params.put("clientIP", dnsRecord.clientIp);

    params.put("hdns_time", dnsRecord.httpTime + 
      "");
    params.put("ldns_time", dnsRecord.localTime + 
      "");
    for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext(); ) {
      String key = iterator.next();
      Logger.i(key + 
        " : " + params.get(key));
    }

    // Measured from the record's HTTP start time, so a cache hit reports the time since that
    // record's original query.
    long useTime = System.currentTimeMillis() - dnsRecord.startTime;

    Logger.i("WGGetHostByName reportDNSEvent to beacon begin");
    UserAction.onUserAction("WGGetHostByName", true, useTime, -1L, params, 
      false);
  }

  /**
   * synchronized, so only one lookup round runs at a time. It returns null for a null domain or
   * before init.
   */
  public synchronized String getAddrByName(String domain)
  {
    String dns = null;
    Logger.i("getAddrByName start domain is " + domain);
    // Cancels tasks left over from a previous round so their late results post nothing.
    cancelTasks();
    DnsRecord record = new DnsRecord();

    if ((domain != null) && (dnsCache != null)) {
      // A hit needs a stored HTTP answer. Message 4 later calls HttpDnsCache.clearCache for the
      // domain.
      if ((dnsCache.get(domain) != null) && (dnsCache.get(domain).httpDnsIp != null)) {
        dns = dnsCache.get(domain).httpDnsIp;
        Logger.d("Get dns from cache are " + dns);
        reportDnsEvent(dnsCache.get(domain), true);
      } else {
        // The record is cached before the lookup, so a domain whose HTTP query fails keeps an
        // entry with null httpDnsIp and takes the network path again next time.
        dnsCache.put(domain, record);
        dnsCache.get(domain).domain = domain;
        // The threads and the timeout are started while holding lock, and MainHandler must take
        // lock to notify. Its notifyAll therefore cannot arrive before wait has released the lock.
        synchronized (this.lock) {
          Logger.i("getAddrByName mLock");
          this.timedOut = false;
          this.httpTask = new HttpDnsTask(this, record);
          this.httpThread = new Thread(this.httpTask);
          this.httpThread.start();
          this.localTask = new LocalDnsTask(this, record);
          this.localThread = new Thread(this.localTask);
          this.localThread.start();

          // Clears a timeout left from an earlier round before scheduling this round's.
          this.handler.removeMessages(3);
          Message msg = new Message();
          msg.what = 3;
          msg.obj = record;
          // With the default timeOut of 1000, the timeout message arrives one second later
          // carrying this record.
          this.handler.sendMessageDelayed(msg, this.timeOut);
          try {
            // This wait has no time limit; only MainHandler's notifyAll, on timeout or completion,
            // ends it. An interrupt is caught and falls through.
            this.lock.wait();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if ((dnsCache != null) && (domain != null) && 
          (dnsCache.get(domain) != null)) {
          // dns was chosen by the handler: the HTTP answer when present, otherwise the local one.
          dns = dnsCache.get(domain).dns;
          Logger.d("Get dns from network are " + dns + 
            ",hdns is " + 
            dnsCache.get(domain).httpDnsIp + 
            ",localDns is " + 
            dnsCache.get(domain).localDnsIp + 
            ",domain is " + 
            dnsCache.get(domain).domain);
        }
      }
    }
    return dns;
  }

  public static MSDKDnsResolver getInstance()
  {
    if (instance == null) {
      synchronized (MSDKDnsResolver.class) {
        if (instance == null) {
          instance = new MSDKDnsResolver();
        }
      }
    }
    return instance;
  }

  /**
   * The context is replaced on every call, but the cache and settings are built only on the first.
   * TIME_OUT is in milliseconds, defaults to 1000 when absent, and a non-numeric value throws out
   * of init.
   */
  public void init(Context context)
  {
    this.context = context;
    if (!this.initialized)
    {
      dnsCache = new ConcurrentHashMap<>();
      String timeOutValue = AssetConfig.getConfigValue(context, 
        AssetConfig.configFile, "TIME_OUT");
      String isDebug = AssetConfig.getConfigValue(context, 
        AssetConfig.configFile, "IS_DEBUG");
      if ((timeOutValue == null) || (timeOutValue.length() == 0)) {
        this.timeOut = 1000;
      } else {
        this.timeOut = Integer.parseInt(timeOutValue);
      }
      // Debug logging turns on only when IS_DEBUG is "true" after trimming.
      if ((isDebug != null) && ("true".equals(isDebug.trim())))
        Logger.isDebug = true;
      else {
        Logger.isDebug = false;
      }
      this.initialized = true;
    }
  }
}
