/*
 * Binds the items of an ObservableList into RecyclerView rows through data binding, setting each
 * item and two shared objects as binding variables. An optional header layout takes adapter
 * position 0, and every list index is shifted by one to get its adapter position. While attached
 * to a RecyclerView, a list-change callback turns list events into RecyclerView notifications with
 * that shift applied. After an insertion, the next bind of the first inserted item focuses the
 * first EditText in its row.
 */
package com.ixranix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class ObservableAdapter<T> extends RecyclerView.Adapter<ObservableAdapter.ObservableViewHolder> {
    /**
     * Registered on attach and removed on detach, so list changes made while detached send no
     * notifications.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<T>> callback;
    private final Context context;
    /**
     * Held by reference, so getItemCount and onBindViewHolder see later changes to it directly.
     */
    private final ObservableList<T> items;

    private final int layoutId;
    /**
     * Binding variable ids: modelId receives each item, and viewModelId and dataModelId receive
     * the shared objects, which are skipped when their id is 0 or below.
     */
    private final int modelId;
    private final int viewModelId;
    private final int dataModelId;
    private final Object viewModel;
    private final Object dataModel;

    /**
     * When non-null, a row from this layout sits at adapter position 0 and each item moves down
     * one position.
     */
    private Integer headerLayout;

    public ObservableList<T> getItems() {
        return items;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Integer getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Sends no notification, although setting or clearing it changes getItemCount by one; callers
     * should refresh the adapter afterwards.
     */
    public void setHeaderLayout(Integer headerLayout) {
        this.headerLayout = headerLayout;
    }

    private WeakReference<RecyclerView> recyclerView;
    /**
     * List index of the first item from the latest insertion, or -1 when no row is waiting for
     * focus.
     */
    private int setFocus = -1;

    public ObservableAdapter(Context context,
                             ObservableList<T> items,
                             int layoutId,
                             int modelId,
                             int viewModelId,
                             Object viewModel,
                             int dataModelId,
                             Object dataModel) {


        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.modelId = modelId;
        this.viewModelId = viewModelId;
        this.viewModel = viewModel;
        this.dataModelId = dataModelId;
        this.dataModel = dataModel;

        callback = new ObservableList.OnListChangedCallback<ObservableList<T>>() {
            @Override
            public void onChanged(ObservableList<T> items) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<T> items, int positionStart, int itemCount) {
                // Adds one for the header: list index 2 becomes adapter position 3.
                notifyItemRangeChanged(positionStart + (headerLayout != null ? 1 : 0), itemCount);
            }

            @Override
            public void onItemRangeInserted(ObservableList<T> items, int positionStart, int itemCount) {
                // Stored as a list index without the header shift, because onBindViewHolder
                // compares it after subtracting the header.
                setFocus = positionStart;
                notifyItemRangeInserted(positionStart + (headerLayout != null ? 1 : 0), itemCount);
            }

            @Override
            public void onItemRangeMoved(ObservableList<T> items, int fromPosition, int toPosition, int itemCount) {
                // A range move has no matching single RecyclerView call, since notifyItemMoved
                // covers one item, so the whole list is refreshed.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<T> items, int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + (headerLayout != null ? 1 : 0), itemCount);
            }

        };


    }

    public ObservableAdapter(Context context,
                             ObservableList<T> items,
                             ItemBinding<T> itemBinding){
        // Takes the layout id, variable ids and shared objects from itemBinding in the order the
        // main constructor expects.
        this(context,items,itemBinding.getLayoutId(),itemBinding.getVariableId(),itemBinding.getViewModelId(),itemBinding.getViewModel(),itemBinding.getDataModelId(),itemBinding.getDataModel());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback runs only while the adapter is attached, so a detached adapter is not
        // notified.
        this.items.addOnListChangedCallback(callback);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.items.removeOnListChangedCallback(callback);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the header, which onCreateViewHolder inflates from headerLayout; the other rows
        // keep the default type.
        if (position == 0 && this.headerLayout != null) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ObservableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToParent is false because the RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType == -1 ? this.headerLayout : layoutId, parent, false);

        return new ObservableViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ObservableViewHolder holder, int position) {
        // The header row binds only the shared objects; other positions are moved back by one, so
        // with a header adapter position 1 reads items.get(0).
        if (this.headerLayout != null) {
            if (position == 0) {
                if (viewModelId > 0
                        && holder.viewModel != this.viewModel) {

                    holder.dataBinding.setVariable(viewModelId, this.viewModel);
                }

                if (dataModelId > 0
                        && holder.dataModel != this.dataModel) {

                    holder.dataBinding.setVariable(dataModelId, this.dataModel);
                }



                holder.dataBinding.executePendingBindings();
                return;
            } else {
                position--;
            }
        }

        T model = items.get(position);

        // Identity checks skip setVariable when the holder already shows the same object, so
        // binding the same row again does no work.
        if (holder.model != model) {
            holder.dataBinding.setVariable(modelId, model);

            holder.model = model;
        }

        if (viewModelId > 0
                && holder.viewModel != this.viewModel) {

            holder.dataBinding.setVariable(viewModelId, this.viewModel);

            holder.viewModel = viewModel;
        }

        if (dataModelId > 0
                && holder.dataModel != this.dataModel) {

            holder.dataBinding.setVariable(dataModelId, this.dataModel);

            holder.dataModel = dataModel;
        }

        // Applies the variables now rather than on the next frame, so the row is measured with its
        // new content.
        holder.dataBinding.executePendingBindings();

        // position is a list index here, which matches setFocus.
        if(this.setFocus == position) {
            //grab first edittext child

            EditText editText = findEditText(holder.itemView);

            if (editText != null) {

                // The 100 ms delay gives the row time to be laid out before focus is requested.
                holder.itemView.postDelayed(()->{
                    bringIntoView(holder.itemView);
                    editText.requestFocus();

                },100);

            }

            // Reset so later binds of the same index do not take focus again.
            this.setFocus = -1;
        }
    }

    /**
     * Depth-first search in child order that returns the root itself if it is an EditText, the
     * first EditText found below it, or null.
     */
    private EditText findEditText(View root){
        if(root instanceof EditText){
            return (EditText)root;
        }else if(root instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) root;
            int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                EditText child = findEditText(viewGroup.getChildAt(i));
                if(child != null){
                    return child;
                }
            }

            return null;
        }else{
            return null;
        }


    }

    private void bringIntoView(View rowView) {
    }

    @Override
    public int getItemCount() {
        // The header adds one row: 5 items give a count of 6.
        if (this.headerLayout != null) {
            return items.size() + 1;
        }
        return items.size();
    }

    /**
     * Keeps the binding and the objects last set on it, which onBindViewHolder compares by
     * identity.
     */
    public static class ObservableViewHolder extends RecyclerView.ViewHolder {

        public final ViewDataBinding dataBinding;
        public Object model;
        public Object viewModel;
        public Object dataModel;

        public ObservableViewHolder(ViewDataBinding dataBinding) {
            super(dataBinding.getRoot());

            this.dataBinding = dataBinding;
        }
    }
}
