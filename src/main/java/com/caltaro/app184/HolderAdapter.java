/*
 * Feeds one alarm table's ListView from a list of Data rows and keeps every row's scrolling
 * columns at the header's horizontal offset. The constructor takes the header's scroll view and
 * listens to it, so each header scroll is copied onto every row scroll view the adapter has
 * inflated. getView inflates or recycles a row through a ViewHolder, fills the nine texts, and
 * posts a scroll to the header's current offset so that new and recycled rows line up too. The
 * header and the row layouts both use the id item_horizontalScrollView1 for their scroll views.
 */
package com.caltaro.app184;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of one alarm table. Each row shows the values of one Data, and its scrolling columns
 * follow the horizontal scroll view of the table's header.
 */
public class HolderAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layout;
    private final List<Data> rows;
    private final HorizontalScrollView headScroll;
    /**
     * Collects the scroll view of every row this adapter inflates, added once per inflation.
     * Recycled rows reuse their entry, so the list grows only with new views.
     */
    private final List<HorizontalScrollView> rowScrolls = new ArrayList<HorizontalScrollView>();

    public HolderAdapter(Context context, int layout, List<Data> rows, RelativeLayout head) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.rows = rows;
        this.headScroll = (HorizontalScrollView) head.findViewById(R.id.item_horizontalScrollView1);
        // Only the x offset is copied; rows are always put at y 0.
        this.headScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for (HorizontalScrollView rowScroll : rowScrolls) rowScroll.scrollTo(scrollX, 0);
            }
        });
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids aren't stable if the rows list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row. It is inflated without attaching, since the
        // ListView adds it itself, and its holder is stored in the tag so that recycling skips the
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Registering here, and not in the recycle branch, keeps each scroll view in the list
            // exactly once.
            rowScrolls.add(holder.scroll);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Data data = rows.get(position);
        holder.channel.setText(data.channel);
        holder.direction.setText(data.direction);
        holder.limit.setText(data.limit);
        holder.alarmType.setText(data.alarmType);
        holder.allowedTime.setText(data.allowedTime);
        holder.violations.setText(data.violations);
        holder.totalTime.setText(data.totalTime);
        holder.longestTime.setText(data.longestTime);
        holder.status.setText(data.status);
        final HorizontalScrollView scroll = holder.scroll;
        // A new row starts at offset 0 and a recycled one may carry an old offset, so each must
        // take the header's current x. The scroll is posted because HorizontalScrollView clamps
        // scrollTo to its child's measured width, which can still be 0 before layout.
        scroll.post(new Runnable() {
            public void run() {
                scroll.scrollTo(headScroll.getScrollX(), 0);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so that getView sets texts without repeated lookups.
     */
    private static class ViewHolder {
        final TextView channel;
        final TextView direction;
        final TextView limit;
        final TextView alarmType;
        final TextView allowedTime;
        final TextView violations;
        final TextView totalTime;
        final TextView longestTime;
        final TextView status;
        final HorizontalScrollView scroll;

        ViewHolder(View row) {
            channel = (TextView) row.findViewById(R.id.a_channel_name);
            direction = (TextView) row.findViewById(R.id.a_direction);
            limit = (TextView) row.findViewById(R.id.a_limit_value);
            alarmType = (TextView) row.findViewById(R.id.a_alarm_type);
            allowedTime = (TextView) row.findViewById(R.id.a_allowed_time);
            violations = (TextView) row.findViewById(R.id.a_no_of_vio);
            totalTime = (TextView) row.findViewById(R.id.a_total_time);
            longestTime = (TextView) row.findViewById(R.id.a_longest_time);
            status = (TextView) row.findViewById(R.id.a_alarm_status);
            scroll = (HorizontalScrollView) row.findViewById(R.id.item_horizontalScrollView1);
        }
    }
}
