/*
 * Package-level fields let the row code read the views directly; the constructor fixes only the
 * adapter reference, and the three views stay null until they are assigned after inflating.
 */
package com.wa.sdk.wa.user.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches a login type row's views; it is stored as the row view's tag.
 */
class ViewHolder {
    ImageView icon;
    TextView nameText;
    ProgressBar progress;
    final LoginTypeAdapter adapter;

    ViewHolder(LoginTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
