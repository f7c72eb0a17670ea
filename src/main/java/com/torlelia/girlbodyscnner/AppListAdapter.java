/*
 * Binds a list of AppAdItem entries to RecyclerView rows. Each row is inflated from
 * scratch_listitem and wrapped in an AppViewHolder, then filled with the item's icon, loaded by
 * Glide, and its name. The adapter keeps the list reference the caller passed in, so later changes
 * to that list appear only after the adapter is notified.
 */
package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount reports the
     * caller's size.
     */
    ArrayList<AppAdItem> apps = new ArrayList<>();
    Context context;

    public AppListAdapter(Context context, ArrayList<AppAdItem> apps) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scratch_listitem, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {

        // RecyclerView passes positions from 0 to getItemCount()-1, so the position indexes the
        // list directly.
        final AppAdItem item = apps.get(position);
        Glide.with(context).load(item.getApp_icon()).into(holder.aicon);
        holder.Txtname.setText(item.getApp_name());
        // The int overload of setTextSize is in scaled pixels, so this is 12sp.
        holder.Txtname.setTextSize(12);
        // Selecting the TextView lets it run a marquee if its layout sets one, which scrolls long
        // names.
        holder.Txtname.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
