/*
 * Reads audio entries from MediaStore into NativeSong objects and formats their millisecond
 * durations as m:ss, with a separate check for whether a path exists.
 */
package com.quabevo.activitylib.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quabevo.activitylib.music.bean.NativeSong;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐工具类
 */
public class MusicUtils {
    /**
     * The constructor throws even when reached through reflection, so no instance can be created.
     */
    private MusicUtils() {
        throw new IllegalStateException("no contructor");
    }

    public static List<NativeSong> queryLocalSongs(Context context) {
        NativeSong song;
        List<NativeSong> songList = new ArrayList<NativeSong>();
        String[] str = null;
        // All columns are requested with no filter. IS_MUSIC is passed as the sort order, so rows
        // are ordered by that column. A null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                song = new NativeSong();
                song.song = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                song.singer = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                song.path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                song.duration = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                song.size = cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                song.songtime = formatDuration(song.duration);
                // Only files larger than 800,000 bytes are kept; smaller ones are dropped.
                if (song.size > 1000 * 800) {
                    // Display names are split on "-": "Artist-Title.mp3" gives singer "Artist" and
                    // song "Title.mp3". With more dashes only the first two parts are used, so
                    // "A-B-C" gives song "B".
                    if (!TextUtils.isEmpty(song.song) && song.song.contains("-")) {
                        str = song.song.split("-");
                        song.singer = str[0];
                        song.song = str[1];
                    }
                    songList.add(song);
                }
            }
            cursor.close();
        }

        return songList;

    }

    /**
     * Leftover milliseconds are truncated and minutes are not capped: 215000 gives "3:35", 65000
     * gives "1:05", 3725000 gives "62:05".
     */
    private static String formatDuration(int duration) {
        duration /= 1000;
        int minute = duration / 60;
        int second = duration % 60;
        if (second < 10) {
            return minute + ":0" + second;
        }
        return minute + ":" + second;
    }

    public static boolean fileExists(String strFile) {
        // Any exception while checking, such as one from a null path, returns false.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
