/*
 * A list row that shows one saizhi entry and handles its actions. Every constructor inflates
 * item_liuchen, so setData can find the child views no matter how the row was built. setData binds
 * the name and sets four buttons. One returns the item to the top activity. One shows a dialog
 * describing the item's chanagetime steps. One opens BaseReturnActivity for editing through the
 * fragment. One deletes the item on the server after the user confirms. When a delete succeeds,
 * the adapter passed to setData removes the row. The presenterRe callbacks show a toast, and
 * onSuccess also finishes the top activity.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.utils.ActivityUtil

class CustomLiuchen : RelativeLayout,presenterRe {
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.item_liuchen, this)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_liuchen, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_liuchen, this)
    }

    fun setData(item: saizhi,parent:CustomLiuchenAdapter,fragment: CustomLiuchenFragment){
        findViewById<TextView>(R.id.name).text=item.name
        // A memberId of 0 hides the delete and edit buttons. Both branches set visibility, so a
        // row bound again to another item does not keep the old state.
        if(item.memberId==0){
            findViewById<TextView>(R.id.delete).visibility= View.GONE
            findViewById<TextView>(R.id.edit).visibility= View.GONE
        }else{
            findViewById<TextView>(R.id.delete).visibility= View.VISIBLE
            findViewById<TextView>(R.id.edit).visibility= View.VISIBLE
        }
        // Each bind sets new listeners, which replace the ones from any earlier item.
        findViewById<TextView>(R.id.caiyong).setOnClickListener {
            // The item goes back under "saizhi" with RESULT_OK, and the top activity then
            // finishes. If there is no top activity, the click does nothing.
            val topActivity=ActivityUtil.getInstance().topActivity
            if (topActivity != null) {
                val intent= Intent()
                intent.putExtra("saizhi",item)
                topActivity.setResult(Activity.RESULT_OK,intent)
                topActivity.finish()
            }
        }
        findViewById<TextView>(R.id.liuchen).setOnClickListener {
            showShuomin(item.list)
        }
        findViewById<TextView>(R.id.edit).setOnClickListener {
            val intent= Intent(context,BaseReturnActivity::class.java)
            intent.putExtra("extraKey",item)
            intent.putExtra("type","修改预定义流程")
            // Starting from the fragment with request code 20 sends the result to that fragment's
            // onActivityResult, not the activity's.
            fragment.startActivityForResult(intent,20)
        }
        findViewById<TextView>(R.id.delete).setOnClickListener {
            android.app.AlertDialog.Builder(context).setMessage("确认删除该流程？")
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                }).setPositiveButton("确定", DialogInterface.OnClickListener{dialog, which ->
                    val request= Fuel.delete(UrlList.LIUCHEN.plus("/delete/").plus(item.id))
                    // Gson reads the response body into res_general.
                    request.response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            val gson = Gson()
                            return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                        }
                    }){request,response,result->
                        when(result){
                            is Result.Failure->{
                                // On a network or parse failure, a toast is shown on the top
                                // activity, if there is one.
                                val topActivity=ActivityUtil.getInstance().topActivity
                                if (topActivity != null) {
                                    Toast.makeText(topActivity,"服务器开小差了",Toast.LENGTH_SHORT).show()
                                }
                            }
                            is Result.Success->{
                                val data=result.get()
                                // Only status 200 counts as success, and then the adapter removes
                                // the row by id. Any other status shows the server's msg.
                                if(data.status==200){
                                    Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show()
                                    parent.deleteOne(item.id)
                                }else{
                                    Toast.makeText(context,data.msg,Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }

                }).show()
        }
    }

    fun showShuomin(list: ArrayList<chanagetime>){
        var str=""
        // Each step adds a block of lines: status and name, then participants, then duration
        // divided by 60 as minutes. A types of "0" or "" shows the everyone label instead of a
        // role list.
        for(item in list){
            str+= item.status.toString()+','+item.name+"\n参与人:"+(if((item.types=="0")||(item.types=="")) "所有人" else filterCanyu(item.types))+"\n时长:"+item.duration/60+"分钟\n\n"
        }
        AlertDialog.Builder(context).setTitle("流程说明").setMessage(str)
            .setNegativeButton("取消", DialogInterface.OnClickListener{dialog, which ->
                dialog?: throw NullPointerException()
                dialog.dismiss()
            }).show()

    }

    /**
     * Splits types on "|", maps codes 1 to 9 to role labels and skips any other code. Each label
     * gets a leading comma.
     */
    fun filterCanyu(str:String):String{
        var strs= str.split("|")
        var result=""
        for(item in strs){
            when(item){
                "1"->result+=",正方一辩/一号"
                "2"->result+=",反方一辩/二号"
                "3"->result+=",正方二辩/三号"
                "4"->result+=",反方二辩/四号"
                "5"->result+=",正方三辩/五号"
                "6"->result+=",反方三辩/六号"
                "7"->result+=",正方四辩/七号"
                "8"->result+=",反方四辩/八号"
                "9"->result+=",主持人"
            }
        }
        // Drops the first comma. So "1|9" gives two labels joined by one comma, and "x" gives "".
        return if(result.length>0) result.substring(1) else result
    }

    override fun onSuccess(item: returnData) {
        Toast.makeText(context,"发送成功",Toast.LENGTH_SHORT).show()
        val topActivity=ActivityUtil.getInstance().topActivity
        // After a successful send, the top activity closes, if there is one.
        topActivity?.finish()
    }

    override fun onFail(errorMsg: String) {
        Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show()
    }

    override fun onFinnally() {

    }
}
