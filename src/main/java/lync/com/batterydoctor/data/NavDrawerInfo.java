/*
 * One drawer entry: a title, an int value and a type code, all set by the constructor.
 */
package lync.com.batterydoctor.data;

public class NavDrawerInfo {
    public String contentTitle;
    public int contentValue;
    public int type;

    public NavDrawerInfo(int type,String conTitle,int conValue) {
        this.type = type;
        this.contentTitle = conTitle;
        this.contentValue = conValue;
    }
}
