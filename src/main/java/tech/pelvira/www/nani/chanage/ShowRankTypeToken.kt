package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_rank

//获取排行榜
class ShowRankTypeToken : TypeToken<res_rank>()
