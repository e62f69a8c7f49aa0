/*
 * Serializable song record used by the music screens: display text, paths, size, duration and the
 * flags for added, playing and current states.
 */
package com.quabevo.activitylib.music.bean;

import java.io.Serializable;

public class NativeSong implements Serializable {
    public String song;

    public String singer;

    public String songtime;

    public String path;

    /**
     * Holds the original path when MusicAddActivity replaces path with a private copy.
     */
    public String internalpath;

    public int duration;

    public long size;

    public boolean isAdd;

    public boolean isPlay;

    public boolean isCurrentSong;
}
