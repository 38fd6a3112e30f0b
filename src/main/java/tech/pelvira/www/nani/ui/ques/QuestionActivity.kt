package tech.pelvira.www.nani.ui.ques

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity

/**
 * A question subject's answers: hosts QuesAnswListFragment, which reads the "subjectId" extra from
 * this activity's intent.
 */
class QuestionActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_question

    override fun initData() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, QuesAnswListFragment())
            .commitAllowingStateLoss()
    }
}
