/*
 * Binds a list of statuses to RecyclerView rows, each row's TextView showing one status text. Each
 * ViewHolder listens for clicks on its whole row and forwards its adapter position to the
 * MyClickListener set on the adapter.
 */
package com.multi.sadstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.multi.sadstatus.R;
import com.multi.sadstatus.models.CategoryModel;

import java.util.ArrayList;

/**
 * One row a status. A tap on a row reports its position to the listener.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<CategoryModel.CategoryBean.StatusBean> statusBean;
    private MyClickListener myClickListener;

    public StatusAdapter(Context context, ArrayList<CategoryModel.CategoryBean.StatusBean> statusBean) {
        this.context = context;
        // The caller's list is kept as given, so changes the caller makes to it change what this
        // adapter reports.
        this.statusBean = statusBean;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_status, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvStatus.setText(statusBean.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return statusBean.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are dropped; getAdapterPosition() may be NO_POSITION
            // (-1) for a row being removed.
            if (myClickListener != null) {
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
