/*
 * Captures the res_userinfo type so that Gson can parse replies into it.
 */
package tech.pelvira.www.nani.center

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_userinfo

class ResUserinfoTypeToken : TypeToken<res_userinfo>()
