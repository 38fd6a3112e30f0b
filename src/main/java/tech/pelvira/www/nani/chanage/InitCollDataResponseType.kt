/*
 * Captures res_chanagemember as a Gson TypeToken so deserializers get its Type.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class InitCollDataResponseType : TypeToken<res_chanagemember>() {
}
