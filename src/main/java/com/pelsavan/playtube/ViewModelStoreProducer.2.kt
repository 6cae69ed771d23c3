package com.pelsavan.playtube

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * View models kept here share the activity's scope and survive configuration changes.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
