/*
 * Empty class with no members; serves only as a named marker type.
 */
package com.pelsavan.playtube;

public final class PlayTubeApp_ComponentTreeDeps {
}
