/*
 * Binds the now-playing layout to one RadioViewModel and forwards that model to two included
 * bindings, a mini player and a full player. setVm and the model's property changes set bits in
 * mDirtyFlags, and executeBindings takes those bits. It reads whether the radio is connected to
 * show or hide the sheet, and derives a background color from the album art to animate onto the
 * inner frame. Bit 0x20, set by invalidateAll, is in every mask, so a full invalidation redoes all
 * of it, and each pass ends by running both children's pending bindings.
 */
package me.dorlato.moemoekyun.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.BR;
import me.dorlato.moemoekyun.R;

public class NowPlayingBindingImpl extends NowPlayingBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots: the root (slot 0) includes now_playing_mini into slot 3, the inner frame (slot 1)
    // includes now_playing_full into slot 2, and toolbar and collapse_btn are found by id into
    // slots 4 and 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, new String[] {"now_playing_mini"}, new int[] {3}, new int[] {R.layout.now_playing_mini});
    sIncludes.setIncludes(1, new String[] {"now_playing_full"}, new int[] {2}, new int[] {R.layout.now_playing_full});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.collapse_btn, 5);
  }

  // views
  @NonNull
  private final FrameLayout mboundView1;
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public NowPlayingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private NowPlayingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 observable slots: 0 for the view model, 1 for miniPlayer, 2 for fullPlayer, as routed by
    // onFieldChange.
    super(bindingComponent, root, 3
        , (android.widget.ImageButton) bindings[5]
        , (me.dorlato.moemoekyun.databinding.NowPlayingFullBinding) bindings[2]
        , (me.dorlato.moemoekyun.databinding.NowPlayingMiniBinding) bindings[3]
        , (android.widget.FrameLayout) bindings[0]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        );
    // Registering each included binding lets its whole-object changes reach onFieldChange.
    setContainedBinding(this.fullPlayer);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    setContainedBinding(this.miniPlayer);
    this.nowPlayingSheet.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value with 0x20 before any pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is part of each mask (0x29, 0x31, 0x21), so this alone makes every branch run; both
      // children are invalidated as well.
      mDirtyFlags = 0x20L;
    }
    fullPlayer.invalidateAll();
    miniPlayer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child also counts as pending here.
    if (fullPlayer.hasPendingBindings()) {
      return true;
    }
    if (miniPlayer.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // id matches the one passed to notifyPropertyChanged by setVm
    if (BR.vm == variableId) {
      setVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm) {
    // Registers the model under local field 0; bit 0x1 is in all three masks, so a new model
    // rereads connected and albumArt and is passed on to both players.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((me.dorlato.moemoekyun.viewmodel.RadioViewModel) object, fieldId);
      case 1 :
        return onChangeMiniPlayer((me.dorlato.moemoekyun.databinding.NowPlayingMiniBinding) object, fieldId);
      case 2 :
        return onChangeFullPlayer((me.dorlato.moemoekyun.databinding.NowPlayingFullBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVm(me.dorlato.moemoekyun.viewmodel.RadioViewModel Vm, int fieldId) {
    // connected sets 0x8 (mask 0x29, sheet visibility) and albumArt sets 0x10 (mask 0x31,
    // background), so each property refreshes only its own view.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.connected) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.albumArt) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeMiniPlayer(me.dorlato.moemoekyun.databinding.NowPlayingMiniBinding MiniPlayer, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeFullPlayer(me.dorlato.moemoekyun.databinding.NowPlayingFullBinding FullPlayer, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock; changes arriving during the pass set new bits for a
      // later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean vmConnected = false;
    me.dorlato.moemoekyun.viewmodel.RadioViewModel vm = mVm;
    Bitmap vmAlbumArt = null;
    int vmBackgroundColor = 0;

    if ((dirtyFlags & 0x29L) != 0) {
            if (vm != null) {
                // read vm.connected
                vmConnected = vm.isConnected();
            }
    }
    // albumArt is read first because the color is computed from it; with vm null the color stays
    // 0.
    if ((dirtyFlags & 0x31L) != 0) {
            if (vm != null) {
                // read vm.albumArt
                vmAlbumArt = vm.getAlbumArt();
            }
            if (vm != null) {
                // read vm.backgroundColor
                vmBackgroundColor = vm.getBackgroundColor(getRoot().getContext(), vmAlbumArt);
            }
    }

    // Children receive the model only when the model itself changed or on a full refresh, not on
    // property changes.
    if ((dirtyFlags & 0x21L) != 0) {
        this.fullPlayer.setVm(vm);
        this.miniPlayer.setVm(vm);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        // Applies the derived color to the inner frame whenever albumArt or the model changes.
        me.dorlato.moemoekyun.viewmodel.BaseViewModel.transitionBackgroundColor(this.mboundView1, vmBackgroundColor);
    }
    if ((dirtyFlags & 0x29L) != 0) {
        // With vm null, connected stays false, and that false is what the sheet's visibility gets.
        me.dorlato.moemoekyun.viewmodel.BaseViewModel.setVisibility(this.nowPlayingSheet, vmConnected);
    }
    // Children run after setVm above, so they bind against the model just passed in.
    executeBindingsOn(fullPlayer);
    executeBindingsOn(miniPlayer);
  }
}
