package tech.pelvira.www.nani.ui.fragments.article

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_token

/**
 * Holds res_token as a reflected Type for Gson.
 */
class ResTokenTypeToken : TypeToken<res_token>()
