/*
 * Makes res_general into a Gson type token through an empty TypeToken subclass.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralTypeToken : TypeToken<res_general>()
