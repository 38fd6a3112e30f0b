/*
 * Binds one deal row in a RecyclerView from either a MemberPay record (setHistoryData) or a Deal
 * record (setData). Each constructor inflates the same ItemDealBinding into this view. Both
 * binders fill the same nickname, head, status, content, fee and time widgets, then replace the
 * click listener with one that opens WebActivity for that deal. Status styling is shared: statuses
 * 3 and 4 are grey and the rest are purple. The binders differ in how they name the content
 * (md_type with string resources versus type with inline text) and in how they write the fee and
 * time.
 */
package tech.pelvira.www.nani.gold

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.databinding.ItemDealBinding
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.datamodel.MemberPay
import tech.pelvira.www.nani.utils.TimeUtil

class DealItemView : RelativeLayout {
    /**
     * Each of the three constructors inflates ItemDealBinding attached to this view and sets
     * RecyclerView.LayoutParams of full width and content height, so the view can serve directly
     * as a list item.
     */
    constructor(context: Context) : super(context) {
        binding = ItemDealBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ItemDealBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ItemDealBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    /**
     * Every constructor assigns this before returning, so the binders never see it uninitialised.
     */
    lateinit var binding: ItemDealBinding
    /**
     * Binds a MemberPay record; inside item.run, bare names such as status, md_type, gold and
     * deal_id read that record's fields.
     */
    fun setHistoryData(item: MemberPay) {
        item.run {
            binding.nickname.setText(nickname,level,role,membership)
            binding.head.setData(head)
            binding.head.setMemberId(member_id)
            binding.head.setCornerId(cornerId)
            // Statuses 3 and 4 share the grey badge and differ only in their text; every other
            // status gets the purple badge.
            if (status == 4 || status == 3) {
                binding.status.setBackgroundResource(R.drawable.gray_corner_half)
                binding.status.setTextColor(context.getColor(R.color.gray0))
                if (status == 4) {
                    binding.status.text = context.getString(R.string.yijieshu)
                } else if (status == 3) {
                    binding.status.text = context.getString(R.string.yiquxiao)
                }
            } else {
                binding.status.setBackgroundResource(R.drawable.purple_corner_half1)
                binding.status.setTextColor(context.getColor(R.color.purpleColor))
                // Only 1, 2 and 5 set text here; any other status keeps the purple style but
                // leaves the previous bind's text in place.
                if (status == 1) {
                    binding.status.text = context.getString(R.string.zhengzaijinxing)
                } else if (status == 2) {
                    binding.status.text = context.getString(R.string.quxiaodaiqueren)
                } else if (status == 5) {
                    binding.status.text = context.getString(R.string.dongjie)
                }
            }

            // md_type values not listed clear the content text, so nothing carries over when
            // the view is reused.
            if (md_type == 3) {
                binding.content.text = context.getString(R.string.bianlunhuifang)
            } else if (md_type == 6) {
                binding.content.text = context.getString(R.string.yuyinfangliwu)
            } else if (md_type == 13||md_type == 28) {
                binding.content.text = context.getString(R.string.daojuka)
            }else if (md_type == 16) {
                binding.content.text = context.getString(R.string.gerenliwu)
            }else if (md_type == 20) {
                binding.content.text = context.getString(R.string.yaoqingdashang)
            }else if (md_type == 21) {
                binding.content.text = context.getString(R.string.shanchushixinjilu)
            }else if (md_type == 22) {
                binding.content.text = context.getString(R.string.zhuangban)
            } else {
                binding.content.text = ""
            }
            // Type 1 is spending, shown in red with R.string.lunfoubi; any other type is income,
            // shown in green, and md_type 6 or 16 switches the unit to R.string.meilizhi. For
            // example, type 2 with md_type 16 and gold 50 gives the huode text + " 50 " + the
            // meilizhi text.
            if (type == 1) {
                binding.fee.setTextColor(context.getColor(R.color.red0))
                binding.fee.text =
                    context.getString(R.string.huafei) + " " + gold + " " + context.getString(R.string.lunfoubi)
            } else {
                binding.fee.setTextColor(context.getColor(R.color.green0))
                if (md_type == 6||md_type == 16) {
                    binding.fee.text =
                        context.getString(R.string.huode) + " " + gold + " " + context.getString(R.string.meilizhi)
                } else {
                    binding.fee.text =
                        context.getString(R.string.huode) + " " + gold + " " + context.getString(R.string.lunfoubi)
                }
            }
            binding.time.text= TimeUtil.getTimeFormatText(created)
            // setOnClickListener replaces the listener from the previous bind; this inside run is
            // the MemberPay, so the extra carries its deal_id.
            setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", context.getString(R.string.dingdan))
                intent.putExtra("deal_id", this.deal_id)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Binds a Deal record with the same head and status handling as setHistoryData, but uses
     * inline text, picks the content by type, writes the fee in one fixed form and puts the record
     * id in the time line.
     */
    fun setData(item: Deal) {
        item.run {
            binding.nickname.setText(nickname,level,role,membership)
            binding.head.setData(head)
            binding.head.setMemberId(item.member_id)
            binding.head.setCornerId(item.cornerId)
            if (status == 4 || status == 3) {
                binding.status.setBackgroundResource(R.drawable.gray_corner_half)
                binding.status.setTextColor(context.getColor(R.color.gray0))
                if (status == 4) {
                    binding.status.text = "已结束"
                } else if (status == 3) {
                    binding.status.text = "已取消订单"
                }
            } else {
                binding.status.setBackgroundResource(R.drawable.purple_corner_half1)
                binding.status.setTextColor(context.getColor(R.color.purpleColor))
                if (status == 1) {
                    binding.status.text = "正在进行"
                } else if (status == 2) {
                    binding.status.text = "取消待确认"
                } else if (status == 5) {
                    binding.status.text = "冻结"
                }
            }
            // Each known type picks a fixed phrase, most joined with a name or title field; for
            // example, type 1 with mpnickname "X" gives "购买了X-辩稿". A type with no branch, such as
            // 0 or 32, leaves the content text from the previous bind.
            if (type == 1) {
                binding.content.text = "购买了" + mpnickname + "-辩稿"
            } else if (type == 2) {
                binding.content.text = "购买了" + mpnickname + "-教练"
            } else if (type == 9) {
                binding.content.text = "购买了" + mpnickname + "-评委"
            } else if (type == 3) {
                binding.content.text = "打赏了" + title + "-历史回放语音"
            } else if (type == 4) {
                binding.content.text = "购买了" + title + "-语音房"
            } else if (type == 5) {
                binding.content.text = "购买了" + mpnickname + "-模辩"
            } else if (type == 6) {
                binding.content.text = "打赏了" + title + "-语音房"
            } else if (type == 7) {
                binding.content.text = "购买了" + article_title
            } else if (type == 8) {
                binding.content.text = "打赏了" + argument_title + "-立论稿"
            } else if (type == 10) {
                binding.content.text = "打赏了" + title + "-上座卡/房卡"
            } else if (type == 11) {
                binding.content.text = "打赏了" + titleReview + "-感想稿"
            } else if (type == 12) {
                binding.content.text = "打赏了" + courseName + "-课程"
            } else if (type == 13) {
                // Card types 3 and 4 show the same text, and a cardType outside 1 to 4 leaves the
                // content untouched.
                if (cardType == 1) {
                    binding.content.text = "上座卡/房卡"
                } else if (cardType == 2) {
                    binding.content.text = "加时卡"
                } else if (cardType == 3) {
                    binding.content.text = "转写卡"
                } else if (cardType == 4) {
                    binding.content.text = "转写卡"
                }
            } else if (type == 14) {
                binding.content.text = "支付了活动-报名费"
            } else if (type == 15) {
                binding.content.text = "支付了题目费"
            } else if (type == 16) {
                binding.content.text = "个人礼物"
            }else if (type == 17) {
                binding.content.text = "报名费"
            }else if (type == 18) {
                binding.content.text = "押金"
            }else if (type == 19) {
                binding.content.text = "门票"
            }else if (type == 20) {
                binding.content.text = "邀请打赏"
            }else if (type == 21) {
                binding.content.text = "删除失信记录"
            }else if (type == 22) {
                binding.content.text = "装扮"
            } else if (type == 23) {
                binding.content.text = "赛事赞助"
            } else if (type == 24) {
                binding.content.text = "英语口语"
            }else if (type == 25) {
                binding.content.text = "赠送会员"
            }else if (type == 26) {
                binding.content.text = "极速出击加时"
            }else if (type == 27) {
                binding.content.text = "极速出击参考"
            }else if (type == 28) {
                binding.content.text = "道具卡"
            }else if (type == 29) {
                binding.content.text = "极速问答加时"
            }else if (type == 30) {
                binding.content.text = "评委费"
            }else if (type == 31) {
                binding.content.text = "短信费"
            }

            // Unlike setHistoryData, the fee line ignores type and sets no colour, so spending and
            // income read the same here.
            binding.fee.text = "总共" + gold + "论否币"
            // For id 1024 this reads "No.1024 - " followed by TimeUtil's formatted created value.
            binding.time.text = "No." + id + " - "+TimeUtil.getTimeFormatText(created)
            // Here the deal_id extra is the Deal's own id rather than a separate deal_id field.
            setOnClickListener {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", context.getString(R.string.dingdan))
                intent.putExtra("deal_id", this.id)
                context.startActivity(intent)
            }
        }

    }
}
