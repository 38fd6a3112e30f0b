/*
 * Shows a bottom sheet that embeds an ArgumentListFragment, passing it the constructor's subjectId
 * and argusId as Bundle ints under those same keys. onCreateView inflates the binding, then
 * onViewCreated calls initData to add the child and wire the close button.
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

class PopArgumentFragment(var subjectId: Int, var argusId: Int) : BottomSheetDialogFragment() {
    lateinit var binding: PopReasonBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = PopReasonBinding.inflate(inflater)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    fun initData() {


        var fragment = ArgumentListFragment()
        var argument = Bundle()
        argument.putInt("subjectId", subjectId)
        argument.putInt("argusId", argusId)
        fragment.arguments = argument

        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // still commits after state is saved, though the change may then be lost on restore.
        this.childFragmentManager.beginTransaction()
                .replace(
                        R.id.fragment11,
                        fragment

                )
                .commitAllowingStateLoss()


        binding.close.setOnClickListener {
            this.dismiss()
        }
    }
}
