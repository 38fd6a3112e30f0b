/*
 * Supplies the Gson type used to decode a qiangmai reply into res_general.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class QiangmaiResGeneralToken : TypeToken<res_general>()
