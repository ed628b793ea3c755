/*
 * Fixed ids that the binding classes compare against. setVariable matches a variable id such as
 * vm, and onChangeVm matches the property id that a model reports, such as albumArt. _all stands
 * for every property at once, which the bindings treat like a replaced model.
 */
package me.dorlato.moemoekyun;

/**
 * Ids of the bindable properties and variables, as the data-binding compiler numbers them.
 */
public class BR {
  public static final int _all = 0;
  public static final int albumArt = 1;
  public static final int avatarUrl = 3;
  public static final int bannerUrl = 4;
  public static final int connected = 5;
  public static final int currentSong = 6;
  public static final int event = 8;
  public static final int favorited = 9;
  public static final int hasFavorites = 10;
  public static final int isAuthenticated = 13;
  public static final int isFavorite = 14;
  public static final int listeners = 16;
  public static final int miniPlayerAlpha = 17;
  public static final int query = 19;
  public static final int queuePosition = 20;
  public static final int queueSize = 21;
  public static final int radioVm = 22;
  public static final int requester = 23;
  public static final int song = 25;
  public static final int songListVm = 26;
  public static final int user = 27;
  public static final int userVm = 28;
  public static final int vm = 29;
  public static final int songs = 30;
}
