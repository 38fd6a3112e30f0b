/*
 * Captures res_chanage as a TypeToken so Gson gets its full type.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanage

class ResChanageTypeToken : TypeToken<res_chanage>()
