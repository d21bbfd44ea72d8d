// Stand-in for the Unity engine's UnityPlayer: the activity that plug-ins use, and the messages
// that the game would have received, kept in order so that a run can read them.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class UnityPlayer {
    public static Activity currentActivity;

    /** Each message as {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }
}
