// Stand-in for com.google.firebase:firebase-analytics (FirebaseAnalytics), which no reachable registry serves.
// Only the members the app calls: getInstance(Context) and logEvent(String, Bundle). Events are not sent anywhere:
// valid ones are written to Logcat and kept in memory (loggedEvents), invalid names are dropped, as Firebase drops them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    /** Firebase accepts event names of 1-40 characters: a letter first, then letters, digits and underscores. */
    private static final Pattern VALID_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0,39}");

    private static FirebaseAnalytics instance;

    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params == null ? "" : " " + params);
        }
    }

    private final List<LoggedEvent> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !VALID_NAME.matcher(name).matches() || name.startsWith("firebase_")
                || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w(TAG, "Event dropped, invalid name: " + name);
            return;
        }
        LoggedEvent event = new LoggedEvent(name, params == null ? null : new Bundle(params));
        synchronized (events) {
            events.add(event);
        }
        Log.d(TAG, "Logging event: " + event);
    }

    /** Events logged so far in this process, oldest first (stand-in only, for checks in tests). */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
