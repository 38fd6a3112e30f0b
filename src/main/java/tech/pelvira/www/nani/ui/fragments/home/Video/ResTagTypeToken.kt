/*
 * Captures res_tag as a Gson TypeToken so deserialization knows its full target type.
 */
package tech.pelvira.www.nani.ui.fragments.home.Video

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_tag

class ResTagTypeToken: TypeToken<res_tag>() {
}
