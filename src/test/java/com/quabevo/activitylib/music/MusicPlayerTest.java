/*
 * Checks the room's music feature under Robolectric, against songs that the test places in the
 * media store and in a temporary folder. device grants storage access and answers media-store
 * queries with the rows built by song. The test then adds songs through the picker's rows, using
 * tapAdd, and plays them from the list and from the room menu's player. The backend is reset
 * before each test and the room is left after it.
 */
package com.quabevo.activitylib.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.Popups;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.music.ui.MusicAddActivity;
import com.quabevo.activitylib.music.ui.MusicListActivity;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.room.room.Rooms;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the song files exist only
     * for that test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void backend() throws Exception {
        Rooms.freshBackend();
    }

    @After
    public void leave() {
        Rooms.leave();
    }

    /**
     * The room's music (from the activity menu): with no songs yet the song list opens and from it
     * the picker of the device's songs (a ringtone too short to be music is left out); an added song
     * plays in the list, and the menu's music then shows the player, whose next button plays the
     * next song.
     */
    @Test
    public void deviceSongsAreAddedAndPlayed() throws IOException {
        // Durations are in ms and sizes in bytes: 185_000 ms shows as 3:05 and 242_000 ms as 4:02,
        // while the 3_000 ms ringtone is the one the picker must leave out.
        device(song("Amr Diab-Desert Wind.mp3", 185_000, 3_200_000), song("Fairuz-Morning Song.mp3", 242_000, 4_000_000),
                song("ringtone.mp3", 3_000, 30_000));
        AppScreens screens = SignIns.home("+966", "500000001", Rooms.ARABIC);
        RoomActivity room = Rooms.enterFromHome(screens, "Evening Talk");
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Music");
        MusicListActivity list = screens.waitFor(MusicListActivity.class);

        SignIns.tap(list.findViewById(R.id.music_list_empty_add));
        MusicAddActivity add = screens.waitFor(MusicAddActivity.class);
        // Every row's ARTIST column holds "<unknown>", yet the expected texts show "Amr Diab"
        // apart from "Desert Wind.mp3", so the name is expected to be shown split at the dash.
        screens.waitUntil(() -> AppScreens.texts(add).containsAll(List.of("Desert Wind.mp3", "Amr Diab", "3:05", "Morning Song.mp3", "4:02")));
        // The provider ignores the query's selection and returns every row, so leaving out the
        // short ringtone is the picker's own filtering.
        assertFalse(AppScreens.texts(add).toString(), AppScreens.texts(add).contains("ringtone.mp3"));
        tapAdd(screens, add, "Desert Wind.mp3");
        tapAdd(screens, add, "Morning Song.mp3");
        assertTrue(AppScreens.texts(add).toString(), AppScreens.texts(add).contains("Added"));
        // Finishing the picker and settling brings back the song list, which must now hold the
        // added songs for the tap below.
        add.finish();
        screens.settle();

        Rooms.tap(screens, list, "Desert Wind.mp3");
        // With songs added and the list closed, the menu's Music entry is expected to open the
        // player popup instead of the list.
        list.finish();
        screens.settle();
        Popups.openRoomMenu(screens, room);
        Popups.tap(screens, "Music");
        screens.waitUntil(() -> Popups.texts().contains("Desert Wind.mp3"));

        // The player's next button moves from the first added song to the second.
        SignIns.tap(Popups.content().findViewById(R.id.music_pop_next));
        screens.settle();
        assertTrue(Popups.texts().toString(), Popups.texts().contains("Morning Song.mp3"));
    }

    /** Taps the add button of the picker's row of this song. */
    private static void tapAdd(AppScreens screens, MusicAddActivity add, String song) {
        // Only rows the RecyclerView has laid out are its children, so a song scrolled out of view
        // is not found and fails the test just like a missing one.
        RecyclerView rows = add.findViewById(R.id.music_add_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // contentEquals compares characters, so it works whatever CharSequence type the row's
            // text is.
            if (song.contentEquals(((TextView) row.findViewById(R.id.music_add_item_name)).getText())) {
                SignIns.tap(row.findViewById(R.id.music_add_item_is_add));
                screens.settle();
                return;
            }
        }
        // Lists every text the picker shows, so a failure tells which names were there.
        throw new AssertionError("no " + song + " in " + AppScreens.texts(add));
    }

    /** A song file on the device's storage, as the media store lists it. */
    private Object[] song(String name, int duration, long size) throws IOException {
        // newFile throws if the name already exists in the folder, so each song needs its own
        // name.
        File file = storage.newFile(name);
        // The file only has to exist at the path the row gives; the size the store reports comes
        // from the row, not from these 1024 bytes.
        Files.write(file.toPath(), new byte[1024]);
        // The values come in the order of the cursor's columns in device: name, artist, path,
        // duration, size.
        return new Object[] {name, "<unknown>", file.getPath(), duration, size};
    }

    /** The device's media store holds these songs, and the app may read the storage. */
    private static void device(Object[]... songs) {
        // Granted up front, so the app reads storage with no permission prompt for the test to
        // answer.
        shadowOf(AppScreens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Queries to the media store's authority reach this provider in place of Robolectric's
        // default.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Each query, whatever its uri, projection, selection or sort order, returns a new
                // cursor with these five columns and every song passed in, in that order.
                MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
                for (Object[] song : songs) {
                    cursor.addRow(song);
                }
                return cursor;
            }

            // Only query returns data; the other methods return null or 0, so an insert, update or
            // delete changes nothing.
            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
    }
}
