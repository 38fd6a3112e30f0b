package tech.pelvira.www.nani.transportmodel

import com.google.gson.Gson

/**
 * The JSON form in which KapActivityInfoTransferManager hands a model to the next screen.
 */
object KapGsonManager {
    private val gson = Gson()

    fun KapModelToJson(model: Any): String = gson.toJson(model)

    fun <T> KapJsonToModel(json: String?, modelClass: Class<T>): T? = gson.fromJson(json, modelClass)
}
