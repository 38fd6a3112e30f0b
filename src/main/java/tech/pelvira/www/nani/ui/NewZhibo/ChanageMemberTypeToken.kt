/*
 * Carries the full res_chanagemember type so Gson can deserialize it.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class ChanageMemberTypeToken : TypeToken<res_chanagemember>()
