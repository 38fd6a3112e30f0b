// Stands in for the backend's member record, written out under the field names of the app's
// models/urls/datamodel/userinfo.kt (the fields the login answer, the profile and the socket's
// "userinfo" event fill in); the phone and password stay on the server.
package backend;

public final class Member extends Table.Row {
    public String nickname = "";
    public String brief = "";
    public String head = "";
    public int sex;
    public int level = 1;
    public int role;
    public int bianshouLevel;
    public int isEditor;
    public int isYinsheng;
    public int membership;
    public int bug_gold;
    public int receive_gold;
    public int jingyan;
    public int isyoung;
    public String youngpass = "";
    public String name = "";
    public String xuexiao = "";
    public String xueli = "";
    public String invite_code = "";
    public int isZuxiao;
    public String createAt = "";
    public String editTime = "";
    /** The picture wall: comma-separated URLs. */
    public String backViewImg = "";

    transient String phone = "";
    transient String pass = "";
    /** The WeChat account (its login code here) the member signs in with, "" for none. */
    transient String wx = "";
    /** The member whose invite code was given at sign-up, 0 for none. */
    transient int invitedBy;
}
