/*
 * Holds the links as mutable static strings, which lets the tests point apps_link at a local
 * server before the feed is read.
 */
package com.dorviren.videoplayer.Utility;

/** The app's links (placeholders): the maker's store page, privacy policy and app feed. */
public class Glob {
    public static String acc_link = "market://search?q=pub:Dorviren";
    public static String privacy_link = "https://example.com/privacy.html";
    public static String apps_link = "https://example.com/apps.json";
}
