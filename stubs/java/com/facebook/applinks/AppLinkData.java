// Stand-in for the Facebook SDK (served only as AARs with unserved dependencies).
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** No install here came through a deferred app link, so the handler gets null. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        // Called at once on the caller's thread, where the real SDK answers later from a
        // background thread.
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
