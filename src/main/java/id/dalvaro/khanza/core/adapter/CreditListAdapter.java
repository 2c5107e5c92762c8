/*
 * Shows a list of strings as link rows in a RecyclerView. onCreateViewHolder inflates one row per
 * holder, and onBindViewHolder puts the string into that row's text view and attaches a click
 * listener. The listener opens the link in a browser only when a flag in the ads model settings is
 * on. The list and the activity are kept as given and read again on every bind and every tap.
 */
package id.dalvaro.khanza.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.core.Settings;

import java.util.List;

public class CreditListAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private Activity activity;

    public CreditListAdapter(List<String> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The url is captured per position at bind time, so a recycled holder gets a new listener
        // that carries the new row's string.
        String url = items.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.linkUrl.setText(url);
        vh.linkUrl.setOnClickListener(v -> {
            String u = url;
            // The flag is read when the row is tapped, not when it is bound. When the flag is off,
            // the tap does nothing.
            if(Settings.getAdsModel(activity).getSettings().isCredit_link_when_click_open_browser()) {
                if (!u.startsWith("http")) u = "https://" + u;
                Uri uri = Uri.parse(u);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so the list must not be null once the
        // RecyclerView asks for items.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView linkUrl;

        public ViewHolder(View v) {
            super(v);
            linkUrl = v.findViewById(R.id.txtItemLink);
        }

    }

}
