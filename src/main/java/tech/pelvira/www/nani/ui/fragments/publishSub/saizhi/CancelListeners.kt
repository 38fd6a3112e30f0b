package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import tech.pelvira.www.nani.ui.fragments.liuchen.DismissOnCancel

// The 取消 buttons of a flow row's five pickers: each only closes its dialog.
typealias MoshiCancelListener = DismissOnCancel
typealias AgrTimeCancelListener = DismissOnCancel
typealias OppTimeCancelListener = DismissOnCancel
typealias AgrLimitCancelListener = DismissOnCancel
typealias OppLimitCancelListener = DismissOnCancel
