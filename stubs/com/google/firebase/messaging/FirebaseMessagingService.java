// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessagingService), which no reachable registry serves.
// The base of the app's push service: onNewToken and onMessageReceived are the callbacks FCM would make; with no push
// server here they are called only by whoever drives the service (tests, or the app itself).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // FCM delivers through startService-style intents; nothing binds to it.
        return null;
    }
}
