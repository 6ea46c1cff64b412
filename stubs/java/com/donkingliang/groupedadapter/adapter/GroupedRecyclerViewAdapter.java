// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter.adapter): a RecyclerView
// adapter over groups, each an optional header row, its child rows and an optional footer row, laid
// out flat; subclasses give the counts, layouts and binding. notifyChildrenInserted/Removed animate
// a group's children appearing or going, from the counts seen at the last refresh.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 0x7f0a0001;
    public static final int TYPE_FOOTER = 0x7f0a0002;
    public static final int TYPE_CHILD = 0x7f0a0003;

    private final Context mContext;

    /** Per group: {hasHeader, children, hasFooter}, as of the last refresh. */
    private final List<int[]> structure = new ArrayList<>();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    private void rebuild() {
        structure.clear();
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            structure.add(new int[]{hasHeader(g) ? 1 : 0, getChildrenCount(g), hasFooter(g) ? 1 : 0});
        }
    }

    private static int size(int[] group) {
        return group[0] + group[1] + group[2];
    }

    private int groupStart(int groupPosition) {
        int pos = 0;
        for (int g = 0; g < groupPosition && g < structure.size(); g++) pos += size(structure.get(g));
        return pos;
    }

    public void notifyDataChanged() {
        rebuild();
        notifyDataSetChanged();
    }

    public void notifyChildrenInserted(int groupPosition) {
        int before = groupPosition < structure.size() ? structure.get(groupPosition)[1] : 0;
        rebuild();
        if (groupPosition >= structure.size()) {
            notifyDataSetChanged();
            return;
        }
        int[] group = structure.get(groupPosition);
        int added = group[1] - before;
        if (added > 0) notifyItemRangeInserted(groupStart(groupPosition) + group[0] + before, added);
    }

    public void notifyChildrenRemoved(int groupPosition) {
        int before = groupPosition < structure.size() ? structure.get(groupPosition)[1] : 0;
        rebuild();
        if (groupPosition >= structure.size()) {
            notifyDataSetChanged();
            return;
        }
        int[] group = structure.get(groupPosition);
        int removed = before - group[1];
        if (removed > 0) notifyItemRangeRemoved(groupStart(groupPosition) + group[0] + group[1], removed);
    }

    @Override
    public int getItemCount() {
        // Rebuilds only when the group count changed, so a plain notifyDataSetChanged after child
        // counts change leaves stale rows; the library rebuilds after every notify.
        if (structure.size() != getGroupCount()) rebuild();
        int count = 0;
        for (int[] group : structure) count += size(group);
        return count;
    }

    /** {type, group, child} of a flat position. */
    private int[] locate(int position) {
        int pos = position;
        for (int g = 0; g < structure.size(); g++) {
            int[] group = structure.get(g);
            if (pos < group[0]) return new int[]{TYPE_HEADER, g, -1};
            pos -= group[0];
            if (pos < group[1]) return new int[]{TYPE_CHILD, g, pos};
            pos -= group[1];
            if (pos < group[2]) return new int[]{TYPE_FOOTER, g, -1};
            pos -= group[2];
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) layout = getHeaderLayout(viewType);
        else if (viewType == TYPE_FOOTER) layout = getFooterLayout(viewType);
        else layout = getChildLayout(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_HEADER) onBindHeaderViewHolder(holder, at[1]);
        else if (at[0] == TYPE_FOOTER) onBindFooterViewHolder(holder, at[1]);
        else onBindChildViewHolder(holder, at[1], at[2]);
    }
}
