/*
 * Stand-in for Flipboard's BottomSheetFragment (com.flipboard.bottomsheet.commons, not served
 * here): the code only extends it as a Fragment and calls none of its members.
 */
package com.flipboard.bottomsheet.commons;

import androidx.fragment.app.Fragment;

public class BottomSheetFragment extends Fragment {
}
