/*
 * Callbacks into the host platform: store rating and sharing, timed and plain analytics events
 * with optional string attributes, ad fetching and showing by placement id, and a URL check.
 */
package com.mitavex.doors_seasons.engine;

public interface IActivity {

    public void rate();

    public void share();

    public void endTimeEvent(String eventName);

    public void endTimeEvent(String eventName, String... attributes);

    public void startTimeEvent(String eventName);

    public void startTimeEvent(String eventName, String... attributes);

    public void logEvent(String eventName);

    public void logEvent(String eventName, String... attributes);

    public void fetchAds(String placementId);

    public void showAds(String placementId);

    public boolean isUrlCanOpen(String url);
}
