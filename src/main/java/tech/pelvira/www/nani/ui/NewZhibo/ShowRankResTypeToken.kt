/*
 * Supplies the Gson type used to decode a rank reply into res_rank.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_rank

class ShowRankResTypeToken : TypeToken<res_rank>()
