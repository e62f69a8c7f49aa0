/*
 * Serializable entry for a room's gift box: message type, room id, name and cover, box level, a
 * password flag and a stream type. All fields are private and pass unchanged through their getters
 * and setters.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

/**
 * No toString is defined, so logging an instance prints Object's default class-and-hash form.
 */
public class GiftBox98Msg implements Serializable {

  private int msgType;
  private String roomId;
  private String roomName;
  private String cover;
  private int boxLevel;
  /**
   * Held as an int with no validation, so getNeedPassword returns whatever value was set or
   * parsed.
   */
  private int needPassword;
  private int streamType;

  public int getMsgType() {
    return msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public String getRoomId() {
    return roomId;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public String getRoomName() {
    return roomName;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public int getStreamType() {
    return streamType;
  }

  public void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  public String getCover() {
    return cover;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public int getBoxLevel() {
    return boxLevel;
  }

  public void setBoxLevel(int boxLevel) {
    this.boxLevel = boxLevel;
  }

  public int getNeedPassword() {
    return needPassword;
  }

  public void setNeedPassword(int needPassword) {
    this.needPassword = needPassword;
  }
}
