/*
 * Holds a grid cell's logo image and loading spinner so recycled cells skip view lookups.
 */
package com.wa.sdk.wa.pay.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

class ChannelViewHolder {

    ProgressBar progressBar;
    ImageView logoView;
    final PayDialog dialog;

    ChannelViewHolder(PayDialog dialog) {
        this.dialog = dialog;
    }
}
