/*
 * Supplies marquee text rows that repeat the given strings without end. The item count is
 * Integer.MAX_VALUE, and each position shows the entry at that position modulo the list size.
 */
package com.welrirel.fxc.lotterystay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirel.fxc.app_lotterystay.R;

import java.util.ArrayList;

public class MarqueeAdapter extends RecyclerView.Adapter {
    private static final String          TAG      = "RecordAdapter";
    private              Context         mContext;
    ArrayList<String> marquee = new ArrayList<>();


    public MarqueeAdapter(Context mContext, ArrayList<String> marquee) {
        this.mContext = mContext;
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // on the next bind.
        this.marquee = marquee;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.inner_layout_marquee, null);
        return new MarqueeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MarqueeAdapter.ViewHolder viewHolder = (MarqueeAdapter.ViewHolder) holder;
        viewHolder.itemView.setFocusable(false);
        // With an empty list, rows keep their layout text and no modulo by zero happens. For
        // example, with 3 entries, position 7 shows entry 7 % 3 = 1, the second one.
        if (marquee.size()>0){
            viewHolder.txtMarquee.setText(marquee.get(position % marquee.size()).trim());
        }


    }

    // effectively endless list; positions wrap around the marquee entries
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMarquee;


        public ViewHolder(View itemView) {
            super(itemView);
            txtMarquee = (TextView) itemView.findViewById(R.id.txt_marquee);
        }
    }
}
