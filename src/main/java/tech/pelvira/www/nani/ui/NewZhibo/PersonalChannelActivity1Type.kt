/*
 * Captures res_general as a Gson TypeToken so the JSON can be parsed into it.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class PersonalChannelActivity1Type: TypeToken<res_general>() {

}
