// Stand-in for the Facebook SDK (served only as AARs with unserved dependencies).
package com.facebook;

import android.content.Intent;

/** Hands activity results to the SDK's dialogs that registered their request codes with it. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        /** No dialog registers with this manager, so it handles no result. */
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
