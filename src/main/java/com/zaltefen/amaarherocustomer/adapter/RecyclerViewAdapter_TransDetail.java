/*
 * Lists transaction entries in a RecyclerView, one row per entry, with six text fields in each row
 * taken from six parallel string lists supplied by the caller. Position i reads entry i of every
 * list, and the row count comes from the serial-number list.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;

import java.util.ArrayList;

public class RecyclerViewAdapter_TransDetail extends RecyclerView.Adapter<RecyclerViewAdapter_TransDetail.ViewHolder>{


    private ArrayList<String> mSLNo_trans = new ArrayList<>();
    private ArrayList<String> mReceiveDate = new ArrayList<>();

    private ArrayList<String> mCheckNo = new ArrayList<>();
    private ArrayList<String> mEMINo = new ArrayList<>();
    private ArrayList<String> mEMIAmt = new ArrayList<>();
    private ArrayList<String> mEMIReceiveAmt= new ArrayList<>();

    private Context mContext;

    /**
     * Stores the caller's lists as they are, not copied. Each list needs at least as many entries
     * as mSLNo_trans, or binding a row past the end of a shorter list throws
     * IndexOutOfBoundsException.
     */
    public RecyclerViewAdapter_TransDetail(Context mContext,ArrayList<String> mSLNo_trans,
                                   ArrayList<String> mReceiveDate, ArrayList<String> mCheckNo,
                                   ArrayList<String> mEMINo , ArrayList<String> mEMIAmt , ArrayList<String> mEMIReceiveAmt) {



        this.mSLNo_trans = mSLNo_trans;
        this.mReceiveDate = mReceiveDate;
        this.mCheckNo = mCheckNo;
        this.mEMINo = mEMINo;
        this.mEMIAmt = mEMIAmt;
        this.mEMIReceiveAmt = mEMIReceiveAmt;

        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {



        // Uses the transaction row layout with attachToRoot false, because RecyclerView attaches
        // the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem_transactiondetail,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;




    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {



        // For position 2, every TextView shows the third string of its list, so all six lists have
        // to stay in the same order.
        holder.txtSlNo_trans.setText(mSLNo_trans.get(position));
        holder.txtTransDate.setText(mReceiveDate.get(position));
        holder.txtChequeNo.setText(mCheckNo.get(position));
        holder.txtMINo.setText(mEMINo.get(position));
        holder.txtMIAmount.setText(mEMIAmt.get(position));
        holder.txtAmount.setText(mEMIReceiveAmt.get(position));




    }

    @Override
    public int getItemCount() {
        // An empty mSLNo_trans gives zero rows, whatever the other lists hold.
        return mSLNo_trans.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtSlNo_trans;
        TextView txtTransDate;

        TextView txtChequeNo;
        TextView txtMINo;
        TextView txtMIAmount;
        TextView txtAmount;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // These views are looked up once per created row. Each id has to exist in
            // layout_listitem_transactiondetail, or the field stays null and binding fails on it.
            txtSlNo_trans=itemView.findViewById(R.id.txtSlNo_trans);
            txtTransDate = itemView.findViewById(R.id.txtTransDate);
            txtChequeNo = itemView.findViewById(R.id.txtChequeNo);
            txtMINo= itemView.findViewById(R.id.txtMINo);
            txtMIAmount= itemView.findViewById(R.id.txtMIAmount) ;
            txtAmount=itemView.findViewById(R.id.txtAmount);

        }
    }
}
