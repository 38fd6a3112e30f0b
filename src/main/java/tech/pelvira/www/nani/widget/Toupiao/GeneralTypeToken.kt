/*
 * Supplies the Gson type token used to parse res_general responses.
 */
package tech.pelvira.www.nani.widget.Toupiao

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class GeneralTypeToken: TypeToken<res_general>() {
}
