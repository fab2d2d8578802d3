/*
 * Receives the result of a logo prefetch for one grid cell; on success it hides that cell's
 * spinner and loads the logo into its image view.
 */
package com.wa.sdk.wa.pay.ui;

import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wa.sdk.pay.model.WASdkPayChannel;

class LogoLoadCallback implements Callback {

    final ChannelAdapter adapter;
    final ChannelViewHolder holder;
    final WASdkPayChannel channel;

    LogoLoadCallback(ChannelAdapter adapter, ChannelViewHolder holder, WASdkPayChannel channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
        // This second load asks for the same URL that was just fetched, so Picasso can serve it
        // from its cache.
        Picasso.with(adapter.context).load(channel.getLogoUrl()).into(holder.logoView);
    }

    @Override
    public void onError() {

    }


}
