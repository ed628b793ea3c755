/*
 * Declares the views and included bindings of the now-playing layout as public final fields, each
 * set once by the constructor, plus the bindable RadioViewModel field mVm that subclasses fill
 * through setVm.
 */
package me.dorlato.moemoekyun.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.dorlato.moemoekyun.viewmodel.RadioViewModel;

public abstract class NowPlayingBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton collapseBtn;

  @NonNull
  public final NowPlayingFullBinding fullPlayer;

  @NonNull
  public final NowPlayingMiniBinding miniPlayer;

  @NonNull
  public final FrameLayout nowPlayingSheet;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only declared here; storing it and reacting to changes is left to the subclass's setVm.
   */
  @Bindable
  protected RadioViewModel mVm;

  protected NowPlayingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton collapseBtn, NowPlayingFullBinding fullPlayer, NowPlayingMiniBinding miniPlayer,
      FrameLayout nowPlayingSheet, Toolbar toolbar) {
    // _localFieldCount tells the base class how many observable slots to reserve for change
    // tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.collapseBtn = collapseBtn;
    this.fullPlayer = fullPlayer;
    this.miniPlayer = miniPlayer;
    this.nowPlayingSheet = nowPlayingSheet;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable RadioViewModel vm);
}
