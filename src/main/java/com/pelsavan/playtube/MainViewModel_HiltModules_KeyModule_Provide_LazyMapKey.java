package com.pelsavan.playtube;

// @LazyClassKey MainViewModel
public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    // lazy key retrieval
    public static String lazyClassKeyName = "com.pelsavan.playtube.MainViewModel";

    // Keeps a reference to the view model type.
    static MainViewModel keepFieldType;
}
