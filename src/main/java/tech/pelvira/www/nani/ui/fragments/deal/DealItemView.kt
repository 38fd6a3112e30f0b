/*
 * Renders one order row, built from the item_deal layout, from either a Deal or a MemberPay
 * record. Each constructor inflates that layout into the view itself, so the child views that the
 * two binding methods look up by id exist before either method is called. setData and
 * setHistoryData run the same steps: profile header, a status badge whose style and label come
 * from the status code, a content line chosen from a numeric type code, a fee line, a time line,
 * and a click handler that opens WebActivity on the order detail. The two methods differ in which
 * fields pick the content and fee text, and in which id the click sends.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class DealItemView : RelativeLayout {
    /**
     * Every constructor inflates item_deal with this view as the parent, so the row's children are
     * attached here and later findViewById calls can find them.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_deal, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_deal, this)
    }

    /**
     * This form passes defStyleAttr on to RelativeLayout and then inflates the same layout as the
     * other two constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_deal, this)
    }

    /**
     * Binds a Deal to the row. Views are looked up by id on every call instead of being cached.
     * Each branch writes into the shared status, content, fee and time views, so rebinding a
     * reused row overwrites the earlier deal's text wherever a branch matches.
     */
    fun setData(item: Deal){
        findViewById<NickName>(R.id.nickname).setText(
                item.nickname,
                item.level,
                item.role,
                item.membership
        )
        // Head receives the avatar, member_id and cornerId from the same Deal, so all three change
        // together when the row is rebound.
        findViewById<Head>(R.id.head).setData(item.head)
        findViewById<Head>(R.id.head).memberId = item.member_id
        findViewById<Head>(R.id.head).cornerId = item.cornerId

        // Codes 3 and 4 share the gray badge style, and every other code gets the purple one. The
        // label is then picked inside each group. Example: status 4 gives gray_corner_half, gray0
        // text and the ended label, while status 2 gives purple_corner_half1, purpleColor text and
        // the cancel-pending label.
        if(item.status == 4 || item.status == 3){
            findViewById<MyTextView>(R.id.status).setBackgroundResource(R.drawable.gray_corner_half)
            findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.gray0))
            if(item.status == 4){

                findViewById<MyTextView>(R.id.status).setText("已结束")
            }else if(item.status == 3){
                findViewById<MyTextView>(R.id.status).setText("已取消订单")
            }
        }else {
            // The purple style is set before the label is chosen, so any status other than 3 and 4
            // takes this style.
            findViewById<MyTextView>(R.id.status).setBackgroundResource(R.drawable.purple_corner_half1)
            findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.purpleColor))
            if (item.status == 1) {
                findViewById<MyTextView>(R.id.status).setText("正在进行")
            } else if (item.status == 2) {
                findViewById<MyTextView>(R.id.status).setText("取消待确认")
            } else if (item.status == 5) {
                findViewById<MyTextView>(R.id.status).setText("冻结")
            }
        }

        // The type code picks the content text. Codes 1, 2, 5 and 9 embed mpnickname; 3, 4, 6 and
        // 10 embed title; 7 uses article_title, 8 argument_title, 11 titleReview and 12
        // courseName. Code 13 defers to cardType, and codes 14 through 31 show fixed labels that
        // use no item field. Example: type 2 with mpnickname "A" gives the purchase prefix, then
        // "A", then the coach suffix.
        if(item.type == 1){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-辩稿")
        }else if(item.type == 2){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-教练")
        }else if(item.type == 9){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-评委")
        }else if(item.type == 3){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.title}-历史回放语音")
        }else if(item.type == 4){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.title}-语音房")
        }else if(item.type == 5){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-模辩")
        }else if(item.type == 6){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.title}-语音房")
        }else if(item.type == 7){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.article_title}")

        }else if(item.type == 8){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.argument_title}-立论稿")

        }else if(item.type == 10){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.title}-上座卡/房卡")

        }else if(item.type == 11){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.titleReview}-感想稿")

        }else if(item.type == 12){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.courseName}-课程")
        }else if(item.type == 13){
            // For type 13 the label comes from cardType instead of a text field, and codes 1 to 4
            // each set a fixed card label.
            if(item.cardType == 1){
                findViewById<MyTextView>(R.id.content).setText("上座卡/房卡")

            }else if(item.cardType == 2){
                findViewById<MyTextView>(R.id.content).setText("加时卡")

            }else if(item.cardType == 3){
                findViewById<MyTextView>(R.id.content).setText("转写卡")

            }else if(item.cardType == 4){
                findViewById<MyTextView>(R.id.content).setText("转写卡")

            }
        }else if(item.type == 14){
            findViewById<MyTextView>(R.id.content).setText("支付了活动-报名费")

        }else if(item.type == 15){
            findViewById<MyTextView>(R.id.content).setText("支付了题目费")

        }else if(item.type == 16){
            findViewById<MyTextView>(R.id.content).setText("个人礼物")

        }else if(item.type == 17){
            findViewById<MyTextView>(R.id.content).setText("报名费")

        }else if(item.type == 18){
            findViewById<MyTextView>(R.id.content).setText("押金")

        }else if(item.type == 19){
            findViewById<MyTextView>(R.id.content).setText("门票")

        }else if(item.type == 20){
            findViewById<MyTextView>(R.id.content).setText("邀请打赏")

        }else if(item.type == 21){
            findViewById<MyTextView>(R.id.content).setText("删除失信记录")

        }else if(item.type == 22){
            findViewById<MyTextView>(R.id.content).setText("装扮")
        }else if(item.type == 23){
            findViewById<MyTextView>(R.id.content).setText("赛事赞助")

        }else if(item.type == 24){
            findViewById<MyTextView>(R.id.content).setText("英语口语")

        }else if(item.type == 25){
            findViewById<MyTextView>(R.id.content).setText("赠送会员")

        }else if(item.type == 26){
            findViewById<MyTextView>(R.id.content).setText("极速出击加时")

        }else if(item.type == 27){
            findViewById<MyTextView>(R.id.content).setText("极速出击参考")

        }else if(item.type == 28){
            findViewById<MyTextView>(R.id.content).setText("道具卡")

        }else if(item.type == 29){
            findViewById<MyTextView>(R.id.content).setText("极速问答加时")

        }else if(item.type == 30){
            findViewById<MyTextView>(R.id.content).setText("评委费")

        }else if(item.type == 31){
            findViewById<MyTextView>(R.id.content).setText("短信费")

        }
        // The fee line always states item.gold as a total in the coin unit, whatever the type.
        // setHistoryData instead splits amounts into paid and received.
        findViewById<MyTextView>(R.id.fee).setText("总共${item.gold}论否币")
        // The time line starts with the deal id. Example: id 42 gives "No.42 - " followed by
        // TimeUtil's formatted created value.
        findViewById<MyTextView>(R.id.time).setText("No.${item.id} - ${TimeUtil.getTimeFormatText(item.created)}")

        // A view holds one click listener, so each bind replaces the previous one and a reused row
        // opens the deal it now shows. The lambda captures item, and deal_id carries item.id.
        this.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "订单详情")
            intent.putExtra("deal_id", item.id)
            context.startActivity(intent)
        }
    }

    /**
     * Binds a MemberPay history record into the same layout. Unlike setData, md_type drives the
     * content text and type decides whether the fee reads as spent or earned. The time line has no
     * id prefix, and the click sends item.deal_id.
     */
    fun setHistoryData(item: MemberPay){
        findViewById<NickName>(R.id.nickname).setText(
                item.nickname,
                item.level,
                item.role,
                item.membership
        )
        findViewById<Head>(R.id.head).setData(item.head)
        findViewById<Head>(R.id.head).memberId = item.member_id
        findViewById<Head>(R.id.head).cornerId = item.cornerId

        // Status styling and labels follow the same codes as in setData.
        if(item.status == 4 || item.status == 3){
            findViewById<MyTextView>(R.id.status).setBackgroundResource(R.drawable.gray_corner_half)
            findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.gray0))
            if(item.status == 4){

                findViewById<MyTextView>(R.id.status).setText("已结束")
            }else if(item.status == 3){
                findViewById<MyTextView>(R.id.status).setText("已取消订单")
            }
        }else {
            findViewById<MyTextView>(R.id.status).setBackgroundResource(R.drawable.purple_corner_half1)
            findViewById<MyTextView>(R.id.status).setTextColor(context.getColor(R.color.purpleColor))
            if (item.status == 1) {
                findViewById<MyTextView>(R.id.status).setText("正在进行")
            } else if (item.status == 2) {
                findViewById<MyTextView>(R.id.status).setText("取消待确认")
            } else if (item.status == 5) {
                findViewById<MyTextView>(R.id.status).setText("冻结")
            }
        }

        // md_type maps mostly as type does in setData, with three differences: 3 uses the purchase
        // prefix, 8 uses a different suffix, and 13 shows a fixed label with no cardType lookup.
        if(item.md_type == 1){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-辩稿")
        }else if(item.md_type == 2){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-教练")
        }else if(item.md_type == 9){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-评委")
        }else if(item.md_type == 3){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.title}-历史回放语音")
        }else if(item.md_type == 4){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.title}-语音房")
        }else if(item.md_type == 5){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.mpnickname}-模辩")
        }else if(item.md_type == 6){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.title}-语音房")
        }else if(item.md_type == 7){
            findViewById<MyTextView>(R.id.content).setText("购买了${item.article_title}")

        }else if(item.md_type == 8){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.argument_title}-笔记")

        }else if(item.md_type == 10){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.title}-上座卡/房卡")

        }else if(item.md_type == 11){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.titleReview}-感想稿")

        }else if(item.md_type == 12){
            findViewById<MyTextView>(R.id.content).setText("打赏了${item.courseName}-课程")
        }else if(item.md_type == 13){
            findViewById<MyTextView>(R.id.content).setText("道具卡")

        }else if(item.md_type == 14){
            findViewById<MyTextView>(R.id.content).setText("支付了活动-报名费")

        }else if(item.md_type == 15){
            findViewById<MyTextView>(R.id.content).setText("支付了题目费")

        }else if(item.md_type == 16){
            findViewById<MyTextView>(R.id.content).setText("个人礼物")

        }else if(item.md_type == 17){
            findViewById<MyTextView>(R.id.content).setText("报名费")

        }else if(item.md_type == 18){
            findViewById<MyTextView>(R.id.content).setText("押金")

        }else if(item.md_type == 19){
            findViewById<MyTextView>(R.id.content).setText("门票")

        }else if(item.md_type == 20){
            findViewById<MyTextView>(R.id.content).setText("邀请打赏")

        }else if(item.md_type == 21){
            findViewById<MyTextView>(R.id.content).setText("删除失信记录")

        }else if(item.md_type == 22){
            findViewById<MyTextView>(R.id.content).setText("装扮")
        }else if(item.md_type == 23){
            findViewById<MyTextView>(R.id.content).setText("赛事赞助")

        }else if(item.md_type == 24){
            findViewById<MyTextView>(R.id.content).setText("英语口语")

        }else if(item.md_type == 25){
            findViewById<MyTextView>(R.id.content).setText("赠送会员")

        }else if(item.md_type == 26){
            findViewById<MyTextView>(R.id.content).setText("极速出击加时")

        }else if(item.md_type == 27){
            findViewById<MyTextView>(R.id.content).setText("极速出击参考")

        }else if(item.md_type == 28){
            findViewById<MyTextView>(R.id.content).setText("道具卡")

        }else if(item.md_type == 29){
            findViewById<MyTextView>(R.id.content).setText("极速问答加时")

        }else if(item.md_type == 30){
            findViewById<MyTextView>(R.id.content).setText("评委费")

        }else if(item.md_type == 31){
            findViewById<MyTextView>(R.id.content).setText("短信费")

        }else{
            // Any other md_type clears the content, so a reused row does not keep text from an
            // earlier record.
            findViewById<MyTextView>(R.id.content).setText("")
        }
        // Type 1 marks money paid out and shows red text with the paid prefix. Every other type is
        // shown as income in green. Example: type 2, md_type 16, gold 50 gives green text with 50
        // in the charm-value unit, while type 2, md_type 7, gold 50 gives the income prefix with
        // 50 coins.
        if(item.type == 1){
            findViewById<MyTextView>(R.id.fee).setTextColor(context.getColor(R.color.red0))
            findViewById<MyTextView>(R.id.fee).setText("付出${item.gold}论否币")
        }else{
            findViewById<MyTextView>(R.id.fee).setTextColor(context.getColor(R.color.green0))
            if(item.md_type == 6 || item.md_type == 16){
                findViewById<MyTextView>(R.id.fee).setText("获得${item.gold}魅力值")
            }else {
                findViewById<MyTextView>(R.id.fee).setText("收入${item.gold}论否币")
            }
        }
        // Only the formatted created time is shown here, with no id in front.
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.created))

        this.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "订单详情")
            // The detail page gets the record's deal_id, where setData passes the Deal's own id.
            intent.putExtra("deal_id", item.deal_id)
            context.startActivity(intent)
        }
    }
}
