/*
 * Captures res_rank as a Gson type token for RankDeserializable.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_rank

internal class RankTypeToken : TypeToken<res_rank>()
