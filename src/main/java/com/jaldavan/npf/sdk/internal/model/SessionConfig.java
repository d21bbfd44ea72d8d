package com.jaldavan.npf.sdk.internal.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jaldavan.npf.sdk.core.SdkClient;
import com.jaldavan.npf.sdk.json.convert.IndexedJsonConverter;
import com.jaldavan.npf.sdk.json.convert.JSONUtil;
import com.jaldavan.npf.sdk.purchase.report.PurchaseReport;
import com.nativeloader.NativeBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session settings. A field not set by the constructor used keeps its declared default: online,
 * non-strict, cache and logging off, 10-second connect and read timeouts, and a 180-second overall
 * timeout.
 */
public class SessionConfig {

  private static final String logTag = "b";

  private PurchaseReport config;
  private boolean offlineMode = false;
  private boolean strictMode = false;
  private boolean cacheEnabled = false;
  private boolean logEnabled = false;
  /**
   * 10 * 1000 = 10000 ms, so both connection timeouts default to 10 seconds.
   */
  private int connectTimeout = 10 * 1000;
  private int readTimeout = 10 * 1000;
  private String appId;
  private String clientId;
  private String clientSecret;
  private String redirectUri;
  private String scope;
  private String language;
  private String region;
  private String country;
  private String token;
  private String userId;
  private String userName;
  private String nonce;
  private String accessToken;
  private String refreshToken;
  // Base addresses of the game's server and of the sign-in server; they come from the settings.
  private String baasBaseUrl;
  private String accountsBaseUrl;

  private Context context;
  private boolean verbose = false;
  /**
   * 180 * 1000 = 180000 ms, three minutes. Only the full constructor overrides it.
   */
  private int timeoutMillis = 180 * 1000;
  private boolean initialized = false;

  private static final IndexedJsonConverter requestCache;
  private boolean enabled;

  static {
    // Runs once per class load, before requestCache is assigned, so registration comes ahead of
    // all other static state.
    NativeBridge.registerClass(411);
    // Static, so every instance shares one converter. Its argument is 10 * 1000 = 10000.
    requestCache = new IndexedJsonConverter(10 * 1000);
  }

  /**
   * Stores the report as given, including null. Every other field keeps its declared default.
   */
  public SessionConfig(PurchaseReport config) {
    this.config = config;
  }

  /**
   * Copies each argument as given, with no null or range checks. The token, user and nonce fields
   * stay null.
   */
  public SessionConfig(String appId,
                       boolean offlineMode,
                       boolean strictMode,
                       String clientId,
                       String clientSecret,
                       String redirectUri,
                       boolean cacheEnabled,
                       String scope,
                       String language,
                       String region,
                       String country,
                       int timeoutMillis,
                       boolean logEnabled,
                       int connectTimeout,
                       int readTimeout,
                       boolean verbose) {
    this.appId = appId;
    this.offlineMode = offlineMode;
    this.strictMode = strictMode;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.redirectUri = redirectUri;
    this.cacheEnabled = cacheEnabled;
    this.scope = scope;
    this.language = language;
    this.region = region;
    this.country = country;
    this.timeoutMillis = timeoutMillis;
    this.logEnabled = logEnabled;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
    this.verbose = verbose;
  }

  public String getBaasBaseUrl() {
    return baasBaseUrl;
  }

  public String getAccountsBaseUrl() {
    return accountsBaseUrl;
  }

  private native boolean F();

  @SuppressLint("PackageManagerGetSignatures")
  private native void K() throws JSONException, PackageManager.NameNotFoundException,
      NoSuchAlgorithmException, NoSuchMethodException, IllegalAccessException,
      IllegalArgumentException, InvocationTargetException, IOException;

  private native String L() throws IOException;

  private native String a(byte[] bytes) throws NoSuchAlgorithmException;

  private native String k();

  public native String A();

  public native String B();

  public native boolean C();

  public native boolean D();

  public native boolean E();

  public native boolean G();

  public native boolean H();

  public native boolean I();

  public native boolean J();

  /**
   * The settings as JSON, under the names that a(JSONObject) reads.
   */
  public JSONObject M() {
    return JSONUtil.create(
        "appId", appId,
        "offlineMode", offlineMode,
        "strictMode", strictMode,
        "clientId", clientId,
        "clientSecret", clientSecret,
        "redirectUri", redirectUri,
        "cacheEnabled", cacheEnabled,
        "scope", scope,
        "language", language,
        "region", region,
        "country", country,
        "timeoutMillis", timeoutMillis,
        "logEnabled", logEnabled,
        "connectTimeout", connectTimeout,
        "readTimeout", readTimeout,
        "verbose", verbose,
        "baasBaseUrl", baasBaseUrl,
        "accountsBaseUrl", accountsBaseUrl);
  }

  native String a(String key, String value);

  public native void a();

  public native void a(int value);

  public native void a(Context context);

  public native void a(String value);

  /**
   * Takes each setting that json holds; the others keep their values.
   */
  public void a(JSONObject json) throws JSONException {
    appId = json.optString("appId", appId);
    offlineMode = json.optBoolean("offlineMode", offlineMode);
    strictMode = json.optBoolean("strictMode", strictMode);
    clientId = json.optString("clientId", clientId);
    clientSecret = json.optString("clientSecret", clientSecret);
    redirectUri = json.optString("redirectUri", redirectUri);
    cacheEnabled = json.optBoolean("cacheEnabled", cacheEnabled);
    scope = json.optString("scope", scope);
    language = json.optString("language", language);
    region = json.optString("region", region);
    country = json.optString("country", country);
    timeoutMillis = json.optInt("timeoutMillis", timeoutMillis);
    logEnabled = json.optBoolean("logEnabled", logEnabled);
    connectTimeout = json.optInt("connectTimeout", connectTimeout);
    readTimeout = json.optInt("readTimeout", readTimeout);
    verbose = json.optBoolean("verbose", verbose);
    baasBaseUrl = json.optString("baasBaseUrl", baasBaseUrl);
    accountsBaseUrl = json.optString("accountsBaseUrl", accountsBaseUrl);
  }

  public native void a(boolean value);

  public native String b();

  public native void b(int value);

  public native void b(String value);

  public native String c();

  public native void c(String value);

  public native String d();

  public native String e();

  public native String f();

  public native String g();

  public native String h();

  public native String i();

  public native String j();

  @NonNull
  @VisibleForTesting
  native String l();

  public native JSONObject m() throws JSONException;

  public native String n();

  public native String o();

  public native String p();

  public native String q();

  public native String r();

  public native String s();

  public native String t();

  public native String u();

  public native int v();

  public native int w();

  public native String x();

  public native String y();

  public native int z();

  // Holds the shared client until it is first needed.
  private static class ClientHolder {
    /**
     * The JVM initializes ClientHolder on first access to client, so getClient() runs once,
     * lazily, and under the class-init lock.
     */
    static final SdkClient client = SdkClient.instance.getClient();
  }

}
