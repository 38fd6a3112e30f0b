/*
 * Carries the res_userinfo type, so Gson reads the reply as that class.
 */
package tech.pelvira.www.nani.chanage.paipai

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_userinfo

class ResUserinfoTypeToken : TypeToken<res_userinfo>() {
}
