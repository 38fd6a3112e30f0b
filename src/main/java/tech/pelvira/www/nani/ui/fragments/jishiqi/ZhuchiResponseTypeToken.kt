/*
 * Gson TypeToken for res_general; ZhuchiResponseDeserializer reads its type to parse response
 * bodies.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

class ZhuchiResponseTypeToken: TypeToken<res_general>()
