package com.pelsavan.playtube

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Fallback extras producer for activity-scoped VMs - uses activity defaults when no explicit extras are provided
class ViewModelExtrasFallbackProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The fallback applies only when extrasProducer is null, since invoke() never returns
        // null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
