/*
 * Fetches the JSON app feed at Glob.apps_link on a background thread. It copies each entry's name,
 * icon, banner and url into four static lists at matching indexes, then saves the raw text under
 * "exit_json" for the exit screen. When reading ends, whether it worked or not, the UI thread
 * opens MainsplshActivity and closes this screen, so that screen starts only after the lists are
 * set.
 */
package com.dorviren.videoplayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dorviren.videoplayer.Utility.Glob;
import com.dorviren.videoplayer.gcm_notification.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/** Reads the app feed into the lists and "exit_json", then opens MainsplshActivity. */
public class MainActivity1 extends AppCompatActivity {
    /**
     * Static, so the last read's results stay shared across screens; they are written from the
     * background thread.
     */
    public static ArrayList<String> bannerIcon = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network reads must stay off the UI thread, where Android throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                readFeed();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity1.this, MainsplshActivity.class));
                        finish();
                    }
                });
            }
        }).start();
    }

    private void readFeed() {
        // Cleared first so that a second run does not append to what an earlier run left.
        clearLists();
        try (Scanner feed = new Scanner(new URL(Glob.apps_link).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so the one token is the whole
            // body; an empty body gives "", which JSONArray rejects.
            String json = feed.useDelimiter("\\A").hasNext() ? feed.next() : "";
            JSONArray apps = new JSONArray(json);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                listName.add(app.getString("name"));
                listIcon.add(app.getString("icon"));
                bannerIcon.add(app.getString("banner"));
                listUrl.add(app.getString("url"));
            }
            // Saved only after every entry has parsed, so a failed read keeps the previously saved
            // list.
            PreferencesUtils.getInstance(this).setPrefString("exit_json", json);
        } catch (IOException | JSONException e) {
            Log.e("MainActivity1", "Feed not read: " + e);
            // Emptied again so that a failure partway through leaves no lists of unequal length.
            clearLists();
        }
    }

    private static void clearLists() {
        listName.clear();
        listIcon.clear();
        bannerIcon.clear();
        listUrl.clear();
    }
}
