/*
 * Shows upload progress as a loading message on the presenter's delegate, only when isLoading is
 * true and the delegate is present.
 */
package tech.pelvira.www.nani.presenters

import com.qiniu.android.storage.UpProgressHandler

class QiniuProgressHandler(private val isLoading:Boolean,private val presenter:SubmitPresenter): UpProgressHandler {
    override fun progress(key: String?, percent: Double) {
        if(isLoading){
            val delegate = presenter.delegate.get()
            if (delegate!=null){
                // percent is a fraction, so 0.42 is shown as 42.0.
                delegate.onLoading("上传发布中",percent.toFloat()*100)
            }
        }
    }
}
