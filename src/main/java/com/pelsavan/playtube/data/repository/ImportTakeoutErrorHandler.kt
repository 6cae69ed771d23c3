/*
 * Reports a failed import by emitting one ImportProgress.Error that carries the throwable's
 * message, or a fixed fallback text when the message is null.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.domain.repository.ImportProgress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class ImportTakeoutErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<ImportProgress>, e: Throwable) {
        // Cancellation returns quietly and emits nothing.
        if (e is CancellationException) return
        val message = e.message ?: "Unknown error"
        collector.emit(
            ImportProgress.Error(
                message,
            )
        )
    }
}
