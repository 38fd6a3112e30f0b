package tech.pelvira.www.nani.ui.activitys

/**
 * The older shell is not written again: its users reach the program's MainActivity.
 */
typealias MainActivity = tech.pelvira.www.nani.MainActivity
