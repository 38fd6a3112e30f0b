package tech.pelvira.www.nani.intl

//通用的简单点击事件
interface OnItemClickListener {

    /**
     * index defaults to 0 when the caller passes only the text.
     */
    fun onclick(text:String,index:Int=0)
}
