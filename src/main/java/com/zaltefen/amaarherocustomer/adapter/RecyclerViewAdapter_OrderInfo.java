/*
 * Shows one row per order in a RecyclerView, filling fifteen text fields in each row from fifteen
 * parallel string lists supplied by the caller. Entry i of every list belongs to order i, and the
 * row count comes from the order-number list alone. RecyclerView calls onCreateViewHolder when it
 * has no row to reuse, and the ViewHolder looks up the fifteen TextViews once. onBindViewHolder
 * then copies the strings at the row's position into those views each time a row is shown or
 * recycled.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;

import java.util.ArrayList;

public class RecyclerViewAdapter_OrderInfo extends RecyclerView.Adapter<RecyclerViewAdapter_OrderInfo.ViewHolder>{

    private static final String TAG = "RecyclerViewAdapter";


    /**
     * The empty lists created here are replaced in the constructor, which stores the caller's own
     * list objects, so later changes to those lists appear once the adapter is notified.
     */
    private ArrayList<String> mSLNo = new ArrayList<>();
    private ArrayList<String> mOrderNo = new ArrayList<>();

    private ArrayList<String> mModel = new ArrayList<>();
    private ArrayList<String> mVariant = new ArrayList<>();
    private ArrayList<String> mColor = new ArrayList<>();
    private ArrayList<String> mTotalEMI = new ArrayList<>();
    private ArrayList<String> mMIAmt= new ArrayList<>();
    private ArrayList<String> mOrderQty= new ArrayList<>();
    private ArrayList<String> mMRP= new ArrayList<>();
    private ArrayList<String> mServiceCharge = new ArrayList<>();
    private ArrayList<String> mDownPayment = new ArrayList<>();
    private ArrayList<String> mCurrentOutstandingAmt = new ArrayList<>();
    private ArrayList<String> mLoanAmt = new ArrayList<>();
    private ArrayList<String> mDueAmt= new ArrayList<>();
    private ArrayList<String> mTotal_ReceiveAmt= new ArrayList<>();

    private Context mContext;

    /**
     * Keeps references to the lists, not copies, taken in the same order as the fields. Every list
     * needs at least as many entries as mOrderNo: with five order numbers but only four colours,
     * binding the fifth row calls mColor.get(4) and throws IndexOutOfBoundsException.
     */
    public RecyclerViewAdapter_OrderInfo(Context mContext,ArrayList<String> mSLNo,
                                 ArrayList<String> mOrderNo, ArrayList<String> mModel,
                                 ArrayList<String> mVariant, ArrayList<String> mColor, ArrayList<String> mTotalEMI,
                                 ArrayList<String> mMIAmt, ArrayList<String> mOrderQty, ArrayList<String> mMRP,
                                 ArrayList<String> mServiceCharge, ArrayList<String> mDownPayment, ArrayList<String> mCurrentOutstandingAmt,
                                 ArrayList<String> mLoanAmt, ArrayList<String> mDueAmt, ArrayList<String> mTotal_ReceiveAmt) {



        this.mSLNo = mSLNo;
        this.mOrderNo = mOrderNo;
        this.mModel = mModel;
        this.mVariant = mVariant;
        this.mColor = mColor;
        this.mTotalEMI = mTotalEMI;
        this.mMIAmt = mMIAmt;
        this.mOrderQty = mOrderQty;
        this.mMRP = mMRP;
        this.mServiceCharge = mServiceCharge;
        this.mDownPayment = mDownPayment;
        this.mCurrentOutstandingAmt = mCurrentOutstandingAmt;
        this.mLoanAmt = mLoanAmt;
        this.mDueAmt = mDueAmt;
        this.mTotal_ReceiveAmt = mTotal_ReceiveAmt;

        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {



        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;




    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder: called.");

        // For position 0, every TextView shows the first string of its list, so a row mixes data
        // from different orders if the lists are not in the same order.
        holder.txtSlNo.setText(mSLNo.get(position));
        holder.txtOrderNo.setText(mOrderNo.get(position));
        holder.txtModelNo.setText(mModel.get(position));
        holder.txtVariant.setText(mVariant.get(position));
        holder.txtColor.setText(mColor.get(position));
        holder.txtTotalMI.setText(mTotalEMI.get(position));
        holder.txtMIAmt.setText(mMIAmt.get(position));
        holder.txtQty.setText(mOrderQty.get(position));
        holder.txtUnitPrice.setText(mMRP.get(position));
        holder.txtServiceCharge.setText(mServiceCharge.get(position));
        holder.txtDownPayment.setText(mDownPayment.get(position));
        holder.txtOutstandingAmt.setText(mCurrentOutstandingAmt.get(position));
        holder.txtLoanAmt.setText(mLoanAmt.get(position));
        holder.txtDueAmt.setText(mDueAmt.get(position));
        holder.txtTotal_ReceiveAmt.setText(mTotal_ReceiveAmt.get(position));



    }

    @Override
    public int getItemCount() {
        // An empty order-number list means no rows and no bind calls, even when the other lists
        // hold data.
        return mOrderNo.size();
    }

    /**
     * Caches the row's views so findViewById runs once per created row rather than on every bind.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtSlNo;
        TextView txtOrderNo;
        TextView txtModelNo;
        TextView txtVariant;
        TextView txtColor;
        TextView txtTotalMI;
        TextView txtMIAmt;
        TextView txtQty;
        TextView txtUnitPrice;

        TextView txtServiceCharge;
        TextView txtDownPayment;
        TextView txtOutstandingAmt;
        TextView txtLoanAmt;
        TextView txtDueAmt;
        TextView txtTotal_ReceiveAmt;

        RelativeLayout parentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            // Each id must exist in layout_listitem; a missing one leaves the field null, and the
            // matching setText call in onBindViewHolder then throws NullPointerException.
            txtSlNo=itemView.findViewById(R.id.txtSlNo);
            txtOrderNo = itemView.findViewById(R.id.txtOrderNo);
            txtModelNo = itemView.findViewById(R.id.txtModelNo);
            txtVariant= itemView.findViewById(R.id.txtVariant);
            txtColor= itemView.findViewById(R.id.txtColor) ;
            txtTotalMI=itemView.findViewById(R.id.txtTotalMI);
            txtMIAmt=itemView.findViewById(R.id.txtMIAmt);
            txtQty=itemView.findViewById(R.id.txtQty);
            txtUnitPrice=itemView.findViewById(R.id.txtUnitPrice);

            txtServiceCharge=itemView.findViewById(R.id.txtServiceCharge);
            txtDownPayment=itemView.findViewById(R.id.txtDownPayment);
            txtOutstandingAmt=itemView.findViewById(R.id.txtOutstandingAmt);
            txtLoanAmt=itemView.findViewById(R.id.txtLoanAmt);
            txtDueAmt=itemView.findViewById(R.id.txtDueAmt);
            txtTotal_ReceiveAmt=itemView.findViewById(R.id.txtTotal_ReceiveAmt);





        }
    }
}
