/*
 * Receives the response to a like request and splits it by outcome: success goes to a
 * LikeResultHandler built from the same tag list, index, adapters and holder, and failure goes to
 * LikeErrorHandler.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.models.urls.datamodel.MemberTag
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.PopYinxiangListAdapter

internal class LikeResponseHandler(private val arr: Ref.ObjectRef<ArrayList<MemberTag>>, private val index: Int, private val adapter: Ref.ObjectRef<PopYinxiangListAdapter>, private val basicAdapter: BasicInfoAdapter, private val holder: BasicInfoAdapter.recyclerViewHolder) : (Request, Response, Result<res_general, FuelError>) -> Unit {

    override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
        // Only one of success or failure runs its callback for a given result, so the list update
        // and the error tip never both happen.
        result.success(LikeResultHandler(result, arr, index, adapter, basicAdapter, holder))
        result.failure(LikeErrorHandler)
    }
}
