/*
 * Header view for the article picker: its search icon passes the text field's contents to the
 * fragment's searchData, and its button, labelled for writing a note, calls createArt. All three
 * constructors inflate the same layout and wire the same listeners.
 */
package tech.pelvira.www.nani.ui.fragments.createroom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

class ChooseAticleItem : RelativeLayout{

    lateinit var frag:ChooseArticleFragment

    /**
     * Must run before either control is tapped; the listeners read frag only at click time, so
     * setting it after construction is enough.
     */
    fun setData(frag: ChooseArticleFragment){
        this.frag = frag
    }

    constructor(context: Context) : super(context){
        View.inflate(getContext(), R.layout.item_createroom,this)

        findViewById<ImageView>(R.id.searchBtn).setOnClickListener {
            // Reads the field at tap time, so an empty field sends an empty keyword.
            frag.searchData(findViewById<EditText>(R.id.text).text.toString())
        }
        findViewById<MyTextView>(R.id.goBtn).setText("写一篇笔记")
        findViewById<MyTextView>(R.id.goBtn).setOnClickListener {
            frag.createArt()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(getContext(), R.layout.item_createroom,this)
        findViewById<ImageView>(R.id.searchBtn).setOnClickListener {
            frag.searchData(findViewById<EditText>(R.id.text).text.toString())
        }
        findViewById<MyTextView>(R.id.goBtn).setText("写一篇笔记")
        findViewById<MyTextView>(R.id.goBtn).setOnClickListener {
            frag.createArt()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(getContext(), R.layout.item_createroom,this)
        findViewById<ImageView>(R.id.searchBtn).setOnClickListener {
            frag.searchData(findViewById<EditText>(R.id.text).text.toString())
        }
        findViewById<MyTextView>(R.id.goBtn).setText("写一篇笔记")
        findViewById<MyTextView>(R.id.goBtn).setOnClickListener {
            frag.createArt()
        }
    }
}
