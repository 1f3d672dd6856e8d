/*
 * Base class for statistics events. The constructor records the context, a timestamp in seconds, a
 * sequence number, the app key, channel and version, user data and an index. A given
 * StatSpecifyReportedInfo can replace the key, channel and version. b writes these shared fields
 * into a JSONObject and then calls the subclass's a(JSONObject) to add its own fields; g turns
 * that object into a JSON string. The static j is one value shared by every event instance.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.au;
import com.tencent.wxop.stat.common.q;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e
{
  /**
   * Shared by all instances; set in the constructor and written out under "mid".
   */
  protected static String j;
  protected String b = null;
  protected String i = null;
  protected Context l;
  protected String g = null;
  protected int f_3;
  protected String h_2 = null;
  protected boolean k_2 = false;
  protected com.tencent.wxop.stat.common.a_2 e = null;
  private StatSpecifyReportedInfo a = null;
  protected int d;
  protected long c;
  
  e(Context context, int sequence, StatSpecifyReportedInfo reportedInfo)
  {
    this.l = context;
    // Whole seconds, so 1234567 ms becomes 1234.
    this.c = (System.currentTimeMillis() / 1000L);
    this.d = sequence;
    this.h_2 = StatConfig.getInstallChannel(context);
    this.i = com.tencent.wxop.stat.common.k.j(context);
    this.b = StatConfig.getAppKey(context);
    if (reportedInfo != null)
    {
      this.a = reportedInfo;
      if (com.tencent.wxop.stat.common.k.c(reportedInfo.getAppKey())) {
        this.b = reportedInfo.getAppKey();
      }
      if (com.tencent.wxop.stat.common.k.c(reportedInfo.getInstallChannel())) {
        this.h_2 = reportedInfo.getInstallChannel();
      }
      if (com.tencent.wxop.stat.common.k.c(reportedInfo.getVersion())) {
        this.i = reportedInfo.getVersion();
      }
      this.k_2 = reportedInfo.isImportant();
    }
    this.g = StatConfig.getCustomUserId(context);
    this.e = au.a(context).b(context);
    // network detector events carry the negated event type as index
    if (a() != f.NETWORK_DETECTOR) {
      this.f_3 = com.tencent.wxop.stat.common.k.s(context).intValue();
    } else {
      this.f_3 = (-f.NETWORK_DETECTOR.a());
    }
    // j is fetched from StatConfig only when h.c rejects the current value, and falls back to "0"
    // when k.c also rejects the fetched one; the assignment sits inside the condition so that the
    // second check sees the new value.
    if ((!com.tencent.a.a.a.a.h.c(j)) && (!com.tencent.wxop.stat.common.k.c(j = StatConfig.getLocalMidOnly(context)))) {
      j = "0";
    }
  }
  
  public abstract boolean a(JSONObject json)
    throws JSONException;
  
  public abstract f a();
  
  public Context e()
  {
    return this.l;
  }
  
  public StatSpecifyReportedInfo d()
  {
    return this.a;
  }
  
  public long c()
  {
    return this.c;
  }
  
  public boolean f()
  {
    return this.k_2;
  }
  
  public boolean b(JSONObject json)
  {
    boolean filled = false;
    try
    {
      q.a(json, "ky", this.b);
      json.put("et", a().a());
      if (this.e != null)
      {
        json.put("ui", this.e.b());
        q.a(json, "mc", this.e.c());
        int userType = this.e.d();
        json.put("ut", userType);
        if ((userType == 0) && (com.tencent.wxop.stat.common.k.w(this.l) == 1)) {
          json.put("ia", 1);
        }
      }
      q.a(json, "cui", this.g);
      // Session environment events leave out the version and channel fields.
      if (a() != f.SESSION_ENV)
      {
        q.a(json, "av", this.i);
        q.a(json, "ch", this.h_2);
      }
      if (this.k_2) {
        json.put("impt", 1);
      }
      q.a(json, "mid", j);
      json.put("idx", this.f_3);
      json.put("si", this.d);
      json.put("ts", this.c);
      json.put("dts", com.tencent.wxop.stat.common.k.a(this.l, false));
      // The result is the subclass's; any throwable, including one from a(JSONObject), gives false
      // and may leave json partly filled.
      boolean extraFilled = a(json);
      filled = extraFilled;
      return filled;
    }
    catch (Throwable ignored) {}
    return filled;
  }
  
  public String g()
  {
    try
    {
      JSONObject json = new JSONObject();
      b(json);
      String text = json.toString();
      return text;
    }
    catch (Throwable ignored) {}
    // Any failure returns an empty string instead of throwing.
    return "";
  }
}
