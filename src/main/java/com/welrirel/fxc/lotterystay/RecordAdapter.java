/*
 * Shows a list of lottery draw records in a RecyclerView, one row per Datum, with the play time,
 * the prize name or a "no prize" text, and a receive button that is visible only on winning rows.
 * Clicking a winning row calls activity.displayAward with the row's position. Each focus change
 * repaints the row and its button and reports the focused position through
 * activity.setLastFocusItem. All colours are strings that are parsed every time a row is bound or
 * its focus changes, so values from setItemRes and setBtnRes apply to rows bound or refocused
 * after the call.
 */
package com.welrirel.fxc.lotterystay;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.foxconn.lib.util.ViewTools;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult.Datum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordAdapter extends RecyclerView.Adapter {
    LotteryRecordActivity activity;
    ArrayList<Datum> lotteryItems;
    /**
     * While false, the next row bound requests focus and is drawn focused, then the flag flips to
     * true. Calling setFirstFocus(false) lets a later bind take focus again.
     */
    private boolean firstFocus = false;
    /**
     * Colour strings go to Color.parseColor, so they must be #RRGGBB or #AARRGGBB. For example,
     * "#80ffffff" is white at half alpha.
     */
    String itemTextColor = "#80ffffff";
    String itemTextFocusColor = "#ffffff";
    String itemBgColor = "#00000000";
    String itemBgFocusColor = "#40ffffff";
    /**
     * Corner radius passed with the background colour to ViewTools.setBtnBgColor. setItemRes
     * replaces it unless the given radius is -1.
     */
    int itemRadius = 12;
    /**
     * Receive-button label set by setBtnRes. While empty, the label from the layout stays.
     */
    String btnShowText = "";
    String btnTextColor = "#80ffffff";
    String btnTextFocusColor = "#ffffff";
    String btnBgColor = "#646464";
    String btnBgFocusColor = "#4181f0";
    int btnRadius = 36;

    public RecordAdapter(LotteryRecordActivity activity, ArrayList<Datum> items) {
        this.activity = activity;
        this.lotteryItems = items;
    }

    public void setFirstFocus(boolean firstFocus) {
        this.firstFocus = firstFocus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.inner_layout_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Datum item = lotteryItems.get(position);
        final ViewHolder mHolder = (ViewHolder) holder;
        // getPlayTime is taken as epoch milliseconds and formatted in the device's default time
        // zone.
        String playTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getPlayTime()));
        mHolder.time.setText(playTime);

        // A row counts as a loss when the code is 0 or the gift name equals the localised
        // lottery_lose string. INVISIBLE keeps the button's space, so the row layout does not
        // shift.
        if (item.getCode() == 0 || item.getGiftName().equals(activity.getString(R.string.lottery_lose))) {
            mHolder.item.setText(R.string.lottery_no);
            mHolder.receive.setVisibility(View.INVISIBLE);
            // The no-op listener replaces any award listener left on a recycled holder, so a
            // losing row reused from a winning one does not open an award.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
        } else {
            mHolder.item.setText(lotteryItems.get(position).getGiftName());
            mHolder.receive.setVisibility(View.VISIBLE);
            // Until setBtnRes gives a label, the button keeps its layout text.
            if (!TextUtils.isEmpty(btnShowText)) {
                mHolder.receive.setText(btnShowText);
            }
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move. It can be RecyclerView.NO_POSITION (-1) if
                    // the holder is no longer bound.
                    activity.displayAward(mHolder.getAdapterPosition());
                }
            });
        }

        // A new listener is set on every bind, so the colour fields are read when focus changes,
        // not when the row is bound.
        mHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mHolder.time.setTextColor(Color.parseColor(itemTextFocusColor));
                    mHolder.item.setTextColor(Color.parseColor(itemTextFocusColor));
                    ViewTools.setBtnBgColor(mHolder.layoutItem, Color.parseColor(itemBgFocusColor), itemRadius);
                    mHolder.receive.setTextColor(Color.parseColor(btnTextFocusColor));
                    ViewTools.setBtnBgColor(mHolder.receive, Color.parseColor(btnBgFocusColor), btnRadius);
                    activity.setLastFocusItem(mHolder.getAdapterPosition());
                } else {
                    mHolder.time.setTextColor(Color.parseColor(itemTextColor));
                    mHolder.item.setTextColor(Color.parseColor(itemTextColor));
                    ViewTools.setBtnBgColor(mHolder.layoutItem, Color.parseColor(itemBgColor), itemRadius);
                    mHolder.receive.setTextColor(Color.parseColor(btnTextColor));
                    ViewTools.setBtnBgColor(mHolder.receive, Color.parseColor(btnBgColor), btnRadius);
                }
            }
        });

        mHolder.itemView.setFocusable(true);
        // The first bound row is painted focused directly as well as requesting focus. The row
        // then looks selected even if the request does not fire the listener.
        if (!firstFocus) {
            firstFocus = true;
            mHolder.itemView.requestFocus();
            mHolder.time.setTextColor(Color.parseColor(itemTextFocusColor));
            mHolder.item.setTextColor(Color.parseColor(itemTextFocusColor));
            ViewTools.setBtnBgColor(mHolder.layoutItem, Color.parseColor(itemBgFocusColor), itemRadius);
            mHolder.receive.setTextColor(Color.parseColor(btnTextFocusColor));
            ViewTools.setBtnBgColor(mHolder.receive, Color.parseColor(btnBgFocusColor), btnRadius);
        } else {
            mHolder.time.setTextColor(Color.parseColor(itemTextColor));
            mHolder.item.setTextColor(Color.parseColor(itemTextColor));
            ViewTools.setBtnBgColor(mHolder.layoutItem, Color.parseColor(itemBgColor), itemRadius);
            mHolder.receive.setTextColor(Color.parseColor(btnTextColor));
            ViewTools.setBtnBgColor(mHolder.receive, Color.parseColor(btnBgColor), btnRadius);
        }
    }

    @Override
    public int getItemCount() {
        return lotteryItems.size();
    }

    /**
     * Looks up the four child views once per inflated row. layoutItem is the image behind the row
     * that takes the row background colour.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView item;
        public TextView receive;
        public ImageView layoutItem;


        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            item = (TextView) itemView.findViewById(R.id.txt_item);
            receive = (TextView) itemView.findViewById(R.id.receive);
            layoutItem = (ImageView) itemView.findViewById(R.id.layout_item);
        }
    }

    /**
     * An empty field keeps the current value. A missing focus colour falls back to the normal
     * colour in the same data. For example, textColor "#ff0000" with an empty textFocusColor sets
     * both item text colours to "#ff0000". Rows already on screen keep their colours until rebound
     * or refocused.
     */
    public void setItemRes(ResData data) {
        if (!TextUtils.isEmpty(data.textColor)) {
            itemTextColor = data.textColor;
        }
        if (!TextUtils.isEmpty(data.textFocusColor)) {
            itemTextFocusColor = data.textFocusColor;
        } else if (!TextUtils.isEmpty(data.textColor)) {
            itemTextFocusColor = data.textColor;
        }
        if (!TextUtils.isEmpty(data.bgColor)) {
            itemBgColor = data.bgColor;
        }
        if (!TextUtils.isEmpty(data.bgFocusColor)) {
            itemBgFocusColor = data.bgFocusColor;
        } else if (!TextUtils.isEmpty(data.bgColor)) {
            itemBgFocusColor = data.bgColor;
        }
        if (data.radius != -1) {
            itemRadius = data.radius;
        }
    }

    /**
     * Same fallback rules as setItemRes, applied to the receive button. For the label,
     * data.btnText wins over the btnShowText argument, and an empty result leaves the layout text
     * in place.
     */
    public void setBtnRes(ResData data, String btnShowText) {
        if (!TextUtils.isEmpty(data.textColor)) {
            btnTextColor = data.textColor;
        }
        if (!TextUtils.isEmpty(data.textFocusColor)) {
            btnTextFocusColor = data.textFocusColor;
        } else if (!TextUtils.isEmpty(data.textColor)) {
            btnTextFocusColor = data.textColor;
        }
        if (!TextUtils.isEmpty(data.bgColor)) {
            btnBgColor = data.bgColor;
        }
        if (!TextUtils.isEmpty(data.bgFocusColor)) {
            btnBgFocusColor = data.bgFocusColor;
        } else if (!TextUtils.isEmpty(data.bgColor)) {
            btnBgFocusColor = data.bgColor;
        }
        if (data.radius != -1) {
            btnRadius = data.radius;
        }
        if (!TextUtils.isEmpty(data.btnText)) {
            this.btnShowText = data.btnText;
        } else {
            this.btnShowText = btnShowText;
        }
    }
}
