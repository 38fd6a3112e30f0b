/*
 * Named TypeToken that gives Gson the res_general type for parsing.
 */
package tech.pelvira.www.nani.ui.zhibo

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_general

class ShowMemoGeneralType :TypeToken<res_general>()
