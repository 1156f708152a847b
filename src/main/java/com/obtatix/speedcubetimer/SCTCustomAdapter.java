/*
 * Renders a list of SCTDataModel rows, each showing scramble, status and time text. A ViewHolder
 * stored in the row's tag is reused when the list hands back a recycled view, so the findViewById
 * lookups run only when a row is first inflated. Each bound row gets a slide-in animation chosen
 * by comparing its position with the last one bound, and a background colour that alternates
 * between even and odd rows.
 */
package com.obtatix.speedcubetimer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SCTCustomAdapter extends ArrayAdapter<SCTDataModel> implements View.OnClickListener{

    private ArrayList<SCTDataModel> dataSet;
    public Context mContext;
    /**
     * Starts at -1, so the first row bound (position 0) always takes the up_from_bottom animation.
     */
    private int lastPosition = -1;

    public SCTCustomAdapter(ArrayList<SCTDataModel> data, Context context) {
        super(context, R.layout.s_c_t_row_data, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder {
        public TextView scrambleText;
        public TextView statusText;
        public TextView timeText;
        public RelativeLayout rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SCTDataModel dataModel = getItem(position);
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row to reuse. The layout is inflated
        // without attaching it to the parent, because the list adds the returned view itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.s_c_t_row_data, parent, false);
            viewHolder.scrambleText = convertView.findViewById(R.id.textLIstScramble);
            viewHolder.statusText = convertView.findViewById(R.id.textListStatus);
            viewHolder.timeText = convertView.findViewById(R.id.textListTime);
            viewHolder.rowLayout = convertView.findViewById(R.id.relativeLayoutBs);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Moving down the list, binding 5 after 4 uses up_from_bottom. Moving back up, binding 2
        // after 7 uses down_from_top. An equal position also counts as not greater and uses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Recycled rows are recoloured each time, so a reused view never keeps the previous row's
        // colour. Position 0 gets bgResult and position 1 gets bgResult1.
        if (position % 2 != 0) {
            viewHolder.rowLayout.setBackgroundColor(getContext().getResources().getColor(R.color.bgResult1));
        } else {
            viewHolder.rowLayout.setBackgroundColor(getContext().getResources().getColor(R.color.bgResult));
        }

        viewHolder.scrambleText.setText(dataModel.getScramble());
        viewHolder.statusText.setText(dataModel.getStatus());
        viewHolder.timeText.setText(dataModel.getTime());
        return convertView;
    }
}
