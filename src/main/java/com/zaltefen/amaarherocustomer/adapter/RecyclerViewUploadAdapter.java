/*
 * Shows forms in a RecyclerView with each form's name, its remarks and whether it has been
 * uploaded, read by position from parallel string lists. The row count comes from the form-name
 * list. The remarks and upload-status values are turned into display text while binding rather
 * than shown as they are.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;

import java.util.ArrayList;

public class RecyclerViewUploadAdapter extends RecyclerView.Adapter<RecyclerViewUploadAdapter.ViewHolder>{

    private static final String TAG = "RecyclerViewAdapter";
    private static final String MY_DEVICE_ID = "deviceid";

    private ArrayList<String> mFormName = new ArrayList<>();

    private ArrayList<String> mRemarks = new ArrayList<>();
    private ArrayList<String> mUploaded = new ArrayList<>();
    private ArrayList<String> mDelete = new ArrayList<>();



    private Context mContext;
    ViewGroup parent;

    /**
     * Keeps references to the caller's lists. mRemarks and mUploaded need at least as many entries
     * as mFormName, or binding the later rows throws IndexOutOfBoundsException.
     */
    public RecyclerViewUploadAdapter(Context mContext,ArrayList<String> mFormName, ArrayList<String> mRemarks, ArrayList<String> mUploaded, ArrayList<String> mDelete) {
        this.mFormName = mFormName;
        this.mRemarks = mRemarks;
        this.mUploaded = mUploaded;
        this.mDelete = mDelete;


        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        this.parent = parent;


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_uploaddocument,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;




    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder: called.");

        holder.txt_formname.setText(mFormName.get(position ));

        // Entries must not be null, because equalsIgnoreCase is called on the value itself.
        final String remarks = mRemarks.get(position );

        // "anyType{}" is how an empty SOAP value comes through
        if(remarks.equalsIgnoreCase("anyType{}")){

            // The match ignores case, so "ANYTYPE{}" also shows N/A; any other remark is shown
            // unchanged.
            holder.txt_remarks.setText("N/A");
        }else{
            holder.txt_remarks.setText(mRemarks.get(position));
        }


        final String mUploadedStatus= mUploaded.get(position);

        // Only "false", in any letter case, maps to No. "true", "1" or any other non-null value
        // shows Yes, and a null entry throws NullPointerException.
        if(mUploadedStatus.equalsIgnoreCase("false")){
            holder.txt_isUploaded.setText("No");
        }else{
            holder.txt_isUploaded.setText("Yes");
        }



        holder.parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });



    }

    @Override
    public int getItemCount() {
        return mFormName.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {


        TextView txt_formname;
        TextView txt_remarks;
        TextView txt_isUploaded;
        LinearLayout lin_row_upload;



        RelativeLayout parentLayout;

        public ViewHolder(@NonNull View view) {
            super(view);



            txt_formname = view.findViewById(R.id.txt_formname);
            txt_remarks = view.findViewById(R.id.txt_remarks);
            txt_isUploaded = view.findViewById(R.id.txt_isUploaded);
            lin_row_upload = view.findViewById(R.id.lin_row_upload);


            // The click listener set in onBindViewHolder is attached to this view, so the layout
            // must contain parent_layout_upload or binding throws NullPointerException.
            parentLayout=view.findViewById(R.id.parent_layout_upload);


        }
    }
}
