/*
 * Holds the server address and the four credential strings a socket connection carries. The nested
 * Builder fixes ip and port in its constructor and fills the credentials through chained setters;
 * build throws IllegalArgumentException unless ip and every credential are non-empty.
 */
package com.telritix.quabevo.message.connection;

import android.text.TextUtils;

/**
 * 连接信息类,连接socket需要携带的一系列校验信息
 */
public final class SocketConfig {

  /**
   * Package-private and non-final so the Builder can fill them after construction; classes outside
   * the package read them through the getters.
   */
  String mUserId;

  String mAppId;

  String mToken;

  String mAppKey;

  final String mIp;

  final int mPort;


  SocketConfig(String ip, int port) {
    this.mIp = ip;
    this.mPort = port;
  }

  public String getAppKey() {
    return mAppKey;
  }

  public String getUserId() {
    return mUserId;
  }

  public String getAppId() {
    return mAppId;
  }

  public String getToken() {
    return mToken;
  }


  public static class Builder {

    SocketConfig connectionInfo;

    public Builder(String ip, int port) {
      connectionInfo = new SocketConfig(ip, port);
    }

    public Builder setUserId(String userId) {
      connectionInfo.mUserId = userId;
      return this;
    }

    public Builder setAppId(String appId) {
      connectionInfo.mAppId = appId;
      return this;
    }

    public Builder setToken(String token) {
      connectionInfo.mToken = token;
      return this;
    }

    public Builder setAppKey(String appKey) {
      connectionInfo.mAppKey = appKey;
      return this;
    }

    /**
     * TextUtils.isEmpty rejects both null and empty strings, and the checks run in order, so the
     * message names the first missing field. mPort is not checked. build returns the builder's own
     * instance, so setter calls after build change the config already returned.
     */
    public SocketConfig build() {
      if (connectionInfo == null) {
        throw new IllegalArgumentException("mTcp is null in mTcp");
      }
      if (TextUtils.isEmpty(connectionInfo.mIp)) {
        throw new IllegalArgumentException("mIp is null in mTcp");
      }
      if (TextUtils.isEmpty(connectionInfo.mAppId)) {
        throw new IllegalArgumentException("mAppId is null in mTcp");
      }
      if (TextUtils.isEmpty(connectionInfo.mUserId)) {
        throw new IllegalArgumentException("mUserId is null in mTcp");
      }
      if (TextUtils.isEmpty(connectionInfo.mToken)) {
        throw new IllegalArgumentException("mToken is null in mTcp");
      }
      if (TextUtils.isEmpty(connectionInfo.mAppKey)) {
        throw new IllegalArgumentException("mAppKey is null in mTcp");
      }

      return connectionInfo;
    }
  }
}
