/*
 * Captures res_group_info as a Gson type for GroupInfoResponseDeserializer.
 */
package tech.pelvira.www.nani.home.group

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_group_info

class ResGroupInfoTypeToken: TypeToken<res_group_info>()
