/*
 * Captures res_general as a Gson type token for DeleteResponseDeserializable.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class DeleteResponseType : TypeToken<res_general>() {
}
