package com.pelsavan.playtube.ui.screens.channel

private object NullItemKey : Function1<Any?, Any?> {
    /**
     * Ignores its argument, so every input, including null, gives null.
     */
    override fun invoke(p1: Any?): Any? = null
}
