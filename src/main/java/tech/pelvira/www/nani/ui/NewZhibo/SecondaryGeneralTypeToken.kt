/*
 * Works like GeneralTypeToken: an empty TypeToken subclass that gives Gson res_general as a type.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class SecondaryGeneralTypeToken : TypeToken<res_general>()
