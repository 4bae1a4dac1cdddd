/*
 * The background-work API that a plugin serves on the engine's messenger, under CHANNEL_NAME.
 */
package unnamed;

public interface WorkApi {
    String CHANNEL_NAME = "didit/work_manager";
}
