/*
 * Gson TypeToken that supplies the res_general type to DeleteReasonResponseObject.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class DeleteReasonResponseType : TypeToken<res_general>()
