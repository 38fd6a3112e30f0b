/*
 * A Gson type token that captures res_general as a reflected type for parsing.
 */
package tech.pelvira.www.nani.utils

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralToken : TypeToken<res_general>()
