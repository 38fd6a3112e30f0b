/*
 * Captures the nullable res_comment type so Gson can build it.
 */
package tech.pelvira.www.nani.ui.fragments.reason

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_comment

class ResCommentTypeToken : TypeToken<res_comment?>()
