// Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not rebuilt): it receives the
// activity results of the screens that the SDK's dialogs started, and hands each to the callback
// that was waiting for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** What a dialog of this stand-in waits with for the result of the screen it started. */
    interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    class Factory {
        /**
         * One table for every manager: the host activity forwards results to its own manager, not
         * to the one the caller registered the dialog with. Each result is handed on once.
         */
        private static final Map<Integer, ResultCallback> waiting = new HashMap<>();

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> {
                ResultCallback callback = waiting.remove(requestCode);
                if (callback == null) {
                    return false;
                }
                callback.onResult(resultCode, data);
                return true;
            };
        }

        /** Waits for the result of the screen started under requestCode. */
        public static void awaitResult(int requestCode, ResultCallback callback) {
            waiting.put(requestCode, callback);
        }
    }
}
