package tech.pelvira.www.nani.ui.activitys.chenghao

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_login

/**
 * res_login 的 Gson 类型
 */
class ResLoginTypeToken : TypeToken<res_login>()
