/*
 * Static entry point that tracks a game event by handing it to WAEvent.track.
 */
package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.track.model.WAEvent;

public final class WATrackProxy {

    public static void trackEvent(Context context, WAEvent event) {
        event.track(context);
    }
}
