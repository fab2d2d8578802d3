/*
 * Picasso callback for one adapter row. On a loaded logo it shows the icon and hides the name. On
 * failure it falls back to the name text, with "WINGA" shown as "GUEST". In both cases it hides
 * the progress spinner.
 */
package com.wa.sdk.wa.user.adapter;

import android.view.View;

import com.squareup.picasso.Callback;
import com.wa.sdk.wa.user.model.LoginType;

class LoginTypeIconCallback implements Callback {
    final ViewHolder holder;
    final LoginType loginType;
    final LoginTypeAdapter adapter;

    LoginTypeIconCallback(LoginTypeAdapter adapter, ViewHolder holder, LoginType loginType) {
        this.adapter = adapter;
        this.holder = holder;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess() {
        holder.icon.setVisibility(View.VISIBLE);
        holder.nameText.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.icon.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText("WINGA".equals(loginType.getPlatform()) ? "GUEST" : loginType.getPlatform());
        holder.progress.setVisibility(View.GONE);
    }
}
