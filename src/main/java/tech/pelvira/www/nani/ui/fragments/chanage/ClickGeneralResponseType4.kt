/*
 * Gson type token for res_general, built by subclassing TypeToken.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ClickGeneralResponseType4 : TypeToken<res_general>()
