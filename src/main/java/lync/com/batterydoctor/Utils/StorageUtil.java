/*
 * Formats a byte count with 1024-based units and one decimal, using the default locale's
 * separator: 1536 gives 1.5 followed by KB.
 */
package lync.com.batterydoctor.Utils;

public class StorageUtil {
    public static String convertStorage(long s) {
        final long K = 1024;

        final long M = K * K;
        final long G = M * K;
        if (s >= G) {

            return String.format("%.1fGB", (float)s / G);
        }
        if (s >= M) {
            float f = (float)s / M;
            // Values above 100 drop the decimal, so 250.4 MB prints as 250MB.
            return String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
        }
        if (s >= K) {
            float f = (float)s / K;
            return String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
        }
        return String.format("%dB", s);

    }
}
