/*
 * Captures the res_chanagemember type so ChanagememberDeserializer can pass it to Gson.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class ChanagememberTypeToken : TypeToken<res_chanagemember>()
