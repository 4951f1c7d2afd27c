/*
 * Int codes telling a first row (0) from the other rows (1).
 */
package lync.com.batterydoctor.data;

public class AppConstant {

    public static final int FIRST_ROW = 0;
    public static final int OTHER_ROW = 1;
}
