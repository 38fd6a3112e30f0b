package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.models.urls.net.res_tag

/**
 * 获取类型
 */
class ResTagTypeToken : TypeToken<res_tag>()
