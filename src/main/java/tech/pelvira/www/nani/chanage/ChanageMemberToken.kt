/*
 * Captures res_chanagemember as a reflected Type for Gson through an anonymous TypeToken subclass.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_chanagemember

class ChanageMemberToken : TypeToken<res_chanagemember>()
