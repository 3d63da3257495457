/*
 * Binds a list of activity entities to rows of item_activity, and keeps each row's child views in
 * a holder stored in the view tag for reuse. For each row, getView loads the first image URL and
 * sets the title. It uses formatString to put the date and address into string templates. It uses
 * buildHighlightedText to show the days-left, interest and apply counts as a red number followed
 * by resource text. A day-end value of "0" replaces the days-left line with a fixed ended message.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.MyActivityEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one holder is
     * created per inflated row and kept as its tag.
     */
    public class ActivityViewHolder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView address;
        public TextView dayEnd;
        public TextView peopleInterest;
        public TextView peopleApply;
    }

    private Context context;
    private ArrayList<MyActivityEntity> activities;

    public ActivityListAdapter(Context context, ArrayList<MyActivityEntity> activity) {
        this.activities = activity;
        this.context = context;
    }

    /**
     * Puts the highlight before the resource text, wraps every occurrence of the highlight in a
     * red font tag and parses the result as HTML. For example, "12" with a resource reading "
     * days" gives <font color='red'>12</font> days. If the resource text also contained "12", that
     * occurrence would be wrapped too.
     */
    public Spanned buildHighlightedText(String highlight, int plain) {
        String prefix = highlight;

        String remaining = context.getResources().getString(plain);
        String whole = prefix + remaining;

        String highlightedText = whole.replace(prefix, "<font color='red'>" + prefix + "</font>");
        return Html.fromHtml(highlightedText);
    }

    /**
     * Substitutes the value for every "*" in the string resource, so "Address: *" with "Park Rd"
     * becomes "Address: Park Rd".
     */
    public String formatString(int resource, String value) {
        return context.getString(resource).replace("*", value);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities == null ? null : activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null) {
            holder = new ActivityViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image_activity);
            holder.title = (TextView) convertView.findViewById(R.id.title_activity);
            holder.date = (TextView) convertView.findViewById(R.id.date_activity);
            holder.address = (TextView) convertView.findViewById(R.id.address_activity);
            holder.dayEnd = (TextView) convertView.findViewById(R.id.day_end);
            holder.peopleInterest = (TextView) convertView.findViewById(R.id.people_interest);
            holder.peopleApply = (TextView) convertView.findViewById(R.id.people_apply);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        MyActivityEntity activity = activities.get(position);
        ImageLoader2.getInstance().displayImage(holder.image, activity.getImageUrl01());
        holder.title.setText(activity.getTitle());
        holder.date.setText(formatString(R.string.activity_time, activity.getDate()));
        holder.address.setText(formatString(R.string.activity_address, activity.getAddress()));

        // Both branches set text and color, because a recycled row may still carry the other
        // branch's values.
        if ("0".equals(activity.getDayEnd())) {
            holder.dayEnd.setText(context.getString(R.string.activity_had_end));
            holder.dayEnd.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.dayEnd.setText(buildHighlightedText(activity.getDayEnd(), R.string.activity_end_day));
            holder.dayEnd.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

        holder.peopleInterest.setText(buildHighlightedText(activity.getPeopleInterest(), R.string.activity_interest));
        holder.peopleApply.setText(buildHighlightedText(activity.getPeopleApply(), R.string.activity_apply));

        return convertView;
    }
}
