package com.selvovia.woa.presentation.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of a HubFragment's tabs. Adapters record each page's fragment tag by position in
 * getFragmentTagsMap(), so the hub can find the page shown, e.g. to step back in its own back
 * stack. Written in Java so that Kotlin callers may read the map as a property or call the getter.
 */
public abstract class HubFragmentStateAdapter extends FragmentStateAdapter {
  private final Map<Integer, String> fragmentTagsMap = new HashMap<>();

  public HubFragmentStateAdapter(@NonNull Fragment fragment) {
    super(fragment);
  }

  @NonNull
  public Map<Integer, String> getFragmentTagsMap() {
    // Always the same mutable map. Subclasses put tags into it, and nothing here clears it when
    // pages change.
    return fragmentTagsMap;
  }
}
