/*
 * Gson type token that carries the res_chanagestatus type for ChanagestatusDeserializer.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanagestatus

class ChanagestatusTypeToken : TypeToken<res_chanagestatus>()
