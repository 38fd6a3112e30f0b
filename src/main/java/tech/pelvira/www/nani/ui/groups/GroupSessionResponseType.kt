/*
 * Captures res_group_info as a Gson TypeToken so deserialization keeps its exact type.
 */
package tech.pelvira.www.nani.ui.groups

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_group_info

class GroupSessionResponseType :
    TypeToken<res_group_info>()
