/*
 * Mutable holder of text and numeric fields plus a list of file Uris, all starting empty or zero.
 */
package tech.pelvira.www.nani.models.urls.datamodel

import android.net.Uri

class subdata {
    var type=0
    var channel=0
    var ids=""
    var themeId=0
    var title=""
    var des=""
    var contentType=""
    var quote=""
    var groupId=0
    var agree=""
    var opp=""
    var fileList =ArrayList<Uri>()
}
