/*
 * Captures res_argumentlist as a full type so Gson can parse argument responses.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_argumentlist

class ArgumentListResponseType: TypeToken<res_argumentlist>()
