/*
 * The log tag of the work schedulers.
 */
package unnamed;

public class SchedulerTags {
    public static final String TAG = "WM-Schedulers";
}
