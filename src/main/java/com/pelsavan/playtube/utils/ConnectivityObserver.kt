/*
 * Turns the platform's default-network callbacks into a flow of reachability states, starting with
 * a snapshot of the current state. The interface derives isConnected from observe.
 * NetworkConnectivityObserver registers one callback per collector and removes it when that
 * collection ends.
 */
package com.pelsavan.playtube.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Network reachability; an interface so tests can swap in their own states. */
interface ConnectivityObserver {
    fun observe(): Flow<Status>

    /** True while a network is available (a network still "losing" counts). */
    val isConnected: Flow<Boolean>
        get() = observe().map { it == Status.Available || it == Status.Losing }.distinctUntilChanged()

    /**
     * One value per NetworkCallback event handled below; the initial snapshot yields only
     * Available or Unavailable.
     */
    enum class Status { Available, Unavailable, Losing, Lost }
}

class NetworkConnectivityObserver @Inject constructor(
    @ApplicationContext context: Context
) : ConnectivityObserver {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * callbackFlow lets callbacks on a system thread send into the flow; trySend never suspends,
     * and it drops a state when the buffer is full.
     */
    override fun observe(): Flow<ConnectivityObserver.Status> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(ConnectivityObserver.Status.Available)
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                trySend(ConnectivityObserver.Status.Losing)
            }

            override fun onLost(network: Network) {
                trySend(ConnectivityObserver.Status.Lost)
            }

            override fun onUnavailable() {
                trySend(ConnectivityObserver.Status.Unavailable)
            }
        }
        // The callback reports only changes, so start from the current state.
        trySend(currentStatus())
        // Tracks the default network only, so a switch between Wi-Fi and mobile data arrives as
        // that network's events.
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose runs when the collector is cancelled, so each collection unregisters its own
        // callback.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }

    @Suppress("DEPRECATION")
    private fun currentStatus(): ConnectivityObserver.Status {
        val network = connectivityManager.activeNetwork
        val caps = network?.let { connectivityManager.getNetworkCapabilities(it) }
        // Online when the active network reports internet capability, or when the older
        // network-info API says it is connected.
        val online = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true ||
            connectivityManager.activeNetworkInfo?.isConnected == true
        return if (online) ConnectivityObserver.Status.Available else ConnectivityObserver.Status.Unavailable
    }
}
