// Stands in for Fuel 1.x's top-level `com.github.kittinunf.fuel.core.responseObject`, which Fuel 2.x
// moved to fuel-gson; the code still imports it from here. Fuel 2.x's fuel-gson does the work.
package com.github.kittinunf.fuel.core

import com.github.kittinunf.fuel.gson.responseObject as gsonResponseObject
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.github.kittinunf.result.Result
import com.google.gson.Gson

inline fun <reified T : Any> Request.responseObject(
    gson: Gson,
    noinline handler: (Request, Response, Result<T, FuelError>) -> Unit
): CancellableRequest = gsonResponseObject(gson, handler)
