/*
 * Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat.enums; the library is not served here).
 * The stand-in shows every float over the activity given to EasyFloat.with.
 */
package com.lzf.easyfloat.enums

enum class ShowPattern {
    FOREGROUND
}
