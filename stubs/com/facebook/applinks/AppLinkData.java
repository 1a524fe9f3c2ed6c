// Stand-in for Facebook's app links: no deferred-link server here; the link that opened an
// activity is read from its intent.
package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public static AppLinkData createFromActivity(Activity activity) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        return data == null ? null : new AppLinkData(data);
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
