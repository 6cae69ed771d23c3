package com.pelsavan.playtube.data.network

import com.pelsavan.playtube.data.local.PreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Routes the shared OkHttpClient through the HTTP proxy of the settings when it is on. Read per
 * connection (OkHttp asks off the main thread), so a changed setting applies without a restart.
 * Loopback hosts are always direct.
 */
class PreferenceProxySelector(private val preferencesManager: PreferencesManager) : ProxySelector() {
    override fun select(uri: URI?): List<Proxy> {
        val host = uri?.host ?: return listOf(Proxy.NO_PROXY)
        if (host == "localhost" || host.startsWith("127.")) return listOf(Proxy.NO_PROXY)
        val proxy = runBlocking {
            if (!preferencesManager.proxyEnabled.first()) return@runBlocking null
            val proxyHost = preferencesManager.proxyHost.first()
            if (proxyHost.isBlank()) null
            else Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, preferencesManager.proxyPort.first()))
        }
        return listOf(proxy ?: Proxy.NO_PROXY)
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = Unit
}
