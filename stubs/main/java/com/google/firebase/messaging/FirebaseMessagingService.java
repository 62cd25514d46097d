// Stand-in for the push service's messaging service (com.google.firebase.messaging). It does what
// the platform does with an incoming com.google.firebase.MESSAGING_EVENT intent: its extras become
// a RemoteMessage ("from" the sender, "gcm.notification.body" the notification body, other extras
// the data pairs) handed to onMessageReceived. No push server can be reached from here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    static final String BODY = "gcm.notification.body";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                    data.put(key, String.valueOf(extras.get(key)));
                }
            }
            String body = extras.getString(BODY);
            onMessageReceived(new RemoteMessage(extras.getString("from"), data,
                    body == null ? null : new RemoteMessage.Notification(body)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
