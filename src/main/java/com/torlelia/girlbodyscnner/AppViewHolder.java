/*
 * Caches the views of one list row. It looks each view up by id once, when the row is created, so
 * the adapter can fill the icon and name on every bind without searching the layout again.
 */
package com.torlelia.girlbodyscnner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView aicon;
    public TextView Txtname;
    public RelativeLayout RelList;
    public LinearLayout ll_adl;

    public AppViewHolder(View itemLayoutView) {
        super(itemLayoutView);

        // findViewById returns null when the row layout has no view with that id, so the casts
        // hold only if scratch_listitem defines all four ids.
        aicon = (ImageView) itemLayoutView.findViewById(R.id.appicon);
        Txtname = (TextView) itemLayoutView.findViewById(R.id.appname);
        RelList = (RelativeLayout) itemLayoutView.findViewById(R.id.rel_cardList);
        ll_adl = (LinearLayout) itemLayoutView.findViewById(R.id.ll_adl);
    }
}
