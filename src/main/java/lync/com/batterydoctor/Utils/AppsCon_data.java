/*
 * Static scan flag: AppsConActivity scans only when it is 1, then sets it to 2.
 */
package lync.com.batterydoctor.Utils;

public class AppsCon_data {
    public static int status =0;
}
