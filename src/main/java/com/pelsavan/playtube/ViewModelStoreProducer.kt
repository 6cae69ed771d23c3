/*
 * Function object returning the activity's ViewModelStore on every invocation, not at
 * construction.
 */
package com.pelsavan.playtube

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
