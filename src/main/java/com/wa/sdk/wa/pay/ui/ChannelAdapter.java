/*
 * Feeds pay channels to the dialog's grid. The dialog clears the channels and appends them, and
 * each grid cell is inflated once and then reused through a view holder kept in the view's tag.
 * Every bind starts a logo download, and the download's callback fills that cell's image. Layouts
 * and view ids are found by name at runtime through PayDialog's resource lookup.
 */
package com.wa.sdk.wa.pay.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.wa.sdk.pay.model.WASdkPayChannel;

import java.util.ArrayList;
import java.util.List;

class ChannelAdapter extends BaseAdapter {

    private List channels;
    final PayDialog dialog;
    Context context;

    public ChannelAdapter(PayDialog dialog, Context context) {
        channels = new ArrayList();
        this.dialog = dialog;
        this.context = context;
    }

    /**
     * Null channels are dropped; with notify false the grid keeps showing old rows until something
     * else triggers a refresh.
     */
    public void addChannel(WASdkPayChannel channel, boolean notify) {
        if (channel != null) {
            channels.add(channel);
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public void resetChannels(boolean notify) {
        channels.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        return channels.isEmpty();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int pos) {
        return getChannel(pos);
    }

    public WASdkPayChannel getChannel(int index) {
        return (WASdkPayChannel) channels.get(index);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so an id only identifies a row until the list is reset.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ChannelViewHolder channelViewHolder;

        // A null view means no recycled cell is available, so the layout is inflated and its logo
        // and progress views are cached in a new holder; recycled cells reuse the holder from
        // their tag.
        if (view == null) {
            channelViewHolder = new ChannelViewHolder(dialog);
            view = View.inflate(context, PayDialog.getResourceId(context, "wa_sdk_item_pay_form", "layout"), null);

            channelViewHolder.logoView = view.findViewById(PayDialog.getResourceId(context, "wa_web_pay_logo", "id"));
            channelViewHolder.progressBar = view.findViewById(PayDialog.getResourceId(context, "wa_web_pay_progress_bar", "id"));

            view.setTag(channelViewHolder);
        } else {
            channelViewHolder = (ChannelViewHolder) view.getTag();
        }

        WASdkPayChannel channel = getChannel(pos);
        // fetch only downloads the logo with no target; LogoLoadCallback shows the image once the
        // download succeeds.
        Picasso.with(context).load(channel.getLogoUrl()).fetch(new LogoLoadCallback(this, channelViewHolder, channel));

        return view;
    }

}
