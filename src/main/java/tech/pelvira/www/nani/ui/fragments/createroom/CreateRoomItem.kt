/*
 * Compound view that inflates item_createroom into itself and forwards its two buttons to a
 * CreateRoomFragment. The search icon passes the text field's current contents to searchData, and
 * the go button calls goCreate. All three constructors repeat the same inflate-and-wire steps, so
 * a change to one must be copied to the other two.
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

class CreateRoomItem :RelativeLayout {
  /**
   * Only set through setData. Both click listeners read this field, so a click before setData runs
   * throws UninitializedPropertyAccessException.
   */
  lateinit var frag: CreateRoomFragment

  constructor(context: Context):super(context) {
    View.inflate(getContext(), R.layout.item_createroom, this)
    findViewById<ImageView>(R.id.searchBtn).setOnClickListener{
      frag.searchData(findViewById<EditText>(R.id.text).text.toString())
    }
    findViewById<MyTextView>(R.id.goBtn).setOnClickListener {
      frag.goCreate()
    }
  }

  constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
    View.inflate(getContext(), R.layout.item_createroom, this)
    findViewById<ImageView>(R.id.searchBtn).setOnClickListener{
      frag.searchData(findViewById<EditText>(R.id.text).text.toString())
    }
    findViewById<MyTextView>(R.id.goBtn).setOnClickListener {
      frag.goCreate()
    }
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
    View.inflate(getContext(), R.layout.item_createroom, this)
    findViewById<ImageView>(R.id.searchBtn).setOnClickListener{
      frag.searchData(findViewById<EditText>(R.id.text).text.toString())
    }
    findViewById<MyTextView>(R.id.goBtn).setOnClickListener {
      frag.goCreate()
    }
  }


  fun setData(frag: CreateRoomFragment){
    this.frag = frag
  }
}
