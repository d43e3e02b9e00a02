/*
 * Concrete binding for home_swipe that connects the fragment's observableList to the hub
 * RecyclerView. The constructor maps 28 slots, passes them to the base class in field order and
 * clears the tags of the root and rcvHublist. mDirtyFlags holds the change bits: 0x1 for a change
 * reported by the observed list, 0x2 for a new viewmodel and 0x4 for a full invalidation.
 * executeBindings clears the bits and re-registers the list the viewmodel currently holds as
 * observed field 0. It then passes that list, the hubsite_item_inflate row layout and the
 * viewmodel to BindingAdapter.setAdapter on rcvHublist.
 */
package com.ixranix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixranix.R;

public class HomeSwipeBindingImpl extends HomeSwipeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 27 are listed here. Slots 0 and 1, the root and rcvHublist, are absent
        // because those are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lnr_layout, 2);
        sViewsWithIds.put(R.id.lnrSwirl, 3);
        sViewsWithIds.put(R.id.imgAddView, 4);
        sViewsWithIds.put(R.id.btnInbox, 5);
        sViewsWithIds.put(R.id.btnEvent, 6);
        sViewsWithIds.put(R.id.btnHubsite, 7);
        sViewsWithIds.put(R.id.btnMyHub, 8);
        sViewsWithIds.put(R.id.btnConnect, 9);
        sViewsWithIds.put(R.id.lnr_newLayout, 10);
        sViewsWithIds.put(R.id.lnr_search, 11);
        sViewsWithIds.put(R.id.imgSearchClear, 12);
        sViewsWithIds.put(R.id.txtSearch, 13);
        sViewsWithIds.put(R.id.lblGo, 14);
        sViewsWithIds.put(R.id.btnfilterresults, 15);
        sViewsWithIds.put(R.id.btnlocalhubsite, 16);
        sViewsWithIds.put(R.id.tab_lyt, 17);
        sViewsWithIds.put(R.id.lnr_recList, 18);
        sViewsWithIds.put(R.id.srl_home, 19);
        sViewsWithIds.put(R.id.lnr_profile, 20);
        sViewsWithIds.put(R.id.frm_profile, 21);
        sViewsWithIds.put(R.id.lblNoRecords, 22);
        sViewsWithIds.put(R.id.lnr_create_hubsite, 23);
        sViewsWithIds.put(R.id.btnCreateHubsite1, 24);
        sViewsWithIds.put(R.id.frm_alert, 25);
        sViewsWithIds.put(R.id.alerttitle, 26);
        sViewsWithIds.put(R.id.lsv_alert, 27);
    }

    public HomeSwipeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the root plus the 27 other referenced views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private HomeSwipeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved for the observable list, which is registered under id 0 and
        // handled by onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[26]
            , (com.ixranix.fontviews.ButtonNormal) bindings[9]
            , (com.ixranix.fontviews.TextViewBold) bindings[24]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[8]
            , (com.ixranix.fontviews.ButtonBold) bindings[15]
            , (com.ixranix.fontviews.ButtonBold) bindings[16]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (com.ixranix.fontviews.ButtonBold) bindings[14]
            , (com.ixranix.fontviews.TextViewBold) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[19]
            , (com.google.android.material.tabs.TabLayout) bindings[17]
            , (com.ixranix.fontviews.EditTextNormal) bindings[13]
            );
        this.fragmentMainLayout.setTag(null);
        this.rcvHublist.setTag(null);
        setRootTag(root);
        // Guarantees a first pass, so the adapter is set even if setViewmodel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so a full invalidation always re-registers the
                // list and resets the adapter.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 belongs to this layout. FilterCategoryInflateBindingImpl and
        // HubsiteItemInflateBinding use the same name for the viewmodel variable, and
        // FilterCategoryInflateBindingImpl maps it to the same id.
        if (4 == variableId) {
            setViewmodel((com.ixranix.HomeSwipeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2 and notifies under id 4. A new viewmodel therefore always makes executeBindings
     * re-read its list.
     */
    public void setViewmodel(@Nullable com.ixranix.HomeSwipeFragment Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the slot passed to updateRegistration in executeBindings. Other slot
        // ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelObservableList((androidx.databinding.ObservableArrayList<com.ixranix.model.Hubpage>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelObservableList(androidx.databinding.ObservableArrayList<com.ixranix.model.Hubpage> ViewmodelObservableList, int fieldId) {
        // A change to the observed list arrives with fieldId 0. Returning true marks bit 0x1 and
        // lets the base class schedule a rebind, while any other fieldId leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are snapshotted and cleared under the lock, so changes that arrive during the
        // pass set new bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixranix.HomeSwipeFragment viewmodel = mViewmodel;
        androidx.databinding.ObservableArrayList<com.ixranix.model.Hubpage> viewmodelObservableList = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null viewmodel the list stays null, and registering null drops the
                // observation of any list observed before.
                if (viewmodel != null) {
                    // read viewmodel.observableList
                    viewmodelObservableList = viewmodel.observableList;
                }
                // Registration follows whichever list the viewmodel holds at this pass. Assigning
                // a new list to the fragment field is picked up only on a later pass that one of
                // the flags triggers.
                updateRegistration(0, viewmodelObservableList);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: calling setViewmodel sets 0x2, and 0x2 & 0x7 is nonzero, so the adapter is
            // rebuilt with the new list. The call is made even when the list is null.
            com.ixranix.adapter.BindingAdapter.setAdapter(this.rcvHublist, viewmodelObservableList, (com.ixranix.adapter.ItemBinding) null, R.layout.hubsite_item_inflate, (com.ixranix.HomeSwipeFragment) viewmodel, null, (java.lang.Integer) null, (java.lang.String) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
