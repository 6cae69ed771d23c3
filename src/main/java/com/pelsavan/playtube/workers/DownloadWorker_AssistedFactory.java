/*
 * Builds DownloadWorker from the context and parameters WorkManager passes at runtime.
 */
package com.pelsavan.playtube.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DownloadWorker_AssistedFactory extends WorkerAssistedFactory<DownloadWorker> {
}
