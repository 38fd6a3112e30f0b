/*
 * Carries the full generic type of res_tag_all so Gson can rebuild it.
 */
package tech.pelvira.www.nani.liuchen.saizhitemplate

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_tag_all

class ResTagAllTypeToken : TypeToken<res_tag_all>()
