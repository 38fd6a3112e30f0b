/*
 * Stand-in for VAP's ScaleType (com.tencent.qgame.animplayer.util, not served here).
 */
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    CENTER_CROP
}
