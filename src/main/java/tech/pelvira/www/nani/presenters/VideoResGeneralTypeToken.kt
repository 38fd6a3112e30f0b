/*
 * TypeToken subclass that keeps res_general as its type argument, so .type can be passed to Gson.
 */
package tech.pelvira.www.nani.presenters

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class VideoResGeneralTypeToken:TypeToken<res_general>()
