/*
 * Shows a bottom sheet whose body is a PopReasonListFragment placed in the fragment11 container
 * and given the constructor's argumentId through its arguments Bundle. onCreateView inflates the
 * binding first, and onViewCreated then runs initData, which needs that binding for the close
 * button.
 */
package tech.pelvira.www.nani.home.quick

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.PopReasonBinding
import tech.pelvira.www.nani.home.PopReasonListFragment

class PopReasonFragment(var argumentId: Int) : BottomSheetDialogFragment() {
    lateinit var binding: PopReasonBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PopReasonBinding.inflate(inflater)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun initData() {
        val f = PopReasonListFragment()
        val b = Bundle()
        b.putInt("argumentId", argumentId)
        f.arguments = b
        // The child manager ties the list's lifetime to this sheet, and commitAllowingStateLoss
        // lets the replace go through even after state was saved, though then it is not restored.
        childFragmentManager.beginTransaction().replace(R.id.fragment11, f)
            .commitAllowingStateLoss()

        binding.close.setOnClickListener { dismiss() }
    }
}
