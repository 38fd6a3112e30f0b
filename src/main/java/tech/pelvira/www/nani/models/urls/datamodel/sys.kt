/*
 * Holds one flat record of ints and strings with defaults for every property, so sys() builds an
 * empty one; as a data class it also gets equals, copy and toString.
 */
package tech.pelvira.www.nani.models.urls.datamodel

data class sys( var text: String="",
                var id:Int=0,
                var type:String="",
                var groupName:String="",
                var chanageId:Int=0,
                var saishiId:Int=0,
                var groupId:Int=0,
                var subjectId:Int=0,
                var memberId:Int=0, //指的是辩论成员的id
                var nickname:String="",
                var baomingId:Int=0,

                var canyu_type:Int=0//是否参与了这个角色


)
