/*
 * Statistics row of a name and a percent as text plus an int image reference, passed to the
 * constructor in that order.
 */
package lync.com.batterydoctor.data;

public class StatsGraphInfo {

    public String StatsGraph_name;
    public String StatsGraph_percent;
    public int StatsGraph_image;

    public StatsGraphInfo(String statistics_name,String statistics_percent, int statistics_image){
        this.StatsGraph_name = statistics_name;
        this.StatsGraph_percent = statistics_percent;
        this.StatsGraph_image = statistics_image;
    }

}
