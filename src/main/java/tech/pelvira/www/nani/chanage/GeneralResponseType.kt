/*
 * Subclasses TypeToken so that Gson receives res_general as the type to build.
 */
package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralResponseType : TypeToken<res_general>()
