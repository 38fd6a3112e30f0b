/*
 * Lets the user create or edit a course. It fills the form from a Course passed in the host
 * activity's intent, lets the user pick and crop a round cover image, checks the fields and
 * submits them through SubmitPresenter, which reports back through the presenterRe callbacks. The
 * cropped image path is kept in headT between onActivityResult and the submit click, and whether
 * data is present decides if courseId is sent. The submit button and loading indicator belong to
 * the host activity, so the click handler swaps them and onFinnally restores them. initData must
 * run before submitting, since it creates the presenter and registers both click handlers.
 */
package tech.pelvira.www.nani.ui.course

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wang.avi.AVLoadingIndicatorView

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.home.course.center.CourseCenterActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Course
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util

class PublishCourseFragment: BaseFragment(), presenterRe {
    /**
     * Created in initData; the submit handler depends on it, so it cannot be used before initData
     * runs.
     */
    lateinit var saveUserInfoPresenter: SubmitPresenter

    /**
     * Called by the presenter after a successful submit while the fragment still has a context;
     * when a course was being edited it opens CourseCenterActivity with the returned id, and in
     * both cases it then finishes the host activity.
     */
    override fun onSuccess(item: returnData) {
        if(context != null){
            if(!util.isEmpty(data)){
                var intent = Intent(context, CourseCenterActivity::class.java)
                intent.putExtra("courseId",item.id)
                context?.startActivity(intent)
            }
                activity?.finish()
        }
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onLoading(title: String, num: Float) {

    }

    /**
     * Undoes what the submit handler did before sending by showing the submit button again and
     * hiding the loading indicator.
     */
    override fun onFinnally() {
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        activity?.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
    }

    override fun initView(): View {

        return View.inflate(
                activity, R.layout.course_edit, null)

    }
    /**
     * Local file path of a newly cropped cover; an empty string means no new cover was picked,
     * which makes the submit handler send the existing head instead of uploading a file.
     */
    var headT:String =""
    /**
     * Course being edited, read from the intent's "extraKey"; when it is empty the form creates a
     * new course.
     */
    var data: Course? = null
    override fun initData() {
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.VISIBLE
        saveUserInfoPresenter = SubmitPresenter(this)
        data = activity?.intent?.getParcelableExtra("extraKey")
        // The form fields and cover preview are prefilled only when an existing course was passed
        // in.
        if(!util.isEmpty(data)){
            GlideUtil.loadImage(
                    context!!,
                    data?.head,
                    requireView().findViewById(R.id.head)
            )
            requireView().findViewById<EditText>(R.id.name).setText(data?.name)
            requireView().findViewById<EditText>(R.id.des).setText(data?.des)
            requireView().findViewById<EditText>(R.id.gold).setText(data?.gold.toString())

        }


        // Tapping the cover opens the crop screen with an oval 1:1 crop at 300x300; passing this
        // fragment to start sends the result to this fragment's onActivityResult.
        val listener = View.OnClickListener {

            var builder = CropImage.activity()
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropMenuCropButtonTitle("完成")
                    .setRequestedSize(300, 300)
                    .setAspectRatio(1, 1)

            builder.start(context!!, this)

        }

            requireView().findViewById<CircleImageView>(R.id.head).setOnClickListener(listener)



        activity?.findViewById<ImageView>(R.id.submitBtn)?.setOnClickListener {


                    // Inputs are trimmed before the checks, so a name made only of spaces counts
                    // as empty; the name may have up to 100 characters and the description up to
                    // 6000, while gold is sent unchecked.
                    val name = requireView().findViewById<EditText>(R.id.name).text.trim()
                    val des = requireView().findViewById<EditText>(R.id.des).text.trim()


                    val gold = requireView().findViewById<EditText>(R.id.gold).text.trim()

                    //检查信息
                    if (name.isEmpty()) {
                        myToast("名称不能为空")
                        return@setOnClickListener
                    }

                    if (name.length > 100) {
                        myToast("名称不超过100个字符")
                        return@setOnClickListener
                    }
                    if (des.length > 6000) {
                        myToast("简介不超过6000个字符")
                        return@setOnClickListener
                    }


                    // No new cover and no course means the submit is rejected; no new cover while
                    // editing sends a plain request carrying courseId and the old head value.
                    if (headT == "") {
                        if(util.isEmpty(data)){
                            myToast("封面图不能为空")
                        return@setOnClickListener
                        }else{  activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.INVISIBLE
                            (activity as WebActivity).findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                            saveUserInfoPresenter.submit(UrlList.COURSESUB, listOf<Pair<String, Any?>>(
                                    "name" to name, "des" to des, "gold" to gold,
                                    "courseId" to data?.id, "head" to data?.head
                            ))
                        }
                    }
                        else {
                        // With a new cover, the request uploads the file at headT and adds
                        // courseId only when editing.
                        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility = View.INVISIBLE
                        (activity as WebActivity).findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                        if ( util.isEmpty(data)){
                            saveUserInfoPresenter.submitWithImgsNew(UrlList.COURSESUB, listOf<Pair<String, Any?>>(
                                "name" to name, "des" to des, "gold" to gold
                            ), arrayListOf<File>().apply {
                                this.add(File(headT))
                            })
                        }else {
                            saveUserInfoPresenter.submitWithImgsNew(UrlList.COURSESUB, listOf<Pair<String, Any?>>(
                                    "name" to name, "des" to des, "gold" to gold,
                                     "courseId" to data?.id
                            ), arrayListOf<File>().apply {
                                this.add(File(headT))
                            })
                        }
                    }



        }
    }
    /**
     * Only crop results are handled; a cancelled crop leaves headT and the preview unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {

                // A uri without a path yields an empty string, which the submit handler treats as
                // no new cover.
                headT = (result.uri.path ?: "")

                requireView().findViewById<CircleImageView>(R.id.head).setImageURI(result.uri)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop shows its error in a long toast and leaves the cover unchanged.
                Toast.makeText(
                        AppApplication.instance.applicationContext, "Cropping failed: " + result.error, Toast.LENGTH_LONG)
                        .show()

            }
        }

    }

}
