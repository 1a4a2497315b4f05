package com.velsavan.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** Makes the named key-value store that a module keeps its settings in. */
public interface StorageCreator {
  SharedPreferences createInstance(String name, Context context);
}
