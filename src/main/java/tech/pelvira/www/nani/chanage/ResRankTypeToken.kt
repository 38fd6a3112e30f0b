/*
 * Captures res_rank as a full Gson Type for ResRankDeserializer's fromJson call.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_rank

class ResRankTypeToken : TypeToken<res_rank>()
