package com.velsavan.core.storage.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.velsavan.core.storage.StorageCreator;

/** Stores kept in MMKV, one MMKV instance per name. */
public class StorageCreatorMMKV implements StorageCreator {
  @Override
  public SharedPreferences createInstance(String name, Context context) {
    MMKV.initialize(context);
    return MMKV.mmkvWithID(name);
  }
}
