/*
 * Carries the res_argumentlist type for Gson deserialization of list responses.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class ResArgumentListTypeToken : TypeToken<res_argumentlist>()
