/*
 * Responds to a Firebase instance ID token refresh by fetching the new token and logging that it
 * arrived; the token is neither stored nor sent anywhere.
 */
package com.pelnotra.ajay.musicplayer;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInsIDService";

    @Override
    public void onTokenRefresh(){
        FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG,"New Token received");
    }
}
