/*
 * Subclassing TypeToken captures res_general as a runtime type for Gson.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ResGeneralTypeToken:TypeToken<res_general>() {

}
