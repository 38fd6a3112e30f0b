/*
 * Gson type token that captures res_general for JSON deserialization.
 */
package tech.pelvira.www.nani.ui.activitys

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_general

private class FinishSubjectInfo6OnclickTypeToken:TypeToken<res_general>()
