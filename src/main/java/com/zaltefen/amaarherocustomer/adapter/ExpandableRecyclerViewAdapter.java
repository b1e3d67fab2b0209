package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;

import java.util.ArrayList;

/**
 * Specification sections of a bike: one row per header, whose title/value pairs show when the
 * header is tapped and hide on the next tap. Header i takes its pairs from titles.get(i) and
 * values.get(i), so the three lists must be in the same order.
 */
public class ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mHeaders;
    /**
     * These are lists of lists: the inner list at index i holds header i's titles, and mValues
     * likewise holds its values.
     */
    private ArrayList<ArrayList> mTitles;
    private ArrayList<ArrayList> mValues;
    /**
     * Open sections by position, kept here so a recycled row shows the state of its own section.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    public ExpandableRecyclerViewAdapter(Context mContext, ArrayList<String> mHeaders, ArrayList<ArrayList> mTitles, ArrayList<ArrayList> mValues) {
        this.mContext = mContext;
        this.mHeaders = mHeaders;
        this.mTitles = mTitles;
        this.mValues = mValues;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_spec_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.txt_spec_header.setText(mHeaders.get(position));

        // A recycled holder still carries the previous section's rows, so they are cleared before
        // rebuilding.
        holder.lin_spec_rows.removeAllViews();
        // If there are fewer title or value lists than headers, the header shows no rows instead
        // of throwing.
        ArrayList titles = position < mTitles.size() ? mTitles.get(position) : new ArrayList();
        ArrayList values = position < mValues.size() ? mValues.get(position) : new ArrayList();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int i = 0; i < titles.size(); i++) {
            View row = inflater.inflate(R.layout.layout_spec_row, holder.lin_spec_rows, false);
            ((TextView) row.findViewById(R.id.txt_spec_title)).setText(String.valueOf(titles.get(i)));
            ((TextView) row.findViewById(R.id.txt_spec_value)).setText(i < values.size() ? cleanValue(values.get(i)) : "");
            holder.lin_spec_rows.addView(row);
        }
        // This restores the section's own open state; otherwise a recycled holder would keep the
        // previous section's visibility.
        holder.lin_spec_rows.setVisibility(mExpanded.get(position) ? View.VISIBLE : View.GONE);

        holder.txt_spec_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound position can be stale after
                // items move.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // SparseBooleanArray.get gives false for positions never set, so every section
                // starts closed.
                boolean open = !mExpanded.get(pos);
                mExpanded.put(pos, open);
                holder.lin_spec_rows.setVisibility(open ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * An empty server value arrives as "anyType{}"; it is shown as blank.
     */
    private String cleanValue(Object value) {
        String text = String.valueOf(value);
        return text.equalsIgnoreCase("anyType{}") ? "" : text;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_spec_header;
        LinearLayout lin_spec_rows;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_spec_header = itemView.findViewById(R.id.txt_spec_header);
            lin_spec_rows = itemView.findViewById(R.id.lin_spec_rows);
        }
    }
}
