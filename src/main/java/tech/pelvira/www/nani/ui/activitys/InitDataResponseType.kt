/*
 * Gson TypeToken that supplies the res_reasonlist type to InitDataResponseObject.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_reasonlist

class InitDataResponseType : TypeToken<res_reasonlist>()
