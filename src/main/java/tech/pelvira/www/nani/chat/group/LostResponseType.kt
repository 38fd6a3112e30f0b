/*
 * A Gson type token carrying the res_groupmessage type for LostResponseDeserializer.
 */
package tech.pelvira.www.nani.chat.group

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_groupmessage

class LostResponseType : TypeToken<res_groupmessage>()
