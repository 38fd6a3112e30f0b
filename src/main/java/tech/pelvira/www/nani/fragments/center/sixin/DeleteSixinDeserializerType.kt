/*
 * Gives Gson the reflected res_general type for the delete response deserializer.
 */
package tech.pelvira.www.nani.fragments.center.sixin

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class DeleteSixinDeserializerType : TypeToken<res_general> ()
