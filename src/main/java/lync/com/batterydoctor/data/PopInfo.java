/*
 * Wraps a single public permission string with no logic.
 */
package lync.com.batterydoctor.data;

public class PopInfo {

    public String PopPermission;
}
