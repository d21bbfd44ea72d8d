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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
  /** The settings file among the app's assets. */
  static final String SETTINGS_FILE = "sdk_settings.json";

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
  // Where the analytics events are published (Pub/Sub): root URL, project and topic.
  private String pubsubRootUrl;
  private String pubsubProject;
  private String pubsubTopic;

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

  public String getPubsubRootUrl() {
    return pubsubRootUrl;
  }

  public String getPubsubProject() {
    return pubsubProject;
  }

  public String getPubsubTopic() {
    return pubsubTopic;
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

  /**
   * Whether the SDK runs offline.
   */
  public boolean isOfflineMode() {
    return offlineMode;
  }

  /**
   * Whether strict mode is on.
   */
  public boolean isStrictMode() {
    return strictMode;
  }

  /**
   * Whether the cache is on.
   */
  public boolean isCacheEnabled() {
    return cacheEnabled;
  }

  /**
   * Whether logging is on.
   */
  public boolean isLogEnabled() {
    return logEnabled;
  }

  /**
   * Whether logging is verbose.
   */
  public boolean isVerbose() {
    return verbose;
  }

  /**
   * Whether load(Context) has loaded the shipped settings.
   */
  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Whether the SDK is enabled, set by setEnabled(boolean).
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * The settings as JSON, under the names that update(JSONObject) reads.
   */
  public JSONObject toJson() {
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
        "accountsBaseUrl", accountsBaseUrl,
        "pubsubRootUrl", pubsubRootUrl,
        "pubsubProject", pubsubProject,
        "pubsubTopic", pubsubTopic);
  }

  native String a(String key, String value);

  public native void a();

  /**
   * Sets the connect timeout in ms.
   */
  public void setConnectTimeout(int value) {
    connectTimeout = value;
  }

  /**
   * Loads the settings that ship with the app (the asset SETTINGS_FILE, JSON under the names that
   * update(JSONObject) reads) over the current values.
   */
  public void load(Context context) {
    this.context = context;
    try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      update(new JSONObject(out.toString("UTF-8")));
    } catch (IOException | JSONException e) {
      throw new IllegalStateException("settings file " + SETTINGS_FILE, e);
    }
    initialized = true;
  }

  /**
   * Sets the token.
   */
  public void setToken(String value) {
    token = value;
  }

  /**
   * Takes each setting that json holds; the others keep their values.
   */
  public void update(JSONObject json) throws JSONException {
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
    pubsubRootUrl = json.optString("pubsubRootUrl", pubsubRootUrl);
    pubsubProject = json.optString("pubsubProject", pubsubProject);
    pubsubTopic = json.optString("pubsubTopic", pubsubTopic);
  }

  /**
   * Sets whether the SDK is enabled.
   */
  public void setEnabled(boolean value) {
    enabled = value;
  }

  /**
   * The app id.
   */
  public String getAppId() {
    return appId;
  }

  /**
   * Sets the read timeout in ms.
   */
  public void setReadTimeout(int value) {
    readTimeout = value;
  }

  /**
   * Sets the user id.
   */
  public void setUserId(String value) {
    userId = value;
  }

  /**
   * The client id that sign-in sends.
   */
  public String getClientId() {
    return clientId;
  }

  /**
   * Sets the nonce.
   */
  public void setNonce(String value) {
    nonce = value;
  }

  /**
   * The client secret.
   */
  public String getClientSecret() {
    return clientSecret;
  }

  /**
   * The redirect URI that sign-in ends on.
   */
  public String getRedirectUri() {
    return redirectUri;
  }

  /**
   * The sign-in scope.
   */
  public String getScope() {
    return scope;
  }

  /**
   * The language.
   */
  public String getLanguage() {
    return language;
  }

  /**
   * The region.
   */
  public String getRegion() {
    return region;
  }

  /**
   * The country.
   */
  public String getCountry() {
    return country;
  }

  /**
   * The token, set by setToken(String).
   */
  public String getToken() {
    return token;
  }

  @NonNull
  @VisibleForTesting
  native String l();

  public native JSONObject m() throws JSONException;

  /**
   * The user id, set by setUserId(String).
   */
  public String getUserId() {
    return userId;
  }

  /**
   * The user name.
   */
  public String getUserName() {
    return userName;
  }

  /**
   * The nonce, set by setNonce(String).
   */
  public String getNonce() {
    return nonce;
  }

  /**
   * The access token.
   */
  public String getAccessToken() {
    return accessToken;
  }

  /**
   * The refresh token.
   */
  public String getRefreshToken() {
    return refreshToken;
  }

  public native String s();

  public native String t();

  public native String u();

  /**
   * The connect timeout in ms, set by setConnectTimeout(int).
   */
  public int getConnectTimeout() {
    return connectTimeout;
  }

  /**
   * The read timeout in ms, set by setReadTimeout(int).
   */
  public int getReadTimeout() {
    return readTimeout;
  }

  public native String x();

  public native String y();

  /**
   * The overall timeout in ms.
   */
  public int getTimeoutMillis() {
    return timeoutMillis;
  }

  // Holds the shared client until it is first needed.
  private static class ClientHolder {
    /**
     * The JVM initializes ClientHolder on first access to client, so getClient() runs once,
     * lazily, and under the class-init lock.
     */
    static final SdkClient client = SdkClient.instance.getClient();
  }

}
