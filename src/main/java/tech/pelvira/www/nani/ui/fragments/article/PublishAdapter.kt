/*
 * Shows a fixed list of four help entries, each inflated from one item layout with a title and
 * description. onCreateViewHolder builds the holder, onBindViewHolder passes the row position to
 * bindData, and bindData picks hard-coded text for that position. The item count and the positions
 * handled in bindData must stay in step.
 */
package tech.pelvira.www.nani.ui.fragments.article

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class PublishAdapter( context: Context ): androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val context = context

    /**
     * The second parameter is the view type, which is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, p1: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate( R.layout.item_work,viewGroup,false )
        return recyclerViewHolder(view )
    }

    /**
     * The cast always succeeds because onCreateViewHolder only creates recyclerViewHolder; p1 is
     * the adapter position.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, p1: Int) {
        holder as recyclerViewHolder
        holder.bindData(p1)
    }

    override fun getItemCount(): Int {
        // Must equal the number of branches in bindData, positions 0 to 3.
        return 4
    }

    inner class recyclerViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView){

        var des: MyTextView = itemView.findViewById(R.id.des)
        var title: MyTextView = itemView.findViewById(R.id.title)

        fun bindData(position: Int){

            // A position with no branch sets nothing, so a recycled holder would keep its earlier
            // text.
            when(position){
                0->{
                    title.setText("发布作品")
                    des.setText("在论否各个圈子分享自己有价值的知识/创意/想法，可变成自己的一份额外收入")

                }
                1->{
                    title.setText("发布什么作品")
                    // Entries are separated by a blank line, two newlines each.
                    des.setText(
"·例如您是一个辩论大神，您可以发布自己录制的辩论入门课程到辩论圈\n"+"\n"+
"·例如您是网文/漫画作者，您可以定时分享自己的小说，漫画作品到文学圈\n"+"\n"+
"·例如您是一个高分考研学霸，您可以分享自己的学习笔记，学习心得到考研圈\n"+"\n"+
"·例如您是一个摄影牛人，吉他大拿，你可以发布自己的技巧上手课程到兴趣圈\n"+"\n"+
"·例如您擅长财务筹划，你可以分享自己的理财课程，或者CPA，ACCA课程到财务圈\n"+"\n"+
"·例如您是技术狂人，您可以发布自己制作产品或者开发一个有意思的项目流程/代码到技术圈\n"+"\n"+
"·例如您是英语/小语种达人，您可以分享自己的心得，技巧，课程，领悟到英语/小语种圈\n"+"\n"+
"注：请不要发布非自己原创作品，被举报或发现一次，将永久取消发布资格"
                    )

                }
                2->{
                    title.setText("发布流程")
                    des.setText("1，可以在app端直接发布，同时支持在论否app端复制自己的发布链接到PC端浏览器编辑发布作品（网页操作和上传大文件作品体验更好更方便），链接有效期为6小时（注意请不要将该私密链接泄露给任何人）\n" +
"2，设置预览图（与作品相关的图片）\n" +
"3，设置作品预览介绍（图文介绍）\n" +
"4，设置价格（无限制价格，未来可能论否会员可享8-9折）\n" +
"5，设置附件付费内容（压缩文件zip/7z/rar，用户购买后才可见）\n" +
"6，平台审核通过之后方可展示")
                }
                3->{
                    title.setText("如何提现")
                    des.setText("支持即时提现(该功能还在申请资质和开发中)，中间论否将收取8%~15%的服务费")
                }
            }

        }
    }

}
