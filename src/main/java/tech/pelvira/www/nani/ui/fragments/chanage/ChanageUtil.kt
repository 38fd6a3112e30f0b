package tech.pelvira.www.nani.ui.fragments.chanage

/**
 * Empty singleton that declares no state or functions.
 */
object ChanageUtil
