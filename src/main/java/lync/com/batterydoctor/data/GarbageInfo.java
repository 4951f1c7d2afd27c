/*
 * Mutable garbage entry with name, icon resource id, size and path; setSelected writes
 * Garbage_checkbox, not the separate checked flag that starts true.
 */
package lync.com.batterydoctor.data;

public class GarbageInfo {

    public boolean Garbage_checkbox;
    public String Garbage_appName;
    public int Garbage_appIcon;
    public String Garbage_Size;
    public String Garbage_path;

    public boolean checked = true;

    public void setSelected(boolean isSelected){
        Garbage_checkbox = isSelected;
    }

}
