/*
 * Ping messages, sound volume and pitch that Gson loads from the JSON file; field initializers
 * supply defaults.
 */
package name.landelio;

public class LandelioConfig {
    public String pingMessage = "<yellow>🔔 You have been pinged by %player:displayname%! 🔔";
    public String feedbackMessage = "<dark_gray>✔</dark_gray> <gold>%player:displayname%</gold> <dark_gray>has been pinged.</dark_gray>";
    public float soundPitch = 0.8f;
    public float soundVolume = 1.0f;
}
