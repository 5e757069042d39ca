/*
 * Plays a video that the user picks. The button sends a get-content request for any video type,
 * and the chosen item's uri comes back through onActivityResult. That method hands the uri to the
 * video view, which has a media controller attached, and starts playback.
 */
package com.dorviren.videoplayer.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorviren.videoplayer.R;

/** The player: the button asks for a video, which then plays. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        findViewById(R.id.choose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        try {
            // The request code is not checked on return, because this is the only request this
            // screen makes.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app answers a get-content request for videos.
            Toast.makeText(this, "No app can pick a video", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a non-OK result and may carry no intent, so the current video is
        // left as it was.
        if (resultCode == RESULT_OK && data != null) {
            videoView.setVideoURI(data.getData());
            videoView.start();
        }
    }
}
