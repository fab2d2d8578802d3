/*
 * Supplies a list of login choices to an AdapterView, one row per LoginType, showing either a
 * remote logo loaded with Picasso or the platform name as text. Entries arrive through
 * addLoginType. getView inflates the row layout by resource name and keeps the looked-up child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. When a row has
 * a logo URL, LoginTypeIconCallback decides whether the icon or the name is visible once loading
 * ends.
 */
package com.wa.sdk.wa.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.wa.user.model.LoginType;

import java.util.ArrayList;
import java.util.List;

public class LoginTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list that holds only LoginType values, since addLoginType is its only writer and
     * getLoginType casts back on every read.
     */
    private List items = new ArrayList();

    public LoginTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null entries are dropped without notice. Passing notify as false lets a caller add several
     * entries and refresh the list once at the end.
     */
    public void addLoginType(LoginType loginType, boolean notify) {
        if (loginType != null) {
            items.add(loginType);
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getLoginType(position);
    }

    public LoginType getLoginType(int position) {
        return (LoginType) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout and ids are resolved by name at run time, so a missing resource fails here
            // with getResourceId's IllegalStateException rather than at build time.
            convertView = View.inflate(context, getResourceId("wa_sdk_item_login_form", "layout"), null);
            holder = new ViewHolder(this);
            holder.icon = convertView.findViewById(getResourceId("wa_sdk_iv_item_login_form_icon", "id"));
            holder.nameText = convertView.findViewById(getResourceId("wa_sdk_tv_item_login_form_name", "id"));
            holder.progress = convertView.findViewById(getResourceId("wa_sdk_pb_item_login_form_progress", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoginType loginType = getLoginType(position);
        // The spinner is shown first because a recycled row may have hidden it. Each branch below
        // hides it again once the row's final content is known.
        holder.progress.setVisibility(View.VISIBLE);
        if (StringUtil.isEmpty(loginType.getLogoUrl())) {
            holder.icon.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            final String platform = loginType.getPlatform();
            // The platform "WINGA" is shown as "GUEST"; any other platform name is shown
            // unchanged.
            holder.nameText.setText("WINGA".equals(platform)?"GUEST":platform);
            holder.progress.setVisibility(View.GONE);
        } else {
            Picasso.with(context)
                    .load(loginType.getLogoUrl())
                    .into(holder.icon, new LoginTypeIconCallback(this,holder, loginType));
        }
        return convertView;
    }


    /**
     * getIdentifier yields 0 when no resource of that name and type exists in the app package, and
     * that case is turned into an exception instead of being returned.
     */
    private int getResourceId(String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException(""
                    + "'" + name + "'" + type + " resource dismissed,"
                    + " please put it to res/layout folder");
        }
        return id;
    }
}
