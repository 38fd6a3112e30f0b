package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.content.Context
import android.widget.RelativeLayout

/**
 * A role's row in the flow editor, listed as it is by CreateRoleAdapter.
 */
class RoleItem(context: Context) : RelativeLayout(context)
