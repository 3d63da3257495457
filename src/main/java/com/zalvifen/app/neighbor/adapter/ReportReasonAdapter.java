/*
 * Lists six fixed report reasons and remembers which row was tapped last. Rows are reused through
 * ViewHolder. Each bind attaches a click listener that writes that row's reason into string, and
 * callers read it through getString.
 */
package com.zalvifen.app.neighbor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * 举报的原因 适配器
 */
public class ReportReasonAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays "" until a row is tapped, and after that it holds the reason tapped most recently.
     */
    private String string = "";

    /**
     * Returns "" when nothing has been tapped.
     */
    public String getString() {
        return string;
    }

    private String[] reports = new String[]{"色情",
            "广告",
            "反动",
            "暴力",
            "侵犯版权",
            "其他"};

    public ReportReasonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return reports.length;
    }

    @Override
    public Object getItem(int position) {
        return reports[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and fetched from the tag when a row is
        // reused.
        ReportReasonAdapter.ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_jubao, parent, false);
            holder = new ReportReasonAdapter.ViewHolder();
            holder.tv_report = (TextView) convertView.findViewById(R.id.textView_jubao);
            holder.tv_report_icon = (TextView) convertView.findViewById(R.id.TextView_jubao2);
            convertView.setTag(holder);
        } else {
            holder = (ReportReasonAdapter.ViewHolder) convertView.getTag();
        }
        holder.tv_report.setText(reports[position]);
        // A new listener is attached on every bind, so a reused row records its current position.
        // Example: tapping position 1 stores the second entry of reports.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                string = reports[position];
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_report;

        TextView tv_report_icon;
    }
}
