/*
 * Exposes 28 view references from the home_swipe layout, from the root FrameLayout to the search
 * field, tabs, swipe-refresh container and two RecyclerViews, plus one bindable HomeSwipeFragment
 * variable. The static inflate methods build the tree from R.layout.home_swipe, and bind wraps a
 * tree that was inflated before. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The concrete subclass implements setViewmodel, and that
 * variable is what feeds the hub list shown in rcvHublist.
 */
package com.ixranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixranix.HomeSwipeFragment;
import com.ixranix.R;
import com.ixranix.fontviews.ButtonBold;
import com.ixranix.fontviews.ButtonNormal;
import com.ixranix.fontviews.EditTextNormal;
import com.ixranix.fontviews.TextViewBold;

public abstract class HomeSwipeBinding extends ViewDataBinding {
  @NonNull
  public final TextView alerttitle;

  @NonNull
  public final ButtonNormal btnConnect;

  @NonNull
  public final TextViewBold btnCreateHubsite1;

  @NonNull
  public final Button btnEvent;

  @NonNull
  public final Button btnHubsite;

  @NonNull
  public final Button btnInbox;

  @NonNull
  public final Button btnMyHub;

  @NonNull
  public final ButtonBold btnfilterresults;

  @NonNull
  public final ButtonBold btnlocalhubsite;

  /**
   * This is the layout root, which HomeSwipeBindingImpl takes from slot 0 of its mapped array.
   */
  @NonNull
  public final FrameLayout fragmentMainLayout;

  @NonNull
  public final FrameLayout frmAlert;

  @NonNull
  public final FrameLayout frmProfile;

  @NonNull
  public final ImageView imgAddView;

  @NonNull
  public final ImageView imgSearchClear;

  @NonNull
  public final ButtonBold lblGo;

  @NonNull
  public final TextViewBold lblNoRecords;

  @NonNull
  public final LinearLayout lnrCreateHubsite;

  @NonNull
  public final LinearLayout lnrLayout;

  @NonNull
  public final RelativeLayout lnrNewLayout;

  @NonNull
  public final LinearLayout lnrProfile;

  @NonNull
  public final LinearLayout lnrRecList;

  @NonNull
  public final LinearLayout lnrSearch;

  @NonNull
  public final LinearLayout lnrSwirl;

  @NonNull
  public final RecyclerView lsvAlert;

  /**
   * This is the only view whose content is driven by a binding expression. HomeSwipeBindingImpl
   * sets its adapter from the viewmodel's observableList.
   */
  @NonNull
  public final RecyclerView rcvHublist;

  @NonNull
  public final SwipeRefreshLayout srlHome;

  @NonNull
  public final TabLayout tabLyt;

  @NonNull
  public final EditTextNormal txtSearch;

  /**
   * The fragment itself is the variable. HomeSwipeBindingImpl also hands it to the list adapter
   * along with the row layout.
   */
  @Bindable
  protected HomeSwipeFragment mViewmodel;

  /**
   * The parameters are ordered by field name, not by layout position. The subclass casts each
   * argument from a specific slot, so reordering them requires matching changes to those casts.
   */
  protected HomeSwipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alerttitle, ButtonNormal btnConnect, TextViewBold btnCreateHubsite1, Button btnEvent,
      Button btnHubsite, Button btnInbox, Button btnMyHub, ButtonBold btnfilterresults,
      ButtonBold btnlocalhubsite, FrameLayout fragmentMainLayout, FrameLayout frmAlert,
      FrameLayout frmProfile, ImageView imgAddView, ImageView imgSearchClear, ButtonBold lblGo,
      TextViewBold lblNoRecords, LinearLayout lnrCreateHubsite, LinearLayout lnrLayout,
      RelativeLayout lnrNewLayout, LinearLayout lnrProfile, LinearLayout lnrRecList,
      LinearLayout lnrSearch, LinearLayout lnrSwirl, RecyclerView lsvAlert,
      RecyclerView rcvHublist, SwipeRefreshLayout srlHome, TabLayout tabLyt,
      EditTextNormal txtSearch) {
    // HomeSwipeBindingImpl passes 1 here, which reserves a single registration slot for the
    // observed hub list.
    super(_bindingComponent, _root, _localFieldCount);
    this.alerttitle = alerttitle;
    this.btnConnect = btnConnect;
    this.btnCreateHubsite1 = btnCreateHubsite1;
    this.btnEvent = btnEvent;
    this.btnHubsite = btnHubsite;
    this.btnInbox = btnInbox;
    this.btnMyHub = btnMyHub;
    this.btnfilterresults = btnfilterresults;
    this.btnlocalhubsite = btnlocalhubsite;
    this.fragmentMainLayout = fragmentMainLayout;
    this.frmAlert = frmAlert;
    this.frmProfile = frmProfile;
    this.imgAddView = imgAddView;
    this.imgSearchClear = imgSearchClear;
    this.lblGo = lblGo;
    this.lblNoRecords = lblNoRecords;
    this.lnrCreateHubsite = lnrCreateHubsite;
    this.lnrLayout = lnrLayout;
    this.lnrNewLayout = lnrNewLayout;
    this.lnrProfile = lnrProfile;
    this.lnrRecList = lnrRecList;
    this.lnrSearch = lnrSearch;
    this.lnrSwirl = lnrSwirl;
    this.lsvAlert = lsvAlert;
    this.rcvHublist = rcvHublist;
    this.srlHome = srlHome;
    this.tabLyt = tabLyt;
    this.txtSearch = txtSearch;
  }

  public abstract void setViewmodel(@Nullable HomeSwipeFragment viewmodel);

  @Nullable
  public HomeSwipeFragment getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static HomeSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only provides layout parameters, following
    // LayoutInflater rules.
    return ViewDataBinding.<HomeSwipeBinding>inflateInternal(inflater, R.layout.home_swipe, root, attachToRoot, component);
  }

  @NonNull
  public static HomeSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root the inflated FrameLayout receives no layout parameters from a parent.
    return ViewDataBinding.<HomeSwipeBinding>inflateInternal(inflater, R.layout.home_swipe, null, false, component);
  }

  public static HomeSwipeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeSwipeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a home_swipe tree, since the binding is resolved by that
    // layout id and then cast.
    return (HomeSwipeBinding)bind(component, view, R.layout.home_swipe);
  }
}
