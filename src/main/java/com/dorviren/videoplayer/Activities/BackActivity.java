/*
 * Builds the exit screen from the app list saved under the "exit_json" preference. Each entry's
 * name fills the list view, and its url is kept in a parallel list under the same index. Tapping a
 * row sends that url in a view intent. The yes button closes every activity of the app below this
 * one, and the no button closes only this screen.
 */
package com.dorviren.videoplayer.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dorviren.videoplayer.R;
import com.dorviren.videoplayer.gcm_notification.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** The exit screen: lists the apps saved under "exit_json"; a tap opens one. */
public class BackActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Filled together with the names, so a row's position in the list view indexes straight into
     * it; the list stays empty when nothing is saved.
     */
    final ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        ArrayList<String> names = new ArrayList<>();
        String json = PreferencesUtils.getInstance(this).getPrefString("exit_json");
        try {
            // An unset preference reads as an empty string (see PreferencesUtils), which is
            // swapped for an empty array so the screen shows no rows instead of logging a parse
            // error.
            JSONArray apps = new JSONArray(json.isEmpty() ? "[]" : json);
            for (int i = 0; i < apps.length(); i++) {
                names.add(apps.getJSONObject(i).getString("name"));
                urls.add(apps.getJSONObject(i).getString("url"));
            }
        } catch (JSONException e) {
            // Rows read before the bad entry stay in the lists, so a partly readable list still
            // shows those rows.
            Log.e("BackActivity", "exit_json not read: " + e);
        }
        ListView appList = findViewById(R.id.app_list);
        appList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        appList.setOnItemClickListener(this);
        findViewById(R.id.yes).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The url's scheme picks the receiving app, for example a market link for a store app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the url.
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes) {
            // finishAffinity also closes the activities below this one with the same affinity,
            // which leaves the app; finish alone goes back to the screen that opened this one.
            finishAffinity();
        } else {
            finish();
        }
    }
}
