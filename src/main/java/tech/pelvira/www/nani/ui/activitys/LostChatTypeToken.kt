/*
 * Captures res_chanage as a Gson type for LostChatDeserializer.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanage

class LostChatTypeToken :TypeToken<res_chanage>(){
}
