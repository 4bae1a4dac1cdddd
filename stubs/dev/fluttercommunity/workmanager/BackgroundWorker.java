/*
 * Stands in for the workmanager library's background worker (not served by any reachable
 * registry); only its type is used here.
 */
package dev.fluttercommunity.workmanager;

public class BackgroundWorker {
}
