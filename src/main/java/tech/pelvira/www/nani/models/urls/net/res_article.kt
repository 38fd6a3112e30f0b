/*
 * Wraps a reply as status, msg and a list of Article, with the list starting empty, not null.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Article

class res_article {
     var status = 0
     var msg : String = ""
    var data: ArrayList<Article> = ArrayList<Article>()
}
