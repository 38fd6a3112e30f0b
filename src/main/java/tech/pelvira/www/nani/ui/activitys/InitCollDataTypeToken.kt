/*
 * Captures res_chanagemember as a Gson type for InitCollDataDeserializer.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class InitCollDataTypeToken :TypeToken<res_chanagemember>(){
}
