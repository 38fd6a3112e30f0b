/*
 * Passes a model between activities as JSON in an Intent extra keyed by its class string, so the
 * reader must pass the same class, and a null parse result throws at the assertion.
 */
package tech.pelvira.www.nani.transportmodel

import android.app.Activity
import android.content.Intent

object KapActivityInfoTransferManager {
    fun ActivePutValue(intent: Intent, model: Any) {
        val toJson: String = KapGsonManager.KapModelToJson(model)
        intent.putExtra(model.javaClass.toString(), toJson)
    }

    fun <T> ActiveGetValue(activity: Activity, modelClass: Class<T>): T
    {
        val intent: Intent = activity.getIntent()
        return KapGsonManager.KapJsonToModel(intent.getStringExtra(modelClass.toString()), modelClass)!!
    }
}
