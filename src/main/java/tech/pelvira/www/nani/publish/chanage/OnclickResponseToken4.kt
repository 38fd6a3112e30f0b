/*
 * Named TypeToken subclass that captures res_general as a Gson type.
 */
package tech.pelvira.www.nani.publish.chanage

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class OnclickResponseToken4:TypeToken<res_general>(){

}
