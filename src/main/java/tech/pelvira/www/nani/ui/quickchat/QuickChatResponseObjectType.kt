/*
 * Captures res_QuickChatMessage as a reflection Type that Gson deserializes into.
 */
package tech.pelvira.www.nani.ui.quickchat

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_QuickChatMessage

class QuickChatResponseObjectType : TypeToken<res_QuickChatMessage>()
