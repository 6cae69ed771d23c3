package com.pelsavan.playtube.data.network

/**
 * Base URLs of the outside services the Ktor client calls. Java system properties, read on each
 * call, so tests and the start command can point them at the stand-in in stubs/video-service.
 * (The video service itself is the extractor's "newpipe.service.url".)
 */
internal object ServiceUrls {
    val sponsorBlock: String
        get() = System.getProperty("playtube.sponsorblock.url", "https://sponsor.ajay.app").trimEnd('/')

    val update: String
        get() = System.getProperty("playtube.update.url", "https://api.github.com").trimEnd('/')

    /** "owner/name" of the repository whose releases are the app's updates; unset means no check. */
    val updateRepo: String
        get() = System.getProperty("playtube.update.repo", "").trim('/')
}
