package tech.pelvira.www.nani.ui.NewZhibo

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanage

class GetDataResponseType : TypeToken<res_chanage>()
