/*
 * Drop-down popup listing strings in a RecyclerView. initList must run first, because it builds
 * the list and the adapter that update and setOnItemClickListener dereference. showAsDropDown
 * opens only when the adapter holds items and dims the owning activity's window to alpha 0.7;
 * dismiss restores alpha 1 before closing. Item clicks reach the listener with the string and its
 * position.
 */
package com.taldatec.coolpaper.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPopupWindow extends PopupWindow {

    private StringAdapter adapter ;
    private RecyclerView mRecycleView ;
    private Activity mActivity;

    public RecyclerPopupWindow(int width, int height) {
        super(width, height);
    }

    public void initList(Activity activity, int layoutResId){
        mActivity = activity;
        mRecycleView = new RecyclerView(activity);
        ViewGroup.LayoutParams params = mRecycleView.getLayoutParams();
        if(params == null){
            // The list fills the popup width and takes the popup's height as it stands when
            // initList runs.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getHeight());
        }else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT ;
            params.height = getHeight();
        }
        mRecycleView.setLayoutParams(params);
        adapter = new StringAdapter(activity , layoutResId);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(activity));
        setContentView(mRecycleView);
    }


    @Override
    public void showAsDropDown(View v){
        // With no adapter or no items, the popup stays closed and the window is not dimmed.
        if(adapter == null || adapter.mDataList.isEmpty()){
            return ;
        }
        changeBackgroundAlpha(0.7f);
        super.showAsDropDown(v);
    }


    /**
     * Binds each string into the TextView root of the mLayoutRes item layout.
     */
    public static class StringAdapter extends RecyclerView.Adapter<Holder>{
        private final ArrayList<String> mDataList = new ArrayList<>();
        private int mLayoutRes ;
        private OnItemClickListener<String> mListener ;
        private Context mContext ;

        public StringAdapter(Context context , int layoutRes){
            mLayoutRes = layoutRes ;
            mContext = context;
        }

        /**
         * A null or empty list is ignored, so the list can never be emptied here. When append
         * is true, items are added to the current ones; otherwise they replace them.
         */
        public void update(List<String> list , boolean append){
            if(list == null || list.isEmpty()){
                return ;
            }
            if(!append){
                mDataList.clear();
            }
            mDataList.addAll(list);
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<String> listener){
            mListener = listener ;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(mContext).inflate(mLayoutRes , parent , false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.mView.setText(mDataList.get(position));
            // A new listener is set on every bind and captures that bind's position; update calls
            // notifyDataSetChanged, so rows are rebound with current positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onItemClick(mDataList.get(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder{
        private TextView mView ;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root view must be a TextView, or this cast throws
            // ClassCastException.
            mView = (TextView)itemView ;
        }
    }

    public interface OnItemClickListener<T>{
        void onItemClick(T o , int pos);
    }


    /**
     * Changes the alpha of the whole activity window, which dims everything behind the popup;
     * skipped when no activity is set or it is finishing.
     */
    private void changeBackgroundAlpha(float alpha) {
        if(mActivity == null || mActivity.isFinishing()){
            return ;
        }
        Window window = mActivity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT ;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT ;
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Restores full opacity first, so the activity does not stay dimmed after the popup
        // closes.
        changeBackgroundAlpha(1f);
        super.dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener){
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Requires initList first; a null or empty list leaves the items unchanged.
     */
    public void update(List<String> list , boolean append){
        adapter.update(list, append);
    }

    @Override
    public void setHeight(int height) {
        // Ignores the requested value: the popup height always wraps the list content.
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
