/*
 * Captures res_chanagestatus as a Type that Gson can read at runtime.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanagestatus

internal class ChanageStatusTypeToken : TypeToken<res_chanagestatus>()
