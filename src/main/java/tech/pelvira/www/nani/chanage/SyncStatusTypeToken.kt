package tech.pelvira.www.nani.chanage

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_chanagestatus

//同步会场
class SyncStatusTypeToken : TypeToken<res_chanagestatus?>()
