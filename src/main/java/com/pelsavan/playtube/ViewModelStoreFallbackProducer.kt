/*
 * Function object returning the activity's ViewModelStore, read each time it is invoked.
 */
package com.pelsavan.playtube

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreFallbackProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
