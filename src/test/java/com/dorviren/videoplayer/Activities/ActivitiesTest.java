/*
 * Runs the app's screens under Robolectric, driving clicks, back presses and the main looper by
 * hand, then reading which intent each screen started. A local HTTP server serves stubs/apps.json,
 * and Glob.apps_link is pointed at it, so the loader can be run both with a reachable feed and
 * with a refused one. The shadow connectivity manager sets the network state that NativeAd.loadAd
 * and the screens check. Static lists and saved preferences carry over from one load to the next
 * within a test, and several tests rely on that.
 */
package com.dorviren.videoplayer.Activities;

import static android.net.NetworkInfo.State.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorviren.videoplayer.R;
import com.dorviren.videoplayer.Utility.Glob;
import com.dorviren.videoplayer.gcm_notification.PreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private static <T extends Activity> T start(Class<T> screen) {
        // setup takes the screen through create, start, resume and visible, so its views are laid
        // out and shown when it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    // Clicks the view (presses back for 0; for -1 waits up to 5 s); returns the url or screen opened.
    private static String open(Activity activity, int id) throws InterruptedException {
        if (id == 0) {
            activity.onBackPressed();
        } else if (id > 0) {
            activity.findViewById(id).performClick();
        }
        // Polls only when id is -1. Each pass sleeps 10 ms so background threads such as the
        // loader's can post, then runs the main looper; 500 passes give the 5 s limit.
        for (int i = 0; id < 0 && i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // getNextStartedActivity also removes the intent, so a later call sees only newer starts.
        // An intent with data returns its url; otherwise the class name relative to the package is
        // returned, such as ".Activities.MainActivity".
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getData() != null ? next.getDataString()
                : next.getComponent().getShortClassName();
    }

    private static HttpServer serveFeed() throws Exception {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs.
        final byte[] feed = Files.readAllBytes(Paths.get("stubs/apps.json"));
        // Port 0 lets the system choose a free port, which is read back below to build the link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Sends the exact length first, so the client reads the whole body and then sees the
            // end of input.
            exchange.sendResponseHeaders(200, feed.length);
            exchange.getResponseBody().write(feed);
            exchange.close();
        });
        server.start();
        // Changes the shared static link, so every later read in the same JVM goes to this server
        // until another call changes it.
        Glob.apps_link = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
        return server;
    }

    private static void connect(NetworkInfo.State state) {
        // Changes the active network's status in place, so later isConnected checks see the new
        // state.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)
                .getActiveNetworkInfo()).setConnectionStatus(state);
    }

    /**
     * With served false, the server is stopped before the loader starts, so the connection is
     * refused and the read fails. Either way the loader must open MainsplshActivity, and the saved
     * "exit_json" text is returned.
     */
    private static String load(boolean served) throws Exception {
        HttpServer server = serveFeed();
        if (!served) {
            server.stop(0);
        }
        Activity loader = start(MainActivity1.class);
        assertEquals(".Activities.MainsplshActivity", open(loader, -1));
        server.stop(0);
        return PreferencesUtils.getInstance(loader).getPrefString("exit_json");
    }

    @Test
    public void splashOpensLoaderAfterFiveSecondsAndShowsLoadedInterstitial() throws Exception {
        Activity splash = start(SplashActivity.class);
        assertNotNull(splash.findViewById(R.id.text).getAnimation());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Advances the paused main looper by exactly 5000 ms, so a start delayed by that much
        // runs; the check above shows that nothing started earlier.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(".Activities.MainActivity1", open(splash, -1));
        // InterstitialAd logs under this tag only in show, so a non-empty log proves that an
        // interstitial was shown.
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loaderFillsListsFromFeedAndSavesItOnlyWhenServed() throws Exception {
        // A refused feed leaves nothing saved and the lists empty.
        assertEquals("", load(false));
        assertTrue(MainActivity1.listName.isEmpty());
        assertTrue(load(true).contains("\"Photo Editor\""));
        // Index 2 is the third feed entry, and the lists line up by index, so its banner and url
        // are also read at 2.
        assertEquals("Photo Editor", MainActivity1.listName.get(2));
        assertEquals("https://example.com/3b.png", MainActivity1.bannerIcon.get(2));
        assertEquals("market://details?id=app3", MainActivity1.listUrl.get(2));
    }

    @Test
    public void startScreenShowsAnAppThenTheNativeAdOnlineAndTheBannerOffline() throws Exception {
        // Leaves the lists empty, and while the network is only connecting, NativeAd.loadAd
        // reports an error; the banner is expected then.
        load(false);
        connect(CONNECTING);
        assertTrue(start(MainsplshActivity.class).findViewById(R.id.banner_layout).isShown());
        connect(CONNECTED);
        load(true);
        for (int i = 0; i < 20; i++) {
            start(MainsplshActivity.class); // the panel picks an index in 0..9; the feed has three apps
        }
        MainsplshActivity activity = start(MainsplshActivity.class);
        TextView name = activity.findViewById(R.id.ad_appname);
        // Finds the shown app by its name, so the check holds whichever entry was picked.
        int index = MainActivity1.listName.indexOf(name.getText().toString());
        assertEquals(MainActivity1.listUrl.get(index), open(activity, R.id.ad_call_to_install));
        // Runs the onAdLoaded callback that NativeAd.loadAd posted; after it, the app panel is
        // expected hidden and the ad title set.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llAd).getVisibility());
        TextView title = activity.findViewById(R.id.native_ad_title);
        assertEquals(activity.nativeAd.getAdvertiserName(), title.getText().toString());
        // Offline, neither the app panel nor the native ad may show, only the banner.
        connect(DISCONNECTED);
        activity = start(MainsplshActivity.class);
        assertTrue(activity.findViewById(R.id.banner_layout).isShown());
        assertFalse(activity.findViewById(R.id.llAd).isShown() || activity.findViewById(R.id.native_ad_container).isShown());
    }

    @Test
    public void startScreenButtonsOpenStorePrivacyPlayerAndMakersPage() throws Exception {
        Activity activity = start(MainsplshActivity.class);
        assertEquals("market://details?id=com.dorviren.videoplayer", open(activity, R.id.sp_rate));
        assertEquals(".Activities.MainActivity", open(activity, R.id.Start));
        assertEquals(".Activities.WebActivity", open(activity, R.id.pravicy));
        // WebActivity sets its WebView as the only child of the content frame, so child 0 is that
        // WebView.
        ViewGroup content = start(WebActivity.class).findViewById(android.R.id.content);
        assertEquals(Glob.privacy_link, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        assertEquals(Glob.acc_link, open(activity, R.id.More));
        connect(DISCONNECTED);
        // Offline, the rate button is expected to start nothing and to warn with a toast instead.
        assertNull(open(activity, R.id.sp_rate));
        assertEquals("Chek Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startScreenBackOpensExitScreenUnlessOfflineWithNothingSaved() throws Exception {
        Activity activity = start(MainsplshActivity.class);
        assertEquals(".Activities.BackActivity", open(activity, 0));
        connect(DISCONNECTED);
        // An empty array still counts as a saved list, so back opens the exit screen offline; only
        // the unset value, read as "", does not.
        PreferencesUtils.getInstance(activity).setPrefString("exit_json", "[]");
        assertEquals(".Activities.BackActivity", open(activity, 0));
        PreferencesUtils.getInstance(activity).setPrefString("exit_json", "");
        assertNull(open(activity, 0));
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2000 ms of looper time the earlier press no longer counts, so this press only
        // warns again, and the press right after it finishes the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(open(activity, 0));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerPlaysThePickedVideo() {
        Activity activity = start(MainActivity.class);
        activity.findViewById(R.id.choose).performClick();
        // The recorded intent also carries its request code; receiveResult feeds the result back
        // through onActivityResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " video/*", pick.getAction() + " " + pick.getType());
        Intent video = new Intent().setData(Uri.parse("content://media/video/7"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, video);
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("content://media/video/7", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void exitScreenListsSavedAppsOpensTheTappedOneAndLeaves() throws Exception {
        // Started before any load, so "exit_json" is unset and the list is empty; no must still
        // finish the screen.
        Activity activity = start(BackActivity.class);
        activity.findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        load(true);
        activity = start(BackActivity.class);
        ListView list = activity.findViewById(R.id.app_list);
        assertEquals("Music Player", list.getItemAtPosition(1));
        // Calls the list's item listener, which starts a view intent for the url at index 1.
        shadowOf(list).performItemClick(1);
        // With -1 nothing is clicked, and since the intent is already queued, the poll ends at
        // once.
        assertEquals("market://details?id=app2", open(activity, -1));
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The start (see README), nested to stay out of the default test run. */
    @RunWith(RobolectricTestRunner.class)
    public static class StartApp {
        @Test
        public void run() throws Exception {
            // Walks the start order of splash, loader and start screen, and prints what each one
            // opened and which ad views show, for a look by hand.
            HttpServer server = serveFeed();
            Activity splash = start(SplashActivity.class);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Opened " + open(splash, -1));
            Activity loader = start(MainActivity1.class);
            System.out.println("Opened " + open(loader, -1));
            Activity activity = start(MainsplshActivity.class);
            server.stop(0);
            // Runs the ad callbacks posted so far, so the printed visibility reflects them.
            shadowOf(getMainLooper()).idle();
            for (int id : new int[] {R.id.llAd, R.id.ad_appname, R.id.banner_layout, R.id.native_ad_title}) {
                View view = activity.findViewById(id);
                System.out.println(activity.getResources().getResourceEntryName(id) + (view.isShown()
                        ? ": visible " : ": hidden ") + (view instanceof TextView ? ((TextView) view).getText() : ""));
            }
        }
    }
}
